/*
 * Builds the workspace activity's action bar menu from a fixed set of item identifiers and sends
 * clicks on those items to workspace actions such as sync, layout switching, record navigation,
 * search and language choice. updateActionMenu first removes any earlier items. It then works out
 * each item's label, whether it shows as an action, and its position from values kept in Storage,
 * which it seeds once from the current application's designer settings. Every added item shares
 * one MenuItemClickHandler, which routes by item id to the private handlers below. Record items
 * take their visibility and enabled state from application permissions, the lock flag and the
 * record list, both when they are added and again after each record action through
 * refreshMenuItems. The sync and action bar handlers finish and restart WorkspaceActivity so that
 * it is rebuilt from scratch.
 */
package com.peldarex.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.peldarex.android.R;
import com.peldarex.android.activity.ActionBarMenuActivity;
import com.peldarex.android.activity.BaseActivity;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.app.Client;
import com.peldarex.android.visual.util.ToolbarEventAgent;

import fw.action.Framework;
import fw.action.IFramework;
import fw.action.search.ISearchEngineListener;
import fw.action.search.SearchResults;
import fw.connection.SyncParameters;
import fw.connection.ultralitej.FWConnection;
import fw.controller.ApplicationController_Common;
import fw.controller.IProgressMonitor;
import fw.controller.IRecordList;
import fw.controller.IRunnableWithProgress;
import fw.controller.LanguageController_Common;
import fw.controller.LayoutController_Common;
import fw.controller.SearchController_Common;
import fw.object.container.LanguageContainer;
import fw.object.structure.ApplicationSO;
import fw.object.structure.LayoutSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.SearchesSO;
import fw.util.ApplicationConstants;
import fw.util.ISyncCallback;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.Storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ActionMenuHelper {

    /**
     * Each id below serves as the Android menu item id, as part of the Storage keys
     * "menuItem.<id>.select" and "menuItem.<id>.order", and as a case label in the click handler's
     * switch. Each id must therefore stay unique, and must not change once values have been stored
     * under it.
     */
    public static final int LANGUAGES_ITEM_ID = 10;
    public static final int RECORD_ADD_ITEM_ID = 4;
    public static final int RECORD_DELETE_ITEM_ID = 9;
    public static final int RECORD_LIST_ITEM_ID = 3;
    public static final int RECORD_NEXT_ITEM_ID = 5;
    public static final int RECORD_PREVIOUS_ITEM_ID = 6;
    public static final int SEARCH_MENU_ITEM_ID = 8;
    public static final int LAYOUT_ITEM_ID = 2;
    public static final int TOOLBAR_EVENTS_ITEM_ID = 7;

    public static final int RESET_LAYOUT_ITEM_ID = 11;
    public static final int RESET_LIST_ITEM_ID = 12;

    public static final int SYNC_ITEM_ID = 1;
    public static final int ACTIONBAR_MENU_ITEM_ID = 13;

    /**
     * Fallback order for an item with no stored order, and the order written for toolbar types the
     * designer did not pick. Menus place items with a higher order later, so these items come
     * after any item with a real position.
     */
    public static final int DEFAULT_MENU_ORDER = 999;

    /**
     * Storage flag set to true once the designer's default action bar has been copied into
     * Storage. While it is true, updateActionMenu skips that copy and keeps whatever select and
     * order values are already stored.
     */
    private static final String STORAGE_KEY__DEFAULT_ACTION_BAR_LOADED_FROM_DESIGNER = "DefaultActionBarLoadedFromDesigner";

    /**
     * Emptied and refilled on each updateActionMenu call; it holds the items added in the latest
     * build.
     */
    List<ActionMenuItem> actionMenuItems = new ArrayList<ActionMenuItem>();
    /**
     * Fixed-size view of the identifiers in declaration order; updateActionMenu walks it to create
     * one ActionMenuItem per identifier.
     */
    List<MenuItemIdentifier> menuItemIdentefiers = Arrays.asList(MenuItemIdentifier.values());

    private MenuItemClickHandler menuItemClickHandler;
    /**
     * When true, setMenuItem and refreshMenuItems disable the items they update. The visibility of
     * the add and delete items does not depend on this flag.
     */
    private boolean locked;
    /**
     * Taken once, when the helper is built, and used for string lookups and for starting
     * activities. onLanguageSelection instead asks ContextObserver again at call time.
     */
    private Context context = ContextObserver.getCurrentContext();
    private WorkspaceActivity workspaceActivity;

    /**
     * Reference to the {@link WorkspaceActivity} which created the ActionMenuHelper. 
     * @param workspaceActivity {@link WorkspaceActivity} which created the ActionMenuHelper. 
     */
    public ActionMenuHelper(WorkspaceActivity workspaceActivity) {
        this.workspaceActivity = workspaceActivity;
        // Created once here, so every item added later by updateActionMenu gets this same listener
        // instance.
        menuItemClickHandler = new MenuItemClickHandler();
    }

    /**
     * Clears and refills the workspace menu. With a current application, each identifier yields an
     * item whose label, selected state and order come from resources, the application and Storage.
     * Without one (app id 0), only a selected sync item with order 0 is added. Items are sorted
     * and then added, selected ones shown as actions when there is room and the rest kept in the
     * overflow. Requires workspaceActivity.getMenuHandle() to return the menu being built.
     */
    public void updateActionMenu() {

        // Removing every known id first stops repeated calls from stacking up duplicates, because
        // Menu.add creates a new item even when one with the same id already exists.
        removeAllMenuItem();
        actionMenuItems.clear();

        int item_id, item_order;
        String item_name;
        boolean item_selected;
        // create a list of "initial defaults" for menu items
        if (MainContainer.getInstance().getApplicationController().getCurrentAppID() != 0) {

            Storage storage = Retriever.instance().getStorage();
            // load the action bar buttons from designer once, the first time they are not yet applied
            ApplicationSO currentApp = MainContainer.getInstance().getApplicationController().getCurrentApp();
            boolean defaultActionBarButtonsEnabled = currentApp.isOverrideAndroidActionBar();
            // Defaults to false, so the designer copy below is tried on the first call for which
            // the application enables it.
            boolean alreadyAppliedDefaultActionBar = storage.getBooleanProperty(STORAGE_KEY__DEFAULT_ACTION_BAR_LOADED_FROM_DESIGNER, false);
            // The designer defaults are copied only when the application overrides the action bar
            // and the copy has not been done before. Otherwise the stored values, or the per-item
            // defaults further down, apply.
            if (defaultActionBarButtonsEnabled && (!alreadyAppliedDefaultActionBar)) {
                int[] defaultActionBarIDs = currentApp.getDefaultAndroidActionBarButtonIDs();
                if (defaultActionBarIDs != null) {
                    Logger.finest("Loading Default Action Bar from Designer: " + Arrays.toString(defaultActionBarIDs));
                    // loop through each toolbar
                    for (int actionBarCnt = 0; actionBarCnt < ApplicationConstants.TOOLBAR_TYPES.length; actionBarCnt++) {
                        // For each toolbar type, its index in the designer's array becomes its
                        // stored order and it is marked selected. A type absent from the array is
                        // stored as not selected with DEFAULT_MENU_ORDER. Example: with designer
                        // IDs {3, 1}, type 1 is found at index 1 and stored with order 1, type 3
                        // with order 0, and any other type with select false and order 999.
                        int currentActionBarID = ApplicationConstants.TOOLBAR_TYPES[actionBarCnt];
                        boolean isActionBarSelected = false;
                        // loop through selected items
                        for (int selectedCnt = 0; (selectedCnt < defaultActionBarIDs.length) && (!isActionBarSelected); selectedCnt++) {
                            // The inner loop condition stops the scan at the first match, so a
                            // type listed twice keeps the index of its first listing.
                            int selectedItemID = defaultActionBarIDs[selectedCnt];
                            // check if the current and selected ones are the same
                            if (currentActionBarID == selectedItemID) {
                                isActionBarSelected = true;
                            } else {
                                isActionBarSelected = false;
                            }
                            if (isActionBarSelected) {
                                storage.setBooleanProperty("menuItem." + selectedItemID + ".select", isActionBarSelected);
                                storage.setIntProperty("menuItem." + selectedItemID + ".order", selectedCnt);
                            }
                        }
                        if (!isActionBarSelected) {
                            storage.setBooleanProperty("menuItem." + currentActionBarID + ".select", isActionBarSelected);
                            storage.setIntProperty("menuItem." + currentActionBarID + ".order", DEFAULT_MENU_ORDER);
                        }
                    }
                    // The flag is only written after every toolbar type has been stored. When the
                    // designer array is null the flag stays false, and the copy is tried again on
                    // the next call.
                    storage.setBooleanProperty(STORAGE_KEY__DEFAULT_ACTION_BAR_LOADED_FROM_DESIGNER, true);
                } else {
                    Logger.finest("Unable to load 'Default Action Bar' from Designer, current ApplicationSO " + "doesn't contain it. Letting Android decide which options to make available.");
                }
            }
            // for application mode we should read menu items from the storage
            // get the menuItemsUsingRecordCustomLabel array from the resources
            // the menuItemsUsingRecordCustomLabel contains the ids of the menu items which labels should be
            // followed by the "record" string.
            TypedArray recordLabelArray = null;
            List<Integer> menuItemsNeedRecordLabelList;
            try {
                // Reads the resource array of label string ids whose text takes the singular
                // record name as a format argument. Any failure leaves an empty list, and those
                // labels are then read with getString without arguments.
                recordLabelArray = context.getResources().obtainTypedArray(R.array.menuItemsUsingRecordDesignerCustomLabel);
                menuItemsNeedRecordLabelList = new ArrayList<Integer>(recordLabelArray.length());
                for (int i = 0; i < recordLabelArray.length(); ++i) {
                    // getResourceId with default 0 stores 0 for an entry that is not a resource
                    // reference.
                    menuItemsNeedRecordLabelList.add(recordLabelArray.getResourceId(i, 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
                menuItemsNeedRecordLabelList = new ArrayList<Integer>(0);
            } finally {
                if (recordLabelArray != null) {
                    // A TypedArray must be recycled after use; the finally block does so even when
                    // reading fails, and skips it when obtainTypedArray itself threw.
                    recordLabelArray.recycle();
                }
            }

            // Each identifier produces exactly one ActionMenuItem, whether or not it is selected,
            // so every identifier ends up in the menu either as an action or in the overflow.
            for (MenuItemIdentifier menuItemIdentefier : menuItemIdentefiers) {

                item_id = menuItemIdentefier.getId();
                //Set the default label name
                if (menuItemsNeedRecordLabelList.contains(menuItemIdentefier.getLabelId())) {
                    String recName = currentApp.getRecordName();
                    // validation added in the case of a null pointer exception
                    if (recName == null) {
                        recName = context.getString(R.string.ap_record);
                    }
                    item_name = context.getString(menuItemIdentefier.getLabelId(), recName);
                }else if (menuItemIdentefier.getLabelId() == R.string.wrkspc_record_list){
                	String recName = currentApp.getRecordNamePlural();
                	// validation added in the case of a null pointer exception
                    if (recName == null) {
                        recName = context.getString(R.string.ap_record_plural);
                    }
                    item_name = context.getString(menuItemIdentefier.getLabelId(), recName);
                }else{
                    item_name = context.getString(menuItemIdentefier.getLabelId());
                }
                // some actions in a toolbar menu have default values for their selected state
                // as well as the case with the menu ordering
                if ((item_id == SYNC_ITEM_ID) || (item_id == LAYOUT_ITEM_ID) || (item_id == RECORD_LIST_ITEM_ID)) {
                    item_selected = storage.getBooleanProperty("menuItem." + item_id + ".select", true);
                } else {
                    item_selected = storage.getBooleanProperty("menuItem." + item_id + ".select", false);
                }
                // Items without a stored order all share 999; the sort and the menu then decide
                // their relative placement among themselves.
                item_order = storage.getIntProperty("menuItem." + item_id + ".order", DEFAULT_MENU_ORDER);
                actionMenuItems.add(new ActionMenuItem(item_id, item_name, item_selected, item_order, menuItemIdentefier.getDrawableId(),menuItemIdentefier.getLabelId()));
            }
        } else {
            // add just a "Sync" item
            MenuItemIdentifier syncItem = MenuItemIdentifier.SYNC_ITEM;
            // Without a current application only sync is offered, selected and with order 0, and
            // its label is formatted with the literal "record" instead of an application record
            // name.
            actionMenuItems.add(new ActionMenuItem(syncItem.getId(), context.getString(syncItem.getLabelId(), "record"), true, 0, syncItem.getDrawableId(),syncItem.getLabelId()));
        }
        // Sorting relies on ActionMenuItem's natural ordering. The order value is also passed to
        // Menu.add, which positions each item by it.
        Collections.sort(actionMenuItems);
        for (int i = 0; i < actionMenuItems.size(); i++) {
            ActionMenuItem actionMenuItem = actionMenuItems.get(i);
            item_id = actionMenuItem.getId();
            item_name = actionMenuItem.getName();
            item_order = actionMenuItem.getOrder();
            // A selected item shows in the action bar when there is room for it; an unselected one
            // appears only in the overflow menu.
            int showAction = actionMenuItem.isSelected() ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER;
            addMenuItem(item_id, item_order, actionMenuItem.getDrawableId(), item_name, showAction, menuItemClickHandler);
        }
    }

    /**
     * Adds an item titled by a string resource id; unlike the CharSequence overload, it does not
     * set an icon here.
     */
    private void addMenuItem(int itemId, int itemOrder, int itemIcon, int itemTitle, int itemActionVisibleState, MenuItemClickHandler handler) {
        MenuItem item = workspaceActivity.getMenuHandle().add(0, itemId, itemOrder, itemTitle);
        setMenuItem(item, itemId, itemIcon, itemActionVisibleState, handler);
    }

    /**
     * Adds an item with a ready-made title and sets the icon only when a drawable id is given, so
     * identifiers declared with drawable 0 get no icon.
     */
    private void addMenuItem(int itemId, int itemOrder, int itemIcon, CharSequence itemTitle, int itemActionVisibleState, MenuItemClickHandler handler) {
        MenuItem item = workspaceActivity.getMenuHandle().add(0, itemId, itemOrder, itemTitle);
        if (itemIcon != 0) {
            item.setIcon(itemIcon);
        }
        setMenuItem(item, itemId, itemIcon, itemActionVisibleState, handler);
    }

    /**
     * Attaches the shared listener and the show-as-action mode, then sets the enabled and visible
     * state. Record add, delete, next and previous depend on the record list; when there is none,
     * their state is left as Menu.add created it. Add and delete are visible only when the
     * application grants the matching permission. Delete also needs a current record, and next and
     * previous need a record on that side of the current one. Every other item is enabled unless
     * the helper is locked.
     */
    private void setMenuItem(MenuItem item, int itemId, int itemIcon, int itemActionVisibleState, MenuItemClickHandler handler) {
        item.setOnMenuItemClickListener(handler);
        item.setShowAsAction(itemActionVisibleState);

        // if we are dealing with record actions (add, next, previous or delete)
        // we must perform some additional checkings
        // to see whether the user is allowed to make it happen
        if ((itemId == ActionMenuHelper.RECORD_ADD_ITEM_ID) || (itemId == ActionMenuHelper.RECORD_NEXT_ITEM_ID) || (itemId == ActionMenuHelper.RECORD_PREVIOUS_ITEM_ID)
                || (itemId == ActionMenuHelper.RECORD_DELETE_ITEM_ID)) {

            // The record checks read live controller state, so they reflect the record current at
            // the time updateActionMenu runs and go stale after navigation until refreshMenuItems
            // runs.
            ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();

            IRecordList recordList = appController.getRecordList();

            if (recordList != null) {
                if (itemId == ActionMenuHelper.RECORD_ADD_ITEM_ID) {
                    // should we hide or show the new record button
                    item.setVisible(appController.getCurrentApp().getPermNew());
                    item.setEnabled(!locked);
                }

                if (itemId == ActionMenuHelper.RECORD_DELETE_ITEM_ID) {
                    // should we hide or show the delete record button
                    item.setVisible(appController.getCurrentApp().getPermDelete());
                    // should we enabled the delete record button or not
                    item.setEnabled(!locked && (appController.getCurrentRecord() != null));
                }

                if (itemId == ActionMenuHelper.RECORD_NEXT_ITEM_ID) {
                    // Enabled only when the record list reports a following record, so the last
                    // record in the list disables it; previous works the same way at the first
                    // record.
                    item.setEnabled(!locked && (recordList.getNext() != null));
                }

                if (itemId == ActionMenuHelper.RECORD_PREVIOUS_ITEM_ID) {
                    item.setEnabled(!locked && (recordList.getPrevious() != null));
                }
            }
        } else {
            item.setEnabled(!locked);
        }
    }

    /**
     * Removes each of the thirteen ids declared in MenuItemIdentifier. An id added to the enum
     * must also be removed here, or each updateActionMenu call would leave an extra copy of that
     * item.
     */
    private void removeAllMenuItem() {

        Menu menuHandle = workspaceActivity.getMenuHandle();

        menuHandle.removeItem(SYNC_ITEM_ID);
        menuHandle.removeItem(LAYOUT_ITEM_ID);
        menuHandle.removeItem(RECORD_LIST_ITEM_ID);
        menuHandle.removeItem(RECORD_ADD_ITEM_ID);
        menuHandle.removeItem(RECORD_NEXT_ITEM_ID);
        menuHandle.removeItem(RECORD_PREVIOUS_ITEM_ID);
        menuHandle.removeItem(TOOLBAR_EVENTS_ITEM_ID);
        menuHandle.removeItem(SEARCH_MENU_ITEM_ID);
        menuHandle.removeItem(RECORD_DELETE_ITEM_ID);
        menuHandle.removeItem(LANGUAGES_ITEM_ID);

        menuHandle.removeItem(RESET_LAYOUT_ITEM_ID);
        menuHandle.removeItem(RESET_LIST_ITEM_ID);
        
        menuHandle.removeItem(ACTIONBAR_MENU_ITEM_ID);
    }

    /**
     * Runs a sync as a progress task through Client.execute. The application's sync lock prevents
     * overlapping runs: when tryLock fails, the task returns at once and nothing else happens. The
     * lock is released by the sync callback rather than by the task: on success after the
     * workspace restart has been requested, and on error straight away.
     */
    public void onSyncRequested() {

        IRunnableWithProgress runnable = new IRunnableWithProgress() {

            @Override
            public void run(IProgressMonitor monitor) throws Exception {

                // synchronize but make sure that a sync isn't already running
                final ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();

                final LockObject lock = appController.getSyncLockObject();

                // tryLock takes the application controller as owner, and the same owner is passed
                // to releaseLock in both callback paths.
                if (lock.tryLock(appController)) {

                    SyncParameters syncParams = MainContainer.getInstance().getGlobalSettingsController().getSyncParameters(false);
                    MainContainer.getInstance().getComponentController().synchronize(syncParams, false, false, FWConnection.getInstance(), new ISyncCallback() {

                        @Override
                        public void onSyncComplete(boolean result) {
                        	// refresh the event jars after the sync
                        	MainContainer.getInstance().getComponentController().loadEventJars();
                        	
                            // Event jars are reloaded and the controller state is cleared before
                            // the activity is finished and restarted, so the new WorkspaceActivity
                            // does not start from the state that existed before the sync.
                            appController.clear();

                            // When the sync is finished, reload
                            // the WorkspaceActivity from scratch.
                            workspaceActivity.finish();
                            Intent workspaceIntent = new Intent(context, WorkspaceActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK allows the start through context, which need
                            // not be an activity. FLAG_ACTIVITY_CLEAR_TOP removes any activities
                            // above an existing WorkspaceActivity in its task.
                            workspaceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            workspaceIntent.putExtra("com.peldarex.android.loadApps", true);
                            context.startActivity(workspaceIntent);

                            // Released last, so a second sync cannot begin until the restart after
                            // this one has been requested.
                            lock.releaseLock(appController);
                        }

                        @Override
                        public void onSyncError(Exception e) {
                            lock.releaseLock(appController);
                        }
                    });
                }
            }
        };
        Client.getInstance().execute(workspaceActivity, runnable, false, false);
    }

    /**
     * Switches the layout in one of three ways, depending on how many layouts exist. With one
     * layout it only logs. With two, it toggles to the other without a dialog and shows that
     * layout's name in a toast. With three or more, it shows a single-choice dialog with the
     * current layout checked. Example: with two layouts and the current one at index 1, (1 + 1) %
     * 2 = 0 picks the first. If the current layout is not in the list, indexOf gives -1 and (-1 +
     * 1) % 2 = 0 also picks the first.
     */
    private void onLayoutChange() {
        LayoutController_Common layoutController = MainContainer.getInstance().getApplicationController().getLayoutController();

        final List<LayoutSO> layouts = layoutController.getLayouts();
        final LayoutSO currentLayout = layoutController.getCurrentLayout();

        String[] layoutNames = new String[layouts.size()];
        for (int i = 0; i < layouts.size(); i++) {
            layoutNames[i] = layouts.get(i).getName();
        }

        // With three or more layouts, -1 here leaves no row checked in the dialog.
        int selectedLayout = layouts.indexOf(currentLayout);
        // no need to present a list of one option,
        // just quickly circle thru the options
        if (layouts.size() == 1) {
            Logger.finest("Only 1 layout available: '" + currentLayout.getName() + "'. Not switching to any other one.");
        } else if (layouts.size() == 2) {
            // only 2 layouts
            Logger.finest("Only 2 layouts found, switching to next layout");
            int nextLayoutIndex = (selectedLayout + 1) % layouts.size();
            LayoutSO nextLayout = layouts.get(nextLayoutIndex);
            Logger.finest("Next Layout: " + nextLayout.getName());
            workspaceActivity.setCurrentLayout(nextLayout);
            Toast.makeText(workspaceActivity.getApplicationContext(), nextLayout.getName(), Toast.LENGTH_SHORT).show();
        } else {
            // Show the layouts list and have the user select the layout
            AlertDialog.Builder layoutDialog = new AlertDialog.Builder(workspaceActivity);
            layoutDialog.setTitle(R.string.ap_layout);
            layoutDialog.setSingleChoiceItems(layoutNames, selectedLayout, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the layout is applied, whichever row was
                    // tapped.
                    dialog.dismiss();
                    LayoutSO layout = layouts.get(which);
                    // only update if it is a different layout
                    if (currentLayout.getId() != layout.getId()) {
                        workspaceActivity.setCurrentLayout(layout);
                    }
                }
            });
            layoutDialog.show();
        }
    }

    /**
     * Lists the visible record headers by their display ids, checks the current one, and makes the
     * picked one current through onRecordHeaderSelected. When there is no current record, or it is
     * not in the list, the index stays -1 and no row is checked.
     */
    private void onRecordList() {
        final ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
        // The list is held final because the click listener indexes into it by row, so row
        // positions must match the names built from it.
        final List<RecordHeaderSO> recordHeaders = appController.getVisibleRecordHeaders(true);

        String[] recordNames = new String[recordHeaders.size()];
        //iterate the collection and create a String[] with values of names
        for (int i = 0; i < recordHeaders.size(); i++) {
            RecordHeaderSO recordHeader = recordHeaders.get(i);
            //format the user friendly name
            recordNames[i] = recordHeader.getExternalRecordIDDisplay();
        }

        final RecordHeaderSO currentRecordHeader = appController.getCurrentRecordHeader();
        int i = -1;
        if (currentRecordHeader != null) {
            i = recordHeaders.indexOf(currentRecordHeader);
        }

        AlertDialog.Builder recordListDialog = new AlertDialog.Builder(workspaceActivity);

        String recName = appController.getCurrentApp().getRecordName();
        // validation added in the case of a null pointer exction
        if (recName == null) {
            recName = context.getString(R.string.ap_record);
        }
        // The title formats the record list string with the singular record name, whereas the menu
        // label for the same string uses the plural.
        String title = context.getString(R.string.wrkspc_record_list, recName);
        recordListDialog.setTitle(title);
        recordListDialog.setSingleChoiceItems(recordNames, i, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                RecordHeaderSO recordHeader = recordHeaders.get(which);
                // This is a reference comparison: tapping the current record leaves the dialog
                // open and changes nothing, while any other choice closes the dialog and switches
                // records.
                if (currentRecordHeader != recordHeader) {
                    dialog.dismiss();
                    onRecordHeaderSelected(recordHeader);
                }

            }
        });
        recordListDialog.show();
    }

    private void onRecordHeaderSelected(RecordHeaderSO recordHeader) {
        MainContainer.getInstance().getApplicationController().setCurrentRecord(recordHeader);
    }

    /**
     * Lists the languages by name with the current one checked, and applies the choice through
     * onLanguageSelected. Names are matched case-insensitively. With no match, row 0 is checked;
     * with several matches, the last one wins. Any exception while building the dialog is logged,
     * and no dialog appears.
     */
    private void onLanguageSelection() {
        try {
            final LanguageController_Common languageController = MainContainer.getInstance().getLanguageController();
            final LanguageContainer[] languages = languageController.getLanguages();
            String[] languageNames = new String[languageController.getLanguages().length];

            String currentLanguageName = languageController.getCurrentLanguage().getName();

            int currentLanguageIndex = 0;
            for (int i = 0; i < languages.length; i++) {
                languageNames[i] = languages[i].getName();
                if (languageNames[i].equalsIgnoreCase(currentLanguageName)) {
                    currentLanguageIndex = i;
                }
            }

            // Built from the context that is current at call time rather than from the stored
            // context field.
            AlertDialog.Builder dialog = new AlertDialog.Builder(ContextObserver.getCurrentContext());
            dialog.setTitle(R.string.ap_language);
            dialog.setSingleChoiceItems(languageNames, currentLanguageIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The row index maps straight into the languages array, because languageNames
                    // was filled in the same order.
                    onLanguageSelected(languages[which]);
                }
            });
            dialog.create().show();
            
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The toolbar events dialog and its handling are left entirely to ToolbarEventAgent.
     */
    private void onToolBarEventsSelection() {
    	new ToolbarEventAgent(workspaceActivity).showDialog();
    }

    /**
     * Offers a blank "new search" plus the application's predefined searches. With no predefined
     * searches (null or empty), the blank search goes straight to onSearchSelected. Otherwise a
     * dialog lists the blank search first, marked with an add icon, followed by the predefined
     * searches in the order the controller returns them.
     */
    private void onSearch() {
        final ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
        final SearchController_Common searchController = appController.getSearchController();
        List<SearchesSO> predefinedSearches = searchController.getSearches();
        // The blank search uses id 0 and allows its actions, criteria and sorting to be changed.
        // The removeAll calls then make sure it starts with no operators, search items or record
        // numbers.
        final SearchesSO newSearch = new SearchesSO(0, context.getString(R.string.new_search), 0);
        newSearch.setAllowActionModification(true);
        newSearch.setAllowCriteriaAddition(true);
        newSearch.setAllowSortingModification(true);
        // just in case there are operators, search items or record numbers
        newSearch.removeAllOperators();
        newSearch.removeAllSearchItems();
        newSearch.removeAllRecordNumbers();
        if (predefinedSearches == null || predefinedSearches.isEmpty()) {

            // there are no predefined searches, just show the "new" search criteria configuration screen
            onSearchSelected(newSearch, searchController);
        } else {
            // clone the list of searches before adding the predefined new search
            final List<SearchesSO> searches = new ArrayList<SearchesSO>();
            // Building a new list leaves the controller's list unchanged. Position 0 is the blank
            // search, which both the adapter's icon check and the click handler rely on.
            searches.add(newSearch);
            searches.addAll(predefinedSearches);
            AlertDialog.Builder builder = new AlertDialog.Builder(workspaceActivity);
            builder.setTitle(R.string.search_dlg_title);
            String[] items = new String[searches.size()];
            for (int i = 0; i < searches.size(); i++) {
                SearchesSO search = searches.get(i);
                items[i] = search.getSearchName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(workspaceActivity, android.R.layout.simple_list_item_1, android.R.id.text1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Only position 0, the blank search, gets the add drawable to the left of its
                    // text; other rows keep the plain simple_list_item_1 look.
                    View view = super.getView(position, convertView, parent);

                    // For the new search, add a "plus-like" drawable
                    if ((view != null) && (position == 0)) {
                        TextView textView = (TextView) view.findViewById(android.R.id.text1);
                        if (textView != null) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_input_add, 0, 0, 0);
                        }
                    }
                    return view;
                }
            };

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // setAdapter dialogs close on a tap, so no explicit dismiss is needed before
                    // running the chosen search.
                    SearchesSO selectedSearch = searches.get(which);
                    onSearchSelected(selectedSearch, searchController);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * A fully specified search runs by its id through the framework search engine, which reports
     * back through the listener. A null or empty result, and an engine error, each show a dialog;
     * cancelling does nothing. A null search, or one with unspecified values, goes to the search
     * controller's performSearch instead. Exceptions thrown while starting the engine search are
     * logged and not passed on.
     */
    private void onSearchSelected(SearchesSO search, SearchController_Common searchController) {
        if (search != null && !SearchesSO.hasUnspecifiedValues(search)) {
            // fully specified search: run it through the Framework search API
            try {
                Framework.getInstance().getSearchEngine().runPredefinedSearch(search.getSearchID(), new ISearchEngineListener() {

                    @Override
                    public void onSearchComplete(SearchResults results) {
                        if (results == null || results.size() == 0) {
                            IFramework frame = Framework.getInstance();

                            // Framework.getInstance() is checked before use, so a missing
                            // framework means no dialog rather than an exception inside the
                            // callback.
                            if (frame != null) {
                                frame.showErrorDialog(context.getString(R.string.search_empty_result), context.getString(R.string.search_results_title), null);
                            }
                        }
                    }

                    @Override
                    public void onSearchCanceled() {
                        // ignore it, the user hit the button which close the search dialog
                    }

                    @Override
                    public void onSearchError() {
                        IFramework frame = Framework.getInstance();

                        if (frame != null) {
                            frame.showErrorDialog(context.getString(R.string.search_error_message), context.getString(R.string.search_error_title), null);
                        }
                    }
                });
            } catch (Exception ex) {
                Logger.error(ex);
            }
        } else {
            // try to perform the search
            // no special operators defined
            searchController.performSearch(search);
        }
    }

    /**
     * Resets the current layout in the layout controller, then passes the layout the controller
     * reports as current to the activity, so the workspace shows the reset state.
     */
    private void onResetLayout() {
        MainContainer.getInstance().getApplicationController().getLayoutController().resetCurrentLayout();
        LayoutSO currentLayout = MainContainer.getInstance().getApplicationController().getLayoutController().getCurrentLayout();
        workspaceActivity.setCurrentLayout(currentLayout);
    }

    private void onLanguageSelected(LanguageContainer language) {

        // check if the current language is the same as the selected one
        LanguageController_Common languageController = MainContainer.getInstance().getLanguageController();
        // Languages are compared by id against the current application language, so reselecting
        // the active language triggers no change.
        if (languageController.getCurrentApplicationLanguageID() != language.getId()) {
            workspaceActivity.setCurrentLanguage(language);
        }
    }

    /**
     * Only the layout controller's list state is reset; the menu is not rebuilt.
     */
    private void onResetList(){
        MainContainer.getInstance().getApplicationController().getLayoutController().resetListState();
    }

    /**
     * Opens ActionBarMenuActivity with request code 1 and a result listener. Only
     * ACTIVITY_RESULT_SAVE restarts WorkspaceActivity, passing the current application's id as an
     * extra; any other result leaves the workspace as it is.
     */
    private void onActionBarMenu() {        
        Intent workspaceIntent = new Intent(workspaceActivity, ActionBarMenuActivity.class);
        workspaceActivity.startActivityForResult(workspaceIntent, 1,
                new BaseActivity.OnActivityResultListener() {

            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == ActionBarMenuActivity.ACTIVITY_RESULT_SAVE) {          
                    ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
                    ApplicationSO currentApp = appController.getCurrentApp();
                    // Reload the WorkspaceActivity for the current application.
                    workspaceActivity.finish();
                    Intent workspaceIntent = new Intent(context, WorkspaceActivity.class);
                    workspaceIntent.putExtra("com.peldarex.android.currentAppID", currentApp.getApplicationID());
                    context.startActivity(workspaceIntent);
                }

            }
        });
    }
    
    /**
     * Creates a record and then refreshes the record items, because delete, next and previous
     * depend on which record is current.
     */
    private void onRecordAdd() {
        MainContainer.getInstance().getApplicationController().newRecord(true);
        refreshMenuItems();
    }
    
    /**
     * Moves to the next record when one exists. getNext is called once to test and again to pass
     * the record on. The menu is refreshed even when no move happened.
     */
    private void onRecordNext() {
        ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
        IRecordList recordList = appController.getRecordList();
        if (recordList.getNext() != null) {
            appController.setCurrentRecord(recordList.getNext());
        }
        refreshMenuItems();
    }
    
    /**
     * Mirrors onRecordNext in the other direction, using getPrevious.
     */
    private void onRecordPrevious() {
        ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
        IRecordList recordList = appController.getRecordList();
        if (recordList.getPrevious() != null) {
            appController.setCurrentRecord(recordList.getPrevious());
        }
        refreshMenuItems();
    }
    
    /**
     * Asks for confirmation, with the record name in the message. The record is deleted only when
     * the user confirms and a current record still exists at that moment. The record items are
     * refreshed once right after the dialog is requested, and again when it closes.
     */
    private void onRecordDelete() {
        final ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
        // the current app may have no record name, but it is used in the dialog message below,
        // so fall back to the default "record" string
        String recName = appController.getCurrentApp().getRecordName();
        // validation added in the case of a null pointer exception
        if (recName == null) {
            recName = context.getString(R.string.ap_record);
        }

        Framework.getInstance().showConfirmDialog(context.getString(R.string.wrkspc_delete_record_message, recName),
                context.getString(R.string.wrkspc_delete_record_title), new IFramework.IConfirmDialogListener() {

                    @Override
                    public void onClose(boolean result) {
                        // Checking the current record again at close time means nothing is deleted
                        // when the record became null while the dialog was open.
                        if (result && appController.getCurrentRecord() != null) {
                            appController.deleteCurrentRecord();
                        }
                        refreshMenuItems();
                    }
                });
        refreshMenuItems();
        
    }
    /**
     * Update visibility and enabled state of the record menu options
     */
    private void refreshMenuItems() {
        // Applies the same rules setMenuItem uses for the four record items. The add, delete, next
        // and previous items must be in the menu, because findItem results are used directly;
        // updateActionMenu adds them only when an application is current.
        ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();

        //enable/disable new
        workspaceActivity.getMenuHandle().findItem(RECORD_ADD_ITEM_ID).setVisible(appController.getCurrentApp().getPermNew());
        workspaceActivity.getMenuHandle().findItem(RECORD_ADD_ITEM_ID).setEnabled(!locked);
        //enable/disable delete
        workspaceActivity.getMenuHandle().findItem(RECORD_DELETE_ITEM_ID).setVisible(appController.getCurrentApp().getPermDelete());
        workspaceActivity.getMenuHandle().findItem(RECORD_DELETE_ITEM_ID).setEnabled(!locked && (appController.getCurrentRecord() != null));
        
        IRecordList recordList = appController.getRecordList();
        workspaceActivity.getMenuHandle().findItem(RECORD_NEXT_ITEM_ID).setEnabled(!locked && recordList.getNext() != null);
        workspaceActivity.getMenuHandle().findItem(RECORD_PREVIOUS_ITEM_ID).setEnabled(!locked && recordList.getPrevious() != null);
        
    }

    /**
     * Routes a click to the handler for its item id and returns true. An unknown id returns false,
     * so the click is not reported as consumed.
     */
    public class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            boolean handled = true;

            switch (item.getItemId()) {
                case SYNC_ITEM_ID:
                    onSyncRequested();
                    break;
                case LAYOUT_ITEM_ID:
                    onLayoutChange();
                    break;
                case RECORD_LIST_ITEM_ID:
                    onRecordList();
                    break;
                case RECORD_ADD_ITEM_ID:
                    onRecordAdd();
                    break;
                case RECORD_NEXT_ITEM_ID:
                    onRecordNext();
                    break;
                case RECORD_PREVIOUS_ITEM_ID:
                    onRecordPrevious();
                    break;
                case TOOLBAR_EVENTS_ITEM_ID:
                    onToolBarEventsSelection();
                    break;
                case SEARCH_MENU_ITEM_ID:
                    onSearch();
                    break;
                case RECORD_DELETE_ITEM_ID:
                    onRecordDelete();
                    break;
                case LANGUAGES_ITEM_ID:
                    onLanguageSelection();
                    break;
                case RESET_LAYOUT_ITEM_ID:
                    onResetLayout();
                    break;
                case RESET_LIST_ITEM_ID:
                    onResetList();
                    break;
                case ACTIONBAR_MENU_ITEM_ID:
                    onActionBarMenu();
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }

    }

    /**
     * Declares each menu item's id, label string and icon. Declaration order is the order in which
     * updateActionMenu builds the items before sorting. A drawable of 0 means the item gets no
     * icon.
     */
    public enum MenuItemIdentifier {

        // if we want that the menu label gets the "record" string
        // the labelid must present inside the array menuItemsUsingRecordDesignerCustomLabel
        SYNC_ITEM(SYNC_ITEM_ID, R.string.wrkspc_sync, R.drawable.ic_actionbar_sync),
        LAYOUT_ITEM(LAYOUT_ITEM_ID, R.string.wrkspc_layouts, R.drawable.ic_actionbar_layout),
        RECORD_ITEM(RECORD_LIST_ITEM_ID, R.string.wrkspc_record_list, R.drawable.ic_actionbar_record_list),
        RECORD_ADD_ITEM(RECORD_ADD_ITEM_ID, R.string.wrkspc_new_record, R.drawable.ic_actionbar_add_record),
        RECORD_NEXT_ITEM(RECORD_NEXT_ITEM_ID, R.string.wrkspc_next_record, R.drawable.ic_actionbar_forward),
        RECORD_PREVIOUS_ITEM(RECORD_PREVIOUS_ITEM_ID, R.string.wrkspc_prev_record, R.drawable.ic_actionbar_back),
        TOOLBAR_EVENT_ITEM(TOOLBAR_EVENTS_ITEM_ID, R.string.ap_toolbar_events, R.drawable.ic_actionbar_events),
        SEARCH_ITEM(SEARCH_MENU_ITEM_ID, R.string.wrkspc_search_records, R.drawable.ic_actionbar_search),
        RECORD_DELETE__ITEM(RECORD_DELETE_ITEM_ID, R.string.wrkspc_delete_record, 0),
        LANGUAGES_ITEM(LANGUAGES_ITEM_ID, R.string.ap_language, 0),
        RESET_LAYOUT_ITEM(RESET_LAYOUT_ITEM_ID, R.string.ap_layout_reset, 0),
        RESET_LIST_ITEM(RESET_LIST_ITEM_ID, R.string.lp_list_reset, 0),
        ACTIONBAR_ITEM(ACTIONBAR_MENU_ITEM_ID, R.string.wrkspc_menu_actionbar, 0);

        private int id;
        private int labelId;
        private int drawableId;

        /**
         * The id must match one of the outer ITEM_ID constants, since removal, Storage keys and
         * click routing all use it.
         */
        MenuItemIdentifier(int id, int label, int drawable) {
            this.id = id;
            this.labelId = label;
            this.drawableId = drawable;
        }

        public int getId() {
            return id;
        }

        public int getLabelId() {
            return labelId;
        }

        public int getDrawableId() {
            return drawableId;
        }

    }

}
