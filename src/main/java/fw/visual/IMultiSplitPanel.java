package fw.visual;

import fw.action.visual.Size;

public interface IMultiSplitPanel {
	/**
	 * Marks a width or height that was never set; getComponentSize reports unset sizes with this
	 * value.
	 */
	public static final int DEFAULT_SIZE = -1;
	/**
	 * Values for setLayoutOrientation: row orientation is 1 and column orientation is 0.
	 */
	public static final int ROW_ORIENTATION = 1;
	public static final int COLUMN_ORIENTATION = 0;

	/**
	 * @return null if a header component is not required, otherwise the
	 *         header component
	 */
	public IViewComponent getHeaderComponent();

	public void setHeaderComponent(IViewComponent header);

	public int getColumnsNumber();

	public void setColumnsNumber(int size);

	public void setLayoutOrientation(int orientation);

	public int getLayoutOrientation();

	/**
	 * Rows are counted per column, so setColumnsNumber must come first, and setComponentAt needs
	 * both counts to be set.
	 */
	public void setRowsNumber(int column, int tabSize);

	public int getRowsNumber(int column);

	/**
	 * @return the IViewComponent for a pane at row column index, may be null
	 */
	public IViewComponent getViewComponentAt(int row, int column);

	/**
	 * @param column
	 *            Must be already set by setColumnsNumber
	 * @param row
	 *            Must be already set by setRowsNumber
	 * @param component
	 *            must not be null
	 */
	public void setComponentAt(int column, int row, IViewComponent component);

	/**
	 * Watch the argument order: setComponentAt takes column then row, while getViewComponentAt
	 * takes row then column.
	 */
	public void setComponentAt(int column, int row, IViewComponent component,
			Size componentSize);

	public void setDividerSize(int size);

	public int getDividerSize();

	/**
	 * @param column
	 * @param row
	 * @return null if component not found for row column position, otherwise
	 *         returns Size with specific values set for width and height or
	 *         DEFAULT_SIZE if not set
	 */
	public Size getComponentSize(int column, int row);

	public int[] getRowsHeights(int column);

	public int[] getColumnsWidths();

	/**
	 * called after components are set to build the panel
	 */
	public void build();

	public void resetState();
}
