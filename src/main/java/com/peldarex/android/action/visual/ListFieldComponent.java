/*
 * Builds the list field component as Android views: a ListField inside a vertical LinearLayout,
 * plus a TipPanel that starts hidden.
 */
package com.peldarex.android.action.visual;

import android.widget.LinearLayout;

import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.fields.ListField;

import fw.action.visual.ITipPanel;
import fw.action.visual.ListFieldComponent_Generic;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;

public class ListFieldComponent extends ListFieldComponent_Generic {

	public ListFieldComponent(FieldSO fieldObj) {
		super(fieldObj);
	}
	
	@Override
	protected Field_Logic createField() {
		return new ListField(fieldSO, fieldListener, null);
	}
	
	@Override
	protected Object createPanel() {
		// The panel is tied to whatever context ContextObserver returns at the moment it is
		// created.
		LinearLayout p = new LinearLayout(ContextObserver.getCurrentContext());
		p.setOrientation(LinearLayout.VERTICAL);
		return p;
	}
	
	@Override
	protected ITipPanel createTipPanel() {
		return new TipPanel(ContextObserver.getCurrentContext());
	}
}
