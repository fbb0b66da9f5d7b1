package com.peldarex.android.visual.widget.search;

import android.content.Context;
import android.view.View;

import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;

import fw.util.ApplicationConstants;

/**
 * Abstract base class for views to search fields of specific type.
 */
public abstract class AbstractSearchValueView {

	// The default selected position
	protected static final int DEFAULT_POSITION = 0;

	// The requested data for generating the list value view
	protected SearchValueViewData fieldData;

    /**
     * Shared with every subclass created by the factories below.
     */
    protected SearchHelper searchHelper;

	/**
	 * Instantiates a new abstract search value view.
	 *
	 * @param fieldData
	 *            the requested information for building the view
	 * @param searchHelper
	 *            the search helper
	 */
	protected AbstractSearchValueView(SearchValueViewData fieldData, SearchHelper searchHelper) {
		// The data object is stored by reference, and subclasses read their field, value provider
		// and search item from it.
		this.fieldData = fieldData;
        this.searchHelper = searchHelper;
	}

	/**
	 * Gets the data used for generating the view.
	 *
	 * @return the value field data
	 */
	public SearchValueViewData getValueFieldData() {
		return this.fieldData;
	}

	/**
	 * Creates a view for the searched field.
	 *
	 * @param searchValueData
	 *            the needed information for list building
	 * @param searchHelper
	 *            the search helper
     * @return the abstract search value view, or null for unsupported field types
	 */
	public static AbstractSearchValueView create(SearchValueViewData searchValueData, SearchHelper searchHelper) {
		AbstractSearchValueView searchView = null;

		// Throws NullPointerException if the data carries no field.
		int fieldType = searchValueData.getField().getTypeId();

		// field type ids: 1 text, 6 list, 7 checkbox, 2 date, 0 number
		if (fieldType == ApplicationConstants.FIELD_TYPE_TEXT) {
			searchView = new TextSearchValueView(searchValueData, searchHelper);
		} else if (fieldType == ApplicationConstants.FIELD_TYPE_LIST) {
			searchView = new ListSearchValueView(searchValueData, searchHelper);
		} else if (fieldType == ApplicationConstants.FIELD_TYPE_CHECKBOX) {
			searchView = new CheckboxSearchValueView(searchValueData, searchHelper);
		} else if (fieldType == ApplicationConstants.FIELD_TYPE_DATE) {
			searchView = new DateSearchValueView(searchValueData, searchHelper);
		} else if (fieldType == ApplicationConstants.FIELD_TYPE_NUMBER) {
			searchView = new NumberSearchValueView(searchValueData, searchHelper);
		}

		return searchView;
	}

	/**
	 * Creates a view for matching the search value against a set of values.
     *
	 * @param searchValueData
	 * 			the needed information for list building
	 * @param searchHelper
	 *            the search helper
     * @return the abstract search value view
     */
	public static AbstractSearchValueView createMultiplValuesView(SearchValueViewData searchValueData, SearchHelper searchHelper) {
		// Always builds a MultipleSearchValueView, whatever the field type id.
		return new MultipleSearchValueView(searchValueData, searchHelper);
	}

	/**
	 * Gets the view associated with this search value view.
	 *
	 * @param context
     *            the Context
     * @return the view associated with this search value view
	 */
	public abstract View getView(Context context);

	/**
	 * Collect the values entered by the user for the field.
	 *
	 * @return the result telling whether the values are valid, with an
	 *         error message if validation failed
	 */
	public abstract SearchValueViewResult collectValues();

    /**
     * Update view.
     */
	public abstract void updateView();

    /**
     * Clear.
     */
    public abstract void clear();
}
