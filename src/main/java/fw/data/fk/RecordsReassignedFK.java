/*
 * Holds a long record id plus two int user ids, userId and newUserId. All three are set through
 * the public setters at construction and can be replaced individually.
 */
package fw.data.fk;

public class RecordsReassignedFK implements IForeignKey {
	/**
	 * Kept as a long, unlike the int user ids, so record ids beyond the int range are kept intact.
	 */
	private long recordId;
	private int userId;
	private int newUserId;

	public RecordsReassignedFK(long recID, int userID, int newUserID) {
		setRecordId(recID);
		setUserId(userID);
		setNewUserId(newUserID);
	}

	public long getRecordId() {
		return recordId;
	}

	/**
	 * @uml.property  name="recordId"
	 */
	public void setRecordId(long id) {
		recordId = id;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * @uml.property  name="newUserId"
	 */
	public int getNewUserId() {
		return newUserId;
	}

	/**
	 * @uml.property  name="userId"
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @uml.property  name="newUserId"
	 */
	public void setNewUserId(int newUserId) {
		this.newUserId = newUserId;
	}
}
