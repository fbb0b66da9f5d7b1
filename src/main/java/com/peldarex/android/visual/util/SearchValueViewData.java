/*
 * Bundles a search item with the field it searches and the provider of that field's values.
 */
package com.peldarex.android.visual.util;

import fw.object.structure.FieldSO;
import fw.object.structure.SearchItemSO;
import fw.visual.SearchValueProvider;

public class SearchValueViewData {
	private FieldSO field;
	
	private SearchValueProvider valueProvider;
	
	private SearchItemSO searchItemSO; 
	
	public SearchValueViewData(SearchItemSO searchItemSO, FieldSO field, SearchValueProvider valueProvider) {
		this.field = field;
		this.valueProvider = valueProvider;
		this.searchItemSO = searchItemSO;
	}

	public FieldSO getField() {
		return field;
	}

	public void setField(FieldSO selectedField) {
		this.field = selectedField;
	}

	public SearchValueProvider getValueProvider() {
		return valueProvider;
	}

	public void setValueProvider(SearchValueProvider valueProvider) {
		this.valueProvider = valueProvider;
	}
	
	public void setSearchItemSO(SearchItemSO searchItemSO) {
		this.searchItemSO = searchItemSO;
	}
	
	public SearchItemSO getSearchItemSO() {
		return searchItemSO;
	}
	
	/**
	 * Copies the search item through its own clone, so the copy can change its item on its own,
	 * while the field and value provider stay shared with the original.
	 */
	public Object clone() {
		SearchItemSO sItem = (SearchItemSO) searchItemSO.clone();
		return new SearchValueViewData(sItem, field, valueProvider);
	}
}
