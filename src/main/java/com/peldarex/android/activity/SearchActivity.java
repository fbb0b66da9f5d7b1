/*
 * Lets the user edit and run a search: a chosen action, a list of criteria joined by operators,
 * and sorting. The search model and the listener that receives results are taken from the current
 * search dialog container; if no model is there, an empty one is made that allows every kind of
 * change. A spinner sets the action, the list adapter shows criteria and operator rows, and the
 * buttons open the criteria and sort dialogs or start the search. The search runs in the
 * background with this activity as the performer's listener, and its callbacks forward results to
 * the container's listener, closing the activity on success or cancel.
 */
package com.peldarex.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.app.Client;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.SearchDialogContainer;
import com.peldarex.android.visual.dialog.NewSearchCriteriaDialog;
import com.peldarex.android.visual.dialog.SortSearchDialog;
import com.peldarex.android.visual.util.search.SearchValueViewData;

import fw.action.Framework;
import fw.action.IFramework;
import fw.controller.ApplicationController_Common;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.controller.SearchController_Common;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchesSO;
import fw.util.MainContainer;
import fw.util.SearchPerformer_Logic;
import fw.visual.SearchValueProvider;

import java.util.List;

public class SearchActivity extends BaseActivity implements NewSearchCriteriaDialog.ISearchCriteriaDialogListener,
		SearchPerformer_Logic.ISearchPerformerListener
{
	public static final String EXTRA_SEARCH_ID = "search.id";
	private SearchesSO searchesSO;
	private NewSearchCriteriaDialog newCriteriaDlg;
	/**
	 * Receives the final results; set in onCreate from the search dialog container, so it must be
	 * present before any search callback arrives.
	 */
	private SearchPerformer_Logic.ISearchPerformerListener listener;
	private ApplicationController_Common appController;
	private SearchHelper searchHelper;
	/**
	 * Spinner labels, built once by getSearchActions and reused; their order must match the index
	 * mapping in getSearchActionByIndex and getIndexBySearchAction.
	 */
	private String[] searchActions;
	private SearchAdapter searchAdapter;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appController = MainContainer.getInstance().getApplicationController();
		appController.getSearchController();
		searchHelper = new SearchHelper(appController);

		searchesSO = SearchDialogContainer.getCurrentInstance().getSearchesSO();
		if (searchesSO == null)
		{
			// A fresh model starts with no operators or search items and allows action, criteria
			// and sorting changes.
			searchesSO = new SearchesSO();
			searchesSO.removeAllOperators();
			searchesSO.removeAllSearchItems();

			searchesSO.setAllowActionModification(true);
			searchesSO.setAllowCriteriaAddition(true);
			searchesSO.setAllowSortingModification(true);
		}

		listener = SearchDialogContainer.getCurrentInstance().getSearchPerformerListener();

		initUI();
	}

	private void showNewCriteriaDialog()
	{
		// A new criteria item starts with comparison -1 and no field; the dialog fills it in and
		// reports back through onUpdate.
		SearchItemSO newSearchItemSO = new SearchItemSO();
		newSearchItemSO.setComparison(-1);
		newCriteriaDlg = new NewSearchCriteriaDialog(searchesSO, newSearchItemSO, null,
				appController, this, true);
		newCriteriaDlg.showDialog();
	}

	private void showSortSearchDialog()
	{
		SortSearchDialog sortDialog = new SortSearchDialog(searchesSO, appController);
		sortDialog.showDialog();
	}

	/**
	 * Called back by the criteria dialog after it changes the model, so the list is redrawn from
	 * searchesSO.
	 */
	@Override
	public void onUpdate()
	{
		if (searchAdapter != null)
		{
			searchAdapter.notifyDataSetChanged();
		}
	}

	private void initUI()
	{
		setContentView(R.layout.search_panel);

		Spinner searchAction = (Spinner) findViewById(R.id.search_action);
		searchAction.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,
				android.R.id.text1, getSearchActions()));
		// Converts the model's action into a spinner position, e.g. ACTION_SUB selects index 3.
		searchAction.setSelection(getIndexBySearchAction(searchesSO.getAction()));
		searchAction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(final AdapterView<?> adapter, final View view,
					final int position, final long itemId)
			{
				int action = getSearchActionByIndex(position);
				searchesSO.setAction(action);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0)
			{
				// nothing here
			}
		});

		// Each control's enabled state follows the matching permission on the model.
		searchAction.setEnabled(searchesSO.isAllowActionModification());

		ListView searchList = (ListView) findViewById(android.R.id.list);
		searchAdapter = new SearchAdapter(searchesSO);
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{
				// if this is a criteria item, then display the criteria dialog
				SearchItemSO itemSO = (SearchItemSO) searchAdapter.getItem(position);
				// Operator rows are disabled in the adapter, so clicks reach here only for
				// criteria rows; items whose field is not in the current application open no
				// dialog.
				if (itemSO != null)
				{
					FieldSO field = appController.getCurrentApp().
							findFieldSO(itemSO.getFieldID());
					if (field != null)
					{
						newCriteriaDlg = new NewSearchCriteriaDialog(searchesSO, itemSO, field,
								appController, SearchActivity.this, false);
						newCriteriaDlg.showDialog();
					}
				}
			}

		});
		View emptyView = findViewById(android.R.id.empty);
		searchList.setEmptyView(emptyView);

		Button button = (Button) findViewById(R.id.search_btn_add_new);
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				showNewCriteriaDialog();
			}
		});
		button.setEnabled(searchesSO.isAllowCriteriaAddition());

		button = (Button) findViewById(R.id.search_btn_sort);
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				showSortSearchDialog();
			}
		});
		button.setEnabled(searchesSO.isAllowSortingModification());

		button = (Button) findViewById(R.id.search_btn_run);
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				onRunSearch();
			}
		});
	}

	/**
	 * Return the array of search actions to use for populating the corresponding drop-down box.
	 * 
	 * @return
	 */
	private String[] getSearchActions()
	{
		if (searchActions == null)
		{
			// Position 0 is the new-selection action; positions 1 to 3 are append all, append to
			// current and sub-selection.
			searchActions = new String[4];
			// first is always select new search
			searchActions[0] = getString(R.string.search_action_new_selection);

			searchActions[1] = getString(R.string.search_action_append_all);
			searchActions[2] = getString(R.string.search_action_appent_to_current);
			searchActions[3] = getString(R.string.search_action_sub_selection);
		}
		return searchActions;
	}

	/**
	 * Map a drop-down box index to the corresponding search action constant.
	 * 
	 * @param index
	 * @return the search action, or -1 for an unknown index
	 */
	private int getSearchActionByIndex(final int index)
	{
		// Any index outside 0 to 3 yields -1.
		int action = -1;
		switch (index)
		{
			case 0:
			{
				action = SearchesSO.ACTION_NEW;
				break;
			}
			case 1:
			{
				action = SearchesSO.ACTION_APPEND_ALL;
				break;
			}
			case 2:
			{
				action = SearchesSO.ACTION_APPEND;
				break;
			}
			case 3:
			{
				action = SearchesSO.ACTION_SUB;
				break;
			}
		}
		return action;
	}

	/**
	 * This tries the really opposite operation, to get the drop-down box index of the specified
	 * search action value (i.e. search action constant).
	 * 
	 * @param action
	 *            a search action constant
	 * @return the index
	 */
	private int getIndexBySearchAction(final int action)
	{
		// Inverse of getSearchActionByIndex; an action with no spinner entry gives -1.
		int index = -1;
		switch (action)
		{
			case SearchesSO.ACTION_APPEND:
				index = 2;
				break;
			case SearchesSO.ACTION_NEW:
				index = 0;
				break;
			case SearchesSO.ACTION_SUB:
				index = 3;
				break;
			case SearchesSO.ACTION_APPEND_ALL:
				index = 1;
				break;
		}
		return index;
	}

	/**
	 * Run the search in a separate thread. The search will be the one that is determined by the
	 * current search criteria, action, etc.
	 * 
	 * @see SearchesSO
	 */
	private void onRunSearch()
	{
		// first validate whole search criteria
		String validMsg = searchHelper.validate(searchesSO);
		// The helper returns null when the criteria are valid, otherwise the message to show.
		if (validMsg != null)
		{
			Framework.getInstance().showErrorDialog(validMsg, "Search Value Error", null);
		}
		else
		{
			// check to see if all values exist
			if (!SearchesSO.hasUnspecifiedValues(searchesSO))
			{
				// do search
				IRunnableWithProgress searchJob = new IRunnableWithProgress()
				{
					@Override
					public void run(final IProgressMonitor monitor)
					{
						// The performer reports back to this activity through onSearchComplete,
						// onSearchError or onSearchCanceled.
						SearchController_Common sController = appController.getSearchController();
						SearchPerformer_Logic performer = sController.getSearchPerformer();
						performer.setSearch(searchesSO);
						performer.performSearch(SearchActivity.this, monitor);
					}
				};
				// Runs the search job with a progress monitor, off the calling UI code.
				Client.getInstance().execute(this, searchJob, false);
			}
			else
			{
				Framework
						.getInstance()
						.showErrorDialog(
								getString(R.string.search_missing_values),
								getString(R.string.search_dlg_title),
								null);
			}
		}
	}

	@Override
	public void onSearchComplete(final List results, final List sort, final boolean append)
	{
		// The callback may come from the background search, so the dialogs and finish run on the
		// UI thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// An empty result shows a message and leaves the activity open so the criteria can
				// be changed.
				if (results == null || results.isEmpty())
				{
					IFramework frame = Framework.getInstance();
					if (frame != null)
					{
						frame.showErrorDialog(getString(R.string.search_empty_result),
								getString(R.string.search_results_title),
								null);
					}
					// if empty then no need to notify the listener and close dialog
				}
				else
				{
					listener.onSearchComplete(results, sort, append);
					// search has finished so close the activity
					finish();
				}
			}
		});
	}

	@Override
	public void onSearchError()
	{
		// After an error the activity stays open; only the listener is told.
		IFramework frame = Framework.getInstance();
		if (frame != null)
		{
			frame.showErrorDialog(getString(R.string.search_error_message),
					getString(R.string.search_error_title),
					null);
		}
		listener.onSearchError();
	}

	@Override
	public void onSearchCanceled()
	{
		listener.onSearchCanceled();
		finish();
	}

	/**
	 * Shows criteria and operators interleaved: even positions are search items and odd positions
	 * are the operators between them.
	 */
	private class SearchAdapter extends BaseAdapter
	{
		private SearchesSO searchesSO;
		private ApplicationController_Common appController;
		private SearchController_Common searchController;
		private Context context;

		/**
		 * View type values; getViewTypeCount returns 2 to match.
		 */
		private static final int ITEM_CRITERIA = 0; // search item
		private static final int ITEM_HEADER = 1; // operator item

		public SearchAdapter(final SearchesSO searchesSO)
		{
			this.searchesSO = searchesSO;
			appController = MainContainer.getInstance().getApplicationController();
			searchController = appController.getSearchController();
			context = ContextObserver.getCurrentContext();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount()
		{
			int count;
			int numOperators = searchesSO.getOperatorsCount();
			int numSearchItems = searchesSO.getSearchItemCount();
			if (numSearchItems > 1)
			{
				// For example, 3 items and 3 operators give 3 + 3 - 1 = 5 rows: items at 0, 2, 4
				// and operators at 1, 3. With zero or one item no operator row is shown.
				count = numSearchItems + numOperators - 1;
			}
			else
			{
				count = numSearchItems;
			}

			return count;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(final int position)
		{
			// Position 4 gives item 2; position 3 gives operator (3 / 2) + 1 = 2, the one shown
			// between items 1 and 2. Operator 0 is never displayed.
			return (position % 2) == 0 ? searchesSO.getSearchItemAt(position / 2)
					: (Integer) searchesSO.getOperatorAt((position / 2) + 1);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(final int position)
		{
			return position;
		}

		@Override
		public int getItemViewType(final int position)
		{
			return (position % 2) == 0 ? ITEM_CRITERIA : ITEM_HEADER;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.BaseAdapter#getViewTypeCount()
		 */
		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.BaseAdapter#isEnabled(int)
		 */
		@Override
		public boolean isEnabled(final int position)
		{
			// only criteria items are enabled, operator items are not
			return (position % 2) == 0;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			Object item = getItem(position);

			if (item instanceof SearchItemSO)
			{
				// Recycled views may come from the other row type, so a view without the criteria
				// text is replaced by a freshly inflated row.
				if (convertView == null || (convertView.findViewById(R.id.criteria)) == null)
				{ // inflate another view
					LayoutInflater vi = getLayoutInflater();
					convertView = vi.inflate(R.layout.search_panel_row, parent, false);
				}

				SearchItemSO itemSO = (SearchItemSO) item;

				TextView criteriaView = (TextView) convertView.findViewById(R.id.criteria);
				TextView fieldNameView = (TextView) convertView.findViewById(R.id.fieldname);
				TextView deleteBtnView = (TextView) convertView.findViewById(R.id.delete);

				String fieldName;
				int fieldID = itemSO.getFieldID();
				ApplicationSO app = appController.getCurrentApp();
				FieldSO field = app.findFieldSO(fieldID);
				// A field missing from the current application is labelled by its numeric ID, and
				// its values text is left empty.
				fieldName = field != null ? field.getLabel() : String.valueOf(fieldID);
				if (fieldNameView != null)
				{
					fieldNameView.setText(fieldName);
				}

				// comparison
				String comparison = SearchHelper.getComparisonDisplay(itemSO.getComparison(),
						context);

				// values
				SearchValueViewData valueViewData = new SearchValueViewData(itemSO, field,
						new SearchValueProvider());
				String values = field != null ? searchHelper.getValuesDisplay(valueViewData) : "";

				// set the criteria text to be the search item string
				String criteria = comparison + " " + values;
				criteriaView.setText(criteria);

				deleteBtnView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(final View v)
					{
						// Removes the item and the operator at the same index; for position 4 that
						// is item 2 and operator 2, the operator shown before it. The adapter is
						// then refreshed.
						searchesSO.removeSearchItemAt(position / 2);
						searchesSO.removeOperatorAt(position / 2);
						notifyDataSetChanged();
					}
				});

				// The delete control follows the action-modification permission, and is hidden but
				// still takes up space when that is off.
				deleteBtnView.setVisibility(searchesSO.isAllowActionModification() ?
						View.VISIBLE : View.INVISIBLE);
			}
			else
			{
				// Operator rows are likewise re-inflated when the recycled view lacks text1.
				if (convertView == null || (convertView.findViewById(android.R.id.text1)) == null)
				{ // inflate another view
					convertView = LayoutInflater.from(parent.getContext()).
							inflate(R.layout.search_criteria_separator,
							null, false);
				}

				Integer operator = (Integer) item;
				TextView operatorTextView = (TextView) convertView.findViewById(android.R.id.text1);
				operatorTextView.setText(SearchHelper.getOperatorDisplay(operator.intValue(),
						parent.getContext()));
			}

			return convertView;
		}

	}

}
