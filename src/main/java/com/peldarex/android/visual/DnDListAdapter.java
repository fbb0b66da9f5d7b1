/*
 * List adapter that also tracks which position is being dragged.
 */
package com.peldarex.android.visual;

import android.widget.ListAdapter;

public interface DnDListAdapter extends ListAdapter {

	public abstract boolean isDragged(int position);

	public abstract void setDragged(int position);

}
