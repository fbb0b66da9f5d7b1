package com.peldarex.android.visual.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.SortSearchData;

import fw.controller.ApplicationController_Common;
import fw.controller.SearchController_Common;
import fw.object.structure.FieldSO;
import fw.object.structure.SearchesSO;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shows the sorts of a SearchesSO. Changes are made on sortDataList and written back to the
 * SearchesSO only when OK is pressed.
 */
public class SortSearchDialog implements NewSortSearchDialog.ISearchSortDialogListener {

	private SearchesSO searchesSO;
	private ApplicationController_Common appController;
	private AlertDialog dialog;
	
	private List<SortSearchData> sortDataList;
	private SortAdapter sortAdapter;

	
	public SortSearchDialog(SearchesSO searchesSO, ApplicationController_Common appController) {
		// Assign initiation data.
		this.searchesSO = searchesSO;
		this.appController = appController;
		
		sortDataList = new ArrayList<SortSearchData>();
		populateSortDataListFromSearchesSO();
		
		// Create the sort adapter based on the data list.
		sortAdapter = new SortAdapter(sortDataList);
		
		initVisual();
	}
	
	
	/**
	 * The two vectors are paired by index. getFieldSortOrders must hold at least as many entries
	 * as getSortFields, or get(i) throws.
	 */
	private void populateSortDataListFromSearchesSO() {
		
		// Insert data into the sortdata list.
		Vector<Integer> sortOrders = searchesSO.getFieldSortOrders();
		Vector<Integer> sortFields = searchesSO.getSortFields();
		
		for (int i=0; i < sortFields.size(); i++) {
			sortDataList.add(new SortSearchData(sortFields.get(i), sortOrders.get(i)));
		}
	}
	
	
	/**
	 * Rebuilds both lists in list order, so entry i of each still describes the same sort.
	 */
	private void updateSearchesSOFromSortDataList() {
		
		List<Integer> sortOrders = new ArrayList<Integer>();
		List<Integer> sortFields = new ArrayList<Integer>();
		
		for (SortSearchData sortData : sortDataList) {
			sortFields.add(sortData.getSortField());
			sortOrders.add(sortData.getSortOrder());
		}
		
		// Update the searchesSO.
		searchesSO.setSortFields(sortFields);
		searchesSO.setFieldSortOrders(sortOrders);
	}
	
	
	private void initVisual() {
		
		final Context context = ContextObserver.getCurrentContext();
		
		// Create the view.
		View view = LayoutInflater.from(context).inflate(R.layout.search_sort_panel, null);
		
		TextView newSort = (TextView) view.findViewById(R.id.new_sort_btn);
		newSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh data object. When its sort field equals EMPTY_ID, the sub-dialog opens
				// with no field selected.
				createNewSortDialog(context, new SortSearchData());
			}
		});
		
		
		ListView sortList = (ListView) view.findViewById(R.id.sort_list);
		sortList.setAdapter(sortAdapter);

		View emptyView = view.findViewById(android.R.id.empty);
		sortList.setEmptyView(emptyView);

		
		sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Get the data object at the given position to know which 
				// sort that will be shown in the new sort dialog.
				SortSearchData data = (SortSearchData) sortAdapter.getItem(position);
				
				if (data != null) {
					// Remove the sort from the list, but keep the information to preserve the criteria
					// as the user changes them.
					sortDataList.remove(data);
					createNewSortDialog(context, data);
				}
			}
		});
		

		// Create the dialog buider.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		
		builder.setPositiveButton(context.getString(R.string.dlg_button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only OK copies the list back. Cancel leaves searchesSO as it was.
				updateSearchesSOFromSortDataList();
			}
		});
		
		builder.setNegativeButton(context.getString(R.string.dlg_button_cancel), null);
		builder.setView(view);
		builder.setTitle(context.getString(R.string.search_sort_dialog_title));
		
		dialog = builder.create();
	
	}

	
	protected void createNewSortDialog(Context context, SortSearchData data) {
		
		int sortField = data.getSortField();
		int sortOrder = data.getSortOrder();
		
		// EMPTY_ID maps to a null field, which the sub-dialog treats as nothing chosen yet.
		NewSortSearchDialog newSortDialog = new NewSortSearchDialog(sortDataList, appController, sortField == SearchHelper.EMPTY_ID ? 
				null : appController.getCurrentApp().findFieldSO(sortField), sortOrder, this);

		newSortDialog.showDialog();
	}
	
	
	
	public void showDialog() {
		dialog.show();
	}

	
	/**
	 * Adapter for holding the sort data items in the sort panel.
	 *
	 */
	private class SortAdapter extends BaseAdapter {

		/**
		 * This is the same list instance as the outer field, so changes made by the dialogs show
		 * up after notifyDataSetChanged.
		 */
		private List<SortSearchData> sortDataList;
		private ApplicationController_Common appController;
		private SearchController_Common searchController;
		
		public SortAdapter(List<SortSearchData> sortDataList) {
			this.sortDataList = sortDataList;
			// Takes the controller from MainContainer, not the one given to the dialog.
			appController = MainContainer.getInstance().getApplicationController();
			searchController = appController.getSearchController();
		}

		@Override
		public int getCount() {
			return sortDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return sortDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();

			// A recycled view without R.id.criteria is inflated fresh instead of being reused.
			if (convertView == null || convertView.findViewById(R.id.criteria) == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.search_sort_row, parent, false);
			}

			SortSearchData sortData = (SortSearchData) getItem(position);

			// Set the field name.
			TextView fieldName = (TextView) convertView.findViewById(R.id.fieldname);
			
			// Set the sortorder.
			TextView order = (TextView) convertView.findViewById(R.id.order);

			// Get a handle to the delete text view. This will have an onclick listener added immediately below.
			TextView deleteBtnView = (TextView) convertView.findViewById(R.id.delete);
			
			// Every stored sort field must resolve to a FieldSO here, because the result is used
			// without a null check.
			FieldSO field = appController.getCurrentApp().findFieldSO(sortData.getSortField());
			fieldName.setText(field.getNodeName());
			order.setText(SearchHelper.getSortOrderDisplay(sortData.getSortOrder(), context));

			// Remove the sort when the delete text in the row is clicked.
			deleteBtnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured at bind time. The listener is set again on every bind,
					// so it matches the row currently shown.
					sortDataList.remove(position);		
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}


	/**
	 * Callback for updating the sort adapter when a sort has been added or change.
	 */
	@Override
	public void onUpdate() {
		// Called by NewSortSearchDialog after it appends a sort to the shared list.
		sortAdapter.notifyDataSetChanged();
	}

}
