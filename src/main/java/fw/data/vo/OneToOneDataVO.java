package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

 /**
 * Value Object for OneToOneData table.
 */
public class OneToOneDataVO extends fw.data.vo.AValueObject 
{
	private long recordId;
	private int fieldId;
	private Date dateValue;
	private String dataValue;
	private int userId;
	private String note;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date clientUpdated;
	private Date lastModified;
	private boolean active;
	
	/**
	 * The three key fields come first, in the order getPrimaryKeyValue returns them. The argument
	 * order (userId before fieldId, dataValue before dateValue) differs from the field order
	 * above, so callers must follow the parameter list.
	 */
	public OneToOneDataVO(
		long recordId, // primary key field
		int userId, // primary key field
		int fieldId, // primary key field
		String dataValue,
		Date dateValue,
		String note,
		Date timestampCreated,
		Date timestampUpdated,
		Date clientUpdated,
		Date lastModified,
		boolean active)
	{
		this.recordId = recordId;
		this.userId = userId;
		this.fieldId = fieldId;
		this.dataValue = dataValue;
		this.dateValue = dateValue;
		this.note = note;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
		this.clientUpdated = clientUpdated;		
		this.lastModified = lastModified;
		// Every argument is stored as given. The Date objects are shared by reference and are not
		// checked for null.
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

	/**
	 * The key has three parts: record id as Long, then user id and field id as Integer. Callers
	 * reading by position must cast to match.
	 */
	public Number[] getPrimaryKeyValue()
	{
		return new Number[]{new java.lang.Long(recordId), new java.lang.Integer(userId), new java.lang.Integer(fieldId)};
	}
	
	/**
	 * Returns the userId.
	 * @return int
	 */
	public int getUserId()
	{
		return userId;
	}

	/**
	 * Changing the user id, record id or field id changes the primary key this object reports.
	 */
	public void setUserId(int id)
	{
		userId = id;
	}

	public String getNote() 
	{
		return note;
	}
	
	public void setNote(String s)
	{
		note=s;
	}
	 
	public long getRecordId()
	{
		return recordId;
	}
	
	/**
	 * Sets the recordId.
	 * @param id The primary key id
	 */
	public void setRecordId(long id)
	{
		this.recordId = id;
	}

	/**
	 * Returns the fieldId.
	 * @return int
	 */
	public int getFieldId()
	{
		return fieldId;
	}

	/**
	 * Sets the fieldId.
	 * @param fieldId The fieldId to set
	 */
	public void setFieldId(int fieldId)
	{
		this.fieldId = fieldId;
	}



	/**
	 * Returns the dataValue.
	 * @return String
	 */
	public String getDataValue()
	{
		return dataValue;
	}

	/**
	 * Sets the dataValue.
	 * @param dataValue The dataValue to set
	 */
	public void setDataValue(String dataValue)
	{
		this.dataValue = dataValue;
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
	public Date getDateValue() {
		return dateValue;
	}
	public void setDateValue(Date d) {
		dateValue = d;
	}

}
