/*
 * Coordinates the current application, its record list and its current record, and keeps them in
 * step with a server through background auto sync threads. Most changes first try the shared sync
 * lock. While a sync owns that lock, saves, selection, sort-order and GPS changes are queued, and
 * the queue is drained when the sync finishes. Switching application closes the old one, loads
 * definitions and record headers, builds the record list and frame, then opens the initial record;
 * the before events along the way can veto. List fields form parent/child chains: a new value is
 * pushed up into parent lists and filters child lists below it. Subclasses supply the UI pieces
 * and record navigation.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.action.ApplicationWrapper;
import fw.action.ApplicationWrapper_Generic;
import fw.action.FieldDefinition;
import fw.action.Framework;
import fw.action.Framework_Common;
import fw.action.IApplication;
import fw.action.IDataObject;
import fw.action.IFieldDefinition;
import fw.action.IFieldLabel;
import fw.action.IFramework;
import fw.action.IListPanel;
import fw.action.IScreenDefinition;
import fw.action.ListWrapper;
import fw.action.RecordWrapper;
import fw.command.Command;
import fw.command.CommandManager;
import fw.command.LoadApplicationFieldCommand;
import fw.command.LoadGroupApplicationsCommand;
import fw.command.helper.ListCommandHelper;
import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.controller.msg.MessageControllerCommon;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.handlers.AppHandler;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.attribute.DateTimeAttribute;
import fw.object.attribute.DateTimeOffset;
import fw.object.attribute.GPSAttribute;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.ListAttribute;
import fw.object.container.GroupContainer;
import fw.object.container.LayoutState;
import fw.object.container.ListState;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.RecordContainer;
import fw.object.container.UserData;
import fw.object.container.ValueContainer;
import fw.object.database.HotkeyContainer;
import fw.object.fielddata.IFieldDataObject;
import fw.object.fielddata.NumberFieldDO;
import fw.object.format.CheckboxFieldFormatter;
import fw.object.format.DateFieldFormatter;
import fw.object.format.DefaultFormatter;
import fw.object.format.FileFieldFormatter;
import fw.object.format.IFormatter;
import fw.object.format.ListFieldFormatter;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.GlobalSettingsSO;
import fw.object.structure.LayoutSO;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.util.ApplicationConstants;
import fw.util.AsyncCallback;
import fw.util.DataExportController_Common;
import fw.util.ExceptionHandler;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.Sort;
import fw.util.StatsUtil;
import fw.util.db.IListItemRetriever;
import fw.util.db.RecordDataProvider;
import fw.util.list.ListDataProvider;
import fw.util.list.ListQuery;
import fw.visual.IField;
import fw.visual.MainUI;
import fw.visual.MenuBar_Logic;
import fw.visual.StatusBar_Logic;
import fw.visual.Toolbar_Logic;
import fw.visual.table.TableRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ApplicationController_Common - Common control logic of the application.
 */
public abstract class ApplicationController_Common extends Controller implements IApplicationController, 
                            IToolbarListener, IMenubarListener, ISyncThreadListener, IGPSFeatureSelectListener {
    
    /**
     * Holds the current application's record headers with its application, user and group IDs.
     * getRecordHeaders fills it lazily when its header list is null, loadApplicationRecords
     * replaces it, and clear() empties it.
     */
    private RecordContainer _recordContainer = new RecordContainer(); 
    /**
     * Key in local storage for the last application in use. saveState writes it, and
     * loadApplications reads it to choose which deployed application to open first.
     */
    protected static final String LAST_SELECTED_APP = "fw.client.last_selected_app"; //$NON-NLS-1$
    /**
     * Prefix of a per-application storage key: the application ID is appended, so application 12
     * uses this text followed by "12" and each application remembers its own last record.
     */
    protected static final String LAST_SELECTED_RECORD = "fw.client.last_selected_record"; //$NON-NLS-1$

    /**
     * Also suffixed with the application ID. Stores recordSelectedMode per application; it is read
     * back only when an application's definitions are first loaded in setCurrentApp.
     */
    protected static final String SELECTED_RECORD_MODE = "fw.client.selected_record_mode"; //$NON-NLS-1$

    /**
     * Header of the record to open next. loadApplicationRecords sets it to the stored last record
     * or the first header, the frame callbacks in setCurrentApp and resetCurrentApp open it, and
     * setCurrentRecord keeps it in step.
     */
    private RecordHeaderSO currentRecordHeader;
    protected ApplicationSO _currentApp;
    /**
     * Runs the current application's events. setCurrentApp creates a new one on each switch, and
     * most event helpers here allow the action whenever it is null.
     */
    protected ApplicationWrapper _currAppWrapper;
    protected GroupContainer _groupContainer;
    protected EventController_Common eventController;
    protected LayoutController_Common layoutController;
    protected SearchController_Common searchController;
    protected DataExportController_Common dataExportController; 
    /**
     * Result of the last ON_RECORD_DISPLAY event; it stays false until a record has been displayed
     * with an application wrapper present.
     */
    protected boolean isWorkspaceEditable = false;
    /**
     * The record that was current when createRecord ran; it supplies "same as previous" and number
     * special default values for the new record.
     */
    protected RecordSO _previousRecord;
    protected RecordSO _currentRecord;
    protected DefaultRecordList recordList;
    /**
     * Field definitions loaded in a given language, keyed as "fieldID_langID" by getFieldSOByLang
     * and emptied by clear().
     */
    protected Hashtable fieldSOLangMap = new Hashtable();
    /**
     * One of the IListPanel selection modes; decides which headers the record list shows and is
     * saved per application by saveState.
     */
    protected int recordSelectedMode = IListPanel.SELECTION_MODE_ALL;
    /**
     * Record IDs chosen for a mass update. setCurrentRecordToWorkspace and endMassUpdate reset it
     * to null, and isMassUpdate counts an update only when it holds more than one ID.
     */
    protected long[] massUpdateRecordIDs = null;
    /**
     * Set while setMassUpdateValue walks the records, so a nested call made during that walk
     * returns at once instead of starting a second pass.
     */
    protected boolean massUpdateOperationInProcess = false;

    /**
     * Running AutoSyncThread objects. Every access synchronizes on this list, so startAutoSync,
     * stopAutoSync and notifyAutoSync do not interleave.
     */
    private ArrayList autoSyncThreads = new ArrayList();
    /**
     * Holds objects whose save had to wait because a sync owned syncLock: RecordSO, RecordHeaderSO
     * and GPSFeatureSO entries. Entries are kept without duplicates, and proccessRecordQueue
     * drains them.
     */
    private List autoSyncRecordQueue = Collections.synchronizedList(new ArrayList());
    
    /**
     * Shared with every auto sync thread. User actions call tryLock; when a sync owns the lock
     * they either warn and give up or queue their changes, rather than blocking.
     */
    protected LockObject syncLock = new LockObject();
               
    /**
     * Converts minutes to milliseconds: 60 * 1000 = 60000, so a 5 minute setting becomes 300000 ms
     * for the sync and inactivity threads.
     */
    protected static int CONVERSION_FACTOR = 60 * 1000;
    /**
     * Null while no inactivity timeout is configured; setInactivityTimeout creates, retunes or
     * stops it.
     */
    protected InactivityTimeoutThread inactivityThread = null;
    
    /**
     * Source of lists and list items for every list lookup here; resetListCache clears only the
     * lists the server reports as changed.
     */
    private IListCache listCache;
    /**
     * Cached field values and GPS features, shared with the record list. It is cleared whenever
     * the headers are reloaded or the application closes.
     */
    protected RecordValuesCache recordValuesCache;
    
    /**
     * Emptied whenever the application changes, is reset or the theme is reapplied.
     */
    private Hashtable cacheDataPanelController;   
    
    /**
     * Maps a label FieldSO to the Vector of GPS FieldSOs whose feature label it supplies;
     * _initializeGPSLabelHash rebuilds it once the frame exists.
     */
    private Hashtable gpsLabelFields;
    
    /**
     * May be null; then no AppHandler is created and _reloadHotkeyMap does nothing.
     */
    private HotKeyManager hotKeyManager;
    private AppHandler appHandler;
    
    /**
     * Created lazily by getListDataProvider, or by loadApps once applications loaded successfully.
     */
    private ListDataProvider listDataProvider;
    
    /**
     * Registers the hot key handler, builds the caches, and starts the auto sync threads and the
     * inactivity timer from the global settings. Background threads therefore exist as soon as
     * construction ends.
     */
    public ApplicationController_Common(HotKeyManager hkmanager, IHotKeyActionRunner runner) {
        this.hotKeyManager = hkmanager;
        if (hotKeyManager != null) {
            // The handler gets this controller and the runner, so hot keys can drive controller
            // actions.
            this.appHandler = new AppHandler(hotKeyManager, this, runner);
            hotKeyManager.addHandler(appHandler);
        }
        
        this.cacheDataPanelController = new Hashtable();
        
        gpsLabelFields = new Hashtable();
        this.listCache = new DefaultListCache();
        // Must follow the listCache assignment, because the default implementation builds the
        // record cache on top of it.
        this.recordValuesCache = createRecordValuesCache();
        //autosync
        GlobalSettingsSO gsSO = MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
        // Threads start here, before any application is loaded, and they share syncLock with this
        // controller.
        startAutoSync(gsSO);
        //start the inactivity thread
        setInactivityTimeout(gsSO.getClientTimeOut());
    }
    
    /**
     * Runs during construction of this class. An override therefore executes before any subclass
     * field initializers have run and must not rely on them.
     */
    protected RecordValuesCache createRecordValuesCache() {
        return new RecordValuesCache(listCache);      
    }
    
    public RecordValuesCache getRecordValuesCache() {
        return recordValuesCache;
    }

    /***********************************************************************
     * BEGIN - Synchronisation
     **********************************************************************/

    /**
     * Called when a synchronization is finishing: saves the queued changes and
     * either merges the current record or reloads the record headers.
     */
    @Override
    public void syncFinishing(int syncType, boolean success) {
        // True for download-only and two-way syncs; only those bring server data that has to be
        // merged into local records.
        boolean notUploadOnly = (syncType != AutoSyncThread.SYNC_DIRECTION_UPLOAD);
        //get progress monitor from main container (IProgressMonitor)
        final IProgressMonitor monitor;
        // Falls back to a NullProgressMonitor when the status bar offers none, so the calls below
        // need no null checks.
        if (MainContainer.getInstance().getFrame().getStatusbar().getStatusProgressMonitor() == null) {
            monitor = new NullProgressMonitor();
        } else {
            monitor = MainContainer.getInstance().getFrame().getStatusbar().getStatusProgressMonitor();
        }
        try {
            // Local changes are merged with fresh server data only when the sync succeeded and
            // downloaded something.
            boolean merge = (success && notUploadOnly);
            monitor.setTaskName(FwResources_Common.getString("client.common.progress.saving_changes")); //$NON-NLS-1$
            // Progress runs on a scale of 160: 10 before the queue and 40 after it, then 50 when
            // headers are reloaded or 120 once the current record is merged.
            monitor.setMaximumValue(160);
            monitor.setValue(10);
            // Queued headers and GPS changes are written in any case. Queued whole records are
            // saved only when merging; otherwise they leave the queue unsaved.
            proccessRecordQueue(merge);
            monitor.setValue(40);
            //do not reload records for upload only sync type
            if(merge) {
                if (_currentRecord != null) {
                    // The listener may run later, after a restore dialog when the record is gone
                    // from the server. Only then are the workspace refreshed and the GPS features
                    // reloaded with the current feature reset.
                    mergeAndSaveRecord(_currentRecord, new IRecordMergeListener() {
                        public void onMergeComplete(boolean result) {
                            monitor.setValue(120);
                            refreshCurrentRecordData();
                            reloadGPSFeatures(true);
                        }
                    });
                } else {
                    // With no record open, the whole header list is reloaded instead of merging
                    // one record.
                    monitor.setValue(50);
                    reloadRecordsInBackground(monitor);
                }
            }
        } catch (Exception ex) {
            // Errors are reported and swallowed, so the sync thread can go on to syncCompleted.
            ExceptionHandler.handle(ex);
        }
    }
    
    /**
     * Called when a synchronization has completed.
     */
    @Override
    public void syncCompleted(int syncType, boolean success) {
        // Same test as in syncFinishing: anything but an upload-only sync may have changed local
        // data.
        boolean notUploadOnly = (syncType != AutoSyncThread.SYNC_DIRECTION_UPLOAD);

        // Drains any objects queued since syncFinishing. After a failed or upload-only sync,
        // queued records are again dropped unsaved.
        proccessRecordQueue(success && notUploadOnly);

        // Event code is reloaded and the framework's application objects cleaned up before the
        // record is shown again. _syncCompleted below runs whether or not the sync succeeded, so
        // subclasses can always leave their sync state.
        if (success && notUploadOnly) {
            MainContainer.getInstance().getComponentController().loadEventJars();
            
            ((Framework_Common) Framework.getInstance()).cleanupApplications();
            // With nothing open, the record list's first header becomes current; that is null when
            // the list is empty or absent. Otherwise the open record is redisplayed from its
            // merged data.
            if (_currentRecord == null) {
            	setCurrentRecord(getFirstRecord());
            } else {
            	refreshCurrentRecordData();
            }
            reloadGPSFeatures(true);
        }
        
        //notify about sync completed
        _syncCompleted();
    }
    
    /**
     * Reloads the record headers of the current application and refreshes the record list.
     */
    public void reloadRecordsInBackground(IProgressMonitor monitor) {
        // Used by syncFinishing when no record is open; the monitor moves from 50 to about 110 of
        // 160 here.
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.reloading")); //$NON-NLS-1$
        int applicationID = getCurrentApp().getApplicationID();
        int userID = UserData.getUser().getUserId();
        List recordHeaders;
        try {
            // A failed query is reported and replaced by an empty list, so the list shows no
            // records rather than failing.
            recordHeaders = UtilCommandHelper.getInstance()
                .getRecordHeadersByApplicationAndUser(applicationID, userID);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            recordHeaders = new ArrayList();
        }
        try {
            this._recordContainer.setRecordHeaders(recordHeaders);
            if (recordHeaders != null) {
                // Sorted by the natural order of RecordHeaderSO.
                Collections.sort(recordHeaders);
            }
            monitor.setValue(60);
            // Cached field values may be stale after a sync, so they are dropped and reloaded when
            // next needed.
            recordValuesCache.clear();
            monitor.setValue(70);
            monitor.setTaskName(FwResources_Common.getString("client.common.progress.refreshing_workspace")); //$NON-NLS-1$
            if (recordList != null) {
                recordList.setRecordHeaders(recordHeaders);
            }
            monitor.setValue(80);
            updateRecordSelectionList();
            monitor.worked(30);
        } catch (Exception ex) {
            // Errors while refreshing are only logged, so the sync completion continues.
            Logger.error(ex);
        }
    }
    
    /**
     * Validates and saves the workspace data before a synchronization.
     */
    @Override
    public boolean canSync(int syncType) {      
        boolean allowed = true;
        
        // A download-only sync sends no local data, so the form is neither validated nor saved.
        if (syncType == AutoSyncThread.SYNC_DIRECTION_DOWNLOAD) {
        	//do not check for changes and save them
        	return allowed;
        }
        
        //validate workspace and commit changes
        WorkspaceControllerCommon wc = MainContainer.getInstance().getWorkspaceController();
        // Without a workspace controller there is nothing to commit, and the sync is allowed.
        if (wc != null) {
            // The form must pass verification and be copied into the record before the record is
            // saved. If either step fails, the sync is refused and the edits stay in the form.
            if (wc.verifyFormData(false) && wc.updateFormData()) {
            	saveCurrentRecord();
            } else {
                allowed = false;
            }
        }
        
        return allowed;
    }

    /**
     * Called when a synchronization is starting.
     */    
    @Override
    public boolean syncStarting(int syncType) {
        // Never vetoes a sync; subclasses only get to prepare through _syncStarting.
        _syncStarting();
        return true;
    }    

    @Override
    public void initializeCommands() {
    }

    /**
     * Called before synchronization starts.
     */
    protected abstract void _syncStarting();

    
    /**
     * Called after synchronization has completed.
     */
    protected abstract void _syncCompleted();
    
    
    /**
     * Returns the syncronization lock.
     */
    public LockObject getSyncLockObject() {
        return syncLock;
    }
        
    /***********************************************************************
     * END - Synchronisation
     **********************************************************************/
    
    /**
     * Builds Workspace UI elements.
     */
    public abstract void buildElements();
    
    /**
     * Returns a subclass of a Toolbar.
     */
    public abstract Toolbar_Logic newToolbar(Object parent, Object toolbarProperties);
    
    /**
     * Returns a subclass of a Toolbar.
     */
    public abstract Toolbar_Logic newToolbar(Object parent, int id);
    
    /**
     * Returns a subclass of a StatusBar.
     */
    public abstract StatusBar_Logic newStatusbar();

    /**
     * Returns a subclass of MenuBar.
     */
    public abstract MenuBar_Logic newMenubar();
   
    /**
     * Performs a commit.
     */
    public abstract void performCommit();

    /**
     * Sets up the menu listeners of the layout, search and event controllers.
     */
    @Override
    public void setupMenuListeners() {
        // The three controllers must have been injected through their setters before this runs.
        layoutController.setupMenuListeners();
        searchController.setupMenuListeners();
        eventController.setupMenuListeners();
    }
    
    /**
     * Closes the current record. Calls the onRecordClose events.
     * On error returns false if unable to close.
     */
    public boolean closeRecord()  {
        // With no record open there is nothing to close, and the call succeeds.
        if (_currentRecord != null) {
            // A veto from the before events leaves the record open and unsaved; callers then stop
            // their switch.
            if (!onRecordCloseBefore()) {
                return false;
            }
    
            // The after events run before the save, so values their handlers change are saved too.
            onRecordCloseAfter();
    
            saveCurrentRecord();
        }
        return true;
    }
    
    /**
     * Returns the first list item ID held by the parent list field on the record's one-to-one
     * data, or -1 when the field has no parent list. Example: field 7 has parent field 5 holding
     * [42], so the result is 42. The field's build properties must be a ListAttribute, and the
     * parent value must not be empty.
     */
    public int getOneToOneParentListValueId(int fieldId, long recordId) {
        //get the FieldSO for the field id
        FieldSO so = (FieldSO) _currentApp.findNode(fieldId, NodeType.TYPE_FIELD);
        //get the parent ListField (if any)
        int parentListFieldId = ((ListAttribute) so.getBuildProperties())
                .getParentId();
        int id = -1;
        if (parentListFieldId != -1) {
            // Reads the record through the application wrapper rather than _currentRecord, so any
            // record of the current application can be asked.
            Vector v = (Vector) _currAppWrapper.getRecord(recordId, false)
                    .getFieldDataObject(parentListFieldId, false).getNativeValue();
            id = ((Integer) v.elementAt(0)).intValue();
        }
        return id;
    }   
    
    /**
     * Returns the list item Id for the parent list field that is associated
     * with the list field being changed, having the field ID as parameter.
     * 
     * @param fieldId field ID
     * @param instanceId instance ID
     * @return  the value of the parent
     */
    public int getParentListValueId(int fieldId, int instanceId) {
        //get the FieldSO for the field id
        FieldSO so = (FieldSO) _currentApp.findNode(fieldId, NodeType.TYPE_FIELD);
        //get the parent ListField (if any)
        int parentListFieldId = ((ListAttribute) so.getBuildProperties())
                .getParentId();
        //getting the ManyToOneSO
        ManyToOneSO parentSO = _currentRecord.instanceTree_getParentManyToOneSO(instanceId);
        // The parent instance's ID locates the parent field's value on the current record; the
        // first list item ID of that value is returned.
        long parentInstanceId = parentSO.getID();       

        return ((Integer) ((Vector) _currentRecord.getFieldValue(
                    parentListFieldId, parentInstanceId)).elementAt(0)).intValue();
    }
    
    /**
     * Returns the child ListFields for a parent ListField.
     */
    private Vector getChildListFields(ApplicationSO appSO, FieldSO so) {
        // Resolves the definitions through the framework's wrapper for appSO, which need not be
        // the current application; the child list fields come from the field definition.
        ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic)
            ((Framework_Common)Framework.getInstance()).getApplication(appSO);
        
        FieldDefinition fieldDef = (FieldDefinition) appWrapper.getFieldDefinition(so.getId());
        return fieldDef.getChildFields();
    }
    
    /**
     * Clears a ListField that is a child of another ListField.
     * Only if the parents are different with the ListField that is being set to null.
     */
    private void clearListField(ApplicationSO appSO, RecordSO recordSO,
            ManyToOneSO level2SO, FieldSO fieldSO, Vector newValues) {       
        // Only the current record's open panels need a UI notification at the end.
        boolean isCurrent = (_currentRecord != null &&
                _currentRecord.getID() == recordSO.getID());
        
        // Nothing is stored for the field in this instance, so there is nothing to filter.
        OneToOneSO oneSO = level2SO.findOneToOneSO(fieldSO.getId());
        if (oneSO != null) {
            //start backend cleanup
            StringBuffer newDataValue = new StringBuffer();
            //native value must contain Integers
            Vector nativeValue = new Vector();                   
            boolean needSeparator = false;
            String valueSeparator = ","; //$NON-NLS-1$
            // Keeps only items whose parent item is among newValues. Example: stored "3,8", where
            // item 3 has parent 1 and item 8 has parent 2, with newValues [1], becomes "3" and
            // native value [3]. A null data value yields the token "null", which is skipped.
            StringTokenizer st = new StringTokenizer(String.valueOf(oneSO.getDataValue()), valueSeparator);               
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token != null && !token.equalsIgnoreCase("null")) { //$NON-NLS-1$
                    try {
                        int itemId = Integer.parseInt(token);
                       ListItemSO itemSO =  MainContainer
                               .getInstance().getApplicationController().getListItem(itemId);
                        // A null newValues keeps nothing, which clears the field.
                        if (newValues != null &&
                                newValues.contains(Integer.valueOf(itemSO.getParentId())))  {
                            if (needSeparator) {
                                newDataValue.append(valueSeparator);
                            } else {
                                needSeparator = true;
                            }
                            newDataValue.append(itemId);
                            nativeValue.add(Integer.valueOf(itemId));
                        }
                    } catch (Exception ex) {
                        // Tokens that are not numbers or that name unknown items are logged and
                        // left out of the result.
                        Logger.error(ex);
                    }
                }
            }
            oneSO.setDataValue(newDataValue.toString());
            // Value and header are marked dirty and changed, so the next save writes them.
            oneSO.setDirty(true);
            level2SO.setDirty(true);
            level2SO.setChangeStateChanged();
            try {
                // The open instance, when one exists, gets the same filtered value so panels
                // showing it stay consistent.
                ManyToOneInstance instance = recordSO.findManyToOneScreenInstance(level2SO);
                if (instance != null) {
                    IFieldDataObject fieldDO = instance.getFieldDataObject(fieldSO.getId());
                    if (fieldDO != null) {
                        fieldDO.setNativeValue(nativeValue);
                    }
                    recordSO.updateManyInstance(instance);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            //end backend cleanup
            
            listFieldValueChanged(appSO, recordSO, fieldSO, level2SO.getID(),
                     nativeValue, ""); //$NON-NLS-1$
            // The change has just been run through listFieldValueChanged, so this field's own
            // child lists are filtered against the kept values. Only the current record's panels
            // are then told, with a null native value and an empty string.
            if (isCurrent) {
                //notify controllers that field value has changed
                notifyControllers(fieldSO, null, "", level2SO.getID(), level2SO.getParentInstanceID(), this); //$NON-NLS-1$
            }
        }
    }
    
    /**
     * Cleans the list field that does not have the same parent with the new value
     * that was set on the real parent, descending recursively through the
     * child instances.
     */
    private void clearChildListFields(ApplicationSO appSO, RecordSO recordSO,
           ManyToOneSO manySO, FieldSO fieldSO, Vector newValues) {
        // Acts only when the field lives on a different screen than manySO. getDescendant finds
        // the header for the field's screen under manySO, and each instance there is filtered and
        // then searched in turn, so the whole subtree is covered.
        if (manySO != null && manySO.getScreenID() != fieldSO.getScreenId()) {
            ManyToOneSO childrenScreenHeaderContainer = recordSO.getDescendant(manySO.getID(), manySO.getScreenID(), fieldSO.getScreenId());
            if (childrenScreenHeaderContainer != null) {
                for (Iterator manySOs = childrenScreenHeaderContainer.getManyToOneSOs().iterator(); manySOs.hasNext();){
                    ManyToOneSO manyToOneSO = (ManyToOneSO) manySOs.next();
                    // The starting instance itself is skipped.
                    if (manySO.getID() != manyToOneSO.getID()) {
                        clearListField(appSO, recordSO, manyToOneSO, fieldSO, newValues);     
                        clearChildListFields(appSO, recordSO, manyToOneSO, fieldSO, newValues);   
                    }
                }
            }
        }
    }
    
    /**
     * Propagates the changes that occur on parent list with the children linked.
     */
    public boolean listFieldValueChanged(FieldSO fieldSO, long instanceId, Vector nativeValue, String stringValue) {
        // Parent lists are filled first, so the child propagation below works against a consistent
        // hierarchy.
        try {
            checkParentListFieldValue(fieldSO, instanceId, nativeValue);
            return listFieldValueChanged(_currentApp, _currentRecord, fieldSO, instanceId, nativeValue, stringValue); 
        }
        finally {            
            // In finally so the record list row changes even if propagation throws. Only
            // one-to-one values (instance 0) appear in the list, and _currentRecord must not be
            // null.
            if (recordList != null && instanceId == 0) {
                recordList.recordValueChanged(_currentRecord.getID(), fieldSO, nativeValue, stringValue);
            }
        }
        
    }
    
    /**
     * Returns the proper value for the current list field.
     * @param recordID
     *         the Record ID
     * @param fieldID
     *         the Field ID
     * @param oldValue
     *         the old value (only one value)
     * @return
     *         the proper value
     */
    private Vector getListItemValue(long recordID, int fieldID, Vector oldValue) {
        // In a mass update, the chosen item may sit under a parent item that differs from the
        // target record's. The item with the same name in the same list under the record's parent
        // is used instead. Example: [20] is "Red" under parent 1, the record's parent field holds
        // 2, and item 31 "Red" has parent 2, so [31] is returned. Without such an item the value
        // is kept.
        Vector newValue = null;
        // Null or empty values are returned as they are; only the first element is considered.
        if (oldValue != null && oldValue.size() != 0) {
            newValue = oldValue;
            //check if there is a parent list field and retrieve the actual value
            int parentListValueID = getOneToOneParentListValueId(fieldID, recordID);
            if (parentListValueID != -1) {
                int listItemID = ((Integer) oldValue.elementAt(0)).intValue();
                ListItemSO listItemSO = getListItem(listItemID);
                if (listItemSO != null && listItemSO.getParentId() != parentListValueID) {
                    Collection listItemSOs = getListItems(listItemSO.getListId(), listItemSO.getName());
                    if (listItemSOs != null) {
                        for (Iterator listItemIterator = listItemSOs.iterator(); listItemIterator.hasNext();) {
                            ListItemSO listItemSO1 = (ListItemSO) listItemIterator.next();
                            int parentItemID = listItemSO1.getParentId();
                            if (parentItemID == parentListValueID) {
                                newValue = new Vector();
                                newValue.add(Integer.valueOf(listItemSO1.getId()));
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        return newValue;
    }
    
    /**
     * Propagates a new list value upwards to the parent list fields.
     */
    private void checkParentListFieldValue(FieldSO fieldSO, long instanceId, Vector newValue) {
        // Nothing is selected, so no parent needs filling.
        if (newValue == null || newValue.size() == 0) {
            return;//nothing to do
        }
        int parentFieldID = -1;
        ListAttribute props = null;
        Object oProps = fieldSO.getBuildProperties();
        // Only list fields have a parent list. Any other field leaves parentFieldID at -1, and the
        // loop never runs.
        if (oProps instanceof ListAttribute) {
            props = (ListAttribute) oProps;
            parentFieldID = props.getParentId();
        }
        Vector nextValue = newValue;
        FieldSO childFieldSO = fieldSO;
        long childInstanceID = instanceId;
        // Walks up one level per pass, writing the first selected item's parent item into the
        // parent list field. Example: city holds [55] and item 55's parent is 9, so region gets
        // [9]; then region's parent field is handled the same way.
        while ((parentFieldID != -1) && (nextValue != null) && (nextValue.size() > 0)) {
            int listItemID = ((Integer) nextValue.elementAt(0)).intValue();
            ListItemSO listItemSO = getListItem(listItemID);
            // An unknown item stops the walk and logs an error.
            if (listItemSO == null) {
                Logger.error("checkParentListFieldValue: unable to find list item with ID " + listItemID); //$NON-NLS-1$
                return;
            }
            
            //get the parent item
            TreeNodeSO parentItem = getListItem(listItemSO.getParentId());
            // A top-level item has no parent item, so the chain ends here.
            if (parentItem == null || !(parentItem instanceof ListItemSO)) {
                //stop if this list item has no parent
                return;
            }
            Integer parentItemID = Integer.valueOf(((ListItemSO) parentItem).getId());
            nextValue = new Vector();
            nextValue.addElement(parentItemID);
            FieldSO parentFieldSO = (FieldSO) _currentApp.findNode(parentFieldID, NodeType.TYPE_FIELD);
            // The walk stops when the parent field is not in the application.
            if (parentFieldSO == null || parentItemID.intValue() == -1) {
                return;
            }
            //find the instance
            ScreenSO parentFieldScreenSO = parentFieldSO.getParentScreen();
            long parentInstanceID = 0;
            // Chooses the instance that receives the parent value. It is the one-to-one instance
            // when the child is at instance 0 or the parent screen is one-to-one. On the same many
            // screen it is the child's own instance; otherwise the ancestor instance on the
            // parent's screen is looked up.
            if (childInstanceID != 0 && parentFieldScreenSO.getTypeId() != ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
            	if (parentFieldSO.getParentScreen().equals(childFieldSO.getParentScreen())) {
            		parentInstanceID = childInstanceID;
            	} else {
                    parentInstanceID = _currentRecord.findParentInstanceID(childInstanceID, parentFieldScreenSO.getId());
            	}
            }
            OneToOneInstance instance;
            long parentParentInstanceID = 0;
            // Passing true creates the one-to-one instance when it does not exist yet.
            if (parentInstanceID == 0) {
                //set the value for the one to one instance
                instance = _currentRecord.getOneScreenInstance(
                    parentFieldScreenSO, true);
            } else {
                // The grandparent instance ID is needed to address the parent's many instance.
                ManyToOneSO parentparentSO = _currentRecord.findLevel1SO(parentInstanceID);
                if (parentparentSO != null) {
                    parentParentInstanceID = parentparentSO.getParentInstanceID();
                }
                instance = _currentRecord.getManyScreenInstance(parentFieldScreenSO,
                    parentInstanceID, parentParentInstanceID);
            }
            IFieldDataObject fieldDataObj = instance.getFieldDataObject(parentFieldSO.getId());
            boolean changed = false;
            String stringValue = ""; //$NON-NLS-1$
            // With no data object yet, the value is set through the instance.
            if (fieldDataObj == null) {
                instance.setFieldValue(parentFieldSO, nextValue, stringValue);
                changed = true;
            }
            else {
                //avoid duplicates
                Vector values = (Vector) fieldDataObj.getNativeValue();
                // Existing values are replaced only when they lack the parent item. A parent
                // already in a multiple selection is left alone, and no duplicate appears.
                if (values == null || values.size() == 0 ||
                    (!values.contains(parentItemID))) {
                    fieldDataObj.setNativeValue(nextValue);
                    stringValue = fieldDataObj.getStringValue();
                    changed = true;
                }
            }
            // Only a real change is written back to the record and announced to the panels.
            if (changed) {
                //update the instance
                if (instance instanceof ManyToOneInstance) {
                    _currentRecord.updateManyInstance((ManyToOneInstance) instance);
                } else {
                    _currentRecord.updateOneToOneInstance(instance);
                }
                //notify controllers to change value
                notifyControllers(parentFieldSO, nextValue, stringValue,
                    parentInstanceID, parentParentInstanceID, this);
            }
            
            //advance to the next parent field
            oProps = parentFieldSO.getBuildProperties();
            // The parent's own parent list field becomes the next target. The parent field and its
            // instance then act as the child for the next pass.
            if (oProps instanceof ListAttribute) {
                props = (ListAttribute) oProps;
                parentFieldID = props.getParentId();
            }
            childFieldSO = parentFieldSO;
            childInstanceID = parentInstanceID;
        }
    }
    
    /**
     * After a list field has changed, the child list must be checked and updated
     * properly.
     */
    public boolean listFieldValueChanged(ApplicationSO applicationSO,
            RecordSO recordSO, FieldSO fieldSO, long instanceId, Vector newValues, String stringValue) {
        // Used below to decide whether the cache and record list need an explicit refresh.
        boolean isCurrent = (_currentRecord != null &&
                _currentRecord.getID() == recordSO.getID());
        
        //propagate changes to the child ListFields of the one on which
        //the user selected
        Vector childListFields = getChildListFields(applicationSO, fieldSO);
        // The child list fields of fieldSO come from its field definition.
        for (int x = 0; x < childListFields.size(); x++) {
            FieldDefinition fieldDef = (FieldDefinition) childListFields.elementAt(x);
            FieldSO childFieldSO = fieldDef.getFieldSO();
            // Child lists on one-to-one screens are filtered directly, and changeListFieldValue
            // recurses into their own children.
            if (fieldDef.getScreenDefinition().getType() == IScreenDefinition.ONE_TO_ONE) {
                changeListFieldValue(recordSO, applicationSO, childFieldSO, newValues);
            } else {
	            // A change at instance 0 affects every many instance, so all of them and their
	            // descendants are filtered.
	            if (instanceId == 0) {
	                //call the clearListField method for all the
	                //instances on the screen of the list field
	                List manyToOneSOs = recordSO.getManyToOneSOs();
	                for (int i = 0; i < manyToOneSOs.size(); i++) {
	                    ManyToOneSO so = (ManyToOneSO) manyToOneSOs.get(i);
	                    clearListField(applicationSO, recordSO, so,
	                            childFieldSO, newValues);
	                    clearChildListFields(applicationSO, recordSO, so,
	                            childFieldSO, newValues);
	                }
	            } else {
                    // A change inside an instance filters only that instance and the instances
                    // below it.
                    ManyToOneSO manySO = recordSO.instanceTree_getManyToOneSO(instanceId);
	                //call the clearListField method for the
	                //current instance
	                if (manySO != null) {
	                    clearListField(applicationSO, recordSO, manySO,
	                            childFieldSO, newValues);
	                    
	                    //cleanup the the list fields that are children
	                    //of the one being set
	                    clearChildListFields(applicationSO, recordSO, manySO,
	                            childFieldSO, newValues);
	                }
	            }
            }
        }
        
        //update the record value cache
        if (!isCurrent && applicationSO.equals(_currentApp)) {
	        // Applies only to records of the current application other than the current one, since
	        // no panels report their change. Their cached values and list row are refreshed here.
	        boolean updated = recordValuesCache.updateCachedFieldValues(recordSO, true);
	        if (updated && recordList != null) {
	        	recordList.updateRecordValues(recordSO);
	        } 
        }
        
        // Always returns true.
        return true;
    }
    
    private void changeListFieldValue(RecordSO recordSO, ApplicationSO applicationSO, 
    		FieldSO fieldSO, Vector newValues) {    	
    	// A null record or field leaves everything untouched.
    	if (recordSO == null || fieldSO == null) {
    		return;
    	}
    	
    	boolean isCurrent = (_currentRecord != null &&
                _currentRecord.getID() == recordSO.getID());
    	
    	// Reads the stored one-to-one value at instance 0.
    	OneToOneSO so = recordSO.findOneToOneSO(fieldSO.getId(), 0);
    	Vector nativeValue = new Vector();
    	String stringValue = ""; //$NON-NLS-1$
    	if (so != null) {
	    	StringBuffer newDataValue = new StringBuffer();
	    	boolean needSeparator = false;
	    	// Same filter as clearListField, except that the stored value is split on commas and
	    	// the kept IDs are joined with the field's configured separator.
	    	StringTokenizer st = new StringTokenizer(String.valueOf(so.getDataValue()), ","); //$NON-NLS-1$
	    	String valueSeparator = ((ListAttribute)fieldSO.getBuildProperties()).getSeparator();
	    	while (st.hasMoreTokens()) {
	            String token = st.nextToken();
	            if (token != null && !token.equalsIgnoreCase("null")) { //$NON-NLS-1$
	                try {
	                    int itemId = Integer.parseInt(token);
	                   ListItemSO itemSO =  MainContainer
	                           .getInstance().getApplicationController().getListItem(itemId);
	                    if (newValues != null && 
	                            newValues.contains(Integer.valueOf(itemSO.getParentId())))  {
	                        if (needSeparator) {
	                            newDataValue.append(valueSeparator);
	                        } else {
	                            needSeparator = true;
	                        }
	                        newDataValue.append(itemId);
	                        nativeValue.add(Integer.valueOf(itemId));
	                    }
	                } catch (Exception ex) {
	                    Logger.error(ex);
	                }
	            }
        	}
	    	so.setDataValue(newDataValue.toString());
	    	so.setDirty(true);
    	}
         //end backend cleanup
         
         //code to clear the List field from GUI
         try {
        	 // The open instance gets the filtered value and its string form. Any exception here
        	 // is ignored, so the notification and recursion below still run.
        	 OneToOneInstance instance = 
        		 recordSO.getOneScreenInstance((ScreenSO)fieldSO.getParent(), true);
        	 IFieldDataObject fieldDO = instance.getFieldDataObject(fieldSO.getId());
        	 fieldDO.setNativeValue(nativeValue);
        	 stringValue = fieldDO.getStringValue();
             recordSO.updateOneToOneInstance(instance);

         } catch(Exception e) {}
         // Panels are told only for the current record.
         if (isCurrent) {
        	 notifyControllers(fieldSO, nativeValue, stringValue, 0, 0, this);
         }
         // Recurses so this field's own child lists are filtered against the values kept here.
         listFieldValueChanged(applicationSO, recordSO, fieldSO, 0, nativeValue, stringValue);
    }
    
    /**
     * Calls the Application's onRecordClose_before event.
     */
    public boolean onRecordCloseBefore() {        
        // Stays false when the form data fails verification or either event vetoes.
        boolean result = false;
        // The workspace close-before event runs first; the record close-before event is raised
        // only if it allows closing.
        if (_currAppWrapper != null && _currentRecord != null) {
            WorkspaceControllerCommon wc = MainContainer.getInstance().getWorkspaceController();
            // Invalid form data keeps the record open, and the workspace is pointed back at it so
            // the user can correct it.
            if (!wc.verifyFormData(true)) {
                wc.setCurrentRecord(_currentRecord);
            } else if (onWorkspaceCloseBefore() &&
                _currAppWrapper.onRecordEvent("ON_RECORD_CLOSE_BEFORE", true)) { //$NON-NLS-1$
                result = true;
            }
        } else {
            // Without an application wrapper or a record there is nothing to ask, so closing is
            // allowed.
            result = true;
        }
        return result;
     }

    /**
     * Calls the Application's onRecordOpen_before event.
     */    
    public boolean onRecordOpenBefore() {
        // A false result from the event stops the record from opening. Without a wrapper or
        // record, opening is allowed.
        return (_currAppWrapper != null && _currentRecord != null)?
            _currAppWrapper.onRecordEvent(
                         "ON_RECORD_OPEN_BEFORE", true) : true; //$NON-NLS-1$
    }

    /**
     * Calls the Application's onRecordOpen_after event.
     */    
    public boolean onRecordOpenAfter() {
        if(_currAppWrapper != null && _currentRecord != null) {
            _currAppWrapper.onRecordEvent(
                    "ON_RECORD_OPEN_AFTER", false); //$NON-NLS-1$
        }
        return true;
    }
    
    /**
     * Calls the Application's onRecordDisplay event.
     */
    public boolean onRecordDisplay() {
        if(_currAppWrapper != null && _currentRecord != null) {
            // The display event's result becomes the editable flag the workspace reads.
            isWorkspaceEditable = _currAppWrapper.onRecordEvent(
                "ON_RECORD_DISPLAY", false); //$NON-NLS-1$
            return isWorkspaceEditable;
        } else {
            return true;
        }
    }

    /**
     * Calls the Application's onRecordClose_after event.
     */
    public boolean onRecordCloseAfter() {        
        boolean res = true;
        if(_currAppWrapper != null && _currentRecord != null) {
            // The workspace close-after event precedes the record close-after event; the result is
            // that of the record event.
            onWorkspaceCloseAfter();
            res = _currAppWrapper.onRecordEvent(
                        "ON_RECORD_CLOSE_AFTER", false); //$NON-NLS-1$
        }
        return res;
    }

    /**
     * This and the following list lookups delegate to listCache, so they see whatever
     * resetListCache has kept or cleared.
     */
    public ListItemSO getListItem(int id) {
        return listCache.getListItem(id);
    }
    public Collection getListItems(int listID, String value) {
        return listCache.getListItems(listID, value);
    }

    public Collection getListItems(int listID, String value, String description) {
        return listCache.getListItems(listID, value, description);
    }

    public ListSO getList(int id) {
        return listCache.getListSO(id);
    }
    
    public Collection getListChildren(int listId) {
        return listCache.getListChildren(listId);
    }

    public Collection getListItemsByLevel(int listId, int level) {
        return listCache.getListItemsByLevel(listId, level);
    }
    public Collection getListItemChildren(int listId, int listItemId) {
        return listCache.getListItemChildren(listId, listItemId);
    }

    public void loadListItemsHasChildByLevel(int listId, List listItems, int nextLevel){
        listCache.loadListItemsHasChildByLevel(listId, listItems, nextLevel);
    }
   
    /**
     * Updates the form data and saves the current record, if any.
     */
    public void saveCurrentRecord() {
        // Does nothing without a current record.
        if (_currentRecord != null) {
            StatsUtil.setStartTime("AppControllerCommon.saveCurrentRecord"); //$NON-NLS-1$
            // Form values are copied into the record first, or edits still in the panels would be
            // lost. saveRecord queues the record while a sync owns the lock.
            MainContainer.getInstance().getWorkspaceController().updateFormData();
            saveRecord(_currentRecord, true);
            StatsUtil.printElapsedTime("AppControllerCommon.saveCurrentRecord"); //$NON-NLS-1$
        }
    }

    public void loadApps() {
    	// A one-element holder for the callback. The list data provider is created when the load
    	// reports success.
    	final AsyncCallback[] callback = new AsyncCallback[1];
    	callback[0] = new AsyncCallback() {
    		public void onResult(Object result) {
    	    	Boolean res = (Boolean)result;
    	    	if (res.booleanValue()) {
    	    		listDataProvider = new ListDataProvider(getListCache());
    	    	}
    		}
		};

    	loadApplications(callback[0]);
    }

    public void loadApplications(final AsyncCallback callback) {
        // load the applications with a progress monitor
        IRunnableWithProgress runnable = new IRunnableWithProgress() {
            // Runs the progress variant through the component controller and passes its boolean
            // result to the callback.
            public void run(IProgressMonitor monitor) {
                if (loadApplications(monitor)) {
                    callback.onResult(Boolean.TRUE);
                } else {
                	callback.onResult(Boolean.FALSE);
                }
            }
        };
        MainContainer.getInstance().getComponentController().executeHandleEx(
                runnable, false, false);
    }

    /**
     * Loads the apps from the server.
     */
    public boolean loadApplications(IProgressMonitor monitor) {
        // Only the user's first group is used. Its applications are loaded into a new
        // GroupContainer, then a deployed application is opened.
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.load_apps.load_group")); //$NON-NLS-1$
        
        // get the list of applications from the user's default app group
        int groupID = ((Integer)UserData.getUser().getUserGroupIDs().get(0)).intValue();
        
        
        // Replacing the container also drops the deployed-application list cached in the previous
        // one.
        this._groupContainer = new GroupContainer(
			UserData.getUser().getUserGroupName(groupID), groupID );
		
		// load the applications for the default group
		Command cmdLoadGroupApps = CommandManager.Instance().getCommand("LOAD_GROUP_APPLICATIONS_COMMAND"); //$NON-NLS-1$
		cmdLoadGroupApps.addProperty("GroupContainer", _groupContainer); //$NON-NLS-1$
		cmdLoadGroupApps.addProperty("LOAD_APPLICATIONS_STATES", new Boolean(false)); //$NON-NLS-1$
		// A failed group load is reported, and the method goes on with whatever the container
		// holds.
		try { cmdLoadGroupApps.execute(); }
		catch (Exception e) { ExceptionHandler.handle(e); }
        
        monitor.worked(20);
        
        List apps = getDeployedApps();

        
        // Parallel to apps: a null element means that application has not been tried yet.
        Vector tried = new Vector();

        int appIndex = 0;
        // get default app from user's preferences
        if (apps != null && apps.size() > 0) {
            tried.setSize(apps.size());
            // The first deployed application is the fallback when no stored choice matches.
            ApplicationSO currApp = (ApplicationSO)apps.get(0); // fall back to the first application
            
            String strId = Retriever.instance().getStorage()
                    .getProperty(LAST_SELECTED_APP);
            // A stored ID that matches no deployed application keeps the fallback; a non-numeric
            // value is reported and also keeps it.
            if (strId != null) {
                try {
                    int appId = Integer.parseInt(strId);
                    for (int i = 0; i < apps.size(); i++) {
                        ApplicationSO app = (ApplicationSO) apps.get(i);                    
                        if (app.getApplicationID() == appId) {
                            currApp = app;
                            appIndex = i;
                            break;
                        }
                    }  
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
            }
            
            monitor.worked(20);
            
            // set the default application, trying the others if it fails
            while (currApp != null) {
                // Tries applications until one opens. Example: apps A, B, C with B stored. B fails
                // and is marked, and the scan from index 0 finds A untried. A fails, so the scan
                // skips A and B and picks C. If C fails, no untried entry remains and the loop
                // ends.
                tried.setElementAt(new Boolean(true), appIndex);
                if (setCurrentApp(currApp, true, monitor) == true) {
                    return true;
                } else {
                    currApp = null;
                    appIndex = 0;
                    while (currApp == null && appIndex < apps.size()) {
                        Object obj = tried.elementAt(appIndex);
                        if (obj == null) {
                            currApp = (ApplicationSO) apps.get(appIndex);
                        } else {
                            appIndex++;
                        }
                    }
                }
            }
            
            monitor.worked(20);
            
        } else {        	
			// No deployed applications: the container is dropped and the controller state cleared.
			_groupContainer = null;
			clear();
        }

		Logger.finest("*** Load Applications Finished"); //$NON-NLS-1$
        // Reaching here means no application was opened; the result is still true whenever some
        // applications are deployed.
        return apps != null && !apps.isEmpty();
    }

    /**
     * Returns the deployed apps for the group container.
     */
    public List getDeployedApps() {
    	// Returns an empty list when no group is loaded.
    	List apps = new ArrayList();
    	
    	if (_groupContainer != null) {
			Vector allApps = _groupContainer.getApps();
    	
			// The deployed subset is computed once per container and then cached in it.
			if (_groupContainer.getDeployedApps() == null) {
				
				LoadGroupApplicationsCommand loadGroupCommand = (LoadGroupApplicationsCommand)
					CommandManager.Instance().getCommand("LOAD_GROUP_APPLICATIONS_COMMAND"); //$NON-NLS-1$

				Vector deployedApps = loadGroupCommand.getDeployedAppIDsByUser(UserData.getUser().getUserId());
				
				// Keeps the group's order and only applications whose IDs are in the user's
				// deployed list. A null ID list or app list gives an empty result, which is cached
				// as well.
				for( int i = 0; deployedApps != null && allApps != null && i < allApps.size(); i++ ) {
					if( deployedApps.contains( new Integer( ((ApplicationSO) allApps.elementAt(i)).getApplicationID() )
							))
						
					{
						apps.add(allApps.elementAt(i));
					}
				}
			
				_groupContainer.setDeployedApps(apps);
				
			} else {
				apps = _groupContainer.getDeployedApps();
			}
    	}
    	return apps;
    }

    /**
     * Loads an application from a server in the current application language.
     */
     public void loadApplication(ApplicationSO app) {
		Logger.finest("*** Getting Load Application Command..."); //$NON-NLS-1$
		Command cmdLoadApplication = CommandManager.Instance().getCommand("LOAD_APPLICATION_COMMAND"); //$NON-NLS-1$
		cmdLoadApplication.addProperty("ApplicationSO", app); //$NON-NLS-1$
		
        try {
			Logger.finest("*** Getting Current Application ID..."); //$NON-NLS-1$
			// The definitions are loaded in the language controller's current application
			// language.
			int id = MainContainer.getInstance().getLanguageController()
                    .getCurrentApplicationLanguageID();

			Logger.finest("*** Resetting Application..."); //$NON-NLS-1$
			// The app is reset before its language is set and the load runs. It is marked loaded
			// only if the load succeeded.
			app.reset();
            app.setCurrentLanguage(id);
                
            Logger.finest("*** Executing Application Load..."); //$NON-NLS-1$
			boolean loaded = cmdLoadApplication.execute();
            // set the application as loaded 
            Logger.finest("*** Execution of Application Load Finished"); //$NON-NLS-1$
			app.setLoaded(loaded);
        } catch (Exception e) {
        	// Exceptions are reported and not rethrown, so callers carry on with the application
        	// in whatever state it reached.
        	ExceptionHandler.handle(e);
        }
    }

    /**
     * Loads the record headers for the current application.
     */
    public void loadApplicationRecords() {
        // Cleared first, so an application without records leaves no header from the previous one.
        currentRecordHeader = null;
        
        int applicationID = getCurrentApp().getApplicationID();
        int userID = UserData.getUser().getUserId();
        Vector recordHeaders;
        try {
            recordHeaders = UtilCommandHelper.getInstance()
                .getRecordHeadersByApplicationAndUser(applicationID, userID);
        } catch (Exception ex) {
            // A failed query is reported and treated as no records.
            ExceptionHandler.handle(ex);
            recordHeaders = new Vector();
        }
        // Sorted before it is stored, so every reader sees ordered headers.
        Sort.sort(recordHeaders);
        
        this._recordContainer.setApplicationID(applicationID);
        this._recordContainer.setApplicationName(getCurrentApp().getApplicationName());
        this._recordContainer.setUserID(userID);
        // The user's first group, the same one loadApplications uses.
        this._recordContainer.setGroupID(
                ((Integer)UserData.getUser().getUserGroupIDs().get(0)).intValue()
                );
        this._recordContainer.setRecordHeaders(recordHeaders);
        
        if(recordHeaders != null && recordHeaders.size() > 0) {
            // Starts from the first header. A stored last record ID for this application, read
            // under LAST_SELECTED_RECORD followed by the application ID, overrides it.
            this.currentRecordHeader = (RecordHeaderSO)recordHeaders.elementAt(0);
            
            String strId = Retriever.instance().getStorage()
            		.getProperty(LAST_SELECTED_RECORD + applicationID);
            if (strId != null) {
                try {
                    long recordId = Long.parseLong(strId);
                    RecordHeaderSO record = null;
                    for (int i = 0; i < recordHeaders.size(); i++) {
                        record = (RecordHeaderSO) recordHeaders.elementAt(i);                    
                        if (record.getRecordID() == recordId) {
                            this.currentRecordHeader = record;
                            break;
                        }
                    }  
                } catch (Exception ex) {
                    // A malformed stored value is logged, and the first header stays chosen.
                    Logger.error(ex);
                }
            }
        } else {
            currentRecordHeader = null;
        }
    }

    /**
     * Check if the record should be added to the list based on the current record selection.
     * 
     * @returns true if the record should be visible, false otherwise.
     */
    protected boolean isRecordVisible(RecordHeaderSO record) {
        // SELECTED shows only selected headers and UNSELECTED only unselected ones; any other mode
        // shows every header.
        boolean visible = true;
        switch(getRecordSelectionMode()) {
            case IListPanel.SELECTION_MODE_SELECTED:
                visible = record.isSelected();
                break;
            case IListPanel.SELECTION_MODE_UNSELECTED:
                visible = !record.isSelected();
                break;
            default:
                break;
        }
        return visible;
    }

    /**
     * Loads a single record from a server.
     */
    public boolean loadRecord(RecordSO record, boolean lazyLoad) {
        StatsUtil.setStartTime("AppControllerCommon.loadRecord(RSO)");
        // Features are fetched only when the cache has none for this record; otherwise the cached
        // ones are attached and no second fetch happens.
        boolean needLoadFeatures = false;
        List features = recordValuesCache.getGPSFeatures(record.getID());
        if (features == null || features.size() == 0) {
            needLoadFeatures = true;
        }
        boolean recordLoaded = _loadRecord(record, needLoadFeatures, lazyLoad);
        if (recordLoaded) {
            if (needLoadFeatures) {
                // Freshly loaded features are cached, and the GPS controllers are told to redraw
                // this record's features.
                recordValuesCache.putGPSFeatures(record.getID(),
                    record.getGPSFeatures());
                _refreshRecordFeatures(record);
            } else {
                // Attaches the cached features to the newly loaded record object.
                for (int x = 0, size = features.size(); x < size; x++) {
                    GPSFeatureSO nextSO = (GPSFeatureSO) features.get(x);
                    record.addGPSFeatureSO(nextSO);
                }
            }
        }
        StatsUtil.printElapsedTime("AppControllerCommon.loadRecord(RSO)");
        // False when the load command failed or threw.
        return recordLoaded;
    }

    protected boolean _loadRecord(final RecordSO record,
                        boolean needLoadFeatures, boolean lazyLoad) {
        boolean loaded = false;
        try {
            // The command gets the record, the current application and whether to load GPS
            // features. With lazyLoad it also gets a RecordDataProvider for the current
            // application; otherwise that property is null.
            Command cmdLoadRecord = CommandManager.Instance()
                .getCommand("LOAD_RECORD_COMMAND"); //$NON-NLS-1$
            cmdLoadRecord.addProperty("RecordSO", record); //$NON-NLS-1$
            cmdLoadRecord.addProperty("ApplicationSO", _currentApp); //$NON-NLS-1$
            cmdLoadRecord.addProperty(
                "LoadGPSFeatures", new Boolean(needLoadFeatures)); //$NON-NLS-1$
            if (lazyLoad) {
                RecordDataProvider recordDataProvider = 
                new RecordDataProvider(_currentApp);
                cmdLoadRecord.addProperty("RecordDataProvider", recordDataProvider);
            } else {
                cmdLoadRecord.addProperty("RecordDataProvider", null);
            }
            loaded = cmdLoadRecord.execute();
        } catch (Exception e) {
            // Exceptions are reported, and the method returns false.
            ExceptionHandler.handle(e);
        }
        return loaded;
    }

    /**
     * Returns all record headers of the current application.
     */
    @Override
    public List getRecordHeaders() {
    	
    	// Headers are loaded on first use, or after clear() emptied the container.
    	if (this._recordContainer.getRecordHeaders() == null) {
            loadApplicationRecords();
        }
    	
        return this._recordContainer.getRecordHeaders();
    }
    
    /**
     * Returns the record headers visible in the record list.
     */
    @Override
    public List getVisibleRecordHeaders(boolean sorted) {
        
        if (this._recordContainer.getRecordHeaders() == null) 
            loadApplicationRecords();

        // Requires a record list; filtering by selection mode and sorting are done there.
        return this.recordList.getVisibleRecordHeaders(sorted);
    }
    
    /**
     * Returns the container for the users default login group.
     */
    public GroupContainer getGroupContainer() {
		return _groupContainer;
    }

    public List getApplications() {
        // The first call loads the group and opens an application; later calls reuse the cached
        // deployed list.
        if (_groupContainer == null) {
            loadApps();
        }
        
        List apps = getDeployedApps();    

		// Sorted in place by application name before it is returned.
		sortAppsByName(apps);   
		return apps;
    }

    /**
     * Returns the current application.
     */
    @Override
    public ApplicationSO getCurrentApp() {
        return _currentApp;
    }

    /**
     * Returns the ID of the current application, 0 if none.
     */
    public int getCurrentAppID() {
        return (_currentApp == null) ? 0 : _currentApp.getApplicationID();
    }

    /**
     * Sets the current application without progress reporting.
     */
    public void setCurrentApp(ApplicationSO currentApp, boolean initLanguages ) {
        // Uses a NullProgressMonitor, so no progress is shown.
        setCurrentApp( currentApp, initLanguages, new NullProgressMonitor() );
    }

    /**
     * Closes the current application and clears it.
     */
    public boolean closeApplication() {
       return closeApplication(true);
    }

    public boolean closeApplication(boolean clear) {
        boolean closed = false;

        // While a sync owns the lock, the user is warned and the application stays open.
        if(!syncLock.tryLock(this)) {
            Framework.getInstance().showInfoDialog(
            		FwResources_Common.getString(
                    "client.common.error.close_app.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
            return closed;
        }
        
        try {
        	// State is saved before the close events, so it is kept even when an event later
        	// vetoes.
        	saveState();
       
        	// An active mass update is ended without reopening the record; if that fails, the
        	// close is abandoned.
        	if (isMassUpdate() && !endMassUpdate(false)) {
        		return closed;
        	}	
        	// Record, layout and application close in that order. Each before event may veto, and
        	// a veto leaves the application open and returns false.
        	if (!closeRecord()) {
        		return closed;
        	}                       
        	if (!onLayoutCloseBefore()) {
        		return closed;
        	}
        	onLayoutCloseAfter();
        
        	if (!onApplicationCloseBefore()) {
        		return closed;
        	}
        	onApplicationCloseAfter();

        	// With clear, the workspace, caches and current application are released as well.
        	if(clear) {
        		clear();
        	}

    		return true;
    		
        } finally {
            // Released on every path, including the early returns.
            syncLock.releaseLock(this);
        }
    }
    
    /**
     * Tears down in order: the workspace, the framework's application objects, the value cache,
     * the application's loaded data, and then the references themselves.
     */
    public void clear() {
    	disposeWorkspace();

		((Framework_Common )Framework.getInstance()).cleanupApplications();
	
    	recordValuesCache.clear();
        if (_currentApp != null) {
        	_currentApp.reset();
        }
        
        recordList = null;        
        _currentApp = null;        
    	_currentRecord = null;
    	
    	fieldSOLangMap.clear();
    	
    	this._recordContainer.clear();
    	
    	// Makes getMandatoryFields recompute for the next application.
    	mandatoryFields = null;
    }
    
    /**
     * Reopens the application and calls the appropriate events
     * @return
     */
    public boolean reopenApplication() {
		// Raises the application open events again and reopens the current record without
		// reloading anything. The before event's result is ignored, and true is always returned.
		if (_currentApp != null) {
			onApplicationOpenBefore();
			if (_currentRecord != null) {
				openCurrentRecord();
			}
			
			onApplicationOpenAfter();
		} 
		
		return true;
    }
    
    /**
     * Closes the current layout. Calls the onLayoutClose events.
     * 
     * @return boolean true if layout has been closed
     *         false if the operation has failed (typically in an event)
     */
    public boolean closeWorkspace() {
    	// Closes the record and layout like closeApplication, but without the sync lock and
    	// without leaving the application.
    	boolean closed = false;
    	
        saveState();
        
        if(isMassUpdate() && !endMassUpdate(false)) {
            return closed;
        }
        
        // The record's workspace close events run and the record is saved before the layout is
        // asked.
        if (_currentRecord != null) {
        	if (!onWorkspaceCloseBefore()) {
        		return closed;
        	} 
        	
        	onWorkspaceCloseAfter();
        	
        	saveCurrentRecord();
        }
        
        // A veto from the layout's before event leaves the workspace in place, although the record
        // has already been saved.
        if (onLayoutCloseBefore()) {

    		onLayoutCloseAfter();

    		clearWorkspace();
    		
    		closed = true;
    	}
        
        return closed;
    }  
    
    /**
     * Clears the current workspace.
     */
    public void clearWorkspace() {
    	MainContainer.getInstance().getWorkspaceController().closeWorkspace();
    }

    protected void clearCache() {
        recordValuesCache.clear();
    }

    /**
     * Disposes the workspace.
     */
    public void disposeWorkspace() {
    	WorkspaceControllerCommon wController = MainContainer.getInstance().getWorkspaceController();
    	// Does nothing until a workspace controller exists.
    	if (wController != null) {
    		wController.disposeWorkspace();
    	}
    }
    
    /**
     * Calls the Application's onApplicationClose_before event.
     */
    public boolean onApplicationCloseBefore() {
        // Each application event helper below allows the action when no wrapper exists.
        return (_currAppWrapper != null) ? _currAppWrapper.onApplicationEvent(
                "ON_APPLICATION_CLOSE_BEFORE", true) : true; //$NON-NLS-1$
    }
        
    /**
     * Calls the Application's onApplicationOpen_before event.
     */
    public boolean onApplicationOpenBefore() {
        return (_currAppWrapper != null) ? _currAppWrapper.onApplicationEvent(
                "ON_APPLICATION_OPEN_BEFORE", true) : true; //$NON-NLS-1$
    }

    /**
     * Calls the Application's onApplicationOpen_after event.
     */
    public boolean onApplicationOpenAfter() {
        return (_currAppWrapper != null) ? 
                _currAppWrapper.onApplicationEvent(
                "ON_APPLICATION_OPEN_AFTER", false) : true; //$NON-NLS-1$
    }
    
    /**
     * Calls the Application's onApplicationClose_after event.
     */
    public boolean onApplicationCloseAfter() {
        return (_currAppWrapper != null) ? 
                _currAppWrapper.onApplicationEvent(
                "ON_APPLICATION_CLOSE_AFTER", false) : true; //$NON-NLS-1$
    }
        
    /**
     * Calls the Application's onApplicationTimeout_before event.
     */
    public boolean onApplicationTimeoutBefore() {
        return (_currAppWrapper != null) ? 
                _currAppWrapper.onApplicationEvent(
                "ON_APPLICATION_TIMEOUT_BEFORE", false) : true; //$NON-NLS-1$
    }
        
    /**
     * Calls the Application's onApplicationTimeout_after event.
     */
    public boolean onApplicationTimeoutAfter() {
        return (_currAppWrapper != null) ? 
                _currAppWrapper.onApplicationEvent(
                "ON_APPLICATION_TIMEOUT_AFTER", false) : true; //$NON-NLS-1$
    }

    /*
     * Creates a a list of GPS Fields which is used
     * to quickly retreive if a field is part of the
     * label of a field.
     */
    private void _initializeGPSLabelHash() {
        // Rebuilt from scratch for the current application. Example: GPS fields 30 and 31 both use
        // label field 12, giving the entry field 12 -> [30, 31]. A label ID that matches no field
        // is skipped.
        gpsLabelFields.clear();
        if (_currentApp != null) {
            // All fields of the application, found by a depth-first walk.
            Vector fields = _currentApp.depthFirstEnumeration(NodeType.TYPE_FIELD);
            for (int x = 0, size = fields.size(); x < size; x++) {
                FieldSO nextSO = (FieldSO) fields.elementAt(x);
                if (nextSO.getTypeId() == ApplicationConstants.FIELD_TYPE_GPS) {
                    GPSAttribute attrib = (GPSAttribute) 
                            nextSO.getBuildProperties();
                    if (attrib.getHasLabelField()) {
                        int labelFieldId = attrib.getLabelFieldId();
                        FieldSO labelFieldSO = (FieldSO) _currentApp.
                            findNode(labelFieldId, NodeType.TYPE_FIELD);
                        if (labelFieldSO != null) {
                            Vector gpsFields = (Vector) gpsLabelFields
                                .get(labelFieldSO);
                            if (gpsFields == null) {
                                gpsFields = new Vector();
                                gpsLabelFields.put(labelFieldSO, gpsFields);
                            }
                            gpsFields.addElement(nextSO);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets the current application, reporting progress to the given monitor.
     */
    public boolean setCurrentApp(ApplicationSO currentApp, boolean initLanguages, final IProgressMonitor monitor ) {        
        // The result stays false on the early exits; the successful path returns true directly.
        boolean result = false;
        
        // A running sync blocks the switch: the user is warned and false is returned.
        if(!syncLock.tryLock(this)) {
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.app.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
            return result;
        }

        try {
			// Node caching is enabled on the new application before it is used.
			currentApp.setNodesCacheEnable(true);
	    
	        // Kept so the previous application can be restored if the new one's open event vetoes.
	        ApplicationSO oldAppSO = _currentApp;
	        ApplicationWrapper oldWrapper = _currAppWrapper;
	        int progress = monitor.getValue();
	
	        monitor.setTitle(FwResources_Common.getString(
					"client.common.progress.load_apps.set_curr_app", //$NON-NLS-1$
					currentApp.getApplicationName()
					));
			
	        // An application that is already open is closed and cleared first. If it cannot close,
	        // the switch stops and the old application stays open.
	        if (_currentApp != null) {
	            monitor.worked(2);
	            monitor.setTaskName(FwResources_Common.getString(
						   											 "client.common.progress.set_curr_app.save_state")); //$NON-NLS-1$        
				if (!closeApplication()) {
	                return result;
	            }
	        }
	
			_currentApp = currentApp;
	        
			// A fresh wrapper for every switch; its initializing flag stays on until the
			// open-before event has answered.
			_currAppWrapper = new ApplicationWrapper(_currentApp, this);

	        _currAppWrapper.setInitializingInProgress(true);

	        // The event and layout controllers point at the new application before its open-before
	        // event runs.
	        eventController.setCurrentApplication(_currentApp);

	        monitor.setTaskName(FwResources_Common.getString(
						   											 "client.common.progress.load_apps.set_curr_app", //$NON-NLS-1$
					currentApp.getApplicationName()));
					
			layoutController.setCurrentApplication(_currentApp);

	        // A veto restores the previous application and wrapper, reopens it through a recursive
	        // call, and returns false.
	        if (!onApplicationOpenBefore()) {
	            // restore the previous application
	            _currentApp = oldAppSO;
	            _currAppWrapper = oldWrapper;
	            if (_currentApp != null) {
	                setCurrentApp(_currentApp, initLanguages, monitor);
	                layoutController.setCurrentApplication(_currentApp);
	            }
	            return result;
	        }
	
	        _currAppWrapper.setInitializingInProgress(false);
	
	        // With initLanguages the language controller is told about the new application. The
	        // second argument is true when the wrapper has not set a language itself.
	        if (initLanguages) {
	            monitor.worked(2);
	            monitor.setTaskName(FwResources_Common.getString(
							   											 "client.common.progress.set_curr_app.load_lang")); //$NON-NLS-1$           	
	            LanguageController_Common languageController = 
	                MainContainer.getInstance().getLanguageController();
	            languageController.setCurrentApplication(_currentApp, 
					!_currAppWrapper.isLangSet());
			}
	    
	        monitor.setValue(progress + 10);
									
	        _currAppWrapper.clearLangSet();
				
			Logger.finest("*** Loading Application"); //$NON-NLS-1$

	        monitor.setTaskName(FwResources_Common.getString(
						   											 "client.common.progress.set_curr_app.load_app_info")); //$NON-NLS-1$
			// Definitions are loaded only once per application. The stored selection mode is read
			// only then; otherwise the mode in memory is kept.
			if (!_currentApp.isLoaded()) {
	            loadApplication(_currentApp);
		        recordSelectedMode = Retriever.instance().getStorage()
		                .getIntProperty(
		                    SELECTED_RECORD_MODE + getCurrentApp().getApplicationID(), 
		                    IListPanel.SELECTION_MODE_ALL
		                );
	        }

			Logger.finest("*** Finished Loading Application"); //$NON-NLS-1$

	        monitor.worked(5);

	        monitor.setTaskName(FwResources_Common.getString(
						   											 "client.common.progress.set_curr_app.load_records")); //$NON-NLS-1$
				
			// load the record headers before the record list is initialized
	        loadApplicationRecords();  

	        // The search controller and the value cache switch after the headers exist; the record
	        // list is built next from those headers.
	        searchController.setCurrentApplication(_currentApp);

	        recordValuesCache.setCurrentApplication(_currentApp);
	        
	        // closeApplication's clear() set recordList to null, so a new list for this
	        // application is built here.
	        initRecordList();

	        _reloadHotkeyMap();
	        
	        if (MainContainer.getInstance().getThemeController() != null) {
	        	MainContainer.getInstance().getThemeController().setCurrentApp(_currentApp);
	        }

	        // Data panel controllers of the previous application are discarded.
	        cacheDataPanelController.clear();

	        monitor.worked(5);
	        
	        monitor.setTaskName(FwResources_Common.getString(
	           											 "client.common.progress.set_curr_app.build_frame")); //$NON-NLS-1$

	        // The frame is built through a callback. When it completes, the GPS label map is built
	        // and the header chosen by loadApplicationRecords becomes the current record.
	        buildFrame(new AsyncCallback() {
	            public void onResult(Object result) {
	                _initializeGPSLabelHash();
	                monitor.worked(5);
	                setCurrentRecord(currentRecordHeader);
			    }
			});
        } finally {
            syncLock.releaseLock(this);            
        }
        
        // True once the new application is installed, whatever the frame callback does later.
        return true;
    }
    
    /**
     * Source hot keys for the new loaded application or
     * clear all hot keys if there is no current app
     */
    private void _reloadHotkeyMap() {
        // Without a hot key manager nothing happens. Without a current application a null map is
        // installed, which clears the application's hot keys.
        if (hotKeyManager != null && appHandler != null) {
            HotkeyContainer currentContainer = null;
            if (_currentApp != null) {
            	currentContainer = _currentApp.getHotkeyContainer();
            }
            MainContainer.getInstance().getComponentController()
                .setCurrentHotKeyMap(currentContainer);
            appHandler.initMaps(hotKeyManager);
        }
    }
    
    /**
     * Resets the current application. This operation is very intensive.
     */
    public boolean resetCurrentApp(final boolean reload, final IProgressMonitor monitor) {        
        // False when a sync owns the lock or no application is open.
        boolean result = false;

        if (!syncLock.tryLock(this)) {
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.app.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);

            return result;
        }

        try {
		
	        //save the current application state and rebuild the frame
	        if (_currentApp != null) {

				saveState();
				// Definitions are reloaded when asked to, or when they were never loaded.
				if (reload || !_currentApp.isLoaded()) {
	                monitor.setTaskName(FwResources_Common.getString(
								   											 "client.common.progress.set_curr_app.load_app_info")); //$NON-NLS-1$
	                loadApplication(_currentApp);
	            }

	            _currentApp.setNodesCacheEnable(true);
	            int progress = monitor.getValue();

	            monitor.setValue(progress + 10);
	            monitor.setTitle(FwResources_Common.getString(
						   											 "client.common.progress.load_apps.set_curr_app", //$NON-NLS-1$
					_currentApp.getApplicationName()));
					
			    // The wrapper's cached records and caches are discarded so they are rebuilt from
			    // the current definitions.
			    _currAppWrapper.cleanupRecords();
			    _currAppWrapper.clearCaches();
							
	            monitor.worked(5);
	            
	            cacheDataPanelController.clear();

	            monitor.worked(5);

	            monitor.setTaskName(FwResources_Common.getString(
	            											 "client.common.progress.set_curr_app.build_frame")); //$NON-NLS-1$
                // Once the frame is rebuilt, the current header is opened again. With reload this
                // is forced even when it is already current.
                buildFrame(new AsyncCallback() {
                    public void onResult(Object result) {
                        _initializeGPSLabelHash();
                        monitor.worked(5);
                        setCurrentRecord(currentRecordHeader, reload);
                    }   
                });

                result = true;
	        }            
        } finally {
            syncLock.releaseLock(this);                         
        }

        return result;
    }

    /**
     * True only when both records exist and share an ID. The first three clauses reject every case
     * with a null, so two nulls also give false, and setCurrentRecord(null) still goes on to clear
     * the workspace.
     */
    protected boolean isCurrentRecord(RecordSO so) {
        return (_currentRecord != null || so != null)
            && (_currentRecord != null || so == null)
            && (_currentRecord == null || so != null)
            && _currentRecord.getID() == so.getID();
    }
    
    /**
     * Sets the record of the given header as the current record.
     */
    @Override
    public boolean setCurrentRecord(RecordHeaderSO recordHeader) {
    	return setCurrentRecord(recordHeader, false);
    }
    
    public boolean setCurrentRecord(RecordHeaderSO recordHeader, boolean forceReset) {
    	boolean result = true;
    	try {
	        // The frame stays busy for the whole call; the finally block clears the flag on every
	        // path.
	        if(MainContainer.getInstance().getFrame() != null) {
	        	MainContainer.getInstance().getFrame().setBusy(true); 
	        }
	    	
	    	// A null header clears the current record.
	    	if(recordHeader == null) {
	    		return setCurrentRecord((RecordSO)null);
	    	} else {
		    	// The same record without forceReset is a no-op that succeeds.
		    	if(_currentRecord != null && _currentRecord.getID() == recordHeader.getRecordID() && !forceReset) {
		    		return result;
		    	}
	    	}
	    	
	    	// The same record with forceReset is reopened from the object already in memory,
	    	// without loading it again.
	    	if(_currentRecord != null && _currentRecord.getID() == recordHeader.getRecordID() && forceReset) {
	    		result = setCurrentRecord(_currentRecord, forceReset);
	    	} else {
		    	// A header marked selected forces a reset, and that flag is also stored on the
		    	// loaded record.
		    	if(recordHeader != null && recordHeader.isSelected()) {
		    		forceReset = true;
		    	}
		    	
		    	// Loads lazily. A load failure returns false and leaves the current record
		    	// unchanged.
		    	RecordSO newCurrentRecord = loadRecord(recordHeader);
		    	
		    	if(newCurrentRecord == null) {
		    		return false;
		    	}
		    	
		    	newCurrentRecord.setSelected(forceReset);
		    	
		    	result = setCurrentRecord(newCurrentRecord, forceReset);
		    	if(result) {
		    		// The header is tracked only when the switch succeeded.
		    		this.currentRecordHeader = recordHeader;
		    	}
	    	}
	    	
    	} finally {
    		if(MainContainer.getInstance().getFrame() != null) {
    			MainContainer.getInstance().getFrame().setBusy(false);
    		}
    	}
    	
    	return result;
    }

    @Override
    public synchronized boolean setCurrentRecord(RecordSO newCurrentRecord) {
    	return setCurrentRecord(newCurrentRecord, false);
    }

    /**
     * Synchronized, so two threads cannot switch the current record at once.
     */
    public synchronized boolean setCurrentRecord(RecordSO newCurrentRecord, boolean forceReset) {

    	boolean done = true;
    	
        try {
            StatsUtil.setStartTime("AppControllerCommon.setCurrentRecord(RSO)"); //$NON-NLS-1$

            if(MainContainer.getInstance().getFrame() != null) {
            MainContainer.getInstance().getFrame().setBusy(true); 
            }
                    
	        // if not a different rec, do nothing
	        if (isCurrentRecord(newCurrentRecord) && !forceReset) {
	        	// Setting the same record again does nothing unless a reset is forced.
	        	return done;
	        }
	
	        // if there's a current
	        if (!closeRecord()) {//(triggers saveRecord)
	        	// Closing raises the close events and saves the old record; a veto keeps it
	        	// current.
	        	return false;
	        }                
               
	        RecordSO oldRecordSO = _currentRecord;
	        _currentRecord = newCurrentRecord;
	
			// The header, the wrapper and the current record are switched together before any open
			// event runs.
			this.currentRecordHeader = (_currentRecord != null)? _currentRecord.getHeader() : null;
			
	        _currAppWrapper.setCurrentRecord(_currentRecord);
	        
	        // A null record empties the workspace without raising open events.
	        if (newCurrentRecord == null) {
				setCurrentRecordToWorkspace(null, false, forceReset);
	        	return done;
	        }
	        
	        // A veto from the open events puts the old record back in the controller, the wrapper
	        // and the workspace without raising events again, and false is returned.
	        if (openCurrentRecord(forceReset)) {
	        	return done;
	        } 
	        
	        // If current record was not opened, try to restore old one
	        _currentRecord = oldRecordSO;
	        this.currentRecordHeader = (_currentRecord != null)? _currentRecord.getHeader() : null;
	        
	        _currAppWrapper.setCurrentRecord(oldRecordSO);
			setCurrentRecordToWorkspace(oldRecordSO, false, forceReset);
        } finally {
	        if(MainContainer.getInstance().getFrame() != null) {
	        MainContainer.getInstance().getFrame().setBusy(false); 
	        }
            StatsUtil.printElapsedTime("AppControllerCommon.setCurrentRecord(RSO)"); //$NON-NLS-1$
        }
        
        return false;
    }
    

    /**
	 * Calls the onRecordOpen events on the current record.
	 */
    public boolean openCurrentRecord() {
    	return openCurrentRecord(false);
    }
    
    /**
	 * Calls the onRecordOpen events on the current record.
	 */
    public boolean openCurrentRecord(boolean forceReset) {
    	boolean result = false;
        StatsUtil.setStartTime("AppControllerCommon.openCurrentRecord"); //$NON-NLS-1$
		boolean recordOpened = false;
		
		try{
			
			// The record is put in the workspace with events off before the open events run, so
			// handlers find the panels already filled.
			setCurrentRecordToWorkspace(_currentRecord, false, forceReset);
				
			//call onRecordOpenBefore and wait for result
			if (onRecordOpenBefore()) {
				//call onWorkspaceOpenBefore and wait for result from the Event
				recordOpened = onWorkspaceOpenBefore();
			}
			// The workspace open-before event is asked only after the record open-before event
			// allowed it; either veto ends here with false.
			if(!recordOpened) {
				return result;
			}
			
			StatsUtil.setStartTime("AppControllerCommon.openCurrentRecord.eventsBlock"); //$NON-NLS-1$
	
			// The after events run workspace first, then record, followed by the display events;
			// their results are not checked.
			onWorkspaceOpenAfter();
			onRecordOpenAfter();
				
			onRecordDisplay();
			onWorkspaceDisplay();
			
			StatsUtil.printElapsedTime("AppControllerCommon.openCurrentRecord.eventsBlock"); //$NON-NLS-1$
			
			MainContainer.getInstance().getWorkspaceController().updateActionBars();
			result = true;
		} finally {
	        StatsUtil.printElapsedTime("AppControllerCommon.openCurrentRecord"); //$NON-NLS-1$
		}
		return result;
    }
    
    /**
     * Sets current record to the workspace.
     */
    protected void setCurrentRecordToWorkspace(RecordSO aRecord, boolean callEvents) {
    	setCurrentRecordToWorkspace(aRecord, callEvents, false);
    }
    
    /**
     * Sets current record to the workspace.
     */
    protected void setCurrentRecordToWorkspace(RecordSO aRecord, boolean callEvents, boolean forceReset) {
    	
		StatsUtil.setStartTime("AppControllerCommon.setCurrentRecordToWorkspace"); //$NON-NLS-1$
		
        // Showing any record, or none, ends the mass update selection.
        massUpdateRecordIDs = null;
        
        recordValuesCache.setCurrentRecord(aRecord);
        
        // The record list highlights the new record's header, or nothing for null.
        if (recordList != null) {
            if (aRecord == null) {
                recordList.setCurrentRecord(null);
            } else {
                recordList.setCurrentRecord(aRecord.getHeader());
            }
        }
        
        // Screen and field events are set to callEvents while the workspace loads the record, and
        // the values these calls return are put back afterwards.
        boolean screenEvEnabled = eventController.setScreenEventsEnabled(callEvents);
        boolean fieldEvEnabled = eventController.setFieldEventsEnabled(callEvents);
        
        MainContainer.getInstance().getWorkspaceController().setCurrentRecord(aRecord, forceReset);
        
        eventController.setScreenEventsEnabled(screenEvEnabled);
        eventController.setFieldEventsEnabled(fieldEvEnabled);
        
		StatsUtil.printElapsedTime("AppControllerCommon.setCurrentRecordToWorkspace"); //$NON-NLS-1$
    }

    /**
     * Returns the current record.
     */
    public RecordSO getCurrentRecord() {
        return this._currentRecord;
    }

    /**
     * Returns the ID of the current record, 0 if none.
     */
    public long getCurrentRecordID() {
        return (_currentRecord == null) ? 0 : _currentRecord.getID();
    }

    /**
     * Returns the current record header.
     */
    public RecordHeaderSO getCurrentRecordHeader() {
        // Derived from the current record, not from the currentRecordHeader field.
        return (_currentRecord == null) ? null : _currentRecord.getHeader(); 
    }
   
    /**
     * Builds the main frame.
     */
    public void buildFrame(AsyncCallback callback) {
        MainContainer.getInstance().getFrame().buildFrame(callback);
    }

    /**
     * Calls the Workspace's onWorkspaceOpen_before event.
     */    
    public boolean onWorkspaceOpenBefore() {
        // Each workspace event helper below allows the action when no wrapper or current record
        // exists.
        return (_currAppWrapper != null && _currentRecord != null)?
            MainContainer.getInstance().getWorkspaceController().onWorkspaceOpenBefore() 
            : true;
    }
    
    /**
     * Calls the Workspace's onWorkspaceOpen_after event.
     */
    public boolean onWorkspaceOpenAfter() {
        return (_currAppWrapper != null && _currentRecord != null)?
        		MainContainer.getInstance().getWorkspaceController().onWorkspaceOpenAfter() 
        		: true;
    }
        
    /**
     * Calls the Workspace's onWorkspaceClose_before event.
     */
    public boolean onWorkspaceCloseBefore() {        
        return (_currAppWrapper != null && _currentRecord != null)?
                MainContainer.getInstance().getWorkspaceController().onWorkspaceCloseBefore() 
                : true;
    }

    /**
     * Calls the Application's onLayoutClose_before event.
     */
    public boolean onLayoutCloseBefore() {        
        return (_currAppWrapper != null) ? 
        	_currAppWrapper.onApplicationEvent(
        		"ON_LAYOUT_CLOSE_BEFORE", false) : true; //$NON-NLS-1$
    }

    /**
     * Calls the Application's onLayoutClose_after event.
     */
    public boolean onLayoutCloseAfter() {        
        return (_currAppWrapper != null) ? _currAppWrapper.onApplicationEvent(
                "ON_LAYOUT_CLOSE_AFTER", false) : true; //$NON-NLS-1$
    }

    /**
     * Calls the Application's onLayoutOpen_before event.
     */
    public boolean onLayoutOpenBefore() {        
        return (_currAppWrapper != null) ? _currAppWrapper.onApplicationEvent(
                "ON_LAYOUT_OPEN_BEFORE", false) : true; //$NON-NLS-1$
    }

    /**
     * Calls the Application's onLayoutOpen_after event.
     */
    public boolean onLayoutOpenAfter() {        
        return (_currAppWrapper != null) ? _currAppWrapper.onApplicationEvent(
	           "ON_LAYOUT_OPEN_AFTER", false) : true; //$NON-NLS-1$
    }

    /**
     * Calls the Workspace's onWorkspaceClose_after event.
     */
    public boolean onWorkspaceCloseAfter() {        
        return (_currAppWrapper != null && _currentRecord != null)?
                MainContainer.getInstance().getWorkspaceController().onWorkspaceCloseAfter() 
                : true;
    }

    /**
     * Calls the Workspace's onWorkspaceDisplay event.
     */
    public void onWorkspaceDisplay() {
    	if (_currAppWrapper != null && _currentRecord != null) {
        	MainContainer.getInstance().getWorkspaceController().onWorkspaceDisplay();
        }
    }

    /**
     * Saves editor settings
     */
    public void saveState() {
    	// Without an application only the theme state is saved.
    	if(_currentApp != null) {
			if (recordList != null) {
				recordList.saveState();
			}
			Retriever.instance().getStorage().setProperty(LAST_SELECTED_APP, 
			        String.valueOf(_currentApp.getApplicationID()));
			if (_currentRecord != null) {
			    // Stored under LAST_SELECTED_RECORD followed by the application ID, so each
			    // application keeps its own last record.
			    Retriever.instance().getStorage().setProperty(LAST_SELECTED_RECORD
			            + getCurrentApp().getApplicationID(), 
			            String.valueOf(_currentRecord.getID()));
			}
			Retriever.instance().getStorage().setIntProperty(
			        SELECTED_RECORD_MODE + getCurrentApp().getApplicationID(), 
			        recordSelectedMode);
			layoutController.saveLayoutsState();
    	}
		
		if (MainContainer.getInstance().getThemeController() != null) {
			MainContainer.getInstance().getThemeController().saveState();
		}
    }

    /**
     * These setters must all run before setCurrentApp or setupMenuListeners, which use the
     * controllers without null checks.
     */
    public void setLayoutController(LayoutController_Common lc) {
        this.layoutController = lc;
    }
    
    public void setSearchController(SearchController_Common sc) {
    	this.searchController = sc;
    }
    
    public void setEventController(EventController_Common ec) {
    	this.eventController = ec;
    }
    
    public void setDataExportController(DataExportController_Common dec) {
    	this.dataExportController = dec;
    }
    
    public LayoutController_Common getLayoutController() {
        return this.layoutController;
    }
    
    public SearchController_Common getSearchController() {
    	return this.searchController;
    }
    
    public EventController_Common getEventController() {
    	return this.eventController;
    }
    
    public LayoutSO getCurrentLayout() {
        return this.layoutController.getCurrentLayout();
    }
    
    public DataExportController_Common getDataExportController() {
    	return this.dataExportController;
    }
    
    /**
     * Sets the current Layout.
     */
    public void setCurrentLayout(final LayoutSO so) {   
        // Runs the switch at once on this thread, with a NullProgressMonitor, while holding the
        // sync lock. If a sync owns the lock, the user is warned and the layout stays.
        if (syncLock.tryLock(this)) {
            IRunnableWithProgress runnable = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) {
                    try {
                        setCurrentLayout(so, monitor);
                    } finally {
                        monitor.done();
                    }
                }
            };
            try {
                MainContainer.getInstance().getFrame().setBusy(true);
                runnable.run(new NullProgressMonitor());
            } catch (Exception e) {
                // Errors are logged and swallowed; the lock and the busy flag are released in any
                // case.
                Logger.error("Unable to switch layout", e);
            } finally {
                syncLock.releaseLock(this);
                MainContainer.getInstance().getFrame().setBusy(false);
            }
        } else {
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.switch.layout.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
        }
    }
    
    /**
     * Calls the relevant Workspace events for associated with the
     * closing and opening of the workspace.
     */    
    public boolean setCurrentLayout(LayoutSO so, IProgressMonitor monitor) {
        boolean result = true;
        // On success the current record goes into the new layout with events enabled and a forced
        // reset, and then the open and display events run unchecked. False when the layout
        // controller refuses the switch.
        if (layoutController.setCurrentLayout(so, monitor)) {
            setCurrentRecordToWorkspace(_currentRecord, true, true);
            
            onWorkspaceOpenBefore();
            onWorkspaceOpenAfter();
            onRecordDisplay();
            onWorkspaceDisplay();
        } else {
           result = false;
        }
        return result;
    }
    
    protected void initRecordList() {
        // Built once per application from the loaded headers, the selection mode, the current
        // header and the list state kept by the layout controller.
        if (recordList == null && _currentApp != null) {
            ListState listState = layoutController.getListPanelState();
            recordList = new DefaultRecordList(_currentApp, getRecordHeaders(),
                recordValuesCache, recordSelectedMode, getCurrentRecordHeader(), listState);

            MainUI frame = MainContainer.getInstance().getFrame();
            if (frame != null) {
                // The frame listens to list changes when a frame exists.
                recordList.addListener(frame.getRecordListListener());
            }
        }
    }
    
    public LayoutState getCurrentLayoutState() {
        return layoutController.getCurrentLayoutState();
    }

    public int getRecordSelectionMode() {
        return recordSelectedMode;
    }
    
    public boolean setRecordSelectionMode(int value) {
        return setRecordSelectionMode(value, true);
    }
    
    public boolean setRecordSelectionMode(final int value, boolean progress) {
        boolean result = true;
        
        // Choosing the current mode again is a no-op that succeeds.
        if(value == getRecordSelectionMode()) {
            return result;
        }

        final boolean[] ret = new boolean[1];
        
        // progress only toggles the frame's busy flag; no monitor is used either way.
        if (progress) {
            try {
            	MainContainer.getInstance().getFrame().setBusy(true);
				ret[0] = setRecordSelectionModeInternal(value, null);
				MainContainer.getInstance().getFrame().setBusy(false);
            } catch (Exception ex) {
                Logger.error(ex);
            }
        } else {
            ret[0] = setRecordSelectionModeInternal(value, null);
        }
        
        return ret[0];
    }
    
    protected boolean setRecordSelectionModeInternal(int value,
            IProgressMonitor monitor) {
        // The list panel is held in an operation until the finally block, so it can batch the
        // updates.
        ListPanelController_Common listPanelController = MainContainer.getInstance().getWorkspaceController()
			.getListPanelController();
        try {
            List newHighlightedRecords = new ArrayList();

            if (listPanelController != null) {
        	    listPanelController.startOperation();
                List highlightedRecords = listPanelController.getListPanel().getHighlighted();
                
                // With more than one highlighted row, the rows that stay visible under the new
                // mode are remembered and highlighted again afterwards. Example: rows 4 (selected)
                // and 7 (unselected) with new mode SELECTED keep only 4.
                if (highlightedRecords != null && highlightedRecords.size() > 1) {
                    for (int i = 0; highlightedRecords != null && i < highlightedRecords.size(); i++) {
                        RecordHeaderSO tblRecord = (RecordHeaderSO) highlightedRecords.get(i);
                        boolean willBeVisible = value == IListPanel.SELECTION_MODE_ALL || 
                            (tblRecord.isSelected() && value == IListPanel.SELECTION_MODE_SELECTED) ||
                            (!tblRecord.isSelected() && value == IListPanel.SELECTION_MODE_UNSELECTED);
                        if (willBeVisible) {
                            newHighlightedRecords.add(tblRecord);
                        }
                    }
                }
            }
            
            getRecordSelectionMode();
            
            // A current record that the new mode would hide is closed first; a veto keeps the old
            // mode and returns false.
            if (_currentRecord != null) {  
                boolean willBeVisible = value == IListPanel.SELECTION_MODE_ALL || 
                    (_currentRecord.isSelected() && value == IListPanel.SELECTION_MODE_SELECTED) ||
                    (!_currentRecord.isSelected() && value == IListPanel.SELECTION_MODE_UNSELECTED);
                if (!willBeVisible) {
                    if (!setCurrentRecord((RecordSO) null)) {
                    	MainContainer.getInstance().getWorkspaceController().updateActionBars();
                        return false;
                    }
                }
            }
            
            // The mode is stored and the list refiltered before the selection list and the current
            // record are checked.
            setRecordSelectionModeValue(value);
            
            if (recordList != null) {
                recordList.setSelectionMode(value);
            }
            
            if (monitor != null) {
                monitor.worked(20);
            }
            
            updateRecordSelectionList();
            
            if (monitor != null) {
                monitor.worked(30);
            }
            
            // If the current record was closed and remembered rows remain, the first of them
            // becomes current and the highlight is restored. Otherwise a visible current record is
            // ensured.
            if (newHighlightedRecords.size() > 0 && _currentRecord == null) {
                setCurrentRecord((RecordHeaderSO) newHighlightedRecords.get(0));
                if (listPanelController != null) {
                    listPanelController.getListPanel().setHighlighted(newHighlightedRecords);
                }
            } else {
            	checkForCurrent();
                if (listPanelController != null) {
                    listPanelController.setCurrentRecord(
                            _currentRecord == null ? null : _currentRecord.getHeader());
                }
            }
            
            if (monitor != null) {
                monitor.worked(20);
            }
            
            reloadGPSFeatures(false);
            
            MainContainer.getInstance().getWorkspaceController().updateActionBars();
        } catch (Exception ex) {
            // Errors are logged, and true is still returned.
            Logger.error(ex);        
        } finally {
            if (listPanelController != null) {
                listPanelController.endOperation();
            }
        }
        
        return true;
    }
    
    public boolean checkForCurrent() {
        List visibleHeaders = getVisibleRecordHeaders(false);
        
        // When nothing is open or the open record is hidden, the first visible header becomes
        // current; when none is visible, the record is cleared.
        if(_currentRecord == null || 
            !visibleHeaders.contains(_currentRecord.getHeader())) {
            RecordHeaderSO recordHeader = getFirstRecord();
            // Skips the call when there is neither a record to close nor one to open.
            if (_currentRecord != null || recordHeader != null) {
                return setCurrentRecord(recordHeader);
            }
        }
        return true;
    }
    
    
    /**
     * Sets the value of the Record Selection Mode.
     * 
     * @param value
     */
    private void setRecordSelectionModeValue(int value) {
        this.recordSelectedMode = value;
    }
    
    /**
     * Sets the records for mass update.
     */
    public boolean startMassUpdate(long[] recordIDs) {
    	return startMassUpdate(recordIDs, true);
    }
    
    public boolean startMassUpdate(long[] recordIDs, boolean highlight) {
        ListPanelController_Common listPanelController = MainContainer.getInstance().getWorkspaceController()
			.getListPanelController();
        
        // False only when a sync owns the lock. isMassUpdate treats a single ID as no mass update.
        boolean result = false;
        
        if (!syncLock.tryLock(this)) {
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.mass_upd.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
            return result;
        }
    	
    	try {
    	    
    	    this.massUpdateRecordIDs = recordIDs;    
            
            // The chosen rows are highlighted, and the data panels are switched to mass update.
            if (highlight && listPanelController != null) {
                listPanelController.setHighlightedRecords(recordIDs);
            }
            
    	    MainContainer.getInstance().getWorkspaceController().updateDataPanelsStatus();
    	} finally {
            syncLock.releaseLock(this);            
        }

        return true;
    }
        
    public long[] getMassUpdateIDs() {
        return this.massUpdateRecordIDs;
    }
    
    /**
     * Finishes the mass update operation.
     * @param reopenCurrentRecord if true, closes and opens the current record.
     */
    public boolean endMassUpdate(boolean reopenCurrentRecord) {
        // The form is committed and the IDs cleared even when the lock is busy; the lock is
        // released only when it was actually obtained.
        boolean locked = syncLock.tryLock(this);
        MainContainer.getInstance().getWorkspaceController().updateFormData();
    	
    	massUpdateRecordIDs = null;
        
    	if (locked) {
    		syncLock.releaseLock(this);
    	}
    	
    	boolean openCurrentRecord;
    	// The record is reopened only when asked and when one is open, and the reopen result is
    	// returned.
    	if (reopenCurrentRecord && _currentRecord != null) {
    		openCurrentRecord = openCurrentRecord();
    	} else {
    		MainContainer.getInstance().getWorkspaceController().updateDataPanelsStatus();
    		openCurrentRecord = true; // if current record will not be reopened after mass update, 
    		// isMassUpdate flag will be false and so mass update fields' background color will not be reset.
		}
        	
    	return openCurrentRecord;
    }
    
    /**
     * Is the controller in mass update state.
     */
    public boolean isMassUpdate() {
    	// Needs mass update permission in the application and more than one ID: {4} gives false,
    	// while {4, 9} gives true.
    	return isMassUpdateEnabled() &&
                massUpdateRecordIDs != null && massUpdateRecordIDs.length > 1;
    }
    
    /**
     * Sets the value of a field for all records of the mass update.
     * 
     * @param fieldSO FieldSO defining the field that is updated
     * @param newValue value for the update
     */
    public boolean setMassUpdateValue(final FieldSO fieldSO, final Object newValue, final String note) {
        
        boolean result = true;
        
        // Refuses when no mass update is active or the field does not allow mass updates.
        if (!isMassUpdate() || !fieldSO.getBuildProperties().isAllowMassUpdate()) {
            return false;
        }
        
        // A call made while an update runs, or inside an application transaction, returns true
        // without doing anything.
        if (massUpdateOperationInProcess || ApplicationWrapper.getCurrentInstance().transactionInProgress()) {
            return result;
        }
        
        // The lock taken here is released by the four-argument variant's finally block, which both
        // paths below call.
        if (!syncLock.tryLock(this)) {
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.record.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
            return false;
        }
        
        // More than five records, for example six, run under a progress dialog; five or fewer run
        // directly.
        if (massUpdateRecordIDs.length > 5){
            final boolean[] ret = new boolean[1];
            IRunnableWithProgress runnable = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) {
                    ret[0] = setMassUpdateValue(fieldSO, newValue, note, monitor);
                }
            };
            try {
                MainContainer.getInstance().getComponentController().execute(runnable, false, true);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
            // False when the runnable did not complete.
            result = ret[0];
        } else {
            result = setMassUpdateValue(fieldSO, newValue, note, new NullProgressMonitor());
        }
        
        return result;
    }
    
    public boolean setMassUpdateValue(FieldSO fieldSO, Object newValue, String note,
                              IProgressMonitor monitor) {
        
        long totaltime = System.currentTimeMillis();
        boolean massUpdated = false;
        
        monitor.setTaskName("Setting mass update value...");
        // Ten units for verification, ten per record and ten to spare: three records give (3 + 2)
        // * 10 = 50.
        monitor.setMaximumValue((massUpdateRecordIDs.length + 2) * 10);
        
        Logger.finest("Setting mass update value: START: " + 
                                   massUpdateRecordIDs.length + " records");
        
        try {
			// Invalid form data stops the update before anything is written; the outer finally
			// still releases the lock.
			if (!MainContainer.getInstance()
				.getWorkspaceController()
				.verifyFormData(true, false, false)) {
				return false;
			}
			monitor.worked(10);//started load and update of data for curr record
			      
            try {
                // The record list is told a batch starts, so it can hold back its updates until
                // massUpdateEnd.
                if (recordList != null) {
                    recordList.massUpdateStart();
                }
                massUpdateOperationInProcess = true;
	            // All changes run inside one wrapper transaction, and the mass-update before event
	            // can veto the whole update.
	            ApplicationWrapper.getCurrentInstance().startTransaction();
				if (!ApplicationWrapper.getCurrentInstance()
                    .onApplicationEvent(
						"ON_APPLICATION_MASS_UPDATE_BEFORE", true)) { //$NON-NLS-1$
				    return false;
				}
                
		        IFieldDefinition fieldDef = 
			           ApplicationWrapper.getCurrentInstance().getFieldDefinition(fieldSO.getId());
		        // Only the screen holding the field is opened on each record.
		        int[] screenIDs = new int[]{fieldDef.getScreenDefinition().getID()};//current screen
		        // The current record is updated first; it is already open, so it is not opened
		        // again.
		        boolean success = 
		           setFieldValue(_currentRecord.getID(), fieldSO.getId(), fieldDef , screenIDs, newValue, note, true);
		        
				// Stops at the first failure or when the user cancels; the current record, already
				// done, is skipped.
				for (int i = 0; success && massUpdateRecordIDs != null && 
				        i < massUpdateRecordIDs.length && !monitor.isCancelled(); i++){
				    monitor.worked(10);
				    
					boolean isCurrent = _currentRecord != null && 
									_currentRecord.getID() == massUpdateRecordIDs[i]; 
					if (!isCurrent) {
					    success = setFieldValue(massUpdateRecordIDs[i], 
								fieldSO.getId(), 
								fieldDef , 
								screenIDs, 
								newValue, 
								note,
								false);
					}
				}
				// The after event is raised even when a record failed.
				ApplicationWrapper.getCurrentInstance()
					.onApplicationEvent(
						"ON_APPLICATION_MASS_UPDATE_AFTER", false); //$NON-NLS-1$
				massUpdated = success;
            }finally { 
				// Ending the transaction, cleaning up the records and ending the batch happen on
				// every path, including an event veto.
				ApplicationWrapper.getCurrentInstance().endTransaction();
				ApplicationWrapper.getCurrentInstance().cleanupRecords(massUpdateRecordIDs, true);
				massUpdateOperationInProcess = false;
	            if (recordList != null) {
	                recordList.massUpdateEnd();
	            }
            } 
		}
		finally {
			syncLock.releaseLock(this);
			monitor.done();
            totaltime = System.currentTimeMillis() - totaltime;
            
            Logger.finest("Setting mass update value: END total : " + totaltime + " ms");
        }
        return massUpdated;
    }
    
     
    private boolean setFieldValue(final long recordID, final int fieldID,
                    final IFieldDefinition fieldDef, 
	                final int[] screenIDs, Object value, final String note,
                    final boolean isCurrent) {
        
        // A record the wrapper cannot provide is skipped and counts as success.
        RecordWrapper record = (RecordWrapper)
	        ApplicationWrapper.getCurrentInstance().getRecord(recordID, false);
        if (record != null) {
                        
            long timeOpen = System.currentTimeMillis();
			// Records other than the current one must open their screen first; failing to open
			// stops the update.
			if (!isCurrent && !record.openRecord(screenIDs)) {
				return false;
			}
			timeOpen = System.currentTimeMillis() - timeOpen;
			
	        long timeSetValue = System.currentTimeMillis();
		    final IDataObject dataObject = record.getFieldDataObject(fieldID); 
	        
		    if (dataObject != null) {
		        try {
                    // List values are translated for each record, so the item matches that
                    // record's parent list value.
                    if (fieldDef.getType() == IFieldDefinition.LIST) {
                        //load the values for the list item
                        value = getListItemValue(record.getID(), fieldID, (Vector) value);
                    }
                    
                    OneToOneInstance currentInstance = null;
                    
                    // For the current record its one-to-one instance gets the value too, so the
                    // open panels stay consistent.
                    if (isCurrent) {
                        //keep the current record instance in sync
                        FieldSO fieldSO = 
                            (FieldSO) _currentApp.findNode(fieldID, NodeType.TYPE_FIELD);
                        ScreenSO screenSO = fieldSO.getParentScreen();
                        currentInstance = _currentRecord.getOneScreenInstance(screenSO, true);
                        if (currentInstance != null) {
                            currentInstance.setFieldValue(fieldSO, value, note);
                        }
                    }
                    
                    // A rejected value undoes the change on the current instance and fails.
                    if (!dataObject.setNativeValue(value)) {
                        if(currentInstance != null) {
                            currentInstance.restoreFieldData();
                        }
                        return false;
                    }
                    if(currentInstance != null) {
                        _currentRecord.updateOneToOneInstance(currentInstance);
                    }
                    
		        } catch (Exception ex) {
        		    // The message shows the absolute external ID, with a trailing "*" for negative
        		    // IDs: -15 appears as "15*".
        		    String recordId = String.valueOf(Math.abs(record.getExternalID()));
        		    if (record.getExternalID() < 0) {
        		        recordId = new StringBuffer()
        		            .append(recordId).append("*").toString();
        		    }
		            ExceptionHandler.handle(ex, "Mass Update error occured for record " + recordId + ".");
                    return false;
                }
		    }
		    
		    // The change is recorded on the record wrapper whether or not a data object was found.
		    record.updateFieldChanges(fieldID, true);
		    
	        timeSetValue = System.currentTimeMillis() - timeSetValue;

		    long timeClose = System.currentTimeMillis();
			// If the record refuses to close, it becomes current and is the only highlighted row,
			// so the user sees where the update stopped.
			if (!record.closeRecord(screenIDs)) { 
			    //open last successfully updated record
			    setCurrentRecord(record.getRecordSO());
			    ListPanelController_Common listPanelController = 
			        MainContainer.getInstance().getWorkspaceController().getListPanelController();
			    if (listPanelController != null) {
			        listPanelController.setHighlightedRecords(new long[]{record.getID()});
			    }
				return false;
			}
			timeClose = System.currentTimeMillis() - timeClose;
			
			Logger.finest("Setting mass update value: record [" + record.getExternalID() +
	                   "] open: " + timeOpen +
	                   " close: " + timeClose +
	                   " set value: " + timeSetValue);
        }
		
		return true;
    }
    
    /**
     * New record was pressed.
     */
    @Override
    public void newRecordPressed() {
        // Synchronized on the controller. A new record is created only with the application's
        // permission, and a current application must exist.
        synchronized (this) {
        	if(_currentApp.getPermNew()) {
				newRecord(true);
			}
		}
	}
	
    /******************************************************
     * Code for setting defaults
     *****************************************************/
    private void _setFieldDefaultValue(RecordSO currentRec, RecordSO prevRec, 
                                       OneToOneInstance inst, FieldSO so) {
        // Applies one field's default from its build properties. FIXED writes the configured text,
        // USER_ID the user's name, SAME the previous record's value, and SPECIAL depends on the
        // field type. Without a previous record, SAME and number SPECIAL leave the field unset.
        GenericAttribute attrib = so.getBuildProperties();
        if (attrib != null) {
            int type = attrib.getDefaultValue();
            if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_NONE) {
                return;
            } else if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_FIXED) {
                inst.setFieldStringValue(so, attrib.getDefaultFixed(), null);
            } else if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_USER_ID) {
                inst.setFieldStringValue(so, 
                    UserData.getUser().getUserName(), null);
            } else if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_SAME)  {
                if (prevRec != null) {
                    OneToOneInstance prevInst = 
                        prevRec.getOneScreenInstance(so.getParentScreen(),true);
                    IFieldDataObject fdo = prevInst.getFieldDataObject(so.getId());
                    if (fdo != null) {
                        // A copy is taken, so the new record does not share the previous record's
                        // value object.
                        Object oldVal = fdo.makeCopy().getNativeValue();
                        inst.setFieldValue(so, oldVal, null);
                    }
                }
            } else if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_SPECIAL) {
                // A date default is the current date shifted by the offset held in the fixed
                // default text.
                if (so.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
                    DateTimeOffset offset = 
                        new DateTimeOffset(attrib.getDefaultFixed());
                    Date d = DateTimeAttribute.createDateWithOffset(offset);
                    inst.setFieldValue(so, d, null);
                } else if (so.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX) {
                    inst.setFieldStringValue(so, attrib.getDefaultFixed(), null);
                } else if (so.getTypeId() == ApplicationConstants.FIELD_TYPE_NUMBER && prevRec != null) {
                    OneToOneInstance prevInst = 
                        prevRec.getOneScreenInstance(so.getParentScreen(),true);
                    IFieldDataObject fdo = prevInst.getFieldDataObject(so.getId());
                    if (fdo != null) {
                        Object value = fdo.getNativeValue();
                        String nextValue = ((NumberFieldDO)fdo).getSpecialValue(value);
                        inst.setFieldStringValue(so, nextValue, null);
                    }
                }
            }
        }
    }
    
    /**
     * Walks every one-to-one screen depth-first, creating its instance when needed, applying each
     * field's default and writing the instance back to the record.
     */
    private void _setOneToOneDefaults(RecordSO currentRec, RecordSO prevRec) {
        Vector screenSOs = _currentApp.depthFirstEnumeration(NodeType.TYPE_SCREEN);
        for (int x = 0, size = screenSOs.size(); x < size; x++) {
            ScreenSO nextSO = (ScreenSO) screenSOs.elementAt(x);
            if (nextSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
                OneToOneInstance inst = currentRec.getOneScreenInstance(
                                            nextSO, true);
                List fields = nextSO.getFields(false, true);
                for (int y = 0, sizeF = fields.size(); y < sizeF; y++) {
                    FieldSO nextFieldSO = (FieldSO) fields.get(y);
                    _setFieldDefaultValue(currentRec, prevRec, inst, nextFieldSO);
                }
                currentRec.updateOneToOneInstance(inst);
            }
        }
    }
    
	/**
	 * Sets the default field values for a particular instance with a particular
	 * screen.
	 * 
	 * @param screenSO -
	 *            the screen object
	 * @param manyInst -
	 *            the current active instance
	 */
	@Override
	public void setInstanceDefaultValues(ScreenSO screenSO,
										ManyToOneInstance manyInst) {
		// Delegates to the workspace controller.
		MainContainer.getInstance().getWorkspaceController()
			.setInstanceDefaultValues(screenSO, manyInst);
	}

	/**
	 * Sets the default field values for a particular instance with a particular
	 * screen.
	 * 
	 * @param screenSO -
	 *           the screen object
	 * @param manyInst -
	 *           the current active instance
	 * @param dpC -
	 *           the DataPanelController
	 */
	@Override
	public void setInstanceDefaultValues(ScreenSO screenSO,
										ManyToOneInstance manyInst,
										DataPanelController_Common dpC) {

		// Many-screen defaults. SAME and number SPECIAL values come from the data panel
		// controller, and text SPECIAL fields get the user's name. Without a controller those
		// controller-based cases are skipped.
		List fields = screenSO.getFields(false, true);
		for (int x = 0, size = fields.size(); x < size; x++) {
			FieldSO fieldSO = (FieldSO) fields.get(x);
			GenericAttribute attrib = fieldSO.getBuildProperties();
			if (attrib == null) {
				continue;
			}
			int defType = attrib.getDefaultValue();
			if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_NONE) {
				continue;
			} else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_FIXED) {
				manyInst.setFieldStringValue(fieldSO,
											 attrib.getDefaultFixed(), null);
			} else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_SAME) {
				if (dpC != null) {
					Object sameVal = dpC.getSameVal(fieldSO);
					manyInst.setFieldValue(fieldSO, sameVal, null);
				}
			} else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_USER_ID) {
				manyInst.setFieldStringValue(fieldSO, 
					UserData.getUser().getUserName(), null);
			} else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_SPECIAL)  {
				if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
					DateTimeOffset offset = new DateTimeOffset(attrib.getDefaultFixed());
					Date d = DateTimeAttribute.createDateWithOffset(offset);
					Logger.finest("2. setting default special date: " + d);
					manyInst.setFieldValue(fieldSO, d, null);
				} else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_TEXT) {
 					manyInst.setFieldStringValue(fieldSO, 
 						UserData.getUser().getUserName(), null);
 				} else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX) {
 					manyInst.setFieldStringValue(fieldSO, attrib.getDefaultFixed(), null);
 				} else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_NUMBER && dpC != null) {
 					// The next number comes from the data panel controller and is stored as a
 					// Double.
 					manyInst.setFieldValue(fieldSO, Double.valueOf(dpC.getNextVal(fieldSO)), null);
 				}
			}
		}
	}

    /**
     * Creates a new record, optionally making it current and calling the record events.
     */
    @Override
    public RecordSO newRecord(boolean setCurrent, boolean callEvent) {
        return createRecord(setCurrent, callEvent);
        
    }
        
    @Override
    public RecordSO newRecord(boolean setCurrent) {
        // Raises the new-record events by default.
        return createRecord(setCurrent, true);
    }

    private RecordSO createRecord(boolean setCurrent, boolean callEvent) {

        RecordSO so = null;
        
        // While a sync runs no record can be created; the user is warned and null is returned.
        if (!syncLock.tryLock(this)) {
            Logger.finest("ApllicationController_Common.newRecord(boolean): could not obtain sync lock"); //$NON-NLS-1$
            
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.new_record.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
            
            return null;
        }
    
        try {
        	
        	// The busy flag is set only after the lock was obtained, and finally clears it.
        	MainContainer.getInstance().getFrame().setBusy(true);
        	
            Logger.finest("ApllicationController_Common.newRecord(boolean): sync lock obtained, proceeding"); //$NON-NLS-1$
                    
            // Making the new record current requires the open form to be valid first.
            if (setCurrent && !MainContainer.getInstance().getWorkspaceController()
                .verifyFormData(true)) {
                return null;
            }
    
            // create a new record
            so = new RecordSO();
            
            RecordDataProvider recordDataProvider = 
                new RecordDataProvider(_currentApp);
            
            // The same data provider goes to both the record and the add command.
            so.setDataProvider(recordDataProvider);
            
            // see if user wants to abort new record
            if (callEvent && !_currAppWrapper.onRecordEvent(
                    "ON_RECORD_NEW_BEFORE", so, true))  //$NON-NLS-1$
            {
                // A cancelled new record returns null with nothing stored.
                return null;
            }
            
            // add the new record
            Command cmdAddRecord = CommandManager.Instance()
                                    .getCommand("ADD_RECORD_COMMAND"); //$NON-NLS-1$
            cmdAddRecord.addProperty("RecordSO", so); //$NON-NLS-1$
            cmdAddRecord.addProperty("ApplicationSO", _currentApp); //$NON-NLS-1$
            cmdAddRecord.addProperty("UserID", Integer.valueOf(UserData.getUser().getUserId())); //$NON-NLS-1$
            cmdAddRecord.addProperty("RecordDataProvider", recordDataProvider); //$NON-NLS-1$
            // In unselected-only mode, a new current record is created unselected so it stays
            // visible.
            if (setCurrent && getRecordSelectionMode() == IListPanel.SELECTION_MODE_UNSELECTED) {
                cmdAddRecord.addProperty("Selected", Boolean.FALSE); //$NON-NLS-1$
            }
            
            
            cmdAddRecord.execute();
            
            // Stored directly, because this method already holds the lock.
            this._updateRecordSelection(so.getID(), so.isSelected());
            
            // set the previous and default values
            _previousRecord = _currentRecord;
            // The record that was current before the switch supplies "same as previous" defaults
            // for every one-to-one screen.
            _setOneToOneDefaults(so, _previousRecord);

            //save the changes to the database
            performCommit();
            
            // The commit just above stores the record and its defaults. The header is then added
            // to the container, the selection list, the value cache and the record list before the
            // record becomes current.
            RecordHeaderSO headerSO = so.getHeader();
            _recordContainer.addRecordHeader(headerSO);
            
            addToRecordSelectionList(headerSO);
            
            recordValuesCache.updateCachedFieldValues(so, false);           
              
			if (recordList != null) {
				recordList.addRecord(so, false);
			}
          
            // Making it current closes and saves the record that was open.
            if (setCurrent) {
                setCurrentRecord(so);
            }
           
            
            // Raised after the record became current, so handlers find it in the workspace.
            if (callEvent) {
                // raise the after event after the new record becomes current
                _currAppWrapper.onRecordEvent(
                        "ON_RECORD_NEW_AFTER", so, false); //$NON-NLS-1$
            }
        } catch (Exception ex) {
            // Any failure is reported, and null is returned.
            ExceptionHandler.handle(ex);
            so = null;
        } finally {
            Logger.finest("ApllicationController_Common.newRecord(boolean): releasing sync lock"); //$NON-NLS-1$

            syncLock.releaseLock(this);
            
            MainContainer.getInstance().getFrame().setBusy(false);
            
            Logger.finest("ApllicationController_Common.newRecord(boolean): sync lock released"); //$NON-NLS-1$
        }
        
        return so;
    }

    /**
     * Deletes the current record.
     */
    public boolean deleteCurrentRecord() { 
        return (_currentRecord == null) ? false : deleteRecord(
                    _currentRecord.getID());
    }

    /**
     * Deletes a record and moves the current record to the next one
     * (or the previous one) in the list if the deleted record was current.
     *
     * @param recordID
     *         the record ID
     */
    @Override
    public boolean deleteRecord(long recordID) {
        // Unknown record IDs are refused before the lock is tried.
        boolean deleted = false;
        RecordHeaderSO recCont = findRecodHeader(recordID);
        if (recCont == null) {
            return deleted;
        }
        
        // A running sync blocks deletion; the user is warned.
        if(!syncLock.tryLock(this)) {
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.delete_record.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
            return deleted;
        }
        
        try {
	        try {  
	            // The before event may veto, and the record then stays.
	            if (!_currAppWrapper.onRecordEvent(
                        "ON_RECORD_DELETE_BEFORE", recordID, true)) { //$NON-NLS-1$
	                return deleted;
	            }
	        
	            // delete the record           
	            Command deleteRecordCommand = CommandManager.Instance().getCommand(
	                "DELETE_RECORD_COMMAND"); //$NON-NLS-1$
	            deleteRecordCommand.addProperty("RecordID", Long.valueOf(recordID)); //$NON-NLS-1$
	            deleteRecordCommand.addProperty("UserID", Integer.valueOf(UserData.getUser().getUserId())); //$NON-NLS-1$
	            // A failed delete command leaves everything as it was. On success the stored
	            // header state and the cached header are removed.
	            boolean executed = deleteRecordCommand.execute();
	            if(executed) {
	                _deleteRecordHeaderState(recordID, UserData.getUser().getUserId());
	            	_recordContainer.removeRecordHeader(recCont);
	            } else {
	                return deleted;
	            }
	
	            performCommit();  
	            
	        } catch (Exception ex) {
	            ExceptionHandler.handle(ex);
	            return deleted;
	        }
	
	        // The after event runs once the delete is committed, before the GPS features are
	        // dropped.
	        _currAppWrapper.onRecordEvent(
                "ON_RECORD_DELETE_AFTER", recordID, false); //$NON-NLS-1$
	        
	        //remove gps features if any
	        recordValuesCache.removeGPSFeaturesByRecord(recCont.getRecordID());
	        MainContainer.getInstance().getWorkspaceController()
			.notifyGPSControllersRecordDeleted(recCont.getRecordID(), true);
	
	        RecordHeaderSO currentRec = null;
			RecordHeaderSO nextRec;
			// The neighbour and the current header are found before the row leaves the list: the
			// next row, else the previous one.
			if (recordList != null) {
				nextRec = recordList.getNextTo(recCont);
	            if (nextRec == null) {
	                nextRec = recordList.getPrevTo(recCont);
	            }
	            currentRec = (_currentRecord == null) ? null : recordList.getRecordHeader(_currentRecord.getID());
	            recordList.removeRecord(recordID);         
			} else {
			    // Without a record list the subclass's getNextTo picks the neighbour, and no
			    // current header is resolved.
			    nextRec = getNextTo(recCont);
			}	      
	        
			// _currentRecord is nulled first, so setCurrentRecord does not close and save the
			// deleted record; the neighbour, if any, becomes current.
			if (_currentRecord != null && _currentRecord.getID() == recordID) {
			    _currentRecord = null;
				if (nextRec == null) {
				    setCurrentRecord((RecordSO)null);
				} else {
					setCurrentRecord(nextRec);
				}			
			} else { 
			    // When another record was current it is loaded again from its header the same way.
			    // Without a record list that header is null, and the current record is cleared.
			    _currentRecord = null;
				setCurrentRecord(currentRec);
			}
			
	        // remove the record from the selection list if it was selected
	        removeFromRecordSelectionList(recCont);
			
			// The menu bar is updated to reflect the changed record set.
			MainContainer.getInstance().getFrame().getMenubar().update();
        } finally {
            syncLock.releaseLock(this);                      
        }
        
        // True once the record was deleted.
        return true;
    }

    /**
     * Deletes a ManyToOne from the current RecordSO.
     */
    public boolean removeManySO(ManyToOneSO manySO) {
    	// Requires a current record.
    	return _currentRecord.removeLevel2SO(manySO);
    }
    
    /**
     * Deletes a ManyInstances from a record.
     */
    @Override
    public boolean deleteInstance(RecordSO recordSO, long instanceId) {
    	// Soft delete by default.
    	return deleteInstance(recordSO, instanceId, false);
    }
    
    public boolean deleteInstance(RecordSO recordSO, long instanceId, 
            boolean hardDelete) {

        //remove gps features if any
    	List vectRemoved = recordValuesCache.removeGPSFeaturesByInstance(
                    recordSO.getID(), instanceId);
    	// The instance's GPS features leave the cache, the record and the GPS controllers before
    	// the lock is tried, so they disappear even when the delete is queued.
    	WorkspaceControllerCommon workspaceController = 
    	    MainContainer.getInstance().getWorkspaceController();
    	
    	if (vectRemoved != null && vectRemoved.size() > 0) {
    	    for (int x = 0, size = vectRemoved.size(); x < size; x++) {
    		GPSFeatureSO nextSO = (GPSFeatureSO) vectRemoved.get(x);
    		recordSO.removeGPSFeature(nextSO);
    		workspaceController.notifyGPSControllersFeatureDeleted(nextSO, false);
    	    }
    	    workspaceController.notifyGPSControllersRefreshRequired();
    	}

        boolean execute = false;

        // With the lock, the delete command runs and is committed on success. The record list, the
        // file panel and the wrapper are then updated.
        if (syncLock.tryLock(this)) {
            try {
                Command cmdDeleteInstance = CommandManager.Instance()
                        .getCommand("DELETE_INSTANCE_COMMAND"); //$NON-NLS-1$

                cmdDeleteInstance.addProperty("RecordSO", recordSO); //$NON-NLS-1$
                cmdDeleteInstance.addProperty("InstanceID", Long.valueOf(instanceId)); //$NON-NLS-1$
                cmdDeleteInstance.addProperty("HardDelete", Boolean.valueOf(hardDelete)); //$NON-NLS-1$
                
                //save the changes to the database  
                execute = cmdDeleteInstance.execute();
                
                if (execute) {
                    performCommit();
                }
                
                if (recordList != null) {
                    recordList.updateRecordValues(recordSO);
                }

                FilePanelController_Common filePanelController = 
                        MainContainer.getInstance().getWorkspaceController().getFilePanelController();
                if (filePanelController != null) {
                    filePanelController.refresh();
                }
                
                // The wrapper's current record drops the instance only after a successful delete.
                if (execute && _currAppWrapper != null) {                    
                        RecordWrapper recordWrapper = 
                            (RecordWrapper)_currAppWrapper.getCurrentRecord();
                        
                        if (recordWrapper != null) {
                            recordWrapper.deleteManyToOneInstance(instanceId);
                        }
                }
             
            } catch (Exception ex) {
            	ex.printStackTrace();
                Logger.error(ex);                
                execute = false;
            } finally {
                syncLock.releaseLock(this);                      
            }
            
        } else {
        	// Without the lock the instance is marked deleted and the record queued; success is
        	// reported before anything is written.
        	recordSO.markInstanceDeleted(instanceId);
        	pushToRecordQueue(recordSO);
            execute = true;
        }

        return execute;
    }

    /**
     * Finds the header of a record, looking first at the current record,
     * then at the record list and then at all record headers.
     */
    @Override
    public RecordHeaderSO findRecodHeader(long recordID) {
        // Searches the current record first, then the record list, then all headers one by one,
        // loading headers when none are loaded. Returns null for an unknown ID.
        RecordHeaderSO cont;
        
        if (_currentRecord != null && _currentRecord.getID() == recordID) {
            cont = _currentRecord.getHeader();
        } else {        
            cont = null;
            
            if (recordList != null) {
				// First check the current active record headers
				cont = recordList.getRecordHeader(recordID); 
				
				if (cont != null) {
					return cont;
				}
			}
            
            List headers = getRecordHeaders();
            
            if (headers != null) {            
            	// Next check all the record headers slow.
            	for (int i=0; i < headers.size(); i++) {
                    RecordHeaderSO next = (RecordHeaderSO)headers.get(i);
                    if (next.getRecordID() != recordID) {
                        continue;
                    }
                    cont = next;
                    break;
	            }
            }
        }

        return cont;
    }
    
    public IApplication getCurrentAppWrapper() {
        return _currAppWrapper;
    }
    
    public boolean isWorkspaceEditable() {    	
    	return isWorkspaceEditable;
    }

    /**
     * Loads the record of the given header.
     */    
    public RecordSO loadRecord(RecordHeaderSO recordHeaderSO) {
    	// Loads lazily by default.
    	return loadRecord(recordHeaderSO.getRecordID(), true);
    }
    
    public RecordSO loadRecord(RecordHeaderSO recordHeaderSO, boolean lazyLoad) {
    	return loadRecord(recordHeaderSO.getRecordID(), lazyLoad);
    }
    
	@Override
	public RecordSO loadRecord(long recordID) {
		return loadRecord(recordID, true);
	}
	
    public RecordSO loadRecord(long recordID, boolean lazyLoad) {
    	RecordSO recordSO = null;
    	// Without a current application no record can be loaded.
    	if (_currentApp == null) {
    		return recordSO;
    	}
    	
        StatsUtil.setStartTime("AppControllerCommon.loadRecord(long)"); //$NON-NLS-1$
    	// A record queued during a sync is returned as it is, so its pending changes are not
    	// replaced by the stored copy.
    	recordSO = searchInRecordQueue(recordID);
    	
    	if (recordSO == null) {
	        RecordHeaderSO header = findRecodHeader(recordID);
	        // An ID without a header gets a bare record carrying the ID and the current user.
	        if(header == null) {
	            recordSO = new RecordSO();
	            recordSO.setID(recordID);
	            recordSO.setUserID(UserData.getUser().getUserId());
	        } else {
                recordSO = new RecordSO(header);
            }
	        recordSO.setApplicationID(this._currentApp.getApplicationID());
	        boolean loaded = this.loadRecord(recordSO, lazyLoad);
            // A failed load yields null.
            if (!loaded) {
                recordSO = null;
            }
    	}
        StatsUtil.printElapsedTime("AppControllerCommon.loadRecord(long)"); //$NON-NLS-1$
        return recordSO;
    }

    public ApplicationWrapper getWrapper() {
		return _currAppWrapper;
	}

	@Override
	public ApplicationWrapper_Generic getApplicationWrapper() {
	    return _currAppWrapper;
	}
	
	/**
	 * Saves the record, or queues it while a synchronization holds the lock.
	 */
	@Override
	public void saveRecord(RecordSO recordSO, boolean saveInstances) {
	    StatsUtil.setStartTime("AppControllerCommon.saveRecord"); //$NON-NLS-1$

		// The value cache and the list take the dirty values first, so the list shows the edits
		// even when the save is queued.
		updateRecordCache(recordSO, true);
		if (syncLock.tryLock(this)) {
		    try {
		        // The record is written without reloading its stored changes.
		        updateRecord(recordSO, false, saveInstances);
		    } finally {
		        syncLock.releaseLock(this);
		    }
		    // The auto sync threads are notified only after a direct save, outside the lock.
		    notifyAutoSync();
		}
		else {			
			// The record waits in the queue until the running sync finishes.
			pushToRecordQueue(recordSO);
		}
		
        StatsUtil.printElapsedTime("AppControllerCommon.saveRecord"); //$NON-NLS-1$
    }
	
	public void resetListCache(Date localLastDownLoadTimestamp) {
        // Only lists the server reports as changed since the given time are cleared. Example:
        // cached lists {3, 7, 9} and a report of [7] clear list 7 alone. A null timestamp clears
        // no list.
        if (listCache == null) {
            listCache = new DefaultListCache();
        } else {
        	AConnection connection = getFWConnection();
        	List listIDs = null;
        	
        	if (localLastDownLoadTimestamp != null) {
	        	int[] listIds = listCache.getListIds();
	        	if (listIds != null && listIds.length > 0) {
	        		listIDs = ListCommandHelper.getInstance()
	            		.getModifiedOrDeletedListIDsAfterLastSync(
	            				localLastDownLoadTimestamp, listIds, connection);
	        	}
        	}
        	
        	if (listIDs != null && listIDs.size() > 0) {
        		for (int i = 0; i < listIDs.size(); i++) {
        			listCache.clearListCache((Integer)listIDs.get(i));
        		}
        	}
        }
        // The list wrapper cache is reset in every case.
        ListWrapper.resetListWrapperCache();
    }
	
    /**
     * Called when done button in gps panel is pressed
     */
    @Override
    public void gpsBackButtonPressed() {
        MainContainer.getInstance().getWorkspaceController().disposeGPSPopup();
    }

    /**
     * Called when a feature is selected
     */
    @Override
    public boolean gpsFeatureSelected(GPSFeatureSO so) {
        //find the record
        long recordId = so.getRecordId();
        // An unknown record gives a null header, which clears the current record.
        RecordHeaderSO rc = findRecodHeader(recordId);
        return setCurrentRecord(rc);
    }

    private void sortAppsByName(List applications) {
        // String.compareTo sorts case-sensitively, so "Zeta" comes before "alpha".
        Collections.sort(applications, new Comparator(){

            public int compare(Object p0, Object p1) {
                
                String app1 = ((ApplicationSO)p0).getApplicationName();
                String app2 = ((ApplicationSO)p1).getApplicationName();
                
                return app1.compareTo(app2);
            }});
        
    }

    /**
     * Notifies controllers about data changes
     */
    @Override
    public void notifyControllers(FieldSO fieldSO, Object nativeValue, 
    			String stringValue, long instanceID, long parentInstanceID, Object initiator) {
        // Panels are told first. One-to-one changes (instance 0) also update the value cache and
        // the list row. Errors are logged.
        try {
            //notify all attached controllers
        	MainContainer.getInstance().getWorkspaceController().notifyControllers(
                    fieldSO, nativeValue, stringValue, instanceID, parentInstanceID, initiator);
        	
        	if(instanceID == 0) {
        	    recordValueChanged(getCurrentRecordID(), fieldSO, nativeValue, stringValue);
            }	       
        } catch(Exception ex) {
            Logger.error(ex);
        }
    }

	/**
	 * Sets the inactivity timeout in minutes
	 */
	public void setInactivityTimeout(long timeoutMin) {
        // timeoutMin is in minutes, so 15 gives 900000 ms. A positive value starts a thread when
        // none exists, or retunes the existing one. Zero stops and drops an existing thread, and
        // does nothing when there is none.
        if(timeoutMin > 0 && inactivityThread == null) {
            inactivityThread = new InactivityTimeoutThread((CONVERSION_FACTOR * timeoutMin),
			    MainContainer.getInstance().getComponentController());
            inactivityThread.start();
        } else if(inactivityThread != null) {
            if(timeoutMin == 0) {
                inactivityThread.stopThread();
                inactivityThread = null;
            } else {
                inactivityThread.setTimeout((CONVERSION_FACTOR * timeoutMin));
            }
        }            
	}
	
	/**
	 * Starts the inactivity thread if it is not running.
	 */
	public void startInactivityThread() {
	    // Replaces and starts a thread only when one exists and is not alive.
	    if(inactivityThread != null && !inactivityThread.isAlive()) {
	        // The timeout is read again from the global settings.
	        long timeoutMin = MainContainer.getInstance().getGlobalSettingsController()
	            .getGlobalSettings().getClientTimeOut();
	        inactivityThread = new InactivityTimeoutThread((CONVERSION_FACTOR * timeoutMin),
	            MainContainer.getInstance().getComponentController());
	        inactivityThread.start();
	    }
	}
	
	/**
    * Stops the inactivity thread if it is running.
    */
    public void stopInactivityThread() {	    
	    // The reference is kept, so startInactivityThread can later replace the stopped thread.
	    if(inactivityThread != null && inactivityThread.isAlive()) {
	        inactivityThread.stopThread();
        }   
	}
    
	/**
     * Notifies controllers about data changes
     */
    @Override
    public void notifyControllers(int dataChangesEvent, int screenID, 
        long parentInstanceID, Object data, Object initiator) {
        // Errors are logged, so a failing panel does not break the caller.
        try {
            //notify all attached controllers
            MainContainer.getInstance().getWorkspaceController().notifyControllers(
                    dataChangesEvent, screenID, parentInstanceID, data, initiator);
        } catch(Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * Returns the label that is associated with a GPS feature.
     */
    public String findGPSFeatureLabel(GPSFeatureSO so) {
        // Finds the label field of the feature's GPS field and returns its cached value formatted
        // for display. The value is read from one-to-one data or from the feature's instance.
        // Returns null when the GPS field, the label field or the value is missing.
        long recordID = so.getRecordId();
        
        FieldSO gpsFieldSO = (FieldSO) _currentApp.findNode(
            so.getFieldId(), NodeType.TYPE_FIELD);
        if (gpsFieldSO == null || 
            !(gpsFieldSO.getBuildProperties() instanceof GPSAttribute)) {
            return null;
        }
        
        GPSAttribute attrib = (GPSAttribute) gpsFieldSO.getBuildProperties();
        
        FieldSO labelFieldSO = (FieldSO) _currentApp.findNode(
            attrib.getLabelFieldId(), NodeType.TYPE_FIELD);
        if (labelFieldSO == null) {
            return null;
        }
        
        ValueContainer value;
        if (((ScreenSO)labelFieldSO.getParent()).getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
            value = recordValuesCache.getOneToOneFieldValue(recordID, labelFieldSO);
        } else {
            long instanceID = so.getMTOHDId();
            value = recordValuesCache.retreiveManyToOneValue(recordID, instanceID,
                labelFieldSO);
            
        }
        
        if (value == null) {
            return null;
        }
        // The formatted text is stored on the container, so later calls reuse it.
        if (value.getDisplayValue() == null) {
            String displayValue = recordValuesCache.formatValue(labelFieldSO, value.getObjectValue());
            value.setDisplayValue(displayValue);
        }
        return value.getDisplayValue();
    }
    
    /**
     * Returns true if the field is part of the feature label 
     * for any of the current gps fields
     */
    public boolean isGPSLabelField(FieldSO so) {
        // Depends on gpsLabelFields, which is filled only after the frame was built.
        return (gpsLabelFields.get(so) != null);
    }
    
    /**
     * Returns true if the field is part of the feature label 
     * for any of the current gps fields
     */
    public boolean isGPSLabelField(int fieldId) {
        FieldSO so = (FieldSO) _currentApp.findNode(
            fieldId, NodeType.TYPE_FIELD);
        return isGPSLabelField(so);
    }
    
    /**
     * Sets a new value to all features that are 
     * affected by the change in value of a field.
     */
    public void gpsLabelFieldValueChanged(FieldSO so, long instanceId, 
        String newValue) {
        // so must be a key in gpsLabelFields. Only GPS fields on one-to-one screens of the current
        // record get their label updated.
        Vector observingFields = (Vector) gpsLabelFields.get(so);
        for (int x = 0, size = observingFields.size(); x < size; x++) {
            FieldSO nextSO = (FieldSO) observingFields.elementAt(x);
            ScreenSO parentScreen = nextSO.getParentScreen();
            if (parentScreen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
                GPSFeatureSO featureSO = _currentRecord.getGPSFeatureSO(
                    _currentRecord.getID(),  _currentRecord.getUserID(), 
                    nextSO.getId());
                MainContainer.getInstance().getWorkspaceController()
                    .notifyGPSControllersLabelValueChanged(
                    featureSO, newValue);
            }
        }
    }
    
    public FieldSO getFieldSOByLang(int fieldID, int langID) {
    	// Field 12 in language 3 gives the key "12_3".
    	String key = fieldID +"_" + langID;
    	FieldSO fieldSO = (FieldSO)fieldSOLangMap.get(key);
    	if (fieldSO == null) {
    		LoadApplicationFieldCommand command = (LoadApplicationFieldCommand)CommandManager
									.Instance().getCommand("LOAD_APPLICATION_FIELD_COMMAND"); //$NON-NLS-1$
    		command.addProperty("LangID", Integer
					.valueOf(langID));//$NON-NLS-1$
    		command.addProperty("FieldID", Integer
					.valueOf(fieldID));//$NON-NLS-1$

    		
    		try {
				// Only successful loads are cached, so a failure is retried on the next call.
				if (command.execute()) {
					fieldSO = command.getFieldSO();
					fieldSOLangMap.put(key, fieldSO);
				} else {
					fieldSO = null;
				}
    		} catch (Exception ex) {
    			Logger.error(ex);
    			fieldSO = null;
    		}
    		
     	}
    	
    	return fieldSO;
    }

    public String getDisplayFieldValue(Object dataValue, FieldSO fieldSO) {
        // A null value shows as an empty string.
        String text = ""; //$NON-NLS-1$
        if (dataValue == null) {
            return text;
        }
        
        // A type-specific formatter is used only when the value has the expected Java type. Any
        // other value, such as a Date in a text field, goes to DefaultFormatter.
        switch (fieldSO.getTypeId()) {
            case ApplicationConstants.FIELD_TYPE_DATE:
                if (dataValue instanceof Date) {
                    return DateFieldFormatter.format((Date) dataValue, 
                            (DateTimeAttribute) fieldSO.getBuildProperties());
                }
                break;
            case ApplicationConstants.FIELD_TYPE_LIST:
                if (dataValue instanceof String) {
                    return ListFieldFormatter.format((String) dataValue, 
                            ((ListAttribute) fieldSO.getBuildProperties()).getSeparator(), 
                            (IListItemRetriever) listCache);
                } else if (dataValue instanceof Collection) {
                    return ListFieldFormatter.format((Collection) dataValue, 
                            ((ListAttribute) fieldSO.getBuildProperties()).getSeparator(), 
                            (IListItemRetriever) listCache);
                }
                break;
            case ApplicationConstants.FIELD_TYPE_CHECKBOX:
                if (dataValue instanceof String) {
                    return CheckboxFieldFormatter.format((String) dataValue, 
                            (CheckboxAttribute71) fieldSO.getBuildProperties());
                } else if (dataValue instanceof int[]) {
                    return CheckboxFieldFormatter.format((int[]) dataValue, 
                            (CheckboxAttribute71) fieldSO.getBuildProperties());
                }
                break;
            case ApplicationConstants.FIELD_TYPE_FILE:
                if (dataValue instanceof String) {
                    return FileFieldFormatter.format((String) dataValue);
                }
                break;
            default:
                break;
        }

        return DefaultFormatter.format(dataValue);
    }
    
    /**
     * Resets the loaded flag for all user apps.
     */
    public void resetApplications() {
		// Every application in the group will load its definitions again the next time it is made
		// current.
		if (_groupContainer != null) {
			Vector allApps = _groupContainer.getApps();
		
			for( int i = 0; allApps != null && i < allApps.size(); i++ ) {
							
				((ApplicationSO) allApps.elementAt(i)).setLoaded( false );
			}
		}
    }

    /**
     * Updates a single record Header for record selection
     * @param recordID
     * @param selected
     */
    protected void updateRecordSelection(long recordID, boolean selected) {
        // With the lock, the selection is stored at once. During a sync the header changes in
        // memory and is queued for saveRecordHeader.
        if (syncLock.tryLock(this)) {
            try {
                _updateRecordSelection(recordID, selected);
            } finally {
                syncLock.releaseLock(this);
            }
        } else {
            RecordHeaderSO header = findRecodHeader(recordID);
            if (header != null) {
                header.setSelected(selected);
                pushToRecordQueue(header);
            }
        }
    }
        
    private void _updateRecordSelection(long recordID, boolean selected) {
        try {
            Command command = CommandManager.Instance()
                .getCommand("UPDATE_RECORD_SELECTION_COMMAND"); //$NON-NLS-1$
            command.addProperty("RecordId", Long.valueOf(recordID)); //$NON-NLS-1$
            command.addProperty("Selected", Boolean.valueOf(selected)); //$NON-NLS-1$
            command.execute();
            // Committed for each call.
            getFWConnection().commit();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * Updates a list of records for record selection
     * @param recordHeaders
     */
    private void _updateRecordsSelection(List recordHeaders) {
        try {
            Command command = CommandManager.Instance()
                .getCommand("UPDATE_RECORD_SELECTION_COMMAND"); //$NON-NLS-1$
            // One command and one commit cover the whole list.
            command.addProperty("RecordHeaders", recordHeaders); //$NON-NLS-1$
            command.execute();
            getFWConnection().commit();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }
    
    @Override
    public boolean setSelectedRecords(long[] recordIDs) {
    	return setSelectedRecords(recordIDs, false, false);
    }
    
    public boolean setSelectedRecords(long[] recordIDs,
            boolean goToSelectionOnlyMode) {
        return setSelectedRecords(recordIDs, goToSelectionOnlyMode, false);
    }
    
    /**
     * @param add
     *            if true, selects records specified in recordIDs
     *            and ignores all other record headers and their states.
     */
    public boolean setSelectedRecords(long[] recordIDs, 
    		boolean goToSelectionOnlyMode, boolean add) {
        // False only when a sync owns the lock.
        boolean result = false;
        
        if (!syncLock.tryLock(this)) {
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.close_app.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
            return result;
        }
        
        try {
        
		    // IDs go into a set for quick membership tests.
		    HashSet recordIDsSet = new HashSet();
			for (int i = 0; recordIDs != null && i < recordIDs.length; i++) {
				recordIDsSet.add(new Long(recordIDs[i]));
			}
	        
            List recordHeaders = getRecordHeaders();
            List recordHeadersToUpdate = new ArrayList(); 
            
			for (int i = 0; i < recordHeaders.size(); i++) {
            	
                RecordHeaderSO record = (RecordHeaderSO) recordHeaders.get(i);
                boolean selected = recordIDsSet.contains(new Long(record.getRecordID()));
                // Replace mode flips every header whose state differs from its membership; add
                // mode only selects and never deselects. Example: IDs {2}, header 1 selected and
                // header 2 not. Replace deselects 1 and selects 2; add only selects 2.
                if (!add && selected != record.isSelected() || add && selected && !record.isSelected()) {
                    record.setSelected(selected);
                    recordHeadersToUpdate.add(record);
                }
            }
            
			// Only the changed headers are written, in one batch.
			_updateRecordsSelection(recordHeadersToUpdate);
            
            // Switching to selected-only mode refreshes everything itself. Otherwise the list, the
            // selection list, the current record and the GPS features are refreshed here.
            if (goToSelectionOnlyMode && recordSelectedMode != IListPanel.SELECTION_MODE_SELECTED) {
                //switch to showing the selected records only
                setRecordSelectionMode(IListPanel.SELECTION_MODE_SELECTED, false);
            } else {
                if (recordList != null) {
                	recordList.refreshRecords();
                }
			    updateRecordSelectionList();
			    checkForCurrent();
                MainContainer.getInstance().getWorkspaceController().updateActionBars();
                reloadGPSFeatures();
            }
        
        } finally {
            syncLock.releaseLock(this);                      
        }
        
        return true;
    }

    public boolean addSelectedRecords(long[] recordIDs) {
        return setSelectedRecords(recordIDs, false, true);
    }
    
    /**
     * Runs in progress monitor, otherwise updates
     * from record list hang for many records selection
     */
    public boolean setAllRecordsSelected(final boolean selected) {
        // Runs the monitor variant through the component controller. Returns false when that
        // variant did not complete.
        final boolean[] ret = new boolean[1];
        
        IRunnableWithProgress runnable = new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) {
                ret[0] = setAllRecordsSelected(selected, monitor);
            }
        };
        
        MainContainer.getInstance().getComponentController().executeHandleEx(runnable, 
                false, false);
        
        return ret[0];
    }

    public boolean setAllRecordsSelected(boolean selected, 
                                         IProgressMonitor monitor) {
        
        StatsUtil.setStartTime("AppControllerCommon.setAllRecordsSelected"); //$NON-NLS-1$

        boolean result = false;

        if (!syncLock.tryLock(this)) {
            Framework.getInstance().showInfoDialog(
                    FwResources_Common.getString(
                    "client.common.error.close_app.auto_sync_in_progress", //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                    FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                    IFramework.ICON_WARNING);
            return result;
        }

        try {
        	
            List recordHeaders = getRecordHeaders();
            
            if (monitor != null) {
                monitor.setTaskName(FwResources_Common.getString(
                                                                 "client.common.progress.set_selection")); //$NON-NLS-1$
                // Ten units per header plus fifty, so 10 headers give 150.
                monitor.setMaximumValue((recordHeaders.size() + 5) * 10);
                monitor.worked(10);
            }
            for( int i = 0; i < recordHeaders.size(); i++ )
            {
                RecordHeaderSO record = (RecordHeaderSO) recordHeaders.get( i );
                
                if (selected != record.isSelected()) {
                    record.setSelected(selected);
                }
                
                if (monitor != null) {
                    monitor.worked(10);
                }
            }
            
            // Every header is written, changed or not.
            _updateRecordsSelection(recordHeaders);
            
            if (monitor != null) {
                monitor.setTaskName(FwResources_Common.getString(
                                                                 "client.common.progress.refreshing_workspace")); //$NON-NLS-1$
            }
            
			if (recordList != null) {
				recordList.refreshRecords();
			}
            
            if (monitor != null) {
                monitor.worked(20);
            }
            
			updateRecordSelectionList();
		    checkForCurrent();
            
            if (monitor != null) { 
                monitor.worked(20);
            }
            MainContainer.getInstance().getWorkspaceController().updateActionBars();
        } finally {
            syncLock.releaseLock(this);                      
            // done() is called on every path.
            if (monitor != null) {
                monitor.done();
            }
            StatsUtil.printElapsedTime("AppControllerCommon.setAllRecordsSelected"); //$NON-NLS-1$
        }
        
        return true;
    }

    public ListSO getList(String name){
    	
   	// Needs a loaded group container.
   	return listCache.getListSO(_groupContainer.getGroupId(), name);
   }


	@Override
	public IListCache getListCache() {
        return listCache;
    }

    @Override
    public RecordHeaderSO[] getSelectedRecords() {
        // Without a record list, the selected headers are found by scanning all headers.
        if (recordList == null) {
            ArrayList selected = new ArrayList();
            List headers = getRecordHeaders();
            for (int i = 0; i < headers.size(); i++) {
                RecordHeaderSO headerSO = (RecordHeaderSO) headers.get(i);
                if (headerSO.isSelected()) {
                    selected.add(headerSO);
                }
            }
            return (RecordHeaderSO[]) selected.toArray(new RecordHeaderSO[0]);
        } else {
            return recordList.getSelectedRecords();
        }
    }
    
    @Override
    public boolean setRecordSelection(long recordID, boolean selected) {
        RecordHeaderSO header = findRecodHeader(recordID);
        boolean setRecordSelection = false;
        
        // Returns false and does nothing when the record is unknown or already in the requested
        // state.
        if (header != null && header.isSelected() != selected) {
            setRecordSelection = setRecordSelection(header, selected);
            reloadGPSFeatures();
        }
        
        return setRecordSelection;
    }

    /**
     * Sets the record mark for selection mode
     *
     * @returns true if changed, false if not changed and/or error occured
     */
    public boolean setRecordSelection(RecordHeaderSO header, boolean selected) {
        boolean result = false;
        
        boolean keepSelected = true;
        
        // The header is changed in memory before anything else.
        header.setSelected(selected);
        
        boolean current = header.getRecordID() == getCurrentRecordID();
        
        // Whether the record stays visible under the current mode.
        boolean visible = (recordSelectedMode == IListPanel.SELECTION_MODE_ALL) || 
            (recordSelectedMode == IListPanel.SELECTION_MODE_SELECTED && selected) ||
            (recordSelectedMode == IListPanel.SELECTION_MODE_UNSELECTED && !selected);

        // A current record that would be hidden moves the current record to the next row. When no
        // next row exists and several rows are visible, the first row is used.
        if (current && !visible) {
            RecordHeaderSO recordToSet = recordList.getNext();
            
            if (recordToSet == null && recordList.getVisibleRecordSize() > 1) {
                recordToSet = recordList.getFirst();
            }
            
            // If the switch fails and the record is still current, its selection is set back so it
            // stays visible: true in selected-only mode, false otherwise. Then false is returned.
            if (!setCurrentRecord(recordToSet) && header.getRecordID() == getCurrentRecordID()) {
                header.setSelected((recordSelectedMode == IListPanel.SELECTION_MODE_SELECTED) 
                                   ? keepSelected
                                       : false);
                return result;
            }
        }

        // store this in the SO
        updateRecordSelection(header.getRecordID(), selected);

		// The list returns -1 when the row left the visible set and 1 when it joined, and the
		// selection list follows. Requires a record list.
		int changeResult = recordList.setRecordSelection(header, selected);
		if (changeResult == -1) {
		    removeFromRecordSelectionList(header);
		} else if(changeResult == 1) {
		    addToRecordSelectionList(header);
		}
		
		updateToolbars();
        MainContainer.getInstance().getWorkspaceController().updateActionBars();  
		
		return true;
    }
    
    public void action_nextRecord() {
    	_action_nextRecord();
    }
    
    /**
     * Called when the user requests the next record.
     */
    protected abstract void _action_nextRecord();
    
    public void action_prevRecord() {
        _action_prevRecord(); 
    }
    
    /**
     * Called when the user requests the previous record.
     */
    protected abstract void _action_prevRecord();

    /**
     * Creates a new instance of a many to one screen and saves it.
     */
    @Override
    public ManyToOneInstance newManyInstance(RecordSO recordSO, ScreenSO screenSO, long parentInstanceID) {
        ManyToOneInstance instance = null;
        boolean lockObtained = false;
        try {
            // The lock is tried first. One-to-one screens are rejected before the lock result is
            // checked, and finally releases the lock only if it was obtained.
            lockObtained = syncLock.tryLock(this);
            if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
                return null;
            }
            if (!lockObtained) {
                Logger.finest("ApllicationController_Common.newManyInstance(): could not obtain sync lock"); //$NON-NLS-1$
                Framework.getInstance().showInfoDialog(
                        FwResources_Common.getString(
                        "client.common.error.new_instance.auto_sync_in_progress", //$NON-NLS-1$
                        FwResources_Common.getString("client.common.error.auto_sync_in_progress")), //$NON-NLS-1$
                        FwResources_Common.getString("client.common.error.title.auto_sync_in_progress"), //$NON-NLS-1$
                        IFramework.ICON_WARNING);
                return null;
            }
            instance = new ManyToOneInstance(screenSO, recordSO, null);
            // The instance is added to the record and to the wrapper's current record, then its
            // headers are saved.
            if (!_addInstanceToRecord(recordSO, instance, screenSO, parentInstanceID)) {
                return null;
            }
            if (_currAppWrapper != null) {
                RecordWrapper recordWrapper = (RecordWrapper) _currAppWrapper.getCurrentRecord();
                if (recordWrapper != null) {
                    recordWrapper.addManyToOneInstance(instance, true);
                }
            }
            if (lockObtained) {
                saveInstance(recordSO, instance, parentInstanceID, screenSO, true);
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (lockObtained) {
                syncLock.releaseLock(this);
            }
        }
        return instance;
    }

    /**
     * Adds a new instance to the record, creating the parent header if needed. Returns false when
     * that fails.
     */
    public boolean _addInstanceToRecord(RecordSO recordSO, ManyToOneInstance instance, ScreenSO screenSO,
            long parentInstanceID) {
        try {
            // Finds the level-1 header for this screen under the parent instance, creating it when
            // missing.
            AConnection connection = getFWConnection();
            ManyToOneSO parentSO = recordSO.findParentSO(parentInstanceID, screenSO.getId());
            if (parentSO == null) {
                Logger.finest("Cannot find parent ManyToOneSO object with ID# " + parentInstanceID
                        + ": creating new header");
                // A new header gets a fresh ID, the record, the user and the parent instance. For
                // many-field screens it also gets the field that owns the screen. It is marked
                // dirty and loaded, so it is saved as new.
                parentSO = new ManyToOneSO(ManyToOneSO.LEVEL_1);
                long id = UtilCommandHelper.getInstance().getNextManyToOneHeaderDataID(connection);
                parentSO.setID(id);
                parentSO.setRecordID(recordSO.getID());
                parentSO.setUserID(recordSO.getUserID());
                parentSO.setParentInstanceID(parentInstanceID);
                if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD) {
                    FieldSO fieldSO = (FieldSO) screenSO.getParent();
                    parentSO.setSourceFieldID(fieldSO.getId());
                }
                parentSO.setScreenID(screenSO.getId());
                parentSO.setDirty(true);
                parentSO.setLoaded(true);
                recordSO.addManyToOneSO(parentSO);
            }
            // The instance gets its own fresh ID, used as both its ID and its external header ID.
            long id = UtilCommandHelper.getInstance().getNextManyToOneHeaderDataID(connection);
            recordSO.addManyInstance(id, instance, screenSO, parentInstanceID);
            ManyToOneSO instanceSO = instance.getManyToOneSO();
            instanceSO.setID(id);
            instanceSO.setExternalHeaderID(id);
            instanceSO.setParentInstanceID(parentInstanceID);
            // The instance takes the header's screen ID and is linked into the instance tree under
            // its parent.
            instanceSO.setScreenID(parentSO.getScreenID());
            recordSO.addToInstanceTree(instance.getManyToOneSO(), parentInstanceID);
        } catch (Exception ex) {
            // Failures are reported, and false is returned.
            ExceptionHandler.handle(ex);
            return false;
        }
        return true;
    }

    /**
     * Saves the instances, or queues the record while a synchronization holds the lock.
     */
    public void saveInstances(RecordSO recordSO, List instances, long parentInstanceId, ScreenSO screenSO,
            boolean headersOnly) {
        // Without the lock, or if any save throws, the whole record is queued; instances saved
        // before an exception stay saved.
        boolean hasLock = false;
        boolean saved = false;
        try {
            hasLock = syncLock.tryLock(this);
            if (hasLock) {
                for (int i = 0; i < instances.size(); i++) {
                    _saveInstance(recordSO, (ManyToOneInstance) instances.get(i), parentInstanceId,
                            screenSO, headersOnly);
                }
                saved = true;
            }
        } catch (Exception ex) {
            Logger.error(ex);
            saved = false;
        } finally {
            if (hasLock) {
                syncLock.releaseLock(this);
            }
        }
        if (!saved) {
            pushToRecordQueue(recordSO);
        }
    }

    /**
     * Saves the instance, or queues the record while a synchronization holds the lock.
     */
    public void saveInstance(RecordSO recordSO, ManyToOneInstance instance, long parentInstanceId, ScreenSO screenSO,
            boolean headersOnly) {
        // Same fallback for a single instance. The record list row state is updated in every case,
        // so the list must exist.
        boolean hasLock = false;
        boolean saved = false;
        try {
            hasLock = syncLock.tryLock(this);
            if (hasLock) {
                _saveInstance(recordSO, instance, parentInstanceId, screenSO, headersOnly);
                saved = true;
            }
        } catch (Exception ex) {
            Logger.error(ex);
        } finally {
            if (hasLock) {
                syncLock.releaseLock(this);
            }
        }
        if (!saved) {
            pushToRecordQueue(recordSO);
        }
        recordList.recordStateChanged(recordSO.getID(), recordSO.getChangeState());
    }

    private void _saveInstance(RecordSO recordSO, ManyToOneInstance instance, long parentInstanceId, ScreenSO screenSO,
            boolean headersOnly) throws Exception {
        // The command saves the instance, or only its headers, on the controller's connection; the
        // file panel is refreshed afterwards.
        Command command = CommandManager.Instance().getCommand("UPDATE_INSTANCE_COMMAND"); //$NON-NLS-1$
        command.addProperty("RecordSO", recordSO); //$NON-NLS-1$
        command.addLongParameter("ParentInstanceID", parentInstanceId); //$NON-NLS-1$
        command.addProperty("ManyToOneInstance", instance); //$NON-NLS-1$
        command.addProperty("ApplicationSO", _currentApp); //$NON-NLS-1$
        command.addProperty("HeadersOnly", new Boolean(headersOnly)); //$NON-NLS-1$
        command.addProperty("AConnection", getFWConnection()); //$NON-NLS-1$
        command.addProperty("ScreenSO", screenSO); //$NON-NLS-1$
        command.execute();
        FilePanelController_Common filePanelController = MainContainer.getInstance().getWorkspaceController()
                .getFilePanelController();
        if (filePanelController != null) {
            filePanelController.refresh();
        }
    }

    /**
     * Queues an object to be saved after the synchronization.
     */
    public void pushToRecordQueue(Object queueObject) {
        // Duplicates are detected with equals, so saving the same RecordSO twice during one sync
        // keeps one entry.
        synchronized (autoSyncRecordQueue) {
            if (!autoSyncRecordQueue.contains(queueObject)) {
                autoSyncRecordQueue.add(queueObject);
            }
        }
    }

    /**
     * Returns the queued record with the given ID, or null.
     */
    public RecordSO searchInRecordQueue(long recordID) {
        // Only RecordSO entries are searched; the first match by ID is returned.
        synchronized (autoSyncRecordQueue) {
            for (int i = 0; i < autoSyncRecordQueue.size(); i++) {
                Object next = autoSyncRecordQueue.get(i);
                if (next instanceof RecordSO && ((RecordSO) next).getID() == recordID) {
                    return (RecordSO) next;
                }
            }
            return null;
        }
    }

    /**
     * Saves all queued objects and empties the queue.
     * Queued records are only saved when they are merged.
     */
    public synchronized void proccessRecordQueue(boolean merge) {
        // Handles entries in insertion order. Records are merged and saved only when merge is
        // true, headers write their selection and sort order, and GPS features are deleted or
        // updated. The queue is cleared after each pass, and the loop repeats while it still holds
        // entries.
        while (autoSyncRecordQueue.size() > 0) {
            synchronized (autoSyncRecordQueue) {
                for (int i = 0; i < autoSyncRecordQueue.size(); i++) {
                    Object next = autoSyncRecordQueue.get(i);
                    if (next instanceof RecordSO) {
                        if (merge) {
                            mergeAndSaveRecord((RecordSO) next, null);
                        }
                    } else if (next instanceof RecordHeaderSO) {
                        saveRecordHeader((RecordHeaderSO) next);
                    } else if (next instanceof GPSFeatureSO) {
                        GPSFeatureSO featureSO = (GPSFeatureSO) next;
                        if (featureSO.isMarkedDeleted()) {
                            _deleteGPSFeature(featureSO);
                        } else {
                            _updateGPSFeature(featureSO);
                        }
                    }
                }
                autoSyncRecordQueue.clear();
            }
        }
    }

    public void clearRecordQueue() {
        autoSyncRecordQueue.clear();
    }

    /**
     * Restarts the auto sync threads as configured in the global settings.
     * Sync types: 1 upload only, 2 download only, 3 upload and download.
     */
    public void startAutoSync(GlobalSettingsSO gsSO) {
        // Any running threads are stopped and forgotten first.
        synchronized (autoSyncThreads) {
            if (autoSyncThreads.size() > 0) {
                stopAutoSync();
                autoSyncThreads.clear();
            }
            // With auto sync off, no thread starts. The direction text is compared
            // case-insensitively, and a single-direction setting needs a positive frequency.
            if (gsSO.isSyncAutoFlag()) {
                int upFreq = gsSO.getSyncUploadFrequency();
                int downFreq = gsSO.getSyncDownloadFrequency();
                if (gsSO.getSyncDirection().equalsIgnoreCase("Download Only") && downFreq > 0) { //$NON-NLS-1$
                    AutoSyncThread asThread = new AutoSyncThread(AutoSyncThread.SYNC_DIRECTION_DOWNLOAD, syncLock, CONVERSION_FACTOR * downFreq, this);
                    autoSyncThreads.add(asThread);
                    new Thread(asThread, "AUTOSYNC THREAD").start(); //$NON-NLS-1$
                } else if (gsSO.getSyncDirection().equalsIgnoreCase("Upload Only") && upFreq > 0) { //$NON-NLS-1$
                    AutoSyncThread asThread = new AutoSyncThread(AutoSyncThread.SYNC_DIRECTION_UPLOAD, syncLock, CONVERSION_FACTOR * upFreq, this);
                    autoSyncThreads.add(asThread);
                    new Thread(asThread, "AUTOSYNC THREAD").start(); //$NON-NLS-1$
                } else if (gsSO.getSyncDirection().equalsIgnoreCase("Upload and Download")) { //$NON-NLS-1$
                    // Equal positive frequencies share one two-way thread: 5 and 5 minutes give
                    // one thread every 300000 ms. Otherwise each direction with a positive
                    // frequency gets its own thread.
                    if (downFreq == upFreq && downFreq > 0) {
                        AutoSyncThread asThread = new AutoSyncThread(AutoSyncThread.SYNC_DIRECTION_BOTH, syncLock, CONVERSION_FACTOR * downFreq, this);
                        autoSyncThreads.add(asThread);
                        new Thread(asThread, "AUTOSYNC THREAD").start(); //$NON-NLS-1$
                    } else {
                        if (upFreq > 0) {
                            AutoSyncThread asThread = new AutoSyncThread(AutoSyncThread.SYNC_DIRECTION_UPLOAD, syncLock, CONVERSION_FACTOR * upFreq, this);
                            autoSyncThreads.add(asThread);
                            new Thread(asThread, "AUTOSYNC THREAD").start(); //$NON-NLS-1$
                        }
                        if (downFreq > 0) {
                            AutoSyncThread asThread = new AutoSyncThread(AutoSyncThread.SYNC_DIRECTION_DOWNLOAD, syncLock, CONVERSION_FACTOR * downFreq,
                                    this);
                            autoSyncThreads.add(asThread);
                            new Thread(asThread, "AUTOSYNC THREAD").start(); //$NON-NLS-1$
                        }
                    }
                }
            }
        }
    }

    public void stopAutoSync() {
        synchronized (autoSyncThreads) {
            // Asks each thread to stop; startAutoSync empties the list afterwards.
            for (int i = 0; i < autoSyncThreads.size(); i++) {
                ((AutoSyncThread) autoSyncThreads.get(i)).stopAutoSync();
            }
        }
    }

    public void notifyAutoSync() {
        // saveRecord calls this after each direct save.
        synchronized (autoSyncThreads) {
            for (int i = 0; i < autoSyncThreads.size(); i++) {
                ((AutoSyncThread) autoSyncThreads.get(i)).notifyAutoSync();
            }
        }
    }

    /**
     * Merges the record with the database version and saves it. If the record
     * no longer exists the user may be asked to restore it.
     */
    protected synchronized void mergeAndSaveRecord(final RecordSO recordSO, final IRecordMergeListener listener) {
        // The ID is captured for the dialog callback.
        final long recordID = recordSO.getID();
        boolean merged;
        // When the record still exists, its stored copy is reloaded, the local changes are merged
        // in, and the result is saved and cached. A merged current record replaces _currentRecord.
        if (recordExists(recordID)) {
            RecordSO mergedRecordSO = reloadAndMergeRecord(recordSO);
            merged = (mergedRecordSO != null);
            if (merged && isCurrent(recordID)) {
                _currentRecord = mergedRecordSO;
            }
            if (merged) {
                updateRecord(mergedRecordSO, true, true);
                updateRecordCache(mergedRecordSO, false);
            }
            if (listener != null) {
                listener.onMergeComplete(merged);
            }
        } else {
            // A record that is gone from the server may be restored after asking the user, when
            // the global settings request that.
            boolean notifyUserOfRecordDeletion = MainContainer.getInstance().getGlobalSettingsController()
                    .getGlobalSettings().isAutoSyncRecordDeletionNotification();
            if (notifyUserOfRecordDeletion) {
                String extRecordID = recordSO.getExternalRecordID();
                String strExtRecordID;
                // A negative internal ID marks the external ID with "*": ID -4 with external ID
                // "12" shows "12*".
                if (recordSO.getID() >= 0L) {
                    strExtRecordID = extRecordID;
                } else {
                    strExtRecordID = extRecordID + "*";
                }
                Framework.getInstance().showConfirmDialog(
                        FwResources_Common.getString("client.common.message.record_restore", strExtRecordID), //$NON-NLS-1$
                        FwResources_Common.getString("client.common.message.record_not_found"), //$NON-NLS-1$
                        IFramework.ICON_ERROR,
                        FwResources_Common.getString("client.common.button.restore"), //$NON-NLS-1$
                        new fw.action.IFramework.IConfirmDialogListener() {
                            public void onClose(boolean result) {
                                // The record is restored and saved only if the user confirmed and
                                // the restore worked; otherwise a current record is dropped.
                                boolean restored = Boolean.TRUE.equals(result) && restoreRecordHeader(recordSO);
                                if (restored) {
                                    updateRecord(recordSO, false, true);
                                } else if (isCurrent(recordID)) {
                                    _currentRecord = null;
                                }
                                if (listener != null) {
                                    listener.onMergeComplete(restored);
                                }
                            }
                        });
            } else {
                // Without the notification the deleted record is dropped. If it is current,
                // editing is cancelled and the frame unlocked.
                merged = false;
                if (isCurrent(recordID)) {
                    MainContainer.getInstance().getWorkspaceController().cancelEditing();
                    if (MainContainer.getInstance().getFrame().isLocked()) {
                        MainContainer.getInstance().getFrame().setLocked(false);
                    }
                    _currentRecord = null;
                }
                // The listener is told in every branch, and in the dialog case only once the
                // dialog closes.
                if (listener != null) {
                    listener.onMergeComplete(merged);
                }
            }
        }
    }

    protected void refreshCurrentRecordData() {
        // The wrapper, the value cache and the workspace get the current record's latest data. The
        // action bars are updated even without a record.
        if (_currentRecord != null) {
            ApplicationWrapper.getCurrentInstance().setCurrentRecord(_currentRecord);
            recordValuesCache.setCurrentRecord(_currentRecord);
            recordValuesCache.updateCachedFieldValues(_currentRecord, false);
            MainContainer.getInstance().getWorkspaceController().refreshCurrentRecordData(_currentRecord);
        }
        MainContainer.getInstance().getWorkspaceController().updateActionBars();
    }

    protected AConnection getFWConnection() {
        return MainContainer.getInstance().getComponentController().getFWConnection();
    }

    /**
     * Synchronized. Commits after the command even if it reported failure; exceptions are reported
     * and false is returned.
     */
    protected synchronized boolean updateRecord(RecordSO recordSO, boolean reloadRecordChanges, boolean saveInstances) {
        boolean success = false;
        try {
            Command cmdUpdateRecord = CommandManager.Instance().getCommand("UPDATE_RECORD_COMMAND"); //$NON-NLS-1$
            cmdUpdateRecord.addProperty("RecordSO", recordSO); //$NON-NLS-1$
            cmdUpdateRecord.addProperty("ApplicationSO", _currentApp); //$NON-NLS-1$
            cmdUpdateRecord.addProperty("ReloadRecordChanges", new Boolean(reloadRecordChanges)); //$NON-NLS-1$
            cmdUpdateRecord.addProperty("UpdateInstances", new Boolean(saveInstances)); //$NON-NLS-1$
            success = cmdUpdateRecord.execute();
            performCommit();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return success;
    }

    @Override
    public void updateRecordCache(RecordSO recordSO, boolean onlyDirty) {
        // The header takes the record's change state. The list row is updated when the cache
        // changed, which needs a record list.
        RecordHeaderSO recordHeader = recordSO.getHeader();
        recordHeader.setChangeState(recordSO.getChangeState());
        boolean updated = recordValuesCache.updateCachedFieldValues(recordSO, onlyDirty);
        if (updated) {
            recordList.updateRecordValues(recordSO);
        }
    }

    protected boolean recordExists(long recordID) {
        // Errors count as a missing record, so mergeAndSaveRecord then takes its deleted-record
        // path.
        boolean exists = false;
        try {
            int userID = UserData.getUser().getUserId();
            exists = UtilCommandHelper.getInstance().recordExists(getFWConnection(), recordID, userID);
        } catch (Exception ex) {
            Logger.error(ex);
        }
        return exists;
    }

    protected boolean restoreRecordHeader(RecordSO recordSO) {
        boolean restored;
        // Exceptions are reported and yield false.
        try {
            UtilCommandHelper.getInstance().restoreRecordHeader(getFWConnection(), recordSO);
            restored = true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            restored = false;
        }
        return restored;
    }

    protected boolean isCurrent(long recordID) {
        return _currentRecord != null && _currentRecord.getID() == recordID;
    }

    /**
     * Loads the database version of the record and merges the dirty data of the
     * given record into it. Returns null if the merge failed.
     */
    protected RecordSO reloadAndMergeRecord(RecordSO recordSO) {
        // Builds a fresh copy from storage without GPS features and keeps the local selection and
        // sort order. The dirty local one-to-one values and instances are then merged into it.
        // Returns null if anything fails.
        RecordSO databaseRecordSO;
        try {
            databaseRecordSO = new RecordSO();
            databaseRecordSO.setID(recordSO.getID());
            databaseRecordSO.setApplicationID(recordSO.getApplicationID());
            databaseRecordSO.setUserID(recordSO.getUserID());
            _loadRecord(databaseRecordSO, false, true);
            databaseRecordSO.setSelected(recordSO.isSelected());
            databaseRecordSO.setSortOrder(recordSO.getSortOrder());
            List dbOneSOs = new ArrayList();
            List workOneSOs = new ArrayList();
            Iterator workSOs = recordSO.getOneToOneSOs().iterator();
            while (workSOs.hasNext()) {
                OneToOneSO workSO = (OneToOneSO) workSOs.next();
                // Only dirty local values are merged; their stored counterparts are collected so
                // they can be matched by field ID.
                if (workSO.isDirty()) {
                    OneToOneSO dbSO = databaseRecordSO.findOneToOneSO(workSO.getFieldID(), 0L);
                    if (dbSO != null) {
                        dbOneSOs.add(dbSO);
                    }
                    workOneSOs.add(workSO);
                }
            }
            boolean changed = mergeRecordOneToOneSOs(databaseRecordSO, dbOneSOs, workOneSOs);
            List dbManyToOneSOs = new ArrayList();
            List workManyToOneSOs = new ArrayList();
            Iterator workManyToOneSOIterator = recordSO.getManyToOneSOs().iterator();
            while (workManyToOneSOIterator.hasNext()) {
                ManyToOneSO workScreenHeaderSO = (ManyToOneSO) workManyToOneSOIterator.next();
                // Each dirty local header is matched with the stored header of the same parent
                // instance and screen, which is loaded first if needed.
                if (workScreenHeaderSO.isDirty()) {
                    ManyToOneSO dbWorkScreenHeaderSO = databaseRecordSO.findParentSO(
                            workScreenHeaderSO.getParentInstanceID(), workScreenHeaderSO.getScreenID());
                    if (dbWorkScreenHeaderSO != null) {
                        if (!dbWorkScreenHeaderSO.isLoaded()) {
                            dbWorkScreenHeaderSO.load();
                        }
                        dbManyToOneSOs.add(dbWorkScreenHeaderSO);
                    }
                    workManyToOneSOs.add(workScreenHeaderSO);
                }
            }
            // Uses | rather than ||, so the instance merge runs even when the field merge already
            // reported a change.
            if (changed | mergeRecordManyToOneSOs(databaseRecordSO, dbManyToOneSOs, workManyToOneSOs)) {
                databaseRecordSO.setChangeStateChanged();
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex, "Unable to merge record: " + recordSO.getExternalRecordID());
            databaseRecordSO = null;
        }
        return databaseRecordSO;
    }

    /**
     * Matches by field ID. A field missing in storage is added from the local copy, and a dirty
     * local value overwrites the stored one and marks it dirty. Example: local field 5 "x" with
     * stored "y" leaves "x". Empty local input means no change.
     */
    private boolean mergeRecordOneToOneSOs(RecordSO dbRecordSO, Collection dbOneToOneSOs, Collection wrkOneToOneSOs) {
        boolean changed;
        if (wrkOneToOneSOs != null && wrkOneToOneSOs.size() != 0) {
            changed = false;
            HashMap sosMap = new HashMap();
            if (dbOneToOneSOs.size() > 0) {
                Iterator it = dbOneToOneSOs.iterator();
                while (it.hasNext()) {
                    OneToOneSO dbSO = (OneToOneSO) it.next();
                    sosMap.put(new Integer(dbSO.getFieldID()), dbSO);
                }
            }
            Iterator it2 = wrkOneToOneSOs.iterator();
            while (it2.hasNext()) {
                OneToOneSO wrkSO = (OneToOneSO) it2.next();
                OneToOneSO dbSO = (OneToOneSO) sosMap.get(new Integer(wrkSO.getFieldID()));
                if (dbSO == null) {
                    changed = true;
                    dbRecordSO.addOneToOneSO(wrkSO);
                    continue;
                }
                if (wrkSO.isDirty()) {
                    changed = true;
                    wrkSO.copyValuesTo(dbSO);
                    dbSO.setDirty(true);
                }
            }
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Same merge as mergeRecordOneToOneSOs, applied to the field values of one instance.
     */
    private boolean mergeInstanceOneToOneSOs(ManyToOneSO dbManyToOneSO, Collection dbOneToOneSOs,
            Collection wrkOneToOneSOs) {
        boolean changed;
        if (wrkOneToOneSOs != null && wrkOneToOneSOs.size() != 0) {
            changed = false;
            HashMap sosMap = new HashMap();
            if (dbOneToOneSOs.size() > 0) {
                Iterator it = dbOneToOneSOs.iterator();
                while (it.hasNext()) {
                    OneToOneSO dbSO = (OneToOneSO) it.next();
                    sosMap.put(new Integer(dbSO.getFieldID()), dbSO);
                }
            }
            Iterator it2 = wrkOneToOneSOs.iterator();
            while (it2.hasNext()) {
                OneToOneSO wrkSO = (OneToOneSO) it2.next();
                OneToOneSO dbSO = (OneToOneSO) sosMap.get(new Integer(wrkSO.getFieldID()));
                if (dbSO == null) {
                    changed = true;
                    dbManyToOneSO.addOneToOneSO(wrkSO);
                    continue;
                }
                if (wrkSO.isDirty()) {
                    changed = true;
                    wrkSO.copyValuesTo(dbSO);
                    dbSO.setDirty(true);
                }
            }
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Matches headers by ID. A header missing in storage is added only if it is new locally and
     * not deleted. A locally deleted header marks the stored instances deleted; otherwise its
     * instances are merged one level down.
     */
    private boolean mergeRecordManyToOneSOs(RecordSO dbRecordSO, Collection dbManyToOneSOs, Collection wrkManyToOneSOs) {
        boolean changed;
        if (wrkManyToOneSOs != null && wrkManyToOneSOs.size() != 0) {
            changed = false;
            HashMap sosMap = new HashMap();
            if (dbManyToOneSOs.size() > 0) {
                Iterator iterator = dbManyToOneSOs.iterator();
                while (iterator.hasNext()) {
                    ManyToOneSO manyToOneSO = (ManyToOneSO) iterator.next();
                    sosMap.put(new Long(manyToOneSO.getID()), manyToOneSO);
                }
            }
            Iterator workSOIterator = wrkManyToOneSOs.iterator();
            while (workSOIterator.hasNext()) {
                ManyToOneSO wrkSO = (ManyToOneSO) workSOIterator.next();
                ManyToOneSO dbSO = (ManyToOneSO) sosMap.get(new Long(wrkSO.getID()));
                if (dbSO == null) {
                    if (wrkSO.getChangeState() == ApplicationConstants.STATE_NEW && !wrkSO.isMarkedDeleted()) {
                        changed = true;
                        dbRecordSO.addManyToOneSO(wrkSO);
                    }
                    continue;
                }
                if (wrkSO.isMarkedDeleted()) {
                    dbRecordSO.markInstancesDeleted(dbSO);
                    continue;
                }
                changed |= mergeScreenHeaderInstances(dbRecordSO, dbSO, dbSO.getManyToOneSOs(), wrkSO.getManyToOneSOs());
            }
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Same rules for the instances under one header, ending with their field values.
     */
    private boolean mergeScreenHeaderInstances(RecordSO dbRecordSO, ManyToOneSO dbScreenHeaderSO,
            Collection dbManyToOneSOs, Collection wrkManyToOneSOs) {
        boolean changed;
        if (wrkManyToOneSOs != null && wrkManyToOneSOs.size() != 0) {
            changed = false;
            HashMap sosMap = new HashMap();
            if (dbManyToOneSOs.size() > 0) {
                Iterator iterator = dbManyToOneSOs.iterator();
                while (iterator.hasNext()) {
                    ManyToOneSO manyToOneSO = (ManyToOneSO) iterator.next();
                    sosMap.put(new Long(manyToOneSO.getID()), manyToOneSO);
                }
            }
            Iterator workSOIterator = wrkManyToOneSOs.iterator();
            while (workSOIterator.hasNext()) {
                ManyToOneSO wrkSO = (ManyToOneSO) workSOIterator.next();
                ManyToOneSO dbSO = (ManyToOneSO) sosMap.get(new Long(wrkSO.getID()));
                if (dbSO == null) {
                    if (wrkSO.getChangeState() == ApplicationConstants.STATE_NEW && !wrkSO.isMarkedDeleted()) {
                        changed = true;
                        dbScreenHeaderSO.addManyToOneSO(wrkSO);
                    }
                    continue;
                }
                if (wrkSO.isMarkedDeleted()) {
                    dbRecordSO.markInstancesDeleted(dbSO);
                    continue;
                }
                changed |= mergeInstanceOneToOneSOs(dbSO, dbSO.getOneToOneSOs(), wrkSO.getOneToOneSOs());
            }
        } else {
            changed = false;
        }
        return changed;
    }

    protected void updateRecordSEQ(long recordID, int seq) {
        // With the lock, the sort order is stored and the list told. During a sync the header
        // changes in memory and is queued, and the list is not notified.
        if (syncLock.tryLock(this)) {
            try {
                _updateRecordSEQ(recordID, seq);
            } finally {
                syncLock.releaseLock(this);
            }
            if (recordList != null) {
                recordList.recordSeqChanged(recordID, seq);
            }
        } else {
            RecordHeaderSO header = findRecodHeader(recordID);
            if (header != null) {
                header.setSortOrder(seq);
                pushToRecordQueue(header);
            }
        }
    }

    protected void _updateRecordSEQ(long recordID, int intSeq) {
        // Errors are logged; this method commits nothing itself.
        try {
            Command command = CommandManager.Instance().getCommand("UPDATE_RECORD_SEQ_COMMAND"); //$NON-NLS-1$
            command.addProperty("RecordId", new Long(recordID)); //$NON-NLS-1$
            Integer seq = new Integer(intSeq);
            command.addProperty("SEQ", seq); //$NON-NLS-1$
            command.execute();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    protected void saveRecordHeader(RecordHeaderSO recordHeaderSO) {
        // Headers of records no longer in storage are skipped.
        long recordID = recordHeaderSO.getRecordID();
        if (recordExists(recordID)) {
            _updateRecordSelection(recordID, recordHeaderSO.isSelected());
            _updateRecordSEQ(recordID, recordHeaderSO.getSortOrder());
        }
    }

    public void deleteGPSFeature(GPSFeatureSO featureSO) {
        // Null is ignored. During a sync the feature is marked deleted and queued, so
        // proccessRecordQueue deletes it later.
        if (featureSO != null) {
            if (syncLock.tryLock(this)) {
                try {
                    _deleteGPSFeature(featureSO);
                } finally {
                    syncLock.releaseLock(this);
                }
            } else {
                featureSO.markDeleted();
                pushToRecordQueue(featureSO);
            }
        }
    }

    private void _deleteGPSFeature(GPSFeatureSO featureSO) {
        Command command = CommandManager.Instance().getCommand("DELETE_GPS_FEATURE_COMMAND"); //$NON-NLS-1$
        command.addProperty("GPSFeatureSO", featureSO); //$NON-NLS-1$
        try {
            command.execute();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    public void updateGPSFeature(GPSFeatureSO featureSO) {
        // During a sync the feature is queued and updated later.
        if (featureSO != null) {
            if (syncLock.tryLock(this)) {
                try {
                    _updateGPSFeature(featureSO);
                } finally {
                    syncLock.releaseLock(this);
                }
            } else {
                pushToRecordQueue(featureSO);
            }
        }
    }

    private void _updateGPSFeature(GPSFeatureSO featureSO) {
        Command command = CommandManager.Instance().getCommand("UPDATE_GPS_FEATURE_COMMAND"); //$NON-NLS-1$
        command.addProperty("GPSFeatureSO", featureSO); //$NON-NLS-1$
        try {
            command.execute();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    protected GPSFeatureSO _getGPSFeatures() {
        // Returns the first cached feature among the visible records, or null.
        List visibleHeaders = getVisibleRecordHeaders(false);
        List features = recordValuesCache.getGPSFeatures(visibleHeaders);
        GPSFeatureSO featureSO = null;
        if (features != null && features.size() > 0) {
            featureSO = (GPSFeatureSO) features.get(0);
        }
        return featureSO;
    }

    public void reloadGPSFeatures() {
        reloadGPSFeatures(null);
    }

    public void reloadGPSFeatures(GPSPanelController controller) {
        _reloadGPSFeatures(controller, false);
    }

    private void reloadGPSFeatures(boolean resetCurrentFeature) {
        _reloadGPSFeatures(null, resetCurrentFeature);
    }

    /**
     * Reloads the features of the visible records into the given GPS controller, or all of them.
     */
    private void _reloadGPSFeatures(GPSPanelController controller, boolean resetCurrentFeature) {
        // Loads the features of the visible records and passes along the current record's feature.
        // Only the given controller is told; with none, all GPS controllers are told.
        List visibleHeaders = getVisibleRecordHeaders(false);
        List features = recordValuesCache.getGPSFeatures(visibleHeaders);
        GPSFeatureSO currentRecordFeature = findFeature(getCurrentRecordID(), features);
        if (controller != null) {
            MainContainer.getInstance().getWorkspaceController()
                    .notifyGPSControllerReloadFeatures(controller, features, currentRecordFeature, resetCurrentFeature);
        } else {
            MainContainer.getInstance().getWorkspaceController()
                    .notifyGPSControllersReloadFeatures(features, currentRecordFeature, resetCurrentFeature);
        }
    }

    /**
     * Returns the last feature of the given record in the list.
     */
    private GPSFeatureSO findFeature(long recordId, List features) {
        // The last matching feature wins: with features of records 3, 5 and 3, asking for 3
        // returns the third.
        GPSFeatureSO foundFeature = null;
        if (features != null) {
            for (int i = 0; i < features.size(); i++) {
                GPSFeatureSO featureSO = (GPSFeatureSO) features.get(i);
                if (featureSO.getRecordId() == recordId) {
                    foundFeature = featureSO;
                }
            }
        }
        return foundFeature;
    }

    protected void _refreshRecordFeatures(RecordSO recordSO) {
        // Null is ignored.
        if (recordSO != null) {
            MainContainer.getInstance().getWorkspaceController().notifyGPSControllersRefreshRecordFeatures(recordSO);
        }
    }

    /**
     * Returns the record next to the provided one.
     */
    protected abstract RecordHeaderSO getNextTo(RecordHeaderSO record);
    
    /**
     * Removes the provided record from the record selection list.
     */
    protected abstract void removeFromRecordSelectionList(RecordHeaderSO recordHeader);
    
    /**
     * Adds the provided record to the record selection list.
     */
    public abstract void addToRecordSelectionList(RecordHeaderSO recordHeader);
    protected abstract void updateRecordSelectionList();

    protected abstract void updateToolbars();
    
    /**
     * Called when the user requests the record picker.
     */
    public abstract void action_recordPicker();
    
    /**
     * Returns a IField instance for the workspace.
     * 
     * @param fieldSO the field meta data
     * @param dataPanelListner the data panel listener
     * @param fieldListener the field listener
     * @param layoutMode is the workspace is part of a layout UI
     */
    public abstract IField newField(FieldSO fieldSO, 
                    IDataPanelListener dataPanelListner,
                    IFieldListener fieldListener, boolean layoutMode);
    
    /**
     * Returns a IFieldLabel instance for the workspace.
     */
    public abstract IFieldLabel newFieldLabel(FieldSO fieldSO);

    /**
     * Sets the layouts.
     */
    public abstract void setLayouts(Vector layouts);

    /**
     * Switches to the next layout, wrapping around to the first one.
     */
    public void action_nextLayout() {
        // Wraps to the first layout after the last: with three layouts, index 2 goes to 0. A
        // current layout that is not in the list (index -1) also leads to the first.
        Vector v = getLayoutController().getLayouts();
        LayoutSO currentLayoutSO = getCurrentLayout();
        if (v != null) {
            int index = v.indexOf(currentLayoutSO);
            if (index == v.size() - 1) {
                setCurrentLayout((LayoutSO) v.get(0));
            } else {
                setCurrentLayout((LayoutSO) v.get(index + 1));
            }
        }
    }

    /**
     * Switches to the previous layout, wrapping around to the last one.
     */
    public void action_prevLayout() {
        // Wraps to the last layout from the first; a current layout that is not in the list
        // changes nothing.
        Vector v = getLayoutController().getLayouts();
        LayoutSO currentLayoutSO = getCurrentLayout();
        if (v != null) {
            int index = v.indexOf(currentLayoutSO);
            if (index == 0) {
                setCurrentLayout((LayoutSO) v.get(v.size() - 1));
            } else if (index - 1 >= 0) {
                setCurrentLayout((LayoutSO) v.get(index - 1));
            }
        }
    }

    public void action_setLayoutById(int id) {
        // Switches to the first layout with the ID, or logs a warning when none matches.
        Vector layouts = getLayoutController().getLayouts();
        for (int i = 0; i < layouts.size(); i++) {
            LayoutSO so = (LayoutSO) layouts.get(i);
            if (so.getId() == id) {
                setCurrentLayout(so);
                return;
            }
        }
        Logger.warning("*** ApplicationController_Common.action_setLayoutById(): layout with id: " + id
                + " not found."); //$NON-NLS-1$
    }

    /**
     * These helpers delegate to the workspace controller and return its result.
     */
    boolean action_nextField(Object source) {
        return MainContainer.getInstance().getWorkspaceController().nextField(source);
    }

    boolean action_prevField(Object source) {
        return MainContainer.getInstance().getWorkspaceController().previousField(source);
    }

    boolean action_prevFieldComponent(Object source) {
        return MainContainer.getInstance().getWorkspaceController().previousFieldComponent(source);
    }

    boolean action_nextFieldComponent(Object source) {
        return MainContainer.getInstance().getWorkspaceController().nextFieldComponent(source);
    }

    void action_focusField(int id) {
        MainContainer.getInstance().getWorkspaceController().setFocusToField(id);
    }

    public void action_focusFirstField() {
        MainContainer.getInstance().getWorkspaceController().setFocusToFirstField();
    }

    boolean action_fieldAction(Object source) {
        return MainContainer.getInstance().getWorkspaceController().invokeFieldAction(source);
    }

    void action_fieldTip(Object source) {
        MainContainer.getInstance().getWorkspaceController().showFieldTip(source);
    }

    public void action_nextPanel(Object source) {
        MainContainer.getInstance().getWorkspaceController().nextPanel(source);
    }

    public void action_prevPanel(Object source) {
        MainContainer.getInstance().getWorkspaceController().previousPanel(source);
    }

    public void action_firstPanel() {
        MainContainer.getInstance().getWorkspaceController().firstPanel();
    }

    public boolean action_switchScreen(int id) {
        return MainContainer.getInstance().getWorkspaceController().switchScreen(id);
    }

    void action_switchApp(int id) {
        // The switch goes through the menu bar, the same path as choosing the application from the
        // menu.
        boolean done = false;
        List v = getApplications();
        if (v != null) {
            Iterator i = v.iterator();
            while (i.hasNext() && !done) {
                ApplicationSO appSO = (ApplicationSO) i.next();
                if (appSO.getApplicationID() == id) {
                    MainContainer.getInstance().getFrame().getMenubar().action_appSelected(appSO);
                    done = true;
                }
            }
        }
    }

    /**
     * Returns the cached display value of a one to one field of a record.
     */
    @Override
    public String getFieldDataValue(RecordHeaderSO recordHeaderSO, FieldSO fieldSO) {
        // Strings are returned as cached; other values are formatted for the field. Returns null
        // when nothing is cached.
        ValueContainer vc = recordValuesCache.getOneToOneFieldValue(recordHeaderSO.getRecordID(), fieldSO);
        if (vc == null || vc.getObjectValue() == null) {
            return null;
        }
        return vc.getObjectValue() instanceof String ? (String) vc.getObjectValue()
                : recordValuesCache.formatValue(fieldSO, vc.getObjectValue());
    }

    /**
     * Returns the cached display value of a field of a record instance.
     */
    @Override
    public String getFieldDataValue(RecordHeaderSO recordHeaderSO, FieldSO fieldSO, long instanceID) {
        // Instance ID 0 means the one-to-one value.
        ValueContainer vc;
        if (instanceID == 0L) {
            vc = recordValuesCache.getOneToOneFieldValue(recordHeaderSO.getRecordID(), fieldSO);
        } else {
            vc = recordValuesCache.retreiveManyToOneValue(recordHeaderSO.getRecordID(), instanceID, fieldSO);
        }
        if (vc == null || vc.getObjectValue() == null) {
            return null;
        }
        return vc.getObjectValue() instanceof String ? (String) vc.getObjectValue()
                : recordValuesCache.formatValue(fieldSO, vc.getObjectValue());
    }

    public void clearDataPanelCache() {
        if (cacheDataPanelController != null) {
            cacheDataPanelController.clear();
        }
    }

    /**
     * Rebuilds the frame so that the current theme is applied.
     */
    public void applyTheme() {
        // State is saved and the workspace torn down. When the rebuilt frame is ready, the current
        // record is shown again without events and with a forced reset.
        saveState();
        clearDataPanelCache();
        MainContainer.getInstance().getWorkspaceController().disposeWorkspace();
        buildFrame(new AsyncCallback() {
            public void onResult(Object result) {
                setCurrentRecordToWorkspace(_currentRecord, false, true);
            }
        });
    }

    /**
     * Refreshes the current record, or the highlighted records in mass update mode.
     */
    public void refresh() {
        // Outside a mass update the list highlights the current record again; during one, the mass
        // update rows are highlighted again.
        if (!isMassUpdate()) {
		    if (recordList != null) {
		        recordList.setCurrentRecord(getCurrentRecordHeader());
		    }
        } else {
            ListPanelController_Common listPanelController = 
                MainContainer.getInstance().getWorkspaceController().getListPanelController();
            if (listPanelController != null) {
                listPanelController.setHighlightedRecords(massUpdateRecordIDs);
            }
        }
    }

    /**
     * Returns the DefaultRecordList instance.
     */
    public IRecordList getRecordList() {
        return recordList;
    }

    /**
     * These navigation helpers return null when no record list exists.
     */
    public RecordHeaderSO getFirstRecord() {
        return recordList == null ? null : recordList.getFirst();
    }

    public RecordHeaderSO getGoNextRecord() {
        return recordList == null ? null : recordList.getNext();
    }
    
    public RecordHeaderSO getGoPreviousRecord() {
        return recordList == null ? null : recordList.getPrevious();
    }
    
    public boolean getPermNew() {
        return (_currentApp == null) ? false : _currentApp.getPermNew();
    }
    
    /**
     * Propagates the current value to the cache and the record list:
     * 1 - Cache the record changes so that any subsequent loading of the values
     * 		will be done quicker
     * 2 - Update the record list if the cached value changed
     */
    @Override
    public void recordValueChanged(long recordID, FieldSO fieldSO, Object nativeValue, String stringValue) {
    	// Dates are cached as dates and other values as their string; a non-date with a null
    	// string becomes NULL_VALUE. The list is updated only when the cache reports a change,
    	// which needs a record list.
    	ValueContainer vc = ValueContainer.NULL_VALUE;

    	if(nativeValue instanceof Date) {
    		vc = new ValueContainer((Date)nativeValue);
    	} else if (stringValue != null){
    		vc = new ValueContainer(stringValue);
    	}
    	
    	if (recordValuesCache.updateCachedFieldValue(recordID, fieldSO, vc)) {
    		recordList.recordValueChanged(recordID, fieldSO, nativeValue, stringValue);
    	}
    	
    }
    
    public IFormatter getFieldFormatter(FieldSO fieldSO) {
        return recordValuesCache.getFieldFormatter(fieldSO);
    }

    /**
     * Computed once per application and cleared by clear().
     */
    private FieldSO[] mandatoryFields;
    
    public FieldSO[] getMandatoryFields() {
        // Stays null while no application is open.
        if (mandatoryFields == null && _currentApp != null) {
            List fields = new ArrayList();
            addMandatoryFields(fields, _currentApp);
            mandatoryFields = (FieldSO[]) fields.toArray(new FieldSO[0]);
        }
        return mandatoryFields;
    }

    /**
     * Descends only into one-to-one screens, and collects visible mandatory fields other than
     * separators, many fields and grids.
     */
    private void addMandatoryFields(List fields, TreeNodeSO nodeSO) {
        for (Iterator it = nodeSO.children(); it.hasNext();) {
            TreeNodeSO next = (TreeNodeSO) it.next();
            if (next instanceof ScreenSO) {
                if (((ScreenSO) next).getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
                    addMandatoryFields(fields, next);
                }
            } else if (next instanceof FieldSO) {
                FieldSO fieldSO = (FieldSO) next;
                if (!fieldSO.isHidden() && 
                    fieldSO.getBuildProperties().isMandatory()) {
                    int fieldType = fieldSO.getTypeId();
                    switch(fieldType) {
                        case ApplicationConstants.FIELD_TYPE_SEPARATOR :
                        case ApplicationConstants.FIELD_TYPE_MANY :
                        case ApplicationConstants.FIELD_TYPE_GRID :
                            break;
                        default :
                            fields.add(fieldSO);
                    }
                }
            }
        }
    }
    
    public void setSortingFields(List sort) {
        // Null means no sorting fields.
        if (sort == null) {
            sort = new ArrayList();
        }
        
        ListPanelController_Common lpC = MainContainer.getInstance().getWorkspaceController()
			.getListPanelController();
        
        // Sort columns are made visible before sorting, and the view is scrolled back to the
        // current record afterwards.
        if (lpC != null) {
            lpC.ensureColumnsVisible(sort);
        }

        if (recordList != null) {
            recordList.setSortingFields(sort);
        }
        
        if (lpC != null) {
            lpC.scrollToCurrent();
        }
    }
    
    /**
     * Set the RecordSelected flag in all records.
     */
    private void updateAllRecordsSelection(boolean selected) {
        
        // Sets the flag on every stored record with one command; errors are logged, and nothing is
        // committed here.
        StatsUtil.setStartTime("AppControllerCommon.UpdateAllRecordsSelectionCommand"); //$NON-NLS-1$

        try {
            Command command = CommandManager.Instance()
                .getCommand("UPDATE_ALL_RECORDS_SELECTION_COMMAND"); //$NON-NLS-1$
            command.addProperty("Selected", new Boolean(selected)); //$NON-NLS-1$
            command.execute();
        } catch (Exception ex) {
            Logger.error(ex);
        }

        StatsUtil.printElapsedTime("AppControllerCommon.UpdateAllRecordsSelectionCommand"); //$NON-NLS-1$
    }
    
    /**
     * Called when global settings were changed.
     */
    public void globalSettingsChanged(GlobalSettingsSO oldSettings, GlobalSettingsSO newSettings) {
        
        // Auto sync counts as enabled only with its flag on and both frequencies above zero.
        int oldUpl = oldSettings.getSyncUploadFrequency();
        int oldDnl = oldSettings.getSyncDownloadFrequency();
        
        boolean oldAuloSyncEnabled = oldSettings.isSyncAutoFlag() && oldUpl > 0 && oldDnl > 0;

        int newUpl = newSettings.getSyncUploadFrequency();
        int newDnl = newSettings.getSyncDownloadFrequency();
        
        boolean newAuloSyncEnabled = newSettings.isSyncAutoFlag() && newUpl > 0 && newDnl > 0;
        
        //********** autosynch (begin) ****************/
        boolean isSyncDirectionSame = isSameValue(oldSettings.getSyncDirection(),
                newSettings.getSyncDirection());
        
        // Threads restart when the direction changes while enabled, when the enabled state
        // changes, or when either frequency changes; upload going from 5 to 10 minutes restarts
        // them.
        if ((!isSyncDirectionSame && newAuloSyncEnabled && oldAuloSyncEnabled) ||
	        (oldAuloSyncEnabled != newAuloSyncEnabled) || (oldUpl != newUpl) || (oldDnl != newDnl)) {
            startAutoSync(newSettings);// need to restart for a direction change
        }
    
        // The inactivity timeout is applied on every settings change.
        setInactivityTimeout(newSettings.getClientTimeOut());
        
        //*******  message autosync (begin)  ************/
        //if new settings have enabled message auto sync
        if (newSettings.isAutoSyncMessages() 
            && newSettings.getAutoSynchMessagesMin() != 0) {
            //if old values are different from new ones, restart message auto sync
            if (oldSettings.isAutoSyncMessages() != newSettings.isAutoSyncMessages() 
                || oldSettings.getAutoSynchMessagesMin() != newSettings.getAutoSynchMessagesMin()
                || oldSettings.isRemoveDeletedMessagesFromServer() != newSettings.isRemoveDeletedMessagesFromServer()) {                    
                // Message auto sync restarts only when one of its settings changed.
                MessageControllerCommon msgController = MainContainer.getInstance().getMessageController();
                if (msgController != null) {
                    msgController.startMessagingAutoSync(newSettings);
                }
            }
        } else {
            //disable messaging autosync
            MessageControllerCommon msgController = MainContainer.getInstance().getMessageController();
            // Message auto sync that is disabled or set to zero minutes is stopped.
            if (msgController != null) {
                msgController.stopMessagingAutoSync();
            }
        }
        //*******  message autosync (end)  ************/    
        
        if (oldSettings.isSISyncEnable() != newSettings.isSISyncEnable() 
            || oldSettings.getSISFrequency() != newSettings.getSISFrequency()
            || oldSettings.getSISyncActionType() != newSettings.getSISyncActionType()
            || (oldSettings.getSyncAddress() != null && newSettings.getSyncAddress() != null && 
                !oldSettings.getSyncAddress().equalsIgnoreCase(newSettings.getSyncAddress()))
            || oldSettings.getSyncPort() != newSettings.getSyncPort()) {
            // The SIS connection is reinitialized when any of its settings differ. Addresses are
            // compared case-insensitively, and only when both are set.
            MainContainer.getInstance().getComponentController().initSIS(true);
        }
    
    }

	public boolean isSameValue(String value1, String value2) {
		// Null-aware equality: two nulls are equal, and one null is not.
		return value1==null && value2==null ? true : (value1==null || value2==null? false : value1.equals(value2));
	}
    
    public void onLanguageChanged(int languageID) {        
        //swap current language of the cache db
        this.listCache.setCurrentLanguage(languageID);
    }
    
    public boolean isMassUpdateEnabled() {
        return _currentApp != null && _currentApp.getPermMassUpdate();
    }
    
    protected ListDataProvider getListDataProvider() {
        // Created on first use unless loadApps already created it.
        if (listDataProvider == null) {
            listDataProvider = new ListDataProvider(getListCache());
        }
        return listDataProvider;
    }
    
    public void getListItemsByParent(int listId, int listItemId, int start,
            int count, AsyncCallback callback) {
        // The paged list helpers pass start and count straight to the list data provider;
        // getListItemChildrenCount and getlistItemCountByParent make the same call.
        getListDataProvider().getListItemsByParent(listId, listItemId, start, 
                count, callback);
    }
    
    public void getListItemsByLevel(int listId, int level, int start, int count,
            AsyncCallback callback) {
        getListDataProvider().getListItems(listId, level, start, count, callback);
    }
    
    public int getListItemChildrenCount(int listId, int listItemId) {
        return getListDataProvider().getCountForParent(listId, listItemId);
    }
    
    public int getListItemCountByLevel(int listId, int level) {
        return getListDataProvider().getCount(listId, level);
    }
    
    public int getlistItemCountByParent(int listId, int listItemId) {
        return getListDataProvider().getCountForParent(listId, listItemId);
    }
    
    public void getListItemsCount(ListQuery query, AsyncCallback callback) {
        getListDataProvider().getCount(query, callback);
    }
    
    public void getListItems(ListQuery query, int start, int count, AsyncCallback callback) {
        getListDataProvider().getListItems(query, start, count, callback);
    }
    
    /**
     * Deletes the stored header state of a record.
     * @param recordId long
     */
    protected void _deleteRecordHeaderState(long recordId, int userId) {
        // A missing command skips the cleanup silently; errors are logged.
        Command command = CommandManager.Instance().getCommand(
                    "DELETE_RECORD_HEADER_STATE_COMMAND"); //$NON-NLS-1$
        if (command != null) {
			try {
                command.addLongParameter("RecordID", recordId);//$NON-NLS-1$
                command.addIntParameter("UserID",userId);//$NON-NLS-1$
				command.execute();
            } catch (Exception e) {
                Logger.error(e);
            }
        } 
    }

    /**
     * Notified when a record merge has completed.
     */
    public interface IRecordMergeListener {
        /**
         * Called with true when a record was merged or restored, possibly only after the user
         * answered a dialog.
         */
        void onMergeComplete(boolean merged);
    }

}
