package fw.action.visual;

/**
 * Defines a set of methods common to all visual FW elements.
 */
public interface IFwComponent {
	/**
	 * Focuses the current component.
	 */
	public void setFocus();

	/**
	 * Returns the object that contains the element corresponding to the GUI implementation.
	 * @return
	 */
	public Object getContainer();
	
	/**
	 * Sets the editable state of the element.
	 * @param flag <code>true</code> to enable editing
	 */
	public void setEditable(boolean flag);
	
	/**
	 * Returns <code>true</code> if the element can be edited.
	 * @return <code>true</code> if the element can be edited
	 */
	public boolean isEditable();
}
