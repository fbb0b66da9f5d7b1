/*
 * Adapts a framework search dialog, created once per wrapper and bound to the engine's search
 * controller, to ISearchDialog. Searches move between the caller's Search form and the dialog's
 * SearchesSO form through the engine's converters, and show turns the dialog's raw result list
 * into SearchResults for the caller's listener.
 */
package fw.action.search;

import fw.action.visual.Size;
import fw.object.structure.SearchesSO;
import fw.util.MainContainer;
import fw.util.SearchPerformer_Logic;
import fw.visual.dialog.SearchDialog_Logic;

import java.util.List;

public class SearchDialogWrapper implements ISearchDialog {
	protected Search search;
	protected SearchEngine_Common engine;
	protected SearchDialog_Logic dialogContainer;

	/**
	 * Constructor
	 */
	public SearchDialogWrapper(SearchEngine_Common engine) {
		this.engine = engine;
		dialogContainer = MainContainer.getInstance().getComponentController().newSearchDialog(engine.getSearchController());
	}

	public Search getSearch() {
		SearchesSO searchesSO = dialogContainer.getSearchesSO();
		// The first call builds a new Search; later calls clear and refill that same object, so a
		// reference returned earlier changes too.
		if(search == null) {
			search = engine.convertToSearchWrapper(searchesSO);
		} else {
			search.clear();
			engine.fillSearchWrapper(searchesSO, search);
		}
		return search;
	}

	public Size getSize() {
		return dialogContainer.getSize();
	}

	public boolean isSearchOnOk() {
		return dialogContainer.isSearchOnOk();
	}

	public void setSearchOnOk(boolean searchOnOk) {
		dialogContainer.setSearchOnOk(searchOnOk);
	}

	public void setSearch(Search search) {
		// The caller's object is kept, so a later getSearch clears and refills it in place.
		this.search  = search; 
		SearchesSO searchesSO = engine.convertToSearchesSO(search);
		dialogContainer.setSearchesSO(searchesSO);
	}

	public void setSize(Size size) {
		dialogContainer.setSize(size);
	}

	public void show(ISearchEngineListener listener) {
		show(false, listener);
	}

	public void show(boolean lock, ISearchEngineListener listener) {
		SearchPerformer_Logic.ISearchPerformerListener searchObserver = 
			new SearchPerformer_Logic.ISearchPerformerListener() {
			public void onSearchError() {
				if(listener != null) listener.onSearchError();
			}
			public void onSearchComplete(List results, List sort, boolean append) {
				if(listener != null) {
					SearchResults searchResults = new SearchResults();
					// A null result list still reports an empty SearchResults; sort and append are
					// not passed on.
					if(results != null) {
						for(int i=0; i<results.size(); i++) {
							searchResults.addItem((ISearchResultItem)results.get(i));
						}
					}
					listener.onSearchComplete(searchResults);
				}
			}

			public void onSearchCanceled() {
				if(listener != null) listener.onSearchCanceled();
			}
		};

		dialogContainer.show(searchObserver, lock);
	}
}
