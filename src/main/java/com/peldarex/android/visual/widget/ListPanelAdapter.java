/*
 * Feeds record headers to a table view and redraws it on record list events. Every list callback
 * funnels into refresh, which posts to the UI thread a re-sort of the columns by table index
 * followed by notifyDataSetChanged. Row clicks, long clicks and double clicks go to an optional
 * IRecordSelectionListener with mouse states 1, -1 and 2. Check box changes are sent by record ID
 * to the application controller.
 */
package com.peldarex.android.visual.widget;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import com.peldarex.android.util.ListPanelColumnSorter;
import com.peldarex.android.visual.TableAdapter;

import fw.controller.IRecordListListener;
import fw.object.structure.FieldSortSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.util.MainContainer;
import fw.visual.table.Column;

import java.util.List;

public class ListPanelAdapter extends TableAdapter<RecordHeaderSO> implements IRecordListListener {

	private Handler uiHandler;
	private IRecordSelectionListener recordSelectionListener;

	public ListPanelAdapter(ITableDataProvider<RecordHeaderSO> dataProvider, List<Column> columns) {
		super(dataProvider, columns);
		// new Handler() binds to the constructing thread's Looper, so the adapter must be created
		// on the UI thread for refresh to update the view there.
		uiHandler = new Handler();
		// Columns are put in table-index order before the first draw.
		ListPanelColumnSorter.sortByTableIndex(columns);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Records with change state -1 are shown in bold.
	 */
	@Override
	protected Typeface getTypefaceForRecord(RecordHeaderSO record) {
		Typeface typeFace = null;
		// Bold when the change state equals RecordSO.CHANGE_STATE_UNCHANGED; a null record and
		// every other state get the default typeface.
		if (record != null && record.getChangeState() == RecordSO.CHANGE_STATE_UNCHANGED) {
			typeFace = Typeface.DEFAULT_BOLD;
		} else {
			typeFace = Typeface.DEFAULT;
		}
		return typeFace;
	}

	// Posted to the UI thread
	public void refresh() {
		// Posting lets list callbacks arrive from any thread. Each call queues its own runnable,
		// so a burst of five events causes five redraws.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				// Column order is reapplied before every redraw, since the column list may have
				// been reordered since the last one.
				ListPanelColumnSorter.sortByTableIndex(getColumns());
				notifyDataSetChanged();
			}
		});
	}

	public void rowsUpdating(int startPos, int count) {
		refresh();
	}

	/* (non-Javadoc)
	 * @see fw.controller.IRecordListListener#rowsUpdated(int, int)
	 */
	@Override
	public void rowsUpdated(int startPos, int count) {
		refresh();
	}

	/* (non-Javadoc)
	 * @see fw.controller.IRecordListListener#rowsAdded(int, int)
	 */
	@Override
	public void rowsAdded(int index, int count) {
		// Refresh the list
		refresh();
	}

	/* (non-Javadoc)
	 * @see fw.controller.IRecordListListener#rowsRemoved(int, int)
	 */
	@Override
	public void rowsRemoved(int index, int count) {
		// Refresh the list
		refresh();
	}

	/* (non-Javadoc)
	 * @see fw.controller.IRecordListListener#sortingChanging(fw.object.structure.FieldSortSO[])
	 */
	@Override
	public void sortingChanging(FieldSortSO[] newFieldSort) {
		// Nothing to do here
	}

	/* (non-Javadoc)
	 * @see fw.controller.IRecordListListener#sortingChanged(fw.object.structure.FieldSortSO[])
	 */
	@Override
	public void sortingChanged(FieldSortSO[] newFieldSort) {
		// Refresh the list
		refresh();
	}

	public void notifyPreviousAndNextChanged(RecordHeaderSO prevHeaderSO,
			RecordHeaderSO nextHeaderSO) {
		refresh();
	}

	/* (non-Javadoc)
	 * @see fw.controller.IRecordListListener#selectionModeChanged(int)
	 */
	@Override
	public void selectionModeChanged(int newSelectionMode) {
		// Refresh the list
		refresh();
	}

	public interface IRecordSelectionListener {
		public void onRecordSelected(RecordHeaderSO recordHeaderSO);

		public void onRecordClick(RecordHeaderSO recordHeaderSO, int mouseState);
	}

	public void setRecordSelectionListener(
			IRecordSelectionListener recordSelectionListener) {
		this.recordSelectionListener = recordSelectionListener;
	}

	@Override
	protected void onClick(View v, int position) {
		if (recordSelectionListener != null) {
			RecordHeaderSO recordHeaderSO = this.getItem(position);
			// onRecordSelected fires only when the clicked row differs from the current selection,
			// while onRecordClick with state 1 fires on every click.
			if (getSelectionPosition() != position )
				recordSelectionListener.onRecordSelected(recordHeaderSO);
			
			recordSelectionListener.onRecordClick(recordHeaderSO, 1);
		}
	}

	@Override
	protected void onCheck(View v, int position, boolean isChecked) {
		RecordHeaderSO recordHeaderSO = this.getItem(position);
		// The checked state is forwarded by record ID to the application controller rather than
		// kept in the adapter.
		MainContainer.getInstance().getApplicationController().setRecordSelection(recordHeaderSO.getRecordID(), isChecked);
	}

	@Override
	protected boolean onLongClick(View v, int position) {
		// Runs the plain click path first, so the listener sees state 1 and then -1; returning
		// false leaves the event unconsumed.
		onClick(v, position);
		if (recordSelectionListener != null) {
			RecordHeaderSO recordHeaderSO = this.getItem(position);
			recordSelectionListener.onRecordClick(recordHeaderSO, -1);
		}
		return false;
	}

	@Override
	protected boolean onDoubleClick(View v, int position) {
		// Same pattern as a long click: state 1 from onClick, then state 2.
		onClick(v, position);
		if (recordSelectionListener != null) {
			RecordHeaderSO recordHeaderSO = this.getItem(position);
			recordSelectionListener.onRecordClick(recordHeaderSO, 2);
		}
		return false;
	}

	@Override
	public void resetData() {
		refresh();
	}
}
