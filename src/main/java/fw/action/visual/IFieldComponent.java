package fw.action.visual;

/**
 * As the fields, the containing form must implement the Visual interface to handle the
 * painting, resizing, rearranging and other tasks related to the GUI.
 * However, tasks common to all GUI implementations should be implemented in this interface.
 */
public interface IFieldComponent extends IFwComponent {
	/**
	 * Single selection constant.
	 * <code>0</code>
	 */
	public static final int SELECT_SINGLE = 0;
	
	/**
	 * Multiple selection constant.
	 * <code>1</code>
	 */
	public static final int SELECT_MULTI = 1;
	
	/**
	 * Returns the internal ID of the Field.
	 * @return
	 * @see #getFieldBackendID()
	 */
	public int getFieldID();
	
	/**
	 * Returns the internal ID of the Field as known by the back-end.
	 * @return
	 * @see #getFieldID()
	 */
	public String getFieldBackendID();
	
	/**
	 * Returns the type of the field. Use to identify from super-interfaces (e.g. QuestionForm).
	 * @return
	 */
	public int getType();

	/**
	 * Returns the value of the field in the native internal type.
	 * @return an <code>Object</code> representing the current value of the field.
	 */
	public Object getNativeValue();
	
	/**
	 * Sets the value recognized by the object, for outside components.
	 * @param value
	 */
	public void setNativeValue(Object value);
	
	/**
	 * Sets the raw-text value of the field (String).
	 * @param value
	 */
	public void setStringValue(String value);
	
	/**
	 * Returns the raw-text value of the field (String). This value is what is typed in the field by the user.
	 */
	public String getStringValue();
	
	/**
	 * Sets the tip text displayed when the mouse is over the field.
	 * @param tip the tip text.
	 */
	public void setTip(String tip);
	
	/**
	 * Check if the current value of the field contains valid information.
	 * @return null if the field doesn't need to be validated (optional), 
	 * an empty String if valid, or an error message if invalid.
	 */
	public String verify();
	
	
	/**
	 * Returns true if the display button (if present) is visible.
	 * @return boolean
	 */
	public boolean isButtonVisible();
	
	/**
	 * Sets the visibility of the display button (if present).
	 * @param visible 
	 */
	public void setButtonVisible(boolean visible);
}
