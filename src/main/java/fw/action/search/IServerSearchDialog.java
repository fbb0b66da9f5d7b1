package fw.action.search;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/**
 * Defines a dialog for running asynchronius searches on Servers.  
 */
public interface IServerSearchDialog
{
	/**
	 * Sets the list of available users for the defined search.  
	 * 
	 * @param availableUsers a list with <link>AvailableServerSearchUser</links> objects.
	 */
	public void setAvailableUsers(Vector availableUsers);
	
	/**
	 * Returns the list of <link>AvailableServerSearchUser</links> objects
	 * which are set for this dialog.
	 * 
	 * @return a list with <link>AvailableServerSearchUser</links> objects.
	 */
	public Vector getAvailableUsers();
	
	/**
	 * Gets the <link>IServerSearchListener</links> which gets informations about the current searched objects.
	 * 
	 * @return the current <link>IServerSearchListener</links>.
	 */
	public IServerSearchListener getSearchListener();
	
	/**
	 * Sets the <link>IServerSearchListener</links> which gets informations about the current searched objects.
	 * 
	 * @param searchListener
	 *            the <link>IServerSearchListener</links> to set.
	 */
	public void setSearchListener(IServerSearchListener searchListener);
	
	/**
	 * Sets a <link>ServerSearch</links> for this dialog. 
	 * 
	 * @param serverSearch the server search data.
	 */
	public void setSearch( ServerSearch serverSearch);
	
	/**
	 * Gets the <link>ServerSearch</links> which is current set for this dialog.
	 * 
	 * @return the current <link>ServerSearch</links>
	 */
	public ServerSearch getSearch();
	
	/**
	 * Shows the dialog with the current search data <link>ServerSearch</links> .
	 * 
	 * @return <code>true</code> if the user clicked on ok, <code>false</code> otherwise.
	 */
	public boolean show();
	
	/** 
	 * Can be queried to determine whether a search has to be carried out or not.
	 * 
	 * @return Specifies whether search has to be started (true)
	 *         or not (false).
	 */
	public boolean isSearchOnOk();
	/**
	 * Counterpart of isSearchOnOk; sets whether confirming the dialog also starts the search.
	 */
	public void  setSearchOnOk( boolean value);
	
	/**
	 * Size and location use java.awt types, unlike ISearchDialog.
	 */
	public Dimension getSize();
	public void setSize(Dimension size);
	
	public Point getLocation();
	public void setLocation(Point pos);
	
	public void setHeaderPanelVisible(boolean visible);
	public boolean isHeaderPanelVisible();
	
	public void setProxyServerPanelVisible(boolean visible);
	public boolean isProxyServerPanelVisible();
	
	/**
	 * Connection parameters have both a visibility flag and an enabled flag, set through separate
	 * methods, so the two can differ.
	 */
	public void setConnectionParametersVisible(boolean visible);
	public boolean isConnectionParametersVisible();
	
	public void setConnectionParametersEnabled(boolean enabled);
	public boolean isConnectionParametersEnabled();
	
	public void setSearchCriteriaEnabled(boolean enabled);
	public boolean isSearchCriteriaEnabled();
	
	/**
	 * The names are kept as they stand; the setter and getter must keep matching spellings.
	 */
	public void setAytoSyncEnabled(boolean value);
	public boolean isAytoSyncEnabled();

	public void setAddRemoveButtonsEnabled(boolean value);
	public boolean isAddRemoveButtonsEnabled();

}
