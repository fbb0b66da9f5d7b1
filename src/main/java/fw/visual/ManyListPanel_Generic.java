/*
 * Turns a list of many-to-one instances into table rows and columns for a list view that
 * subclasses create in build. The constructor takes the formatter and the mass-update flag from
 * the application controller before calling build. setScreen loads the saved ListState for the
 * screen, rebuilds the columns from the screen's displayable fields, and then display sends
 * columns and rows to the view. instances, rowData and the view are kept in step by
 * setManyInstances, instanceAdded, instanceDeleted and clear. updateStateObject copies column
 * widths, order and sorting from the view back into the ListState.
 */
package fw.visual;

import fw.controller.ApplicationController_Common;
import fw.controller.IDataPanelListener;
import fw.controller.IManyPanelListener;
import fw.controller.ListPanelController_Common;
import fw.object.container.ListState;
import fw.object.container.ManyToOneInstance;
import fw.object.fielddata.IFieldDataObject;
import fw.object.format.IValueContainerFormatter;
import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;
import fw.util.AbstractRecordListSorter;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.table.Column;
import fw.visual.table.IInstanceSelectionListener;
import fw.visual.table.IManyListView;
import fw.visual.table.ManyTableRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class ManyListPanel_Generic implements IManyPanel
{
    protected static final int DEFAULT_WIDTH = 50;

    /**
     * Column objects built by loadColumns. The same Vector is handed to the view and to every
     * ManyTableRecord, and it is refilled in place by removeAllElements, so those holders see the
     * new columns.
     */
    protected Vector columns = new Vector();
    /**
     * One ManyTableRecord per entry of instances, in the same order. Rebuilt by loadData and
     * patched one row at a time by instanceAdded and instanceDeleted.
     */
    protected Vector rowData = new Vector();
    protected IManyListView view;

    protected boolean editable = true;
    protected boolean locked = false;
    protected Object mainContainer;
    protected IDataPanelListener dataPanelListener;
    /**
     * Maps a "fieldId-currentRecordId" key to the last number getDefaultNextValue handed out, so
     * later calls for the same field and record count on from it without scanning the instances
     * again.
     */
    private Hashtable hashNextInt = new Hashtable();
    /**
     * Last element of instances, or the instance most recently passed to instanceAdded;
     * getDefaultSameValue copies field values from it.
     */
    private ManyToOneInstance lastInst = null;
    protected IManyPanelListener manyListener;
    protected ScreenSO currentScreen;
    /**
     * Saved column widths, table order and sorting for the current screen; an empty ListState when
     * no screen is set.
     */
    protected ListState listState;
    protected List instances;
    protected IValueContainerFormatter formatter;
    protected int langID;

    protected boolean multiSelect;

    /**
     * The listener, screen, formatter and multiSelect are assigned before build runs, so code
     * reached from build can already read them.
     */
    public ManyListPanel_Generic(
        Object parentPanel,
        Object constraints,
        ScreenSO currentScreen,
        IManyPanelListener listener)
    {
        this.manyListener = listener;
        this.currentScreen = currentScreen;
        ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
        this.formatter = appController.getRecordValuesCache();
        this.multiSelect = appController.isMassUpdateEnabled();
        build(parentPanel, constraints);
    }

    /**
     * Needs view to be non-null. setScreen loads columns and displays them before the panel's
     * listener is registered on the view.
     */
    protected void onBuildAfter()
    {
        this.setScreen(this.currentScreen);
        this.view.addInstanceSelectionListener(this.manyListener);
    }

    public void display()
    {
        String cols = "null";
        String inst = "null";
        if (this.getColumns() != null)
            cols = "" + this.getColumns().size();
        if (this.instances != null)
            inst = "" + this.instances.size();
        Logger.finest("ManyListPanel_Generic.display(): cols: " + cols + ", instances: " + inst);
        this.view.setColumns(this.getColumns());
        // Columns are always pushed, but rows are rebuilt only when at least one instance exists,
        // so a null or empty list leaves the view's current data untouched here.
        if (this.instances != null && this.instances.size() > 0)
        {
            this.loadData();
            this.view.setData(this.getData());
        }
    }

    public void setScreen(ScreenSO so)
    {
        this.currentScreen = so;

        // A null screen gets an empty ListState so that column-state lookups still work;
        // loadColumns then adds no columns because manyToOneScreenType is false.
        if (this.currentScreen == null)
            this.listState = new ListState();
        else
            this.listState =
                MainContainer.getInstance()
                    .getApplicationController()
                    .getLayoutController()
                    .getManyListPanelState(
                    so.getId());

        this.loadColumns();
        this.display();
    }

    public void setFieldValue(int fieldId, Object value)
    {
    }

    //=======================================================
    // IManyPanel support
    //=======================================================
    private void _setLastInstance()
    {
        // Example: with 3 instances lastInst becomes the one at index 2; with a null or empty list
        // it becomes null.
        int size = this.instances == null ? 0 : this.instances.size();
        if (size > 0)
            this.lastInst = (ManyToOneInstance)this.instances.get(size - 1);
        else
            this.lastInst = null;
    }

    /**
     * Set the instances collection
     *
     * @param instances Collection of instances (ManyToOneInstance)
     */
    public void setManyInstances(List instances)
    {
        String inst = "null";
        // The list is kept by reference, so instanceAdded, instanceDeleted and clear later add to
        // or remove from the caller's list.
        this.instances = instances;

        if (this.instances != null)
            inst = "" + this.instances.size();
        Logger.finest("ManyListPanel_Generic.setManyInstances(): " + inst);

        // lastInst is refreshed before the rows are rebuilt, so getDefaultSameValue reflects the
        // new list at once.
        this._setLastInstance();
        this.loadData();
        this.view.setData(this.getData());
    }

    /**
     * Get the instances collection
     *
     */
    public Collection getManyInstances()
    {
        return this.instances;
    }

    public void setManyPanelListener(IManyPanelListener listener)
    {
        this.manyListener = listener;
    }

    public void setEditButtonListener(GenericManyToolbarButtonActionAdapter listener)
    {
        // Edit and delete adapters are both registered as selection listeners on the view in the
        // same way.
        this.view.addSelectionListener(listener);
    }

    public void setDeleteButtonListener(GenericManyToolbarButtonActionAdapter listener)
    {
        this.view.addSelectionListener(listener);
    }

    public void setInstanceSelectionListener(IInstanceSelectionListener listener)
    {
        this.view.addInstanceSelectionListener(listener);
    }

    @Override
    public boolean hasData()
    {
        return this.view.hasData();
    }

    public void setPanelListener(IDataPanelListener listener)
    {
        this.dataPanelListener = listener;
    }

    public Vector getData()
    {
        return this.rowData;
    }

    public Vector getColumns()
    {
        return this.columns;
    }

    protected void loadData()
    {
        // Clears the rows first, then adds one record per instance; a null instances list leaves
        // no rows.
        this.rowData.removeAllElements();
        for (int i = 0; this.instances != null && i < this.instances.size(); i++)
        {
            ManyToOneInstance inst = (ManyToOneInstance)this.instances.get(i);
            this.rowData.addElement(this.createManyTableRecord(inst));
        }
    }

    /**
     * Creates a new instance of ManyTableRecord. Subclasses can override this
     * method to use another TableRecord
     */
    protected ManyTableRecord createManyTableRecord(ManyToOneInstance instance)
    {
        // Each record shares this panel's columns Vector and formatter.
        return new ManyTableRecord(instance, this.columns, this.formatter);
    }

    protected void loadColumns()
    {
        this.columns.removeAllElements();
        // If the language lookup throws, the error is only logged and langID stays -1 for
        // createColumn.
        this.langID = -1;
        try
        {
            this.langID = MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguage().getId();
        } catch (Exception ex)
        {
            Logger.error(ex);
        }
        ApplicationController_Common appC =
            MainContainer.getInstance().getApplicationController();
        if (this.manyToOneScreenType())
        {
            // Starts at 0 because columns was just cleared, and it only counts fields that pass
            // the displayable check. Example: fields A (not displayable), B, C give B index 0 and
            // C index 1.
            int columnNum = this.columns.size();
            Iterator it = this.currentScreen.getFields(false, true).iterator();
            while (it.hasNext())
            {
                Object field = it.next();

                if (field instanceof FieldSO && ListPanelController_Common.displayable((FieldSO)field))
                {
                    FieldSO fSO = (FieldSO)field;
                    Column column = this.createColumn(fSO);

                    // Width, saved table index and sorting come from listState before the default
                    // and model indices are set from the field position.
                    this.loadColumnState(column);
                    column.setDefaultIndex(columnNum);
                    column.setModelIndex(columnNum);

                    column.setFormatter(appC.getFieldFormatter(fSO));

                    column.setComparator(
                        AbstractRecordListSorter.getFieldValueComparator(
                        fSO.getBackendId(),
                        fSO));

                    this.columns.addElement(column);
                    columnNum++;
                }
            }
            // Runs once all columns are collected, because placing the new columns needs the full
            // set of saved positions.
            this.resetOrderForNewFields(this.columns);
        }
    }

    /**
     * Lazily filled cache of the String class that createColumn passes as the column's value
     * class.
     */
    static Class stringClass;

    protected Column createColumn(FieldSO fieldSO)
    {
        int fieldID = fieldSO.getId();
        // Label fallback: the label for the current language, then the plain label, then the field
        // id as text. Example: field 42 with no labels is titled "42".
        String label = fieldSO.getLabel(this.langID);
        if (label == null)
            label = fieldSO.getLabel();
        if (label == null)
            label = String.valueOf(fieldID);
        Class c;
        if (ManyListPanel_Generic.stringClass == null)
        {
            c = ManyListPanel_Generic.classForName("java.lang.String");
            ManyListPanel_Generic.stringClass = c;
        } else
            c = ManyListPanel_Generic.stringClass;
        Column column = new Column(label, fieldSO, c);
        column.setKeyID(fieldID);
        String fieldBackEndID = fieldSO.getBackendId();
        column.setKey(fieldBackEndID);
        column.setFieldType(fieldSO.getTypeId());
        column.setParameter(fieldSO.getBuildProperties());

        column.setComparator(
            AbstractRecordListSorter.getFieldValueComparator(
            fieldBackEndID,
            fieldSO));
        return column;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * don't have to declare it.
     */
    static Class classForName(String className)
    {
        Class c;
        try
        {
            c = Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }

    protected void loadColumnState(Column column)
    {
        String key = column.getKey();
        boolean newColumn;

        // A width of -1 from listState marks a column that has no saved state.
        int size = this.listState.getColumnWidth(key);
        newColumn = size == -1;
        column.setSize(size);
        if (newColumn)
        {
            // new columns get their position in resetOrderForNewFields()
            column.setTableIndex(-1);
        } else
        {
            column.setTableIndex(this.listState.getTableIndex(key));
        }

        column.setSorting(this.listState.getSorting(key));
        column.setSortingOrder(this.listState.getSortOrder(key));
    }

    /**
     * Three cases. If no column is new, the saved indices are kept. If all are new, the table
     * index becomes the list position. If some are new, the saved columns are sorted by index and
     * the new ones are inserted at their default index, or appended, and then every column is
     * renumbered. Example: saved X(0), Y(1) and new Z with default 1 give X, Z, Y, numbered 0, 1,
     * 2.
     */
    protected void resetOrderForNewFields(final List columns)
    {
        ArrayList newColumns = new ArrayList();
        ArrayList byTableIndex = new ArrayList();
        Column column;
        for (int i = 0; i < columns.size(); i++)
        {
            column = (Column)columns.get(i);
            if (column.getTableIndex() >= 0)
                byTableIndex.add(column);
            else
                newColumns.add(column);
        }
        // All columns are new, for example when the state has no entries for this screen or after
        // resetState reset it.
        if (newColumns.size() == columns.size())
        {
            for (int i = 0; i < newColumns.size(); i++)
            {
                column = (Column)newColumns.get(i);
                column.setTableIndex(i);
            }
        } else if (newColumns.size() > 0)
        {
            Collections.sort(byTableIndex, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    return ((Column)o1).getTableIndex() - ((Column)o2).getTableIndex();
                }
            });
            Column columnToInsert;
            int defaultIndex;
            // New columns are inserted in field order, so each insert shifts the positions of the
            // ones after it.
            for (int i = 0; i < newColumns.size(); i++)
            {
                columnToInsert = (Column)newColumns.get(i);
                defaultIndex = columnToInsert.getDefaultIndex();
                // A default index past the end of the current list appends the column instead of
                // inserting it.
                if (defaultIndex < byTableIndex.size())
                    byTableIndex.add(defaultIndex, columnToInsert);
                else
                    byTableIndex.add(columnToInsert);
            }
            // Renumbering makes the indices run 0..n-1 with no gaps, even when the saved indices
            // had gaps.
            for (int i = 0; i < byTableIndex.size(); i++)
            {
                column = (Column)byTableIndex.get(i);
                column.setTableIndex(i);
            }
        }
    }

    /**
     * Columns are only built for many-to-one and many-field screens; any other type, or no screen,
     * gives none.
     */
    protected boolean manyToOneScreenType()
    {
        return this.currentScreen != null &&
            (this.currentScreen.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_TO_ONE ||
            this.currentScreen.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD);
    }

    protected void process_mouseDoubleClick()
    {
        // Acts only when a listener exists, the panel is unlocked and editable, and a record is
        // selected.
        if (this.manyListener != null && !this.isLocked() && this.isEditable())
        {
            ManyTableRecord record = this.view.getSelectedRecord();
            if (record != null)
            {
                // true only for a many-to-one screen type; a many-field screen passes false.
                boolean fromMainScreen =
                    this.currentScreen != null &&
                    this.currentScreen.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_TO_ONE;
                this.manyListener.instanceSelected(
                    record.getManyToOneInstance(),
                    fromMainScreen);
            }
        }
    }

    /**
     * Performs an action when "edit" button has been pressed
     */
    public void editSelectedInstance()
    {
        // Shares the double-click path, so the edit button follows the same guards.
        this.process_mouseDoubleClick();
    }

    /**
     * Performs an action when "delete" button has been pressed
     */
    public void deleteSelectedInstance()
    {
        if (this.manyListener != null && !this.isLocked() && this.isEditable())
        {
            ManyTableRecord record = this.view.getSelectedRecord();
            // Sends only the selected instance's id, with null as the second argument.
            if (record != null)
                this.manyListener.deleteSelectedInstance(record.getManyToOneInstance().getInstanceId(), null);
        }
    }

    /**
     * Select instance with specified index in panel
     */
    public void selectInstance(int index)
    {
        this.view.selectRecord(index);
    }

    /**
     * Check if panel is editable
     */
    public boolean isEditable()
    {
        return this.editable;
    }

    /**
     * Set editable state to panel
     */
    public void setEditable(boolean state)
    {
        this.editable = state;
    }

    /**
     * Check if panel is in "locked" state
     */
    public boolean isLocked()
    {
        return this.locked;
    }

    /**
     * Set locked state to specified value.
     */
    public void setLocked(boolean value)
    {
        this.locked = value;
    }

    /**
     * Get UI component
     */
    public Object getPanel()
    {
        return this.mainContainer;
    }

    /**
     * Update State Object (domain object fw.object.container.ListState)
     */
    public void updateStateObject()
    {
        // The view first writes its current widths, order and sorting into the Column objects. The
        // state is then reset and refilled from those columns, so only keys of current columns
        // remain in it.
        this.view.updateColumnsState();
        this.listState.reset();
        for (int i = 0; i < this.columns.size(); i++)
        {
            Column column = (Column)this.columns.elementAt(i);
            String key = column.getKey();
            this.listState.setColumnWidth(key, column.getSize());
            this.listState.setTableIndex(key, column.getTableIndex());
            this.listState.setSorting(key, column.getSorting());
            this.listState.setSortOrder(key, column.getSortingOrder());
        }
    }

    /**
     * Reset UI to default state
     */
    public void resetState()
    {
        // Resetting the state makes every column new in loadColumns, so all columns go back to
        // field order and their saved widths and sorting are dropped.
        this.listState.reset();
        this.loadColumns();
        this.refresh();
    }

    /**
     * Update general status of the control
     */
    public void updateStatus()
    {
        // nothing to do in this implementation
    }

    /**
     * Find TableRecord in this panel which holds the  specified instance
     */
    public ManyTableRecord findRecord(ManyToOneInstance instance)
    {
        // Linear search that matches by instance id. Null arguments or entries are logged and the
        // result is null.
        if (instance != null)
        {
            ManyToOneInstance recordInstance;
            ManyTableRecord record;
            if (this.rowData != null)
            {
                for (int i = 0; i < this.rowData.size(); i++)
                {
                    record = (ManyTableRecord)this.rowData.elementAt(i);
                    if (record != null)
                    {
                        recordInstance = record.getManyToOneInstance();
                        if (recordInstance != null)
                        {
                            if (recordInstance.getInstanceId() == instance.getInstanceId())
                            {
                                // A record matched by id but holding an object that is not equal
                                // to the argument is repointed to the passed instance before it is
                                // returned.
                                if (!instance.equals(recordInstance))
                                {
                                    record.setManyToOneInstance(instance);
                                }
                                return record;
                            }
                        } else
                        {
                            Logger.error("Null instance in current record in findRecord() method of ManyListPanel_Generic class");
                        }
                    } else
                    {
                        Logger.error("Null current record in findRecord() method of ManyListPanel_Generic class");
                    }
                }
            } else
            {
                Logger.error("Null rowData Vector in findRecord() method of ManyListPanel_Generic class");
            }
        } else
        {
            Logger.error("Null ManyToOneInstance in findRecord() method of ManyListPanel_Generic class");
        }
        return null;
    }

    /**
     * Update TableRecord that holds specified instance
     */
    public void updateInstance(ManyToOneInstance instance, boolean reSort)
    {
        ManyTableRecord tableRecord = this.findRecord(instance);
        if (tableRecord != null)
        {
            // The record is marked invalid before the view updates it; reSort is passed straight
            // through to the view.
            tableRecord.invalidate();
            this.view.updateRecord(tableRecord, reSort);
        }
    }

    public void instanceDeleted(long instanceID)
    {
        // Instances and rows are separate collections, so each is searched by id on its own.
        ArrayList toRemove = new ArrayList();
        if (this.instances != null)
        {
            ManyToOneInstance instance;
            Iterator i = this.instances.iterator();
            while (i.hasNext())
            {
                instance = (ManyToOneInstance)i.next();
                if (instance.getInstanceId() == instanceID)
                {
                    toRemove.add(instance);
                    // Stops at the first match, so only one instance with this id is removed from
                    // each collection.
                    break;
                }
            }
            this.instances.removeAll(toRemove);
        }

        ManyTableRecord record;
        for (int i = 0; i < this.rowData.size(); i++)
        {
            record = (ManyTableRecord)this.rowData.elementAt(i);
            if (record.getManyToOneInstance().getInstanceId() == instanceID)
            {
                this.rowData.removeElementAt(i);
                break;
            }
        }

        // After removing the record, the view reloads its record hash so lookups match the
        // shortened rows.
        this.view.removeRecord(instanceID);
        this.view.reloadRecordHash();
    }

    public void instanceAdded(ManyToOneInstance instance)
    {
        // Assumes instances is non-null. The instance, its new row and the view record are added
        // together, and lastInst then points at the new instance.
        this.instances.add(instance);
        ManyTableRecord record = this.createManyTableRecord(instance);
        this.rowData.addElement(record);
        this.view.addRecord(record);
        this.view.reloadRecordHash();
        this.lastInst = instance;
    }

    public void refreshData()
    {
        // Rebuilds every row from instances and replaces the view's data, for example after the
        // columns change.
        this.loadData();
        this.view.setData(this.getData());
    }

    /**
     * Returns index of selected instance in the panel
     */
    public int getSelectedInstanceIndex()
    {
        return this.view.getSelectedRecordIndex();
    }

    public Object getDefaultSameValue(FieldSO fieldSO)
    {
        // Returns null when there is no last instance, no field data for the field, or a null
        // native value.
        if (this.lastInst != null)
        {
            IFieldDataObject fdo = this.lastInst.getFieldDataObject(fieldSO.getId());
            if (fdo != null && fdo.getNativeValue() != null)
            {
                // The value is read from the result of makeCopy(), not from the stored field data
                // object.
                return fdo.makeCopy().getNativeValue();
            }
        }
        return null;
    }

    /**
     * Removes all instances that are in panel
     */
    public void clear()
    {
        if (this.instances != null)
        {
            // Empties the list shared with the caller, sets lastInst to null and shows no rows; a
            // null list does nothing.
            this.instances.clear();
            this._setLastInstance();
            this.loadData();
            this.view.setData(this.getData());
        }
    }

    private String getDefaultNextValueKey(FieldSO fieldSO)
    {
        // Example: field 7 while record 120 is current gives the key "7-120".
        return "" +
            fieldSO.getId() +
            "-" +
            MainContainer.getInstance().getApplicationController().getCurrentRecordID();
    }

    /**
     * On the first call for a key, returns one more than the largest integer part of the field's
     * value over all instances, and caches that number. Later calls return the cached number plus
     * one. Example: values 3.0, 5.7 and null give max 5, so the call returns 6, and the next call
     * returns 7.
     */
    public int getDefaultNextValue(FieldSO fieldSO)
    {
        String key = this.getDefaultNextValueKey(fieldSO);
        Integer nextInt = (Integer)this.hashNextInt.get(key);
        // With no instances, or only missing or null values, maxVal stays 0 and the first number
        // is 1.
        int maxVal = 0;
        if (nextInt == null)
        {
            int size = this.instances.size();
            if (size > 0)
            {
                // Start from the first instance's value, then keep the maximum
                ManyToOneInstance nextInst = (ManyToOneInstance)this.instances.get(0);
                IFieldDataObject fieldDO = nextInst.getFieldDataObject(fieldSO.getId());
                if (fieldDO != null)
                {
                    // The native value is read as a Double and truncated by intValue, so 5.7
                    // counts as 5.
                    Double doubleValue = (Double)fieldDO.getNativeValue();
                    if (doubleValue != null)
                        maxVal = doubleValue.intValue();
                }
                for (int x = 1; x < size; x++)
                {
                    nextInst = (ManyToOneInstance)this.instances.get(x);
                    int nextVal = 0;
                    fieldDO = nextInst.getFieldDataObject(fieldSO.getId());
                    if (fieldDO != null)
                    {
                        Double nextDouble = (Double)fieldDO.getNativeValue();
                        if (nextDouble != null)
                        {
                            nextVal = nextDouble.intValue();
                        }
                    }
                    if (nextVal > maxVal)
                        maxVal = nextVal;
                }
            }
        } else
        {
            maxVal = nextInt.intValue();
        }
        // The number returned is also the one stored, so the next call for this key goes on from
        // it.
        this.hashNextInt.put(key, new Integer(maxVal + 1));
        return maxVal + 1;
    }

    public ManyToOneInstance getSelectedInstance()
    {
        ManyTableRecord selected = this.view.getSelectedRecord();
        // null when the view has no selected record.
        return selected == null ? null : selected.getManyToOneInstance();
    }

    public List getSelectedInstances()
    {
        // Instances are listed in the order the view returns its selected records.
        List selected = new ArrayList();
        List records = this.view.getSelectedRecords();
        ManyTableRecord record;
        for (int i = 0; i < records.size(); i++)
        {
            record = (ManyTableRecord)records.get(i);
            selected.add(record.getManyToOneInstance());
        }
        return selected;
    }

    public void setSelectedInstance(ManyToOneInstance instance)
    {
        ManyTableRecord record = this.findRecord(instance);
        if (record != null)
            this.view.setSelectedRecord(record);
    }

    public void setSelectedInstances(Collection instances)
    {
        // Instances with no matching record are skipped. A null collection sends an empty list to
        // the view.
        ArrayList records = new ArrayList();
        if (instances != null)
        {
            Iterator i = instances.iterator();
            ManyTableRecord record;
            while (i.hasNext())
            {
                record = this.findRecord((ManyToOneInstance)i.next());
                if (record != null)
                    records.add(record);
            }
        }
        this.view.setSelectedRecords(records);
    }

    public void setFocus()
    {
        this.view.setFocus();
    }

    public IManyListView getView()
    {
        return this.view;
    }

    public void setSorting(List sorting)
    {
        // Does nothing before the view exists.
        if (this.view != null)
            this.view.setSorting(sorting);
    }

    public List getSorting()
    {
        // Without a view, returns a new empty list instead of null.
        return this.view != null ? this.view.getSorting() : new ArrayList();
    }

    //===========================================
    // Builder
    //===========================================
    protected ComponentHandler getComponentHandler()
    {
        return ComponentHandler.instance();
    }

    /**
     * Subclasses create the UI container for the panel.
     */
    protected abstract Object newPanel(Object parentPanel, Object constraints);

    /**
     * Subclasses create the list view that this class drives through IManyListView.
     */
    protected abstract IManyListView newManyListView();

    /**
     * Called from the base constructor, which runs before any subclass field initializers.
     */
    protected abstract void build(Object parentPanel, Object constraints);

    public abstract void refresh();

}
