package fw.action.visual;

import java.util.Date;

/**
 * As the fields, the containing form must implement the Visual interface to handle the
 * painting, resizing, rearranging and other tasks related to the GUI.
 * However, tasks common to all GUI implementations should be implemented in this interface.
 */
public interface IDateFieldComponent extends IFieldComponent {
	/**
	 * Display type constant. Used to mark a display of type timestamp.
	 * In this case, the date and time will be displayed in a numeric format.
	 */
	public static final int DISPLAY_TIMESTAMP = 0;

	/**
	 * Display type constant. Used to mark a display of type calendar.
	 * In this case, three fields will be provided for day, month and year
	 * (depending on the order of the fields in different cultures).
	 */
	public static final int DISPLAY_CALENDAR = 1;
	
	/**
	 * Display type constant. Used to mark a display of type full date and time.
	 * In this case, the date and time will be displayed in long, textual
	 * format, using the current system settings and current language.
	 */
	public static final int DISPLAY_FULL = 2;
	
	/**
	 * Display type constant. Used to mark a display of type time only.
	 */
	public static final int DISPLAY_TIME = 3;
	
	/**
	 * Display type constant. Used to mark a display of a customized format.
	 */
	public static final int DISPLAY_CUSTOM = 4;
	
	/**
	 * Sets the display type of the datefield.
	 * @param displayType the display type, taken from the constants in this class
	 * @see #DISPLAY_TIMESTAMP
	 * @see #DISPLAY_CALENDAR
	 * @see #DISPLAY_FULL
	 * @see #DISPLAY_TIME
	 * @see #getDisplayType()
	 */
	public void setDisplayType(int displayType);

	/**
	 * Returns the currently selected display type.
	 * @return the display type
	 * @see #DISPLAY_TIMESTAMP
	 * @see #DISPLAY_CALENDAR
	 * @see #DISPLAY_FULL
	 * @see #DISPLAY_TIME
	 */
	public int getDisplayType();
	
	/**
	 * Changes the currently used format.
	 * @param format the new format
	 * @see java.text.SimpleDateFormat
	 */
	public void setFormatString(String format);
	
	/**
	 * Returns the currently used format.
	 * @return
	 */
	public String getFormatString();
	
	/**
	 * Returns the first year of the valid range.
	 * @return
	 * @see #setRange(int, int)
	 */
	public int getStartYear();
	
	/**
	 * Sets the current allowed range of the field.
	 * @param startYear
	 * @param endYear
	 * @see #getStartYear()
	 */
	public void setRange(int startYear, int endYear);
	
	/**
	 * Returns the last year of the valid range.
	 * @return
	 * @see #setRange(int, int)
	 */
	public int getEndYear();
	
	
	/**
	 * Returns the Date value of the component.
	 * @return a java.util.Date object containing the value of the component,
	 * or null if no value.
	 */
	public Date getDateValue();
	
	/**
	 * Sets the current Date value of the component.
	 * @param dateValue
	 */
	public void setDateValue(Date dateValue);
}
