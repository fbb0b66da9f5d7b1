/*
 * Adapts RecordHeaderSO rows into a table and tracks which records are selected, keyed by record
 * ID. A click and a checkbox check both toggle the stored entry through updateState. A click then
 * reads the new entry back and sets the row's checkbox to match, posting that change through a
 * Handler. getSelectedRecordHeaders hands out the live map.
 */
package com.peldarex.android.visual.widget;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.peldarex.android.visual.TableAdapter;

import fw.object.structure.RecordHeaderSO;
import fw.visual.table.Column;

import java.util.HashMap;
import java.util.List;

public class SearchListPanelAdapter extends TableAdapter<RecordHeaderSO> {

	/**
	 * Keys are record IDs. The only value ever put is 1, and deselecting removes the key, so a key
	 * being present means the record is selected.
	 */
	private HashMap<Long, Integer> selectedRecordHeaders = new HashMap<Long, Integer>();
	/**
	 * The Handler binds to the looper of the thread that builds the adapter, and checkbox updates
	 * run there.
	 */
	private Handler uiHandler = new Handler();	
	
	public SearchListPanelAdapter(ITableDataProvider<RecordHeaderSO> dataProvider, List<Column> columns) {
		super(dataProvider, columns);
	}

	
	@Override
	public long getItemId(int position) {
		// The row position serves as the item ID, not the record ID.
		return position;
	}

	@Override
	protected void onClick(View view, int position) {
		RecordHeaderSO header = getItem(position);
		
		updateState(header);
		
		CheckBox chbox = (CheckBox) view.findViewById(android.R.id.checkbox);		
		
		// This runs after the toggle above, so it reads the new state: present means checked,
		// absent means unchecked.
		Object state = this.selectedRecordHeaders.get(header.getRecordID());
		if (state != null) {
			this.updateCheckBoxState(chbox, ((Integer) state) == 1 ? true : false);
		}
		else {
			this.updateCheckBoxState(chbox, false);
		}
	}


	@Override
	protected boolean onLongClick(View view, int position) {
		return false;
	}

	
	@Override
	protected void onCheck(View view, int position, boolean checked) {
		RecordHeaderSO header = getItem(position);
		// The checked argument is not read; the stored entry is flipped whatever the checkbox
		// reports.
		this.updateState(header);
		
		return;
	}

	private void updateState(RecordHeaderSO header) {
		Integer state = null;
		
		Object o = this.selectedRecordHeaders.get(header.getRecordID());
		if (o == null) {
			state = 0;
		}
		else {
			state = (Integer) o;
		}
		
		// An absent entry counts as 0, so the first toggle stores 1 and the second removes the
		// key.
		if (state != 1) {
			this.selectedRecordHeaders.put(header.getRecordID(), 1);
		}
		else {
			this.selectedRecordHeaders.remove(header.getRecordID());
		}
	}
	
	/**
	 * Returns the adapter's own map as a raw type, so changes a caller makes to it change the
	 * selection.
	 */
	public HashMap getSelectedRecordHeaders() {
		return this.selectedRecordHeaders;
	}
	
	private void updateCheckBoxState(final CheckBox chbox, final boolean state) {
		this.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				chbox.setChecked(state);
			}
		});
	}


	@Override
	protected boolean onDoubleClick(View view, int position) {
		return false;
	}

}
