/*
 * Contract for an open database connection: statements are prepared from it, work is committed or
 * rolled back through it, and it also drives validation, synchronization, event waits and the
 * creation of UUID and decimal values. Option and property names are passed as the string
 * constants declared here, and most operations declare ULjException.
 */
package com.welredex.ultralitejni12;

import java.util.Date;

public interface Connection 
{
	
	/**
	 * Option names are the OPTION_ constants below, for example OPTION_DATE_FORMAT.
	 */
	void setOption(String option, String value)
			throws ULjException;
	
	String getOption(String option)
			throws ULjException;
	
	 	/**
	 	 * Connection state values, of the byte type that getState returns.
	 	 */
	 	byte CONNECTED = 1;
	    byte NOT_CONNECTED = 0;

		DatabaseInfo getDatabaseInfo()
			throws ULjException;
		
		/**
		 * Property names such as PROPERTY_DATABASE_NAME or PROPERTY_PAGE_SIZE are passed here.
		 */
		String getDatabaseProperty(String name)
			throws ULjException;
		
		void setDatabaseId(int id)
				throws ULjException;
		
		PreparedStatement prepareStatement(String sql) 
				throws ULjException;
		void checkpoint()
				throws ULjException;
		void commit() 
				throws ULjException;
		void rollback()
				throws ULjException;
		void release() 
				throws ULjException;
		

		long getLastIdentity();
		
		void changeEncryptionKey(String newKey)
				throws ULjException;
		
		void dropDatabase()
				throws ULjException;
		
		int ULVF_TABLE = 1;
		int ULVF_INDEX = 2;
		int ULVF_DATABASE = 4;
		/**
		 * Full validation combines the table, index and database bits: 1 | 2 | 4 = 7. ULVF_EXPRESS
		 * is a separate bit, 32768 = 1 << 15, so it can be ORed with the others without overlap.
		 */
		int ULVF_FULL_VALIDATE = ULVF_TABLE | ULVF_INDEX | ULVF_DATABASE;
		int ULVF_EXPRESS = 32768;

		/**
		 * validationFlags is a bitmask built from the ULVF_ constants; progress goes to
		 * apiCallBack.
		 */
		void validateDatabase(int validationFlags, ValidateDatabaseProgressListener apiCallBack, String tableName)
				throws ULjException;
		
		
		byte getState()
				throws ULjException;
		
		SQLInfo getLastWarning();
		
		Date getLastDownloadTime(String publicationName)
				throws ULjException;
		
		void resetLastDownloadTime(String publicationName)
				throws ULjException;
		
		SyncObserver getSyncObserver();
        
		void setSyncObserver(SyncObserver observer);
        
		/**
		 * Sync parameters are built either from a user name and password or from a sync type,
		 * stream type and authentication string; the result is what synchronize takes.
		 */
		SyncParms createSyncParms(String userName, String password) 
		        throws ULjException;
		
		SyncParms createSyncParms(int syncType, String streamType,
		        String authenticationParms) 
		        throws ULjException;
		
		void synchronize(SyncParms parms)
		        throws ULjException;
		
		SyncResult getSyncResult();
		
		void rollbackPartialDownload()
			    throws ULjException;
		
		void registerForEvent(short eventType, String objectName)
				throws ULjException;
		
		void unregisterForEvent(short eventType, String objectName)
				throws ULjException;
		
		ULjEvent waitForEvent(int waitMs)
				throws ULjException;
		
		void cancelWaitForEvent()
				throws ULjException;
		

		UUIDValue createUUIDValue() throws ULjException;
		
		/**
		 * Declared both with and without an initial string value.
		 */
		DecimalNumber createDecimalNumber(int precesion, int scale) 
			throws ULjException;
		
		DecimalNumber createDecimalNumber(int precesion, int scale, String value)
			throws ULjException;


	    public static final String OPTION_ML_REMOTE_ID  = "ml_remote_id";
	    public static final String OPTION_DATABASE_ID  = "global_database_id";
	    
	    public static final String PROPERTY_DATABASE_NAME = "database_name";
	    public static final String PROPERTY_PAGE_SIZE = "page_size";
	    
	    public static final String OPTION_DATE_FORMAT = "date_format";
	    public static final String OPTION_DATE_ORDER = "date_order";
	    public static final String OPTION_PRECISION = "precision";
	    public static final String OPTION_SCALE = "scale";
	    public static final String OPTION_TIMESTAMP_FORMAT = "timestamp_format";
	    public static final String OPTION_TIMESTAMP_INCREMENT = "timestamp_increment";
	    public static final String OPTION_TIME_FORMAT = "time_format";
	    public static final String OPTION_TIMESTAMP_WITH_TIME_ZONE_FORMAT = "timestamp_with_time_zone_format";
	    public static final String OPTION_NEAREST_CENTURY = "nearest_century";
	    public static final String OPTION_MAX_HASH_SIZE = "MaxHashSize";

	    
	    /**
	     * SYNC_ALL_PUBS is the string "*" while SYNC_ALL is null, so code comparing publication
	     * names must handle the null constant.
	     */
	    public static final String SYNC_ALL_PUBS = "*";
	    public static final String SYNC_ALL_DB_PUB_NAME = "ul_default_pub";
	    
	    public static final String SYNC_ALL = null;

}
