package fw.data.fk;

/**
 * RecordHeadersFK class
 * 
 * The ForeignKey class for record headers.
 * 
 */
public class RecordHeadersFK implements IForeignKey {
	/**
	 * The record id is a long while the user id is an int. Pass the record id first in the
	 * constructor.
	 */
	private long recordId;
	private int userId;

	public RecordHeadersFK(long recID, int userID) {
		setRecordId(recID);
		setUserId(userID);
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
	 * @uml.property  name="userId"
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
}
