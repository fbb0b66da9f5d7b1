/*
 * Adapts a stored record structure (RecordSO) to the IRecord API. It hands out field data objects
 * and many-to-one instance wrappers, tracks which screens are open, and keeps every handed-out
 * object so edits can be written back. Getters resolve screen and field definitions through the
 * application wrapper. When this record is the current one they prefer the live data panel, and
 * otherwise they fall back to per-record caches keyed by screen or field id. save and
 * updateChanges walk the requested lists, push dirty values into the RecordSO and then ask the
 * controller to persist it. Open, close, new and delete fire paired BEFORE/AFTER events, where a
 * false BEFORE result cancels the operation.
 */
package fw.action;

import fw.controller.IApplicationController;
import fw.controller.IRecordList;
import fw.object.container.FieldValuePair;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.fielddata.IFieldDataObject;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Record Wrapper for IRecord to better manage the API requests back-end.
 */
public class RecordWrapper implements IRecord {
    /* True if record is marked as new */
    protected boolean isNew;

    /* True if record is opened */
    protected boolean opened;

    /* Data Objects cache */
    protected Hashtable<Integer, IDataObject> dataObjectsCache = new Hashtable<>();

    /* One to One instances cache, keyed by screen id */
    protected Hashtable<Integer, OneToOneInstance> oneToOneInstancesCache = new Hashtable<>();

    /* One => Many Instance cache */
    protected Hashtable<Integer, Vector> manyInstancesCache = new Hashtable<>();

    /* One to One instances requested */
    protected ArrayList<OneToOneInstance> oneToOneInstancesRequested = new ArrayList<>();

    /* Data objects requested */
    protected ArrayList<IDataObject> dataObjectsRequested = new ArrayList<>();

    /* One => Many Instances requested */
    protected ArrayList<IInstance> manyInstancesRequested = new ArrayList<>();

    /* List of screens opened */
    protected ArrayList<Integer> openedScreens = new ArrayList<>();

    /* Instance Wrapper Cache */
    protected Hashtable<ManyToOneInstance, InstanceWrapper> instanceWrapperCache = new Hashtable<>();

    /**
     * Backing record structure; every read, write-back and save in this wrapper goes through it.
     */
    protected RecordSO recordSO;
    /**
     * Supplies screen and field definitions, external-to-internal id mapping, the controller,
     * transactions and event dispatch.
     */
    protected ApplicationWrapper_Generic appWrapper;

    /**
     * Nothing is loaded here; caches fill lazily as getters are called.
     */
    public RecordWrapper(RecordSO recordSO, ApplicationWrapper_Generic appWrapper) {
        this.recordSO = recordSO;
        this.appWrapper = appWrapper;
    }

    /**
     * Returns the unique ID of the record.
     *
     * @return id of record
     */
    @Override
    public long getID() {
        return recordSO.getID();
    }

    /**
     * Returns the external id of this record, if any.
     *
     * @return external id
     */
    @Override
    public int getExternalID() {
        // Integer.parseInt throws NumberFormatException when the external id is null, not numeric
        // or outside int range, so getExternalIDString is the form that works for any external id.
        return Integer.parseInt(recordSO.getExternalRecordID());
    }

    /**
     * Retrieve a Field Data Object from this record for the field specified, opening
     * its parent one-to-one screen if needed.
     *
     * @param fieldID unique id of field
     * @return data object, can be null
     */
    @Override
    public IDataObject getFieldDataObject(int fieldID) {
        // Passing true means a non-MANY field's screen is opened first, firing its open events; if
        // that open is vetoed the result is null.
        return getFieldDataObject(fieldID, true);
    }

    /**
     * Retrieves a One to One instance for screen specified.
     *
     * @param screenID one-to-one screen id
     * @return one-to-one instance or null if screen not found or no instance is available
     */
    public OneToOneInstance getOneToOneInstance(int screenID) {
        // Only non-null instances are cached, so for a screen without an instance the definition
        // lookup is repeated on every call.
        OneToOneInstance oneToOneInstance = oneToOneInstancesCache.get(new Integer(screenID));
        if (oneToOneInstance == null) {
            ScreenDefinition screenDef = (ScreenDefinition) appWrapper.getScreenDefinition(screenID);
            if (screenDef != null) {
                oneToOneInstance = recordSO.getOneScreenInstance(screenDef.getScreenSO(), true);
            }
            if (oneToOneInstance != null)
                oneToOneInstancesCache.put(new Integer(screenID), oneToOneInstance);
        }
        return oneToOneInstance;
    }

    /**
     * Retrieves all One to Many instances for a specified screen definition.
     *
     * @param screenID screen id
     * @return Vector <br>
     * Vector of {@link fw.object.container.ManyToOneInstance}
     */
    public Vector getManyToOneInstances(int screenID) {
        // Not cached, unlike one-to-one instances; an unknown screen id yields null rather than an
        // empty Vector.
        ScreenDefinition screenDef = (ScreenDefinition) appWrapper.getScreenDefinition(screenID);
        return screenDef != null ?
                recordSO.getManyScreenInstances(
                    screenDef.getScreenSO()) :
                null;
    }

    /**
     * Retrieves Many to One instance based directly on instance id.
     *
     * @param screenID   screen id
     * @param instanceID instance id
     * @return ManyToOneInstance
     */
    public ManyToOneInstance getManyToOneInstance(int screenID, long instanceID) {
        // Returns null for an unknown screen id without touching any cache.
        ScreenDefinition screenDef = (ScreenDefinition) appWrapper.getScreenDefinition(screenID);
        return screenDef != null ?
                recordSO.getManyScreenInstance(
                    screenDef.getScreenSO(),
                    instanceID,
                    0L) :
                null;
    }

    protected OneToOneSO findOneToOneSO(int fieldID) {
        return recordSO.findOneToOneSO(fieldID, 0L);
    }

    protected OneToOneSO findOneToOneSO(int fieldID, int instanceID) {
        return recordSO.findOneToOneSO(fieldID, instanceID);
    }

    @Override
    public boolean deleteInstance(int screenID, long instanceID) {
        // Uses open = true, so the instance is opened, if needed, before deletion; if opening
        // fails nothing is deleted and false is returned.
        return deleteInstance(screenID, instanceID, true);
    }

    @Override
    public IInstance getInstance(int screenID, long instanceID) {
        return getInstance(screenID, instanceID, true);
    }

    @Override
    public IInstance[] getInstances(int screenID) {
        // Defaults to open = false, so instances come back without being opened.
        return getInstances(screenID, false);
    }

    @Override
    public long[] getInstanceIDs(int screenID) {
        // Builds the id list by insertion sort, giving ascending order. Example: ids 7, 3, 5 give
        // [7], then 3 is inserted before 7 giving [3,7], then 5 is inserted before 7 giving
        // [3,5,7]. Because the test is strict, equal ids keep their arrival order. An unknown
        // screen gives an empty array.
        Vector<ManyToOneInstance> manyToOneInstances = getManyToOneInstances(screenID);
        Vector<Long> ids = new Vector<Long>();
        int i;
        for (i = 0; manyToOneInstances != null && i < manyToOneInstances.size(); i++) {
            ManyToOneInstance instance = manyToOneInstances.elementAt(i);
            long instanceID = instance.getInstanceId();
            boolean added = false;
            for (int j = 0; j < ids.size() && !added; j++) {
                Long id = ids.elementAt(j);
                if (id > instanceID) {
                    ids.insertElementAt(new Long(instanceID), j);
                    added = true;
                }
            }
            if (!added)
                ids.addElement(new Long(instanceID));
        }
        long[] intIDs = new long[ids.size()];
        for (i = 0; i < ids.size(); i++) {
            intIDs[i] = ids.elementAt(i).longValue();
        }
        return intIDs;
    }

    @Override
    public IInstance newInstance(int screenID) {
        return newInstance(screenID, true);
    }

    @Override
    public boolean isCurrent() {
        // Both conditions are needed: the application must be current and the framework's current
        // record must carry this record's id.
        IRecord curr = Framework.getInstance().getCurrentRecord();
        return appWrapper.isCurrent() &&
               curr != null && curr.getID() == getID();
    }


    @Override
    public boolean isHighlighted() {
        // The current record always counts as highlighted; any other record counts only if its id
        // is among the controller's mass-update ids; when the application is not current the
        // result is false.
        boolean highlighted = false;
        if (appWrapper.isCurrent()) {

            if (!isCurrent()) {
                long[] highlightedIDs =
                    MainContainer.getInstance().getApplicationController().getMassUpdateIDs();
                for (int i = 0; i < highlightedIDs.length; i++) {
                    if (highlightedIDs[i] == getID()) {
                        return true;
                    }
                }
            } else {
                highlighted = true;
            }
        }
        return highlighted;
    }

    public boolean updateChanges(boolean clear) {
        // Dirty flags are computed from the requested lists, so only data objects and instances
        // handed out by this wrapper decide which passes run.
        return updateChanges(isOneToOnesChanged(), isManyToOnesChanged(), clear);
    }

    public boolean updateChanges(boolean updateOneToOne, boolean updateManyToOne, boolean clear) {
        boolean updated = true;
        // With clear set, both passes run even when nothing is dirty, because they are what empty
        // the requested lists.
        if (updateOneToOne || clear)
            updated = updateFieldsChanges(clear);
        if (updateManyToOne || clear)
            updated &= updateInstancesChanges(clear);
        // The controller's record cache is refreshed only after one-to-one values were pushed, and
        // only for the current application.
        if (appWrapper.isCurrent() && updateOneToOne) {
            appWrapper.getController().updateRecordCache(recordSO, true);
        }
        return updated;
    }

    public boolean updateFieldsChanges(boolean clear) {
        // A set, so a one-to-one instance is pushed into the record once even when several of its
        // fields are dirty.
        HashSet<OneToOneInstance> dirtyInstances = new HashSet<OneToOneInstance>();
        int i;
        /* Iterate through each data object and update any that may have changed */
        for (i = 0; i < dataObjectsRequested.size(); i++) {
            IDataObject dataObject = dataObjectsRequested.get(i);
            // The dirty flag is read before the GPS branch runs updateChanges, so the later check
            // reflects the state from before that call.
            boolean isDirty = dataObject.isDirty();
            if (dataObject instanceof ManyFieldWrapper_Generic) {
                // A failing many-field update returns false at once; dirty one-to-one instances
                // are not pushed and the requested lists are not cleared.
                if (!((ManyFieldWrapper_Generic)dataObject).updateInstancesChanges(clear)) {
                    return false;
                }

            }
            else if (dataObject instanceof IGPSFieldDOWrapper && dataObject.isDirty()) {
                ((IGPSFieldDOWrapper) dataObject).updateChanges();
                // mark data object as dirty again for further saving
                ((IGPSFieldDOWrapper) dataObject).setDirty(true);
            }
            if (isDirty) {
                // The instance is found through the field's screen, so fields on the same screen
                // map to the same set entry.
                OneToOneInstance instance =
                    getOneToOneInstance(dataObject.getFieldDefinition()
                        .getScreenDefinition()
                        .getID());
                dirtyInstances.add(instance);
            }
        }

        // Pushes each collected one-to-one instance's values into the record structure.
        Iterator it = dirtyInstances.iterator();
        while (it.hasNext()) {
            OneToOneInstance instance = (OneToOneInstance) it.next();
            recordSO.updateOneToOneInstance(instance);
        }

        for (i = 0; i < dataObjectsRequested.size(); i++) {
            IDataObject dataObject = dataObjectsRequested.get(i);
            if (dataObject instanceof IGPSFieldDOWrapper && dataObject.isDirty()) {
                // mark data object as dirty again for further saving
                ((IGPSFieldDOWrapper) dataObject).setDirty(true);
            }
        }

        // Only the requested lists are cleared; dataObjectsCache keeps its wrappers, so a later
        // getFieldDataObject returns the same wrapper and registers it again.
        if (clear) {
            oneToOneInstancesRequested.clear();
            dataObjectsRequested.clear();
        }
        return true;
    }

    /**
     * Works only on data objects already in dataObjectsCache; an unknown field or one never
     * requested gives false. Non-many fields report true even when they were not dirty.
     */
    public boolean updateFieldChanges(int fieldID, boolean resetDataObject) {
        boolean updated = false;
        FieldDefinition fieldDef =
            (FieldDefinition) appWrapper.getFieldDefinition(fieldID);
        if (fieldDef != null) {
            IDataObject dataObject =
                dataObjectsCache.get(new Integer(fieldID));
            if (dataObject != null) {

                // Many fields delegate to their own instance updates without clearing.
                if (dataObject instanceof ManyFieldWrapper_Generic) {
                    updated =
                        ((ManyFieldWrapper_Generic) dataObject).updateInstancesChanges(false);
                } else {
                    /* GPS fields apply a dirty value by setting it again */
                    if (dataObject instanceof IGPSFieldDO) {
                        if (dataObject.isDirty()) {
                            dataObject.setNativeValue(dataObject.getNativeValue());
                        }
                    } else if (dataObject.isDirty()) {
                        // For ordinary fields the whole instance is pushed first, then the single
                        // field pair, passing resetDataObject through; the record list is then
                        // refreshed when the application is current.
                        OneToOneInstance instance =
                            getOneToOneInstance(fieldDef.getScreenDefinition().getID());
                        if (instance != null) {
                            recordSO.updateOneToOneInstance(instance);
                            FieldValuePair pair = instance.getFieldDataContainer(fieldID);
                            if (pair != null) {
                                recordSO.updateOneToOneField(pair, resetDataObject);
                                if (appWrapper.isCurrent()) {
                                    IRecordList lc =
                                        MainContainer.getInstance()
                                            .getApplicationController().getRecordList();
                                    if (lc != null) {
                                        lc.updateRecordValues(recordSO);
                                    }
                                }
                            }
                        }
                    }
                    updated = true;
                }
            }
        }
        return updated;
    }

    public boolean updateInstancesChanges(boolean clear) {
        // Stops at the first wrapper that fails; with clear set the list is emptied only when all
        // succeeded.
        for (int i = 0; i < manyInstancesRequested.size(); i++) {
            InstanceWrapper instWr = (InstanceWrapper) manyInstancesRequested.get(i);
            if (!instWr.updateChanges(clear))
                return false;
        }
        if (clear) {
            manyInstancesRequested.clear();
        }
        return true;
    }

    public RecordSO getRecordSO() {
        return recordSO;
    }

    @Override
    public boolean openRecord(int[] screenIDs) {
        boolean result = false;
        // Reset before the BEFORE event, so a veto or a failing screen leaves the record marked as
        // not opened.
        opened = false;
        if (appWrapper.onRecordEvent("ON_RECORD_OPEN_BEFORE", this,
            true)) {
            // A null array opens no screens, but the events still fire and the record becomes
            // opened. Screens opened before a failing one stay in openedScreens.
            for (int i = 0; screenIDs != null && i < screenIDs.length; i++) {
                if (!openScreen(screenIDs[i]))
                    return result;
            }
            // The AFTER event's result is ignored.
            appWrapper.onRecordEvent("ON_RECORD_OPEN_AFTER", this,
                false);
            opened = true;
            result = opened;
        }
        return result;
    }

    @Override
    public boolean openRecord() {
        // The cast picks the int[] overload; the String[] overload instead returns false for null
        // without firing events.
        return openRecord((int[]) null);
    }

    @Override
    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean closeRecord(int[] screenIDs) {
        boolean result = false;
        // A vetoed BEFORE event leaves the record open and unsaved.
        if (appWrapper.onRecordEvent("ON_RECORD_CLOSE_BEFORE", this,
            true)) {
            for (int i = 0; screenIDs != null && i < screenIDs.length; i++) {
                if (!closeScreen(screenIDs[i]))
                    return result;
            }
            appWrapper.onRecordEvent("ON_RECORD_CLOSE_AFTER", this, false);
            // After the AFTER event all opened screens are forgotten and the record is saved; the
            // save result is not reflected in the return value.
            opened = false;
            openedScreens.clear();
            save();
            result = true;
        }
        return result;
    }

    @Override
    public boolean closeRecord() {
        // Screen ids are copied first because closeScreen removes entries from openedScreens,
        // which would shift the list while it was being iterated.
        int[] screenIDs = new int[openedScreens.size()];
        for (int i = 0; i < openedScreens.size(); i++) {
            screenIDs[i] = openedScreens.get(i).intValue();
        }
        return closeRecord(screenIDs);
    }

    @Override
    public boolean save() {
        return save(false);
    }

    public boolean save(boolean clear) {
        boolean result = false;
        // Both flags are taken before updateChanges runs, so the later decisions use the change
        // state from before values were pushed.
        boolean oneToOneChanged = isOneToOnesChanged();
        boolean manyToOneChanged = isManyToOnesChanged();
        if (updateChanges(oneToOneChanged, manyToOneChanged, clear)) {
            // When no handed-out instance changed, the record structure itself is scanned for
            // dirty many-to-one field data. Example: a new record with one edited field gives
            // oneToOne true, manyToOne false, scan false, isNew true, so saveSO(true) is called.
            if (!manyToOneChanged)
                manyToOneChanged = isRecordManyToOneSOsChanged();
            saveSO(manyToOneChanged || isNew);
            // Cleared only after a successful update, so a failed update keeps the record new for
            // the next save.
            setNew(false);
            result = true;
        }
        return result;
    }

    public void saveSO(boolean saveInstances) {
        // Instance data is included in the controller save only when saveInstances is true.
        appWrapper.getController().saveRecord(recordSO, saveInstances);
    }

    @Override
    public boolean closeScreen(int screenID) {
        IScreenDefinition screenDef = appWrapper.getScreenDefinition(screenID);
        boolean result;
        // An unknown screen gives false and a one-to-one screen that is not open gives true, both
        // without events. Many-to-one screens always go through the events.
        if (screenDef == null) {
            result = false;
        } else if (screenDef.getType() == IScreenDefinition.ONE_TO_ONE &&
                   !isScreenOpened(screenID)) {
            result = true;
        } else {
            IDataPanel panel = null;
            // The data panel is looked up only for the current record; otherwise the events get a
            // null panel.
            if (isCurrent()) {
                panel = Framework.getInstance().findDataPanel(screenID);
            }

            if (!appWrapper.onScreenEvent("ON_SCREEN_CLOSE_BEFORE",
                true,
                getID(),
                screenID,
                panel)) {
                result = false;
            } else {
                appWrapper.onScreenEvent("ON_SCREEN_CLOSE_AFTER",
                    false,
                    getID(),
                    screenID,
                    panel);
                // An Integer object is passed so List.remove(Object) removes the screen id;
                // remove(int) would treat the id as an index.
                openedScreens.remove(new Integer(screenID));
                result = true;
            }
        }
        return result;
    }
    @Override
    public boolean deleteInstance(int screenID, long instanceID, boolean open) {
        // The open flag decides whether the instance is opened before the delete events.
        IInstance instance =
            getInstance(screenID, instanceID, open);
        boolean result;
        if (instance == null) {
            result = false;
        } else if (!appWrapper.onInstanceEvent("ON_INSTANCE_DELETE_BEFORE",
            true,
            getID(),
            screenID,
            null,
            instance)) {
            result = false;
        } else if (!appWrapper.getController().deleteInstance(this.recordSO, instanceID)) {
            result = false;
        } else {
            // Local state is cleaned in three places: the requested list, the wrapper cache keyed
            // by the underlying instance, and the screen's instance cache.
            manyInstancesRequested.remove(instance);
            instanceWrapperCache.remove(((InstanceWrapper) instance).getManyToOneInstance());
            deleteManyToOneInstance(screenID, instanceID);
            appWrapper.onInstanceEvent("ON_INSTANCE_DELETE_AFTER",
                false,
                getID(),
                screenID,
                null,
                instance);
            // Controllers are told only when this is the current record; the instance id is boxed
            // as a Long.
            if (isCurrent()) {
                appWrapper.getController()
                    .notifyControllers(IApplicationController.INSTANCE_DELETED,
                        screenID,
                        0L,
                        new Long(instanceID),
                        this);
            }
            result = true;
        }
        return result;
    }
    @Override
    public IDataObject getFieldDataObject(int fieldID, boolean openScreen) {
        // Only fields on one-to-one screens get a data object; fields on other screen types and
        // unknown field ids give null.
        IDataObject object = null;
        IDataObject dataObject = null;
        FieldDefinition fieldDef =
            (FieldDefinition) appWrapper.getFieldDefinition(fieldID);
        if (fieldDef != null) {
            IScreenDefinition screenDef = fieldDef.getScreenDefinition();
            if (screenDef.getType() == IScreenDefinition.ONE_TO_ONE) {
                OneToOneInstance instance =
                    getOneToOneInstance(screenDef.getID());

                /* Do not create field data if instance hasn't been created yet */
                if (instance != null) {
                    // For the current record, the live panel's field takes precedence. It is
                    // registered as requested but never stored in dataObjectsCache.
                    if (isCurrent()) {
                        IDataPanel dataPanel =
                            Framework.getInstance().findDataPanel(screenDef.getID());
                        if (dataPanel != null) {
                            dataObject = dataPanel.getField(fieldID);
                        }
                    }

                    // If the screen open is vetoed, null is returned before any cache lookup.
                    if (dataObject == null) {
                        /*
                             * Many fields (type 9) do not need their screen
                             * to be opened
                             */
                        if (fieldDef.getType() != IFieldDefinition.MANY &&
                            openScreen &&
                            !openScreen(fieldDef.getScreenDefinition().getID())) {
                            return object;
                        }
                        dataObject =
                            dataObjectsCache.get(new Integer(fieldID));
                        if (dataObject == null) {
                            if (fieldDef.getType() == IFieldDefinition.MANY) {
                                dataObject =
                                    new ManyFieldDataObjectWrapper(this, fieldDef, null);
                            } else {
                                // If the instance has no data for the field yet, an empty value is
                                // set first so a field data object exists to wrap.
                                IFieldDataObject fieldDataObject = instance.getFieldDataObject(fieldID);
                                if (fieldDataObject == null) {
                                    instance.setFieldValue(fieldDef.getFieldSO(), null, null);
                                    fieldDataObject = instance.getFieldDataObject(fieldID);
                                }
                                // The wrapper class is chosen by field type; GPS wrappers are
                                // built without the instance's field data, and any other type gets
                                // the plain DataObjectWrapper.
                                if (fieldDef.getType() == IFieldDefinition.LIST) {
                                    dataObject =
                                        new ListFieldDOWrapper(this,
                                            fieldDef,
                                            fieldDataObject,
                                            instance,
                                            null);
                                } else if (fieldDef.getType() ==
                                           IFieldDefinition.FILE) {
                                    dataObject =
                                        new FileFieldDOWrapper(this,
                                            fieldDef,
                                            fieldDataObject,
                                            instance,
                                            null);
                                } else if (fieldDef.getType() == IFieldDefinition.SKETCH) {
                                    dataObject =
                                        new SketchFieldDOWrapper(this,
                                            fieldDef,
                                            fieldDataObject,
                                            instance,
                                            null);
                                } else if (fieldDef.getType() == IFieldDefinition.SIGNATURE) {
                                    dataObject =
                                        new SignatureFieldDOWrapper(this,
                                            fieldDef,
                                            fieldDataObject,
                                            instance,
                                            null);
                                } else if (fieldDef.getType() == IFieldDefinition.GPS) {
                                    dataObject =
                                        new GPSDataObjectWrapper(this, null, fieldDef);
                                } else {
                                    dataObject =
                                        new DataObjectWrapper(this,
                                            fieldDef,
                                            fieldDataObject,
                                            instance,
                                            null);
                                }
                            }
                            // Cached by field id, so later calls return the same wrapper and its
                            // pending edits.
                            dataObjectsCache.put(new Integer(fieldID), dataObject);
                        }
                    }
                    if (dataObject != null) {
                        // Both requested lists are deduplicated by contains, so repeated calls
                        // register each object and instance once.
                        if (!dataObjectsRequested.contains(dataObject))
                            dataObjectsRequested.add(dataObject);
                        if (!oneToOneInstancesRequested.contains(instance))
                            oneToOneInstancesRequested.add(instance);
                    }
                    object = dataObject;
                }
            }
        }
        return object;
    }
    @Override
    public IInstance getInstance(int screenID, long instanceID, boolean open) {
        /* Look in the data panel of the current record first */

        IInstance instanceWrapper;
        // For the current record, the panel's instances are searched by id first, without asking
        // the panel to open them.
        IInstance[] instances = null;
        if (isCurrent()) {
            DataPanelWrapper dataPanel =
                (DataPanelWrapper) Framework.getInstance().findDataPanel(screenID);

            if (dataPanel != null) {
                instances = dataPanel.getInstances(false);
            }
        }
        if (instances != null) {
            int i;
            for (i = 0; instances != null && i < instances.length; i++) {
                if (instances[i].getID() == instanceID) {
                    // With open set, a matching panel instance that cannot be opened makes the
                    // whole lookup return null.
                    if (open && !instances[i].isOpened() &&
                        !instances[i].openInstance()) {
                        return null;
                    }
                    instanceWrapper = instances[i];
                    manyInstancesRequested.add(instanceWrapper);
                    return instanceWrapper;
                }
            }
        }

        // The fallback reads the instance from the record structure and reuses the cached wrapper;
        // if opening fails null is returned, but the wrapper stays cached and requested.
        ManyToOneInstance instance =
            getManyToOneInstance(screenID, instanceID);
        if (instance != null) {
            instanceWrapper = getInstanceWrapper(instance);

            if (open && !instanceWrapper.isOpened() &&
                !instanceWrapper.openInstance()) {
                instanceWrapper = null;
            }
        } else {
            instanceWrapper = null;
        }

        return instanceWrapper;
    }

    @Override
    public IInstance[] getInstances(int screenID, boolean open) {
        IInstance[] instanceWrappers;
        // With a live panel, its instances are returned as they are and the open flag is ignored.
        // They are registered as requested only when nothing is requested yet.
        if (isCurrent()) {
            IDataPanel dataPanel =
                Framework.getInstance().findDataPanel(screenID);
            if (dataPanel != null) {
                instanceWrappers = dataPanel.getInstances();
                if (manyInstancesRequested.size() == 0) {
                    for (int i = 0; i < instanceWrappers.length; i++) {
                        manyInstancesRequested.add(instanceWrappers[i]);
                    }
                }
                return instanceWrappers;
            }
        }

        Integer screenIDKey = new Integer(screenID);
        Vector instances = manyInstancesCache.get(screenIDKey);
        // An empty cached Vector counts as a miss, so a screen with no instances is reread on
        // every call. An unknown screen caches an empty Vector and yields a zero-length array.
        if (instances == null || instances.isEmpty()) {
            instances = new Vector();
            Vector manyToOneInstances = getManyToOneInstances(screenID);
            if (manyToOneInstances != null && manyToOneInstances.size() > 0) {
                for (int i = 0; i < manyToOneInstances.size(); i++) {

                    ManyToOneInstance instance =
                        (ManyToOneInstance) manyToOneInstances.elementAt(i);
                    // getInstanceWrapper also registers each wrapper as requested, so every listed
                    // instance takes part in save.
                    InstanceWrapper instWr =
                        getInstanceWrapper(instance);
                    if (instWr != null)
                        instances.addElement(instWr);
                }
            }
            manyInstancesCache.put(screenIDKey, instances);
        }

        instanceWrappers = new IInstance[instances.size()];
        for (int i = 0; i < instanceWrappers.length; i++) {
            InstanceWrapper inst = (InstanceWrapper) instances.elementAt(i);
            // Failed opens are ignored; the wrapper is still returned.
            if (open && !inst.isOpened())
                inst.openInstance();
            instanceWrappers[i] = inst;
        }
        return instanceWrappers;
    }

    @Override
    public boolean isScreenOpened(int screenID) {
        // A screen counts as open when it was opened through this wrapper, or when the current
        // record shows a panel for it outside mass update.
        return openedScreens.contains(new Integer(screenID)) ||
               (isCurrent() &&
                !appWrapper.isMassUpdate() &&
                Framework.getInstance().findDataPanel(screenID) !=
                null);
    }

    @Override
    public IInstance newInstance(int screenID, boolean open) {
        ScreenDefinition screenDef =
            (ScreenDefinition) appWrapper.getScreenDefinition(screenID);
        InstanceWrapper newInstance;
        // Only many-to-one screens can get new instances; other screen types and unknown ids give
        // null.
        if (screenDef != null &&
            screenDef.getType() == IScreenDefinition.MANY_TO_ONE) {
            IDataPanel dataPanel = null;
            boolean current = isCurrent();
            if (current)
                dataPanel =
                    Framework.getInstance().findDataPanel(screenID);
            // The finally block ends the transaction on every path, including the early returns
            // after a veto or failed open.
            appWrapper.startTransaction();
            try {
                ManyToOneInstance manyToOneInstance =
                    appWrapper.getController().newManyInstance(recordSO, screenDef.getScreenSO(), 0L);
                // With a panel, defaults are applied through the panel's controller; otherwise
                // through the plain overload.
                if (dataPanel == null)
                    appWrapper.getController()
                        .setInstanceDefaultValues(screenDef.getScreenSO(),
                            manyToOneInstance);
                else
                    appWrapper.getController()
                        .setInstanceDefaultValues(screenDef.getScreenSO(),
                            manyToOneInstance,
                            ((DataPanelWrapper) dataPanel).getDataPanelController());
                newInstance = new InstanceWrapper(this, manyToOneInstance);

                if (!appWrapper.onInstanceEvent("ON_INSTANCE_NEW_BEFORE",
                    true,
                    getID(),
                    screenID,
                    dataPanel,
                    newInstance)) {
                    // A vetoed BEFORE event deletes the just-created instance; no local cache has
                    // been touched yet, so nothing else needs undoing.
                    appWrapper.getController()
                        .deleteInstance(this.recordSO, manyToOneInstance.getInstanceId());
                    return null;
                }
                if (open) {
                    // With open set, a screen that fails to open also deletes the new instance and
                    // returns null.
                    if (!newInstance.openScreen(null)) {
                        appWrapper.getController()
                            .deleteInstance(this.recordSO, manyToOneInstance.getInstanceId());
                        return null;
                    }
                }
                appWrapper.onInstanceEvent("ON_INSTANCE_NEW_AFTER",
                    false,
                    getID(),
                    screenID,
                    dataPanel,
                    newInstance);
                // The wrapper is marked opened even when open was false.
                newInstance.setOpened(true);
                if (current)
                    appWrapper.getController()
                        .notifyControllers(IApplicationController.INSTANCE_ADDED,
                            screenID,
                            0L,
                            manyToOneInstance,
                            this);
                // Registered in the requested list and the wrapper cache, and appended to the
                // screen's instance list only if that list is already cached.
                manyInstancesRequested.add(newInstance);
                instanceWrapperCache.put(manyToOneInstance, newInstance);
                addManyToOneInstance(newInstance);
            } finally {
                appWrapper.endTransaction();
            }
        } else {
            newInstance = null;
        }
        return newInstance;
    }

    @Override
    public boolean openScreen(int screenID) {
        IScreenDefinition screenDef =
            appWrapper.getScreenDefinition(screenID);
        boolean result;
        if (screenDef == null) {
            result = false;
        } else if (screenDef.getType() == IScreenDefinition.ONE_TO_ONE &&
                   isScreenOpened(screenID)) {
            result = true;
        } else {
            IDataPanel panel = null;
            if (isCurrent()) {
                panel = Framework.getInstance().findDataPanel(screenID);
            }

            if (!appWrapper.onScreenEvent("ON_SCREEN_OPEN_BEFORE",
                true,
                getID(),
                screenID,
                panel)) {
                result = false;
            } else {
                appWrapper.onScreenEvent("ON_SCREEN_OPEN_AFTER",
                    false,
                    getID(),
                    screenID,
                    panel);
                Integer iID = new Integer(screenID);
                if (!openedScreens.contains(iID))
                    openedScreens.add(iID);
                result = true;
            }
        }
        return result;
    }

    public boolean isChanged() {
        // A new record counts as changed even when none of its values are dirty.
        return isOneToOnesChanged() || isManyToOnesChanged() || isNew;
    }

    /**
     * Only handed-out data objects are checked; values changed directly on the record structure
     * are not seen here.
     */
    public boolean isOneToOnesChanged() {
        for (int i = 0; i < dataObjectsRequested.size(); i++) {
            IDataObject dataObject = dataObjectsRequested.get(i);
            if (dataObject.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each requested instance is cast to InstanceWrapper and asked whether it changed.
     */
    public boolean isManyToOnesChanged() {
        for (int i = 0; i < manyInstancesRequested.size(); i++) {
            InstanceWrapper instance =
                (InstanceWrapper) manyInstancesRequested.get(i);
            if (instance.isChanged()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCompleted(boolean value) {
        // The status strings are COMPLETED and WIP; the change state is set so that the status
        // change itself counts as a change.
        recordSO.setStatus(value ? "COMPLETED" : "WIP");
        recordSO.setChangeState(RecordSO.CHANGE_STATE_CHANGED);
    }

    @Override
    public boolean isCompleted() {
        String status = recordSO.getStatus();
        // Compared ignoring case; a null status means not completed.
        return status != null && status.equalsIgnoreCase("COMPLETED");
    }

    protected boolean isNew() {
        return isNew;
    }

    protected void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public int getState() {
        return recordSO.getChangeState();
    }

    public ApplicationWrapper_Generic getApplicationWrapper() {
        return appWrapper;
    }

    @Override
    public IApplication getApplication() {
        return getApplicationWrapper();
    }

    @Override
    public IRecordHeader getHeader() {
        // A new header wrapper is built on each call.
        return new RecordHeaderWrapper(recordSO.getHeader());
    }

    /**
     * Drops every cache and requested list, but not the opened or new flags or the record
     * structure. Pending edits held only in the dropped wrappers are no longer pushed by later
     * saves.
     */
    public void clear() {
        dataObjectsCache.clear();
        dataObjectsRequested.clear();
        manyInstancesCache.clear();
        manyInstancesRequested.clear();
        openedScreens.clear();
        oneToOneInstancesCache.clear();
        oneToOneInstancesRequested.clear();
        instanceWrapperCache.clear();
    }

    @Override
    public IDataObject getFieldDataObject(String fieldID) {
        
        // The external field id is mapped to the internal id and the int overload is used, so the
        // screen is opened as well.
        int fID = appWrapper.getInternalFieldID(fieldID);
        return getFieldDataObject(fID);
    }

    @Override
    public IDataObject getFieldDataObject(String fieldID, boolean openScreen) {        
        int fID = appWrapper.getInternalFieldID(fieldID);
        return getFieldDataObject(fID, openScreen);
    }

    @Override
    public boolean closeRecord(String[] screenIDs) {
        // A null array returns false without firing close events, unlike the int[] overload; each
        // name is mapped to its internal screen id in order.
        boolean closeRecord;
        if (screenIDs != null) {
            int[] sIDs = new int[screenIDs.length];
            for (int i = 0; i < screenIDs.length; i++) {
                sIDs[i] = this.appWrapper.getInternalScreenID(screenIDs[i]);                
            }
            closeRecord = closeRecord(sIDs);
        }
        else {
            closeRecord = false;
        }
        
        return closeRecord;
    }

    @Override
    public boolean closeScreen(String screenID) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return closeScreen(sID);
    }

    @Override
    public boolean deleteInstance(String screenID, long instanceID) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return deleteInstance(sID, instanceID);
    }

    @Override
    public boolean deleteInstance(String screenID, long instanceID, boolean callEvents) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return deleteInstance(sID, instanceID, callEvents);
    }

    @Override
    public IInstance getInstance(String screenID, long instanceID) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return getInstance(sID, instanceID);
    }

    @Override
    public IInstance getInstance(String screenID, long instanceID, boolean open) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return getInstance(sID, instanceID, open);
    }

    @Override
    public long[] getInstanceIDs(String screenID) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return getInstanceIDs(sID);
    }

    @Override
    public IInstance[] getInstances(String screenID) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return getInstances(sID);
    }

    @Override
    public IInstance[] getInstances(String screenID, boolean open) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return getInstances(sID, open);
    }

    @Override
    public boolean isScreenOpened(String screenID) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return isScreenOpened(sID);
    }

    @Override
    public IInstance newInstance(String screenID) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return newInstance(sID);
    }

    @Override
    public IInstance newInstance(String screenID, boolean open) {
        int sID = appWrapper.getInternalScreenID(screenID);
        return newInstance(sID, open);
    }

    @Override
    public boolean openRecord(String[] screenIDs) {
        boolean openRecord;
        // A null array returns false without events, unlike openRecord(int[]) with null, which
        // still opens the record.
        if (screenIDs != null) {
            int[] sIDs = new int[screenIDs.length];
            for (int i = 0; i < screenIDs.length; i++) {
                sIDs[i] = this.appWrapper.getInternalScreenID(screenIDs[i]);                
            }
            openRecord = openRecord(sIDs);
        }
        else {
            openRecord = false;
        }
       
        return openRecord;
    }

    @Override
    public boolean openScreen(String screenID){
        int sID = appWrapper.getInternalScreenID(screenID);
        return openScreen(sID);
    }  

    @Override
    public String getExternalIDString() {
        return recordSO.getExternalRecordID();
    }   

    @Override
    public String toString() {
        // Example output: Record [id=12,external ID=A7].
        return new StringBuffer().append("Record [id=")
            .append(getID())
            .append(
            ",external ID=")
            .append(getExternalIDString())
            .append("]")
            .toString();
    }
    
    /**
     * Keeps one wrapper per ManyToOneInstance and makes sure it is in the requested list, so any
     * wrapper handed out is covered by save. A null instance gives null.
     */
    private InstanceWrapper getInstanceWrapper(ManyToOneInstance instance) {
        InstanceWrapper instanceWr = null;
        if (instance != null) {
            instanceWr = instanceWrapperCache.get(instance);
            if (instanceWr == null) {
                instanceWr = new InstanceWrapper(this, instance);
                manyInstancesRequested.add(instanceWr);
                instanceWrapperCache.put(instance, instanceWr);
            } else if (!manyInstancesRequested.contains(instanceWr)) {
                manyInstancesRequested.add(instanceWr);
            }
        }
        return instanceWr;
    }
    
    /**
     * The screen key comes from the instance's source id. Nothing happens unless addIfCacheExists
     * is true and that screen already has a cached list. It appends without a duplicate check,
     * unlike the private overload.
     */
    public void addManyToOneInstance(ManyToOneInstance newInstance, boolean addIfCacheExists) {
        Integer screenKey = new Integer(newInstance.getSource().getId());        
        Vector instances = manyInstancesCache.get(screenKey);
        if (addIfCacheExists && instances != null) {
            InstanceWrapper instanceWrapper = getInstanceWrapper(newInstance);
            instances.addElement(instanceWrapper);
            manyInstancesCache.put(screenKey, instances);
        }
    }
    
    /**
     * With no cached list nothing is added; the next getInstances builds the list from the record
     * structure. The contains check keeps the list free of duplicates.
     */
    private void addManyToOneInstance(InstanceWrapper newInstance) {
        Integer screenKey = new Integer(newInstance.getScreenID());        
        Vector instances = manyInstancesCache.get(screenKey);
        if (instances != null && !instances.contains(newInstance)) {
            instances.addElement(newInstance);
        }
    }
    
    /**
     * Removes the first wrapper in the screen's cached list whose underlying instance id matches,
     * then stops.
     */
    private void deleteManyToOneInstance(int screenID, long instanceID) {
        Integer screenKey = new Integer(screenID);        
        Vector instances = manyInstancesCache.get(screenKey);
        if (instances != null) {
            for (int i = 0; i < instances.size(); i++) {
                InstanceWrapper instance = (InstanceWrapper) instances.get(i);
                if (instance.getManyToOneInstance().getInstanceId() == instanceID) {
                    instances.remove(instance);
                    return;
                }
            }
        }
    }
    /**
     * Used when the screen is not known; screens are searched until one match is removed.
     */
    public void deleteManyToOneInstance(long instanceID) {
        Iterator itr = manyInstancesCache.keySet().iterator();
        boolean deleted = false;
        while (itr.hasNext() && !deleted) {
            Integer screenKey = (Integer )itr.next();
            Vector instances = manyInstancesCache.get(screenKey);
            if (instances != null) {
                for (int i = 0; i < instances.size(); i++) {
                    InstanceWrapper instance = (InstanceWrapper) instances.get(i);
                    if (instance.getManyToOneInstance().getInstanceId() == instanceID) {
                        instances.remove(instance);
                        deleted = true;
                        break;
                    }
                }
            }
        }
    }
    /**
     * Walks each many-to-one structure of the record, then its child instances and their field
     * data, returning true at the first dirty entry. This catches edits made without going through
     * instance wrappers.
     */
    private boolean isRecordManyToOneSOsChanged() {
        List manyToOneSOs = recordSO.getManyToOneSOs();
        if (manyToOneSOs != null) {
            for (int i = 0; i < manyToOneSOs.size(); i++) {
                ManyToOneSO manyToOneSO = (ManyToOneSO) manyToOneSOs.get(i);
                List manyInstances = manyToOneSO.getManyToOneSOs();
                if (manyInstances != null) {
                    for (int j = 0; j < manyInstances.size(); j++) {
                        ManyToOneSO manyToOneInstanceSO = (ManyToOneSO) manyInstances.get(j);
                        Iterator itr = manyToOneInstanceSO.getOneToOneSOs().iterator();
                        while (itr.hasNext()) {
                            OneToOneSO manyToOneFieldData = (OneToOneSO) itr.next();
                            if (manyToOneFieldData != null && manyToOneFieldData.isDirty()) {
                                
                                return true;
                                    
                            }
                        }
                    }
                }
                

            }
        }
        return false;
    }

    @Override
    public String getStatus() {
        // The raw status string: COMPLETED or WIP when set through setCompleted, otherwise
        // whatever the record structure holds.
        return recordSO.getStatus();
    }
}
