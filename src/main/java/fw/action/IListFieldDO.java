/*
 * Data object that holds a list field's selected items; setting the selection returns a boolean.
 */
package fw.action;

public interface IListFieldDO extends IDataObject {

	public IListItem[] getSelectedItems();

	public boolean setSelectedItems(IListItem[] selectedItems);
	
	/**
	 * This overload adds a notifyListeners flag; the shorter form leaves it unspecified.
	 */
	public boolean setSelectedItems(IListItem[] selectedItems, boolean notifyListeners);
}
