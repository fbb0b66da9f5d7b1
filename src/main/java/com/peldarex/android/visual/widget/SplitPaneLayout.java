package com.peldarex.android.visual.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Two panes side by side (HORIZONTAL) or one above the other (VERTICAL), with a splitter between
 * them that can be dragged. The splitter position is the first pane's share of the space in
 * percent; the second pane gets the rest.
 */
public class SplitPaneLayout extends LinearLayout {

	private static final int DEFAULT_SPLITTER_POSITION = 50;
	private static final int SPLITTER_SIZE_DP = 6;

	private int splitterPosition = DEFAULT_SPLITTER_POSITION;
	private int splitterSize;
	private Rect splitterBounds = new Rect();
	private Paint splitterPaint = new Paint();
	private boolean dragging;
	private ISplitPaneLayoutListener splitLayoutListener;

	public SplitPaneLayout(Context context) {
		super(context);
		splitterSize = (int) (SPLITTER_SIZE_DP * context.getResources().getDisplayMetrics().density);
		splitterPaint.setColor(Color.GRAY);
	}

	/**
	 * Positions outside 1 to 99, such as -1 for "none stored", split the space evenly. A change is
	 * reported to the listener.
	 */
	public void setSplitterPosition(int position) {
		int newPosition = (position > 0 && position < 100) ? position : DEFAULT_SPLITTER_POSITION;
		if (newPosition != splitterPosition) {
			splitterPosition = newPosition;
			requestLayout();
			if (splitLayoutListener != null) {
				splitLayoutListener.onSplitterPositionChanged(splitterPosition);
			}
		}
	}

	public void setSplitLayoutListener(ISplitPaneLayoutListener splitLayoutListener) {
		this.splitLayoutListener = splitLayoutListener;
	}

	private boolean isHorizontal() {
		return getOrientation() == HORIZONTAL;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		int space = Math.max(0, (isHorizontal() ? width : height) - splitterSize);
		int firstSize = space * splitterPosition / 100;
		for (int i = 0; i < getChildCount(); i++) {
			int size = (i == 0) ? firstSize : space - firstSize;
			if (isHorizontal()) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			} else {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int offset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isHorizontal()) {
				child.layout(offset, 0, offset + child.getMeasuredWidth(), height);
				offset += child.getMeasuredWidth();
			} else {
				child.layout(0, offset, width, offset + child.getMeasuredHeight());
				offset += child.getMeasuredHeight();
			}
			// the splitter follows the first pane
			if (i == 0) {
				if (isHorizontal()) {
					splitterBounds.set(offset, 0, offset + splitterSize, height);
				} else {
					splitterBounds.set(0, offset, width, offset + splitterSize);
				}
				offset += splitterSize;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.drawRect(splitterBounds, splitterPaint);
	}

	/**
	 * A touch that starts on the splitter, or within its own width of it, drags the splitter
	 * instead of reaching the panes.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect touchBounds = new Rect(splitterBounds);
			touchBounds.inset(-splitterSize, -splitterSize);
			if (touchBounds.contains((int) event.getX(), (int) event.getY())) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int size = (isHorizontal() ? getWidth() : getHeight()) - splitterSize;
				int coordinate = (int) (isHorizontal() ? event.getX() : event.getY()) - splitterSize / 2;
				if (size > 0) {
					int position = coordinate * 100 / size;
					// the position is reported when the drag ends
					if (position > 0 && position < 100 && position != splitterPosition) {
						splitterPosition = position;
						requestLayout();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (splitLayoutListener != null) {
					splitLayoutListener.onSplitterPositionChanged(splitterPosition);
				}
				break;
		}
		return true;
	}

	public interface ISplitPaneLayoutListener {
		void onSplitterPositionChanged(int position);
	}
}
