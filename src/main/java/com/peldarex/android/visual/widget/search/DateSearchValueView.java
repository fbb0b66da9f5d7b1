/*
 * Edits a date search criterion held in a SearchItemSO, using one date field or, for the between
 * comparison, a From and To pair. Each date field sits beside a button that types the token @today
 * into it. Dates travel as strings in one search pattern, chosen at construction from the field's
 * display format. updateView parses stored strings into the DateTimeFields with that pattern, and
 * collectValues formats chosen dates back with it, keeping @today and unparseable text as typed.
 * getView creates the fields that updateView and clear use, and collectValues returns an invalid
 * result until it has run.
 */
package com.peldarex.android.visual.widget.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.util.SearchHelper;
import com.peldarex.android.visual.fields.DateTimeField;
import com.peldarex.android.visual.util.search.SearchValueViewData;
import com.peldarex.android.visual.util.search.SearchValueViewResult;

import fw.action.visual.FieldListenerAdapter;
import fw.object.attribute.DateTimeAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.SearchItemSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.visual.SearchValueProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Field value view for field of type date.
 */
public class DateSearchValueView extends AbstractSearchValueView {

	/**
	 * format, dateType and dateFormat come from the field's DateTimeAttribute in getView, while
	 * stored search values use searchDateFormat instead.
	 */
	private SimpleDateFormat format;
	private int dateType;
	private String dateFormat;
	private FieldSO selectedField;
	private SearchValueProvider valueProvider;
	private SearchItemSO searchItemSO;

	// The entered date
	private DateTimeField dateStartField;
	private DateTimeField dateEndField;

	/**
	 * True when the search item's comparison is DATE_BETWEEN. It decides whether a second date
	 * field exists and whether index 1 of the search values is read and written.
	 */
	private boolean isBtwnComp;

	//date format used to save the search
	private String searchDateFormat;

	/**
	 * Instantiates a new DateSearchValueView.
	 *
	 * @param fieldData the requested information
	 */
	public DateSearchValueView(SearchValueViewData fieldData, SearchHelper searchHelper) {
		super(fieldData, searchHelper);

        this.selectedField = fieldData.getField();
        this.valueProvider = fieldData.getValueProvider();
        this.searchItemSO = fieldData.getSearchItemSO();

		//set the current date field format (type id 2 is a date field)
		if (selectedField != null && selectedField.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
			// searchDateFormat is set only for date-typed fields; for any other field it stays
			// null, and getSearchDateFormat returns null.
			setCurrentFieldDateFormat();
		}
	}

	@Override
	public void updateView() {
		int valueCount = this.searchItemSO.getValuesCount();
		if (valueCount > 0) {
			// Index 0 feeds the start field. @today, in any letter case, is kept as text. Any
			// other non-empty string is parsed with the search pattern and shown as a date, or
			// shown as raw text when parsing fails. An empty string leaves the field unchanged.
			String value1 = this.searchItemSO.getValueAt(0);
			if (value1 !=null && value1.equalsIgnoreCase("@today")) {
				this.dateStartField.setFieldText(value1);
			} else if (!value1.equals("")) {
				Date dateValue1 = getSearchDateObject(value1);
				if (dateValue1 != null) {
					this.dateStartField.setFieldNativeValue(dateValue1);
				} else {
					this.dateStartField.setFieldText(value1);
				}
			}

			// In between mode, index 1 feeds the end field under the same rules.
			if (this.isBtwnComp) {
				String value2 = this.searchItemSO.getValueAt(1);
				if (value2 !=null && value2.equalsIgnoreCase("@today")) {
					this.dateEndField.setFieldText(value2);
				} else if (!value2.equals("")) {
					Date dateValue2 = getSearchDateObject(value2);
					if (dateValue2 != null) {
						this.dateEndField.setFieldNativeValue(dateValue2);
					} else {
						this.dateEndField.setFieldText(value2);
					}
				}

			}
		}
	}

	@Override
	public View getView(Context context) {
		// The comparison is read here rather than in the constructor, so the layout follows the
		// comparison the search item has when the view is built.
		DateTimeAttribute datetimeAttr = (DateTimeAttribute) this.selectedField.getBuildProperties();
		this.dateType = datetimeAttr.getDisplayFormat();
		this.dateFormat = datetimeAttr.getFormatString();

		// comparison 4 is "between"
		this.isBtwnComp = this.searchItemSO.getComparison() == SearchItemSO.DATE_BETWEEN;

		this.format = new SimpleDateFormat(this.dateFormat);

		//create fields views
		// Create the view
		LinearLayout searchView = new LinearLayout(context);
		searchView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		searchView.setOrientation(LinearLayout.VERTICAL);

		LinearLayout searchFieldView = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		searchFieldView.setLayoutParams(layoutParams);
		searchFieldView.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f);
		viewLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
		btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		if (this.isBtwnComp) {
			LinearLayout.LayoutParams lblLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lblLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			TextView dateStartFieldLb = new TextView(context);
			dateStartFieldLb.setText(R.string.search_date_from);
			searchView.addView(dateStartFieldLb, lblLayoutParams);

			this.dateStartField = new DateTimeField(createSearchDateFieldSO(this.selectedField), new FieldListenerAdapter(), null, true);
			View startDateView = (View) this.dateStartField.getFieldComponent();
			// Distinct view ids for the From and To fields keep the two date views apart within
			// the layout.
			startDateView.setId(R.id.search_date_from_display);
			searchFieldView.addView(startDateView, viewLayoutParams);

			TextView startBtnView = new TextView(context);
			startBtnView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_menu_today, 0, 0, 0);
			startBtnView.setCompoundDrawablePadding(10);
			// The button only types the token. collectValues then stores it as text, and this
			// class never turns it into a date.
			startBtnView.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dateStartField.setFieldText("@today");
												}
											}
			);
			searchFieldView.addView(startBtnView, btnLayoutParams);
			searchView.addView(searchFieldView);

			TextView dateEndFieldLb = new TextView(context);
			dateEndFieldLb.setText(R.string.search_date_to);
			searchView.addView(dateEndFieldLb, lblLayoutParams);

			LinearLayout searchFieldView2 = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			searchFieldView2.setLayoutParams(layoutParams2);
			searchFieldView2.setOrientation(LinearLayout.HORIZONTAL);

			this.dateEndField = new DateTimeField(createSearchDateFieldSO(this.selectedField), new FieldListenerAdapter(), null, true);
			View endDateView = (View) this.dateEndField.getFieldComponent();
			endDateView.setId(R.id.search_date_to_display);
			searchFieldView2.addView(endDateView, viewLayoutParams);

			TextView endBtnView = new TextView(context);
			endBtnView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_menu_today, 0, 0, 0);
			endBtnView.setCompoundDrawablePadding(10);
			endBtnView.setOnClickListener(new View.OnClickListener() {
											  @Override
											  public void onClick(View v) {
												dateEndField.setFieldText("@today");
											  }
										  }
			);

			searchFieldView2.addView(endBtnView, btnLayoutParams);
			searchView.addView(searchFieldView2);
		} else {
			this.dateStartField = new DateTimeField(createSearchDateFieldSO(this.selectedField), new FieldListenerAdapter(), null,  true);
			View startDateView = (View) this.dateStartField.getFieldComponent();
			// A single date uses its own view id, separate from the From and To ids.
			startDateView.setId(R.id.search_value_date_display);
			searchFieldView.addView(startDateView, viewLayoutParams);

			TextView startBtnView = new TextView(context);
			startBtnView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_menu_today, 0, 0, 0);
			startBtnView.setCompoundDrawablePadding(10);
			startBtnView.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
                                                    dateStartField.setFieldText("@today");
												}
											}
			);
			searchFieldView.addView(startBtnView, btnLayoutParams);
			searchView.addView(searchFieldView);
		}

		// updateView needs the fields just created, so it runs last.
		updateView();

		return searchView;
	}

	/**
	 * Creates a copy of the given FieldSO.
	 * @param fieldSO the field so
	 * @return the field copy
	 */
	private FieldSO createSearchDateFieldSO(FieldSO fieldSO) {

		return fieldSO.copyField();
	}

	@Override
	public SearchValueViewResult collectValues() {

		SearchValueViewResult result;

		// Both fields are null until getView has run, and this branch returns an invalid result
		// instead of reading them.
		if (this.dateStartField == null || ( (isBtwnComp) && this.dateEndField == null)) {
            result = new SearchValueViewResult(false, "No date selected");
		} else {
			Date dateStartValue = null;
			String dateStartValueStr = null;
			Date dateEndValue = null;
			String dateEndValueStr = null;

			// For the start value, @today in any case stays as text. Otherwise the field's native
			// Date is taken, and when there is none the typed text is kept.
			dateStartValueStr = this.dateStartField.getFieldText();
			if (!dateStartValueStr.equalsIgnoreCase("@today")) {
				dateStartValue = (Date) this.dateStartField
						.getFieldNativeValue();
				if (dateStartValue == null) {
					dateStartValueStr = this.dateStartField.getFieldText();
				}
			}

			if(isBtwnComp) {
				dateEndValueStr = this.dateEndField.getFieldText();
				if (!dateEndValueStr.equalsIgnoreCase("@today")) {
					dateEndValue = (Date) this.dateEndField.getFieldNativeValue();
				}

				if (dateEndValue == null) {
					dateEndValueStr = this.dateEndField.getFieldText();
				}

				// Only two parsed dates are compared, and after is strict, so equal dates pass.
				// Example: From 10 March with To 2 March returns the error before any stored value
				// is removed. If either side is @today or raw text, no check is made.
				if (dateStartValue != null&& dateEndValue != null && dateStartValue.after(dateEndValue)) {
					result = new SearchValueViewResult(false, "From date must be before To date");
					return result;
				}
			}
			// Stored values are replaced only after validation has passed.
			this.searchItemSO.removeAllValues();

			// Saves the value as string
			if (dateStartValue != null) {
				// Parsed dates are written with the search pattern, the same one
				// getSearchDateObject uses in updateView, so a saved date loads back as a date.
				this.searchItemSO.setValueAt(0, getSearchFormattedValue(dateStartValue));
			} else {
				this.searchItemSO.setValueAt(0, dateStartValueStr);
			}

			if(isBtwnComp) {
				// Saves the value as string
				if (dateEndValue != null) {
					this.searchItemSO.setValueAt(1, getSearchFormattedValue(dateEndValue));
				} else {
					this.searchItemSO.setValueAt(1, dateEndValueStr);
				}
			}

			// The pattern is recorded as the SEARCH_DATE_FORMAT attribute of value index 1, even
			// when only one date is stored. It is written when absent, replaced when it differs
			// ignoring case, and left alone when equal.
			String format = getSearchDateFormat();

			if (this.searchItemSO.getValueAttribute(1, "SEARCH_DATE_FORMAT") == null) {
				this.searchItemSO.setValueAttribute(1, "SEARCH_DATE_FORMAT",format);
			} else if (!this.searchItemSO.getValueAttribute(1, "SEARCH_DATE_FORMAT").equalsIgnoreCase(format)) {
				this.searchItemSO.setValueAttribute(1, "SEARCH_DATE_FORMAT",null);
				this.searchItemSO.setValueAttribute(1, "SEARCH_DATE_FORMAT",format);
			}

			result = new SearchValueViewResult(true, null);
		}

		return result;
	}

	/**
	 * A new SimpleDateFormat is built per call. Text that does not parse is logged and yields
	 * null. SimpleDateFormat.parse(String) reads from the start of the string and may ignore
	 * trailing characters.
	 */
	public Date getSearchDateObject(String value) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(getSearchDateFormat());
		Date date = null;
		try {
			date = dateFormat.parse(value);
		} catch (ParseException e) {
			Logger.error(e);
		}
		return date;
	}

	public String getSearchDateFormat() {
		return searchDateFormat;
	}

	/**
	 * Starts from the default pattern, which is also kept when the field has no DateTimeAttribute.
	 * A time display selects the time pattern, a calendar display the default pattern, and every
	 * other display format the full pattern.
	 */
	private void setCurrentFieldDateFormat() {
		searchDateFormat = ApplicationConstants.SEARCH_DATE_FIELD_DEFAULT_FORMAT;

		DateTimeAttribute dateTimeAttribute = (DateTimeAttribute) this.selectedField.getBuildProperties();

		if (dateTimeAttribute != null) {
			int displayFormat = dateTimeAttribute.getDisplayFormat();
			if (displayFormat == ApplicationConstants.DATETIME_DISPLAY_TIME) {
				searchDateFormat = ApplicationConstants.SEARCH_DATE_FIELD_TIME_FORMAT;
			} else if (displayFormat == ApplicationConstants.DATETIME_DISPLAY_CALENDAR) {
				searchDateFormat = ApplicationConstants.SEARCH_DATE_FIELD_DEFAULT_FORMAT;
			} else {
				searchDateFormat = ApplicationConstants.SEARCH_DATE_FIELD_FULL_FORMAT;
			}
		}
	}

	/**
	 * Counterpart of getSearchDateObject, using the same pattern.
	 */
	private String getSearchFormattedValue(Date date) {
		SimpleDateFormat searchDateFormatter = new SimpleDateFormat(getSearchDateFormat());
		return searchDateFormatter.format(date);
	}

	@Override
	public void clear() {
		// Clears the start field, and clears the end field only in between mode, since only then
		// does it exist.
		this.dateStartField.setFieldText(null);
		if (isBtwnComp) {
			this.dateEndField.setFieldText(null);
		}
	}
}
