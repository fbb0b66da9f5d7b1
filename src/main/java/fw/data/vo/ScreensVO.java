package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ScreensFK;
import fw.object.attribute.ScreenSOPropertyAttribute;
import fw.util.ApplicationConstants;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializing an instance also serializes the object held in properties. That object must itself
 * be Serializable, or writing fails with NotSerializableException.
 */
public class ScreensVO extends AValueObject implements Serializable
{
    private int id;
	private int applicationId;
    private int screenTypeId;
    private String name;
    private String backendId;
    /**
     * properties is typed Object. getDuplicateTypeID reads it only when it is a
     * ScreenSOPropertyAttribute.
     */
    private Object properties;
    /**
     * parentId is a plain int, so an unset parent reads as 0.
     */
    private int parentId;
	private boolean fieldFlag;
	private boolean hiddenFlag;
	private int sortOrder;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date lastModified;
    /**
     * active is independent of isSoftDeleted, which looks only at the screen type.
     */
    private boolean active;

	/**
	 * Contructor with no parameters
	 */
	public ScreensVO() 
	{
	}

	/**
	 * Contructor with parameters for all database fields
	 * @param id
	 * @param applicationId
	 * @param screenTypeId
	 * @param name
	 * @param backendId
	 * @param properties
	 * @param parentId
	 * @param fieldFlag
	 * @param hiddenFlag
	 * @param sortOrder
	 * @param timestampCreated
	 * @param timestampUpdated
	 * @param lastModified
	 * @param active
	 */
    public ScreensVO(
		int id, int applicationId, int screenTypeId, String name, String backendId, Object properties,
		int parentId, boolean fieldFlag, boolean hiddenFlag, int sortOrder, 
		Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) 
    {
        super();
        this.id = id;
        this.applicationId = applicationId;
        this.screenTypeId = screenTypeId;
        this.name = name;
        this.backendId = backendId;
        this.properties = properties;
        this.parentId = parentId;
        this.fieldFlag = fieldFlag;
        this.hiddenFlag = hiddenFlag;
        this.sortOrder = sortOrder;
        this.timestampCreated = timestampCreated;
        this.timestampUpdated = timestampUpdated;
        this.lastModified = lastModified;
        this.active = active;
    }

    /**
	 * Contructor with parameters for all database fields
     * Convenience constructor that takes the ScreensFK instead of the application ID
     */
	public ScreensVO(
		int id, ScreensFK fk,  int screenTypeId, String name, String backendId, Object properties,
		int parentId, boolean fieldFlag, boolean hiddenFlag, int sortOrder,
		Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) 
	{
		super();
		this.id = id;
		// Only the application id is taken from the key, and the key itself is not kept. A null fk
		// throws NullPointerException here.
		this.applicationId = fk.getApplicationId();
		this.screenTypeId = screenTypeId;
		this.name = name;
		this.backendId = backendId;
		this.properties = properties;
		this.parentId = parentId;
		this.fieldFlag = fieldFlag;
		this.hiddenFlag = hiddenFlag;
		this.sortOrder = sortOrder;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
		this.lastModified = lastModified;
		this.active = active;
	}

	/**
     * Returns the foreign key object; this table has none
     */
    @Override
    public IForeignKey getFK()
    {
    	// This stays null even for instances built with the ScreensFK constructor, because that
    	// key is not retained.
    	return null;
    }
    
    /**
     * Gets the Id
     * @return int	Id
     */
    public int getId() 
    {
        return this.id;
    }
    
    /**
	 * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
	 */
    @Override
    public Number[] getPrimaryKeyValue()
	{
		// The key is the id alone, so id 17 gives {17}.
		return new Number[]{new Integer(this.id)};
	}

    /**
     * Sets the Id
     * @param id	Id
     */
    public void setId(int id) 
    {
        this.id = id;
    }
    
	/**
	 * Gets the ApplicationId
	 * @return int	ApplicationId
	 */
	public int getApplicationId() 
	{
	    return this.applicationId;
	}
	
	/**
	 * Sets the ApplicationId
	 * @param applicationId	ApplicationId
	 */
	public void setApplicationId(int applicationId) 
	{
	    this.applicationId = applicationId;
	}
	

    /**
     * Gets the Screen Type Id
     * @return int	Screen Type Id
     */
    public int getScreenTypeId() 
    {
        return this.screenTypeId;
    }
    
    /**
     * Sets the Screen Type Id
     * @param screenTypeId	Screen Type Id
     */
    public void setScreenTypeId(int screenTypeId) 
    {
        this.screenTypeId = screenTypeId;
    }
    
	/**
	 * Gets the Name of the screen
	 * @return String	Name
	 */
	public String getName() 
	{
		return this.name;
	}
	
	/**
	 * Sets teh Name of the screen
	 * @param name	Name
	 */
	public void setName(String name) 
	{
	    this.name = name;
	}
	
	/**
	 * Gets the Backend Id
	 * @return String	Backend Id
	 */
    public String getBackendId() 
    {
	    return this.backendId;
    }
    
	/**
	 * Sets the Backend Id
	 * @param b	Backend Id
	 */
    public void setBackendId(String b) 
    {
	    // The parameter name b stands for the backend id.
	    this.backendId = b;
    }
    
	/**
	 * Gets the properties of the screen
	 * @return Object	Properties
	 */
	public Object getProperties() 
	{
	    return this.properties;
	}
	
	/**
	 * Sets the properties of the screen
	 * @param properties	Properties
	 */
	public void setProperties(Object properties) 
	{
	    this.properties = properties;
	}
    
    /**
     * Gets the ParentId
     * @return int ParentId
     */
    public int getParentId() 
    {
        return this.parentId;
    }
    
    /**
     * Sets the ParentId
     * @param id	ParentId
     */
    public void setParentId(int id) 
    {
        this.parentId = id;
    }
    
	/**
	 * Gets the Field Flag
	 * @return boolean	Flag
	 */
	public boolean isFieldFlag() 
	{
	    return this.fieldFlag;
	}
	
	/**
	 * Sets the Field flag
	 * @param fieldFlag	Flag
	 */
	public void setFieldFlag(boolean fieldFlag) 
	{
	    this.fieldFlag = fieldFlag;
	}
    
    /**
     * Gets the Hidden Flag
     * @return boolean	Hidden
     */
    public boolean isHiddenFlag() 
    {
	    return this.hiddenFlag;
    }
    
	/**
	 * Sets the Hidden flag
	 * @param hiddenFlag	Flag
	 */
    public void setHiddenFlag(boolean hiddenFlag) 
    {
	    this.hiddenFlag = hiddenFlag;
    }
    
	/**
	 * Gets the Sort Order
	 * @return int	Sort Order
	 */
    public int getSortOrder() 
    {
	    return this.sortOrder;
    }
    
	/**
	 * Sets the Sort Order
	 * @param sortOrder	Sort Order
	 */
    public void setSortOrder(int sortOrder) 
    {
	    this.sortOrder = sortOrder;
    }
    
	/**
	 * Gets the Timestamp Created
	 * @return Date	Timestamp Created
	 */
    public Date getTimestampCreated() 
    {
	    return this.timestampCreated;
    }
    
	/**
	 * Sets the Timestamp Created
	 * @param timestampCreated	Timestamp Created
	 */
    public void setTimestampCreated(Date timestampCreated) 
    {
	    this.timestampCreated = timestampCreated;
    }
    
	/**
	 * Gets the Timestamp Updated
	 * @return Date	Timestamp Updated
	 */
    public Date getTimestampUpdated() 
    {
	    return this.timestampUpdated;
    }
    
	/**
	 * Sets the timestamp Updated
	 * @param timestampUpdated	Timestamp Updated
	 */
    public void setTimestampUpdated(Date timestampUpdated) 
    {
	    this.timestampUpdated = timestampUpdated;
    }
    
	/**
	 * Gets the Last Modified
	 * @return Date	last modified timestamp
	 */
    public Date getLastModified() 
    {
	    return this.lastModified;
    }
    
	/**
	 * Sets the last modified timestamp
	 * @param lastModified	Last Modified timestamp
	 */
    public void setLastModified(Date lastModified) 
    {
	    this.lastModified = lastModified;
    }
    
	/**
	 * Gets the active flag
	 * @return boolean Active Flag
	 */
    public boolean isActive() 
    {
	    return this.active;
    }
    
	/**
	 * Sets the active flag
	 * @param active	Active Flag
	 */
    public void setActive(boolean active) 
    {
	    this.active = active;
    }

    /**
     * @return The type ID from the screen's ScreenSOPropertyAttribute properties, -1 if the properties are of another kind
     */
    public int getDuplicateTypeID()
    {
    	// instanceof is false for null, so null properties also return -1. An attribute with type
    	// ID 3 returns 3.
    	return this.properties instanceof ScreenSOPropertyAttribute ? ((ScreenSOPropertyAttribute)this.properties).getTypeID() : -1;
    }
    
    /**
     * Returns true if this screen is of the soft-deleted screen type (101)
     * @return true if this screen is soft deleted
     */
    public boolean isSoftDeleted()
    {
    	// Only an exact match counts. Calling setScreenTypeId(101) makes this true, whatever the
    	// active flag says.
    	return this.screenTypeId == ApplicationConstants.SCREEN_TYPE_SOFT_DELETED;
    }
}
