/*
 * Holds the state of one search-result display and hands it to the result screen.
 * showRecordSelectionDialog stores the listener, data provider, record list and result items in
 * fields, then starts SearchResultActivity from the current context. The getters return that
 * stored state, plus the sort list and current application that come from the inherited
 * SearchPerformer_Logic state, so they give null until showRecordSelectionDialog has run. A second
 * call overwrites the previous search's fields.
 */
package com.peldarex.android.util;

import android.content.Context;
import android.content.Intent;

import com.peldarex.android.activity.SearchResultActivity;

import fw.controller.IApplicationController;
import fw.controller.IRecordList;
import fw.object.structure.ApplicationSO;
import fw.util.SearchPerformer_Logic;
import fw.util.SearchResultItem;
import fw.visual.table.IRecordDataProvider;

import java.util.List;

public class SearchPerformer extends SearchPerformer_Logic
{
	private SearchPerformer_Logic.ISearchPerformerListener searchListener;
	private IRecordDataProvider provider;
	private List<SearchResultItem> searchResultItems;
	private IRecordList recordList;

    public SearchPerformer(IApplicationController appController) 
    {
        super(appController);
    }
    
    /**
     * Method used to signal that search list should be shown
     * @param searchListener
     * @param provider
     * @param recordList
     * @param searchResultItems
     */
	@Override
	public void showRecordSelectionDialog(SearchPerformer_Logic.ISearchPerformerListener searchListener, IRecordDataProvider provider, IRecordList recordList, List searchResultItems)
	{
		// The raw searchResultItems list is assigned to a typed field without any check, so its
		// elements are taken to be SearchResultItem objects.
		this.searchListener = searchListener;
		this.provider = provider;
		this.recordList = recordList;
		this.searchResultItems = searchResultItems;
		
	 // The activity is started from whatever context ContextObserver currently reports, not from a
	 // context passed in by the caller.
	 Context context=ContextObserver.getCurrentContext();
     Intent intent = new Intent(context,SearchResultActivity.class);
     context.startActivity(intent);	
	}
	
	/**
	 * @return the searchListener
	 */
	public SearchPerformer_Logic.ISearchPerformerListener getSearchListener() {
		return searchListener;
	}
	
	/**
	 * @return the provider
	 */
	public IRecordDataProvider getProvider() {
		return provider;
	}
	
	/**
	 * @return the searchResultItems
	 */
	public List<SearchResultItem> getSearchResultItems() {
		return searchResultItems;
	}

	/**
	 * @return the recordList
	 */
	public IRecordList getRecordList() {
		return recordList;
	}
	
	/**
	 * @return the sort order
	 */
	public List getSort() {
		// sort is a field inherited from SearchPerformer_Logic; this class never sets it.
		return sort;
	}
	
	
	/**
	 * @return the current Application object
	 */
	public ApplicationSO getApplication() {
		return this.appController.getCurrentApp();
	}

}
