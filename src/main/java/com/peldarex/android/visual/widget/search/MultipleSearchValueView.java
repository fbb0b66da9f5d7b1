/*
 * Shows a field's several search values as disabled, two-line text built by searchHelper from the
 * field data, so values can be seen but not edited here. collectValues always reports success and
 * leaves the stored values as they are. updateView and clear do nothing until getView has created
 * the text view.
 */
package com.peldarex.android.visual.widget.search;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;

public class MultipleSearchValueView extends AbstractSearchValueView
{
	private TextView textView;
	
	protected MultipleSearchValueView(SearchValueViewData fieldData, SearchHelper searchHelper)
	{
		super(fieldData, searchHelper);
	}
	
	@Override
	public SearchValueViewResult collectValues() {
		return new SearchValueViewResult(true, null);
	}

	@Override
	public void clear() {
		if ( textView != null )
			textView.setText(null);
	}
	
	@Override
	public void updateView()
	{
		if ( textView != null )
		{
			String displayValue = searchHelper.getValuesDisplay(getValueFieldData());
			textView.setText(displayValue);
		}
	}

	@Override
	public View getView(Context context) {
		textView = new EditText(context);
		textView.setEnabled(false);
		textView.setLines(2);
		
		updateView();
		
		return textView;
	}

}
