/*
 * Holds the field id and the order used to sort search results.
 */
package com.peldarex.android.visual.util;

import com.peldarex.android.util.SearchHelper;

import fw.object.structure.SearchesSO;

public class SortSearchData {
	private int sortOrder;
	private int sortField;
	
	public SortSearchData(int sortField, int sortOrder) {
		this.sortField = sortField;
		this.sortOrder = sortOrder;
	}
	
	/**
	 * Defaults to no sort field (SearchHelper.EMPTY_ID) in ascending order.
	 */
	public SortSearchData() {
		setSortField(SearchHelper.EMPTY_ID);
		setSortOrder(SearchesSO.FIELD_SORT_ASCENDING);
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getSortField() {
		return sortField;
	}

	public void setSortField(int sortField) {
		this.sortField = sortField;
	}
}
