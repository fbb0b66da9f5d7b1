package fw.connection;

import fw.util.Logger;

/**
 * This is an abstraction meant to encapsulate the driver-specific parameters used to configure the synchronization.
 */

public class SyncParameters implements Cloneable {

	/**
	 * These names are read when an instance is built, so the field defaults below come from them.
	 * The two-argument constructor replaces subscription and script version afterwards.
	 */
	public static String SYNC_ALL = "906_All";
	public static String SYNC_ALL_ANDROID = "906_All_Android";

	public static String REDIRECTOR_ISAPI = "scripts/iaredirect.dll/ml/";
	public static String REDIRECTOR_SERVLET = "iaredirect/ml/";

	public static String SYNC_DATA_MSG_SEND_AND_RECEIVE = "906_Msg_Send_And_Receive";
	public static String SYNC_DATA_MSG_ALL = "906_Msg_All";

	public static String DEFAULT_SUBSCRIPTION = "FW900";

	public static String DEFAULT_SUBSCRIPTION_ANDROID = "FW900ANDROID";

	public static String MSG_SUBSCRIPTION_ALL = "FW900_MSG_ALL";
	public static String MSG_SUBSCRIPTION_SEND_RECEIVE = "FW900_MSG_SEND_RECEIVE";

	public final static String DEFAULT_PORT = "2439";

	/**
	 * These are the values setType is meant to take, but setType stores any int without checking
	 * it.
	 */
	public final static int TCPIP = 0;

	public final static int HTTP = 1;

	public final static int HTTPS = 2;

	public final static String RSA = "rsa";

	public final static String ECC = "ecc";

	/**
	 * This field indicates whether the first synchronization with a particular database has been done. More specifically, an entry is added
	 * into an internal table indicating the publications/subscriptions used for a particular user ID.
	 */
	private boolean firstTime = false;

	/**
	 * This field enables you to synchronize through an HTTP proxy server.
	 */
	private boolean useProxy = false;

	/**
	 * This field indicates whether the synchronization will be an upload-only synchronization.
	 */
	private boolean uploadOnly = false;

	/**
	 * This field indicates whether the synchronization will be a download-only synchronization.
	 */
	private boolean downloadOnly = false;

	/**
	 * This field controls whether we send a commit after slow download to bring the synchronization process to a close with the comm server.
	 */
	private boolean acknowledgeDownload = true;

	/**
	 * This field controls whether we use a url_suffix of iaredirect or scripts/iaredirect.dll
	 */
	private boolean useUrlSuffix = false;

	/**
	 * This field controls whether the data being transfered should be encrypted. This will be most useful combined with a HTTP(s) connection.
	 */
	private boolean encrypted = false;

	private String port = SyncParameters.DEFAULT_PORT;

	private int type = SyncParameters.TCPIP;

	private String subscription = SyncParameters.DEFAULT_SUBSCRIPTION;

	/**
	 * This is read once per instance from the JVM working directory. A clone copies this value
	 * rather than reading the property again.
	 */
	private String currentDirectory = System.getProperty("user.dir");

	private String scriptVersion = SyncParameters.SYNC_ALL;

	private String urlSuffix = SyncParameters.REDIRECTOR_SERVLET;

	private String encryptionType;

	private String username;

	private String password;

	private String ip_address;

	private String proxy_port;
	private String proxy_server;

	private String trustedCertificate;
	private String certificateCompany;
	private String certificateName;
	private String certificateUnit;

	/**
	 * This field is the variable that should be changed when changing the precedence or conflict resolution rules.
	 * 
	 * Conflict resolution
	 * 
	 * A conflict occurs when the same row is updated at the same time on both the client and consolidated databases. In these cases, you should
	 * indicate which change to keep and which to discard. The conflict resolution indicates how the MobiLink synchronization server resolves
	 * these conflicts and precedence if there is a conflict.
	 * 
	 * Under the server-wins conflict resolution scheme, the changes on the consolidated database take precedence over the
	 * changes coming from the device. In this case, the client must update it's local copy with the current values on the
	 * consolidated database.
	 * 
	 * Under the client-wins conflict resolution scheme (the default), the changes on the device take precedence over the changes
	 * coming from the consolidated database. Also, the client should update its local copy because the local copy matches the same copy on
	 * the consolidated database.
	 */
	private boolean clientWins;

	private String[] additionalParams;

	/**
	 * Every instance starts with the RSA encryption type and client-wins conflict resolution.
	 * clone also builds its copy through this constructor, so any field it does not copy keeps
	 * these defaults.
	 */
	public SyncParameters() {
		setEncryptionType(SyncParameters.RSA);
		clientWins = true;
	}

	public SyncParameters(String subsName, String scriptVerName) {
		// The defaults must run first so that they do not overwrite the two values assigned below.
		this(); // call the default constructor
		this.subscription = subsName;
		this.scriptVersion = scriptVerName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String val) {
		username = val;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String val) {
		password = val;
	}

	public String getIp_address() {
		return ip_address;
	}

	public void setIp_address(String val) {
		ip_address = val;
	}

	public String getPort() {
		return port;
	}

	/**
	 * A null or non-numeric port is logged and replaced by DEFAULT_PORT, so "abc" gives 2439. The
	 * stored string itself is left unchanged, and a numeric value is returned without any range
	 * check.
	 */
	public int getPortInt() {
		int portInt;
		try {
			portInt = Integer.parseInt(port);
		} catch (Exception exc) {
			Logger.error(exc);
			portInt = Integer.parseInt(SyncParameters.DEFAULT_PORT);
		}

		return portInt;
	}

	public void setPort(String val) {
		port = val;
	}

	public int getType() {
		return type;
	}

	public void setType(int val) {
		type = val;
	}

	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String val) {
		subscription = val;
	}

	public String getScriptVersion() {
		return scriptVersion;
	}

	public void setScriptVersion(String val) {
		scriptVersion = val;
	}

	public String getCurrentDirectory() {
		return currentDirectory;
	}

	public void setCurrentDirectory(String val) {
		currentDirectory = val;
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean value) {
		firstTime = value;
	}

	public boolean useProxy() {
		return useProxy;
	}

	public void setUseProxy(boolean value) {
		useProxy = value;
	}

	public String getProxyPort() {
		return proxy_port;
	}

	public void setProxyPort(String val) {
		proxy_port = val;
	}

	public String getProxyServer() {
		return proxy_server;
	}

	public void setProxyServer(String val) {
		proxy_server = val;
	}

	public boolean isUploadOnly() {
		return uploadOnly;
	}

	/**
	 * This is true only when neither one-way mode is set. The three setters below keep at most one
	 * of the two flags true at any time.
	 */
	public boolean isUploadDowload() {
		return !uploadOnly && !downloadOnly;
	}

	/**
	 * Setting one direction always clears the other, so the two flags are never both true.
	 */
	public void setUploadOnly() {
		uploadOnly = true;
		downloadOnly = false;
	}

	public boolean isDownloadOnly() {
		return downloadOnly;
	}

	public void setDownloadOnly() {
		downloadOnly = true;
		uploadOnly = false;
	}

	public void setUploadDownload() {
		downloadOnly = false;
		uploadOnly = false;
	}

	public void setAuthenticationParms(String[] parms) {
		additionalParams = parms;
	}

	public String[] getAuthenticationParms() {
		return additionalParams;
	}

	public String getAuthenticationParmsString() {
		return getAuthenticationParamsString(" ");
	}

	/**
	 * No parameters set gives null, and an empty array gives an empty string. Otherwise the
	 * elements are joined, so {"a","b"} with " " gives "a b". A null element is appended as the
	 * text "null".
	 */
	public String getAuthenticationParamsString(String delimiter) {
		String authString;
		if (additionalParams == null) {
			authString = null;
		} else {
			StringBuffer parms = new StringBuffer();
			for (int i = 0; i < additionalParams.length; i++) {
				if (i > 0) {
					parms.append(delimiter);
				}
				parms.append(additionalParams[i]);
			}

			authString = parms.toString();
		}

		return authString;

	}

	public boolean getAcknowledgeDownload() {
		return acknowledgeDownload;
	}


	public void setAcknowledgeDownload(boolean value) {
		acknowledgeDownload = value;
	}

	public boolean getUseUrlSuffix() {
		return useUrlSuffix;
	}

	public void setUseUrlSuffix(boolean value) {
		useUrlSuffix = value;
	}

	public String getUrlSuffix() {
		return urlSuffix;
	}

	public void setUrlSuffix(String val) {
		urlSuffix = val;
	}

	@Override
	public Object clone() {
		SyncParameters syncParmsCopy = new SyncParameters();
		syncParmsCopy.username = this.username;
		syncParmsCopy.password = this.password;
		syncParmsCopy.ip_address = this.ip_address;
		syncParmsCopy.port = this.port;
		syncParmsCopy.type = this.type;
		syncParmsCopy.subscription = this.subscription;
		syncParmsCopy.scriptVersion = this.scriptVersion;
		syncParmsCopy.currentDirectory = this.currentDirectory;
		syncParmsCopy.firstTime = this.firstTime;
		syncParmsCopy.useProxy = this.useProxy;
		syncParmsCopy.proxy_server = this.proxy_server;
		syncParmsCopy.proxy_port = this.proxy_port;
		syncParmsCopy.uploadOnly = this.uploadOnly;
		syncParmsCopy.downloadOnly = this.downloadOnly;
		if (this.additionalParams != null) {
			syncParmsCopy.additionalParams = this.additionalParams.clone();
		}
		syncParmsCopy.acknowledgeDownload = this.acknowledgeDownload;
		syncParmsCopy.useUrlSuffix = this.useUrlSuffix;
		syncParmsCopy.urlSuffix = this.urlSuffix;
		syncParmsCopy.encrypted = this.encrypted;
		syncParmsCopy.encryptionType = this.encryptionType;
		syncParmsCopy.clientWins = this.clientWins;
		syncParmsCopy.trustedCertificate = this.trustedCertificate;
		syncParmsCopy.certificateCompany = this.certificateCompany;
		syncParmsCopy.certificateName = this.certificateName;
		syncParmsCopy.certificateUnit = this.certificateUnit;
		return syncParmsCopy;
	}

	public void setEncrypted(boolean val) {
		encrypted = val;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncryptionType(String val) {
		encryptionType = val;
	}

	public String getEncryptionType() {
		return encryptionType;
	}
	
	public String getTrustedCertificate() {
		return trustedCertificate;
	}
	
	public void setTrustedCertificate(String val) {
		trustedCertificate = val;
	}
	
	public String getCertificateCompany( ) {
		return certificateCompany;
	}
	
	public void setCertificateCompany (String val) {
		certificateCompany = val;
	}
	
	public String getCertificateName() {
		return certificateName;
	}
	
	public void setCertificateName (String val) {
		certificateName = val;
	}
	
	public String getCertificateUnit() {
		return certificateUnit;
	}
	
	public void setCertificateUnit (String val) {
		certificateUnit = val;
	}
	
	public void setClientWins(boolean val) {
		clientWins = val;
	}
	
	public boolean isClientWins() {
		return clientWins;
	}
	
}
