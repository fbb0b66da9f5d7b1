// Stand-in for the database API's Android file configuration
// (com.welredex.ultralitejni12.ConfigFileAndroid): the path, user, password, key and cache size of
// a database file. The stand-in keeps the key and the AES flag but stores the H2 file unencrypted,
// protected by the user and password.
package com.welredex.ultralitejni12;

public class ConfigFileAndroid implements ConfigPersistent {

	private final String databaseName;
	private String userName;
	private String password;
	private String databaseKey;
	private int cacheSize;
	private boolean aesEncryption;

	ConfigFileAndroid(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String inUserName) {
		userName = inUserName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDatabaseKey() {
		return databaseKey;
	}

	public void setDatabaseKey(String databaseKey) {
		this.databaseKey = databaseKey;
	}

	public String getEncryptionKey() {
		return databaseKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		databaseKey = encryptionKey;
	}

	public void enableAesDBEncryption() {
		aesEncryption = true;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public ConfigPersistent setCacheSize(int inCacheSize) throws ULjException {
		cacheSize = inCacheSize;
		return this;
	}

	public String getConnectionString() {
		throw new UnsupportedOperationException();
	}

	public void setConnectionString(String inConnectionString) {
		throw new UnsupportedOperationException();
	}

	public String getCreationString() {
		throw new UnsupportedOperationException();
	}

	public void setCreationString(String inCreationString) {
		throw new UnsupportedOperationException();
	}

	public boolean hasShadowPaging() {
		throw new UnsupportedOperationException();
	}

	public ConfigPersistent setShadowPaging(boolean useShadowPaging) {
		throw new UnsupportedOperationException();
	}

	public boolean writeAtEnd() {
		throw new UnsupportedOperationException();
	}

	public ConfigPersistent setWriteAtEnd(boolean writeAtEnd) {
		throw new UnsupportedOperationException();
	}

	public boolean hasPersistentIndexes() {
		throw new UnsupportedOperationException();
	}

	public ConfigPersistent setIndexPersistence(boolean enable) {
		throw new UnsupportedOperationException();
	}

	public boolean getLazyLoadIndexes() {
		throw new UnsupportedOperationException();
	}

	public ConfigPersistent setLazyLoadIndexes(boolean indexesLazy) {
		throw new UnsupportedOperationException();
	}

	public boolean getAutoCheckpoint() {
		throw new UnsupportedOperationException();
	}

	public ConfigPersistent setAutocheckpoint(boolean autoCheckpoint) {
		throw new UnsupportedOperationException();
	}

	public void enableObfuscation() {
		throw new UnsupportedOperationException();
	}

	public ConfigPersistent setRowScoreMaximum(int inRowScoreMaximum) {
		throw new UnsupportedOperationException();
	}

	public int getRowScoreMaximum() {
		throw new UnsupportedOperationException();
	}

	public ConfigPersistent setRowScoreFlushSize(int inRowScoreFlushSize) {
		throw new UnsupportedOperationException();
	}

	public int getRowScoreFlushSize() {
		throw new UnsupportedOperationException();
	}
}
