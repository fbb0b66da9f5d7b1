package com.peldarex.android.visual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows are moved by drag and drop: a long press picks a row up, the row under the
 * finger is marked through the DnDListAdapter while dragging, and lifting the finger reports both
 * positions to the DropListener, which moves the data. Near the top or bottom edge the list
 * scrolls.
 */
public class DnDListView extends ListView {

	private DropListener dropListener;
	private int dragPosition = INVALID_POSITION;
	private int dropPosition = INVALID_POSITION;

	public DnDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				dropPosition = position;
				getParent().requestDisallowInterceptTouchEvent(true);
				markDragged(position);
				return true;
			}
		});
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				// Between rows (on a divider) the last row stays the target.
				int position = pointToPosition((int) event.getX(), y);
				if (position != INVALID_POSITION && position != dropPosition) {
					dropPosition = position;
					markDragged(position);
				}
				int edge = getHeight() / 6;
				if (y < edge) {
					smoothScrollBy(-edge / 3, 50);
				} else if (y > getHeight() - edge) {
					smoothScrollBy(edge / 3, 50);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int from = dragPosition;
				dragPosition = INVALID_POSITION;
				markDragged(INVALID_POSITION);
				if (event.getAction() == MotionEvent.ACTION_UP && dropListener != null) {
					dropListener.drop(from, dropPosition);
				}
				break;
		}
		return true;
	}

	private void markDragged(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof DnDListAdapter) {
			((DnDListAdapter) adapter).setDragged(position);
		}
	}

	/**
	 * Told where a dragged row was dropped: from is its position, to the position of the row it
	 * was dropped on.
	 */
	public interface DropListener {
		void drop(int from, int to);
	}
}
