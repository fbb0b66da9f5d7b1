package fw.object.structure;

import fw.util.compat.VectorCompat;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * StructureObject for Search Items
 */
public class SearchItemSO extends StructureObject implements Serializable, Cloneable {
	/**
	 * One search criterion: a field ID, an operator code from the constants below, the operand
	 * strings, and per-value attribute maps kept at the same index as the value they describe.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Operator codes are unique across the text, date, list and number groups, so one int
	 * identifies the operator. EXISTS and DOES_NOT_EXIST appear in every group and take no value.
	 */
	public static final String ATTR_DATE_FORMAT = "SEARCH_DATE_FORMAT";
	public static final int TEXT_EQUAL = 0;
	public static final int TEXT_LIKE = 1;
	public static final int TEXT_NOT_EQUAL = 2;

	public static final int DATE_ON = 3;
	public static final int DATE_BETWEEN = 4;
	public static final int DATE_BEFORE = 5;
	public static final int DATE_AFTER = 6;

	public static final int EXISTS = 14;
	public static final int DOES_NOT_EXIST = 15;

	public static final int[] OPERATORS_DATE ={ DATE_ON, DATE_BETWEEN, DATE_BEFORE, DATE_AFTER,
		EXISTS,DOES_NOT_EXIST};

	public static final int LIST_EQUAL = 7;
	public static final int LIST_ANY_OF = 8;
	public static final int LIST_NOT_EQUAL = 9;
	public static final int[] OPERATORS_LIST ={ LIST_EQUAL, LIST_ANY_OF, LIST_NOT_EQUAL,
		 EXISTS,DOES_NOT_EXIST };

	public static final int NUMBER_EQUAL = 10;
	public static final int NUMBER_LESS_THAN = 11;
	public static final int NUMBER_NOT_EQUAL = 12;
	public static final int NUMBER_GREATER_THAN = 13;
	public static final int[] OPERATORS_NUMBER ={ NUMBER_EQUAL, NUMBER_LESS_THAN, NUMBER_NOT_EQUAL,
		NUMBER_GREATER_THAN,EXISTS,DOES_NOT_EXIST};



	private Vector values;
	public static final int[] OPERATORS_TEXT ={ TEXT_EQUAL, TEXT_LIKE, TEXT_NOT_EQUAL, EXISTS,DOES_NOT_EXIST};

	private int fieldID = -1;
	private int comparison;
	private List attributes;
	/**
	 * Constructor
	 */
	public SearchItemSO() {
		values = new VectorCompat();
		attributes = new Vector();
	}

	/**
	 * Constructor
	 * @param fieldID ID of the field belonging to the search itme
	 * @param comparison Comparison method to compare the values
	 * @param values Collection containing the values
	 */
	public SearchItemSO ( int fieldID, int comparison, Collection values) {
		this.fieldID = fieldID;
		this.comparison = comparison;
		// The values are copied into a new vector, so later changes to the passed collection do
		// not reach this item. The attributes field stays null until an attribute method first
		// needs it.
		this.values = new VectorCompat();
		if (values != null) {
			this.values.addAll(values);
		}
	}

	/**
	 * Getter for property fieldID.
	 * @return Value of property fieldID.
	 */
	public int getFieldID() {
		return this.fieldID;
	}

	/**
	 * Setter for property fieldID.
	 * @param fieldID New value of property fieldID.
	 */
	public void setFieldID(int fieldID) {
		this.fieldID = fieldID;
	}

	/**
	 * Getter for property comparison.
	 * @return Value of property comparison.
	 */
	public int getComparison() {
		return this.comparison;
	}

	/**
	 * Setter for property comparison.
	 * @param comparison New value of property comparison.
	 */
	public void setComparison(int comparison) {
		this.comparison = comparison;
	}

	/**
	 * Getter for property values.
	 * @return Value of property values.
	 */
	public Vector getValues() {
		if (values ==null) values = new VectorCompat();
		return this.values;
	}
	public int getValuesCount(){
		return values == null ? 0 : values.size();
	}

	public Iterator values(){ return getValues().iterator();}

	/**
	 * Setter for property values.
	 * @param values New value of property values.
	 */
	public void setValues(Collection values) {
		this.values = new VectorCompat(values);
	}

	public String getValueAt(int idx){
		String value = null;
		// An index past the end, or a null element, yields "" rather than null, so callers need no
		// null check.
		if(values != null && values.size() > idx){
			// Elements must be Strings; anything else fails this cast.
			value = (String)getValues().get(idx);
		}
		if(value == null) {
			value = "";
		}
		return value;
	}
	
	public void setValueAt(int ndx, String value){
		// Replaces the value when ndx is in range. Otherwise it inserts at ndx, which only works
		// when ndx equals the count (an append); a larger index throws from Vector.add.
		if(getValuesCount() > ndx){
			getValues().set(ndx,value);
		}else{
			getValues().add(ndx,value);
		}
	}

	public void addValue(String value){
		getValues().add(value);
	}

	/**
	 * removes a value at the specified index
	 * @param ndx - index of value to remove
	 */
	public void removeValueAt(int ndx){
		if (values != null && values.size() > ndx) {
			getValues().removeElementAt(ndx);
		}
	}

	public void removeAllValues() {
		if (values != null) {
			values.removeAllElements();
		}
	}

	/**
	 * @return Arbitrary String
	 */
	public String toString() {
		return "Search Item";
	}

	/**
	 * @return Clone of SearchItemSO
	 */
	public Object clone() {
		// The clone gets its own values vector, but attribute maps are not carried over;
		// SearchesSO.clone copies them with cloneAttributes.
		return new SearchItemSO(getFieldID(), getComparison(), getValues());
	}

	/**
	 * Checks if the value with valueIndex is empty
	 * @param valueIndex Index of the value to check
	 * @return True if the value is empty - False otherwise
	 */
	public boolean isValueEmpty(int valueIndex) {
		String value = getValueAt(valueIndex);
		return (value == null || value.length()==0);
	}

	/**
	* Sets the value of an attribute for a value stored
	* in this SearchItem
	*  @param valueIndex index of the value targeted for the attribute
	*  @param name name of the attribute
	*  @param value value of the attribute or null to remove it
	*/
	public void setValueAttribute(int valueIndex, String name, String value) {
		Map map = getAttributesMap(valueIndex, true);
		if (map != null) {
			if (value == null) {
				map.remove(name);
			} else {
				map.put(name, value);
			}
		}
	}

	/** returns the Map containing the attributes for a value
	*  @param valueIndex index of the value we wish to reference
	*  @param force not used; the Map is always created
	*/
	protected Map getAttributesMap(int valueIndex, boolean force) {
		// check if  attributes has been initialized
		if (attributes == null) {
			attributes = new Vector();
		}
		// if we need to add values until the one of
		// interest is reached
		if (attributes.size() <= valueIndex) {
			for (int i = attributes.size(); i <= valueIndex; i++) {
				attributes.add(new HashMap());
			}
		}
		// Every element must be a HashMap, including those installed by setValueAttributes.
		return (HashMap) attributes.get(valueIndex);
	}

	/** returns the value of an attribute or null if not defined
	*  @param valueIndex index of the value targeted for the attribute
	*  @param key name of the attribute
	*  @return the value of the attribute or null if not defined
	*/
	public String getValueAttribute(int valueIndex, String key) {
		Map map = getAttributesMap(valueIndex, false);
		return (map == null) ? null : (String) map.get(key);
	}

	/** sets the attributes Vector, which holds Map objects
	*/
	public void setValueAttributes(Vector value) {
		if (value == null) {
			attributes = new Vector();
		} else {
			// Stored by reference, not copied.
			attributes = value;
		}
	}
	public List getValueAttributes(){
		// Null for an item built with the three-argument constructor until an attribute method has
		// run.
		return attributes;
	}
	public Vector cloneAttributes(){
		Vector attr = new Vector();
		if(attributes != null){
			for(int i=0;i<attributes.size();i++){
				// Each map is shallow-copied, so adding or removing attributes on the copy leaves
				// the original alone.
				HashMap h = (HashMap)attributes.get(i);
				attr.add(h.clone());
			}
		}
		return attr;
	}
}
