/*
 * Builds the number field component as Android views: a NumberField inside a vertical
 * LinearLayout, with a TipPanel for hints.
 */
package com.peldarex.android.action.visual;

import android.widget.LinearLayout;

import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.fields.NumberField;

import fw.action.visual.ITipPanel;
import fw.action.visual.NumberFieldComponent_Generic;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;

public class NumberFieldComponent extends NumberFieldComponent_Generic {

	public NumberFieldComponent(FieldSO fieldObj) {
		super(fieldObj);
	}

	/**
	 * Left empty, so the framework's requests to show or hide the field's button change nothing.
	 */
	@Override
	public void setButtonVisible(boolean value) {
	}
	
	@Override
	protected Field_Logic createField() {
		return new NumberField(fieldSO, fieldListener, null);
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
