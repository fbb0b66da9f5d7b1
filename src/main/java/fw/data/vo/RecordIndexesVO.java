package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Value object for the RecordIndexes table
 */
public class RecordIndexesVO extends AValueObject 
{
	/**
	 * The id starts at -1, so an instance built with the no-argument constructor carries -1 until
	 * setId or the full constructor assigns a value. The other fields keep the Java defaults: 0,
	 * null or false.
	 */
	private long id = - 1;
	/**
	 * recordId and userId are the second and third parts of the primary key returned by
	 * getPrimaryKeyValue.
	 */
	private long recordId;
	private int userId;
	/**
	 * There are three text, three numeric and three date index slots. Any of them may be null.
	 */
	private String indexTextValue1;
	private String indexTextValue2;
	private String indexTextValue3;
	/**
	 * The numeric slots are Double rather than double, so an unset slot is null and stays distinct
	 * from 0.0.
	 */
	private Double indexNumericValue1;
	private Double indexNumericValue2;
	private Double indexNumericValue3;
	private Date indexDate1;
	private Date indexDate2;
	private Date indexDate3;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date clientUpdated;
	private Date lastModified;
	/**
	 * With the no-argument constructor an instance starts inactive, because a boolean defaults to
	 * false.
	 */
	private boolean active;

	/**
	 * Contructor with no parameters
	 */
	public RecordIndexesVO() 
	{
    }
    
	/**
	 * Constructor with parameters for all database fields
	 * @param id
	 * @param recordId
	 * @param userId
	 * @param indexTextValue1
	 * @param indexTextValue2
	 * @param indexTextValue3
	 * @param indexNumericValue1
	 * @param indexNumericValue2
	 * @param indexNumericValue3
	 * @param indexDate1
	 * @param indexDate2
	 * @param indexDate3
	 * @param timestampCreated
	 * @param timestampUpdated
	 * @param clientUpdated
	 * @param lastModified
	 * @param active
	 */
	public RecordIndexesVO(long id, long recordId, int userId, String indexTextValue1,
			String indexTextValue2, String indexTextValue3,
			Double indexNumericValue1, Double indexNumericValue2,
			Double indexNumericValue3, Date indexDate1, Date indexDate2,
			Date indexDate3, Date timestampCreated, Date timestampUpdated,
			Date clientUpdated, Date lastModified, boolean active) 
	{
	    // Every argument is stored as given. The Date objects are the caller's own instances, so
	    // changing one afterwards also changes this object.
	    super();
	    this.id = id;
	    this.recordId = recordId;
	    this.userId = userId;
	    this.indexTextValue1 = indexTextValue1;
	    this.indexTextValue2 = indexTextValue2;
	    this.indexTextValue3 = indexTextValue3;
	    this.indexNumericValue1 = indexNumericValue1;
	    this.indexNumericValue2 = indexNumericValue2;
	    this.indexNumericValue3 = indexNumericValue3;
	    this.indexDate1 = indexDate1;
	    this.indexDate2 = indexDate2;
	    this.indexDate3 = indexDate3;
	    this.timestampCreated = timestampCreated;
	    this.timestampUpdated = timestampUpdated;
	    this.clientUpdated = clientUpdated;
	    this.lastModified = lastModified;
	    this.active = active;
    }
    
	/**
	 * Returns the foreign key object; this table has none
	 */
	@Override
	public IForeignKey getFK()
	{
		// Callers of getFK must handle null for this class.
		return null;
	}
	
	/**
	 * Gets the Id
	 * @return long	Id
	 */
    public long getId() 
    {
	    return this.id;
    }
    
	/**
	 * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
	 */
    @Override
    public Number[] getPrimaryKeyValue()
	{
		// The key order is id, recordId, userId, and consumers of this array rely on that order.
		// For example, id 5, recordId 42 and userId 7 give {5L, 42L, 7}.
		return new Number[]{new Long(this.id), new Long(this.recordId), new Integer(this.userId)};
	}

	/**
	 * Sets the Id
	 * @param id	Id
	 */
	public void setId(long id) 
	{
	    // This changes the first element of the primary key.
	    this.id = id;
	}

	/**
	 * Gets the User Id
	 * @return UserId
	 */
	public int getUserId() 
	{
		return this.userId;
	}

	/**
	 * Sets the User Id
	 * @param id	UserId
	 */
	public void setUserId(int id) 
	{
		// This changes the third element of the primary key.
		this.userId = id;
	}
	
	/**
	 * Gets the RecordId
	 * @return RecordId
	 */
	public long getRecordId()
	{
		return this.recordId;
	}
    
	/**
	 * Sets the RecordId
	 * @param recordId	RecordId
	 */
    public void setRecordId(long recordId) 
    {
	    // This changes the second element of the primary key.
	    this.recordId = recordId;
    }
    
	/**
	 * Gets the Index Text Value 1 
	 * @return String	Index Text Value 1 
	 */
    public String getIndexTextValue1() 
    {
	    return this.indexTextValue1;
    }
    
	/**
	 * Sets the Index Text Value 1 
	 * @param indexTextValue1	Index Text Value 1 
	 */
    public void setIndexTextValue1(String indexTextValue1) 
    {
	    // No validation is done here, so null and empty strings are stored as they are.
	    this.indexTextValue1 = indexTextValue1;
    }
    
	/**
	 * Gets the Index Text Value 2 
	 * @return String	Index Text Value 2 
	 */
	public String getIndexTextValue2() 
	{
	    return this.indexTextValue2;
	}
	
	/**
	 * Sets the Index Text Value 2 
	 * @param indexTextValue2	Index Text Value 2 
	 */
	public void setIndexTextValue2(String indexTextValue2) 
	{
	    this.indexTextValue2 = indexTextValue2;
	}
    
	/**
	 * Gets the Index Text Value 3 
	 * @return String	Index Text Value 3 
	 */
    public String getIndexTextValue3() 
    {
	    return this.indexTextValue3;
    }
    
	/**
	 * Sets the Index Text Value 3 
	 * @param indexTextValue3	Index Text Value 3 
	 */
    public void setIndexTextValue3(String indexTextValue3) 
    {
	    this.indexTextValue3 = indexTextValue3;
    }
    
	/**
	 * Gets the Index Numeric Value 1
	 * @return Double	Index Numeric Value 1
	 */
    public Double getIndexNumericValue1() 
    {
	    return this.indexNumericValue1;
    }
    
	/**
	 * Sets the Index Numeric Value 1
	 * @param indexNumericValue1	Index Numeric Value 1
	 */
    public void setIndexNumericValue1(Double indexNumericValue1) 
    {
	    this.indexNumericValue1 = indexNumericValue1;
    }

	/**
	 * Gets the Index Numeric Value 2
	 * @return Double	Index Numeric Value 2
	 */
	public Double getIndexNumericValue2() 
	{
	    return this.indexNumericValue2;
	}
	
	/**
	 * Sets the Index Numeric Value 2
	 * @param indexNumericValue2	Index Numeric Value 2
	 */
	public void setIndexNumericValue2(Double indexNumericValue2) 
	{
	    this.indexNumericValue2 = indexNumericValue2;
	}
    
	/**
	 * Gets the Index Numeric Value 3
	 * @return Double	Index Numeric Value 3
	 */
    public Double getIndexNumericValue3() 
    {
	    return this.indexNumericValue3;
    }
    
	/**
	 * Sets the Index Numeric Value 3
	 * @param indexNumericValue3	Index Numeric Value 3
	 */
    public void setIndexNumericValue3(Double indexNumericValue3) 
    {
	    this.indexNumericValue3 = indexNumericValue3;
    }
    
	/**
	 * Gets the Index Date 1
	 * @return Date	Index Date 1
	 */
    public Date getIndexDate1() 
    {
	    return this.indexDate1;
    }
    
	/**
	 * Sets the Index Date 1
	 * @param indexDate1	Index Date 1
	 */
    public void setIndexDate1(Date indexDate1) 
    {
	    this.indexDate1 = indexDate1;
    }
    
	/**
	 * Gets the Index Date 2
	 * @return Date	Index Date 2
	 */
	public Date getIndexDate2() 
	{
	    return this.indexDate2;
	}
	
	/**
	 * Sets the Index Date 2
	 * @param indexDate2	Index Date 2
	 */
	public void setIndexDate2(Date indexDate2) 
	{
	    this.indexDate2 = indexDate2;
	}
    
	/**
	 * Gets the Index Date 3
	 * @return Date	Index Date 3
	 */
    public Date getIndexDate3() 
    {
	    return this.indexDate3;
    }
    
	/**
	 * Sets the Index Date 3
	 * @param indexDate3	Index Date 3
	 */
    public void setIndexDate3(Date indexDate3) 
    {
	    this.indexDate3 = indexDate3;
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
	 * Gets the Client Updated
	 * @return Date	Client Updated
	 */
    public Date getClientUpdated() 
    {
	    return this.clientUpdated;
    }
    
	/**
	 * Sets the Client Updated
	 * @param clientUpdated	Client Updated
	 */
    public void setClientUpdated(Date clientUpdated) 
    {
	    this.clientUpdated = clientUpdated;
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
	    // No other setter touches lastModified. It changes only when it is set explicitly.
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
