package com.peldarex.android.visual.dialog;

import com.peldarex.android.util.AndroidConstants;
import com.peldarex.android.visual.TableAdapter;

import fw.object.structure.ListItemSO;
import fw.visual.table.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the data for the list search dialog as well as access to the normally
 * hidden selection data model, which is read and updated by the other components
 */
public class ListSearchDataProvider implements TableAdapter.ITableDataProvider<ListItemSO> {

    /** list of all list items (not filtered by search) */
    private List<ListItemSO> initialListItems = new ArrayList<ListItemSO>();

    /** list of all selected items */
    private List<ListItemSO> selectedListItems = new ArrayList<ListItemSO>();

    /** list of items matching the current search settings */
    private List<ListItemSO> searchResultListItems = new ArrayList<ListItemSO>();

    /** provides all items that might be matching a given search pattern (might be just a subset of the final items) */
    public List<ListItemSO> getInitialListItems() {
        // This returns the live list. The dialog appends to it directly in addListItems.
        return initialListItems;
    }

    /** list of items currently displayed by the list (changes with the search pattern) */
    public List<ListItemSO> getSearchResultListItems() {
        return searchResultListItems;
    }

    /** adds the list items resulting of a new search to the list in the data provider */
    public void setSearchResultListItems(List<ListItemSO> searchListItems) {
        // This appends and does not replace. Callers call clearSearchResultListItems first, as
        // initVisual and buttonClicked do.
        searchResultListItems.addAll(searchListItems);
    }

    /** removes all entries from the list of search pattern result items */
    public void clearSearchResultListItems() {
        searchResultListItems.clear();
    }

    /** provides the entries that have been selected by the user */
    public List<ListItemSO> getSelectedListItems() {
        // This returns the live list, so callers' changes bypass the duplicate check in
        // addSelection.
        return selectedListItems;
    }

    /** adds the given list items to the list of selected items */
    public void setSelectedListItems(List<ListItemSO> selectedListItems) {
        // Appends without skipping items that are already selected.
        this.selectedListItems.addAll(selectedListItems);
    }

    /** adds the given item to the current selection */
    public void addSelection(ListItemSO item) {
        // contains uses equals, so each equal item is kept at most once.
        if (!selectedListItems.contains(item)) {
            selectedListItems.add(item);
        }
    }

    /** removes the given item from the current selection */
    public void removeSelection(ListItemSO item) {
        if (selectedListItems.contains(item)) {
            // remove(Object) drops only the first equal entry. addSelection keeps entries unique,
            // so that is the only one.
            selectedListItems.remove(item);
        }
    }

    /** clears the list of currently selected items */
    public void clearSelection() {
        selectedListItems.clear();
    }

    /** provides the list item at the given index */
    @Override
    public ListItemSO get(int index) {
        ListItemSO item = null;

        // An empty search result falls back to the full list, so a search matching nothing shows
        // every item. get, getCount and isChecked must share this rule so row indices agree.
        if (searchResultListItems.size() != 0) {
            item = searchResultListItems.get(index);
        } else {
            item = initialListItems.get(index);
        }

        return item;
    }

    /** provides the name or description of the given item, depending on the column's key */
    @Override
    public String getValueFor(ListItemSO item, Column column) {
        // Column keys -100 and -101 map to name and description. Any other key yields an empty
        // string.
        String value = "";

        switch (column.getKeyID()) {
            case AndroidConstants.LIST_VALUE_COLUMN_ID:
                value = item.getName();
                break;

            case AndroidConstants.LIST_DESC_COLUMN_ID:
                value = item.getDescription();
                break;
        }

        return value;
    }

    /** provides the number of list items for display */
    @Override
    public int getCount() {
        int count = 0;

        if (searchResultListItems.size() != 0) {
            count = searchResultListItems.size();
        } else {
            count = initialListItems.size();
        }

        return count;
    }

    /** tells if the given (row index) item is selected by the user */
    @Override
    public boolean isChecked(int index) {
        ListItemSO item = null;

        if (searchResultListItems.size() != 0) {
            item = searchResultListItems.get(index);
        } else {
            item = initialListItems.get(index);
        }

        // Membership uses equals, so a row counts as checked if any equal item is selected.
        return (selectedListItems != null && selectedListItems.size() > 0 && selectedListItems.contains(item));
    }
}
