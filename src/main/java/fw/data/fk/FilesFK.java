/*
 * Mutable IForeignKey for a record, user and field id. The constructor takes them in that order
 * and assigns each through its setter.
 */
package fw.data.fk;

public class FilesFK implements IForeignKey {
	private int userID;
	private int fieldID;
	/**
	 * The record id is a long while the other two ids are ints, so record values need not fit in
	 * an int.
	 */
	private long recordID;

	public FilesFK(long pRecordID, int pUserID, int pFieldID) {
		setRecordID(pRecordID);
		setUserID(pUserID);
		setFieldID(pFieldID);
	}

	public long getRecordID() {
		return recordID;
	}
	
	public int getFieldID() {
		return fieldID;
	}

	public void setFieldID(int pFieldID) {
		fieldID = pFieldID;
	}

	public void setRecordID(long pRecordID) {
		recordID = pRecordID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int pUserID) {
		this.userID = pUserID;
	}
}
