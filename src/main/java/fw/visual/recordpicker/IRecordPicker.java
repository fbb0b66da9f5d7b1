/*
 * Operations of a record picker: holding a record collection, tracking the current record, moving
 * to the next or previous record and starting a new one.
 */
package fw.visual.recordpicker;

import fw.object.structure.RecordHeaderSO;

import java.util.List;

/**
 * Interface implemented by record picker component (record picker , record list etc.)
 */
public interface IRecordPicker
{
	public void addRecord(fw.object.structure.RecordHeaderSO record);

	public RecordHeaderSO getCurrentRecord();

	public RecordHeaderSO getNext(RecordHeaderSO record);

	public int getRecordCount();

	public void newRecord();

	public void nextRecord();

	public void previousRecord();

	public void removeRecord(fw.object.structure.RecordHeaderSO record);

	public void setCurrentRecord(RecordHeaderSO record);

	public void setRecords(List records);

}
