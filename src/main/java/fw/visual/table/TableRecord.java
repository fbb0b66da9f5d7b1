/*
 * Represents one many-table row backed by a RecordHeaderSO. Cell values, formatted text and
 * columns come from the data provider. Selection and sort order read and write straight through to
 * the header, while the changed flag starts from the header's change state and is then kept only
 * here.
 */
package fw.visual.table;

import fw.object.container.ValueContainer;
import fw.object.structure.RecordHeaderSO;

import java.util.List;
import java.util.Vector;

/**
 * this class represents one record in many table
 */

public class TableRecord
{
	private RecordHeaderSO recordHeaderSO; // backend record
	private boolean changed; // is this record changed ?
	private IRecordDataProvider dataProvider;


	public TableRecord(RecordHeaderSO recordHeaderSO,IRecordDataProvider provider)
	{
		this.recordHeaderSO = recordHeaderSO;
		// -1 means the record has no changes
		changed = recordHeaderSO.getChangeState() != -1;
		dataProvider = provider;

	}

	public Object getData(int colInd)
	{
		ValueContainer container = dataProvider.getRecordValue(recordHeaderSO,colInd);
		return container == null ? null : container.getObjectValue();
	}


	public String getFormattedValue(int colInd)
	{
		return dataProvider.getFormattedValue(recordHeaderSO,colInd);
	}

	public boolean isSelected()
	{
		return recordHeaderSO.isSelected();
	}

	public void setSelected(boolean value)
	{
		recordHeaderSO.setSelected(value);
	}


	public long getRecordID()
	{
		return recordHeaderSO.getRecordID();
	}
	public String getExternalRecordID()
	{
		return recordHeaderSO.getExternalRecordIDString();
	}

	/**
	 * A sort order of -1 maps to null. For example, setSEQ(null) stores -1 and getSEQ() then
	 * returns null, while setSEQ(3) reads back as 3. Storing -1 as an Integer also reads back as
	 * null.
	 */
	public Integer getSEQ()
	{
		return
		   recordHeaderSO.getSortOrder() == -1 ? null : new Integer(recordHeaderSO.getSortOrder());
	}

	public void setSEQ(Integer seq)
	{
		if(seq==null)
		  recordHeaderSO.setSortOrder(-1);
		else
		  recordHeaderSO.setSortOrder(seq.intValue());
	}

	public Vector getRowData()
	{
		return dataProvider.getRecordValues(recordHeaderSO);
	}


	public boolean isChanged()
	{
		return changed;
	}

	public void setChanged(boolean value)
	{
		changed = value;
	}


	public RecordHeaderSO getRecordHeader()
	{
		return recordHeaderSO;
	}

	public List getColumns()
	{
		return dataProvider.getColumns();
	}


}
