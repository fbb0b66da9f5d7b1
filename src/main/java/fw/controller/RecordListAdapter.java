/*
 * Gives empty bodies for the IRecordListListener callbacks, so a listener can extend it and
 * override only the events it handles, such as rows added, removed or updated, sorting changes, or
 * selection-mode changes.
 */
package fw.controller;

import fw.object.structure.FieldSortSO;
import fw.object.structure.RecordHeaderSO;

public class RecordListAdapter implements IRecordListListener {

    @Override
    public void rowsAdded(int atRow, int rowsNumber) {
    }

    @Override
    public void resetData() {
    }

    @Override
    public void rowsRemoved(int atRow, int removedRows) {
    }

    @Override
    public void rowsUpdated(int startPos, int count) {
    }

    @Override
    public void notifyPreviousAndNextChanged(RecordHeaderSO prev, RecordHeaderSO next) {    
    }

    @Override
    public void sortingChanged(FieldSortSO[] fieldArray)
    {
    }

    @Override
    public void selectionModeChanged(int mode)
    {
    }

    @Override
    public void rowsUpdating(int row, int count) {
    }

    @Override
    public void sortingChanging(FieldSortSO[] fieldSOArray) {
    }
}
