package fw.visual.table;

import fw.object.container.ValueContainer;
import fw.object.format.IFormatter;
import fw.object.structure.RecordHeaderSO;

import java.util.List;
import java.util.Vector;

/**
 * TableRecord holds no cell values of its own; every value and formatted string comes from this
 * provider at call time, so the results follow the record's current state.
 */
public interface IRecordDataProvider
{
	/**
 	 * returns nth visible column
	 *
	 * @param index
	 * @return
	 */
	public Column findVisibleColumn(int index);
	
	/**
 	 * get column definitions
	 *
	 * @return
	 */
	public List getColumns();
	
	/**
 	 * for n-th column returns formatted value of value in backend record (header)
	 *
	 * @param recordSO
	 * @param colInd
	 * @return
	 */
	public String getFormattedValue(RecordHeaderSO recordSO,int colInd);
	
	/**
 	 * for column and backend record returns formatted value of column value for backend record
	 *
	 * @param recordSO - backend record
	 * @param column - column to format
	 * @return formatted value
	 */
	public String getFormattedValue(RecordHeaderSO recordSO,Column column);
	
	/**
 	 * returns fomatter for nth column
	 *
	 * @param colInd
	 * @return
	 */
	public IFormatter getFormatter(int colInd);
	
	/**
 	 * return columns value from supplied record
	 *
	 * @param recordSO
	 * @param columnInd
	 * @return
	 */
	public ValueContainer getRecordValue(RecordHeaderSO recordSO,int columnInd);
	
	/**
 	 * returns values from supplied record
	 *
	 * @param recordSO
	 * @return
	 */
	public Vector getRecordValues(RecordHeaderSO recordSO);

}
