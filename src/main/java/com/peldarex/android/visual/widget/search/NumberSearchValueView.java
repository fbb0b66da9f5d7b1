/*
 * Edits a single numeric search value in an EditText whose layout comes from the field's
 * NumberAttribute numeric type, read in getView. updateView preloads the first stored value, and
 * collectValues checks the text against a rule for that numeric type before storing it as the
 * search item's only value. getView must run first, since the other methods use editText and
 * numericType.
 */
package com.peldarex.android.visual.widget.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.peldarex.android.R;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;

import fw.object.attribute.NumberAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.SearchItemSO;
import fw.util.ApplicationConstants;
import fw.visual.SearchValueProvider;

import java.util.regex.Pattern;

public class NumberSearchValueView extends AbstractSearchValueView
{
	private EditText editText;
	/**
	 * Set in getView; collectValues picks its validation rule from it.
	 */
	private int numericType; 
	private FieldSO selectedField;
	private SearchValueProvider valueProvider;
	private SearchItemSO searchItemSO;

	public NumberSearchValueView(SearchValueViewData fieldData, SearchHelper searchHelper)
	{
		super(fieldData, searchHelper);
		this.selectedField = fieldData.getField();
		
		this.valueProvider = fieldData.getValueProvider();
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
		
		NumberAttribute numAttr = (NumberAttribute)selectedField.getBuildProperties();
		this.numericType = numAttr.getNumericType();
		
		View view;		
		// numeric type 1 uses the decimal layout
		if ( this.numericType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_REAL )
		{
			view = inflater.inflate(R.layout.search_values_decimal, null);
			editText = (EditText)view.findViewById(R.id.search_value_decimal);
		}
		else
		{
			view = inflater.inflate(R.layout.search_values_integer, null);
			editText = (EditText)view.findViewById(R.id.search_value_integer);
		}
		this.updateView();
		
		return view;
	}

	@Override
	public SearchValueViewResult collectValues()
	{	
		// Cleared before validation, so empty or rejected input leaves no value stored.
		searchItemSO.removeAllValues();
		
		String value = editText.getText().toString();
		
		SearchValueViewResult result;
		if ( value == null || value.length() <= 0 )
		{
			result = new SearchValueViewResult(false, "No value entered.");
		}
		else
		{		
			boolean success = false;
			
			// "@user" is accepted as it stands for every numeric type.
			if ( value.equals("@user") )
			{
				success = true;
			}
			else if ( numericType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT )
			{
				// Signed whole numbers only, of any length: "-42" passes, while "4.2" and "+4"
				// fail.
				success = isStringNumeric(value);
			}
			else
			{
				// Any other type accepts what Double.parseDouble accepts, such as "4.2", "1e3" or
				// "NaN".
				try{ Double.parseDouble(value); success = true; } catch(NumberFormatException ex){ }
			}
			
			if ( success )
			{
				searchItemSO.addValue(value);
				result = new SearchValueViewResult(true, null);
			}
			else
			{
				result = new SearchValueViewResult(false, "Value entered does not is not a number.");
			}
		}
		
		
		return result;
	}
	
	private boolean isStringNumeric(String text)
	{
		// Digits with an optional leading minus, as the signed integer input allows.
		return Pattern.matches("^-?\\d+$", text);
	}
	
	@Override
	public void clear()
	{
		editText.setText(null);
	}
}
