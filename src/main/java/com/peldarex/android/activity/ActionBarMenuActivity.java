/*
 * Lets the user choose which action bar menu entries are shown and in what order. It builds one
 * ActionMenuItem for each MenuItemIdentifier whose id is below 9, reading each item's checked flag
 * and order from Storage keys of the form "menuItem.<id>.select" and "menuItem.<id>.order". The
 * items are shown in a multi-choice drag-and-drop list. Dropping a row reorders the shared backing
 * list and renumbers every order. Save writes each item's checked state and order back to storage,
 * persists once and returns ACTIVITY_RESULT_SAVE. Cancel returns ACTIVITY_RESULT_CANCEL and writes
 * nothing.
 */
package com.peldarex.android.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.peldarex.android.R;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.util.ActionMenuHelper.MenuItemIdentifier;
import com.peldarex.android.util.ActionMenuItem;
import com.peldarex.android.visual.DnDListAdapter;
import com.peldarex.android.visual.DnDListView;

import fw.controller.ApplicationController_Common;
import fw.object.structure.ApplicationSO;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.Storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ActionBarMenuActivity extends BaseActivity {
    /**
     * Result codes passed to setResult, so the launching activity can tell whether the stored menu
     * settings changed.
     */
    public static final int ACTIVITY_RESULT_SAVE = 1;
    public static final int ACTIVITY_RESULT_CANCEL = 2;

    /**
     * Backing list shared with the adapter. Its index is the row position, so the drop handler
     * mutates it in place and then notifies the adapter.
     */
    private List<ActionMenuItem> actionMenuItems = new ArrayList<ActionMenuItem>();
    private ListAdapter adapter;
    private DnDListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionbar_menu);
        Button saveButton = (Button) findViewById(R.id.menu_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });

        Button cancelButton = (Button) findViewById(R.id.menu_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        // The layout must provide a DnDListView under android.R.id.list, or this cast fails.
        listView = (DnDListView) findViewById(android.R.id.list);
        listView.setDropListener(new DnDListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                onColumnDrop(from, to);
            }
        });

        // The list must be filled before the adapter is built, because the ArrayAdapter wraps this
        // same list instance.
        createMenuItemList();
        adapter = new ItemArrayAdapter(this, R.layout.actionbar_menu_item, android.R.id.text1, actionMenuItems);
        listView.setAdapter(adapter);
        // In multiple choice mode the ListView keeps check state by position, not by item. That is
        // why the loop below copies each stored selection onto its row after sorting.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < actionMenuItems.size(); i++) {
            ActionMenuItem menuItem = actionMenuItems.get(i);
            menuItem.setOrder(menuItem.getOrder());
            listView.setItemChecked(i, menuItem.isSelected());
        }
    }

    /**
     * Builds the item list: one label per identifier, a stored or default selection and order,
     * then a sort.
     */
    private void createMenuItemList() {
        // Enum constants in declaration order. The final sort decides the display order.
        List<MenuItemIdentifier> menuItemIdentefiers = Arrays.asList(MenuItemIdentifier.values());

        List<Integer> menuItemsNeedRecordLabelList = null;
        TypedArray menuItemsNeedRecordLabelArray = null;
        try {
            // Resource ids in this array mark labels that take the singular record name as a
            // format argument.
            menuItemsNeedRecordLabelArray = getResources().obtainTypedArray(R.array.menuItemsUsingRecordDesignerCustomLabel);
            menuItemsNeedRecordLabelList = new ArrayList<Integer>(menuItemsNeedRecordLabelArray.length());
            for (int i = 0; i < menuItemsNeedRecordLabelArray.length(); i++) {
                menuItemsNeedRecordLabelList.add(menuItemsNeedRecordLabelArray.getResourceId(i, 0));
            }
        } catch (Exception e) {
            // On any failure the list falls back to empty, so no label gets record-name
            // formatting. The finally block recycles the TypedArray in both cases.
            e.printStackTrace();
            menuItemsNeedRecordLabelList = new ArrayList<Integer>(0);
        } finally {
            if (menuItemsNeedRecordLabelArray != null) {
                menuItemsNeedRecordLabelArray.recycle();
            }
        }

        ApplicationController_Common applicationController = MainContainer.getInstance().getApplicationController();
        ApplicationSO currApp = applicationController.getCurrentApp();

        int item_id;
        String item_name;
        boolean item_selected;
        int item_order;

        for (MenuItemIdentifier identefier : menuItemIdentefiers) {
            item_id = identefier.getId();
            if (menuItemsNeedRecordLabelList.contains(identefier.getLabelId())) {
                // A null record name falls back to the generic record string, so the format
                // argument is never null.
                String recordName = currApp.getRecordName();
                if (recordName == null) {
                    recordName = getString(R.string.ap_record);
                }
                // Three label cases: singular record name for the listed labels, plural record
                // name for the record list label, and the plain string for everything else.
                item_name = getString(identefier.getLabelId(), recordName);
            } else if (identefier.getLabelId() == R.string.wrkspc_record_list) {
                String recordName_plural = currApp.getRecordNamePlural();
                if (recordName_plural == null) {
                    recordName_plural = getString(R.string.ap_record_plural);
                }
                item_name = getString(identefier.getLabelId(), recordName_plural);
            } else {
                item_name = getString(identefier.getLabelId());
            }
            // Only identifiers with an id below 9 are offered. All others are skipped entirely and
            // never saved.
            if(item_id < 9) {
                Storage storage = Retriever.instance().getStorage();
                // items 1, 2 and 3 are shown by default
                if(item_id == ActionMenuHelper.SYNC_ITEM_ID || item_id == ActionMenuHelper.LAYOUT_ITEM_ID || item_id == ActionMenuHelper.RECORD_LIST_ITEM_ID) {
                    // Only the missing-value default differs: true for these three ids and false
                    // for the rest. A stored value wins in both branches.
                    item_selected = storage.getBooleanProperty("menuItem." + item_id + ".select", true);
                } else {
                    item_selected = storage.getBooleanProperty("menuItem." + item_id + ".select", false);
                }
                // Items with no stored order share DEFAULT_MENU_ORDER, so their relative placement
                // depends on ActionMenuItem's compareTo.
                item_order = storage.getIntProperty("menuItem." + item_id + ".order", ActionMenuHelper.DEFAULT_MENU_ORDER);
                actionMenuItems.add(new ActionMenuItem(item_id, item_name, item_selected, item_order, identefier.getDrawableId(), identefier.getLabelId()));
            }
        }
        // Sorts by ActionMenuItem's natural ordering, so it needs ActionMenuItem to be Comparable.
        Collections.sort(actionMenuItems);
    }

    /**
     * Writes both keys for one item but does not persist them. onSave calls save once after all
     * items are written.
     */
    private void updateProperty(int key, ActionMenuItem menuItem, boolean isChecked) {
        Storage storage = Retriever.instance().getStorage();
        if(isChecked) {
            storage.setBooleanProperty("menuItem." + key + ".select", true);
        } else {
            storage.setBooleanProperty("menuItem." + key + ".select", false);
        }
        storage.setIntProperty("menuItem." + key + ".order", menuItem.getOrder());
    }

    /**
     * Linear search of the checked ids. These equal menu item ids only because the adapter reports
     * stable ids from getItemId.
     */
    private boolean isChecked(int itemId, long[] checkedItemIds) {
        boolean isChecked = false;
        for (long checkedItemId : checkedItemIds) {
            if (checkedItemId == itemId) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * Example with A,B,C,D and from=0, to=2: removing A leaves B,C,D; 2 < 3, so A is inserted at
     * index 2, giving B,C,A,D with orders 1 to 4. Dropping a row onto itself changes nothing.
     */
    private void onColumnDrop(int from, int to) {
        if (from != to) {
            ActionMenuItem dragItem = actionMenuItems.get(from);

            // Check state is copied into the items before the list moves. The ListView's checks
            // stay at the old positions and would otherwise land on the wrong rows.
            SparseBooleanArray checkedArray = listView.getCheckedItemPositions();
            for (int i = 0; i < actionMenuItems.size(); i++) {
                actionMenuItems.get(i).setSelected(checkedArray.get(i));
            }

            actionMenuItems.remove(dragItem);

            int size = actionMenuItems.size();
            // After the removal the list is one shorter, so a target equal to its size means the
            // last slot and the item is appended.
            if (to < size) {
                actionMenuItems.add(to, dragItem);
            } else {
                actionMenuItems.add(dragItem);
            }

            // Orders become 1-based display positions, and each item's saved checked flag is put
            // back on its new row.
            for (int i = 0; i < actionMenuItems.size(); i++) {
                ActionMenuItem menuItem = actionMenuItems.get(i);
                menuItem.setOrder(i + 1);
                listView.setItemChecked(i, menuItem.isSelected());
            }

            ItemArrayAdapter adapter = (ItemArrayAdapter) listView.getAdapter();
            // Redraws the rows from the reordered list.
            adapter.update();
        }
    }

    private void onCancel() {
        // Nothing is written to storage, so unsaved checks and drops are discarded.
        setResult(ACTIVITY_RESULT_CANCEL);
        finish();
    }

    private void onSave() {
        // Read at save time, so this reflects checks made after the last drop as well.
        long[] checkedItemIds = listView.getCheckedItemIds();

        List<MenuItemIdentifier> menuItemIdentefiers = Arrays.asList(MenuItemIdentifier.values());
        for (int i = 0; i < actionMenuItems.size(); i++) {
            ActionMenuItem menuItem = actionMenuItems.get(i);
            // An item is written only if its id still matches an enum identifier.
            for (MenuItemIdentifier menuItemIdentefier : menuItemIdentefiers) {
                if (menuItemIdentefier.getId() == menuItem.getId()) {
                    // The checked state comes from the list view's checked ids, not from the
                    // item's selected flag.
                    updateProperty(menuItem.getId(), menuItem, isChecked(menuItem.getId(), checkedItemIds));
                    break;
                }
            }
        }

        // One save persists every updated property before the result is set and the screen closes.
        Retriever.instance().getStorage().save();
        setResult(ACTIVITY_RESULT_SAVE);
        finish();
    }

    /**
     * ListAdapter implementation
     */
    private class ItemArrayAdapter extends ArrayAdapter<ActionMenuItem> implements DnDListAdapter {
        /**
         * The row position currently being dragged. -1 matches no row, so no row is highlighted.
         */
        private int draggedPosition = -1;
        /**
         * Background color applied to the row being dragged.
         */
        private int draggedColor = 0xffcccccc;

        public ItemArrayAdapter(Context context, int resource, int textViewResourceId, List<ActionMenuItem> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean isDragged = isDragged(position);
            // The superclass inflates or reuses the row layout and sets the item's text into
            // text1. The background is reset on every call because a recycled row may still carry
            // the drag color.
            View item = super.getView(position, convertView, parent);
            item.setBackgroundResource(android.R.drawable.list_selector_background);
            ImageView imageView = (ImageView) item.findViewById(R.id.item_icon);
            ActionMenuItem menuItem = getItem(position);
            imageView.setImageResource(menuItem.getDrawableId());
            // Only the dragged row, and only if it is a ViewGroup, gets the drag color. All other
            // rows keep the selector background.
            if (!(item instanceof ViewGroup) || !isDragged)
                return item;

            ((ViewGroup) item).setBackgroundColor(draggedColor);
            return item;
        }

        /* (non-Jsdoc)
         * @see android.widget.ArrayAdapter#hasStableIds()
         */
        @Override
        public boolean hasStableIds() {
            // Stable ids are needed for ListView.getCheckedItemIds, which onSave uses to match
            // items by id rather than by position.
            return true;
        }

        /* (non-Jsdoc)
         * @see android.widget.ArrayAdapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // Returns the menu item id, so isChecked in onSave compares against the same values.
            return getItem(position).getId();
        }

        public void update() {
            // Public wrapper so the activity can redraw after reordering the shared list.
            notifyDataSetChanged();
        }

        @Override
        public void setDragged(int position) {
            // Any position that matches no row clears the highlight. The redraw makes getView
            // apply or remove the drag color.
            draggedPosition = position;
            notifyDataSetChanged();
        }

        /* (non-Jsdoc)
        * @see com.peldarex.android.visual.DnDListAdapter#isDragged(int)
        */
        @Override
        public boolean isDragged(int position) {
            // The dragged row is identified by position alone, so it must be updated whenever rows
            // move.
            return draggedPosition == position;
        }

    }

}
