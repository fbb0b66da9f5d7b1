/*
 * Holds one row describing a record handed from one user to another, with a scheduled sync date
 * and an action code plus a new value for the record's external id. Its primary key and its
 * foreign key are both built from the same three ids: record, previous user and new user.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.RecordsReassignedFK;

import java.util.Date;

public class RecordsReassignedVO extends AValueObject {

	private long recordID;
	private int userID;
	private int newUserID;
	private int externalRecordIdAction;
	private String newExternalRecordID;
	private Date syncScheduleDate;
	
	/**
	 * This is the only constructor, so every instance needs all six values; note that the date
	 * comes before the action code here, unlike the field order.
	 */
	public RecordsReassignedVO(long recordID, int userID, int newUserID, Date syncScheduleDate, 
			int externalRecordIdAction, String newExternalRecordID) {
		
		this.recordID = recordID;
		this.userID = userID;
		this.newUserID = newUserID;
		this.syncScheduleDate = syncScheduleDate;
		this.externalRecordIdAction = externalRecordIdAction;
		this.newExternalRecordID = newExternalRecordID;
	}
	
	@Override
	public Number[] getPrimaryKeyValue() {

		// The key order is record, old user, new user: record 7 moved from user 3 to user 5 gives
		// {7, 3, 5}.
		return new Number[]{new Long(this.recordID), new Integer(this.userID), new Integer(this.newUserID)};
	}

	@Override
	public IForeignKey getFK()
	{
		// A fresh key object is built on each call from the current ids, so the setters below
		// change this key and the primary key together.
		return new RecordsReassignedFK(this.recordID, this.userID, this.newUserID);
	}
	
	public void setRecordID(long recordID) {
	
		this.recordID = recordID;
	}

	public void setUserID(int userID) {
	
		this.userID = userID;
	}

	public void setNewUserID(int newUserID) {
	
		this.newUserID = newUserID;
	}

	public void setSyncScheduleDate(Date syncScheduleDate) {
	
		this.syncScheduleDate = syncScheduleDate;
	}

	public long getRecordID() {
	
		return this.recordID;
	}

	public int getUserID() {
	
		return this.userID;
	}

	public int getNewUserID() {
	
		return this.newUserID;
	}

	public Date getSyncScheduleDate() {
	
		return this.syncScheduleDate;
	}

	public void setExternalRecordIdAction(int externalRecordIdAction) {
	
		this.externalRecordIdAction = externalRecordIdAction;
	}

	public int getExternalRecordIdAction() {
	
		return this.externalRecordIdAction;
	}

	public void setNewExternalRecordID(String newExternalRecordID) {
	
		this.newExternalRecordID = newExternalRecordID;
	}

	public String getNewExternalRecordID() {
	
		return this.newExternalRecordID;
	}
}
