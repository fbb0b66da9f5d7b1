/*
 * Describes one visible column of the list panel: the field it shows, its label and size, its
 * sorting, and its table position.
 */
package fw.action;

public interface IListPanelColumn {

	public String getFieldBackendID();

	public int getFieldID();

	public int getFieldType();

	public String getLabel();

	public int getSize();

	public int getSorting();

	public int getSortingOrder();

	public int getTableIndex();

	public void setSorting(int sorting);

	public void setSortingOrder(int sortingOrder);
}
