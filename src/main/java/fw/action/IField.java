package fw.action;

/**
 * Methods for getting and setting value of field instance and also for
 * manipulating field properties.
 *
 */
public interface IField extends IDataObject, IFieldDefinition
{
	/**
	 * Forces the field to be editable or not, where the field's 
	 * editability is not methaned by the property Editable,
	 * but also from superpanels and superfields or current record state.
	 * 
	 * @param forceEditable true to force editing.
	 */
	public void forceEditable(boolean forceEditable);
	
	/**
	 * Gets disabled button image of field.
	 * 
	 * @return disabled button image.
	 */
	public Object getButtonDisabledImage();
	
	/**
	 * Gets button image of field.
	 * 
	 * @return button image.
	 */
	public Object getButtonImage();

	/**
	 * Gets data panel where field displays.
	 * 
	 * @return data panel.
	 */
	public IDataPanel getDataPanel();
	
	/**
	 * Gets field component.
	 * 
	 * @return field component.
	 */
	public Object getFieldComponent();
	
	/**
	 * Gets field label.
	 * 
	 * @return field label.
	 */
	public IFieldLabel getLabel();
	
	/**
	 * Invokes field's action.
	 */
	public void invokeFieldAction();

	/**
	 * Check if field is editable.
	 * 
	 * @return true if field is editable.
	 */
	public boolean isEditable();
	
	/**
	 * Checks if field is locked.
	 * 
	 * @return true if field is locked.
	 */
	public boolean isLocked();

	/**
	 * Sets disabled button image of field.
	 * 
	 * @param buttonImage new button image.
	 */
	public void setButtonDisabledImage(Object buttonImage);
	
	/**
	 * Sets button image of field.
	 * 
	 * @param buttonImage new button image.
	 */
	public void setButtonImage(Object buttonImage);

	/**
	 * Enables or disables editing of field's content.
	 * 
	 * @param editable true to make field content editable.
	 */
	public void setEditable(boolean editable);
	
	/**
	 * Enables or disables error mode for field.
	 * 
	 * @param errorMode true to enable error mode.
	 */
	public void setFieldErrorMode(boolean errorMode);
	
	/**
	 * Sets the input focus on this field.
	 */
	public void setFocus();
	
	/**
	 * Sets the locked state of field. When some field is locked then user
	 * cannot change it's contents.
	 * 
	 * @param locked true to lock field.
	 */
	public void setLocked(boolean locked);
}
