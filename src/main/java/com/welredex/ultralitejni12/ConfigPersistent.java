/*
 * Adds to Configuration the settings of a database kept in persistent storage: connection and
 * creation details, paging and index behaviour, checkpointing, cache and row-score tuning, and
 * encryption keys.
 */
package com.welredex.ultralitejni12;

public interface ConfigPersistent extends Configuration {
	
	public String getConnectionString();
	
	public void setConnectionString(String inConnectionString);	
	
	public String getUserName();
	
	public void setUserName(String inUserName);	
	
	public String getCreationString();
	
	public void setCreationString(String inCreationString);
	
	public boolean hasShadowPaging();
	
	/**
	 * Option setters return a ConfigPersistent, so calls can be chained, and each may throw
	 * ULjException.
	 */
	public ConfigPersistent setShadowPaging(boolean useShadowPaging) throws ULjException;
	
	public boolean writeAtEnd();
	
	public ConfigPersistent setWriteAtEnd(boolean writeAtEnd) throws ULjException;
	
	public boolean hasPersistentIndexes();
	
	public ConfigPersistent setIndexPersistence(boolean enable) throws ULjException;
	
	public boolean getLazyLoadIndexes();
	
	public ConfigPersistent setLazyLoadIndexes(boolean indexesLazy) throws ULjException;
	
	public boolean getAutoCheckpoint();
	
	/**
	 * The setter is spelled setAutocheckpoint while its getter is getAutoCheckpoint.
	 */
	public ConfigPersistent setAutocheckpoint(boolean autoCheckpoint) throws ULjException;
	
	public int getCacheSize() ;
	
	public ConfigPersistent setCacheSize(int inCacheSize) throws ULjException;
	
    /**
     * Unlike the option setters, the encryption and key methods return nothing and declare no
     * ULjException.
     */
    public void enableAesDBEncryption();
    public void enableObfuscation();
    public void setEncryptionKey(String encryptionKey);
    public String getEncryptionKey();
    public void setDatabaseKey(String databaseKey);
    public String getDatabaseKey();
    
    /**
     * Row-score maximum and flush size are ints set through chaining setters and read back by the
     * matching getters.
     */
    public ConfigPersistent setRowScoreMaximum(int inRowScoreMaximum)
    		throws ULjException;
    public int getRowScoreMaximum();

    public ConfigPersistent setRowScoreFlushSize(int inRowScoreFlushSize)
    		throws ULjException;
    public int getRowScoreFlushSize();
	
}
