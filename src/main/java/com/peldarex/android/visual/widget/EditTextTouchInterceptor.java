/*
 * An AutoCompleteTextView that lets a caller run extra touch handling through an
 * OnTouchInterceptor. The default touch handling always runs first. The interceptor can only add
 * to the consumed result and cannot stop the default behaviour.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Extended implementation of EditText with possibility to override default touch event handling.
 */
public class EditTextTouchInterceptor extends AutoCompleteTextView {

    private OnTouchInterceptor mTouchInterceptor;

    public EditTextTouchInterceptor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextTouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextTouchInterceptor(Context context) {
        super(context);
    }

    public void setOnTouchInterceptor(OnTouchInterceptor interceptor) {
        mTouchInterceptor = interceptor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        if (mTouchInterceptor != null) {
            // The results are combined with OR, so the event counts as consumed if either the
            // superclass or the interceptor consumed it.
            result |= mTouchInterceptor.onTouchEvent(this, event);
        }

        return result;
    }

    /**
     * The callback receives this view and each touch event that reaches onTouchEvent, after the
     * superclass has handled it, and returns whether it consumed the event.
     */
    public static interface OnTouchInterceptor {

        public boolean onTouchEvent(View v, MotionEvent event);

    }

}
