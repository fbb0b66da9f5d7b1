/*
 * Describes a panel layout as a grid of cells, with a panel type and the allowed screens for each
 * cell.
 */
package fw.action;

public interface ILayout {

	public int getID();

	public String getName();

	public int getXCellsCount();

	/**
	 * The Y cell count is asked for per column, so each column can have a different height.
	 */
	public int getYCellsCount(int column);

	public boolean isColumnsOriented();

	public int getPanelType(int column, int row);

	public boolean isDefault();

	public int[] getAvailableScreenIDsForPanel(int column, int row);

	public boolean hasListPanel();

	public boolean hasGPSPanel();
}
