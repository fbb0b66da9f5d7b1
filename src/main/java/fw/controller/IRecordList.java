/*
 * Contract for an ordered list of record headers that tracks a current record, a selection,
 * sorting fields and a visible subset, and registers IRecordListListener instances. Navigation
 * comes in two forms. getFirst, getNext and getPrevious take no argument and so rely on state held
 * by the implementation, while getPrevTo and getNextTo start from a header the caller passes.
 * Record values, sequence numbers and states are pushed in through the recordXxxChanged and
 * updateRecordValues methods.
 */
package fw.controller;

import fw.object.container.ListState;
import fw.object.structure.FieldSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;

import java.util.List;

public interface IRecordList {
	
	public RecordHeaderSO getCurrentRecord();
	public void setCurrentRecord(RecordHeaderSO currentRecord);
	public List getRecordHeaders();
	public RecordHeaderSO[] getSelectedRecords();
	public RecordHeaderSO getFirst();
	public RecordHeaderSO getNext();
	public RecordHeaderSO getPrevious();
	public RecordHeaderSO getPrevTo(RecordHeaderSO current);
	public RecordHeaderSO getNextTo(RecordHeaderSO current);
	public RecordHeaderSO getVisibleRecordHeaderAt(int i);
	public int indexOf(RecordHeaderSO headerSO);
	public void addRecord(RecordSO record, boolean selected);
	public void removeRecord(long recordId);
	/**
	 * Changes selection state for RecordHeaderSO 'header' 
	 * @param header RecordHeaderSO to be (de)selected 
	 * @param selected true if 'header' should be set to selected, false otherwise
	 * @return index of 'header'
	 */
	public int setRecordSelection(RecordHeaderSO header, boolean selected);
	public boolean recordValueChanged(long recordId, FieldSO fieldSO, Object value, String customValue);
	public boolean recordSeqChanged(long oldSeq, int newSeq);
	public void recordStateChanged(long seq, int state);
	public void updateRecordValues(RecordSO record);
	public void massUpdateStart();
	public void massUpdateEnd();
	public void setRecordHeaders(List recordHeaders);
	public void refreshRecords();
	public void resort();
	public ListState saveState();
	public void loadState();
	public List getVisibleRecordHeaders(boolean excludeSelected);
	/**
	 * Registered listeners receive the IRecordListListener callbacks: previous/next changes, row
	 * range updates, additions and removals, data resets and sorting changes.
	 */
	public void addListener(IRecordListListener listener);
	public void removeListener(IRecordListListener listener);
	public void setSelectionMode(int selectionMode);
	public int getVisibleRecordSize();
	public boolean isSortingEnabled();
	public void setSortingEnabled(boolean sortingEnabled);
	public void setSortingFields(List fastSortingFields);
	public List getSortingFields();
	public RecordHeaderSO getRecordHeader(long recordId);
	public List getRecordHeaders(long[] seqIds);
	public long getCurrentRecordID();
}
