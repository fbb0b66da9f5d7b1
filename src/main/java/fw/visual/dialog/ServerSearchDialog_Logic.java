package fw.visual.dialog;

import fw.action.Framework;
import fw.action.search.ISearchEngine;
import fw.action.search.IServerSearchDialog;
import fw.action.search.IServerSearchListener;
import fw.action.search.SearchEngine_Common;
import fw.action.search.ServerSearch;
import fw.object.structure.ServerSearchesSO;
import fw.util.compat.VectorCompat;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.Vector;

/**
 * This class provides common methods for a server search dialog. If there's a
 * need to create your own dialog for that purpose, create a concrete
 * implementation of this class and override the abstract method showDialog().
 * In addition all existing methods taking affect on dialog's behaviour can be
 * overriden.
 */
abstract public class ServerSearchDialog_Logic implements IServerSearchDialog {

	/** boolean to search when OK pressed or let user call search on their own. */
	protected boolean searchOnOK;

	/** the search. */
	protected ServerSearch search;

	/** the search listener. */
	protected IServerSearchListener listener;

	/**
	 * The list of user names used for "send search to user" functionality.
	 */
	protected VectorCompat availableUsers = new VectorCompat();

	/** the size. */
	protected Dimension size;

	/** the location. */
	protected Point location;

	/**
	 * A flag indicating whether the "Auto Sync (minutes)" option is enabled.
	 *  
	 */
	protected boolean autoSyncEnabled = true;

	/**
	 * A flag indicating whether the header panel must be visible.
	 */
	protected boolean headerVisible = true;

	/**
	 * A flag indicating whether the "Search Criteria" panel is enabled.
	 */
	protected boolean searchCriteriaEnabled = true;

	/**
	 * A flag indicating whether the "Connection Parameters" panel is enabled.
	 */
	protected boolean connectionParamsEnabled = true;

	/**
	 * A flag indicating whether the "Connection Parameters" panel is visible at
	 * all.
	 */
	protected boolean connectionParamsVisible = true;

	/**
	 * A flag indicating whether the "Add", "Remove",.. buttons are enabled.
	 */
	protected boolean addRemoveEnabled = true;

	/**
	 * A flag indicating whether the "Proxy Server" panel is visible at all.
	 */
	protected boolean proxyPanelVisible = true;

	/**
	 * Reference to the engine which created a dialog.
	 */
	protected SearchEngine_Common engine;

	/**
	 * Creates a new instance.
	 * 
	 * @param engine
	 *            engine.
	 */
	public ServerSearchDialog_Logic(ISearchEngine engine) {
		// The engine must be a SearchEngine_Common, or the cast throws ClassCastException at
		// construction.
		this.engine = (SearchEngine_Common) engine;
	}

	/**
	 * @return boolean TRUE if search was performed successfully, FALSE
	 *         otherwise.
	 * @see IServerSearchDialog#show()
	 */
	public boolean show() {
		boolean rc;
		// The framework frame must be an AWT Frame, or this cast throws ClassCastException.
		final Frame frame = (Frame) Framework.getInstance().getFrame();
		// The search set through setSearch is converted into the object the dialog edits.
		final ServerSearchesSO searchesSO = engine.convertToServerSearchesSO(getSearch());
		final ServerSearchesSO lResults = showDialog(frame, searchesSO);

		// A null result means the dialog was cancelled. The search is left untouched, and show
		// returns false.
		if (lResults == null) {
			// Look for "Cancel" button pressing.
			rc = false;
		} else {
			// visual-to-logic
			search.clear();
			engine.fillSearchWrapper(lResults, search);

			// OK counts as success even when no search runs, for example when searchOnOK is false
			// or the listener reports the dialog not done.
			rc = true;

			// Run server search if requested and the listener reports the dialog done.
			if (searchOnOK && dialogDone()) {
				// When the search runs, the result comes from the engine instead.
				rc = engine.runServerSearch(search, listener);
			}

		}
		return rc;
	}

	/**
	 * Shows the dialog.
	 * 
	 * @param owner
	 *            owner frame for server search dialog.
	 * @param source
	 *            search info object for a dialog.
	 * @return <code>ServerSearchesSO</code> object containing the search
	 *         information. If <code>null</code> is returned, the dialog was
	 *         cancelled.
	 */
	abstract protected ServerSearchesSO showDialog(Frame owner, ServerSearchesSO source);

	/**
	 * @param search
	 *            search.
	 * @see IServerSearchDialog#setSearch(ServerSearch)
	 */
	public void setSearch(ServerSearch search) {
		// The reference is kept, not copied, and show() later clears and refills this object.
		this.search = search;
	}

	/**
	 * @see IServerSearchDialog#getSearch()
	 * @return ServerSearch Resulting search info.
	 */
	public ServerSearch getSearch() {
		return search;
	}

	/**
	 * @param searchOnOK
	 *            searchOnOk flag
	 * @see IServerSearchDialog#setSearchOnOk(boolean)
	 */
	public void setSearchOnOk(boolean searchOnOK) {
		// searchOnOK starts out false in this class, so show() runs no search until this is set to
		// true.
		this.searchOnOK = searchOnOK;
	}

	/**
	 * @see IServerSearchDialog#isSearchOnOk()
	 * @return boolean Search on Ok parameter value.
	 */
	public boolean isSearchOnOk() {
		return searchOnOK;
	}

	/**
	 * @param listener
	 *            search listener.
	 * @see IServerSearchDialog#setSearchListener(IServerSearchListener)
	 */
	public void setSearchListener(IServerSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * @see IServerSearchDialog#getSearchListener()
	 * @return IServerSearchListener ServerSearchListener
	 */
	public IServerSearchListener getSearchListener() {
		return listener;
	}

	/**
	 * @param size
	 *            new size.
	 */
	public void setSize(Dimension size) {
		this.size = size;
	}

	/**
	 * @return Dimension the size.
	 */
	public Dimension getSize() {
		return size;
	}

	/**
	 * @param point
	 *            new location.
	 */
	public void setLocation(Point point) {
		this.location = point;
	}

	/**
	 * @return Point location.
	 */
	public Point getLocation() {
		return location;
	}

	/**
	 * @param users
	 *            Vector of Strings with user names.
	 */
	public void setAvailableUsers(Vector users) {
		// The existing list is refilled rather than replaced, and a null argument simply empties
		// it.
		availableUsers.removeAllElements();
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				// Elements are added as they are, and nothing here checks that they are strings.
				availableUsers.add(users.elementAt(i));
			}
		}
	}

	/**
	 * Returns the list of user names as a VectorCompat object that can be used
	 * to select a user name to send the search to.
	 * 
	 * @return the vector containing all the names.
	 */
	public Vector getAvailableUsers() {
		// This returns the internal list itself, so changes made through it change the dialog's
		// user list.
		return availableUsers;
	}

	/**
	 * Enables/disables "Auto Sync (minutes)" option. Value of TRUE means "Auto
	 * Sync" option will be enabled.
	 * 
	 * @param value
	 *            value.
	 */
	public void setAytoSyncEnabled(boolean value) {
		autoSyncEnabled = value;
	}

	/**
	 * Return the enable/disable state of "Auto Sync (minutes)" option. TRUE
	 * means "Auto Sync" option enabled, FALSE means "Auto Sync" option not
	 * enabled.
	 * 
	 * @return boolean
	 */
	public boolean isAytoSyncEnabled() {
		return autoSyncEnabled;
	}

	/**
	 * Sets the flag enabling it (if TRUE is passed) or disabling it (if FALSE
	 * is passed) to modify the search params using the standard dialog.
	 * 
	 * @param value
	 *            If set to false, THIS option will be disabled.
	 */
	public void setSearchCriteriaEnabled(boolean value) {
		searchCriteriaEnabled = value;
	}

	/**
	 * Returns TRUE if the "Search Criteria" panel in standard dialog has to be
	 * enabled. Otherwise it returns FALSE (meaning it is disabled).
	 * 
	 * @return boolean FALSE means that "Search" button OF THIS PANEL is
	 *         disabled.
	 */
	public boolean isSearchCriteriaEnabled() {
		return searchCriteriaEnabled;
	}

	/**
	 * This method enables/disables the "Connection Parameters" panel inside the
	 * standard search dialog(the panel is visible). TRUE in parameter means
	 * panel is enabled (so parameters can be changed), FALSE -- panel is
	 * disabled.
	 * 
	 * @param value
	 *            boolean
	 */
	public void setConnectionParametersEnabled(boolean value) {
		connectionParamsEnabled = value;
	}

	/**
	 * This method returns TRUE if "Connection Parameters" panel is enabled.
	 * 
	 * @return boolean
	 */
	public boolean isConnectionParametersEnabled() {
		return connectionParamsEnabled;
	}

	/**
	 * This method enables/disables the "Add, Remove, Advanced, Save, Save as,
	 * Open, Open External" buttons inside the standard search dialog. TRUE in
	 * parameter means buttons are enabled, FALSE -- buttons are disabled.
	 * 
	 * @param value
	 *            boolean
	 */
	public void setAddRemoveButtonsEnabled(boolean value) {
		addRemoveEnabled = value;
	}

	/**
	 * This method returns TRUE if "Add, Remove, Advanced, Save, Save as, Open,
	 * Open External" buttons are enabled.
	 * 
	 * @return boolean
	 */
	public boolean isAddRemoveButtonsEnabled() {
		return addRemoveEnabled;
	}

	/**
	 * Let dialog listener check if search dialog processing is done.
	 */
	protected boolean dialogDone() {
		// When no listener is set, the dialog always counts as done.
		return listener != null ? listener.dialogDone(search) : true;
	}

	/**
	 * Sets whether the header panel must be visible or not.
	 */
	public void setHeaderPanelVisible(boolean value) {
		headerVisible = value;
	}

	/**
	 * Returns whether the header panel will be visible or not (in the latter
	 * case it will not be shown in the dialog).
	 */
	public boolean isHeaderPanelVisible() {
		return headerVisible;
	}

	/**
	 * Sets whether the connection parameter panel must be visible or not.
	 */
	public void setConnectionParametersVisible(boolean value) {
		connectionParamsVisible = value;
	}

	/**
	 * Returns whether the connection parameter panel will be visible or not (in
	 * the latter case it will not be shown in the dialog).
	 */
	public boolean isConnectionParametersVisible() {
		return connectionParamsVisible;
	}

	/**
	 * Sets whether the proxy server panel must be visible or not.
	 */
	public void setProxyServerPanelVisible(boolean value) {
		proxyPanelVisible = value;
	}

	/**
	 * Returns whether the "Proxy Server" panel will be visible or not (in the
	 * latter case it will not be shown in the dialog).
	 */
	public boolean isProxyServerPanelVisible() {
		return proxyPanelVisible;
	}

}
