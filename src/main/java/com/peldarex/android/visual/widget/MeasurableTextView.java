package com.peldarex.android.visual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that reports each change of its size to the measure listener, as width, height, old
 * width and old height.
 */
public class MeasurableTextView extends TextView implements IMeasurable {

	private IMeasureListener measureListener;

	public MeasurableTextView(Context context) {
		super(context);
	}

	public MeasurableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setMeasureListener(IMeasureListener measureListener) {
		this.measureListener = measureListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (measureListener != null) {
			measureListener.onMeasure(w, h, oldw, oldh);
		}
	}
}
