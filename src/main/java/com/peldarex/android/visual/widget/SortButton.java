/*
 * Cycles through three sort states (none, ascending, descending) and exposes each as a custom
 * drawable state, so the btn_sort background can show a matching image. toggle moves none to
 * ascending, ascending to descending and descending back to none. setSortState refreshes the
 * drawable state only when the value changes, and isChecked is derived from the sort state.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.peldarex.android.R;

public class SortButton extends CompoundButton {

	/**
	 * setSortState accepts any int; a value outside these three adds no custom state, and toggle
	 * leaves it unchanged.
	 */
	public static final int SORT_STATE_NONE = 0;
	public static final int SORT_STATE_ASC = 1;
	public static final int SORT_STATE_DESC = -1;
	
	private static final int[] SORT_STATE_NONE_SET = {R.attr.state_sort_none};
	private static final int[] SORT_STATE_ASC_SET = {R.attr.state_sort_asc};
	private static final int[] SORT_STATE_DESC_SET = {R.attr.state_sort_desc};
	
	private int sortState = SORT_STATE_NONE;
	
	
	public SortButton(Context context) {
		this(context, null);
	}
	
	public SortButton(Context context, AttributeSet set) {
		super(context, set);
		
		setBackgroundResource(R.drawable.btn_sort);
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so that mergeDrawableStates has room to add the sort
		// attribute.
		int stateSet[] = super.onCreateDrawableState(extraSpace + 1);
		
		switch (this.getSortState()) {
		case SORT_STATE_NONE:
			mergeDrawableStates(stateSet, SORT_STATE_NONE_SET);
			break;
		case SORT_STATE_ASC:
			mergeDrawableStates(stateSet, SORT_STATE_ASC_SET);
			break;
		case SORT_STATE_DESC:
			mergeDrawableStates(stateSet, SORT_STATE_DESC_SET);
			break;
		default:
			break;
		}
		
		return stateSet;
	}
	
	/**
	 * Changes the sort state of this button and refreshes its drawable state.
	 * 
	 * @param state one of SORT_STATE_NONE, SORT_STATE_ASC or SORT_STATE_DESC
	 */
	public void setSortState(int state) {
		// Setting the same state again skips refreshDrawableState.
		if (this.sortState != state) {
			this.sortState = state;
			
			refreshDrawableState();
		}
	}

	/**
	 * @return The current sort state of the view
	 */
	public int getSortState() {
		return this.sortState;
	}
	
	/**
	 * CompoundButton calls toggle when clicked, so each click moves to the next sort state.
	 */
	@Override
	public void toggle() {
		switch (this.getSortState()) {
		case SORT_STATE_NONE:
			setSortState(SORT_STATE_ASC);
			break;
		case SORT_STATE_ASC:
			setSortState(SORT_STATE_DESC);
			break;
		case SORT_STATE_DESC:
			setSortState(SORT_STATE_NONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isChecked() {
		// This ignores CompoundButton's own checked field and is true exactly when the state is
		// ascending or descending.
		return this.sortState == SORT_STATE_ASC || this.sortState == SORT_STATE_DESC;
	}
}
