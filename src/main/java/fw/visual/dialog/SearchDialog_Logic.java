package fw.visual.dialog;

import fw.action.visual.Size;
import fw.controller.SearchController_Common;
import fw.hotkey.HotKeyManager;
import fw.object.structure.SearchesSO;
import fw.util.SearchPerformer_Logic;

import java.util.List;

/**
 * This class is base class for search dialogs.
 */
public abstract class SearchDialog_Logic {

	/**
	 * lock defaults to true. A value passed to show(listener, lock) stays in effect for later
	 * show(listener) calls.
	 */
	protected boolean lock = true;

	protected Size size;

	protected String title;

	/**
	 * Searching on OK is on by default here.
	 */
	protected boolean searchOnOK = true;

	protected SearchesSO searchesSO;

	protected HotKeyManager manager;

	protected SearchController_Common searchController;

	/** the search results. */
	protected List results;

	/** should search be appended to results. */
	protected boolean appendSearch;

	/**
	 * searchesSO is not set by the constructor. It stays null until setSearchesSO is called.
	 */
	public SearchDialog_Logic(SearchController_Common searchController, HotKeyManager manager) {
		this.manager = manager;
		this.searchController = searchController;
	}

	public void setSearchesSO(SearchesSO searchesSO) {
		this.searchesSO = searchesSO;
	}

	public SearchesSO getSearchesSO() {
		return searchesSO;
	}

	/**
	 * Set to true if you want search to be done when OK button is pressed. Set
	 * to false if you want to search yourself later when you retreive search
	 * params from dialog.
	 */
	public void setSearchOnOk(boolean onOk) {
		searchOnOK = onOk;
	}

	public boolean isSearchOnOk() {
		return searchOnOK;
	}

	/**
	 * @return the search results.
	 */
	public List getResults() {
		return results;
	}

	/**
	 * Shows this dialog.
	 */
	public void show(SearchPerformer_Logic.ISearchPerformerListener listener, boolean lock) {
		// lock is stored before showing, so the implementation can already read needLock() during
		// show.
		this.lock = lock;
		show(listener);
	}

	public abstract void show(SearchPerformer_Logic.ISearchPerformerListener listener);

	public boolean needLock() {
		return lock;
	}

	/**
	 * @param size
	 *            new size.
	 */
	public void setSize(Size size) {
		this.size = size;
	}

	/**
	 * @return the size.
	 */
	public Size getSize() {
		return size;
	}

	/**
	 * @return the title of the dialog.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param newTitle
	 *            new dialog title.
	 */
	public void setTitle(String newTitle) {
		title = newTitle;
	}

	/**
	 * @return the appendSearch cached flag
	 */
	public boolean isAppendSearch() {
		return appendSearch;
	}
}
