package fw.action.visual;

/**
 * As the fields, the containing form must implement the Visual interface to handle the
 * painting, resizing, rearranging and other tasks related to the GUI.
 * However, tasks common to all GUI implementations should be implemented here.
 */
public interface ITextFieldComponent extends IFieldComponent {
	/**
	 * Pattern identifier constant for North-American zip (postal) code. 5 digits.
	 */
	public static final String US_POSTAL = "^(\\d{5})$";
	
	/**
	 * Pattern identifier constant for Canadian postal code.
	 */
	public static final String CAN_POSTAL = "([a-z]\\d[a-z]\\s\\d[a-z]\\d)$";
	
	/**
	 * Pattern identifier constant for North-American phone number.
	 */
	public static final String PHONE_NUMBER = "(\\(\\d{3}\\)\\d{3}-\\d{4})$";

	/**
	 * Sets the number of rows of the TextField.
	 * Used to enable a multi-line mode.
	 * @param numberOfRows
	 */
	public abstract void setNumberOfRows(int numberOfRows);

	/**
	 * Returns the currently set number of rows.
	 * @return
	 * @see #setNumberOfRows(int)
	 */
	public abstract int getNumberOfRows();

	/**
	 * Sets the pattern to use when validating the String value of the TextField.
	 * The pattern must be a regular expression.
	 * Other pre-supported patterns can be found in this interface (e.g. #US_POSTAL).
	 * @param pattern an identifier constant for a pattern
	 * @see #getPattern()
	 */
	public abstract void setPattern(String pattern);

	/**
	 * Returns the currently set pattern.
	 * @see #setPattern(String)
	 */
	public abstract String getPattern();

}
