package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.RecordHeadersFK;

import java.util.Date;

 /**
 * Value Object for RecordHeaders table.
 */
public class RecordHeadersVO extends fw.data.vo.AValueObject
 {
	private long ID;
	private int applicationID;
	private int userID;
	private String externalRecordID;
	private boolean completedFlag;
	private String status;
	private Date created;
	private Date updated;
	// The date by which the record is due to be synced to the server.
	private Date syncScheduleDate;
	
	private Date lastModified;
	/**
	 * active defaults to true, so the no-arg constructor yields an active record. The other two
	 * constructors overwrite it from their argument.
	 */
	private boolean active = true;
	private int recordChangeID;
	/**
	 * This is typed as Object; its concrete type is set by callers and is not checked here.
	 */
	private Object changesHashtable; 
	private int authorID;

	/**
	 * The no-arg constructor leaves ID, applicationID and userID at 0 and every object field null
	 * until the setters are called.
	 */
	public RecordHeadersVO() {}
	
	/** Takes record id and user id from the given foreign key. */
	public RecordHeadersVO(
		int appId,
		RecordHeadersFK fk,
		String externalRecordID,
		boolean completedFlag,
		String status,
		Date created,
		Date updated,
		Date syncSchedDate,
		Date lastModified,
		boolean active)
	{
		// fk must not be null, because it is read for both ID and userID. No constructor sets
		// recordChangeID, changesHashtable or authorID, so they stay 0 or null.
		this.ID = fk.getRecordId();
		this.applicationID = appId;
		this.userID = fk.getUserId();
		this.externalRecordID=externalRecordID;
		this.completedFlag = completedFlag;
		this.status = status;
		this.created=created;
		this.updated=updated;
		this.syncScheduleDate = syncSchedDate;
		this.lastModified=lastModified;
		this.active=active;
	}

	public RecordHeadersVO(
		long ID,
		int applicationID,
		int userID,
		String externalRecordID,
		boolean completedFlag,
		String status,
		Date created,
		Date updated,
		Date syncScheduleDate,
		Date lastModified,
		boolean active)
	{
		// Arguments are stored in field order, with no null checks. The Date objects are kept by
		// reference.
		this.ID = ID;
		this.applicationID = applicationID;
		this.userID = userID;
		this.externalRecordID=externalRecordID;
		this.completedFlag = completedFlag;
		this.status = status;
		this.created=created;
		this.updated=updated;
		this.syncScheduleDate = syncScheduleDate;
		this.lastModified=lastModified;
		this.active=active;
	}

	/**
	 * The foreign key is built from ID and userID, the same two values the fk-based constructor
	 * reads back.
	 */
	public IForeignKey getFK()
	{
		return new RecordHeadersFK(ID, userID);
	}

	public long getID()
	{
		return ID;
	}

	public Number[] getPrimaryKeyValue()
	{
		// The key has two parts: ID as Long, then userID as Integer. applicationID is not part of
		// it, although equals compares it.
		return new Number[]{new java.lang.Long(ID), new java.lang.Integer(userID)};
	}

	/**
	 * setID and setUserID change both the primary key and the value returned by getFK.
	 */
	public void setID(long ID)
	{
		this.ID=ID;
	}

	/**
	 * Returns the applicationID.
	 * @return int
	 */
	public int getApplicationID()
	{
		return applicationID;
	}

	/**
	 * Sets the applicationID.
	 * @param applicationID The applicationID to set
	 */
	public void setApplicationID(int applicationID)
	{
		this.applicationID = applicationID;
	}

	/** 
	 * Returns the date this record is due to be synced to server.
	 * @return Date*/
	public Date getSyncScheduleDate() {
		return syncScheduleDate;
	}

	/**
	 * Sets the date this record is due to be synced to server.
	 * @param d The sync due date (a previously set date is overwritten).
	 */
	public void setSyncScheduleDate(Date d) {
		this.syncScheduleDate = d;
	}

	public boolean getCompletedFlag() {
		return completedFlag;
	}

	public void setCompletedFlag(boolean b) {
		this.completedFlag = b;
	}


	/**
	 * Returns the userID.
	 * @return int
	 */
	public int getUserID()
	{
		return userID;
	}

	/**
	 * Sets the userID.
	 * @param userID The userID to set
	 */
	public void setUserID(int userID)
	{
		this.userID = userID;
	}


	/**
	 * Returns the externalRecordID.
	 * @return String
	 */
	public String getExternalRecordID()
	{
		return externalRecordID;
	}

	/**
	 * Sets the externalRecordID.
	 * @param externalRecordID The externalRecordID to set
	 */
	public void setExternalRecordID(String externalRecordID)
	{
		this.externalRecordID = externalRecordID;
	}


	/**
	 * Returns the created.
	 * @return Date
	 */
	public Date getCreated()
	{
		return created;
	}

	/**
	 * Sets the created.
	 * @param created The created to set
	 */
	public void setCreated(Date created)
	{
		this.created = created;
	}

	/**
	 * Returns the updated.
	 * @return Date
	 */
	public Date getUpdated()
	{
		return updated;
	}

	/**
	 * Sets the updated.
	 * @param updated The updated to set
	 */
	public void setUpdated(Date updated)
	{
		this.updated = updated;
	}

	/**
	 * Returns the lastModified.
	 * @return Date
	 */
	public Date getLastModified()
	{
		return lastModified;
	}

	/**
	 * Sets the lastModified.
	 * @param lastModified The lastModified to set
	 */
	public void setLastModified(Date lastModified)
	{
		this.lastModified = lastModified;
	}

	/**
	 * Returns the active.
	 * @return boolean
	 */
	public boolean isActive()
	{
		return active;
	}

	/**
	 * Sets the active.
	 * @param active The active to set
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * Returns the status.
	 * @return String
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * Sets the status.
	 * @param status The status to set
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	public int getRecordChangeID() {
		return recordChangeID;
	}

	public void setRecordChangeID(int recordChangeID) {
		this.recordChangeID = recordChangeID;
	}

	public Object getChangesHashtable() {
		return changesHashtable;
	}

	public void setChangesHashtable(Object changesHashtable) {
		this.changesHashtable = changesHashtable;
	}

	public int getAuthorID() {
		return authorID;
	}

	public void setAuthorID(int authorID) {
		this.authorID = authorID;
	}

	/**
	 * Only ID, userID and applicationID are compared. Two objects with different status, dates,
	 * flags or change data still count as equal when those three match. A null argument gives
	 * false.
	 */
	public boolean equals(Object obj) {
		return obj instanceof RecordHeadersVO 
			&& ((RecordHeadersVO) obj).ID == this.ID 
			&& ((RecordHeadersVO) obj).userID == this.userID 
			&& ((RecordHeadersVO) obj).applicationID == this.applicationID;
	}
}
