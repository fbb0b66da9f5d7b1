package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.SearchableListRelationshipsFK;

import java.util.Date;

/**
 * Value object for the SearchableListRelationships table
 */
public class SearchableListRelationshipsVO extends AValueObject 
{
	/**
	 * This table carries lastModified but no created or updated timestamps.
	 */
	private int id;
	private int applicationId;
	/**
	 * A relationship links a child screen and field to a parent screen and field within one
	 * application.
	 */
	private int childScreenId;
	private int childFieldId;
	private int parentScreenId;
	private int parentFieldId;
	private Date lastModified;
	private boolean active;
	
	/**
	 * Constructor with parameters for all database fields
	 * @param id
	 * @param applicationId
	 * @param childScreenId
	 * @param childFieldId
	 * @param parentScreenId
	 * @param parentFieldId
	 * @param lastModified
	 * @param active
	 */
	public SearchableListRelationshipsVO(int id, int applicationId, int childScreenId, int childFieldId, int parentScreenId, int parentFieldId, Date lastModified, boolean active) 
	{
	    // Every value is stored as given. No check links the screen ids to the field ids.
	    super();
	    this.id = id;
	    this.applicationId = applicationId;
	    this.childScreenId = childScreenId;
	    this.childFieldId = childFieldId;
	    this.parentScreenId = parentScreenId;
	    this.parentFieldId = parentFieldId;
	    this.lastModified = lastModified;
	    this.active = active;
	}

	/**
	 * Constructor that takes the application, screen and field ids from the foreign key
	 * @param id
	 * @param fk
	 * @param lastModified
	 * @param active
	 */
	public SearchableListRelationshipsVO(int id, SearchableListRelationshipsFK fk, Date lastModified, boolean active) 
	{
	    super();
	    this.id = id;
	    // All five ids are read from the key, which is not kept afterwards. A null fk throws
	    // NullPointerException here.
	    this.applicationId = fk.getApplicationId();
	    this.childScreenId = fk.getChildScreenId();
	    this.childFieldId = fk.getChildFieldId();
	    this.parentScreenId = fk.getParentScreenId();
	    this.parentFieldId = fk.getParentFieldId();
	    this.lastModified = lastModified;
	    this.active = active;
	}

	/**
	 * Returns the foreign key object; this table has none
	 */
	@Override
	public IForeignKey getFK()
	{
		// This returns null even when the object was built from a SearchableListRelationshipsFK.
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
		// The key is the id alone, so id 8 gives {8}. The screen and field ids are not part of it.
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
	 * Gets the Application Id
	 * @return int	Application Id
	 */
	public int getApplicationId() 
	{
	    return this.applicationId;
	}
	
	/**
	 * Sets the Application Id
	 * @param applicationId	Application Id
	 */
	public void setApplicationId(int applicationId) 
	{
	    this.applicationId = applicationId;
	}
    
	/**
	 * Gets the Child Screen Id
	 * @return int	Child Screen Id
	 */
    public int getChildScreenId() 
    {
	    return this.childScreenId;
    }
    
	/**
	 * Sets the Child Screen Id
	 * @param childScreenId	Child Screen Id
	 */
    public void setChildScreenId(int childScreenId) 
    {
	    this.childScreenId = childScreenId;
    }

    /**
	 * Gets the Child Field Id
	 * @return int	Child Field Id
	 */
    public int getChildFieldId() 
    {
	    return this.childFieldId;
    }
    
		/**
		 * Sets the Child Field Id
		 * @param childFieldId	Child Field Id
		 */
    public void setChildFieldId(int childFieldId) 
    {
	    this.childFieldId = childFieldId;
    }
    
	/**
	 * Gets the Parent Screen Id
	 * @return int	Parent Screen Id
	 */
	public int getParentScreenId() 
	{
	    return this.parentScreenId;
	}
	
	/**
	 * Sets the Parent Screen Id
	 * @param parentScreenId	Parent Screen Id
	 */
	public void setParentScreenId(int parentScreenId) 
	{
	    // The screen and field setters are independent, so changing one does not update its pair.
	    this.parentScreenId = parentScreenId;
	}
	
	/**
	 * Gets the Parent Field Id
	 * @return int	Parent Field Id
	 */
	public int getParentFieldId() 
	{
	    return this.parentFieldId;
	}
	
	/**
	 * Sets the Parent Field Id
	 * @param parentFieldId	Parent Field Id
		 */
	public void setParentFieldId(int parentFieldId) 
	{
	    this.parentFieldId = parentFieldId;
	}
	
	/**
	 * Gets the Last Modified
	 * @return Date	Last Modified
	 */
	public Date getLastModified() 
	{
	    return this.lastModified;
	}
	
	/**
	 * Sets the Last Modified
	 * @param lastModified	Last Modified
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
}
