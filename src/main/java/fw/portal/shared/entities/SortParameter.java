package fw.portal.shared.entities;

import java.io.Serializable;

/**
 * This class stores sort/filter parameters.<br>
 * <b>title: </b> SortParameter.java<br>
 * <b>description: </b><br>
 * 	This class is a part of sort panel attributes.<br>
 * 	Sort panel allows to sort/filter view items by any item's field values.<br>
 * 	<br>
 * 	<b>Method name</b>		<b>[u|c]</b>	<b>Description</b><br> 
 * 	<code> getSortField() </code>	u<code>	
 * 			Returns field, by which items are sorted. <br> 
 * 			</code><br>
 *  <code> setSortField(value) </code> c<code> 	
 * 			Sets field, by which items are sorted.	</code><br>
 *  <code> getSortType() </code>	u<code> 
 * 			Returns type of sort/filter. </code><br>
 *  <code> setSortType(value) </code> c<code> 
 * 			Sets type of sort/filter. </code><br>
 */
public class SortParameter implements Serializable {

	private String _sortField;
	private String _sortType;
	

	public SortParameter() {
		super();
	}
	
	public SortParameter(final String sortField, final String sortType) {
		super();
		
		this._sortField = sortField;
		this._sortType = sortType;
	}
	
	
	/**
	 * Use this method for getting field, by which items should be sorted/filtered.
	 * @return field name, by which items should be sorted/filtered
	 */
	public String getSortField() {
		return _sortField;
	}


	/**
	 * Use this method for setting field, by which items should be sorted/filtered.
	 * @param sortField field, by which items should be sorted/filtered
	 */
	public void setSortField(String sortField) {
		this._sortField = sortField;
	}


	/**
	 * Use this method for getting type of sort/filter.
	 * @return parameter's sort/filter type
	 */
	public String getSortType() {
		return _sortType;
	}


	/**
	 * Use this method for setting type of sort/filter.
	 * @param sortType	type of sort/filter
	 */
	public void setSortType(String sortType) {
		this._sortType = sortType;
	}

}
