package com.peldarex.android.visual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FittedLinearLayout extends LinearLayout {

    private final static String LOG_TAG = "FittedLinearLayout";

    private int width;

    public FittedLinearLayout(Context context) {
        super(context);
    }

    public FittedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FittedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores width as the upper bound and applies it as the layout width. If no params exist yet,
     * new LinearLayout params with wrap_content height are created. Returns the given width
     * unchanged.
     */
    public int fitToWidth(int width) {
        this.width = width;

        ViewGroup.LayoutParams params = getLayoutParams();

        if (params == null) {
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }

        setLayoutParams(params);

        return width;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = widthMeasureSpec;

        int size = MeasureSpec.getSize(widthMeasureSpec);

        // A width of 0 or less leaves the parent spec untouched. Otherwise width is forced
        // EXACTLY, reduced to the spec size when that is smaller and the spec mode is not
        // UNSPECIFIED. The reduction is stored, so
        // width never grows back: 400 against a spec of 300 becomes 300 and stays 300 for later
        // larger specs.
        if (width > 0) {
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && size < width) {
                width = size;
            }

            specWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        super.onMeasure(specWidth, heightMeasureSpec);
    }

}
