/*
 * Declares a four-int measure callback and a setter through which a view registers one.
 */
package com.peldarex.android.visual.widget;

public interface IMeasurable {
	static interface IMeasureListener {
		public void onMeasure(int l, int t, int r, int b);
	}
	
	void setMeasureListener(IMeasureListener measureChildListener);
	
}
