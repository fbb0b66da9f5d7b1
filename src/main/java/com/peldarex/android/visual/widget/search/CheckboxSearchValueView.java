/*
 * Lets the user pick one checkbox value as a search criterion through a spinner, and writes that
 * choice back into the field's SearchItemSO. getView must run first. It builds the spinner list
 * with a placeholder entry at position 0 followed by the provider's values, then calls updateView
 * to select the stored value. updateView, clear and collectValues all use the spinner created
 * there.
 */
package com.peldarex.android.visual.widget.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.peldarex.android.R;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;

import fw.object.structure.FieldSO;
import fw.object.structure.SearchItemSO;
import fw.visual.CheckboxValue;
import fw.visual.SearchValueProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Field value view for field of type checkbox.
 */
public class CheckboxSearchValueView extends AbstractSearchValueView {

	// The view that matches all possible options for a value of the searched field.
	private View matchingView;
	/**
	 * These are cached from the SearchValueViewData at construction. The search item holds the
	 * stored criterion values that updateView reads and collectValues rewrites.
	 */
	private SearchItemSO searchItemSO;
	private FieldSO field;
	private SearchValueProvider valueProvider;
	private Spinner cbSpinner;
	private ArrayAdapter adapter;

	/**
	 * Placeholder entry with an empty value at spinner position 0. Selecting it means no
	 * criterion, and collectValues recognises it through equals.
	 */
	private CheckboxValue defaultCheckBoxValue;

	/**
	 * Instantiates a new CheckboxSearchValueView.
	 *
	 * @param fieldData
	 *            the requested information
	 */
	public CheckboxSearchValueView(SearchValueViewData fieldData, SearchHelper searchHelper) {
		super(fieldData, searchHelper);
		this.searchItemSO = fieldData.getSearchItemSO();
		this.field = fieldData.getField();
		this.valueProvider = fieldData.getValueProvider();
	}

	@Override
	public void updateView() {
		// Only the first stored value counts. The provider maps it back to a CheckboxValue, and
		// adapter.getPosition finds it through equals, so it is selected only when the provider
		// returns an entry equal to one in the list.
		if (this.searchItemSO.getValuesCount() > 0) {
			String value = this.searchItemSO.getValueAt(0);
			CheckboxValue cbVal = this.valueProvider.getCheckboxValue(this.field, value);
			cbSpinner.setSelection(adapter.getPosition(cbVal));
		} else {
			cbSpinner.setSelection(DEFAULT_POSITION);
		}
	}

	@Override
	public View getView(Context context) {
		// Get the field
		FieldSO selectedField = this.fieldData.getField();

		// Get the value provider
		SearchValueProvider valueProvider = this.fieldData.getValueProvider();

		// The inflater to create views
		LayoutInflater inflater = LayoutInflater.from(context);

		// Populate view
		List<CheckboxValue> list = new ArrayList<CheckboxValue>();
		// The placeholder is added first so that its index matches DEFAULT_POSITION, which
		// updateView and clear select.
		defaultCheckBoxValue = new CheckboxValue(context.getString(R.string.search_list_default), "");
		list.add(defaultCheckBoxValue);
		list.addAll(valueProvider
				.getListOrCheckboxValues(selectedField, null, true));

		// Instantiate view elements
		this.matchingView = inflater.inflate(R.layout.search_values_list, null);
		this.cbSpinner = (Spinner) this.matchingView
				.findViewById(R.id.search_values_list);
		adapter = new ArrayAdapter<CheckboxValue>(context,
				android.R.layout.simple_spinner_dropdown_item, list);
		this.cbSpinner.setAdapter(adapter);

		// Populate the view
		updateView();

		return this.matchingView;
	}

	@Override
	public SearchValueViewResult collectValues() {
		// Stored values are removed before the selection is checked, so choosing the placeholder
		// empties the search item as well as returning an invalid result. Example: with the list
		// [placeholder, A, B], position 2 stores B's value and returns valid, while position 0
		// stores nothing and returns the error.
		this.searchItemSO.removeAllValues();

		CheckboxValue selected = (CheckboxValue) this.cbSpinner
				.getSelectedItem();

		SearchValueViewResult result = null;
		if (!selected.equals(defaultCheckBoxValue)) {
			this.searchItemSO.addValue(selected.value);
			result = new SearchValueViewResult(true, null);
		} else {
			result = new SearchValueViewResult(false, "No value selected");
		}

		return result;
	}

	@Override
	public void clear() {
		cbSpinner.setSelection(DEFAULT_POSITION);
	}
}
