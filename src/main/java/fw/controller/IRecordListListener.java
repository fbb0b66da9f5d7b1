package fw.controller;

import fw.object.structure.FieldSortSO;
import fw.object.structure.RecordHeaderSO;

/**
 * Listener tried to logically follow the table (list)
 * model listener. It will be notified of changes 
 * to a RecordList (e.g. from ActiveRecordList)
 */
public interface IRecordListListener {
	
	public void notifyPreviousAndNextChanged(RecordHeaderSO prev, RecordHeaderSO next);
	public void selectionModeChanged(int selectionMode);
	/**
	 * rowsUpdating fires before and rowsUpdated after the same row range changes; rowFrom is a
	 * row index and count the number of rows.
	 */
	public void rowsUpdating(int rowFrom, int count);
	public void rowsUpdated(int rowFrom, int count);
	public void rowsRemoved(int rowFrom, int count);
	public void rowsAdded(int rowFrom, int count);
	public void resetData();
	/**
	 * sortingChanging fires before the new sort fields apply and sortingChanged fires after.
	 */
	public void sortingChanging(FieldSortSO[] sortingFields);
	public void sortingChanged(FieldSortSO[] sortingFields);

}
