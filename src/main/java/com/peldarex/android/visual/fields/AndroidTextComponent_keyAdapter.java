package com.peldarex.android.visual.fields;

import android.view.KeyEvent;
import android.view.View;

import fw.controller.ListPanelController_Common;
import fw.util.MainContainer;
import fw.visual.Field_Logic;

public class AndroidTextComponent_keyAdapter implements View.OnKeyListener {

    Field_Logic adaptee;

    public AndroidTextComponent_keyAdapter(Field_Logic adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Marks the field as dirty on key strokes when the field is editable
     * and its listeners are not blocked.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	// Returning false leaves the key unconsumed, so the view still handles it.
    	boolean consumed = false;
        // Nothing is marked while listeners are blocked, but the activity time is still updated
        // for every key.
        if (!adaptee.isListenersBlocked()) {
            if (!adaptee.isSimpleMode() && adaptee.isEditable()) {
            	// An "ENTER" key stroke on a field that is not dirty is ignored.
            	if (keyCode == KeyEvent.KEYCODE_ENTER) {
            		if (!adaptee.isDirty()) {
            			return consumed;
            		}
            	} else {
            		// Any key other than enter marks the field dirty.
            		adaptee.setDirty(true);
            	}
            	
            	ListPanelController_Common lc = MainContainer.getInstance()
    				.getWorkspaceController().getListPanelController();
            	// The list panel echoes only values that pass validation, shown by a null result.
            	if( lc != null && adaptee.validateFieldData() == null ) {
                	lc.echoFieldValue(adaptee);
            	}
            	
            	// Typing clears a shown error and returns focus to the field; enter leaves the
            	// error mode as it is.
            	if(keyCode != KeyEvent.KEYCODE_ENTER) {
            		if (adaptee.isFieldErrorMode()) {
            			adaptee.setFieldErrorMode(false);
            			adaptee.setFocus();
            		}
            	}
            }
        }
        MainContainer.getInstance().getComponentController().updateLastActivityTime();
		return consumed;
    }
}
