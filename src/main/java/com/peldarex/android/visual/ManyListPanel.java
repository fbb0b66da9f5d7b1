/*
 * Adapts the generic many-relation list panel by creating a ManyListView wired to the data panel's
 * current toolbar, and registers itself as that view's instance action listener. New, edit and
 * delete requests from the view come back through newInstance, editInstance and deleteInstance.
 * Lock and editable changes go both to the generic panel and to the toolbar.
 */
package com.peldarex.android.visual;

import fw.controller.IManyPanelListener;
import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;
import fw.visual.DataPanel_Generic;
import fw.visual.ManyListPanel_Generic;
import fw.visual.table.IManyListView;

public class ManyListPanel extends ManyListPanel_Generic implements IInstanceActionListener{

    /** Whether this panel is the initiator. */
    private boolean initiator;

    private DataPanel_Generic dataPanel;

    /**
     * dataPanel is assigned before newManyListView runs, because that method reads the toolbar
     * from it; onBuildAfter is called only once view is set.
     */
    public ManyListPanel(ScreenSO currentScreen,IManyPanelListener manyDataPanelListener, DataPanel_Generic dataPanel){
        super(null,null,currentScreen,manyDataPanelListener);
        this.dataPanel = dataPanel;
        view = this.newManyListView();
        this.onBuildAfter();
    }

    public boolean isInitiator() {
        return this.initiator;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }
	
	protected Object newPanel(Object parentPanel, Object constraints) {		
		return null;
	}
	
	/**
	 * Requires the data panel's current toolbar to be a ManyListToolbarLogic or null; any other
	 * type fails the cast.
	 */
	protected IManyListView newManyListView() {
		ManyListView manyListView = new ManyListView(currentScreen.getId());
        ManyListToolbarLogic toolbarLogic = (ManyListToolbarLogic) this.dataPanel.getCurrentPanelToolbar();
        manyListView.setToolbar(toolbarLogic);
		manyListView.setInstanceActionListener(this);
        manyListView.setMultiSelectAllowed(multiSelect);
        return manyListView;
    }

	protected void build(Object parentPanel, Object constraints) {}

	public void refresh(){
		if (view != null){
			((ManyListView)view).refresh();
		}
	}

    /**
     * Marks the next button state as a new instance before asking the data panel for a new record.
     * The parent field is passed only when the screen's parent is a FieldSO, otherwise null.
     */
    public void newInstance(){
        this.dataPanel.setNextButtonState(DataPanel_Generic.NEW_INSTANCE_STATE);

        ScreenSO screen = this.dataPanel.getCurrentScreen();
        FieldSO parent = null;
        if (screen.getParent() instanceof FieldSO) {
            parent = (FieldSO) screen.getParent();
        }
        this.dataPanel.newManyButtonPressed(parent, null);
    }
	public void editInstance(){
        this.editSelectedInstance();
    }
	public void deleteInstance(){
        this.deleteSelectedInstance();
    }

    /**
     * Also forwards the lock to the current toolbar, when one is set; setEditable below does the
     * same for editability.
     */
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        if (this.dataPanel.getCurrentPanelToolbar() != null) {
            this.dataPanel.getCurrentPanelToolbar().setLocked(locked);
        }
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (this.dataPanel.getCurrentPanelToolbar() != null) {
            this.dataPanel.getCurrentPanelToolbar().setEditable(editable);
        }
    }
}
