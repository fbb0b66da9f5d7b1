/*
 * Adapts ManyTableRecord rows for a table list with single selection and edit and delete actions.
 * A tap on a row not already selected tells the click listener, moves the selected position and
 * redraws. A long-press selects and opens a context menu whose edit and delete entries follow the
 * overridable permission hooks, and picks from that menu, like an allowed double-tap's edit, go to
 * the IInstanceActionListener. Data-change callbacks from the provider are reposted through a
 * Handler, so notifyDataSetChanged runs on the thread that built the adapter.
 */
package com.peldarex.android.visual;

import android.database.DataSetObserver;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.peldarex.android.R;

import fw.util.Logger;
import fw.visual.table.Column;
import fw.visual.table.ManyTableRecord;

import java.util.List;

public class ManyPanelAdapter extends TableAdapter<ManyTableRecord> implements MenuItem.OnMenuItemClickListener, ManyDataProvider.IDataChangeListener {
    private static final int MENU_ITEM_ADD = 0;
    private static final int MENU_ITEM_EDIT = 1;
    private static final int MENU_ITEM_DELETE = 2;

    private IInstanceActionListener instanceActionListener;

    private OnInstanceClickListener listener;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the adapter.
     */
    private Handler uiHandler = new Handler();

    public ManyPanelAdapter(ITableDataProvider<ManyTableRecord> dataProvider, List<Column> columns) {
        super(dataProvider, columns);
    }

    /**
     * Uses the record id as the item id, or 0 when no record is at the position.
     */
    @Override
    public long getItemId(int position) {
        ManyTableRecord record = getItem(position);
        return record != null ? record.getId() : 0L;
    }

    @Override
    protected void onCheck(View view, int position, boolean check) {
    }

    /**
     * Tapping the row already selected does nothing; the listener runs before the selected
     * position changes.
     */
    @Override
    protected void onClick(View view, int position) {
        if (getSelectionPosition() != position) {
            if (listener != null) {
                listener.onClick(view, position);
            }

            setSelectedPosition(position);

            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    public void setOnInstanceClickListener(OnInstanceClickListener listener) {
        this.listener = listener;
    }

    public void setInstanceActionListener(IInstanceActionListener instanceActionListener) {
        this.instanceActionListener = instanceActionListener;
    }

    /**
     * Selects the row first so the menu acts on it, and always returns true, consuming the press
     * even when no menu is shown; the menu needs the row attached to a parent.
     */
    @Override
    protected boolean onLongClick(View view, int position) {
        onClick(view, position);

        if (view != null && (isEditingAllowed() || isDeletionAllowed())) {
            if (view.getParent() != null) {
                view.showContextMenu();
            } else {
                Logger.warning("Unable to show context menu from com.peldarex.android.visual.ManyPanelAdapter.onLongClick() " +
                        "call because the parent view (the X:1 panel) is null!");
            }
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.int_context_title);

        MenuItem miEdit;
        MenuItem miDelete;

        if (isEditingAllowed()) {
            miEdit = menu.add(0, MENU_ITEM_EDIT, 0, R.string.inst_context_item_edit);
            miEdit.setOnMenuItemClickListener(this);
        }

        if (isDeletionAllowed()) {
            miDelete = menu.add(0, MENU_ITEM_DELETE, 2, R.string.inst_context_item_delete);
            miDelete.setOnMenuItemClickListener(this);
        }
    }

    /**
     * Edit and delete count as handled even with no action listener; the add ID has no menu entry
     * and returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = false;

        switch (item.getItemId()) {
            case MENU_ITEM_ADD:
                break;
            case MENU_ITEM_EDIT:
                if (instanceActionListener != null) {
                    instanceActionListener.editInstance();
                }
                consumed = true;
                break;
            case MENU_ITEM_DELETE:
                if (instanceActionListener != null) {
                    instanceActionListener.deleteInstance();
                }
                consumed = true;
                break;
        }

        return consumed;
    }

    public interface OnInstanceClickListener {
        public void onClick(View view, int position);
    }

    @Override
    public void onDataChanged() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ManyPanelAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Calls onChanged right away so a newly attached observer, such as the list, picks up the
     * current data.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);

        if (observer != null) {
            observer.onChanged();
        }
    }

    @Override
    protected boolean onDoubleClick(View v, int position) {
        onClick(v, position);

        if (instanceActionListener != null && isEditingAllowed()) {
            instanceActionListener.editInstance();
        }
        return true;
    }

    /**
     * Both default to allowing the action; ManyListView overrides them to follow its toolbar's
     * buttons.
     */
    protected boolean isDeletionAllowed() {
        return true;
    }

    protected boolean isEditingAllowed() {
        return true;
    }
}
