package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Value Object for RecordChanges table.
 *
 */
public class RecordChangesVO extends fw.data.vo.AValueObject
{
	private long id;
	private long recordId;
	private int userId;
	private String stateFlag;
	/**
	 * This is typed as Object; its concrete type is whatever the caller supplies, and this class
	 * neither checks it nor copies it.
	 */
	private Object changeStateVector;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date clientUpdated;
	private Date lastModified;
	private boolean active;

	/**
	 * The three key fields come first, in the order getPrimaryKeyValue returns them. Every
	 * argument is stored as given, with no null checks.
	 */
	public RecordChangesVO(
		long id, // primary key field PK1
		long recordId, // primary key field PK2
		int userId, //primary key field PK3
		String stateFlag,
		Object changeStateVector,
		Date timestampCreated,
		Date timestampUpdated,
		Date clientUpdated,
		Date lastModified,
		boolean active)
	{
		this.id = id;
		this.recordId = recordId;
		this.userId = userId;
		this.stateFlag = stateFlag;
		this.changeStateVector = changeStateVector;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
		this.clientUpdated = clientUpdated;
		this.lastModified = lastModified;
		// The Date arguments are kept by reference, so later changes to those Date objects show up
		// here.
		this.active=active;
	}

	/**
	 * There is no foreign key object for this class, so this returns null and callers must handle
	 * that.
	 */
	public IForeignKey getFK()
	{
		return null;
	}

	public long getId()
	{
		return id;
	}

	/**
	 * The key has three parts: id as Long, record id as Long, user id as Integer. Callers reading
	 * by position must cast to match. A new array is built on each call.
	 */
	public Number[] getPrimaryKeyValue()
	{
		return new Number[]{new java.lang.Long(id), new java.lang.Long(recordId), new java.lang.Integer(userId)};
	}

	/**
	 * setUserId, setId and setRecordId each change one part of the primary key.
	 */
	public void setUserId(int id)
	{
		userId = id;
	}

	/**
	 * Returns the associated user id.
	 * @return int The user id.
	 */
	public int getUserId()
	{
		return userId;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * Returns the id of the data set.
	 * @return long
	 */
	public long getRecordId()
	{
		return recordId;
	}

	/**
	 * Sets the id of the data set.
	 * @param recordId The id to set
	 */
	public void setRecordId(long recordId)
	{
		this.recordId = recordId;
	}


	public String getStateFlag()
	{
		return stateFlag;
	}

	public void setStateFlag(String stateFlag)
	{
		this.stateFlag = stateFlag;
	}

	/**
	 * Returns the object that represents the current change vector.
	 * @return Object The record's state vector
	 */
	public Object getChangeStateVector()
	{
		return changeStateVector;
	}

	/**
	 * Sets the object that represents the current change vector.
	 * @param changeStateVector
	 */
	public void setChangeStateVector(Object changeStateVector)
	{
		this.changeStateVector = changeStateVector;
	}
	/**
	 * Returns the timestampCreated.
	 * @return Date
	 */
	public Date getTimestampCreated()
	{
		return timestampCreated;
	}

	/**
	 * Sets the timestampCreated.
	 * @param timestampCreated The timestampCreated to set
	 */
	public void setTimestampCreated(Date timestampCreated)
	{
		this.timestampCreated = timestampCreated;
	}

	/**
	 * Returns the timestampUpdated.
	 * @return Date
	 */
	public Date getTimestampUpdated()
	{
		return timestampUpdated;
	}

	/**
	 * Sets the timestampUpdated.
	 * @param timestampUpdated The timestampUpdated to set
	 */
	public void setTimestampUpdated(Date timestampUpdated)
	{
		this.timestampUpdated = timestampUpdated;
	}

	/**
	 * Returns the clientUpdated.
	 * @return Date
	 */
	public Date getClientUpdated()
	{
		return clientUpdated;
	}

	/**
	 * Sets the clientUpdated.
	 * @param clientUpdated The clientUpdated to set
	 */
	public void setClientUpdated(Date clientUpdated)
	{
		this.clientUpdated = clientUpdated;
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

}
