/*
 * Lets the user build up a list of values for one search item in a dialog: an input widget at the
 * top adds values to the item's SearchItemSO, and a list below it shows those values and deletes
 * them. setFieldData must be called before the fragment is created, because onCreate dismisses a
 * fragment with no field data and createView builds both the widget and the adapter from it.
 * Values are written straight into the shared SearchItemSO, so the list only needs
 * notifyDataSetChanged after each change. OK and Cancel dismiss the dialog and tell the listener
 * given to newInstance; neither touches the collected values.
 */
package com.peldarex.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.peldarex.android.R;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;
import com.peldarex.android.visual.widget.search.AbstractSearchValueView;
import com.peldarex.android.visual.widget.search.SearchValueWidget;

import fw.action.Framework;
import fw.object.structure.SearchItemSO;
import fw.util.ApplicationConstants;
import fw.util.MainContainer;

import java.util.List;
import java.util.Vector;

public class MultipleSearchValuesFragment extends SherlockDialogFragment
{
	private SearchHelper searchHelper;
	private SearchValuesAdapter valuesAdapter;
	private SearchValueViewData fieldData;
	private SearchValueWidget searchValueWidget;
	private OnMultipleSearchValuesFragmentListener listener; 

	/**
	 * The listener is kept in a field, not in the arguments bundle, so a fragment rebuilt by the
	 * system has no listener; only the title survives in the bundle.
	 */
	public static  MultipleSearchValuesFragment newInstance(String title, OnMultipleSearchValuesFragmentListener listener)
	{
		MultipleSearchValuesFragment frag =  new MultipleSearchValuesFragment();
		frag.listener = listener;
		Bundle args = new Bundle();
		args.putString("title", title);
		frag.setArguments(args);
		return frag;
	}
	
	public void setFieldData(SearchValueViewData fieldData)
	{
		this.fieldData = fieldData;
	}
	
	/**
	 * Builds the dialog body with the input widget sized to its content at the top and the values
	 * list below it, weighted 1 so the list takes the remaining height. Called from
	 * onCreateDialog, it also creates the SearchHelper that the widget and the adapter share.
	 */
	private View createView()
	{
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		searchHelper = new SearchHelper(MainContainer.getInstance().getApplicationController());
		AbstractSearchValueView valueView = AbstractSearchValueView.create(fieldData, searchHelper);
		searchValueWidget = SearchValueWidget.create(getActivity(), valueView);
		// Clears the input before the dialog shows, so each add starts from an empty field.
		searchValueWidget.getValueView().clear();
		
		searchValueWidget.setMoreButtonDrawable(R.drawable.ic_menu_btn_add);
		searchValueWidget.setDynamicButtonVisibility(View.GONE);
		searchValueWidget.setOnSearchValueWidgetButtonListener(new SearchValueWidget.OnSearchValueWidgetButtonListener()
		{
			@Override
			public void onButtonClicked(View view, int which, AbstractSearchValueView valueView)
			{
				// Button index 0 goes to the dynamic-value path and any other index to a normal
				// add; the dynamic button is hidden above.
				if (which == 0)
					onAddDynamicValue();
				else
					onAddValue();
			}
		});
	
		
		view.addView(searchValueWidget, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		View multipleValuesView = getActivity().getLayoutInflater().inflate(R.layout.search_values_multiple_list, null);
		
		ListView valuesView = (ListView)multipleValuesView.findViewById(android.R.id.list);
		View emptyView = multipleValuesView.findViewById(android.R.id.empty);
		valuesView.setEmptyView(emptyView);
		
		// The adapter reads the same fieldData that the widget edits, so values added through the
		// widget appear once the adapter is notified.
		valuesAdapter = new SearchValuesAdapter(fieldData, searchHelper);
		valuesView.setAdapter(valuesAdapter);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		view.addView(multipleValuesView, params);
		
		return view;
	}

	/**
	 * Collects the current input through the value view and stores the resulting list back on the
	 * search item. On success the list is refreshed and the input cleared for the next entry; on
	 * failure nothing is stored and the result's message is shown in an error dialog.
	 */
	private void onAddValue()
	{
		SearchItemSO searchItem = searchValueWidget.getValueView().getValueFieldData().getSearchItemSO();
		List values = new Vector();
		List currentValues = searchItem.getValues();
		// getValues can be null for an item with no values yet, and the copy then starts empty.
		if(currentValues != null)
			values.addAll(currentValues);
		SearchValueViewResult result = searchValueWidget.getValueView().collectValues();
		if (result.isSuccess())
		{
			currentValues = searchItem.getValues();
			if(currentValues != null)
				values.addAll(currentValues);
			searchItem.setValues(values);

			valuesAdapter.notifyDataSetChanged();
			searchValueWidget.getValueView().clear();
		} 
		else
		{
			Framework.getInstance().showErrorDialog(result.getMessage(),getString(R.string.search_dlg_title), null);
		}
	}

	/**
	 * Date fields get no dynamic value here, so for them the call only clears the input; every
	 * other field type gets the fixed token added as one more value.
	 */
	private void onAddDynamicValue()
	{
		String dynamicValue = null;

		AbstractSearchValueView valueView = searchValueWidget.getValueView();
		int fieldType = valueView.getValueFieldData().getField().getTypeId();
		
		switch (fieldType)
		{
			case ApplicationConstants.FIELD_TYPE_DATE:
				break;
			default:
				dynamicValue = "@user";
		}

		if (dynamicValue != null)
		{
			SearchItemSO searchItem = valueView.getValueFieldData().getSearchItemSO();

			searchItem.addValue(dynamicValue);
			
			valuesAdapter.notifyDataSetChanged();
		}

		// Runs in both branches, so the input ends up empty whether or not a value was added.
		valueView.clear();
	}

	/**
	 * Dismisses only when shown as a dialog, because getDialog returns null otherwise; the
	 * listener may be null after a system rebuild.
	 */
	private void onOk()
	{
		if (getShowsDialog())
			getDialog().dismiss();
		
		if(this.listener != null)
		{
			this.listener.onOk();
		}
	}

	private void onCancel()
	{
		if (getShowsDialog())
			getDialog().dismiss();
		
		if(this.listener != null)
		{
			this.listener.onCancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A fragment rebuilt by the system, e.g. after a rotation, has no field data to build the
		// view on, so it closes instead of showing.
		if (fieldData == null)
		{
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				onCancel();
			}
		});
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				onOk();
			}
		});
		
		String title = getArguments().getString("title");
		builder.setTitle(title);

		builder.setView(createView());

		return builder.create();
	}

	/**
	 * Reads the search item's values straight from the shared SearchValueViewData and keeps no
	 * copy, so each refresh shows the item's current values.
	 */
	class SearchValuesAdapter extends BaseAdapter
	{
		private SearchValueViewData data;
		private SearchHelper searchHelper;

		public SearchValuesAdapter(SearchValueViewData data, SearchHelper helper)
		{
			this.data = data;
			this.searchHelper = helper;
		}
		
		@Override
		public int getCount()
		{
			// A DATE_BETWEEN comparison stores values in pairs and shows one row per pair: 4
			// stored values give 2 rows, and 5 also give 2 because the division truncates.
			return this.data.getSearchItemSO().getComparison() == SearchItemSO.DATE_BETWEEN ? this.data.getSearchItemSO().getValuesCount()/2 : this.data.getSearchItemSO().getValuesCount();
			
		}

		@Override
		public Object getItem(int position)
		{
			return this.data.getSearchItemSO().getValueAt(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0; BaseAdapter's default hasStableIds of false keeps the list
			// from relying on it.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			TextView textView;
			if(convertView == null)
			{
				// Rows are recycled, and a new row is inflated only when the list has none to
				// reuse.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item_multiple, null, false);
			}
			
			textView = (TextView)convertView.findViewById(android.R.id.text1);
			textView.setText(this.searchHelper.getDisplayValue(this.data, position));
			
			View deleteButton = convertView.findViewById(R.id.btn_search_value_delete);
			// The click listener is set again on every bind, so a recycled row deletes the value
			// at its current position, captured as the final position.
			deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					
					//for Between comparison, delete 2 values
					if(SearchValuesAdapter.this.data.getSearchItemSO().getComparison() == SearchItemSO.DATE_BETWEEN){
						
						//check if removing the first value will not throw IndexOutOfBoundsException. Because as first value will be removed, all values will shift and first value and 2nd will point to one value
						if(SearchValuesAdapter.this.data.getSearchItemSO().getValuesCount() > position * 2 + 1){
							// Row n of a pair list starts at index 2n, and removing at 2n twice
							// deletes both halves because the second value shifts down into 2n.
							// For example, row 1 with 4 values removes index 2 and then index 2
							// again.
							SearchValuesAdapter.this.data.getSearchItemSO().removeValueAt(position * 2);
							SearchValuesAdapter.this.data.getSearchItemSO().removeValueAt(position * 2);
						}else{
							// When no second value follows index 2n, only that one value is
							// removed.
							SearchValuesAdapter.this.data.getSearchItemSO().removeValueAt(position * 2);
						}
						
					}else{
						SearchValuesAdapter.this.data.getSearchItemSO().removeValueAt(position);
					}
					notifyDataSetChanged();
					
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Called after the dialog has been dismissed, once for the button that was pressed.
	 */
	public interface OnMultipleSearchValuesFragmentListener
	{
		public void onOk();
		public void onCancel();
	}
}
