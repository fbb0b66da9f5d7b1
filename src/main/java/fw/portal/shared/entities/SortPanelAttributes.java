package fw.portal.shared.entities;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This class stores the attributes of sort panel.<br>
 * <b>title: </b> SortPanelAttributes.java<br>
 * <b>description: </b><br> 
 * 	Sort panel is used for storing sort/filter criteria.<br>
 * 	It is a part of <code> ViewAttributes </code> class.<br>
 * 	<br>
 * 	<b>Method name</b>			<b>[u|c]</b>	<b>Description</b>				<br> 
 * 	<code> isSortCriteriaApplied()</code> 	u<code> 	Returns			
 * 			whether sort/filter criteria are applied or not.</code><br>
 * 	<code> getSortParameterList()  		</code>	u<code>  Returns
 * 			list of <code> SortParameter </code> objects, which
 * 			hold parameters of each sort/filter criterion. </code><br>
 */
public class SortPanelAttributes implements Serializable {

	private boolean _isSortCriteriaApplied;
	private List _sortParameterList = new Vector();

	public SortPanelAttributes() {
		super();
	}
	
	/**
	 * Use this method for getting the flag, which informs
	 * 		whether sort/filter criteria are applied or not.
	 * @return true, if sort criteria are applied.
	 */
	public boolean isSortCriteriaApplied() {
		return _isSortCriteriaApplied;
	}
	
	
	/**
	 * Sets the flag, which informs whether sort/filter 
	 * 		criteria are applied or not.
	 * 
	 * @param isSortCriteriaApplied
	 * 		sort/filter criteria is applied indicator.
	 * 		true, if criteria are applied.
	 * 
	 */
	public void setIsSortCriteriaApplied(final boolean isSortCriteriaApplied) {
		this._isSortCriteriaApplied = isSortCriteriaApplied;
	}


	/**
	 * Applied sort criteria
	 * @return list of specific sort criteria
	 */
	public List getSortParameterList() {
		return _sortParameterList;
	}

}
