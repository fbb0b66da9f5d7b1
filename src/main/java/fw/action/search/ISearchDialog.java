package fw.action.search;

import fw.action.visual.Size;

/**
 * Denotes a dialog that collects search criteria.
 */
public interface ISearchDialog
{
	/** Shows the dialog with the currently assigned search filter instantly */
	public void show( ISearchEngineListener searchEngineListener);

	/** Shows the dialog with the currently assigned search filter
	    @param searchOnOk Specifies whether a search is started when the 'OK' button is pressed (true)
	           or not (false)
	 **/
	public void show( boolean searchOnOk, ISearchEngineListener searchEngineListener);
	
	/** Retrieves the search filter when user confirmed search filter dialog.
	    @return Search filter that is assigned to search dialog
	 **/
	public Search getSearch();
	
	/** Assigns search filter to this dialog
	    @param filter Contains search filter which is to be shown by the dialog
	**/
	
	public void setSearch( Search filter);
	
	/** Can be queried to determine whether a search has to be carried out or not.
	    @return Specifies whether search has to be started (true)
	    or not (false)
	**/
	public boolean isSearchOnOk();
	
	/** Determines whether a search has to be carried out or not.
	    @param value true - search has to  be started. false - otherwise
	**/
	public void  setSearchOnOk( boolean value);
	/**
	 * Size here is the framework's own Size type, while IServerSearchDialog uses
	 * java.awt.Dimension, so the two dialogs' sizes are not interchangeable.
	 */
	public Size getSize();
	public void setSize(Size size);
}
