/*
 * Maps numeric pre-connection error codes to message text: each code is appended to a fixed key
 * prefix and looked up in the "errors" resource bundle. The bundle is loaded once, when the class
 * first initializes. For example, code 902 is looked up under "pre.connection.error.902".
 */
package fw.exception;

import fw.util.ResourceManager;

public class PreConnectionErrorCode {

    private static final String PREFIX = "pre.connection.error.";
    public static final int LOADDRIVER_MALFORMEDURL = 901;
    public static final int LOADDRIVER_CLASSNOTFOUND = 902;
    public static final int CONNECT_Instantiation = 903;
    public static final int CONNECT_IllegalAccess = 904;
    public static final int CONNECT_IllegalArgument = 905;
    public static final int CONNECT_InvocationTarget = 906;
    public static final int CONNECT_NoSuchMethod = 907;
    public static final int CONNECT_Security = 908;
    public static final int CONNECT_JDBCMISSING = 910;
    public static final int CONNECT_DatabaseServerError = 911;
    public static final int WEBSERVER_CONNECT_ContextInitializationError = 912;
    public static final int WEBSERVER_CONNECT_DataSourceLookUpError = 913;
    public static final int CONNECT_Unknownhost = 914;
    public static final int CONNECT_Database_Name_Missing = 915;
    public static final int CONNECT_Error_Restoring_Database = 916;
    public static final int CONNECT_Backup_Database_Missing = 917;
    public static final int CONNECT_MSG_Database_Name_Missing = 918;

    private static ResourceManager _manager;

    static {
        // Created in the static initializer, so every getMessage call shares this one manager.
        _manager = new ResourceManager(PreConnectionErrorCode.class, "errors");
    }

    public static String getMessage(final int errorCode) {

        return _manager.getString(PREFIX + errorCode);
    }

    /**
     * The params go to the resource manager along with the key. PreConnectionException passes a
     * one-element array holding the cause's message.
     */
    public static String getMessage(final int errorCode, final Object[] params) {

        return _manager.getString(PREFIX + errorCode, params);
    }
}
