package fw.action.search;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
    Class Criterion is an element of a search filter.
    It compares a search field, identified by its ID or its backend ID,
    with a list of values according to its comparison type, and uses its
    operator type to be connected with other criteria.
**/

public class Criterion extends ACriterion implements Cloneable, Serializable
{
	/**	The Serializable classVersionID **/
	static final long serialVersionUID = 1L;
    /** Id of field to be compared with criterion value. **/
    private int  fieldID;
    
    /** Backend id of field to be compared with criterion value. **/
    private String fieldBID;
    
	/**A criterion finds records with a value that is after the compare value. **/
	public static final int AFTER 	= 7;

	/**A criterion finds records with a value that is before the compare value. **/
	public static final int BEFORE = 6;

	/**A criterion finds records with a value that lies between the two compare values. **/
	public static final int BETWEEN = 8;

	/**A criterion finds records with a value that is greater than the compare value. **/
	public static final int GREATER_THAN = 7;

	/**A criterion finds records with a value that is lesser than the compare value. **/
	public static final int LESS_THAN = 6;

	/**
	 * The comparison codes above share numbers: AFTER equals GREATER_THAN (7) and BEFORE equals
	 * LESS_THAN (6), so a stored comparison cannot tell them apart. BETWEEN is 8. They continue
	 * after ANY_OF (5) in ISearchCriterion.
	 */
	public final static String DYNAMIC_DATE_ADD		= "+@";
	
	public final static String DYNAMIC_DATE_SUBTRACT= "-@";
	
	public final static String DYNAMIC_TODAY 		= "@today";
	
	public final static String DYNAMIC_USER 		= "@user";
	
	public final static String DYNAMIC_USERID 		= "@userID";

	/** Constructor */
	public Criterion()
	{
	}

	/** Constructor for 1 value and values as String.
	    @param operator Operator type of this criterion (one of ISearchCriterion.OPERATOR_ ...)
	    @param fieldID ID of search field which is to be compared with the criterion value
	    @param comparison Comparison type of this criterion (one of ISearchCriterion.EQUAL, ...)
	    @see ISearchCriterion
	*/
	public Criterion( int operator, int fieldID, int comparison)
	{
		// Sets only the numeric field ID; the backend ID stays null.
		this.operator = operator;
		this.fieldID = fieldID;
		this.comparison = comparison;
	}

	/** Constructor for 1 value and values as String.
	    @param operator Operator type of this criterion (one of ISearchCriterion.OPERATOR_ ...)
	    @param fieldID Backend ID of search field which is to be compared with the criterion value
	    @param comparison Comparison type of this criterion (one of ISearchCriterion.EQUAL, ...)
	    @see ISearchCriterion
	*/
	public Criterion (int operator, String fieldID, int comparison)
    {
        // Sets only the backend ID; the numeric field ID stays 0.
        this.operator = operator;
        this.fieldBID = fieldID;
        this.comparison = comparison;
    }

	/** Constructor for aggregation of several criteria .
	    @param operator Operator type of this criterion (one of ISearchCriterion.OPERATOR_ ...)
	    @param fieldID ID of search field which is to be compared with the criterion value
	    @param comparison Comparison type of this criterion (one of ISearchCriterion.EQUAL, ...)
	    @param values List of String objects (i.e. entry in list ~ 1 criterion with 1 singular value)
	    @see ISearchCriterion
	*/
	public Criterion( int operator, int fieldID, int comparison, Vector values)
	{
		this.operator = operator;
		this.fieldID = fieldID;
		this.comparison = comparison;
		// Elements are copied into this criterion's own vector, so the caller's vector is not
		// kept. A null vector leaves the list empty.
		if (values != null)
    		for(int i=0; i<values.size(); i++)
    		{
    			this.values.addElement(values.elementAt(i));
    		}
	}

	/** Constructor for aggregation of several criteria .
	    @param operator Operator type of this criterion (one of ISearchCriterion.OPERATOR_ ...)
	    @param fieldID Backend ID of search field which is to be compared with the criterion value
	    @param comparison Comparison type of this criterion (one of ISearchCriterion.EQUAL, ...)
	    @param values List of String objects (i.e. entry in list ~ 1 criterion with 1 singular value)
	    @see ISearchCriterion
	*/
	public Criterion( int operator, String fieldID, int comparison, Vector values)
    {
        this.operator = operator;
        this.fieldBID = fieldID;
        this.comparison = comparison;
        if (values != null)
            for(int i=0; i<values.size(); i++)
            {
                this.values.addElement(values.elementAt(i));
            }
    }
	/**
	 * Creates a cloned object of this object and its members.
	 * 
	 * @return a cloned object of the criterion.
	 */
	public Object clone()
	{
		// Values are copied into a new vector, but the elements themselves are shared. fieldBID is
		// set afterwards because this constructor takes only the numeric ID.
		Criterion c = new Criterion(this.operator, this.fieldID, this.comparison, this.values);
		c.fieldBID = this.fieldBID;
		c.setAttributes(cloneAttributes());
		return c;
	}
	
	protected Vector cloneAttributes()
	{
		// Each map is cloned shallowly: the copy is a separate map that shares its keys and
		// values. Every entry must be a non-null HashMap.
		Vector attr = new Vector();
		if (this.attributes != null)
		{
			for(int i = 0; i < this.attributes.size(); i++)
			{
				HashMap map = (HashMap)this.attributes.get(i);
				attr.add(map.clone());
			}
		}
		return attr;
	}

	/** Sets FieldID of this criterion.
	    @param fieldID ID of field
	 **/
	public void setFieldID(int fieldID)
	{
		this.fieldID = fieldID;
	}

	/** Sets FieldBackendID of this criterion.
	    @param fieldID Backend ID of field
	 **/
	public void setFieldID(String fieldID)
    {
        // Although the name matches the int overload, this one sets the backend ID, not the
        // numeric field ID.
        this.fieldBID = fieldID;
    }
	
	/** Retrieves FieldID of this criterion.
	    @return FieldID
	 **/
	public int getFieldID()
	{
		return this.fieldID;
	}

	/** Retrieves FieldBackendID of this criterion.
	    @return Backend ID
	 **/
	public String getFieldBackendID()
	{
	    return this.fieldBID;
	}

}
