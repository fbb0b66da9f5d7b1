/*
 * Android list panel that keeps a ListPanelFragment as its view and keeps it in step with the
 * controller's record list. The fragment is created lazily by ensureFragment from the viewState
 * field. A record-list listener, registered through attach in the constructor and removed by
 * detach, stores selection-mode changes and forwards sort changes to the fragment. Selection is
 * single-record: highlighting maps the first record to its index in the controller's list and
 * selects that position in the fragment.
 */
package com.peldarex.android.visual;

import com.peldarex.android.fragment.ListPanelFragment;

import fw.controller.IRecordListListener;
import fw.controller.ListPanelController_Common;
import fw.controller.RecordListAdapter;
import fw.object.container.ViewState;
import fw.object.structure.FieldSortSO;
import fw.object.structure.RecordHeaderSO;
import fw.visual.IViewComponent;
import fw.visual.ListPanel_Logic;

import java.util.ArrayList;
import java.util.List;

public class ListPanelContainer extends ListPanel_Logic {

	/**
	 * Kept only here; mode changes are not passed to the fragment.
	 */
	private int selectionMode;
	
	private ListPanelFragment listPanel;
	private ViewState viewState;
	
	private IRecordListListener recordListener = new RecordListAdapter(){
		@Override
		public void selectionModeChanged(int mode) {					
			ListPanelContainer.this.setSelectedMode(mode);
		};
		@Override
		public void sortingChanged(FieldSortSO[] sortSO) {
			// Sort changes that arrive before the fragment exists are dropped, not queued.
			if (listPanel != null) {
				listPanel.sortingChanged(sortSO);
			}
		};
	};
	
	/**
	 * Every fragment use goes through this, so one fragment serves the container for its whole
	 * life, including after resetState.
	 */
	private void ensureFragment() {
		if (listPanel == null) {
			listPanel = new ListPanelFragment(viewState);
		}
	}
	
	public ListPanelContainer(ListPanelController_Common listPanelController) {
		super(listPanelController);
		// If the controller has no record list yet, attach registers nothing and later selection
		// and sort changes are not heard.
		attach();
	}

	@Override
	public IViewComponent getComponent() {
		ensureFragment();
		return listPanel;
	}

	@Override
	public void setFocus() {
		ensureFragment();
		listPanel.requestFocus();
	}

	@Override
	public void refreshAll(boolean immediateUpdateState) {
	}

	@Override
	public int getSelectedMode() {
		return selectionMode;
	}

	@Override
	public void setSelectedMode(int mode) {
		selectionMode = mode;		
	}

	@Override
	public void setCurrentRecord(RecordHeaderSO rh) {
		// A null record leaves the current selection as it is.
		if (rh != null) {
			List<RecordHeaderSO> selList = new ArrayList<RecordHeaderSO>();
			selList.add(rh);			
			setHighlighted(selList);
		}
	}

	@Override
	public List getHeaderColumns() {
		ensureFragment();
		return listPanel.getHeaderColumns();
	}

	@Override
	public String getRecordLabel() {
		ensureFragment();
		return listPanel.getRecordLabel();
	}

	@Override
	public String getRecordLabelPlural() {		
		return null;
	}

	@Override
	public void setHighlighted(List objList) {
		// Only the first object counts: a list of three records selects just the first, and a
		// record missing from the controller's list (index -1) changes nothing.
		if (objList != null && !objList.isEmpty()) {
			RecordHeaderSO rh = (RecordHeaderSO)objList.get(0);
			int selectedPos = controller.getRecordList().indexOf(rh);
			if (selectedPos != -1) {
				ensureFragment();
				listPanel.setSelectedPosition(selectedPos);
			}
		}
	}

	@Override
	public List getHighlighted() {
		ensureFragment();
		RecordHeaderSO selRH = listPanel.getSelectedRecord();
		List<RecordHeaderSO> rhList = new ArrayList<RecordHeaderSO>();
		if (selRH != null) {
			rhList.add(selRH);
		}
		return rhList;
	}


	@Override
	public int getHorizontalScrollValue() {
		return 0;
	}

	@Override
	public int getVerticalScrollValue() {
		return 0;
	}

	@Override
	public void setHorizontalScrollValue(int horizontalScroll) {
		
	}

	@Override
	public void setVerticalScrollValue(int verticalScroll) {
		
	}

	@Override
	public void echoFieldValue(long recordID, int fieldID, Object newValue) {
		
	}
	
	@Override
	public void attach() {
		if (controller.getRecordList() != null) {
			controller.getRecordList().addListener(recordListener);
		}
	}
	
	@Override
	public void detach() {
		if (controller.getRecordList() != null) {
			controller.getRecordList().removeListener(recordListener);
		}
	}
	
	@Override
	public void scrollToCurrent() {
		RecordHeaderSO currentRecord = controller.getCurrentRecord();
		int index = -1;
		if (currentRecord != null) {
			index = controller.getRecordList().indexOf(currentRecord);
		}
		if (index != -1) {
			ensureFragment();
			listPanel.setSelectedPosition(index);
		}	
	}
	
	@Override
	public void updateStateObject() {
		// The inherited state object is updated before the controller saves it.
		super.updateStateObject();
		controller.saveState();
	}
	
	@Override
	public void setLocked(boolean locked) {
		// The fragment is created first so the lock reaches it even if no view was requested yet.
		ensureFragment();
		super.setLocked(locked);
		listPanel.setLocked(locked);
	}
	
	@Override
	public void resetState() {
		super.resetState();
		// Without a fragment there is nothing to reset, so none is created here.
		if (listPanel != null) {
			listPanel.reset();
		}
	}
}
