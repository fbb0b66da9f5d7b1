/*
 * A table header cell that shows a column label, draws an up or down triangle for the column's
 * sort order and, when resizable, a separator at its right edge that can be dragged to change its
 * width. onDraw places the triangle after the text and records the separator bounds. onTouchEvent
 * uses those recorded bounds as the drag handle, so drag hit-testing depends on a prior draw.
 * onMeasure widens a sorted column so the triangle has room.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.peldarex.android.R;

import fw.object.structure.FieldSortSO;
import fw.visual.table.Column;

public class HeaderColumnTextView extends MeasurableTextView {
    /**
     * Triangle size in pixels, used unscaled when drawing and multiplied by the display density
     * when measuring.
     */
    private static final int TRIANGLE_HEIGHT = 8;
    private static final int TRIANGLE_PADDING = 20;
    private static final int DEFAULT_SPLITTER_SIZE = 2;
    /**
     * Pixels added on each side of the separator to widen the area that starts a drag.
     */
    private static final int DEFAULT_TOUCH_BOUNDARY_PADDING = 40;
    private Column column;
    private Paint trianglePaint;
    private Drawable mSeparator;
    private Rect mSeparatorBounds = new Rect();
    private int lastX;
    private int deltaX;
    private int mTouchSlop;    
    private long downTime;
    private boolean isDragging = false;
    private Rect touchBoundary = new Rect();
    private boolean resizable = true;
    private Rect textBounds = new Rect();

    public HeaderColumnTextView(Context context) {
        super(context);
        init(context);
    }

    public HeaderColumnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = DEFAULT_TOUCH_BOUNDARY_PADDING;
    }

    public void setColumn(Column column) {
        this.column = column;
        this.setText(column.getLabel());
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isResizable() {
        return this.resizable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (trianglePaint == null) {
            // The triangle paint is created once, on the first draw, using the text colour in
            // effect at that time.
            trianglePaint = new Paint();
            trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            trianglePaint.setColor(this.getTextColors().getDefaultColor());
            trianglePaint.setAntiAlias(true);
        }

        int width = this.getWidth();
        int height = this.getHeight();
        //at first we get a triangle's padding
        this.getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), this.textBounds);
        float padding = TRIANGLE_PADDING * this.getContext().getResources().getDisplayMetrics().density;
        float startTriangleX;
        // Example: with density 2 the padding is 40 px, so text ending at x=100 in a 300 px view
        // puts the triangle at 140. Text as wide as the view or wider puts it at width - 40.
        if (textBounds.right-textBounds.left >= width) {
            startTriangleX = width - padding;
        } else {
            startTriangleX = textBounds.right + padding;
        }

        //When we have the circumstance for the triangle we have to draw it
        if (column != null) {
            if (column.getSorting() == FieldSortSO.ASCENDING) {
                this.drawUpTriangle(canvas, startTriangleX);
            } else if (column.getSorting() == FieldSortSO.DESCENDING) {
                this.drawDownTriangle(canvas, startTriangleX);
            }
        }

        if (isResizable()) {
            //now we have to draw a header splitter
            mSeparatorBounds.set(width - DEFAULT_SPLITTER_SIZE, 0, width, height);

            this.drawSeparator(canvas, mSeparatorBounds);
        }
    }

    private void drawUpTriangle(Canvas canvas, float startTriangleX) {
        Path trianglePath = new Path();
        // The apex sits at the top centre and the base along the bottom, centred vertically on the
        // view. Integer division makes half of 8 exactly 4.
        trianglePath.moveTo(startTriangleX + TRIANGLE_HEIGHT / 2, this.getHeight() / 2 - TRIANGLE_HEIGHT / 2);
        trianglePath.lineTo(startTriangleX + TRIANGLE_HEIGHT, this.getHeight() / 2 + TRIANGLE_HEIGHT / 2);
        trianglePath.lineTo(startTriangleX, this.getHeight() / 2 + TRIANGLE_HEIGHT / 2);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);
    }

    private void drawDownTriangle(Canvas canvas, float startTriangleX) {
        Path trianglePath = new Path();
        trianglePath.moveTo(startTriangleX, this.getHeight() / 2 - TRIANGLE_HEIGHT / 2);
        trianglePath.lineTo(startTriangleX + TRIANGLE_HEIGHT, this.getHeight() / 2 - TRIANGLE_HEIGHT / 2);
        trianglePath.lineTo(startTriangleX + TRIANGLE_HEIGHT / 2, this.getHeight() / 2 + TRIANGLE_HEIGHT / 2);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);
    }

    private void drawSeparator(Canvas canvas, Rect rect) {
        Drawable d = getSeparator();

        d.setBounds(rect);

        d.draw(canvas);
    }

    private Drawable getSeparator() {
        if (mSeparator == null) {
            mSeparator = this.getContext().getResources().getDrawable(R.drawable.layout_separator_vertical_bkg);
        }

        return mSeparator;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //widen the column so that the sorting triangle fits beside the text
        if (column == null || column.getSorting() == FieldSortSO.UNSORTED) {
            return;
        }

        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        Layout layout = getLayout();
        int endIndex = getText().length();

        // When the first line is ellipsized, only the text before the ellipsis is measured, since
        // that is what is shown.
        if (layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(0) > 0) {
            endIndex = layout.getEllipsisStart(0);
        }

        if (endIndex != -1) {
            this.getPaint().getTextBounds(this.getText().toString(), 0, endIndex, this.textBounds);

            float padding = TRIANGLE_PADDING * this.getContext().getResources().getDisplayMetrics().density;
            float triangleHeight = TRIANGLE_HEIGHT * this.getContext().getResources().getDisplayMetrics().density;

            int paddingLeft = this.getPaddingLeft();
            int paddingRight = this.getPaddingRight();

            // Example at density 1: text 100 px wide with paddings of 10 and 10, plus 20 padding
            // and an 8 px triangle, needs 148. A measured width of 140 or 148 is then widened by
            // 20, to 160 or 168.
            if ((textBounds.right + paddingLeft - textBounds.left + paddingRight + padding + triangleHeight) >= width) {
                this.setMeasuredDimension((int)((float)width + padding), height);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        if (!isResizable()) {
            return super.onTouchEvent(event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // The raw action is switched on without masking, so pointer actions from other fingers
        // fall to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //copy rect with separator bounds
                touchBoundary.set(this.mSeparatorBounds);
                // The hit area is the separator rectangle extended by mTouchSlop on both sides,
                // but not vertically.
                touchBoundary.left -= mTouchSlop;
                touchBoundary.right += mTouchSlop;

                this.downTime = event.getDownTime();

                if (touchBoundary.contains(x, y)) {
                    isDragging = true;
                    // The parent is stopped from intercepting so that a scrolling container cannot
                    // take the drag away from the separator.
                    this.disableInterceptors();
                    lastX = x;
                    mSeparator.setState(PRESSED_ENABLED_STATE_SET);
                    this.invalidate();
                } else {
                    result = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSeparator.setState(ENABLED_STATE_SET);

                if (isDragging) {
                    isDragging = false;
                    this.enableInterceptors();

                    this.requestLayout();
                    this.invalidate();
                } else {
                    result = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Width changes only begin once 300 ms have passed since the down event. Earlier
                // moves go to the superclass.
                boolean isLongPress = event.getEventTime() - downTime >= 300L;

                if (isDragging && isLongPress) {
                    deltaX = x - lastX;

                    if (this.isValidMove(deltaX)) {
                        // lastX moves only when the resize is applied, so a rejected move counts
                        // toward the next delta.
                        lastX = x;
                        // setWidth fixes the TextView's width at the new value, so the dragged
                        // width persists through later layouts.
                        this.setWidth(this.getWidth() + deltaX);
                    }
                } else {
                    result = super.onTouchEvent(event);
                }

                break;
            default:
                result = super.onTouchEvent(event);
        }

        return result;
    }

    private boolean isValidMove(int deltaX) {
        // The width must stay strictly above the suggested minimum width after applying deltaX.
        return (this.getWidth() + deltaX) > this.getSuggestedMinimumWidth();
    }

    private void disableInterceptors() {
        this.getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void enableInterceptors() {
        this.getParent().requestDisallowInterceptTouchEvent(false);
    }
}
