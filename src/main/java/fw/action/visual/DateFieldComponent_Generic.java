package fw.action.visual;

import fw.controller.IFieldListener;
import fw.object.attribute.DateTimeAttribute;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;

import java.util.Date;

/**
 * As the fields, the containing form must implement the Visual interface to handle the
 * painting, resizing, rearranging and other tasks related to the GUI.
 * However, tasks common to all GUI implementations may be implemented here.
 */
public abstract class DateFieldComponent_Generic extends AbstractFieldComponent implements IDateFieldComponent {
	/** ------------------ Attributes ------------------ **/
	
	protected DateTimeAttribute dateAttribute;
	
	/** ----------------- Constructors ----------------- **/
	
	public DateFieldComponent_Generic(FieldSO fieldSO) {
		super(fieldSO);
		// The build properties must be a DateTimeAttribute or this cast throws.
		// createEmptyFieldSO(2) supplies one.
		dateAttribute = (DateTimeAttribute) fieldSO.getBuildProperties();
	}

	/**
	 * @param fieldSO
	 * @param aListener
	 */
	public DateFieldComponent_Generic(FieldSO fieldSO, IFieldListener aListener) {
		super(fieldSO, aListener);
		dateAttribute = (DateTimeAttribute) fieldSO.getBuildProperties();
	}
	
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#setDisplayType(int)
	 */
	@Override
	public void setDisplayType(int displayType) {
		// Starting from the current format means an unlisted display type, including
		// DISPLAY_CUSTOM, keeps the existing format string. The code is still stored as the
		// display format.
		String formatString = getFormatString();
		
		switch (displayType) {
			case IDateFieldComponent.DISPLAY_TIMESTAMP:
				formatString = ApplicationConstants.DATE_TIMESTAMP_FSTRING[0];
				break;
			case IDateFieldComponent.DISPLAY_CALENDAR:
				formatString = ApplicationConstants.DATE_CALENDAR_FSTRING[0];
				break;
			case IDateFieldComponent.DISPLAY_FULL:
				formatString = ApplicationConstants.DATE_FULL_FSTRING[0];
				break;
			case IDateFieldComponent.DISPLAY_TIME:
				formatString = ApplicationConstants.DATE_TIME_FSTRING[0];
				break;
		}
		
		Object value = getNativeValue();
		dateAttribute.setDisplayFormat(displayType);
		dateAttribute.setFormatString(formatString);
		// As in setFormatString, the current value is saved and restored around this rebuild.
		rebuild();
		setNativeValue(value);
	}
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#getDisplayType()
	 */
	@Override
	public int getDisplayType() {
		return dateAttribute.getDisplayFormat();
	}
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#setFormatString(java.lang.String)
	 */
	@Override
	public void setFormatString(String format) {
		// whe need to keep the date value
		Object value = getNativeValue();
		
		// Any call switches to DISPLAY_CUSTOM, so getDisplayType() returns 4 afterwards.
		dateAttribute.setDisplayFormat(IDateFieldComponent.DISPLAY_CUSTOM);
		dateAttribute.setFormatString(format);
		rebuild();
		
		// restore the value
		setNativeValue(value);
	}
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#getFormatString()
	 */
	@Override
	public String getFormatString() {
		return dateAttribute.getFormatString();
	}
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#getStartYear()
	 */
	@Override
	public int getStartYear() {
		return dateAttribute.getStartYear();
	}
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#setRange(int, int)
	 */
	@Override
	public void setRange(int startYear, int endYear) {
		// The years are stored as given, with no check that startYear <= endYear.
		dateAttribute.setRange(startYear, endYear);
		rebuild();
	}
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#getEndYear()
	 */
	@Override
	public int getEndYear() {
		return dateAttribute.getEndYear();
	}
	
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#getDateValue()
	 */
	@Override
	public Date getDateValue() {
		// A native value that is not a Date throws ClassCastException here; null passes through.
		return (Date) getNativeValue();
	}
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IDateFieldComponent#setDateValue(java.util.Date)
	 */
	@Override
	public void setDateValue(Date dateValue) {
		setNativeValue(dateValue);
	}
}
