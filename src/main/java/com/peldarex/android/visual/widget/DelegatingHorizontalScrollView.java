/*
 * A HorizontalScrollView that tracks whether its content has hit the left or right end. While it
 * has, onInterceptTouchEvent returns false so an enclosing view receives the drag. onOverScrolled
 * records which edge was reached, and onInterceptTouchEvent clears that state again once a move
 * points away from the edge.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that stops intercepting touch events
 * once it is over-scrolled, so that the parent view can handle them.
 */
public class DelegatingHorizontalScrollView extends HorizontalScrollView {

    private int mLastOverScrollX;
    private boolean mOverScrolled;
    private int mScrollRange;
    private int mStartMotionX;

    public DelegatingHorizontalScrollView(Context context) {
        super(context);
    }

    public DelegatingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        mScrollRange = getScrollRange();
        // The view counts as over-scrolled when the scroll was clamped or the position equals the
        // full scroll range, which is the right end.
        mOverScrolled = clampedX || scrollX == mScrollRange;

        if (mOverScrolled) {
            if (scrollX == mScrollRange) {
                mLastOverScrollX = scrollX;
            } else {
                // At the left edge the marker is set to getLeft(), which is the value that
                // onInterceptTouchEvent compares against to recognise the left edge.
                mLastOverScrollX = getLeft();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartMotionX = (int) ev.getX();
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (mOverScrolled) {
                    // deltaX is positive when the finger has moved left since ACTION_DOWN, which
                    // scrolls the content away from the left edge. A value below 1 means the
                    // finger moved right or stayed put, which scrolls away from the right edge.
                    int deltaX = mStartMotionX - (int) ev.getX();
                    // on left edge
                    if (deltaX > 1 && mLastOverScrollX == getLeft()) {
                        mOverScrolled = false;
                    // on right edge
                    } else if (deltaX < 1 && mLastOverScrollX == getScrollRange()) {
                        mOverScrolled = false;
                    }
                }
                break;
        }

        // While over-scrolled this returns false without calling super, so the parent can
        // intercept the gesture.
        return !mOverScrolled && super.onInterceptTouchEvent(ev);
    }

    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Example: with a child 1000 px wide and a view 400 px wide with 20 px padding on each
            // side, the range is 1000 - 360 = 640. A child narrower than the inner width gives 0.
            scrollRange = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        }
        return scrollRange;
    }

}
