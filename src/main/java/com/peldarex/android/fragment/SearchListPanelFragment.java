/*
 * Shows the results of the current search as a selectable list and hands the chosen results back
 * to the search. The constructor takes the record list, data provider, sort, listener and result
 * items from the application's SearchPerformer, so that performer must be set up before this
 * fragment is built. Row taps, check boxes and onSelectAll all change selection in the shared
 * record list. OK maps the selected record ids to their SearchResultItem objects through a map
 * built at construction and reports them, with the sort, to the search listener; Cancel reports a
 * cancel, and both then finish the hosting activity.
 */
package com.peldarex.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.peldarex.android.R;
import com.peldarex.android.util.SearchPerformer;
import com.peldarex.android.visual.widget.ListPanelAdapter;

import fw.controller.IRecordList;
import fw.object.structure.RecordHeaderSO;
import fw.util.MainContainer;
import fw.util.SearchPerformer_Logic;
import fw.util.SearchResultItem;
import fw.visual.table.IRecordDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @see ListPanelFragment
 * 
 * 	Shows the search results in the list panel view mode.
 */
public class SearchListPanelFragment extends ListPanelFragment {

	/**
	 * Taken from the SearchPerformer at construction and used only when OK or Cancel is pressed.
	 */
	private SearchPerformer_Logic.ISearchPerformerListener searchListener;
	private List<?> sort;
	/**
	 * Maps record id to search result; it is filled once in the constructor, so later changes to
	 * the performer's result list are not reflected.
	 */
	private Map<Long, SearchResultItem> mSearchResultItemsMap;
	/**
	 * Set when the performer has no application; the label then waits for onAttach, because the
	 * string resource needs a Context.
	 */
	private boolean useDefaultRecordLabel;
	
	public SearchListPanelFragment() {
		SearchPerformer searchPerformer = (SearchPerformer) MainContainer.getInstance().getApplicationController().getSearchController().getSearchPerformer();
		this.searchListener = searchPerformer.getSearchListener();
		this.sort = searchPerformer.getSort();
		
		setRecordList(searchPerformer.getRecordList());
		setDataProvider(searchPerformer.getProvider());
		if (searchPerformer.getApplication() != null)
			setRecordLabel(searchPerformer.getApplication().getRecordName());
		else
			useDefaultRecordLabel = true;
		createSearchResultItemsMap(searchPerformer.getSearchResultItems());
	}
	
	/**
	 * Does nothing, since the constructor has already set the record list, the provider and the
	 * label.
	 */
	@Override
	protected void onInitialize() {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (useDefaultRecordLabel)
			setRecordLabel(activity.getString(R.string.ap_record));
	}
	
	/**
	 * Sets the selection on each header in the record list one at a time; it does nothing when
	 * there is no record list.
	 */
	public void onSelectAll(boolean select) {
		IRecordList recordList = getRecordList();
		if(recordList != null) {
			for (RecordHeaderSO recordHeader : (List<RecordHeaderSO>) recordList.getRecordHeaders()) {
				recordList.setRecordSelection(recordHeader, select);
			}
		}
	}
	
	/**
	 * Compiles list of search results out of the selected record results of the
	 * result set.
	 */
	private List getSelectedSearchList() {
		List<SearchResultItem> selectedResults = new ArrayList<SearchResultItem>();
		IRecordList recordList = getRecordList();
		if(recordList != null) {
			RecordHeaderSO selected[] = recordList.getSelectedRecords();
			// With no selection or no map the result is an empty list rather than null, so the
			// listener still receives a list.
			if (selected == null || mSearchResultItemsMap == null)
				return selectedResults;

			for (RecordHeaderSO record : selected) {
				SearchResultItem resultItem = mSearchResultItemsMap.get(record.getRecordID());
				
				// Selected records with no matching search result are skipped, so the returned
				// list can be shorter than the selection.
				if(resultItem != null)
					selectedResults.add(resultItem);
			}
		}

		return selectedResults;
	}
	
	private void onClose() {
		getActivity().finish();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		// The list keeps a 0.9 weight while the button row has none, so the list takes the spare
		// height above the buttons.
		root.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.9f));
		
		// Both buttons share these params, and each has weight 0.5, so they split the row's spare
		// width equally.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
		
		Button okButton = new Button(inflater.getContext());
		okButton.setText(R.string.search_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is read at the moment of the click, before the activity is
				// finished.
				searchListener.onSearchComplete(getSelectedSearchList(), sort, true);
				onClose();
			}
		});
		okButton.setLayoutParams(buttonLayoutParams);
		
		Button cancelButton = new Button(inflater.getContext());
		cancelButton.setText(R.string.search_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchListener.onSearchCanceled();
				onClose();
			}
		});
		cancelButton.setLayoutParams(buttonLayoutParams);
		
		LinearLayout buttonGroup = new LinearLayout(inflater.getContext());
		buttonGroup.setOrientation(LinearLayout.HORIZONTAL);
		
		root.addView(buttonGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		buttonGroup.addView(okButton);
		buttonGroup.addView(cancelButton);
		
		
		return root;
	}

	@Override
	public void onRecordSelected(RecordHeaderSO recordHeader) {
		if (recordHeader != null) {
			IRecordList recordList = getRecordList();
			if (recordList != null) {
				// A row tap toggles that record's selection instead of opening the record.
				recordList.setRecordSelection(recordHeader, !recordHeader.isSelected());
			}
		}
	}
	
	@Override
	protected ListPanelAdapter createAdapter() {
		IRecordDataProvider dataProvider = getDataProvider();
		final IRecordList  recordList = getRecordList();
		// Each row's check box writes straight to the same record list that onRecordSelected and
		// onSelectAll change.
		return new ListPanelAdapter(new DataProviderAdapter(dataProvider, recordList), dataProvider.getColumns()) {
			
			@Override
			protected void onCheck(View view, int position, boolean checked) {
				RecordHeaderSO recordHeader = getItem(position);
				recordList.setRecordSelection(recordHeader, checked);
			}
			
		};
	}
	
	@SuppressLint("UseSparseArrays")
	private void createSearchResultItemsMap(List<SearchResultItem> items) {
		// Keys are record ids, so if two items share an id the later one replaces the earlier.
		mSearchResultItemsMap = new HashMap<Long, SearchResultItem>();
		
		if(items != null) {
			for (SearchResultItem item : items) {
				mSearchResultItemsMap.put(item.getRecordID(), item);
			}
		}
	}
	
}
