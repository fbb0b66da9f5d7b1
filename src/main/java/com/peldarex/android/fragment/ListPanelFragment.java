/*
 * Shows the workspace's record list as a table inside an ActionBarSherlock list fragment: a header
 * view for columns and a ListPanelAdapter over the visible records. onInitialize takes the record
 * list and data provider from the list panel controller in MainContainer, and onCreateView builds
 * the adapter and header from them, so both need a controller to be present. Header clicks, the
 * select-all box, the filter dialog and the menu items only update state held by the application
 * or list panel controller; the row selection is stored in the selection field and reapplied
 * whenever the list is rebuilt. While started, a record-list listener keeps the highlighted row on
 * the current record.
 */
package com.peldarex.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.peldarex.android.R;
import com.peldarex.android.activity.listpanel.ListPanelColumnSelectionActivity;
import com.peldarex.android.activity.listpanel.ListPanelColumnSortActivity;
import com.peldarex.android.app.Client;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.ListPanelColumnSorter;
import com.peldarex.android.visual.TableAdapter;
import com.peldarex.android.visual.widget.ListPanelAdapter;
import com.peldarex.android.visual.widget.TableHeaderView;

import fw.action.IListPanel;
import fw.controller.IRecordList;
import fw.controller.ListPanelController_Common;
import fw.controller.RecordListAdapter;
import fw.controller.WorkspaceControllerCommon;
import fw.object.container.ViewState;
import fw.object.format.RecordIDFormatter;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSortSO;
import fw.object.structure.RecordHeaderSO;
import fw.util.AbstractRecordListSorter;
import fw.util.MainContainer;
import fw.visual.IViewComponent;
import fw.visual.table.Column;
import fw.visual.table.IRecordDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view for showing the list panel.
 */
@SuppressLint("ValidFragment")
public class ListPanelFragment extends SherlockListFragment implements
		IViewComponent, ListPanelAdapter.IRecordSelectionListener,
		TableHeaderView.OnColumnClickListener, TableHeaderView.OnSelectAllListener {

	/**
	 * Request codes that tell onActivityResult which child activity has returned; the two values
	 * must differ.
	 */
	private static final int ACTIVITY_PICK_COLUMNS = 1;

	private static final int ACTIVITY_SET_SORTING = 2;

	private IRecordList recordList;

	private IRecordDataProvider dataProvider;

	/**
	 * Last requested row position; it is stored even while the fragment is hidden so onCreateView
	 * and resetList can reapply it.
	 */
	private int selection;

	private String recordLabel;

	/**
	 * Filled once in the constructor with the selection column and the record column; only
	 * getHeaderColumns reads it, and the header view gets its columns from the controller instead.
	 */
	private List<Column> headerColumns = new ArrayList<Column>();

	private TableHeaderView headerView;

	/**
	 * Built lazily on the first filter dialog and reused; index 0, 1 and 2 must stay in the same
	 * order as the mode mapping in showRecordSelectionModeOptions.
	 */
	private String[] filterOptions;

	private ViewState viewState;

	/**
	 * Non-null only between onStart and onStop, so the record list never holds more than one
	 * listener of this kind from this fragment.
	 */
	private ListPanelFragmentRecordListAdapter selectionAdapter;

	public ListPanelFragment() {
		this(null);
	}
	
	public ListPanelFragment(ViewState viewState) {
		this.viewState = viewState;
		// At this point recordLabel is still null because onInitialize has not run, so the record
		// column takes its title from the lp_rec_col string resource.
		createColumns();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run after super.onCreate so that setHasOptionsMenu applies to an attached fragment.
		onInitialize();
	}

	protected void onInitialize() {
		// Step 1: Retrieve data provider
		WorkspaceControllerCommon workspaceController = MainContainer
				.getInstance().getWorkspaceController();
		if (workspaceController != null) {
			// 1.1 Get list panel controller
			ListPanelController_Common lpController = workspaceController
					.getListPanelController();
			if (lpController != null) {
				// The controller plays both roles: it formats cell values as the data provider and
				// owns the record list, and onSelectAll later casts dataProvider back to this
				// type.
				dataProvider = lpController;
				recordList = lpController.getRecordList();

				// 1.2 Try to retrieve record label
				ApplicationSO appSO = MainContainer.getInstance()
						.getApplicationController().getCurrentApp();
				if (appSO != null) {
					// Replaces the resource-based label set in createColumns, but only when an
					// application is current.
					recordLabel = appSO.getRecordName();
				}

				// 1.3 Signal that we have menu options which we can handle
				// TODO: Set options in menu file and remove this line?
				setHasOptionsMenu(true);
			} else {
				// Not OK - cannot create any fragment without a list panel
				// controller
				Log.d("ListPanelFragment",
						"Cannot create fragment. No list panel controller found");
			}
		} else {
			// Not OK - cannot create any fragment without a list panel
			// controller
			Log.d("ListPanelFragment",
					"Cannot create fragment. No workspace controller found");
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (recordList != null) {
			// A fresh listener is made on each start because onStop discards the previous one.
			selectionAdapter = new ListPanelFragmentRecordListAdapter();
			recordList.addListener(selectionAdapter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (recordList != null && selectionAdapter != null) {
			recordList.removeListener(selectionAdapter);
			// Clearing the field keeps onStop from removing a listener twice if it is called again
			// without a new onStart.
			selectionAdapter = null;
		}
	}

	private void createColumns() {
		{
			// Select all
			Column column = new Column("X", Boolean.class);
			column.setKey("x");
			column.setKeyID(Column.SELECTION_COLUMN_ID);
			// Each built-in column gets a comparator keyed by its own key, so a header click on it
			// can sort by the same key that onColumnClicked puts into the FieldSortSO.
			column.setComparator(AbstractRecordListSorter.getFieldValueComparator("x", null));

			headerColumns.add(column);
		}

		{
			if (recordLabel == null) {
				Context context = ContextObserver.getCurrentContext();
				if (context == null) {
					// Falls back to the application context when no activity context is
					// registered, so the string lookup works even before any screen exists.
					context = Client.getInstance().getApplicationContext();
				}
				recordLabel = context.getString(R.string.lp_rec_col);
			}

			// Record ID
			Column column = new Column(recordLabel, Long.class);
			column.setKey("record");
			column.setKeyID(Column.RECORD_COLUMN_ID);
			column.setFormatter(RecordIDFormatter.getInstance());
			column.setComparator(AbstractRecordListSorter.getFieldValueComparator("record", null));
			
			headerColumns.add(column);
		}
	}

	// ======================== options menu methods ==========================

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.list_panel_menu, menu);

		// Set the set columns/fields menu disabled if we have a list panel
		// override
		if (menu != null) {
			// The set-columns item is found by id; it is enabled only when an application is
			// current and it does not override the list panel columns.
			for (int cnt = 0; cnt < menu.size(); cnt++) {
				MenuItem menuItem = menu.getItem(cnt);
				if (menuItem.getItemId() == R.id.ic_menu_set_columns) {
					ApplicationSO appSO = MainContainer.getInstance()
							.getApplicationController().getCurrentApp();
					menu.findItem(R.id.ic_menu_set_columns).setEnabled(
							appSO != null && !appSO.isOverrideListPanelColumns());
				}
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// TODO: Update menu

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		if (item.getItemId() == R.id.ic_menu_set_sort) {
			Intent setSortingIntent = new Intent(getActivity(),
					ListPanelColumnSortActivity.class);

			// The result is delivered to onActivityResult with this code.
			startActivityForResult(setSortingIntent, ACTIVITY_SET_SORTING);
			handled = true;
		} else if (item.getItemId() == R.id.ic_menu_set_columns) {
			ApplicationSO appSO = MainContainer.getInstance()
					.getApplicationController().getCurrentApp();

			// When the columns are overridden, an error message is shown instead of the selection
			// screen; the item still counts as handled.
			if (appSO.isOverrideListPanelColumns()) {
				MainContainer
						.getInstance()
						.getComponentController()
						.showErrorMsg(
								"List Panel Columns have been overridden by the Administrator.");
			} else {
				Intent sortColumnIntent = new Intent(getActivity(),
						ListPanelColumnSelectionActivity.class);

				startActivityForResult(sortColumnIntent, ACTIVITY_PICK_COLUMNS);
			}

			handled = true;
		} else if (item.getItemId() == R.id.ic_menu_set_filter) {
			showRecordSelectionModeOptions();
			handled = true;
		}

		// Items this fragment does not own are passed to the superclass so the activity or other
		// fragments can handle them.
		if (!handled)
			handled = super.onOptionsItemSelected(item);

		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTIVITY_PICK_COLUMNS:
			// Only a save result rebuilds the list; any other result code leaves the current
			// adapter and columns in place.
			if (resultCode == ListPanelColumnSelectionActivity.ACTIVITY_RESULT_SAVE) {
				resetList();
			}
			break;
		case ACTIVITY_SET_SORTING:

			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	// =======================================================================

	private void resetList() {
		// The old adapter is detached from the record list first, so that only the new adapter
		// receives change notifications. This needs onCreateView to have run, since both the
		// adapter and headerView come from it.
		recordList.removeListener((ListPanelAdapter) getListAdapter());

		setListAdapter(null);

		// The adapter takes its columns from dataProvider.getColumns, which picks up a column
		// choice just saved in the selection activity.
		ListPanelAdapter adapter = new ListPanelAdapter(
				new DataProviderAdapter(dataProvider, recordList),
				dataProvider.getColumns());
		adapter.setRecordSelectionListener(this);
		adapter.setSelectedPosition(selection);
		recordList.addListener(adapter);

		// TODO: Extract and reuse
		// 1.2. Get list panel controller and set visible columns
		ListPanelController_Common lpController = MainContainer.getInstance()
				.getWorkspaceController().getListPanelController();

		// 1.3. Get visible columns
		headerView.setTableAdapter(adapter);
		// The visible columns are copied into a new list before sorting by table index, so the
		// controller's own list keeps its order.
		List<Column> columns = new ArrayList<Column>(
				lpController.getVisibleColumns());
		ListPanelColumnSorter.sortByTableIndex(columns);

		headerView.setColumns(columns);
		
		// End TODO

		setListAdapter(adapter);

		// Goes through setSelectedPosition so that the row is scrolled into view as well as
		// highlighted.
		setSelectedPosition(selection);
	}

	@Override
	public Object getComponent() {
		return getView();
	}

	public void requestFocus() {
		View view = getView();
		if (view != null) {
			view.requestFocus();
		}
	}

	public String getRecordLabel() {
		return recordLabel;
	}

	public List<Column> getHeaderColumns() {
		return headerColumns;
	}
	
	public RecordHeaderSO getSelectedRecord() {
		int position = getSelectedItemPosition();
		// INVALID_POSITION means no row is selected, and then null is returned instead of reading
		// the record list.
		return position != ListView.INVALID_POSITION ? recordList
				.getVisibleRecordHeaderAt(position) : null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null when there is no workspace or list panel controller, so the fragment then has
		// no view.
		View view = null;

		WorkspaceControllerCommon wController = MainContainer.getInstance()
				.getWorkspaceController();

		if (wController != null) {
			ListPanelController_Common lpController = wController
					.getListPanelController();

			if (lpController != null) {
				view = inflater.inflate(R.layout.list_panel, container, false);
				headerView = (TableHeaderView) view
						.findViewById(R.id.table_header_view);
				headerView.setOnColumnClickListener(this);
				headerView.setOnSelectAllListener(this);

				// If the fragment is recreated and still has an adapter from an earlier view, that
				// adapter is unregistered so stale adapters do not keep listening.
				if (getListAdapter() != null) {
					recordList.removeListener((ListPanelAdapter) getListAdapter());
				}

				ListPanelAdapter adapter = createAdapter();
				adapter.setRecordSelectionListener(this);
				adapter.setSelectedPosition(selection);
				recordList.addListener(adapter);

				// 1.3. Get visible columns
				headerView.setTableAdapter(adapter);
				List<Column> columns = new ArrayList<Column>(
						lpController.getVisibleColumns());
				ListPanelColumnSorter.sortByTableIndex(columns);

				headerView.setColumns(columns);

				setListAdapter(adapter);

				final ListView listView = (ListView) view
						.findViewById(android.R.id.list);
				listView.setClickable(true);

				// setSelection is posted so that it runs after the new list has been laid out and
				// knows its rows.
				listView.post(new Runnable() {

					@Override
					public void run() {
						listView.setSelection(selection);
					}

				});
			}
		}

		return view;
	}

	private void showRecordSelectionModeOptions() {
		// 0. Create different toggle values
		if (filterOptions == null) {
			filterOptions = new String[] {
					getActivity().getString(R.string.lp_view_all),
					getActivity().getString(R.string.lp_view_selected),
					getActivity().getString(R.string.lp_view_unselected) };
		}
		// Stays at -1 for an unknown mode, and the dialog then opens with no item checked.
		int checkedItem = -1;
		// 1. Get record selection mode
		int mode = MainContainer.getInstance().getApplicationController()
				.getRecordSelectionMode();

		if (mode == IListPanel.SELECTION_MODE_ALL) {
			checkedItem = 0;
		} else if (mode == IListPanel.SELECTION_MODE_SELECTED) {
			checkedItem = 1;
		} else if (mode == IListPanel.SELECTION_MODE_UNSELECTED) {
			checkedItem = 2;
		}

		// 2. Ask for mode
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The choice index maps back to a mode in the same order used to compute checkedItem
		// above: 0 all, 1 selected, 2 unselected.
		builder.setSingleChoiceItems(filterOptions, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							onRecordSelectionModeChanged(IListPanel.SELECTION_MODE_ALL);

							break;
						case 1:
							onRecordSelectionModeChanged(IListPanel.SELECTION_MODE_SELECTED);
							break;
						case 2:
							onRecordSelectionModeChanged(IListPanel.SELECTION_MODE_UNSELECTED);
							break;
						}

						// The dialog is dismissed after any choice, so one tap both applies the
						// mode and closes it.
						dialog.dismiss();
					}
				});

		builder.setTitle(getActivity().getString(R.string.lp_set_filter_title));
		AlertDialog alert = builder.create();

		alert.show();
	}

	private void onRecordSelectionModeChanged(int mode) {
		MainContainer.getInstance().getApplicationController()
				.setRecordSelectionMode(mode, false);
	}
	
	@Override
	public void onRecordSelected(RecordHeaderSO recordHeader) {
		// A null header is ignored, so the application's current record is never cleared from
		// here.
		if (recordHeader != null) {
			MainContainer.getInstance().getApplicationController()
					.setCurrentRecord(recordHeader);
		}
	}
	
	/**
	 * @see com.peldarex.android.visual.widget.ListPanelAdapter.IRecordSelectionListener#onRecordClick(fw.object.structure.RecordHeaderSO, int)
	 */
	@Override
	public void onRecordClick(RecordHeaderSO recordHeader, int clickCount) {
		if (recordHeader != null) {
			System.out.println("[Android Client] Record "
					+ recordHeader + " was clicked on, "
					+ clickCount + " times");
			// The click count goes unchanged to the list panel controller, which decides what a
			// click or double click means.
			MainContainer.getInstance().getWorkspaceController()
					.getListPanelController()
					.onRecordClick(recordHeader, clickCount);
		}
	}

	public void setSelectedPosition(final int position) {
		// The scroll and highlight are only posted while the fragment is visible; when it is
		// hidden, just the stored position changes and is applied when the view is next built.
		if (isVisible()) {
			getListView().post(new Runnable() {
				@Override
				public void run() {
					ListPanelAdapter adapter = (ListPanelAdapter) getListAdapter();
					adapter.setSelectedPosition(position);

					int firstVisible = getListView()
							.getFirstVisiblePosition();
					int lastVisible = getListView().getLastVisiblePosition();

					// Example: with rows 10 to 20 on screen, position 15 scrolls smoothly, while
					// position 40 jumps straight there with setSelection.
					if (position >= firstVisible && position <= lastVisible) {
						getListView().smoothScrollToPosition(position);
					} else {
						getListView().setSelection(position);
					}

				}
			});
		}

		selection = position;
	}

	@Override
	public void onColumnClicked(View columnView, Column column) {
		// Find out next sort direction
		int newDirection = getNextDirection(column.getSorting());
		boolean removeSorting = false;
		if (newDirection == FieldSortSO.UNSORTED) {
			removeSorting = true;
		}

		// Check if we already have any fields sorting
		List<FieldSortSO> currentSortingFields = MainContainer.getInstance()
				.getApplicationController().getRecordList().getSortingFields();
		// Changes are made on a copy; the application controller only sees them through
		// setSortingFields at the end.
		List<FieldSortSO> sortingFields = new ArrayList<FieldSortSO>();
		if (currentSortingFields != null) {
			sortingFields.addAll(currentSortingFields);
		}

		// Check if we already have the current column sorting
		FieldSortSO columnFieldSort = null;
		for (FieldSortSO fieldSort : sortingFields) {
			String key;
			// Sort entries are matched by backend field ID for columns bound to a field, and by
			// column key for built-in columns such as "x" or "record".
			if (column.getFieldSO() != null) {
				key = column.getFieldBackendID();
			} else {
				key = column.getKey();
			}

			if (fieldSort.getFieldBackendID().equals(key)) {
				columnFieldSort = fieldSort;
				break;
			}
		}

		if (!removeSorting) {
			if (columnFieldSort == null) {
				if (column.getFieldSO() != null) {
					// A new entry's sorting order is the current list size, so it sorts after all
					// existing fields. Example: with two fields already sorted, it gets order 2.
					columnFieldSort = new FieldSortSO(
							column.getFieldBackendID(), column.getFieldSO(),
							newDirection, sortingFields.size());
				} else {
					columnFieldSort = new FieldSortSO(column.getKey(),
							column.getFieldSO(), newDirection,
							sortingFields.size());
				}
				columnFieldSort.setComparator(column.getComparator());
				columnFieldSort.setFieldFormatter(column.getFormatter());
				columnFieldSort.setFieldSO(column.getFieldSO());

				sortingFields.add(columnFieldSort);
			} else {
				columnFieldSort.setDirection(newDirection);
			}

			column.setSorting(newDirection);
			// The column shows the entry's own order, which for an entry already in the list is
			// the order it had before.
			column.setSortingOrder(columnFieldSort.getSortingOrder());
		} else {
			// We should remove the sorting
			column.setSorting(newDirection);
			if (columnFieldSort != null) {
				sortingFields.remove(columnFieldSort);
			}
		}

		// Notify sorting changes
		MainContainer.getInstance().getApplicationController()
				.setSortingFields(sortingFields);

	}

	@Override
	public void onColumnLongClicked(View view, Column column) {

	}

	private int getNextDirection(int direction) {
		int newDirection;

		// 0 -> 1 -> -1 -> 0...
		switch (direction) {
		// Ascending becomes descending, descending becomes unsorted, and any other value, unsorted
		// included, becomes ascending.
		case FieldSortSO.ASCENDING:
			newDirection = FieldSortSO.DESCENDING;
			break;
		case FieldSortSO.DESCENDING:
			newDirection = FieldSortSO.UNSORTED;
			break;
		default:
			newDirection = FieldSortSO.ASCENDING;
			break;
		}

		return newDirection;
	}

	/**
	 * @see com.peldarex.android.visual.widget.TableHeaderView.OnSelectAllListener#onSelectAll(boolean)
	 */
	@Override
	public void onSelectAll(boolean select) {
		((ListPanelController_Common) dataProvider).setAllSelected(select);
	}

	public void setLocked(final boolean locked) {
		Context context = ContextObserver.getCurrentContext();
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (headerView != null) {
						headerView.setLocked(locked);
					}

					// The list adapter is cast to TableAdapter here, so any adapter set on this
					// fragment must extend it.
					if (getListAdapter() != null) {
						((TableAdapter) getListAdapter()).setLocked(locked);
					}
				}
			});
		}
	}

	public void sortingChanged(FieldSortSO[] sort) {
		// Sort updates that arrive before onCreateView has built the header are dropped, since
		// they have nowhere to show.
		if (headerView != null) {
			headerView.setSorting(sort);
		}
	}

	/**
	 * Public entry for rebuilding the adapter and header columns; it has the same view
	 * preconditions as resetList.
	 */
	public void reset() {
		resetList();
	}

	public IRecordList getRecordList() {
		return recordList;
	}

	/**
	 * Replaces only the field; adapters and listeners that are already registered keep the old
	 * list until the next rebuild.
	 */
	public void setRecordList(IRecordList recordList) {
		this.recordList = recordList;
	}

	public IRecordDataProvider getDataProvider() {
		return dataProvider;
	}

	public void setDataProvider(IRecordDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	public void setRecordLabel(String recordLabel) {
		this.recordLabel = recordLabel;
	}

	protected ListPanelAdapter createAdapter() {
		// Subclasses may return a different adapter, but onCreateView still registers it as a
		// record-list listener and setSelectedPosition casts it to ListPanelAdapter.
		return new ListPanelAdapter(new DataProviderAdapter(dataProvider, recordList), dataProvider.getColumns());
	}

	/**
	 * Bridges the table adapter to the record list: rows are read by position from the visible
	 * records, and cell text is formatted by the data provider.
	 */
	protected class DataProviderAdapter implements	TableAdapter.ITableDataProvider<RecordHeaderSO> {
		private IRecordDataProvider dataProvider;

		private IRecordList recordList;

		public DataProviderAdapter(IRecordDataProvider dataProvider,
				IRecordList recordList) {
			this.dataProvider = dataProvider;
			this.recordList = recordList;
		}

		@Override
		public RecordHeaderSO get(int position) {
			// Positions count only visible records, which makes them match getCount and the rows
			// on screen.
			return recordList.getVisibleRecordHeaderAt(position);
		}

		@Override
		public String getValueFor(RecordHeaderSO record, Column column) {
			String value = null;

			if (record != null) {
				switch (column.getKeyID()) {
				// The selection column has no text; its checkbox state comes from isChecked
				// instead.
				case Column.SELECTION_COLUMN_ID:
					// We use this column for selection
					break;
				case Column.RECORD_COLUMN_ID:
					// The record column shows the external record ID string rather than formatting
					// the value through the data provider.
					value = record.getExternalRecordIDString();
					break;
				default:
					value = dataProvider.getFormattedValue(record, column);
					break;
				}
			}

			return value;
		}

		@Override
		public int getCount() {
			return recordList.getVisibleRecordSize();
		}

		@Override
		public boolean isChecked(int position) {
			RecordHeaderSO record = get(position);

			// A position with no record reads as unchecked.
			return record != null && record.isSelected();
		}

	}

	/**
	 * Listens to the record list while the fragment is started and moves the highlighted row when
	 * rows are removed or updated.
	 */
	class ListPanelFragmentRecordListAdapter extends RecordListAdapter {

		@Override
		public void rowsRemoved(int index, int count) {
			checkForCurrentRecordChanges();
		}

		@Override
		public void rowsUpdated(int startPos, int count) {
			checkForCurrentRecordChanges();
		}

		private void checkForCurrentRecordChanges() {
			RecordHeaderSO currentRecord = recordList.getCurrentRecord();
			if (currentRecord != null) {
				// Removals and updates can shift the current record to a new index. Example: if
				// row 3 is removed while the current record sits at row 5, it moves to 4, differs
				// from selection, and the highlight follows.
				int index = recordList.indexOf(currentRecord);
				if (index != selection) {
					setSelectedPosition(index);
				}
			}
		}

	}
}
