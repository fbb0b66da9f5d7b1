/*
 * Holds the settings for reaching a main database and a message database as public mutable fields,
 * with defaults for login timeout and cache size. clone() builds a fresh instance and assigns each
 * field in turn. toString() gives a log line that hides the password.
 */
package fw.connection;

public class ConnectionParameters implements Cloneable
{
	public static final String DEFAULT_CACHE_SIZE = "5m";
	public static final int DEFAULT_LOGIN_TIMEOUT = 15;
	
	public String m_strDBLoginName = "";
	public String m_strDBLoginPwd = "";
	public String m_strJDBCDriverClass = "";
	public String m_strDriverJarFile="";
	public String m_rdms = "";
	public String m_strDatabaseURL = "";
	public String m_strDatabasePort = "";
	public String m_strDatabaseSchema = "";
	/**
	 * Unlike the empty-string fields above, this field and those after it default to null, except
	 * the message database URL.
	 */
	public String m_strDBKey = null;
	public String m_databaseName = null;
	public String m_appDataDir = null;
	public String m_databaseBackupDir = null;
	public String m_systemDir = null;
	public String m_msgDatabaseName = null;
	public String m_msgDatabaseURL = "";
	public String m_msgDBLoginName = null;
	public String m_msgDBPassword = null;
	
	public int loginTimeout = DEFAULT_LOGIN_TIMEOUT;
	public String cacheSize = DEFAULT_CACHE_SIZE;
	
	public ConnectionParameters()
	{
	}
	
	
	/**
	 * Creates a new ConnectionParameters instead of calling super.clone(), so a field is copied
	 * only if it is assigned here, and cloning a subclass still yields this base type.
	 */
	public Object clone()
	{
		ConnectionParameters resObject = new ConnectionParameters();
		resObject.cacheSize = this.cacheSize;
		resObject.loginTimeout = this.loginTimeout;
		resObject.m_appDataDir = this.m_appDataDir;
		resObject.m_databaseBackupDir = this.m_databaseBackupDir;
		resObject.m_databaseName = this.m_databaseName;
		resObject.m_msgDatabaseName = this.m_msgDatabaseName;
		resObject.m_msgDatabaseURL = this.m_msgDatabaseURL;
		resObject.m_msgDBLoginName = this.m_msgDBLoginName;
		resObject.m_msgDBPassword = this.m_msgDBPassword;
		resObject.m_rdms = this.m_rdms;
		resObject.m_strDatabasePort = this.m_strDatabasePort;
		resObject.m_strDatabaseSchema = this.m_strDatabaseSchema;
		resObject.m_strDatabaseURL = this.m_strDatabaseURL;
		resObject.m_strDBKey = this.m_strDBKey;
		resObject.m_strDBLoginName = this.m_strDBLoginName;
		resObject.m_strDBLoginPwd = this.m_strDBLoginPwd;
		resObject.m_strDriverJarFile = this.m_strDriverJarFile;
		resObject.m_strJDBCDriverClass = this.m_strJDBCDriverClass;
		resObject.m_systemDir = this.m_systemDir;	
		return resObject;
	}

	public String toString()
	{
		StringBuffer result = new StringBuffer(50);
		result.append("Driver Class:\t"+m_strJDBCDriverClass);
		result.append(" Driver Jar:\t"+m_strDriverJarFile);
		result.append(" RDBMS:\t"+m_rdms);
		result.append(" Database URL:\t"+m_strDatabaseURL);
		result.append(" username:\t"+m_strDBLoginName);
		// Prints asterisks whatever the stored password is; the message database credentials, port
		// and schema are left out of the string.
		result.append(" password:\t"+"********");
		return result.toString();		
	}
}
