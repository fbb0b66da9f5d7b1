package fw.data.vo;

import fw.data.fk.GPSHeaderFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Value object for a GPS header. It is keyed by gpsHeaderID alone and linked through application,
 * user and record IDs.
 */
public class GPSHeaderVO extends AValueObject
{

	private long gpsHeaderID;
	private int applicationID;
	private int userID;
	private long recordID;
	private Object dataHeader;
	private String shapeTypeID;
	private int sortOrder;
	private Date created;
	private Date updated;
	private Date lastModified;
	private boolean active;
	

	public GPSHeaderVO(long gpsHeaderID, int applicationID, int userID,
			long recordID, Object dataHeader, String shapeTypeID, int sortOrder,
			Date created, Date updated, Date lastModified, boolean active)
	{
		super();
		this.gpsHeaderID = gpsHeaderID;
		this.applicationID = applicationID;
		this.userID = userID;
		this.recordID = recordID;
		this.dataHeader = dataHeader;
		this.shapeTypeID = shapeTypeID;
		this.sortOrder = sortOrder;
		this.created = created;
		this.updated = updated;
		this.lastModified = lastModified;
		this.active = active;
	}
	
	/**
	 * applicationID, userID and recordID come from the key object, which must not be null.
	 * gpsHeaderID is passed separately because it is not part of the foreign key.
	 */
	public GPSHeaderVO(long gpsHeaderID, GPSHeaderFK fk, Object dataHeader, String shapeTypeID, int sortOrder,
			Date created, Date updated, Date lastModified, boolean active)
	{
		this.gpsHeaderID = gpsHeaderID;
		this.applicationID = fk.getApplicationID();
		this.userID = fk.getUserID();
		this.recordID = fk.getRecordID();
		this.dataHeader = dataHeader;
		this.shapeTypeID = shapeTypeID;
		this.sortOrder = sortOrder;
		this.created = created;
		this.updated = updated;
		this.lastModified = lastModified;
		this.active = active;
		
	}
	
	/**
	 * Argument order is applicationID, userID, recordID, matching the accessors the constructor
	 * above reads. A new object is built on each call from the current fields.
	 */
	public IForeignKey getFK()
	{
		return new GPSHeaderFK(applicationID,userID,recordID);
	}

	/**
	 * @param dataHeader the dataHeader to set
	 */
	public void setDataHeader(Object dataHeader)
	{
		this.dataHeader = dataHeader;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(Date created)
	{
		this.created = created;
	}

	/**
	 * @param applicationID the applicationID to set
	 */
	public void setApplicationID(int applicationID)
	{
		this.applicationID = applicationID;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * @param gpsHeaderID the gpsHeaderID to set
	 */
	public void setGpsHeaderID(long gpsHeaderID)
	{
		this.gpsHeaderID = gpsHeaderID;
	}

	/**
	 * @param lastModified the lastModified to set
	 */
	public void setLastModified(Date lastModified)
	{
		this.lastModified = lastModified;
	}

	/**
	 * @param recordID the recordID to set
	 */
	public void setRecordID(long recordID)
	{
		this.recordID = recordID;
	}

	/**
	 * @param shapeTypeID the shapeTypeID to set
	 */
	public void setShapeTypeID(String shapeTypeID)
	{
		this.shapeTypeID = shapeTypeID;
	}

	/**
	 * @param sortOrder the sortOrder to set
	 */
	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	/**
	 * @param updated the updated to set
	 */
	public void setUpdated(Date updated)
	{
		this.updated = updated;
	}

	/**
	 * @param userID the userID to set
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
	 * @return the updated
	 */
	public Date getUpdated()
	{
		return updated;
	}

	/**
	 * @return the sortOrder
	 */
	public int getSortOrder()
	{
		return sortOrder;
	}

	/**
	 * @return the shapeTypeID
	 */
	public String getShapeTypeID()
	{
		return shapeTypeID;
	}

	/**
	 * @return the recordID
	 */
	public long getRecordID()
	{
		return recordID;
	}

	/**
	 * @return the lastModified
	 */
	public Date getLastModified()
	{
		return lastModified;
	}

	/**
	 * @return the gpsHeaderID
	 */
	public long getGpsHeaderID()
	{
		return gpsHeaderID;
	}

	/**
	 * Single-element key holding only gpsHeaderID, boxed as Long; e.g. 42 gives {42L}. The
	 * foreign-key fields are not included.
	 */
	public Number[] getPrimaryKeyValue()
	{
		return new Number[]{new Long(gpsHeaderID)};
	}

	/**
	 * @return the dataHeader
	 */
	public Object getDataHeader()
	{
		return dataHeader;
	}

	/**
	 * @return the created
	 */
	public Date getCreated()
	{
		return created;
	}

	/**
	 * @return the applicationID
	 */
	public int getApplicationID()
	{
		return applicationID;
	}

	/**
	 * @return the active
	 */
	public boolean isActive()
	{
		return active;
	}
	
}
