/*
 * Holds the enabled and visibility state for the new, edit and delete actions of a many-relation
 * list and drives the new button of a ManyListToolbarView. The constructor registers edit and
 * delete adapters with the data panel, and these switch the metadata half of those flags; the
 * event setters switch the other half. updateStatus changes only the new button, and only once
 * setView has supplied a view that has one. Edit and delete state is exposed through the is...
 * getters instead.
 */
package com.peldarex.android.visual;

import android.view.View;
import android.widget.Button;

import com.peldarex.android.visual.widget.ManyListToolbarView;

import fw.action.IDataPanel;
import fw.controller.IDataPanelScreenComboBoxListener;
import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;
import fw.visual.DataPanel_Generic;
import fw.visual.GenericManyToolbarButtonActionAdapter;
import fw.visual.ICustomScreenDialog;
import fw.visual.IDataPanelToolbar;

public class ManyListToolbarLogic implements IDataPanelToolbar {
    
    /**
     * Null until setView; before that updateStatus does nothing and getToolbarComponent returns
     * null.
     */
    private ManyListToolbarView view;
    private DataPanel_Generic dataPanel;
    private boolean initiator;
    // [0]: METADATA, [1]: EVENTDATA
    private boolean newButtonEnabled[] = {true,true};
    /**
     * Each array's state is the AND of both entries; for example {true,false} counts as disabled,
     * as isEditButtonEnabled shows.
     */
    private boolean editButtonEnabled[] = {true,true};
    private boolean deleteButtonEnabled[] = {true,true};
    // EVENTDATA
    private boolean newButtonVisibleEvents=true;
    /**
     * Only newButtonVisibleEvents reaches a button; the edit and delete visibility flags are read
     * through the getters.
     */
    private boolean editButtonVisibleEvents=true;
    private boolean deleteButtonVisibleEvents=true;
    private boolean locked=false;
    private boolean editable=true;
    
    /**
     * The adapters are registered here, so enable and disable requests from the data panel reach
     * this object even before a view is attached.
     */
    public ManyListToolbarLogic(DataPanel_Generic dataPanel) {
        this.dataPanel = dataPanel;
        this.dataPanel.setEditButtonListener(new EditButtonAdapter(this));
        this.dataPanel.setDeleteButtonListener(new DeleteButtonAdapter(this));
    }

    /**
     * The listener is attached only if the view has a new button, and updateStatus runs only in
     * that case, since it touches no other button.
     */
    public void setView(ManyListToolbarView view) {
        this.view = view;
        if (this.view != null) {
            // 1000: new instance button
            Button newManyInstanceBtn = this.view.getButton(IDataPanel.BUTTON_NEW);
            if (newManyInstanceBtn != null) {
                newManyInstanceBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onNewButtonClicked();
                    }
                });
                this.updateStatus();
            }
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked){
        this.locked = locked;
        this.updateStatus();
    }

    public boolean isInitiator() {
        return this.initiator;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        this.updateStatus();
    }

    public void setCurrentScreen(ScreenSO screen) {}

	public void setDataPanelScreenComboBoxListener(IDataPanelScreenComboBoxListener comboBoxListener) {}

    public void setButtonState(boolean isNewInstance) {}

    public void setNewButtonEnabled(boolean enabled) {
		newButtonEnabled[0] = enabled;
        this.updateStatus();
	}

    public void setEditButtonEnabled(boolean enabled) {
		editButtonEnabled[0] = enabled;
        this.updateStatus();
	}

	public void setNewButtonEnabledEvent(boolean enabledEvent) {
        this.newButtonEnabled[1] = enabledEvent;
        this.updateStatus();
    }

	public void setEditButtonEnabledEvent(boolean enabledEvent) {
        this.editButtonEnabled[1] = enabledEvent;
        this.updateStatus();
    }

    public void setCloseButtonListener(ICustomScreenDialog customScreenInstanceDialog) {}

    /**
     * The first operand equals newButtonEnabled[0] && newButtonEnabled[1]. Example: metadata true,
     * event false, not locked, editable gives !(false || true) = false, so the button is disabled
     * and, since clickable copies isEnabled, not clickable either. Visibility depends only on
     * newButtonVisibleEvents.
     */
    public void updateStatus() {
        if (this.view != null) {
            Button newBtn = this.view.getButton(IDataPanel.BUTTON_NEW);
            if (newBtn != null) {
                boolean status = !(!this.newButtonEnabled[0] || !this.newButtonEnabled[1]) && !this.isLocked() && this.isEditable();
                newBtn.setEnabled(status);
                newBtn.setClickable(newBtn.isEnabled());
                newBtn.setVisibility(this.newButtonVisibleEvents ? View.VISIBLE : View.GONE);
            }
        }
    }
    
    public void setScreenNavigationButtonsVisible(boolean visible) {}
    
    public void setManyToOneListMode(boolean listMode) {}

    /**
     * Returns whatever the view maps the code to, or null before setView.
     */
    public Object getToolbarComponent(int code) {
        return this.view != null ? this.view.getButton(code) : null;
    }

    /**
     * Uses the same parent lookup as ManyListPanel.newInstance, but does not set the next-button
     * state first. getCurrentScreen is dereferenced without a null check, so a screen must be
     * current.
     */
    private void onNewButtonClicked() {
        if (this.dataPanel != null) {
            FieldSO parent = null;
            ScreenSO screen = this.dataPanel.getCurrentScreen();
            if (screen.getParent() instanceof FieldSO) {
                parent = (FieldSO) screen.getParent();
            }
            this.dataPanel.newManyButtonPressed(parent, null);
        }
    }

    public void setDeleteButtonEnabled(boolean enabled){
        this.deleteButtonEnabled[0] = enabled;
        this.updateStatus();
    }
    
    public void setNewButtonVisibleEvent(boolean visible) {
        this.newButtonVisibleEvents = visible;
        this.updateStatus();
    }
	
	public void setEditButtonVisibleEvent(boolean visible) {
		this.editButtonVisibleEvents = visible;
        this.updateStatus();
	}
	
	public void setDeleteButtonVisibleEvent(boolean visible) {
		this.deleteButtonVisibleEvents = visible;
        this.updateStatus();
	}
	

	public void setDeleteButtonEnabledEvent(boolean enabledEvent) {
        this.deleteButtonEnabled[1] = enabledEvent;
		this.updateStatus();
	}

    public boolean isEditButtonVisible() {
        return this.editButtonVisibleEvents;
    }
    
    public boolean isDeleteButtonVisible() {
        return this.deleteButtonVisibleEvents;
    }

    public boolean isEditButtonEnabled() {
        return this.editButtonEnabled[0] && this.editButtonEnabled[1];
    }

    public boolean isDeleteButtonEnabled() {
        return this.deleteButtonEnabled[0] && this.deleteButtonEnabled[1];
    }

    /**
     * Bridges the data panel's enable and disable callbacks to the metadata delete flag, leaving
     * the event flag as it is.
     */
    class DeleteButtonAdapter extends GenericManyToolbarButtonActionAdapter {

        private ManyListToolbarLogic toolbarLogic;

        public DeleteButtonAdapter(ManyListToolbarLogic logic) {
            this.toolbarLogic = logic;
        }

        public void buttonEnabled() {
            this.toolbarLogic.setDeleteButtonEnabled(true);
        }

        public void buttonDisabled() {
            this.toolbarLogic.setDeleteButtonEnabled(false);
        }
    }

    /**
     * Same bridge for the edit button's metadata flag.
     */
    class EditButtonAdapter extends GenericManyToolbarButtonActionAdapter {

        private ManyListToolbarLogic toolbarLogic;

        public EditButtonAdapter(ManyListToolbarLogic logic) {
            this.toolbarLogic = logic;
        }

        public void buttonEnabled() {
            this.toolbarLogic.setEditButtonEnabled(true);
        }

        public void buttonDisabled() {
            this.toolbarLogic.setEditButtonEnabled(false);
        }
    }
}
