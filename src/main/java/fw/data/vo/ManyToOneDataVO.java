package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Value Object for several ManyToOne table data.
 *
 */
public class ManyToOneDataVO extends fw.data.vo.AValueObject
{
	private long manyToOneHeaderDataId;
	private long recordId;
	private int userId;
	private int fieldId;
	private String dataValue;
	/**
	 * dateValue and dataValue are set independently, and nothing here requires only one of them to
	 * be filled.
	 */
	private Date dateValue;
	private String note;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date clientUpdated;
	private Date lastModified;
	private boolean active;

	/**
	 * The four key fields come first, in the order getPrimaryKeyValue returns them. Every argument
	 * is stored as given, with no null or range checks.
	 */
	public ManyToOneDataVO(
		long manyToOneHeaderDataId, // primary key field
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
		this.manyToOneHeaderDataId = manyToOneHeaderDataId;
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
		// The Date arguments are kept by reference, so a caller that later changes one of those
		// Date objects also changes this object.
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
	 * The key has four parts in a fixed order: header data id, record id, user id, field id. The
	 * first two are boxed as Long and the last two as Integer, so callers reading by position must
	 * cast to match. A new array is built on every call.
	 */
	public Number[] getPrimaryKeyValue()
	{
		return new Number[]{
		new java.lang.Long(manyToOneHeaderDataId),
		new java.lang.Long(recordId),
		new java.lang.Integer(userId),
		new java.lang.Integer(fieldId)};
	}

	/**
	 * This setter and the setters for user id, header data id and field id all change a part of
	 * the primary key.
	 */
	public void setRecordId(long id)
	{
		this.recordId = id;
	}

	/**
	 * Returns the recordId.
	 * @return long
	 */
	public long getRecordId()
	{
		return recordId;
	}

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

	public void setNote(String s)
	{
		note = s;
	}

	public String getNote()
	{
		return note;
	}

	/**
	 * Returns the primary key field
	 */
	public long getManyToOneHeaderDataId()
	{
		return manyToOneHeaderDataId;
	}

	/**
	 * Sets the primary key field
	 */
	public void setManyToOneHeaderDataId(long manyToOneHeaderDataId)
	{
		this.manyToOneHeaderDataId = manyToOneHeaderDataId;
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
