// Stand-in for the database API's synchronization parameters (com.welredex.ultralitejni12.SyncParms):
// the values a synchronization with the sync server needs.
package com.welredex.ultralitejni12;

/**
 * Parameters of one synchronization, made by Connection.createSyncParms.
 */
public class SyncParms {

	/**
	 * Sync types (as SyncParameters numbers them); the stand-in speaks plain TCP to the sync
	 * server and refuses HTTPS.
	 */
	public static final int HTTP_STREAM = 1;
	public static final int HTTPS_STREAM = 2;

	private String userName;
	private String password;
	private int syncType = HTTP_STREAM;
	private String streamType;
	private String[] authenticationParms;
	private String host;
	private int port;
	private String publications;
	private boolean uploadOnly;
	private boolean downloadOnly;

	public SyncParms(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * The authentication parameters come as one string, separated by blanks.
	 */
	public SyncParms(int syncType, String streamType, String authenticationParms) {
		this.syncType = syncType;
		this.streamType = streamType;
		if (authenticationParms != null) {
			this.authenticationParms = authenticationParms.split(" ");
		}
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The password as the application hands it over (encrypted with its AES key).
	 */
	public String getPassword() {
		return password;
	}

	public int getSyncType() {
		return syncType;
	}

	public void setSyncType(int syncType) {
		this.syncType = syncType;
	}

	public String getStreamType() {
		return streamType;
	}

	public String[] getAuthenticationParms() {
		return authenticationParms;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getPublications() {
		return publications;
	}

	public void setPublications(String publications) {
		this.publications = publications;
	}

	public boolean isUploadOnly() {
		return uploadOnly;
	}

	public void setUploadOnly(boolean uploadOnly) {
		this.uploadOnly = uploadOnly;
	}

	public boolean isDownloadOnly() {
		return downloadOnly;
	}

	public void setDownloadOnly(boolean downloadOnly) {
		this.downloadOnly = downloadOnly;
	}
}
