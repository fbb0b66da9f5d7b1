package fw.action;

/**
 * Grid children are addressed by row then column, the same order as IGridField.getFieldAt.
 */
public interface IGridFieldDefinition extends IFieldDefinition {

	/**
	 * Returns the grid's number of columns
	 */
	public int getColumns();

	/**
	 * Returns the grid's number of rows
	 */
	public int getRows();

	/**
	 * Returns an array with all the grid's fields
	 */
	public IFieldDefinition[] getGridChildren();

	/**
	 * Returns a single grid's field, specified by its row and column numbers
	 * @param row The field's row number
	 * @param column The field's column number
	 */
	public IFieldDefinition getGridChild(int row, int column);

	/**
	 * Returns the fixed row label for the given row number.
	 * @param index The row number
	 */
	public String getRowLabel(int index);

	/**
	 * Returns one column label by index. getColumnNames returns all names at once.
	 */
	public String getColumnLabel(int index);

	public String[] getColumnNames();
}
