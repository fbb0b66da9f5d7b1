package com.peldarex.android.visual.dialog;

import android.view.View;

import com.peldarex.android.visual.TableAdapter;

import fw.object.structure.ListItemSO;
import fw.visual.table.Column;

import java.util.List;

/**
 * Bridges the customized table view display with the data handling
 * of the dialog's list search data provider
 */
public class ListSearchAdapter extends TableAdapter<ListItemSO> {

    /** Listener for the user interaction with the dialog's list view */
    public interface IItemSelectionListener {

        /** called when an item is tapped */
        public void onItemSelected(ListItemSO item);

        /** called when a checkbox of an item is clicked */
        public void onItemChecked(ListItemSO item, boolean checked);
    }

    /** the listener for updating the dialog's state and data model */
    private IItemSelectionListener itemSelectionListener;

    /**
     * Initializes the adapter
     */
    public ListSearchAdapter(ITableDataProvider<ListItemSO> dataProvider, List<Column> columns, boolean isColumnTextWordWrap) {
        // The data provider is shared with the dialog, which changes its lists directly and then
        // calls refresh on this adapter.
        super(dataProvider, columns, isColumnTextWordWrap);
    }

    /** provides the id of the item at the given position, or 0 if there is none */
    @Override
    public long getItemId(int position) {
        // getItem is evaluated twice here. A null item maps to id 0 instead of throwing.
        return (getItem(position) != null ? getItem(position).getId() : 0);
    }

    /** the rows can always be checked */
    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    protected void onClick(View v, int position) {
        // Taps are ignored until setItemSelectionListener has been called.
        if (itemSelectionListener != null) {
            ListItemSO item = getItem(position);
            itemSelectionListener.onItemSelected(item);
        }
    }

    @Override
    protected boolean onLongClick(View v, int position) {
        // Returning false reports the long click as not handled.
        return false;
    }

    @Override
    protected boolean onDoubleClick(View v, int position) {
        return false;
    }

    @Override
    protected void onCheck(View v, int position, boolean newCheckState) {
        if (itemSelectionListener != null) {
            ListItemSO item = getItem(position);
            itemSelectionListener.onItemChecked(item, newCheckState);
        }
    }

    /** sets the listener that reacts on the user actions with the list view */
    public void setItemSelectionListener(ListSearchDialog itemSelectionListener) {
        // The parameter type lets only a ListSearchDialog be registered, even though the field
        // accepts any IItemSelectionListener.
        this.itemSelectionListener = itemSelectionListener;
    }

}
