package fw.action.visual;

import fw.action.IList;
import fw.action.IListItem;

/**
 * A data field having as value an item from a IList object.
 */
public interface IListFieldComponent extends ICustomListComponent {
	
	/**
	 * Gets the root list item of the list.
	 */
	public IListItem getRootListItemElement();
	
	/**
	 * Sets the root list item of the list.
	 */
	public void setRootListItemElement(IListItem rootListItemElement);
	
	
	/**
	 * Returns the list describing the structure of the association.
	 * @return
	 */
	public IList getList();
	
	/**
	 * Sets the list describing the structure of the association.
	 */
	public void setList(IList list);
	

	/**
	 * Returns an array containing all currently selected list items.
	 */
	public IListItem[] getSelectedListItems();
	
	/**
	 * Sets the list of currently selected ListItems.
	 * Does nothing if the item is not found.
	 * @param items
	 * @return <code>true</code> if the item was selected, <code>false</code> if
	 * no matching item was found.
	 */
	public boolean setSelectedListItems(IListItem[] items);
}
