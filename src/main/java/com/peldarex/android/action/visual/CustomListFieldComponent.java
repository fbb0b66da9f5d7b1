/*
 * Builds a list field component whose entries come from a separate data model, shown as a
 * CustomListField inside a vertical LinearLayout with a TipPanel for hints.
 */
package com.peldarex.android.action.visual;

import android.widget.LinearLayout;

import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.fields.CustomListField;

import fw.action.visual.ITipPanel;
import fw.action.visual.ListFieldComponent_Generic;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;

public class CustomListFieldComponent extends ListFieldComponent_Generic {

	public CustomListFieldComponent(FieldSO fieldObj) {
		super(fieldObj);
	}
	
	@Override
	protected Field_Logic createField() {
		// Unlike ListFieldComponent, this builds a CustomListField.
		return new CustomListField(fieldSO, fieldListener, null);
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
