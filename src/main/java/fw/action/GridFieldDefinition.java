package fw.action;

import fw.object.attribute.GridAttribute;
import fw.object.structure.FieldSO;
import fw.util.MainContainer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implementation of IGridFieldDefinition interface.
 */
public class GridFieldDefinition extends FieldDefinition implements IGridFieldDefinition
{
	/** Attributes representing Grid. */
	private GridAttribute gridAttr;
	
	/** Number of columns and rows in Grid. */
	private int columns, rows;
	
	/** Array of field stores representing individual cells in Grid. */
	private FieldSO[][] cellSOs;
	
	/**
	 * Constructs GridFieldDefinition from field store.
	 * 
	 * @param fieldSO field store contaning ID, parameters, etc.
	 * @param parentScreen parent screen definition.
	 * @param appWrapper application wrapper.
	 */
	public GridFieldDefinition(FieldSO fieldSO,
		IScreenDefinition parentScreen, ApplicationWrapper_Generic appWrapper)
	{
		super(fieldSO, parentScreen, appWrapper);
	
		// The build properties of a grid field are expected to be a GridAttribute; any other type
		// fails this cast with a ClassCastException.
		gridAttr = (GridAttribute)fieldSO.getBuildProperties();
		
		columns = gridAttr.getColumnCount();
		
		int nChildrenCount = fieldSO.getChildrenCount(); // TODO check nullpointer
		if (columns > 0)
		{
			// Rows are rounded up so every child gets a cell. For example, 7 children in 3 columns
			// gives 7 / 3 = 2, and 2 * 3 = 6 < 7, so there are 3 rows. The last row then holds one
			// child and two null cells.
			rows = nChildrenCount / columns;
			if (rows * columns < nChildrenCount) rows++;
		}
		else // if columns not defined then place fields in one column
		{
			// A column count of zero or less stacks every child in a single column, one child per
			// row.
			columns = 1;
			rows = nChildrenCount;
		}
		
		// initialize array accroding to columns and rows
		cellSOs = (FieldSO[][])Array.newInstance(FieldSO.class, new int[] { rows, columns});

		// place fields to the right position
		int col = 0, row = 0;
		// Children are placed row by row in iteration order. With 3 columns, the fourth child
		// lands in row 1, column 0.
		Iterator it = fieldSO.children();
		while (it.hasNext())
		{
			FieldSO childSO = (FieldSO)it.next();
			cellSOs[row][col] = childSO;
			
			if (++col >= columns)
			{
				col = 0;
				row++;
			}
		}
	}
	
	/**
	 * Gets grid column label.
	 * 
	 * @param column column number.
	 * @return column label (in current language).
	 */
	@Override
	public String getColumnLabel(int column)
	{
		// The language is read on every call, so labels follow a language switch without
		// rebuilding this definition.
		int languageID = MainContainer.getInstance().
			getLanguageController().getCurrentApplicationLanguageID();
		return gridAttr.getColumnName(languageID, column);
	}
	
	/**
	 * Gets array of grid column labels.
	 * 
	 * @return grid column labels (in current langauge).
	 */
	@Override
	public String[] getColumnNames()
	{
		int languageID = MainContainer.getInstance().
			getLanguageController().getCurrentApplicationLanguageID();
		return gridAttr.getColumnNames(languageID);
	}
	
	/**
	 * Gets number of grid columns.
	 * 
	 * @return number of columns.
	 */
	@Override
	public int getColumns()
	{
		return columns;
	}
	
	/**
	 * Gets fields definition of child field placed at specified position.
	 *  
	 * @param row row number.
	 * @param column column number.
	 * @return child field definition.
	 */
	@Override
	public IFieldDefinition getGridChild(int row, int column)
	{
		FieldSO fieldSO = getGridChildSO(row, column);
		
		return (fieldSO == null) ? null :
			screenDef.getFieldDefinition(fieldSO.getId());
	}
	
	/**
	 * Gets field store of child field placed at specified position.
	 *  
	 * @param row row number.
	 * @param column column number.
	 * @return child field store.
	 */
	public FieldSO getGridChildSO(int row, int column)
	{
		// check indexes out of range
		if (row >= rows || column >= columns)
		{
			// Only the upper bounds are checked, so callers must pass indexes of zero or more.
			return null;
		}
		else // return field
		{
			// Unfilled cells at the end of the last row are null, so null also means an empty
			// cell.
			return cellSOs[row][column];
		}
	}
	
	/**
	 * Gets array of child field definitions.
	 * 
	 * @return array of child field definitions.
	 */
	@Override
	public IFieldDefinition[] getGridChildren()
	{
		// This reads the children again instead of using the cell array, and skips those with no
		// definition on the screen. The result can therefore be shorter than the child count.
		ArrayList list = new ArrayList();
		Iterator it = fieldSO.children();
		while (it.hasNext())
		{
			FieldSO childSO = (FieldSO)it.next();
			IFieldDefinition childDef =
				screenDef.getFieldDefinition(childSO.getId());
			if (childDef != null)
			{
				list.add(childDef);
			}
		}
		
		return (IFieldDefinition[])list.toArray(new IFieldDefinition[0]);
	}
	
	/**
	 * Gets label of first grid cell in specified row.
	 * 
	 * @param row row number.
	 * @return label of first grid cell in specified row.
	 */
	@Override
	public String getRowLabel(int row)
	{
		// A row's label is the label of its column-0 child. It is null past the last row or when
		// that cell is empty.
		FieldSO cellSO = getGridChildSO(row, 0);
		
		return (cellSO == null) ? null : cellSO.getLabel();
	}
	
	/**
	 * Gets number of grid rows.
	 * 
	 * @return number of rows.
	 */
	@Override
	public int getRows()
	{
		return rows;
	}
}
