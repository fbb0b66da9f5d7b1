/*
 * Builds a horizontal bar of accept, cancel, delete and next buttons from an inflated layout and
 * forwards each click to the DataPanel_Generic given through setDataPanel. Each button's state is
 * derived in updateStatus from a base enabled flag, an event enabled flag, the shared locked and
 * editable flags, and separate visibility flags. Most setters store one flag and then call
 * updateStatus, so that call recomputes all four buttons together. initUI runs from both
 * constructors, so the buttons exist before any setter can touch them.
 */
package com.peldarex.android.visual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldarex.android.R;

import fw.action.IDataPanel;
import fw.controller.IDataPanelScreenComboBoxListener;
import fw.object.structure.ScreenSO;
import fw.visual.DataPanel_Generic;
import fw.visual.ICustomScreenDialog;
import fw.visual.IManyToOneFormToolbar;

/**
 * Toolbar with the accept, cancel, delete and next buttons of a many-to-one form.
 */
public class ManyFormToolbar extends LinearLayout implements IManyToOneFormToolbar{
	/**
	 * Button references looked up in initUI; updateStatus dereferences them without null checks,
	 * so it relies on initUI having run.
	 */
	private Button acceptButton;
    private Button cancelButton;
    private Button nextButton;
    private Button deleteButton;
    /**
     * Target of all four click handlers; it must be set with setDataPanel before the first click,
     * since the handlers call it without a null check.
     */
    private DataPanel_Generic dataPanel;
    /**
     * Only stored and returned; nothing in this class reads it to change behaviour.
     */
    private boolean initiator;

    /**
     * Base enabled flags; updateStatus ANDs each one with !locked, editable and the matching event
     * flag.
     */
    private boolean acceptButtonEnabled=true;
    private boolean cancelButtonEnabled=true;
    private boolean deleteButtonEnabled=true;
    private boolean nextButtonEnabled=true;

    // METADATA NOT EVENTDATA
    private boolean deleteButtonVisible=true;
    /**
     * Together with deleteButtonVisible above, updateStatus shows the button only when this flag
     * and the matching event flag are both true; accept and cancel have no such flag.
     */
    private boolean nextButtonVisible=true;

    /**
     * Shared by all four buttons: locked true or editable false makes every button non-clickable
     * on the next updateStatus.
     */
    private boolean locked=false;
    private boolean editable=true;
    
    // EVENTDATA NOT METADATA
    private boolean acceptButtonEnabledEvents=true;
    /**
     * Event-side enabled flags, ANDed in updateStatus just like the base flags, so a false here
     * turns the button off whatever the base flag says.
     */
    private boolean cancelButtonEnabledEvents=true;
    private boolean deleteButtonEnabledEvents=true;
    private boolean nextButtonEnabledEvents=true;
    
    /**
     * Event-side visibility flags; for accept and cancel these alone decide between VISIBLE and
     * GONE.
     */
    private boolean acceptButtonVisibleEvents=true;
    private boolean cancelButtonVisibleEvents=true;
    private boolean deleteButtonVisibleEvents=true;
    private boolean nextButtonVisibleEvents=true;
    
    /**
     * Builds the child views at once, so the button fields are non-null for every later call.
     */
    public ManyFormToolbar(Context context){
        super(context);
        initUI();
    }

    /**
     * Constructor used when the toolbar is inflated from XML; it builds the buttons the same way.
     */
    public ManyFormToolbar(Context context,AttributeSet attrs) {
        super(context,attrs);
        initUI();
    }
    
    public void setDataPanel(DataPanel_Generic dataPanel){
    	this.dataPanel=dataPanel;
    }
   
	/**
	 * These interface methods have empty bodies, since this toolbar holds no screen, combo box,
	 * new, edit or close button.
	 */
	public void setCurrentScreen(ScreenSO screen){}
	
	public void setDataPanelScreenComboBoxListener(IDataPanelScreenComboBoxListener comboBoxListener){}
	public void setNewButtonEnabled(boolean enabled){}
	public void setEditButtonEnabled(boolean enabled){}

	public void setNewButtonEnabledEvent(boolean enabled){}
	public void setEditButtonEnabledEvent(boolean enabled){}
	
	public void setCloseButtonListener(final ICustomScreenDialog customScreenInstanceDialog) {}

	/**
	 * Accept and cancel only get setClickable, so their enabled look is never changed here, while
	 * delete and next get both setEnabled and setClickable. Example: with locked false, editable
	 * true, acceptButtonEnabled true and acceptButtonEnabledEvents false, the accept button stays
	 * visible but is not clickable.
	 */
	public void updateStatus() {

        this.acceptButton.setClickable(this.acceptButtonEnabled && !this.isLocked() && this.isEditable() && this.acceptButtonEnabledEvents);
        this.cancelButton.setClickable(this.cancelButtonEnabled && !this.isLocked() && this.isEditable() && this.cancelButtonEnabledEvents);
        this.deleteButton.setEnabled(this.deleteButtonEnabled && !this.isLocked() && this.isEditable() &&  this.deleteButtonEnabledEvents);
        this.deleteButton.setClickable(this.deleteButtonEnabled && !this.isLocked() && this.isEditable() && this.deleteButtonEnabledEvents);
        this.nextButton.setEnabled(this.nextButtonEnabled && !this.isLocked() && this.isEditable() && this.nextButtonEnabledEvents);
        this.nextButton.setClickable(this.nextButtonEnabled && !this.isLocked() && this.isEditable() && this.nextButtonEnabledEvents);

        // VISIBILITY
        this.acceptButton.setVisibility(this.acceptButtonVisibleEvents ? View.VISIBLE : View.GONE);
        // Example: nextButtonVisible true and nextButtonVisibleEvents false give GONE, which also
        // frees the space the button took in the layout.
        this.nextButton.setVisibility(this.nextButtonVisible && this.nextButtonVisibleEvents ? View.VISIBLE : View.GONE);
        this.deleteButton.setVisibility(this.deleteButtonVisible && this.deleteButtonVisibleEvents ? View.VISIBLE : View.GONE);
        this.cancelButton.setVisibility(this.cancelButtonVisibleEvents ? View.VISIBLE : View.GONE);
		
	}
	public void setScreenNavigationButtonsVisible(boolean visible){}
	public void setManyToOneListMode(boolean listMode){}
	/**
	 * Maps an IDataPanel button code to the matching Button; any other code, including the new or
	 * edit codes, yields null.
	 */
	public Object getToolbarComponent(int code) {
		
		Object object=null;
		
		// toolbar component codes of the instance buttons
		switch(code){
		
			case IDataPanel.BUTTON_ACCEPT: {
				object = this.acceptButton;
				break;
			}
			
			case IDataPanel.BUTTON_CANCEL: {
				object = this.cancelButton;
				break;
			}
	
			case IDataPanel.BUTTON_DELETE: {
				object = this.deleteButton;
				break;
			}
			
			case IDataPanel.BUTTON_NEXT: {
				object = this.nextButton;
				break;
			}
		
		}
		
		return object;
		
	}
	
	/**
	 * Writes the base nextButtonEnabled flag and pushes the value straight to the button without
	 * checking the lock or editable state. The next updateStatus call recomputes the button from
	 * all flags, including nextButtonEnabledEvents, which this method leaves unchanged.
	 */
	public void setNextButtonEnabledEvent(boolean enabledEvent){
        this.nextButtonEnabled = enabledEvent;
        if (this.nextButton != null) {
            this.nextButton.setEnabled(enabledEvent);
            this.nextButton.setClickable(enabledEvent);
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

    public void onCancelButtonClicked(Object sender) {
        this.dataPanel.cancelManyButtonPressed();
    }

    public void onNextButtonClicked(Object sender) {
        this.dataPanel.nextManyButtonPressed();
    }

    public void onAcceptButtonClicked(Object sender) {
        this.dataPanel.acceptManyButtonPressed();
    }

    public void onDeleteButtonClicked(Object sender) {
        // ask the user if he/she is sure:
        this.dataPanel.deleteManyButtonPressedConfirm();
    }

    public void setButtonState(boolean isNewInstance) {}
	
	/**
	 * Stores the base visibility and applies it at once, ignoring nextButtonVisibleEvents until
	 * the next updateStatus.
	 */
	public void setNextButtonVisible(boolean visible) {
        this.nextButtonVisible = visible;
        if (this.nextButton != null) {
            this.nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
	
	/**
	 * The lasting effect is on visibility: updateStatus overwrites enabled and clickable from
	 * deleteButtonEnabled, locked, editable and deleteButtonEnabledEvents, then uses the new
	 * deleteButtonVisible, so false hides the delete button.
	 */
	public void setEnableDelete(boolean newValue){
        this.deleteButtonVisible = newValue;
        if (this.deleteButton != null) {
            this.deleteButton.setEnabled(newValue);
            this.deleteButton.setClickable(newValue);
        }
        this.updateStatus();
    }

    /**
     * Inflates the layout without a parent and adds it at full width and wrapped height;
     * findViewById then searches this view's subtree, which now holds the inflated buttons. Each
     * listener only forwards to an on...Clicked method, which calls the data panel. Field
     * initializers have already run, so the final updateStatus starts every button visible and
     * usable.
     */
    public void initUI() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        final View inflatedView = inflater.inflate(R.layout.many_form_toolbar, null, false);
        LinearLayout.LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        this.addView(inflatedView, lp);

        this.acceptButton = (Button) this.findViewById(R.id.btn_instance_accept);
        this.acceptButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onAcceptButtonClicked(v);
            }
        });

        this.cancelButton = (Button) this.findViewById(R.id.btn_instance_cancel);
        this.cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onCancelButtonClicked(v);
            }
        });

        this.deleteButton = (Button) this.findViewById(R.id.btn_instance_delete);
        this.deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onDeleteButtonClicked(v);
            }
        });

        this.nextButton = (Button) this.findViewById(R.id.btn_instance_next);
        this.nextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onNextButtonClicked(v);
            }
        });

        this.updateStatus();
    }

    public void setNewButtonVisibleEvent(boolean visible) {}
	public void setEditButtonVisibleEvent(boolean visible) {}
	
	/**
	 * The event setters for delete, accept, next and cancel each store one flag and recompute
	 * every button through updateStatus.
	 */
	public void setDeleteButtonVisibleEvent(boolean visible) {
		this.deleteButtonVisibleEvents = visible;
		this.updateStatus();
	}

	public void setDeleteButtonEnabledEvent(boolean enabled) {
		this.deleteButtonEnabledEvents = enabled;
		this.updateStatus();
	}
	

	public void setAcceptButtonEnabledEvent(boolean enabledEvent) {
		this.acceptButtonEnabledEvents = enabledEvent;
		this.updateStatus();
	}

	public void setAcceptButtonVisibleEvent(boolean visible) {
		this.acceptButtonVisibleEvents = visible;
		this.updateStatus();
	}

	public void setNextButtonVisibleEvent(boolean visible) {
		this.nextButtonVisibleEvents = visible;
		this.updateStatus();
	}

	public void setCancelButtonEnabledEvent(boolean enabledEvent) {
		this.cancelButtonEnabledEvents = enabledEvent;
		this.updateStatus();
	}

	public void setCancelButtonVisibleEvent(boolean visible) {
		this.cancelButtonVisibleEvents = visible;
		this.updateStatus();
	}
}
