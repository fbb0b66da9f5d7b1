/*
 * Menu entry holding an id, a name, and drawable and label resource ids, plus a mutable selection
 * flag and sort order.
 */
package com.peldarex.android.util;

public class ActionMenuItem implements Comparable<ActionMenuItem> {
	
	private int id;
	
	private String name;
	
	private boolean selected;
	
	private int order;
	
	private int drawableId;
	
	private int labelId;
	
	public ActionMenuItem(int id, String name, boolean selected, int order, int drawableId, int labelId) {
		super();
		this.id = id;
		this.name = name;
		this.selected = selected;
		this.order = order;
		this.drawableId = drawableId;
		this.labelId = labelId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getOrder() {
		return order;
	}
	
	public int getDrawableId() {
		return drawableId;
	}
	
	public int getLabelId() {
		return labelId;
	}

	/**
	 * The order can change after construction, so any collection ordered by compareTo needs
	 * re-sorting afterwards.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int compareTo(ActionMenuItem o) {
		Integer myOrder = new Integer(this.getOrder());
		Integer otherOrder = new Integer(o.getOrder());
		return myOrder.compareTo(otherOrder);
	}
}
