package fw.action.visual;

/**
 * Define a field with checkbox visual component
 */
public interface ICheckboxComponent extends IFieldComponent {
	
	/**
	 * Returns the current selection type (usualy <code>SELECT_SINGLE</code> or <code>SELECT_MULTI</code>).
	 * @return the current selection type
	 * @see IFieldComponent#SELECT_SINGLE
	 * @see IFieldComponent#SELECT_MULTI
	 */
	public int getSelectionType();
	
	/**
	 * Sets the current selection type (usualy <code>SELECT_SINGLE</code> or <code>SELECT_MULTI</code>).
	 * @param selectionType the current selection type
	 * @see #getSelectionType()
	 * @see IFieldComponent#SELECT_SINGLE
	 * @see IFieldComponent#SELECT_MULTI
	 */
	public void setSelectionType(int selectionType);

	/**
	 * Retrieve the current selected value(s).
	 * @return the <code>String[]</code> for values the currently selected checkboxes
	 */
	public String[] getSelectedValues();
	
	/**
	 * Retrieve the value of the only selected object, if the field's selection type
	 * allows only one selection at the time.
	 * @return the <code>String</code> value of the only selection, or <code>null</code>
	 * if none selected.
	 */
	public String getSelectedValue();
	
	/**
	 * Determines if the given value is currently selected.
	 * @param value the value of the element.
	 * @return <code>true</code> if it is selected.
	 */
	public boolean isValueSelected(String value);
	
	/**
	 * Sets the current selected values.
	 * @param values a <code>String[]</code> of values to be selected.
	 */
	public void setSelectedValues(String[] values);
	
	/**
	 * Sets the only selected value, if the selection type supports only one selection.
	 * @param value the <code>String</code> value to be selected.
	 */
	public void setSelectedValue(String value);
	
	/**
	 * Retrieve the available values for the element.
	 * @return a <code>String[]</code>
	 */
	public String[] getValues();

	/**
	 * Retrieve all available labels for the values.
	 * The labels and the value arrays are always kept in parallel.
	 * @return a <code>String[]</code>
	 */
	public String[] getLabels();
	
	/**
	 * Sets the available values and their corresponding labels.
	 * The labels and the value arrays are always kept in parallel, and must be
	 * the same length.
	 * @param labels
	 * @param values
	 */
	public void setValues(String[] labels, String[] values);
}
