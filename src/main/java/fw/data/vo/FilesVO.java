package fw.data.vo;

import fw.data.fk.FilesFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Value object for one file entry, keyed by record, user, field and instance. type is meant to
 * hold one of the TYPE_ constants, but no constructor or setter checks it.
 */
public class FilesVO extends AValueObject
{
	/**
	 * Values named for type. setType and both constructors accept any string, so these are the
	 * only values the class itself defines.
	 */
	public static final String TYPE_FILE = "FILE";
	public static final String TYPE_SIGNATURE = "SIGNATURE";
	public static final String TYPE_SKETCH = "SKETCH";
	
	private long recordID;
	private int userID;
	private int fieldID;
	private long instanceId;
	private String name;
	private String type;
	private String extension;
	private Object dataObject;
	private Date created;
	private Date updated;
	private Date clientUpdated;
	private Date lastModified;
	private boolean active;

	/**
	 * Takes every column, including instanceId, which the key-based constructor below has no
	 * parameter for.
	 */
	public FilesVO(long recordID, int userID, int fieldID, long instanceId,
			String name, String type, String extension, Object dataObject,
			Date created, Date updated, Date clientUpdated, Date lastModified,
			boolean active)
	{
		super();
		this.recordID = recordID;
		this.userID = userID;
		this.fieldID = fieldID;
		this.instanceId = instanceId;
		this.name = name;
		this.type = type;
		this.extension = extension;
		this.dataObject = dataObject;
		this.created = created;
		this.updated = updated;
		this.clientUpdated = clientUpdated;
		this.lastModified = lastModified;
		this.active = active;
	}

	/**
	 * recordID, userID and fieldID are read from the key object, so fk must not be null.
	 */
	public FilesVO(FilesFK fk, String name, String type, String extension,
			Object dataObject, Date created, Date updated, Date clientUpdated,
			Date lastModified, boolean active)
	{
		super();
		this.recordID = fk.getRecordID();
		this.userID = fk.getUserID();
		this.fieldID = fk.getFieldID();
		this.name = name;
		this.type = type;
		this.extension = extension;
		this.dataObject = dataObject;
		this.created = created;
		this.updated = updated;
		this.clientUpdated = clientUpdated;
		this.lastModified = lastModified;
		this.active = active;
	}
	
	/**
	 * Four-part key in fixed order: recordID, userID, fieldID, instanceId, boxed as Long, Integer,
	 * Integer, Long. For example recordID 5, userID 2, fieldID 7, instanceId 3 gives {5L, 2, 7,
	 * 3L}. Code that reads the elements by position depends on this order.
	 */
	public Number[] getPrimaryKeyValue()
	{
		return new Number[]{new Long(recordID), new Integer(userID),  new Integer(fieldID), new Long(instanceId)};
		
	}
	
	/**
	 * Builds a new key from the current fields on each call, so later setter calls are reflected.
	 * instanceId is not part of it.
	 */
	public IForeignKey getFK()
	{
		return new FilesFK(recordID, userID, fieldID);
	}

	/**
	 * @param userID
	 *            the userID to set
	 */
	public void setUserID(int userID)
	{
		this.userID = userID;
	}

	/**
	 * @return the userID
	 */
	public int getUserID()
	{
		return userID;
	}

	/**
	 * @param fieldID
	 *            the fieldID to set
	 */
	public void setFieldID(int fieldID)
	{
		this.fieldID = fieldID;
	}

	/**
	 * @param instanceId
	 *            the instanceId to set
	 */
	public void setInstanceId(long instanceId)
	{
		this.instanceId = instanceId;
	}

	/**
	 * @return the instanceId
	 */
	public long getInstanceId()
	{
		return instanceId;
	}

	/**
	 * @param extension
	 *            the extension to set
	 */
	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	/**
	 * @param dataObject
	 *            the dataObject to set
	 */
	public void setDataObject(Object dataObject)
	{
		this.dataObject = dataObject;
	}

	/**
	 * @param created
	 *            the created to set
	 */
	public void setCreated(Date created)
	{
		this.created = created;
	}

	/**
	 * @param active
	 *            the active to set
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * @param lastModified
	 *            the lastModified to set
	 */
	public void setLastModified(Date lastModified)
	{
		this.lastModified = lastModified;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param recordID
	 *            the recordID to set
	 */
	public void setRecordID(long recordID)
	{
		this.recordID = recordID;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * @param updated
	 *            the updated to set
	 */
	public void setUpdated(Date updated)
	{
		this.updated = updated;
	}

	/**
	 * @return the updated
	 */
	public Date getUpdated()
	{
		return updated;
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * @return the recordID
	 */
	public long getRecordID()
	{
		return recordID;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the lastModified
	 */
	public Date getLastModified()
	{
		return lastModified;
	}

	/**
	 * @return the fieldID
	 */
	public int getFieldID()
	{
		return fieldID;
	}

	/**
	 * @return the extension
	 */
	public String getExtension()
	{
		return extension;
	}

	/**
	 * @return the dataObject
	 */
	public Object getDataObject()
	{
		return dataObject;
	}

	/**
	 * @return the created
	 */
	public Date getCreated()
	{
		return created;
	}

	/**
	 * @return the active
	 */
	public boolean isActive()
	{
		return active;
	}

	public Date getClientUpdated()
	{
		return clientUpdated;
	}

	public void setClientUpdated(Date clientUpdated)
	{
		this.clientUpdated = clientUpdated;
	}


}
