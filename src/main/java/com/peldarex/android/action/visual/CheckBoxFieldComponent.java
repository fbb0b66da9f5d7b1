/*
 * Builds the checkbox field component as Android views. Multi-select fields get a CheckBoxField
 * and all others a RadioButtonField. Each sits in a vertical LinearLayout with a TipPanel for
 * hints.
 */
package com.peldarex.android.action.visual;

import android.widget.LinearLayout;

import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.fields.CheckBoxField;
import com.peldarex.android.visual.fields.RadioButtonField;

import fw.action.visual.CheckboxFieldComponent_Generic;
import fw.action.visual.ITipPanel;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.visual.Field_Logic;

public class CheckBoxFieldComponent extends CheckboxFieldComponent_Generic {

	public CheckBoxFieldComponent(FieldSO fieldObj) {
		super(fieldObj);
	}
	
	@Override
	protected Field_Logic createField() {
		// fieldAttributes must be a CheckboxAttribute71, or the cast throws ClassCastException;
		// any select type other than multi gives radio buttons.
		Field_Logic field;
        // checkboxAttributes is still unset here (the superclass constructor calls this method).
        if (((CheckboxAttribute71) fieldAttributes).getSelectType() == ApplicationConstants.CHECKBOX_FIELD_SELECT_MULTI) {
            field = new CheckBoxField(fieldSO, fieldListener, languageId, null);
        }
        else {
            field = new RadioButtonField(fieldSO, fieldListener, languageId, null);
        }
        return field;
	}
	
	@Override
	protected Object createPanel() {
		LinearLayout p = new LinearLayout(ContextObserver.getCurrentContext());
		p.setOrientation(LinearLayout.VERTICAL);
		return p;
	}
	
	@Override
	protected ITipPanel createTipPanel() {
		return new TipPanel(ContextObserver.getCurrentContext());
	}
	
}
