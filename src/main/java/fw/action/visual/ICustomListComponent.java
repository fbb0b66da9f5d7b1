package fw.action.visual;

/**
 * A data field having as value an object taken from a predefined list of objects.
 */
public interface ICustomListComponent extends IFieldComponent {
	/**
	 * Constant for a navigation method allowing to move from one
	 * tree (or list level) to another by pressing navigation buttons.
	 */
	public static final int NAVIGATION_SIMPLE = 0;

	/**
	 * Constant for a search navigation.
	 */
	public static final int NAVIGATION_SEARCHABLE = 1;
	
	/**
	 * Constant for a nested navigation method, starting always
	 * with the top level and expanding to lower levels to permit selection.
	 * Only the paths leading to the current selected value are displayed.
	 */
	public static final int NAVIGATION_NESTED = 2;
	
	/**
	 * Return the type of navigation on the list.
	 */
	public int getNavigationType();
	
	/**
	 * Sets the navigation type for the current list.
	 */
	public void setNavigationType(int navigationType);
	
	
	/**
	 * Gets the data model associated with the list.
	 * @return
	 */
	public IListDataModel getDataModel(); 
	
	/**
	 * Sets the data model associated with the list.
	 */
	public void setDataModel(IListDataModel dataModel);

	/**
	 * Returns the root element in the Data Model.
	 * @return Object
	 */
	public Object getRootElement();

	/**
	 * Sets the root element in the Data Model.
	 * Only this element and its children will be visible.
	 * @param rootElement
	 */
	public void setRootElement(Object rootElement);
	
	
	/**
	 * Gets the separator used to compose the name for an item.
	 * Specifies that all item names will be automatically agregated using the separator.
	 * @return
	 */
	public String getSeparator();
	
	/**
	 * Sets the separator used to compose the name for an item.
	 * Specifies that all item names will be automatically agregated using the separator.
	 * @param separator
	 */
	public void setSeparator(String separator);
	
	/**
	 * Returns an array containing all selected items. Type is depending on implementation.
	 * 
	 */
	public Object[] getSelectedItems();
	
	/**
	 * Sets the currently selected items in the list.
	 * Does nothing if the item is not found.
	 * @param items
	 * @return <code>true</code> if the item was selected, <code>false</code> if
	 * no matching item was found.
	 */
	public boolean setSelectedItems(Object[] items);
	
	
	/**
	 * Returns the selection type of the list (single selection or other).
	 * @see IFieldComponent#SELECT_SINGLE
	 */
	public int getSelectionType();
	
	/**
	 * Sets the selection type of the list (single selection or other).
	 * @see IFieldComponent#SELECT_SINGLE
	 */
	public void setSelectionType(int selectionType);
	
	
	/**
	 * Returns the level to which the list is currently expanded, if a structured list
	 * is displayed.
	 * @return
	 */
	public int getLevel();
	
	/**
	 * Sets the level to which the list is currently expanded, if a structured list
	 * is displayed.
	 * @param level
	 */
	public void setLevel(int level);
	
	/**
	 * This setter and getMaxItemCharLength form a pair. No range or default is defined at this
	 * level.
	 */
	public abstract void setMaxItemCharLength(int nChars);
	public abstract int getMaxItemCharLength();
}
