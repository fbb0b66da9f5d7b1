/*
 * Groups an application id, a user id and a record id into one IForeignKey; only the constructor
 * sets them.
 */
package fw.data.fk;

/**
 * Holds the application, user and record ids as given.
 */
public class ChangeMonitorFK implements IForeignKey {
	private int applicationID;
	private int userId;
	private int recordId;

	/**
	 * The ids are stored without checks, so zero or negative values pass through.
	 */
	public ChangeMonitorFK(int applicationID, int userId, int recordId) {
		this.applicationID = applicationID;
		this.userId = userId;
		this.recordId = recordId;
	}

	public int getApplicationID() {
		return applicationID;
	}

	public int getUserId() {
		return userId;
	}

	public int getRecordId() {
		return recordId;
	}
}
