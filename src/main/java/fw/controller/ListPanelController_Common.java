package fw.controller;

import fw.action.ApplicationWrapper;
import fw.action.Framework;
import fw.action.IDataObject;
import fw.action.IListPanel;
import fw.action.ListPanelWrapper;
import fw.action.RecordWrapper;
import fw.object.container.ListState;
import fw.object.container.RecordContainer;
import fw.object.container.ValueContainer;
import fw.object.format.IFormatter;
import fw.object.format.RecordIDFormatter;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.FieldSortSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.AbstractRecordListSorter;
import fw.util.ApplicationConstants;
import fw.util.ExceptionHandler;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.StatsUtil;
import fw.visual.Field_Logic;
import fw.visual.ListPanel_Logic;
import fw.visual.fields.ITextField;
import fw.visual.table.Column;
import fw.visual.table.IRecordDataProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * ListPanelController
 * <p/>
 * Controls a ListPanel that shows the records of a record list as a table
 * of columns built from the header columns and the displayable fields.
 * <p/>
 * To start a ListPanel, create a ListPanelController by passing a record
 * list. Then, call <code>initialize</code>.
 */
public class ListPanelController_Common extends Controller implements IListPanelActionListener, IListPanelTableListener, IRecordDataProvider
{

  /**
   * Number of columns shown when the list state has no saved visibility for a column. Only the
   * first ten entries of the columns list start visible; later ones start hidden.
   */
  private static final int DEFAULT_NUM_COLUMNS = 10;

  protected RecordHeaderSO currentRecord;
  protected RecordSO currentRecordSO;

  protected ListPanel_Logic listPanel;

  protected RecordContainer recordContainer;

  protected List columns = null;
  protected List fields = new ArrayList<>();
  protected Hashtable fieldIDs = null;

  // Used to disable actions that could be triggered by UI events while
  // the controller itself updates the list panel.
  protected int operation = 0;

  // Records currently highlighted in the list panel.
  protected List highlighted = new ArrayList<>();

  protected int selectedMode;

  protected ListState listState;
  protected IRecordList recordList;
  protected ApplicationController_Common appController;
  private IListPanel.IListPanelRecordClickListener recordClickListener;

  /**
   * Class objects for column value types, looked up once on first use and shared by all instances.
   */
  static Class classBoolean = null;
  static Class classInteger = null;
  static Class classLong = null;
  static Class classString = null;

  /**
   * After loadColumns this is the same list object as columns, not a copy. resetColumns replaces
   * it with a filtered list.
   */
  protected List visibleColumns;

  private List listeners;

  /**
   * This constructor takes the record list shown by the list panel and
   * the initial selection mode.
   */
  public ListPanelController_Common(IRecordList iList, int selectMode)
  {
    super();
    selectedMode = selectMode;
    appController = MainContainer.getInstance().getApplicationController();
    listState = appController.getLayoutController().getListPanelState();
    recordList = iList;
  }

  /**
   * listPanel must be assigned before this is called. The order matters: all columns must exist
   * before loadState reads saved state into them, and state must be loaded before resetColumns
   * picks the visible ones. The whole setup runs inside an operation so that panel events fired
   * during it are ignored.
   */
  public void initialize()
  {
    listPanel.setWrapper(new ListPanelWrapper(this));

    setupMenuListeners();
    initializeCommands();
    startOperation();
    listPanel.setSelectedMode(this.selectedMode);
    loadColumns();
    loadState();
    resetColumns();
    listPanel.setColumns(visibleColumns);
    refresh();
    endOperation();
  }

  /**
   * Setup the event listeners on the list panel.
   * <p/>
   * Only the selected-only action listener and the table listener are added.
   */
  @Override
  public void setupMenuListeners()
  {
    listPanel.addSelectedOnlyActionListener(this);
    listPanel.addTableListener(this);
  }

  @Override
  public void initializeCommands()
  {
  }

  public ListPanel_Logic getListPanel()
  {
    return this.listPanel;
  }

  public void refresh()
  {
    startOperation();

    try {
      listPanel.refreshAll(false);
    } finally {
      endOperation();
    }
    
  }

  /**
   * Warms the value cache for every visible field column under the current selection mode. Header
   * columns have no FieldSO and are skipped.
   */
  protected void prefetchDataForColumns()
  {
    if (visibleColumns != null) {
      for (int i = 0; i < visibleColumns.size(); i++) {
        Column column = (Column) visibleColumns.get(i);
        FieldSO fSO = column.getFieldSO();
        if (fSO != null) {
          appController.getRecordValuesCache().loadFieldValueForAllRecords(fSO, getSelectedMode());
        }
      }
    }
  }

  /**
   * Builds the columns on first use, so callers never get null back.
   */
  public List getAllColumns()
  {
    if (columns == null) {
      loadColumns();
    }
    return this.columns;
  }

  @Override
  public List getColumns()
  {
    return visibleColumns;
  }

  /**
   * Called to load all the columns and attributes of columns.
   * <p/>
   * Creates the entire list of columns, which need not be visible to the
   * user. The visible list is built from it by <code>resetColumns</code>.
   */
  public void loadColumns()
  {
    try {
      // The result is not used. A failure here is only logged, and column loading continues.
      MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguage();
    } catch (Exception e) {
      Logger.error(e);
    }

    columns = new Vector();

    ApplicationSO currApp = appController.getCurrentApp();
    Vector overrideFieldIDs = null;
    // With the override enabled, a column's position in the override id list becomes its table
    // index. Field columns not in that list are left out.
    if (currApp.isOverrideListPanelColumns()) {
      Logger.finest("Override for List Panel Columns is enabled");
      overrideFieldIDs = new Vector();
      int[] overrideFieldIDsArray = currApp.getOverrideListPanelColumnsFieldIDs();
      // add all to vector for indexOf later
      for (int cnt = 0; cnt < overrideFieldIDsArray.length; cnt++) {
        overrideFieldIDs.add(new Integer(overrideFieldIDsArray[cnt]));
      }
    }

    List headerColumns = getHeaderColumns();
    int defaultIndex = 0;
    for (int i = 0; i < headerColumns.size(); i++) {
      Column column = (Column) headerColumns.get(i);
      boolean addColumn = true;
      // Only the record (-1000) and sequence (-1001) header columns follow the override. The
      // selection column (-1002) is always kept.
      if (column.getKeyID() == Column.RECORD_COLUMN_ID || column.getKeyID() == Column.SEQ_COLUMN_ID) {
        int columnIndex;
        if (overrideFieldIDs == null) {
          columnIndex = defaultIndex;
        } else {
          int keyID = column.getKeyID();
          // For example, override ids {-1000, 42} give the record column index 0. With no -1000 in
          // the list the index is -1, and the column is dropped below.
          columnIndex = overrideFieldIDs.indexOf(new Integer(keyID));  // if not found the display order will be -1
        }
        column.setTableIndex(columnIndex);
        Logger.finest("List Panel Override: column index=" + columnIndex + "\t" + column.getKey());
        if (listState != null) {
          listState.setTableIndex(column.getKey(), columnIndex);
        }

        // with an override, only add these columns when they are in the override list
        if (overrideFieldIDs != null) {
          int keyID = column.getKeyID();
          if (overrideFieldIDs.indexOf(new Integer(keyID)) == -1) {
            addColumn = false;
          }
        }
      }
      if (addColumn) {
        columns.add(column);
      }
      // The default index counts every header column, including dropped ones. Field columns
      // continue from that count.
      column.setDefaultIndex(defaultIndex++);
    }

    fieldIDs = new Hashtable();
    // Field column numbers in fieldIDs start after all header columns, including any dropped by
    // the override.
    int columnNum = headerColumns.size();
    Vector screens = currApp.depthFirstEnumeration(NodeType.TYPE_SCREEN);
    for (int i = 0; i < screens.size(); i++) {
      ScreenSO screen = (ScreenSO) screens.get(i);
      boolean displayableScreen = (screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE);

      // Only screens of type 0 contribute fields. The schedule screen is skipped when the app
      // lacks calendaring permission.
      if (displayableScreen && screen.getBackendID().equalsIgnoreCase("$fw.schedule") && !currApp.getPermCalendaring()) {
        displayableScreen = false;
      }
      if (!displayableScreen) {
        continue;
      }

      Iterator j = screen.getFields(false, true).iterator();
      while (j.hasNext()) {
        Object field = j.next();
        if ((!(field instanceof FieldSO)) || (!displayable((FieldSO) field))) {
          continue;
        }

        int id = ((FieldSO) field).getId();
        Integer fieldID = new Integer(id);
        boolean showField;
        if (overrideFieldIDs == null || (overrideFieldIDs != null && overrideFieldIDs.indexOf(fieldID) > -1)) {
          showField = true;
        } else {
          showField = false;
        }
        // added into the column list
        if (showField) {
          int columnIndex;
          if (overrideFieldIDs == null) {
            // For example, with two header columns the first shown field gets default index 2, the
            // next 3, and so on.
            columnIndex = defaultIndex++;
          } else {
            columnIndex = overrideFieldIDs.indexOf(fieldID); // if not found the display order will be -1
          }
          FieldSO fSO = (FieldSO) field;
          String key = String.valueOf(fSO.getId());
          String label = fSO.getDisplayLabel();
          Column column = new Column(label, fSO, (classString == null) ? (classString = loadClass("java.lang.String")) : classString);
          column.setKey(key);
          column.setKeyID(fSO.getId());
          column.setFieldType(fSO.getTypeId());
          column.setParameter(fSO.getBuildProperties());
          column.setDefaultIndex(columnIndex);

          column.setFormatter(appController.getFieldFormatter(fSO));
          column.setComparator(AbstractRecordListSorter.getFieldValueComparator(fSO.getBackendId(), fSO));
          if (overrideFieldIDs != null) {
            Logger.finest("List Panel Override: column order=" + columnIndex + "\t" + fSO.getLabel());
            column.setTableIndex(columnIndex);
            if (listState != null) {
              listState.setTableIndex(key, columnIndex);
            }
          }
          columns.add(column);
          fieldIDs.put(new Integer(fSO.getId()), new Integer(columnNum++));
        }
      } // end loop on fields on screen
    }  // end loop on screens
    // orderColumns sorts this shared list in place, so columns is reordered too.
    visibleColumns = columns;
    if (overrideFieldIDs != null) {
      orderColumns();
    }
  }

  /**
   * A missing core class is turned into an unchecked error, so callers need no checked exception.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Without a list panel this builds only the selection column (-1002) and the record column
   * (-1000). Otherwise the panel supplies the header columns.
   */
  protected List getHeaderColumns()
  {
    List headerColumns;
    if (listPanel == null) {
      headerColumns = new Vector();
      Column column = new Column("", classBoolean == null ? (classBoolean = loadClass("java.lang.Boolean")) : classBoolean);
      column.setKey("x");
      column.setKeyID(Column.SELECTION_COLUMN_ID);
      column.setComparator(AbstractRecordListSorter.getFieldValueComparator("x", null));
      headerColumns.add(column);

      String recordName = MainContainer.getInstance().getApplicationController().getCurrentApp().getRecordName();
      // A null record name gives the record column an empty label.
      if (recordName == null) {
        recordName = "";
      }
      column = new Column(recordName, classLong == null ? (classLong = loadClass("java.lang.Long")) : classLong);
      column.setKey("record");
      column.setKeyID(Column.RECORD_COLUMN_ID);
      column.setFormatter(RecordIDFormatter.getInstance());
      column.setComparator(AbstractRecordListSorter.getFieldValueComparator("record", null));
      column.setSize(80);
      headerColumns.add(column);
    } else {
      headerColumns = listPanel.getHeaderColumns();
    }
    return headerColumns;
  }

  /*
  * Reloads all the records in the list and restores the current record.
  */
  public void reloadRecords()
  {
    try {
      startOperation();
      listPanel.refreshData();
      if (currentRecord != null) {
        setCurrentRecord(currentRecord);
      }
    } finally {
      endOperation();
    }
  }

  /**
   * Only field types 0, 1, 2, 6, 7 and 10 can be shown, and only when neither hidden nor marked
   * hide-from-list. The case list falls through to default, which leaves result unchanged.
   */
  public static boolean displayable(FieldSO field)
  {
    boolean result = false;
    switch (field.getTypeId()) {
    case ApplicationConstants.FIELD_TYPE_NUMBER:
    case ApplicationConstants.FIELD_TYPE_TEXT:
    case ApplicationConstants.FIELD_TYPE_DATE:
    case ApplicationConstants.FIELD_TYPE_LIST:
    case ApplicationConstants.FIELD_TYPE_CHECKBOX:
    case ApplicationConstants.FIELD_TYPE_FILE:

      if (field.isHidden() || field.getBuildProperties().isHideFromList()) {
        break;
      }
      result = true;
    default:
      ;
    }
    return result;
  }

  public String getFieldValue(OneToOneSO element, FieldSO fSO)
  {
    // Type 2 fields are read from the date value; all others from the data value.
    Object o = (fSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) ? element.getDateValue() : element.getDataValue();
    return appController.getDisplayFieldValue(o, fSO);
  }

  /**
   * Returns a string form of the field, using the date value for date
   * columns and the data value otherwise.
   *
   * @param element
   * @param col
   * @return
   */
  public String getFieldValue(OneToOneSO element, Column col)
  {
    return getFieldValue((col.getFieldType() == ApplicationConstants.FIELD_TYPE_DATE) ? (Object) element.getDateValue() : (Object) element
        .getDataValue(), col);
  }

  /**
   * Takes the dataValue of the column, formats it for display and returns
   * the form.
   *
   * @param dataValue
   * @param col
   * @return
   */
  public String getFieldValue(Object dataValue, Column col)
  {
    return appController.getDisplayFieldValue(dataValue, col.getFieldSO());
  }

  @Override
  public void selectedOnlyChanged(int newValue)
  {
    selectedOnlyChanged(newValue, true);
  }

  /**
   * Keeps the highlighted records across the mode change, which may reload the list.
   */
  public void selectedOnlyChanged(int newValue, boolean changeRecord)
  {
    if (!operationInProcess()) {
      List highlighted = listPanel.getHighlighted();

      appController.setRecordSelectionMode(newValue, false);
      listPanel.setHighlighted(highlighted);
    }
  }

  public void setSelectionMode(int newMode)
  {
    //ListPanel should be busy when getting records
    MainContainer.getInstance().getFrame().setBusy(true);

    startOperation();
    try
    {
      selectedMode = newMode;
      listPanel.setSelectedMode(selectedMode);
      listPanel.refreshData();
    }
    finally {
      endOperation();

      //ListPanel should not be busy when data ready
      MainContainer.getInstance().getFrame().setBusy(false);
    }
  }

  public void refreshRecords()
  {
    startOperation();
    try {
      listPanel.refreshData();
    } finally {
      endOperation();
    }
  }

  public int getSelectedMode()
  {
    return selectedMode;
  }

  /**
   * Called by ListPanel to change the value of a column of the record.
   *
   * @param record
   * @param column
   * @param newValue
   */
  @Override
  public void valueChanged(RecordHeaderSO record, Column column, Object newValue)
  {
    Logger.info("ListPanelController.valueChanged");

    // Ignores edits echoed back while the controller itself is updating the panel.
    if (operationInProcess()) {
      return;
    }
    if (record == null || column == null) {
      return;
    }
    // Keep the highlighted records, as a value change may make the
    // list panel rearrange the list.

    List highlightedRecords = listPanel.getHighlighted();
    try {
      switch (column.getKeyID()) {

      // selection column
      case Column.SELECTION_COLUMN_ID:
        // A non-Boolean value throws here and is passed to the exception handler below;
        // highlighting is still restored afterwards.
        boolean isRecordSelected = ((Boolean) newValue).booleanValue();
        if (isRecordSelected != record.isSelected()) {
          updateSelection(record, ((Boolean) newValue).booleanValue());
        }
        break;

      // sequence column
      case Column.SEQ_COLUMN_ID:
        // Any non-Integer value, such as a cleared cell, stores -1. getRecordValue shows -1 as an
        // empty sequence.
        int seq = (newValue instanceof Integer) ? ((Integer) newValue).intValue() : -1;
        record.setSortOrder(seq);
        updateRecordSEQ(record);
        break;

      default:
        // only text fields of the two editable types are updated
        int filedTypeID = column.getFieldType();
        // Only String values for fields of type 0 or 1 are written back. Edits to other columns
        // are ignored.
        if (column.getFieldSO() != null && newValue instanceof String && (filedTypeID == ApplicationConstants.FIELD_TYPE_NUMBER
                                                                          || filedTypeID == ApplicationConstants.FIELD_TYPE_TEXT)) {
          updateFieldValue(record, column.getFieldSO(), (String) newValue);
        }
        break;
      }
    } catch (Exception ex) { ExceptionHandler.handle(ex); }
    // Runs even after a handled exception, so highlighting survives any rearrangement the change
    // caused.
    listPanel.setHighlighted(highlightedRecords);
  }

  /**
   * Update selection flag for the requested element.
   *
   * @param record
   * @param selected
   */
  protected void updateSelection(RecordHeaderSO record, boolean selected)
  {
    appController.setRecordSelection(record, selected);

    // Rebuild the gps features if the selected state was changed.
    appController.reloadGPSFeatures();
  }

  protected void updateSeq(RecordHeaderSO record, int seq)
  {
    record.setSortOrder(seq);
    appController.updateRecordSEQ(record.getRecordID(), seq);
  }

  protected void updateFieldValue(RecordHeaderSO record, FieldSO fld, String stringValue)
  {
    try {
      RecordWrapper rw = (RecordWrapper) ApplicationWrapper.getCurrentInstance().getRecord(record.getRecordID(), true);
      if (rw != null) {
        IDataObject data = rw.getFieldDataObject(fld.getId(), true);
        String oldValue = data.getStringValue();

        // Unchanged values are not verified or written, so no change is recorded for them.
        if (!isValueSame(oldValue, stringValue)) {
          String message = data.verify(stringValue);
          // A non-null message means verification failed. The error is shown and the value is left
          // as it was.
          if (message != null) {
            Framework.getInstance().showErrorDialog(message, fld.getLabel());
          } else {
            if (data != null) {
              data.setStringValue(stringValue);
            }

            rw.updateFieldChanges(fld.getId(), true);

            // Only a record other than the current one is saved here.
            if (!rw.isCurrent()) {
              rw.save();
            }
          }
        }
      }
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }

  private boolean isValueSame(String oldValue, String newValue)
  {
    // Null and empty count as equal. For example, (null, "") gives true, ("a", "a") true and
    // (null, "a") false.
    return ((oldValue == null || oldValue.length() == 0) && (newValue == null || newValue.length() == 0)) ||
           ((oldValue != null) && (oldValue.equals(newValue)));
  }

  protected void updateRecordSEQ(RecordHeaderSO record)
  {
    int seq = record.getSortOrder();
    appController.updateRecordSEQ(record.getRecordID(), seq);
  }

  /*
  * Operation is used to guard the controller against UI events that
  * the list panel fires while the controller itself is changing it.
  */
  public boolean operationInProcess()
  {
    return (operation > 0);
  }

  public void startOperation()
  {
    operation++;
  }

  public void endOperation()
  {
    operation--;
  }

  public RecordHeaderSO getCurrentRecord()
  {
    return currentRecord;
  }

  /**
   * Sets this record as the current list entry.
   *
   * @param record
   */
  public void setCurrentRecord(RecordHeaderSO record)
  {
    StatsUtil.setStartTime("ListPanelController.setCurrentRecord");

    currentRecord = record;

    // The panel call may fire selection events; the operation keeps selectionChanged from acting
    // on them.
    startOperation();
    try {
      StatsUtil.setStartTime("ListPanel.setCurrentRecord");
      listPanel.setCurrentRecord(record);
      StatsUtil.printElapsedTime("ListPanel.setCurrentRecord");
    }
    finally {
      endOperation();
      StatsUtil.printElapsedTime("ListPanelController.setCurrentRecord");
    }
  }

  /**
   * Called from list when the selection of the list changes.
   * <p/>
   * If the current record is not among the highlighted records, a running
   * mass update is ended and the first highlighted record (or the first
   * record of the list) becomes current. With more than one highlighted
   * record a mass update is started, otherwise a running one is ended.
   * <p/>
   * On failure the highlighting is restored from the mass update records
   * or the current record.
   */
  @Override
  public void selectionChanged(List list)
  {
    // Selection changes made by the controller itself are not handled again.
    if (operationInProcess()) {
      return;
    }
    startOperation();
    try {
      highlighted = list;
      boolean success = true;

      boolean currentRecordChanging = false;
      // When there is no current record, contains(null) is normally false, so a new current record
      // is chosen.
      if (!highlighted.contains(this.currentRecord)) {
        currentRecordChanging = true;
      }

      // A running mass update must end before the current record can move. If it cannot end,
      // nothing further changes.
      if (appController.isMassUpdate() && currentRecordChanging) {
        success = appController.endMassUpdate(false);
      }

      if (success && currentRecordChanging) {
        RecordHeaderSO rec;
        // With nothing highlighted, the first record of the list becomes current.
        if (highlighted.size() == 0) {
          rec = recordList.getFirst();
        } else {
          rec = (RecordHeaderSO) highlighted.get(0);
        }
        if (rec != null) {
          success = appController.setCurrentRecord(rec);
          if (success) {
            setCurrentRecord(appController.getCurrentRecordHeader());
          }
          // Reapplied after the current record changes, so the panel keeps the user's highlight.
          listPanel.setHighlighted(highlighted); // force it to reselect what you have
        } else {
          // With an empty list, the current record is cleared.
          success = appController.setCurrentRecord((RecordSO) null);
        }
      }

      // Two or more highlighted records start a mass update over all of them. One or none ends a
      // running mass update, passing true only when the current record stayed among the
      // highlighted ones.
      if (success && highlighted.size() > 1) {
        long[] recordIDs = new long[highlighted.size()];
        for (int i = 0; i < recordIDs.length; i++) {
          recordIDs[i] = ((RecordHeaderSO) highlighted.get(i)).getRecordID();
        }
        success = appController.startMassUpdate(recordIDs, false);
      } else {
        if (success && appController.isMassUpdate()) {
          success = appController.endMassUpdate((!currentRecordChanging));
        }
      }

      // On failure the panel is put back to the mass update records or to the current record,
      // undoing the user's change.
      if (!success) {
        if (appController.isMassUpdate()) {
          _setHighlightedRecords(appController.getMassUpdateIDs(), false);
        } else {
          if (currentRecord != null) {
            listPanel.setCurrentRecord(currentRecord);
          }
        }
      }
    }
    finally {
      endOperation();
    }
  }

  /**
   * Resets the list state and rebuilds the visible columns.
   */
  public void resetList()
  {
    // Clearing listState makes every column count as new in loadState. Visibility then falls back
    // to the default column count, and table indexes are rebuilt.
    startOperation();
    try {
      recordList.setSortingFields(null);
      if (listState != null) {
        listState.reset();
      }
      loadState();
      resetColumns();
      listPanel.setColumns(visibleColumns);
      listPanel.resetState();
      if (currentRecord != null) {
        listPanel.setCurrentRecord(currentRecord);
      }
    }
    finally {
      endOperation();
    }
  }

  /*
  * Clears the sequence of all visible records.
  */
  @Override
  public void clearSEQ()
  {
    if (operationInProcess()) {
      return;
    }

    startOperation();
    try {
      Iterator i = recordList.getVisibleRecordHeaders(false).iterator();
      while (i.hasNext()) {
        RecordHeaderSO recordHeader = (RecordHeaderSO) i.next();
        // -1 means no sequence. getRecordValue shows it as null.
        recordHeader.setSortOrder(-1);
        updateRecordSEQ(recordHeader);
      }
    }
    finally {
      endOperation();
    }
  }

  /**
   * Sets the highlighted records in the list panel.
   *
   * @param recordIDs
   */
  public void setHighlightedRecords(long[] recordIDs)
  {
    startOperation();
    try {
      _setHighlightedRecords(recordIDs, true);
    } finally {
      endOperation();
    }
  }

  private void _setHighlightedRecords(long[] recordIDs, boolean notify)
  {
    List highlighted = getRecords(recordIDs);
    listPanel.setHighlighted(highlighted);
    if (notify) {
      selectionChanged(highlighted);
    }
  }

  /**
   * Gets the records specified by ids.
   */
  public List getRecords(long[] recordIDs)
  {
    return recordList.getRecordHeaders(recordIDs);
  }

  protected RecordHeaderSO getRecord(int i)
  {
    return recordList.getRecordHeader(i);
  }

  /**********************
   * Column stuff goes here.
   **********************/

  /**
   * Finds the column for the keyID among all columns.
   *
   * @param keyID
   * @return
   */
  public Column findColumn(int keyID)
  {
    // Searches all columns, visible or hidden. findVisibleColumn searches only the shown ones.
    if (columns != null) {
      for (int i = 0; i < columns.size(); i++) {
        Column column = (Column) columns.get(i);
        if (column.getKeyID() == keyID) {
          return column;
        }
      }
    }
    return null;
  }

  /**
   * Finds the column with keyID in getColumns.
   *
   * @param keyID
   * @return
   */
  @Override
  public Column findVisibleColumn(int keyID)
  {
    if (visibleColumns != null) {
      for (int i = 0; i < visibleColumns.size(); i++) {
        Column column = (Column) visibleColumns.get(i);
        if (column.getKeyID() == keyID) {
          return column;
        }
      }
    }
    return null;
  }

  public Column findVisibleColumn(String key)
  {
    if (visibleColumns != null) {
      for (int i = 0; i < visibleColumns.size(); i++) {
        Column column = (Column) visibleColumns.get(i);
        if (column.getKey().equals(key)) {
          return column;
        }
      }
    }
    return null;
  }

  /**
   * Finds the column using key or fieldSO backendID.
   *
   * @param key
   * @return
   */
  public Column findColumn(String key)
  {
    if (columns != null) {
      for (int i = 0; i < columns.size(); i++) {
        Column column = (Column) columns.get(i);
        // Matches a field column by its field backend id, or any column by its key.
        if ((column.getFieldSO() != null && column.getFieldBackendID().equals(key)) || column.getKey().equals(key)) {
          return column;
        }
      }
    }
    return null;
  }

  /*
  * Shows the field's value in the list panel for the current record or
  * for all records of a mass update.
  */
  public void echoFieldValue(Field_Logic field)
  {
    try {
      startOperation();

      Object fieldText;
      // Text fields echo the text as typed; other fields echo their native value.
      if (field instanceof ITextField) {
        fieldText = ((ITextField) field).getFieldText();
      }
      else {
        fieldText = field.getFieldNativeValue();
      }

      if (currentRecord != null && field.getFieldDO() != null) {
        // During a mass update, the value is echoed to every record in the update, not only the
        // current one.
        if (MainContainer.getInstance().getApplicationController().isMassUpdate()) {
          long ids[] = MainContainer.getInstance().getApplicationController().getMassUpdateIDs();
          for (int i = 0; ids != null && i < ids.length; i++) {
            listPanel.echoFieldValue(ids[i], field.getID(), fieldText);
          }
        }
        else {
          listPanel.echoFieldValue(currentRecord.getRecordID(), field.getID(), fieldText);
        }
      }
    }
    finally {
      endOperation();
    }
  }

  /**
   * Returns the value of the record for the visible column at colInd,
   * or null if the index is out of range.
   */
  @Override
  public ValueContainer getRecordValue(RecordHeaderSO record, int colInd)
  {
    ValueContainer vc;
    // An index outside the visible columns gives null rather than an exception.
    if (colInd >= 0 && colInd < visibleColumns.size()) {
      Column column = (Column) visibleColumns.get(colInd);
      vc = getRecordValue(record, column);
    } else {
      vc = null;
    }
    return vc;
  }

  protected ValueContainer getRecordValue(RecordHeaderSO record, Column column)
  {
    String key = column.getKey();
    ValueContainer vc = null;

    // Keys are matched case-insensitively. A seq of -1 is shown as an empty value.
    if ("x".equalsIgnoreCase(key)) {
      boolean selected = record.isSelected();

      vc = new ValueContainer(new Boolean(selected), classBoolean == null ? (classBoolean = loadClass("java.lang.Boolean")) : classBoolean);
    } else if ("record".equalsIgnoreCase(key)) {
      String externalID = record.getExternalRecordIDDisplay();
      vc = new ValueContainer(externalID, classString == null ? (classString = loadClass("java.lang.String")) : classString);
    } else if ("seq".equalsIgnoreCase(key)) {
      int i = record.getSortOrder();

      Integer requested = (i == -1) ? null : new Integer(i);
      vc = new ValueContainer(requested, classInteger == null ? (classInteger = loadClass("java.lang.Integer")) : classInteger);
    } else {
      FieldSO fieldSO = column.getFieldSO();
      if(fieldSO != null) {
        // Field values come straight from the record values cache.
        return appController.getRecordValuesCache().getOneToOneFieldValue(record.getRecordID(),fieldSO);
      }
  }
    // Columns with no value get the shared NULL_VALUE instead of null.
    return vc != null ? vc : ValueContainer.NULL_VALUE;
  }

  @Override
  public String getFormattedValue(RecordHeaderSO record, int colInd)
  {
    String s;
    if (colInd >= 0 && colInd < visibleColumns.size()) {
      Column column = (Column) visibleColumns.get(colInd);
      s = getFormattedValue(record, column);
    } else {
      s = null;
    }
    return s;
  }

  @Override
  public String getFormattedValue(RecordHeaderSO record, Column column)
  {
    ValueContainer vc = getRecordValue(record, column);
    String formattedValue;

    // The formatted string is stored in the value container, so later calls for the same container
    // skip the formatter.
    if (vc == null || vc.getObjectValue() == null) {
      return null;
    } else if (vc.getDisplayValue() != null) {
      formattedValue = vc.getDisplayValue();
    } else {
      Object value = vc.getObjectValue();

      formattedValue = formatValue(value, column);
      vc.setDisplayValue(formattedValue);
    }

    return formattedValue;
  }

  @Override
  public IFormatter getFormatter(int colInd)
  {
    IFormatter formatter;
    if (colInd >= 0 && colInd < visibleColumns.size()) {
      Column c = (Column) visibleColumns.get(colInd);
      formatter = c.getFormatter();
    } else {
      formatter = null;
    }
    return formatter;
  }

  @Override
  public Vector getRecordValues(RecordHeaderSO record)
  {
    Vector data = new Vector();
    Column column;
    for (int i = 0; (visibleColumns != null && i < visibleColumns.size()); i++) {
      column = (Column) visibleColumns.get(i);
      data.add(getRecordValue(record, column));
    }
    return data;
  }

  protected String formatValue(Object value, Column column)
  {
    String formattedValue;
    IFormatter formatter = column.getFormatter();
    if (formatter != null) {
      formattedValue = formatter.formatValue(value);
    } else {
      if (value instanceof String) {
        formattedValue = (String) value;
      } else {
        formattedValue = String.valueOf(value);
      }
    }
    return formattedValue;
  }

  @Override
  public void setAllSelected(boolean all)
  {
    appController.setAllRecordsSelected(all);
  }

  public void resetColumns(List columns)
  {
    resetColumns(columns, true);
  }

  /**
   * Replaces the columns and refreshes the list panel.
   *
   * @param columns
   * @param sortable
   */
  public void resetColumns(List columns, boolean sortable)
  {
    // A null list is ignored and the current columns are kept.
    if (columns == null) {
      return;
    }

    startOperation();
    this.columns = columns;
    resetColumns();
    listPanel.setColumns(visibleColumns);
    refresh();
    if (currentRecord != null) {
      listPanel.setCurrentRecord(currentRecord);
    }
    endOperation();
  }

  /**
   * Copies saved width, visibility, table index and sorting from listState into every column. It
   * returns true if any column reported a state change. The change flags are cleared as they are
   * read.
   */
  public boolean loadState()
  {
    boolean changed = false;
    if (listState != null && columns != null) {
      for (int x = 0; x < columns.size(); x++) {
        Column column = (Column) columns.get(x);
        boolean newColumn = false;
        String key = column.getKey();

        Boolean visible = listState.getVisible(key);
        if (visible == null) {
          // With no saved visibility, only the first getDefaultNumberOfColumns positions are
          // shown; for example, positions 0 to 9 with the default of 10. Table index -1 marks such
          // a column as new, so resetOrderForNewFields places it.
          column.setVisible(x < getDefaultNumberOfColumns());
          newColumn = true;
        }
        else {
          column.setVisible(visible.booleanValue());
        }
        column.setSize(listState.getColumnWidth(key));

        if (newColumn) {
          column.setTableIndex(-1);
        }
        else {
          column.setTableIndex(listState.getTableIndex(key));
        }

        column.setSorting(listState.getSorting(key));
        column.setSortingOrder(listState.getSortOrder(key));

        changed |= column.isStateChanged();
        column.setStateChanged(false);
      }

      if (changed) {
        resetOrderForNewFields(columns);
      }
    }
    return changed;
  }

  /*
  * Sorts visible columns by table index, hidden ones after them by default index.
  */
  public void orderColumns()
  {
    // Visible columns sort by table index. Hidden ones go after all visible ones, ordered by
    // default index.
    Collections.sort(visibleColumns, new Comparator() {
      public int compare(Object o1, Object o2)
      {
        Column col1 = (Column) o1;
        Column col2 = (Column) o2;
        int ret = 0;
        if (col1.isVisible() && col2.isVisible()) {
          ret = col1.getTableIndex() - col2.getTableIndex();
        }
        else {
          if (!col1.isVisible() && !col2.isVisible()) {
            ret = col1.getDefaultIndex() - col2.getDefaultIndex();
          }
          else {
            if (col1.isVisible()) {
              ret = -1;
            }
            else {
              ret = 1;
            }
          }
        }
        return ret;
      }
    });
  }

  /**
   * filterColumns gives the visible columns model indexes 0..n-1 in list order. needToOrderColumns
   * returns false here, so the visible list keeps the order of the columns list unless a subclass
   * overrides it.
   */
  public void resetColumns()
  {
    visibleColumns = filterColumns(columns);
    resetOrderForNewFields(visibleColumns);
    if (needToOrderColumns()) {
      orderColumns();
    }
  }

  protected boolean needToOrderColumns()
  {
    return false;
  }

  public void saveState()
  {
    if (listState != null && columns != null) {
      Column column;

      for (int i = 0; (columns != null && i < columns.size()); i++) {
        column = (Column) columns.get(i);
        String key = column.getKey();
        listState.setColumnWidth(key, column.getSize());
        // Hidden columns are stored with table index -1.
        listState.setTableIndex(key, column.isVisible() ? column.getTableIndex() : -1);
        listState.setSorting(key, column.getSorting());
        listState.setSortOrder(key, column.getSortingOrder());
        listState.setVisible(key, column.isVisible());
      }
    }
  }

  protected int getDefaultNumberOfColumns()
  {
    return DEFAULT_NUM_COLUMNS;
  }

  /**
   * Returns the visible columns of the given collection and sets their
   * model indexes.
   *
   * @param allColumns
   * @return
   */
  protected List filterColumns(Collection allColumns)
  {
    ArrayList visibleColumns = new ArrayList();
    for (Iterator i = allColumns.iterator(); i.hasNext();) {
      Column c = (Column) i.next();
      if (c.isVisible()) {
        // The model index is the column's position among the visible columns only.
        c.setModelIndex(visibleColumns.size());
        visibleColumns.add(c);
      }
    }

    return visibleColumns;
  }

  /**
   * Assigns table indexes to visible columns. Columns without a table
   * index are inserted after the nearest column with a lower default index.
   *
   * @param list
   */
  protected void resetOrderForNewFields(List list)
  {
    ArrayList newFields = new ArrayList();
    ArrayList sortedFields = new ArrayList();
    Column column;
    int noOfVisible = 0;
    for (int i = 0; i < list.size(); i++) {
      column = (Column) list.get(i);
      if (column.isVisible()) {
        if (column.getTableIndex() >= 0) {
          sortedFields.add(column);
        }
        else {
          newFields.add(column);
        }

        noOfVisible++;
      }
    }

    // When no visible column has a table index, they are numbered 0..n-1 in list order.
    if (newFields.size() == noOfVisible) {
      for (int i = 0; i < newFields.size(); i++) {
        column = (Column) newFields.get(i);
        column.setTableIndex(i);
      }
    }
    else {
      if (newFields.size() > 0) {
        // resort for inserted new fields in the right orders
        Collections.sort(sortedFields, new Comparator() {
          public int compare(Object o1, Object o2)
          {
            Column c1 = (Column) o1;
            Column c2 = (Column) o2;
            return c1.getTableIndex() - c2.getTableIndex();
          }
        });

        // find the nearest field before the new field by default index
        for (int i = 0; i < newFields.size(); i++) {
          Column newColumn = (Column) newFields.get(i);

          Column nextColumn;
          int distance = Integer.MAX_VALUE;
          int dis;
          int closeColumnIndex = -1;
          for (int j = 0; j < sortedFields.size(); j++) {
            nextColumn = (Column) sortedFields.get(j);
            dis = newColumn.getDefaultIndex() - nextColumn.getDefaultIndex();
            if (dis >= 0 && dis <= distance) {
              distance = dis;
              closeColumnIndex = j;
            }
          }

          // insert into the sortedFields list
          if (closeColumnIndex >= 0 && closeColumnIndex + 1 < sortedFields.size()) {
            sortedFields.add(closeColumnIndex + 1, newColumn);
          }
          else {
            sortedFields.add(newColumn);
          }
        }

        // set the new orders for all column
        for (int i = 0; i < sortedFields.size(); i++) {
          Column c = (Column) sortedFields.get(i);
          c.setTableIndex(i);
        }
      }
    }
  }

  public List getVisibleColumns()
  {
    return visibleColumns;
  }

  public ListState getListState()
  {
    return listState;
  }

  @Override
  public void doCustomizeColumns()
  {
    // The controller does not know how to do so.
  }

  public void massUpdateStart()
  {
  }

  public void massUpdateEnd()
  {
  }

  public IRecordList getRecordList()
  {
    return this.recordList;
  }

  /**
   * @return the current Record ID.
   */
  public long getCurrentRecordID()
  {
    // Returns 0 when there is no current record.
    return (currentRecord == null) ? 0 : currentRecord.getRecordID();
  }

  public void attach()
  {
    try {
      startOperation();
      listPanel.attach();
      listPanel.setSelectedMode(appController.getRecordSelectionMode());
      // On attach, the record list's state replaces the state taken from the layout controller.
      listState = this.recordList.saveState();
      boolean changed = loadState();
      // The non-short-circuit | makes sure the sorting columns are made visible even when
      // loadState already reported a change.
      if (changed | setColumnsVisible(recordList.getSortingFields())) {
        resetColumnsAndData();
      }
      else {
        refresh();
      }
    }
    finally {
      endOperation();
    }
  }

  public void detach()
  {
    if (listPanel != null) {
      // The panel state is updated before the columns are written to listState and before the
      // panel is detached.
      listPanel.updateStateObject();
      saveState();
      listPanel.detach();
    }
  }

  /**
   * Make sure that the given list of columns are all visible. If any
   * column was made visible, the columns and data are reset.
   *
   * @param list
   * @return
   */
  public boolean ensureColumnsVisible(List list)
  {
    boolean reset;

    if (setColumnsVisible(list)) {
      resetColumnsAndData();
      reset = true;
    }
    else {
      reset = false;
    }
    return reset;
  }

  /**
   * Accepts FieldSortSO and FieldSO (matched by backend id) or Column entries. Other types and
   * unknown keys are skipped. Returns true only if a hidden column was made visible.
   */
  protected boolean setColumnsVisible(List list)
  {
    boolean reset = false;

    if (list != null) {
      Column column;
      for (int i = 0; i < list.size(); i++) {
        column = null;
        String key = null;
        Object next = list.get(i);
        if (next instanceof FieldSortSO) {
          key = ((FieldSortSO) next).getFieldBackendID();
        }
        else {
          if (next instanceof FieldSO) {
            key = ((FieldSO) next).getBackendId();
          }
          else {
            if (next instanceof Column) {
              column = (Column) next;
            }
          }
        }

        if (key != null) {
          column = findColumn(key);
        }

        if (column != null && !column.isVisible()) {
          column.setVisible(true);
          reset = true;
        }
      }
    }
    return reset;
  }

  /**
   * Rebuilds the visible columns, refreshes the list panel and restores
   * the current record.
   */
  protected void resetColumnsAndData()
  {
    resetColumns();
    if (listPanel != null) {
      listPanel.setColumns(visibleColumns);

      refresh();

      // The current record is taken again from the application controller after the rebuild.
      setCurrentRecord(appController.getCurrentRecordHeader());
    }
  }

  /*
  * This repositions the list to the current record.
  */
  public void scrollToCurrent()
  {
    listPanel.scrollToCurrent();
  }

  public void setRecordClickListener(IListPanel.IListPanelRecordClickListener recordClickListener) {
    this.recordClickListener = recordClickListener;
  }

  public void onRecordClick(RecordHeaderSO record, int clickCount)
  {
    if (recordClickListener != null) {
      recordClickListener.onRecordClick(record, clickCount);
    }
  }

}
