/*
 * ListView that reports each call to setVisibility to an optional listener.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ManyListPanelListView extends ListView {

	private IVisibilityListener visibilityListener;
	
	public ManyListPanelListView(Context context) {
		super(context);
	}

	public ManyListPanelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param visibilityListener the visibilityListener to set
	 */
	public void setVisibilityListener(IVisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}
	
	@Override
	public void setVisibility(int visibility) {
		// The listener runs after the superclass has applied the new value, and it fires even when
		// the visibility is unchanged; visibility changes not made through this method are not
		// reported.
		super.setVisibility(visibility);
		if(visibilityListener != null) {
			visibilityListener.onVisibilityChanged(visibility);
		}
	}
	
	public interface IVisibilityListener {
		void onVisibilityChanged(int visibility);
	}
}
