/*
 * Holds the settings for one synchronization connection as plain mutable fields that the getters
 * and setters read and write directly, with no validation or range checks. Only the host, port,
 * stream type and encryption type get values at construction, and the rest start at Java defaults.
 */
package fw.action;

public class SyncSettingsWrapper implements ISyncSettings {

	private int syncVolume;
	private int syncDirection;
	private int port;
	private String host;
	private int conflictResolution;
	private int encryptionType;
	private int streamType;
	
	private String proxyHost;
	private int proxyPort;

	/**
	 * Stream type starts as TCP/IP and encryption as simple. Sync volume, direction, conflict
	 * resolution and proxy port start at 0, and proxy host starts at null until set.
	 */
	public SyncSettingsWrapper(String host, int port) {
		this.host = host;
		this.port = port;
		this.streamType = STREAM_TYPE_TCP_IP;
		this.encryptionType = ENCRYPTION_TYPE_SIMPLE;
	}

	public int getConflictResolution() {
		return conflictResolution;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getSyncDirection() {
		return syncDirection;
	}

	public int getSyncVolume() {
		return syncVolume;
	}

	public void setSyncDirection(int syncDirection) {
		this.syncDirection = syncDirection;
	}

	public void setSyncVolume(int syncVolume) {
		this.syncVolume = syncVolume;
	}
	
	
	public void setPort(int port) {
		this.port = port;
	}

	public void setConflictResolution(int conflictResolution) {
		this.conflictResolution = conflictResolution;
	}

	/**
	 * Any string, including null, replaces the host given to the constructor.
	 */
	public void setHost(String host) {
		this.host = host;
	}


	public int getEncryptionType() {
		return encryptionType;
	}

	
	public void setEncryptionType(int encryptionType) {
		this.encryptionType = encryptionType;
	}

	
	public int getStreamType() {
		return streamType;
	}

	
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	
	public String getProxyHost() {
		return proxyHost;
	}

	
	public int getProxyPort() {
		return proxyPort;
	}

	
	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	
	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

}
