/*
 * Holds a date, time or date-time value that the user either types into a subclass-provided text
 * component or picks from a dialog chosen by the attribute's display format. The constructors read
 * that format and the two date formats from the attribute, then call build(). A dialog reports its
 * result back through onDateChanged, which stores it as the native value and marks the field
 * dirty. collectFieldData copies typed text into the field data only when it changed, then
 * re-reads _date from the field data's native value. lowYear and highYear stay 0 until
 * getDefaultDate runs, and the dialogs receive them as passed.
 */
package fw.visual.fields;

import fw.FwResources_Common;
import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.DateTimeAttribute;
import fw.object.fielddata.DateFieldDO;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.visual.Field_Logic;
import fw.visual.dialog.IDateTimeDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateTimeField_Generic extends Field_Logic implements ITextField, IDateDialogListener {

	protected Date _date;
	protected SimpleDateFormat _dateFormat;
	protected SimpleDateFormat _dateFormatType;
	// Date, Time, DateTime
	protected int _type = -1;
	// DateTime has high and low year
	public int lowYear=0, highYear=0;
	protected boolean nofieldValidation = false;

	public DateTimeField_Generic(FieldSO field, IFieldListener listener, fw.action.IFieldLabel fieldLabel) {
		super(field, listener, fieldLabel);
		init(field);
	}
	public DateTimeField_Generic(FieldSO field, IFieldListener listener, fw.action.IFieldLabel fieldLabel, boolean nofieldValidation) {
		super(field, listener, fieldLabel);
		this.nofieldValidation = nofieldValidation;
		init(field);
	}
	private void init(FieldSO field){

		DateTimeAttribute attribute = (DateTimeAttribute) field.getBuildProperties();
		_type = attribute.getDisplayFormat();
		_dateFormat = DateFieldDO.getDateFormat(attribute);
		_dateFormatType = DateFieldDO.getTypeDateFormat(attribute);
		build();
		updateNoteButton();

	}

	/**
	 * Besides choosing the default, this sets lowYear and highYear as a side effect. Example: a
	 * range of 2000–2005 with today in 2024 gives the current date and time with the year set to
	 * 2000; a range of 2020–2030 gives now.
	 */
	protected Date getDefaultDate() {
		DateTimeAttribute attribute = (DateTimeAttribute) fieldSO.getBuildProperties();
		Date defDate;
		// A range date field defaults to its start year when today lies outside the range.
		if (attribute.hasRange()) {
			lowYear = attribute.getStartYear();
			highYear = attribute.getEndYear();
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, lowYear);
			Calendar today = Calendar.getInstance();
			if (today.get(Calendar.YEAR) < lowYear || today.get(Calendar.YEAR) > highYear) {
				defDate = cal.getTime();
			} else {
				defDate = new Date();
			}
		} else {
			defDate = new Date();
		}
		return defDate;
	}
	/**
	 * Button clicked to open dialog
	 */
	public void buttonActionPerformed() {
		// onFieldButtonBefore can veto the button; onFieldButtonAfter runs before any dialog
		// opens.
		if (isEditable() && onFieldButtonBefore()) {
			onFieldButtonAfter();
			// The calendar and date-time dialogs open on now when no date is set yet; the time
			// dialog below is passed _date as it is.
			Date initialDate = _date;
			if (initialDate == null) {
				initialDate = new Date();
			}
			if (_type == ApplicationConstants.DATETIME_DISPLAY_CALENDAR) {
				IDateTimeDialog dateDialog = buildDialog(FwResources_Common.getString("client.common.datetime.title.date"), initialDate, lowYear,
						highYear, 1);
				dateDialog.setDateDialogListener(this);
				dateDialog.show();
			} else
				// allow time type datetime widget
				if (_type == ApplicationConstants.DATETIME_DISPLAY_TIME) {
				IDateTimeDialog dateDialog = buildDialog(FwResources_Common.getString("client.common.datetime.title.time"), _date, lowYear,
						highYear, 3);
				dateDialog.setDateDialogListener(this);
				dateDialog.show();
			} else
				// allow system date display, but not allow button date set
				if (_type == 0) {
				_date = new Date();
				onDateChanged(_date, false);
			} else
				if (_type == 2 || _type == 4) {
				IDateTimeDialog dateDialog = buildDialog(FwResources_Common.getString("client.common.datetime.title.datetime"), initialDate, lowYear,
						highYear, 2);
				dateDialog.setDateDialogListener(this);
				dateDialog.show();
			}
			setFocus();
		}
	}
	protected abstract IDateTimeDialog buildDialog(String title, Date date, int start, int end, int mask);
	public abstract void setFieldText(String string);
	public abstract String getFieldText();

	protected abstract void initVisual();
	/**
	 * Emptiness is judged on the displayed text, not on _date.
	 */
	public boolean isEmpty() {
		return getFieldText() == null || getFieldText().length() == 0;
	}

	protected void fieldValueChanged() {
		setFieldText(fieldDO.getStringValue());
		_date = (Date) fieldDO.getNativeValue();
	}

	protected void collectFieldData() {
		String previous = fieldDO.getStringValue();
		String current = getFieldText();
		// Writes only when at least one side is non-empty and the two differ. Example: previous
		// null and current "" skips the write; previous "01/02" and current "01/03" writes and
		// marks the field dirty.
		if ((previous != null || (current != null && current.length() != 0)) && (current == null || previous == null || current.compareTo(previous) != 0)) {
			fieldDO.setStringValue(current);
			setDirty(true);
		}
		// Re-reading from the field data picks up the value parsed from the new string, so _date
		// never keeps a stale typed value.
		_date = (Date) fieldDO.getNativeValue();
	}

	public void invokeDefaultFieldAction() {
		buttonActionPerformed();
	}

	public void onDateChanged(Date date, boolean canceled) {
		// A null date leaves the stored value untouched, but focus is still restored.
		if(date!=null){
			_date = date;
			setFieldNativeValue(_date, true);
			setDirty(true);
			updateFieldValue();
			// Outside simple mode, a system-date field locks itself once it has been stamped.
			if (_type == 0 && !this.isSimpleMode()) {
				setCanBeModified(false);
				setEditable(false);
			}
		}
		setFocus();
	}
}
