/*
 * Mutable IForeignKey for an application, user and record id. The constructor assigns each through
 * its setter.
 */
package fw.data.fk;

public class GPSHeaderFK implements IForeignKey {
	private int applicationID;
	private long recordID;
	private int userID;

	/**
	 * Argument order is application, user, record, and the record id is a long while the other two
	 * ids are ints.
	 */
	public GPSHeaderFK(int pApplicationID, int pUserID, long pRecordID) {
		setApplicationID(pApplicationID);
		setUserID(pUserID);
		setRecordID(pRecordID);
	}

	public int getApplicationID() {
		return applicationID;
	}
	
	public long getRecordID() {
		return recordID;
	}
	
	public int getUserID() {
		return userID;
	}
	
	public void setApplicationID(int pApplicationID) {
		applicationID = pApplicationID;
	}
	
	public void setUserID(int pUserID) {
		userID =pUserID;
	}
	
	public void setRecordID(long pRecordID) {
		recordID = pRecordID;
	}

}
