package fw.action.search;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The ACriterion is a base class for all Criterion classes
 * that provide Attributes.
 */
class ACriterion implements ISearchCriterion, Serializable
{
	/** The Serializable classVersionID */
	static final long serialVersionUID = 1L;
	/** Comparison type for values of this criterion (ISearchCriterion.EQUAL, etc.)
	    These values are defined in ISearchCriterion. */
	protected int  comparison;

	/** Operator type for connecting this criterion to other criteria.
	    (AND, OR) These values are defined in ISearchCriterion. */
	protected int  operator;

	/** List of values of this criterion */
	protected Vector values;
	
	/** Stores values' attributes (one map per value).  */
	protected List attributes;

	/** Constructor */
	public ACriterion()
	{
	    // Values and attribute maps are two parallel lists addressed by the same index, but each
	    // list is sized on its own.
	    values = new Vector();
		attributes = new Vector();
	}

	/** Sets operator type of this criterion.
	    @param operator Operator type for connecting with other criteria (one of ISearchCriterion.OPERATOR_ ...)
	    @see ISearchCriterion
	*/
	public void setOperator( int operator)
	{
	    this.operator = operator;
	}

	/** Sets comparison type of this criterion.
	    @param comparison Comparison type for this criterion (one of ISearchCriterion.EQUAL, etc.)
	    @see ISearchCriterion
	*/
	public void setComparison( int comparison)
	{
	    this.comparison = comparison;
	}
	/** Assigns values of this criterion.
	    @param values List of values of this criterion
	    @see ISearchCriterion
	 **/
	public void setValues( Vector values)
	{
	    // Stores the caller's vector itself, so later changes made by either side are shared.
	    this.values = values;
	}

	/** Retrieves operator type of this criterion.
	    @see ISearchCriterion
	    @return Operator type
	 **/
	public int getOperator()
	{
	    return this.operator;
	}

	/** Retrieves comparison type of this criterion.
	    @see ISearchCriterion
	    @return Comparison type
	 **/
	public int getComparison()
	{
	    return comparison;
	}

	/** Retrieves values of this criterion.
	    @see ISearchCriterion
	    @return List of values
	 **/
	public Vector getValues()
	{
	    return this.values;
	}

	/**
	 * Returns number of entries in content respectively in values.
	 * @return number of entries in content respectively in values
	 */
	public int getValuesSize()
	{
	    return this.values.size();
	}

	/**
	 * Returns one of this list value.
	 * 
	 * @param index
	 *            the index of the value.
	 * @return the value at the given index.
	 */
	public String getValue(int index)
	{
		// Elements must be Strings; any other type fails the cast.
		return (String)this.values.elementAt(index);
	}

	/**
	 * Checks whether a value is empty.
	 * 
	 * @param index the index of the value.
	 * @return true if the value is empty respectively the value is null.
	 */
	public boolean isValueEmpty(int index)
	{
		String value = getValue(index);
		return (value == null || value.length() == 0);
	}

	/**
	 * Sets the new value at the given position.
	 * 
	 * @param index the position where the value is to be set.
	 * @param value the new value.
	 */
	public void setValueAt(int index, String value)
	{
	    // Writing past the end pads with nulls. For example, size 2 and index 4 give size 5 with
	    // nulls at 2 and 3, and isValueEmpty reports those nulls as empty.
	    if (this.values.size() <= index)
	        this.values.setSize(index + 1);
		this.values.setElementAt(value, index);
	}

	/**
	 * Adds a new value at the end of the list.
	 * 
	 * @param value the new list value.
	 */
	public void addValue(String value)
	{
	    this.values.addElement(value);
	}

	/**
	 * Delete the value at the given position.
	 * 
	 * @param index the position of the value to be removed.
	 */
	public void removeValueAt(int index)
	{
	    // An index at or past the end is ignored. The attribute map at the same index, if any,
	    // is removed too, so later maps stay aligned with their values.
	    if (this.values.size() > index)
	    {
	        this.values.removeElementAt(index);
	        if (this.attributes.size() > index)
	            this.attributes.remove(index);
	    }
	}

	/**
	 * Removes all values within the list.
	 */
	public void removeAllValues()
	{
	    this.values.removeAllElements();
	    this.attributes.clear();
	}
	
	/** Sets an attribute for one of the criteria values.
	    @param valueIndex Index of the value
	    @param attrName The attribute's name
	    @param attrValue The attribute's new value
	 **/
	public void setValueAttribute( int valueIndex, String attrName, String attrValue)
	{
		Map map = getAttributesMap(valueIndex, true);
		if (map != null)
		{
			// A null attribute value removes the key instead of storing null.
			if (attrValue == null)
				map.remove(attrName);
			else
				map.put(attrName, attrValue);
		}
	}
	
	/**
	 * Returns the attributes map for a given value. Missing maps up to the given index are created.
	 * @param valueIndex value index of the map in the attributes list
	 * @param add true if the map is to be created, if it is not existing
	 * @return the attribute map for the given value index
	 */
	protected Map getAttributesMap(int valueIndex, boolean add)
	{
		// Missing maps are appended for reads as well as writes. For example, size 1 and index 3
		// add maps at 1, 2 and 3.
		if (this.attributes.size() <= valueIndex)
		{
			for (int i = this.attributes.size(); i <= valueIndex; i++)
				this.attributes.add( new HashMap());
		}
		// Entries must be HashMap instances; a list given to setAttributes that holds other Map
		// types fails here.
		return (HashMap)this.attributes.get(valueIndex);
	}

	/** Retrieves an attribute of one of the criteria values.
	    @param valueIndex Index of the value
	    @param attrName The attribute's name
	    @return The attribute's value or null if unknown
	 **/
	public String getValueAttribute( int valueIndex, String attrName)
	{
		Map map = getAttributesMap(valueIndex, false);
		return (map == null) ? null : (String)map.get(attrName);
	}

	/** 
	 * Sets the attribute maps for all values of this criterion.
	 * @param attributes New list of attribute maps
	 */
	public void setAttributes( List attributes)
	{
		// Null is replaced by an empty list so that later index lookups have a list to work on.
		if (attributes == null)
			this.attributes = new Vector();
		else
			this.attributes = attributes;
	}
}
