package fw.object.structure;

import fw.util.compat.VectorCompat;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/** SearchesSO.java
 *  StructureObject for Searches 
*/
public class SearchesSO extends StructureObject implements Serializable, Cloneable{
	static final long serialVersionUID = 1L;

	 // dynamic values
    public static final String DYNAMIC_TODAY = "@today";
    public static final String DYNAMIC_DATE_ADD = "+@";
    public static final String DYNAMIC_DATE_SUBTRACT = "-@";
    public static final String DYNAMIC_USER = "@user";
    public static final String DYNAMIC_USERID = "@userID";

	/**
	 * Search items are linked by operators placed between them, so n items go with n-1 operators.
	 * The two lists are separate, and none of the item methods adjust the operator list.
	 */
	private Vector recordNumbers;
	private int searchID;
	private String searchName;
	private int sortOrder;
	private Vector searchItems;
	private Vector sortFields;
	private Vector fieldSortOrders;
	private Vector operators;
	private int action;
	private boolean allowActionModification = false;
	private boolean allowCriteriaAddition = false;
	private boolean allowSortingModification = false;

	/**
	 * ACTION_NONE is not part of ACTIONS.
	 */
	public static final int ACTION_NONE = -1; // use to indicate that the reader just accessed the search; no condition modification
	public static final int ACTION_NEW = 0;
	public static final int ACTION_APPEND = 1;
	public static final int ACTION_APPEND_ALL = 3;
	public static final int ACTION_SUB = 2;

	/**
	 * Listed out of numeric order (APPEND_ALL is 3, SUB is 2), so never index this array by an
	 * action code.
	 */
	public static final int[] ACTIONS = new int[] {
		ACTION_NEW,
		ACTION_APPEND,
		ACTION_APPEND_ALL,
		ACTION_SUB
	};


	/**
	 * OPERATOR_NONE has the same value, -1, that getOperatorAt returns for a missing or
	 * non-Integer entry.
	 */
	public static final int OPERATOR_NONE = -1;
	public static final int OPERATOR_AND = 0;
	public static final int OPERATOR_OR  = 1;

	/**
	 * getFieldSortOrderAt returns -1 for a missing entry, which matches neither direction.
	 */
	public static final int FIELD_SORT_ASCENDING = 0;
	public static final int FIELD_SORT_DESCENDING = 1;

	public static final String RECORD_NUMBERS_SEPARATOR =  ",";

	/**
	 * Constructor
	 */
	public SearchesSO() {
		// Unlike the other constructors, this one adds no placeholder item. The action stays 0,
		// the same as ACTION_NEW.
		recordNumbers = new VectorCompat();
        searchItems = new VectorCompat();
        sortFields = new VectorCompat();
        fieldSortOrders = new VectorCompat();
        operators = new VectorCompat();
	}

	/**
	 * Constructor
	 * @param searchID int Id of the search
	 * @param searchName String Name of a search
	 * @param sortOrder int Index of the column that is used for sorting the search result
	 */
	public SearchesSO(int searchID, String searchName, int sortOrder) {
		this.searchID = searchID;
		this.searchName = searchName;
		this.sortOrder = sortOrder;
		this.action = ACTION_NEW;
		recordNumbers = new VectorCompat();
        searchItems = new VectorCompat();
        sortFields = new VectorCompat();
        fieldSortOrders = new VectorCompat();
        operators = new VectorCompat();

		// Starts the search with one blank criterion (field -1, comparison -1).
		// hasUnspecifiedValues reports true for it because its first value is empty.
		SearchItemSO itemSO = new SearchItemSO(-1, -1, null);
		searchItems.add(itemSO);
	}

	/**
	 * Constructor
	 * @param searchID int Id of the search
	 * @param searchName String Name of a search
	 * @param recordNumbers Collection of SearchRecordNumSO values
	 * @param sortFields Collection of Integer field Ids
	 * @param sortOrder int Index of the column that is used for sorting the search result
	 * @param action ACTION_NEW, ACTION_APPEND, ACTION_SUB
	 * @param searchItems Collection of SearchItemSO values
	 * @param operators Collection of Integer operators linking the SearchItems
	 *                  placed between the searchItems
	 */
	public SearchesSO(int searchID, String searchName, Collection recordNumbers,
		int action, Collection searchItems, Collection sortFields,
		Collection fieldSortOrders, Collection operators, int sortOrder) {
		this.searchID = searchID;
		this.searchName = searchName;
		this.recordNumbers = new VectorCompat(recordNumbers);
		this.action = action;
		this.searchItems = new VectorCompat(searchItems);
		this.sortFields = new VectorCompat(sortFields);
		this.fieldSortOrders = new VectorCompat(fieldSortOrders);
		this.operators = new VectorCompat(operators);
		this.sortOrder = sortOrder;

		SearchItemSO itemSO = new SearchItemSO(-1, -1, null);
		searchItems.add(itemSO);
	}


	/**
	 * Getter for property searchID.
	 * @return Value of property searchID.
	 */
	public int getSearchID() {
		return this.searchID;
	}

	/**
	 * Setter for property searchID.
	 * @param searchID New value of property searchID.
	 */
	public void setSearchID(int searchID) {
		this.searchID = searchID;
	}

	/**
	 * Getter for property searchName.
	 * @return Value of property searchName.
	 */
	public String getSearchName() {
		return this.searchName;
	}

	/**
	 * Setter for property searchName.
	 * @param searchName New value of property searchName.
	 */
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	/**
	 * Getter for property recordNumbers.
	 * @return Value of property recordNumbers.
	 */
	public Vector getRecordNumbers() {
		if (recordNumbers == null) {
			 recordNumbers = new VectorCompat();
		}
		return this.recordNumbers;
	}

	/**
	 * Setter for property recordNumbers.
	 * @param recordNumbers New value of property recordNumbers.
	 */
	public void setRecordNumbers(Collection recordNumbers) {
		this.recordNumbers = new VectorCompat(recordNumbers);
	}

	/**
	 * Returns the record number at specified index
	 * @param ndx - 0 based index
	 */
	public SearchRecordNumSO getRecordNumberAt(int ndx){
		// An index at or past the end yields null.
		return recordNumbers == null || recordNumbers.size() <= ndx ? null : (SearchRecordNumSO)recordNumbers.get(ndx);
	}
	/**
	* @return number of record numbers
	*/
	public int getRecordNumberCount() {
		return recordNumbers == null ? 0 : recordNumbers.size();
	}
	
	/**
	* Sets new record number at specified index, or appends it if the index is past the end
	* @param idx - 0 based index
	* @param value - new record number
	*/
	public void setRecordNumberAt(int idx, SearchRecordNumSO value){
		// Past the end, the value is appended rather than placed at idx: with 2 entries, idx 5
		// puts it at index 2. setSearchItemAt, setSortFieldAt, setFieldSortOrderAt and
		// setOperatorAt behave the same way.
		if(getRecordNumberCount() > idx){
			getRecordNumbers().set(idx, value);
		}else{
			getRecordNumbers().add(value);
		}
	}
	
	/**
	* Adds new record number.
	* @param value - new record number
	*/
	public void addRecordNumber(SearchRecordNumSO value){
		getRecordNumbers().add(value);
	}
	/**
	* Removes the record number at specified index
	* @param idx - index of record number to remove
	*/
	public void removeRecordNumberAt(int idx){
		if (recordNumbers != null && recordNumbers.size() > idx) {
			getRecordNumbers().removeElementAt(idx);
		}
	}

	/**
	* Removes all record numbers
	*/
	public void removeAllRecordNumbers() {
		if (recordNumbers != null) {
			recordNumbers.removeAllElements();
		}
	}


	/**
	 * Getter for property action.
	 * @return Value of property action.
	 */
	public int getAction() {
		return this.action;
	}

	/**
	 * Setter for property action.
	 * @param action New value of property action.
	 */
	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * Getter for property sortOrder.
	 * @return Value of property sortOrder.
	 */
	public int getSortOrder() {
		return this.sortOrder;
	}

	/**
	 * Setter for property sortOrder.
	 * @param sortOrder New value of property sortOrder.
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Getter for property SearchItems.
	 * @return Value of property SearchItems.
	 */
	public Vector getSearchItems() {
		if (searchItems == null) {
			 searchItems = new VectorCompat();
		}
		return this.searchItems;
	}

public Iterator searchItems(){ return getSearchItems().iterator();}
	/**
	 * Setter for property SearchItems.
	 * @param searchItems New value of property SearchItems.
	 */
	public void setSearchItems(Collection searchItems) {
		this.searchItems = new VectorCompat(searchItems);
	}

	/**
	 * Returns the search item at specified index
	 * @param ndx - 0 based index
	 */
	public SearchItemSO getSearchItemAt(int ndx){
		// Creates the empty vector if needed, unlike the count methods.
		return getSearchItems().size() <= ndx ? null : (SearchItemSO)getSearchItems().get(ndx);
	}
	/**
	* @return number of search items
	*/
	public int getSearchItemCount() {
		return searchItems == null ? 0 : searchItems.size();
	}

	/**
	* Sets new search item at specified index, or appends it if the index is past the end
	* @param idx - 0 based index
	* @param value - new search item
	*/
	public void setSearchItemAt(int idx, SearchItemSO value){
		if(getSearchItemCount() > idx){
			getSearchItems().set(idx, value);
		}else{
			getSearchItems().add(value);
		}
	}

	/**
	* Adds new search item.
	* @param value - new search item
	*/
	public void addSearchItem(SearchItemSO value){
		getSearchItems().add(value);
	}
	/**
	 * Inserts before idx and shifts later items up; past the end it appends. The operator list is
	 * not shifted, so it must be updated separately to keep each operator between the right pair
	 * of items.
	 */
	public void addSearchItemAt(int idx,SearchItemSO value){
		if(getSearchItemCount() > idx){
			getSearchItems().add(idx,value);
		}else{
			getSearchItems().add(value);
		}
	}
	/**
	* Removes the search item at specified index
	* @param idx - index of search item to remove
	*/
	public void removeSearchItemAt(int idx){
		// Removing an item leaves the operators untouched; the matching operator has to be removed
		// separately.
		if (searchItems != null && searchItems.size() > idx) {
			getSearchItems().removeElementAt(idx);
		}
	}

	/**
	* Removes all search items
	*/
	public void removeAllSearchItems() {
		if (searchItems != null) {
			searchItems.removeAllElements();
		}
	}

	/**
	 * Getter for property sortFields.
	 * @return Value of property sortFields.
	 */
	public Vector getSortFields() {
		if (sortFields == null) {
			 sortFields = new VectorCompat();
		}
		return this.sortFields;
	}

	/**
	 * Setter for property sortFields.
	 * @param sortFields New value of property sortFields.
	 */
	public void setSortFields(Collection sortFields) {
		this.sortFields = new VectorCompat(sortFields);
	}
	public int getSortFieldCount() {
		return sortFields == null ? 0 : sortFields.size();
	}
	public void removeSortFields() {
		if (sortFields != null) {
			sortFields.removeAllElements();
		}
	}
	/**
	 * A missing index and a non-Integer element, which setSortFields can install, both read as -1.
	 */
	public int getSortFieldAt(int idx) {
		if (sortFields != null && sortFields.size() > idx) {
			Object i = sortFields.get(idx);
			if (i instanceof Integer) {
				return ((Integer)i).intValue();
			}
		}
		return -1;
	}

	/**
	* Sets new sort field at specified index, or appends it if the index is past the end
	* @param idx - 0 based index
	* @param value - new sort field
	*/
	public void setSortFieldAt(int idx, int value){
		if(getSortFieldCount() > idx){
			getSortFields().set(idx, new Integer(value));
		}else{
			getSortFields().add(new Integer(value));
		}
	}

	/**
	* Adds new sort field.
	* @param value - new sort field
	*/
	public void addSortField(int value){
		getSortFields().add(new Integer(value));
	}
	/**
	* Removes the sort field at specified index
	* @param idx - index of sort field to remove
	*/
	public void removeSortFieldAt(int idx){
		if (sortFields != null && sortFields.size() > idx) {
			getSortFields().removeElementAt(idx);
		}
	}

	/**
	 * Getter for property fieldSortOrders.
	 * @return Value of property fieldSortOrders.
	 */
	public Vector getFieldSortOrders() {
		if (fieldSortOrders == null) {
			fieldSortOrders = new VectorCompat();
		}
		return this.fieldSortOrders;
	}
	public int getFieldSortOrdersCount() {
		return fieldSortOrders == null ? 0 : fieldSortOrders.size();
	}

	/**
	 * Setter for property fieldSortOrders.
	 * @param fieldSortOrders New value of property fieldSortOrders.
	 */
	public void setFieldSortOrders(Collection fieldSortOrders) {
		this.fieldSortOrders = new VectorCompat(fieldSortOrders);
	}
	public int getFieldSortOrderAt(int idx) {
		if (fieldSortOrders != null && fieldSortOrders.size() > idx) {
			Object i = fieldSortOrders.get(idx);
			if (i instanceof Integer) {
				return ((Integer)i).intValue();
			}
		}
		return -1;
	}
	/**
	* Sets new field sort order at specified index, or appends it if the index is past the end
	* @param idx - 0 based index
	* @param value - new field sort order
	*/
	public void setFieldSortOrderAt(int idx, int value){
		if(getFieldSortOrdersCount() > idx){
			getFieldSortOrders().set(idx, new Integer(value));
		}else{
			getFieldSortOrders().add(new Integer(value));
		}
	}
	/**
	* Adds new field sort order.
	* @param value - new field sort order
	*/
	public void addFieldSortOrder(int value){
		getFieldSortOrders().add(new Integer(value));
	}
	/**
	* Removes the field sort order at specified index
	* @param idx - index of field sort order to remove
	*/
	public void removeFieldSortOrderAt(int idx){
		if (fieldSortOrders != null && fieldSortOrders.size() > idx) {
			getFieldSortOrders().removeElementAt(idx);
		}
	}

	/**
	* Removes all field sort orders
	*/
	public void removeFieldSortOrders() {
		if (fieldSortOrders != null) {
			fieldSortOrders.removeAllElements();
		}
	}

	/**
	 * Getter for property operators.
	 * @return Value of property operators.
	 */
	public Vector getOperators() {
		if (operators == null) {
			operators = new VectorCompat();
		}
		return this.operators;
	}
	public int getOperatorsCount() {
		return operators == null ? 0 : operators.size();
	}

public Iterator operators(){ return getOperators().iterator();}
	/**
	 * Setter for property operators.
	 * @param operators New value of property operators.
	 */
	public void setOperators(Collection operators) {
		this.operators = new VectorCompat(operators);
	}

	public int getOperatorAt(int idx) {
		if (operators != null && operators.size() > idx) {
			Object i = operators.get(idx);
			if (i instanceof Integer) {
				return ((Integer)i).intValue();
			}
		}
		return -1;
	}

	/**
	* Sets new operator at specified index, or appends it if the index is past the end
	* @param idx - 0 based index
	* @param value - new operator
	*/
	public void setOperatorAt(int idx, int value){
		if(getOperatorsCount() > idx){
			getOperators().set(idx, new Integer(value));
		}else{
			getOperators().add(new Integer(value));
		}
	}

	/**
	* Adds new operator.
	* @param value - new operator
	*/
	public void addOperator(int value){
		getOperators().add(new Integer(value));
	}
	/**
	 * Follows the same insert-or-append rule as addSearchItemAt.
	 */
	public void addOperatorAt(int idx, int value){
		if(getOperators().size() > idx){
			getOperators().add(idx, new Integer(value));
		}else{
			getOperators().add(new Integer(value));
		}
	}
	/**
	* Removes the operator at specified index
	* @param idx - index of operator to remove
	*/
	public void removeOperatorAt(int idx){
		if (operators != null && operators.size() > idx) {
			operators.removeElementAt(idx);
		}
	}

	public void removeAllOperators() {
		if (operators != null) {
			operators.removeAllElements();
		}
	}

	public String toString() {
		// May return null when no name was set.
		return searchName;
	}

	/**
	 * Checks if the SearchesSO has empty values
	 * @param searchSO Searches StructureObject
	 * @return True if the SearchesSO contains unspecified values
	 */

	static public boolean hasUnspecifiedValues(SearchesSO searchSO) {
		// Precondition: searchSO is non-null and holds no null items. A search with neither items
		// nor record numbers counts as unspecified. Record numbers with no items count as
		// specified.
		boolean unspecifiedValue = false;

		if (searchSO.getSearchItemCount() == 0 && searchSO.getRecordNumberCount() == 0) {
			unspecifiedValue = true;
		}

		// Stops at the first unspecified item. The flag is never reset to false once set, because
		// the loop only runs while it is false.
		for (int i = 0; unspecifiedValue == false &&  i < searchSO.getSearchItemCount(); i++) {
			SearchItemSO searchItemSO = searchSO.getSearchItemAt(i);

			//check if we have a DATE_BETWEEN comparison
			if (searchItemSO.getComparison() == SearchItemSO.DATE_BETWEEN) {
				if (searchItemSO.isValueEmpty(0) == true || searchItemSO.isValueEmpty(1) == true) {
					unspecifiedValue = true;
				} else {
					unspecifiedValue = false;
				}
			} else if (searchItemSO.getComparison() == SearchItemSO.EXISTS ||
				 searchItemSO.getComparison() == SearchItemSO.DOES_NOT_EXIST) {
				// these comparisons need no value
			} else {
				// Every other operator, including -1 on a blank item, needs a non-empty first
				// value.
				unspecifiedValue = searchItemSO.isValueEmpty(0);
			}
		}
		return unspecifiedValue;
	}

	public Object clone(){
		// This constructor seeds a blank item, which is removed below before the copied items are
		// added.
		SearchesSO s = new SearchesSO( getSearchID(), getSearchName(), getSortOrder());
		s.setAction(getAction());
		// Each setter copies into a new vector, so the clone's lists are independent of this
		// object's.
		s.setOperators(getOperators());
		s.setSortFields(getSortFields());
		s.setFieldSortOrders(getFieldSortOrders());
		s.setSortOrder(getSortOrder());
		Vector nums = getRecordNumbers();
		for(int i =0; nums != null && i<nums.size();i++){
			SearchRecordNumSO o = (SearchRecordNumSO)nums.get(i);
			// SearchRecordNumSO.clone keeps only the string form of each range, so the clone's
			// numeric getters return 0.
			s.addRecordNumber((SearchRecordNumSO) o.clone());
		}
		// This must run after the constructor and before the items are copied; otherwise the clone
		// would keep the blank placeholder as an extra first item.
		s.removeAllSearchItems();
		Vector searchItems = getSearchItems();
		for(int i=0;searchItems != null && i < searchItems.size();i++){
			SearchItemSO o = (SearchItemSO) searchItems.get(i);
			SearchItemSO si = (SearchItemSO)o.clone();
			// SearchItemSO.clone drops the attribute maps, so they are copied here, each map
			// shallow-copied.
			si.setValueAttributes(o.cloneAttributes());
			s.addSearchItem(si);
		}
		s.setAllowActionModification(allowActionModification);
		s.setAllowCriteriaAddition(allowCriteriaAddition);
		s.setAllowSortingModification(allowSortingModification);
		return (Object) s;
	}
	public void setAllowActionModification(boolean value) {
		allowActionModification = value;
	}

	public boolean isAllowActionModification() {
		return allowActionModification;
	}

	public void setAllowCriteriaAddition(boolean value) {
		allowCriteriaAddition = value;
	}

	public boolean isAllowCriteriaAddition() {
		return allowCriteriaAddition;
	}

	public void setAllowSortingModification(boolean value) {
		allowSortingModification = value;
	}

	public boolean isAllowSortingModification() {
		return allowSortingModification;
	}
}
