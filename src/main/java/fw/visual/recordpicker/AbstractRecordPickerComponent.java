/*
 * Keeps a sorted list of record headers for a picker widget and mirrors it into the subclass's
 * widget through the abstract hooks remove, select and set. New, next and previous actions go to
 * the application controller reached through MainContainer, and a counter skips any such action
 * started while another is still running. update() takes the controller's current record, its
 * neighbours and its new-record permission, reselects that record without notifying listeners, and
 * enables the controls. Only a public setCurrentRecord call fires onRecordSelected to the
 * registered listeners.
 */
package fw.visual.recordpicker;

import fw.controller.ApplicationController_Common;
import fw.object.structure.RecordHeaderSO;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public abstract class AbstractRecordPickerComponent implements IRecordPickerComponent
{
	private RecordHeaderSO currentRecord;
	/**
	 * Count of running record operations. It is above zero while newRecord, nextRecord or
	 * previousRecord is calling the controller, and a second call made during that time does
	 * nothing.
	 */
	private int recordOperation;
	
	/**
	 * Both neighbours are set only by update() from the controller. A null value disables its
	 * button and makes the matching move method do nothing.
	 */
	protected RecordHeaderSO nextRecord = null;
	protected RecordHeaderSO prevRecord = null;

	private Vector listeners = new Vector();
	
	/**
	 * Kept sorted by recordComparator after addRecord and setRecords, so a position in this list
	 * is the index passed to select and remove.
	 */
	protected List records = new ArrayList();
	
	protected RecordComparator recordComparator = new RecordComparator();

	/**
 	 * returns currently selected record
	 * @return
	 */
	public RecordHeaderSO getCurrentRecord()
	{
		return currentRecord;
	}

	/**
 	 * selects required record
	 * @param record
	 */
	public void setCurrentRecord(RecordHeaderSO record)
	{
		setCurrentRecord(record,true);
	}

	/**
	 * The index stays -1 when the record is null, the list is null or the record is not found, and
	 * select(-1) is still called. update() passes false, so syncing with the controller never
	 * reaches the listeners.
	 */
	private void setCurrentRecord(RecordHeaderSO record, boolean notifyListeners)
	{
		currentRecord = record;
		int index = -1;
		if (record != null && records != null)
		{
			index = records.indexOf(record);
		}
		select(index);
		if (notifyListeners)
		{
			fireRecordSelectionEvent();
		}
	}
	
	/**
 	 * add record picker listener
	 * @param listener
	 */
	public void addRecordPickerListener(IRecordPickerListener listener)
	{
		listeners.add(listener);
	}

	/**
 	 * remove record picker listener
	 * @param listener
	 */
	public void removeRecordPickerListener(IRecordPickerListener listener)
	{
		listeners.remove(listener);
	}

	/**
 	 * adds new record to record collection
	 * @param record
	 */
	public void addRecord(RecordHeaderSO record)
	{
		if (records == null)
		{
			records = new ArrayList();
		}
		records.add(record);
		// The list is re-sorted and handed to set() in full after each add. For example, adding B
		// to [A, C] gives [A, B, C].
		Collections.sort(records,recordComparator);
		set(records);
		update();
	}

	/**
 	 * removes record from record collection
	 * @param record
	 */
	public void removeRecord(RecordHeaderSO record)
	{
		if (records != null)
		{
			// indexOf matches by equals, so only the first equal entry is removed. The widget row
			// is dropped at the same index before update() reselects.
			int index = records.indexOf(record);
			if (index != -1)
			{
				records.remove(index);
				remove(index);
			}
		}
		update();
	}

	/**
 	 * set new record collection with records
	 * @param records
	 */
	public void setRecords(List records)
	{
		// The argument is copied, so sorting never reorders the caller's list. A null argument
		// makes the ArrayList constructor throw NullPointerException.
		this.records = new ArrayList(records);
		Collections.sort(this.records,recordComparator);
		set(this.records);
		update();
	}

	/**
 	 * returns current record count in collection
	 * @return
	 */
	public int getRecordCount()
	{
		return records != null ? records.size() : 0;
	}

	/**
 	 * returns next record, or the previous one if the given record is the last (null if none)
	 * @param record
	 * @return
	 */
	public RecordHeaderSO getNext(RecordHeaderSO record)
	{
		RecordHeaderSO so = null;
		if (records != null)
		{
			// With [A, B, C], getNext(B) is C and getNext(C) falls back to B. A one-element list
			// or a record not in the list gives null.
			int index = records.indexOf(record);
			if (index != -1)
			{
				if (index + 1 < records.size())
				{
					so = (RecordHeaderSO)records.get(index + 1);
				}
				else if (index > 0)
				{
					so = (RecordHeaderSO)records.get(index - 1);
				}
			}
		}
		return so;
	}
	
	protected void fireRecordSelectionEvent()
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			IRecordPickerListener listener = (IRecordPickerListener)listeners.get(i);
			listener.onRecordSelected(getCurrentRecord());
		}
		
	}


	/**
 	 * starts new record in controller
	 */
	public void newRecord()
	{
		// The finally block lowers the counter even when the controller throws, so the picker
		// cannot stay locked.
		if (!isRecordOperationInProgress())
		{
			try
			{
				startRecordOperation();
				MainContainer.getInstance().getApplicationController().newRecordPressed();
			}
			finally
			{
				stopRecordOperation();
			}
		}

	}

	/**
 	 * moves to next record in controller
	 */
	public void nextRecord()
	{
		if (nextRecord != null && !isRecordOperationInProgress())
		{
			try
			{
				startRecordOperation();
				MainContainer.getInstance().getApplicationController().setCurrentRecord(nextRecord);
			}
			finally
			{
				stopRecordOperation();
			}
		}
	}


	/**
 	 * moves to previous record in controller
	 */
	public void previousRecord()
	{
		if (prevRecord != null && !isRecordOperationInProgress())
		{
			try
			{
				startRecordOperation();
				MainContainer.getInstance().getApplicationController().setCurrentRecord(prevRecord);
			}
			finally
			{
				stopRecordOperation();
			}
		}
	}

	/**
 	 * update state of controls on page, according to permissions, state of data etc.
	 *
	 */
	public void update()
	{
		// The selection follows the controller's current record, not the record last picked here.
		RecordHeaderSO currRecord = MainContainer
						.getInstance().getApplicationController().getCurrentRecordHeader();
		setCurrentRecord(currRecord,false);

		ApplicationController_Common appController = MainContainer
				.getInstance().getApplicationController();
		nextRecord = appController.getGoNextRecord();
		prevRecord = appController.getGoPreviousRecord();
		
		setRecordDisplayerEnabled(getRecordCount() > 0);
		setNexRecordButtonEnabled(nextRecord != null);
		setPreviousRecordButtonEnabled(prevRecord != null);
		setNewRecordButtonEnabled(appController.getPermNew());
	}
	
	protected void startRecordOperation()
	{
		recordOperation++;
	}
	
	protected void stopRecordOperation()
	{
		recordOperation--;
		// Extra stop calls are clamped so the counter never goes negative.
		if (recordOperation < 0)
		{
			recordOperation = 0;
		}
	}

	protected boolean isRecordOperationInProgress()
	{
		return recordOperation > 0;
	}
	
	protected abstract void add(RecordHeaderSO record, int index);
	protected abstract void remove(int index);
	protected abstract void select(int index);
	protected abstract void set(List records);
	
	protected abstract void setRecordDisplayerEnabled(boolean enabled);
	protected abstract void setNexRecordButtonEnabled(boolean enabled);
	protected abstract void setPreviousRecordButtonEnabled(boolean enabled);
	protected abstract void setNewRecordButtonEnabled(boolean enabled);	

	/**
	 * Orders by RecordHeaderSO.compareTo, and any other element type throws ClassCastException.
	 */
	class RecordComparator implements Comparator
	{
		public int compare(Object record1,Object record2)
		{
			return ((RecordHeaderSO)record1).compareTo((RecordHeaderSO)record2);
		}
	}
}
