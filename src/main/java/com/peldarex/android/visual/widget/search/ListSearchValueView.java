/*
 * Presents a list-field search value as one spinner, or as a parent spinner plus a filtered child
 * spinner when the field's ListAttribute level is above zero. getView builds the spinners and
 * adapters, then calls updateView to reselect whatever value the search item already holds;
 * collectValues later writes the child spinner's choice back into that same search item. Every
 * child list starts with an empty placeholder at position 0 and a "@user" entry at position 1,
 * ahead of the provider's values, so the sentinel IDs and USER_LIST_ITEM_POSITION stay valid.
 * updateView dereferences the spinners and adapters, so getView must run before it, collectValues
 * or clear.
 */
package com.peldarex.android.visual.widget.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;

import fw.controller.ApplicationController_Common;
import fw.object.attribute.ListAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.ListItemLanguage;
import fw.object.structure.ListItemSO;
import fw.object.structure.SearchItemSO;
import fw.util.MainContainer;
import fw.visual.SearchValueProvider;

import java.util.ArrayList;
import java.util.List;

public class ListSearchValueView extends AbstractSearchValueView
{
	/**
	 * Backs valueSpinner in both modes; in multi-level mode its contents are replaced each time
	 * the parent selection changes.
	 */
	private ListItemAdapter valueAdapter;
	/**
	 * Only set in multi-level mode, like parentSpinner; both stay null for a single-level list,
	 * which is why clear checks isMultiLevel first.
	 */
	private ListItemAdapter parentAdapter;
	
	private Spinner valueSpinner;
	private Spinner parentSpinner;
	
	private SearchValueProvider valueProvider;
	private FieldSO selectedField;
	private SearchItemSO searchItemSO;
	
	/**
	 * Starts false, so the parent listener's first call, made after the view is built, keeps the
	 * child selection and then sets the flag to true. updateView sets it false again before it
	 * moves the parent spinner, so a restored child value is not reset to position 0.
	 */
	private boolean isUserInitiated;
	private boolean isMultiLevel;

	/**
	 * ID of the placeholder entry at position 0 of every list; the adapter shows a default prompt
	 * for it, and collectValues rejects it because it is negative.
	 */
	private int EMPTY_ID = -1;
	private static final int USER_LIST_ITEM_ID = -2;
	private static final int USER_LIST_ITEM_POSITION = 1;

	public ListSearchValueView(SearchValueViewData fieldData, SearchHelper searchHelper)
	{
		super(fieldData, searchHelper);
		
		valueProvider = fieldData.getValueProvider();
		selectedField = fieldData.getField();

		this.searchItemSO = fieldData.getSearchItemSO();
	}

	@Override
	public void updateView() {
		if ( searchItemSO.getValuesCount() > 0 )
		{
			String item = searchItemSO.getValueAt(0);
			if ( !item.equals("@user") )
			{
				// A value that is not a valid integer throws NumberFormatException here.
				int listItemID = new Integer(item);
				int listID = selectedField.getListId();
				ListItemSO selectedItemSO = valueProvider.getListItemSO(listID, listItemID);
				
				if ( isMultiLevel )
				{
					// We store on the database only the child list item 
					// and this method takes care of find its parent list item so the UI is updated
					ListItemSO parentItemSO = valueProvider.getListItemSO(selectedItemSO.getListId(), selectedItemSO.getParentId());
					
					// The instanceof test is false when the provider returns null, so an item
					// without a found parent skips the parent sync and is searched for in the
					// current child list.
					if ( parentSpinner != null && parentItemSO instanceof ListItemSO )
					{
						isUserInitiated = false;
						
						parentSpinner.setSelection(parentAdapter.getPosition(parentItemSO));
						
						// The child list is filtered by the parent now, as the parent listener will
						// do, so the child index below matches the list the listener keeps.
						valueAdapter.clear();
						valueAdapter.add(new ListItemSO(EMPTY_ID));
						valueAdapter.add(createUserListItemSO());
						valueAdapter.addAll(valueProvider.getListOrCheckboxValues(selectedField, parentItemSO, true));
						valueAdapter.notifyDataSetChanged();
					}
				}
				
				// ArrayAdapter.getPosition finds the item by equals() and returns -1 when no entry
				// matches.
				valueSpinner.setSelection(valueAdapter.getPosition(selectedItemSO));
			}
			else
				valueSpinner.setSelection(USER_LIST_ITEM_POSITION);
		}
	}

	@Override
	public View getView(Context context) {
		View view;

		ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();

		LayoutInflater inflater = LayoutInflater.from(context);

		int listID = selectedField.getListId();
		appController.getList(listID);
		ListAttribute listAttr = (ListAttribute)selectedField.getBuildProperties();
		// A level of 0 or below means a flat list with no parent spinner.
		isMultiLevel = (listAttr.getLevel() > 0);

		if ( isMultiLevel ) 
		{
			view = inflater.inflate(R.layout.search_values_list_multilevel, null);
			
			parentSpinner = (Spinner)view.findViewById(R.id.search_values_parent_list);
			
			List<ListItemSO> parentListItems = new ArrayList<ListItemSO>();
			// The parent list gets only the placeholder and the provider's parent items, not a
			// "@user" entry.
			parentListItems.add(new ListItemSO(EMPTY_ID));
			parentListItems.addAll(valueProvider.getAllParentListItems(selectedField));
			
			// Creation of the adapter for the parent list
			parentAdapter = new ListItemAdapter(context, android.R.layout.simple_spinner_dropdown_item, parentListItems, true);
			parentSpinner.setAdapter(parentAdapter);
			parentSpinner.setSelection(0);
		
			valueSpinner = (Spinner)view.findViewById(R.id.search_values_child_list);			
		
			List<ListItemSO> listItems = new ArrayList<ListItemSO>();
			listItems.add(new ListItemSO(EMPTY_ID));
			listItems.add(createUserListItemSO());
			// A null parent asks the provider for the unfiltered values, so the child list shows
			// every value until a parent is chosen.
			listItems.addAll(valueProvider.getListOrCheckboxValues(selectedField, null, true));
			
			// Creation of the adapter for the child list
			valueAdapter = new ListItemAdapter(context, android.R.layout.simple_spinner_dropdown_item, listItems, false);
			valueSpinner.setAdapter(valueAdapter);
			valueSpinner.setSelection(0);
			
			// We add the listener of selected item to the parent list
			parentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					// Retrieve the parent list item selected and change the values of the child list 
					ListItemSO parentItem = (ListItemSO)parent.getItemAtPosition(pos);
					
					valueAdapter.clear();
					valueAdapter.add(new ListItemSO(EMPTY_ID));
					valueAdapter.add(createUserListItemSO());					

					if ( parentItem.getId() == EMPTY_ID )
						valueAdapter.addAll(valueProvider.getListOrCheckboxValues(selectedField, null, true));
					else
						valueAdapter.addAll(valueProvider.getListOrCheckboxValues(selectedField, parentItem, true));

					valueAdapter.notifyDataSetChanged();
					
					// The method is invoked the first time the view is created
					// and each time the spinner of the parent list changes value.
					// If the change is initiated by the user then the spinner for the child list defaults to 0
					if ( isUserInitiated  )
						valueSpinner.setSelection(0);
					else
						isUserInitiated = true;
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> arg0) { }
			});
		}
		else
		{
			view = inflater.inflate(R.layout.search_values_list, null);

			valueSpinner = (Spinner)view.findViewById(R.id.search_values_list);

			List<ListItemSO> data = new ArrayList<ListItemSO>();
			data.add(new ListItemSO(EMPTY_ID));
			data.add(createUserListItemSO());
			data.addAll(valueProvider.getListOrCheckboxValues(selectedField, null, true));
			
			valueAdapter = new ListItemAdapter(context, android.R.layout.simple_spinner_dropdown_item, data, false);
			valueSpinner.setAdapter(valueAdapter);
			valueSpinner.setSelection(0);
		}
		
		this.updateView();
		
		return view;
	}
	
	private ListItemSO createUserListItemSO() {
		ListItemSO userListItem = new ListItemSO(USER_LIST_ITEM_ID);
		userListItem.addListItemLanguage(new ListItemLanguage(0, selectedField.getCurrentLanguage(), "@user", null));
		userListItem.setCurrentLanguageID(selectedField.getCurrentLanguage());
		return userListItem;
	}

	/**
	 * Renders list items in both the closed spinner and its dropdown with the same row layout; the
	 * placeholder shows one of two default strings, chosen by isParent, and every other item shows
	 * its getName().
	 */
	private class ListItemAdapter extends ArrayAdapter<ListItemSO> {
		
		boolean isParent;
		
		public ListItemAdapter(Context context, int textViewResourceId, List<ListItemSO> objects, boolean isParent)
		{
			super(context, textViewResourceId, objects);
			this.isParent = isParent;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates rows with the context from ContextObserver rather than the adapter's own
			// context.
			Context mContext = ContextObserver.getCurrentContext();

			View view = convertView;
			if (view == null)
			{ 
				LayoutInflater layoutManager = LayoutInflater.from(mContext);
				view = layoutManager.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			}

			ListItemSO listItem = getItem(position);
			CheckedTextView textView = (CheckedTextView)view.findViewById(android.R.id.text1);
			
			if ( isParent )
				textView.setText(listItem.getId() != EMPTY_ID ? listItem.getName() : mContext.getString(R.string.search_list_parent_default));
			else
				textView.setText(listItem.getId() != EMPTY_ID ? listItem.getName() : mContext.getString(R.string.search_list_default));

			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			Context mContext = ContextObserver.getCurrentContext();

			View view = convertView;
			if (view == null)
			{
				LayoutInflater layoutManager = LayoutInflater.from(mContext);
				view = layoutManager.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			}

			ListItemSO listItem = getItem(position);
			CheckedTextView textView = (CheckedTextView)view.findViewById(android.R.id.text1);
			
			if ( isParent )
				textView.setText(listItem.getId() != EMPTY_ID ? listItem.getName() : mContext.getString(R.string.search_list_parent_default));
			else
				textView.setText(listItem.getId() != EMPTY_ID ? listItem.getName() : mContext.getString(R.string.search_list_default));
	
			return view;
		}
	}

	@Override
	public SearchValueViewResult collectValues() 
	{
		ListItemSO selectedItem = (ListItemSO)valueSpinner.getSelectedItem();
		int itemID = selectedItem.getId();

		this.searchItemSO.removeAllValues();
		
		SearchValueViewResult result;
		if ( itemID >= 0 )
		{
			this.searchItemSO.addValue(String.valueOf(itemID));
			result = new SearchValueViewResult(true, null);
		}
		else if ( itemID == USER_LIST_ITEM_ID )
		{
			this.searchItemSO.addValue("@user");
			result = new SearchValueViewResult(true, null);
		}
		else
		{
			result = new SearchValueViewResult(false, "No value selected");
		}	

		return result;
	}
	
	@Override
	public void clear()
	{
		valueSpinner.setSelection(0);
		
		if ( isMultiLevel )
			parentSpinner.setSelection(0);
	}
}
