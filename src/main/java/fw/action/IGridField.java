package fw.action;

/**
 * This interface encapsulates grid data managed with a Grid field.
 */
public interface IGridField extends IField, IGridFieldDefinition {

	/**
	 * Takes row then column, the reverse of IFramework.getPanel.
	 */
	public IField getFieldAt(int row, int column);
	
	public IFieldLabel getRowLabelComponent(int row);
	
	public IField[] getFields();

}
