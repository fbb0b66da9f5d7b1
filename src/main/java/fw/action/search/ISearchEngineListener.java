package fw.action.search;

/**
 * Defines a listener that gets returned search results when a search is done.
 */
public interface ISearchEngineListener
{
	/**
	 * Called if the search is cancelled.
	 */
	public void onSearchCanceled();

	/**
	 * Called when the search is complete and the search results are received.
	 * 
	 * @param searchResults The Search Results of the search.
	 */
	public void onSearchComplete(SearchResults searchResults);

	/**
	 * Called if an error occurs when doing the search.
	 */
	public void onSearchError();
}
