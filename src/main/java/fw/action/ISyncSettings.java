/*
 * Read-only view of the connection and sync configuration: transport, hosts and ports, conflict
 * policy, direction, volume and encryption. Each choice is reported as an int code from the
 * constants below.
 */
package fw.action;

public interface ISyncSettings {

    /**
     * Values returned by getStreamType.
     */
    public static final int STREAM_TYPE_TCP_IP = 0;
    public static final int STREAM_TYPE_HTTP   = 1;
    public static final int STREAM_TYPE_HTTPS  = 2;

    /**
     * Values returned by getConflictResolution, telling whether the client or the server side
     * wins.
     */
    public static final int CONFLICT_RESOLUTION_CLIENT  = 0;
    public static final int CONFLICT_RESOLUTION_SERVER  = 1;

    /**
     * Values returned by getSyncDirection; these start at 0 and differ from IFramework's SYNC_
     * type constants.
     */
    public static final int SYNC_DIRECTION_UPLOAD               = 0;
    public static final int SYNC_DIRECTION_DOWNLOAD             = 1;
    public static final int SYNC_DIRECTION_UPLOAD_AND_DOWNLOAD  = 2;
    
    /**
     * Here ALL is 0, while IFramework.SYNC_VOLUME_ALL is 1.
     */
    public static final int SYNC_VOLUME_ALL         = 0;
    public static final int SYNC_VOLUME_NON_FILES   = 1; 

    /**
     * Values returned by getEncryptionType.
     */
    public static final int ENCRYPTION_TYPE_SIMPLE  = 0;
    public static final int ENCRYPTION_TYPE_RSA     = 1;
    public static final int ENCRYPTION_TYPE_ECC     = 2;

    public int getStreamType();

    public String getHost();

    public String getProxyHost();

    public int getPort();

    public int getProxyPort();

    public int getConflictResolution();

    public int getSyncDirection();
    
    public int getSyncVolume();
    
    public int getEncryptionType();
}
