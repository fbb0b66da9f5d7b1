/*
 * Edits a single free-text search value. getView inflates the text layout, preloads the first
 * stored value through updateView, and asks for the soft keyboard whenever the field gains focus.
 * collectValues replaces the search item's values with the entered text and rejects an empty
 * field; updateView, collectValues and clear all need getView to have run first.
 */
package com.peldarex.android.visual.widget.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;

import fw.object.structure.SearchItemSO;

public class TextSearchValueView extends AbstractSearchValueView
{
	private EditText editText;
	private View matchingView;
	private SearchItemSO searchItemSO;

	public TextSearchValueView(SearchValueViewData fieldData, SearchHelper searchHelper)
	{
		super(fieldData, searchHelper);		
		
		this.searchItemSO = fieldData.getSearchItemSO();
	}
	
	@Override
	public void updateView()
	{
		if ( searchItemSO.getValuesCount() > 0 )
			editText.setText(searchItemSO.getValueAt(0));
	}

	@Override
	public View getView(Context context) 
	{		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		matchingView = inflater.inflate(R.layout.search_values_text, null);
		editText = (EditText)matchingView.findViewById(R.id.search_values_text);

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if (hasFocus) 
				{
					// The input service is taken from ContextObserver's current context, not from
					// the view's own context.
					InputMethodManager inputMethodManager = (InputMethodManager)ContextObserver.getCurrentContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(v, 0);
				}
			} 
		});
		
		this.updateView();

		return matchingView;
	}

	@Override
	public SearchValueViewResult collectValues() 
	{
		// Cleared first: entering "abc" stores exactly one value, "abc", while an empty field
		// returns failure with no values stored.
		this.searchItemSO.removeAllValues();
		
		String value = editText.getText().toString();
		
		SearchValueViewResult result;
		if ( value == null || value.length() <= 0 )
		{
			result = new SearchValueViewResult(false, "No value entered");
		}
		else
		{
			this.searchItemSO.addValue(value);
			result = new SearchValueViewResult(true, null);
		}
		
		return result;
	}

	@Override
	public void clear()
	{
		this.editText.setText(null);
	}
}
