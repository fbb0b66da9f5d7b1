package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.SearchableListCategoriesFK;

import java.util.Date;

/**
 * Value object for the SearchableListCategories table
 */
public class SearchableListCategoriesVO extends AValueObject 
{
	/**
	 * There is no no-argument constructor, so every instance receives all field values at
	 * construction.
	 */
	private int id;
	/**
	 * searchableListId is not part of the primary key and is not returned by getFK.
	 */
	private int searchableListId;
	private String backendId;
	private String fieldValue;
	private String description;
	/**
	 * No ordering is applied in this class. sortOrder is only carried for callers to use.
	 */
	private int sortOrder;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date lastModified;
	private boolean active;
	/**
	 * Constructor with parameters for all database fields
	 * @param id
	 * @param searchableListId
	 * @param backendId
	 * @param fieldValue
	 * @param description
	 * @param sortOrder
	 * @param timestampCreated
	 * @param timestampUpdated
	 * @param lastModified
	 * @param active
	 */
	public SearchableListCategoriesVO(int id, int searchableListId, String backendId, String fieldValue, String description, int sortOrder, Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) 
	{
	    // Dates are stored by reference, so later changes to a passed Date show through the
	    // getters.
	    super();
	    this.id = id;
	    this.searchableListId = searchableListId;
	    this.backendId = backendId;
	    this.fieldValue = fieldValue;
	    this.description = description;
	    this.sortOrder = sortOrder;
	    this.timestampCreated = timestampCreated;
	    this.timestampUpdated = timestampUpdated;
	    this.lastModified = lastModified;
	    this.active = active;
	}

	/**
	 * Constructor that takes the searchable list id from the foreign key
	 * @param id
	 * @param fk
	 * @param backendId
	 * @param fieldValue
	 * @param description
	 * @param sortOrder
	 * @param timestampCreated
	 * @param timestampUpdated
	 * @param lastModified
	 * @param active
	 */
	public SearchableListCategoriesVO(int id, SearchableListCategoriesFK fk, String backendId, String fieldValue, String description, int sortOrder, Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) 
	{
	    super();
	    this.id = id;
	    // Only the searchable list id is read from the key, and the key is not kept. A null fk
	    // throws NullPointerException here.
	    this.searchableListId = fk.getSearchableListId();
	    this.backendId = backendId;
	    this.fieldValue = fieldValue;
	    this.description = description;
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
		// This returns null even when the object was built from a SearchableListCategoriesFK.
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
		// The key is the id alone, so id 12 gives {12}.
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
	 * Gets the Searchable List Id 
	 * @return int	Searchable List Id
	 */
	public int getSearchableListId() 
	{
	    return this.searchableListId;
	}
	
	/**
	 * Sets the SearchableListId
	 * @param searchableListId	Searchable List Id
	 */
	public void setSearchableListId(int searchableListId) 
	{
	    // Changing the list id does not affect getPrimaryKeyValue or getFK.
	    this.searchableListId = searchableListId;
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
	 * @param backendId	Backend Id
	 */
	public void setBackendId(String backendId) 
	{
	    // No validation is done, so null and empty strings are stored as they are.
	    this.backendId = backendId;
	}
	
	/**
	 * Gets the Field Value
	 * @return String	Field Value
	 */
	public String getFieldValue() 
	{
	    return this.fieldValue;
	}
	
	/**
	 * Sets the Field Value
	 * @param fieldValue	Field Value
	 */
	public void setFieldValue(String fieldValue) 
	{
	    this.fieldValue = fieldValue;
	}
	
	/**
	 * Gets the description
	 * @return String	Description
	 */
	public String getDescription() 
	{
	    return this.description;
	}
	
	/**
	 * Sets the Description
	 * @param description	Description
	 */
	public void setDescription(String description) 
	{
	    this.description = description;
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
	    // Clearing active does not change any timestamp. lastModified changes only through its own
	    // setter.
	    this.active = active;
    }
}
