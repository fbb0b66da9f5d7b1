/*
 * Shows a field's hint as a plain TextView that the framework controls through ITipPanel; the view
 * serves as its own panel.
 */
package com.peldarex.android.action.visual;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fw.action.visual.ITipPanel;

public class TipPanel extends TextView implements ITipPanel {

	public TipPanel(Context context) {
		super(context);
		// Starts hidden, so the tip takes no space until setVisible(true) is called.
		setVisibility(View.GONE);
	}

	@Override
	public Object getPanel() {
		return this;
	}

	@Override
	public void setTipText(String value) {
		setText(value);
	}

	@Override
	public String getTipText() {
		CharSequence cs = getText();
		// Turns missing text into null rather than throwing.
		return cs != null ? cs.toString() : null;
	}

	@Override
	public boolean isVisible() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public void setVisible(boolean value) {
		if (value) {
			setVisibility(View.VISIBLE);
		}
		else {
			// Uses GONE rather than INVISIBLE, so a hidden tip gives up its layout space.
			setVisibility(View.GONE);
		}
	}

}
