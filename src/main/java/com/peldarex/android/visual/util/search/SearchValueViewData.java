/*
 * Holds the state behind one search value view: the search item, the field it is bound to and the
 * SearchValueProvider supplying its values, each of which can be replaced through a setter.
 */
package com.peldarex.android.visual.util.search;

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

    public FieldSO getField() { return field; }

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

    @Override
    public Object clone() {
        // Only the search item is copied, through its own clone(), while the field and the value
        // provider stay shared with this instance. A null search item makes this throw a
        // NullPointerException.
        return new SearchValueViewData((SearchItemSO)this.searchItemSO.clone(),
                this.field, this.valueProvider);
    }
}
