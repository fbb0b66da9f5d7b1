package fw.controller;

import java.util.List;

/** 
 * Dual listener notified once when searching is complete,
 * all callback methods are running in the EDT. 
 */
public interface ISearchListener
{
	/** This method gets called when the query is finished normally. */
	public void onSearchComplete(List searchResult, boolean moreRowsFound);
	/** This method gets called when the query was cancelled. */
	public void onSearchCanceled();
	/** This method is called when the query runs into an error. */
	public void onSearchError();
}
