package fw.action;

import fw.controller.ApplicationController_Common;
import fw.controller.ListPanelController_Common;
import fw.object.structure.FieldSortSO;
import fw.object.structure.RecordHeaderSO;
import fw.util.MainContainer;
import fw.visual.table.Column;
import fw.visual.util.MultiSplitPanelComponentAdjuster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Adapts a list panel controller. Highlighting and scroll state go through the panel controller,
 * while selection and sorting go through the application controller.
 */
public class ListPanelWrapper implements IListPanel {

    protected ListPanelController_Common controller;
    protected ApplicationController_Common appController;

    public ListPanelWrapper(ListPanelController_Common controller) {
        this.controller = controller;
        this.appController = MainContainer.getInstance().getApplicationController();
    }

    public boolean isEditable() {
        return controller.getListPanel().isEditable();
    }

    public boolean isLocked() {
        return controller.getListPanel().isLocked();
    }

    public void setEditable(boolean state) {
        controller.getListPanel().setEditable(state);
    }

    public void setLocked(boolean value) {
        controller.getListPanel().setLocked(value);
    }

    public long[] getHighlightedRecords() {
        List records = controller.getListPanel().getHighlighted();
        long[] ids;
        // Null or empty highlight lists give an empty array, never null. Each element must be a
        // RecordHeaderSO.
        if (records == null || records.size() == 0) {
            ids = new long[0];
        } else {
            ids = new long[records.size()];
            for (int i=0; i<ids.length; i++) {
                ids[i] = ((RecordHeaderSO)records.get(i)).getRecordID();
            }
        }
        return ids;
    }

    public void setHighlightedRecords(long[] recordIDs) {
        controller.setHighlightedRecords(recordIDs);
    }

    /**
     * Returns a list of IDs of selected records.
     */
    public long[] getSelectedRecords() {
        // get records as SOs
        RecordHeaderSO[] headers = appController.getSelectedRecords();
        // transform to IDs
        long[] ids = new long[headers == null 
                                    ? 0 
                                    : headers.length];
        // A null header array gives length 0, so the loop never reads headers.
        for (int i=0; i<ids.length; i++) {
            ids[i] = headers[i].getRecordID();
        }
        return ids;
    }

    /**
     * Sets the selected records.
     */
    public void setSelectedRecords(long[] recordIDs) {
        this.appController.setSelectedRecords(recordIDs);
    }

    /**
     * Sets the record selection mode.
     */
    public void setSelectionMode(int mode) {
        appController.setRecordSelectionMode(mode);
    }

    /**
     * Returns the record selection mode.
     */
    public int getSelectionMode() {
        return appController.getRecordSelectionMode();
    }

    /**
     * Gets list sorting (a vector of Directive)
     */
    public Vector getSorting() {
        Vector sorting = new Vector();
        List directives = appController.getRecordList().getSortingFields();
        for (int i=0; i<directives.size(); i++) {
            FieldSortSO so = (FieldSortSO)directives.get(i);
            // Direction 0 means the field is not sorted, and it is skipped. 1 is ascending, and
            // any other non-zero value is treated as descending.
            if (so.getDirection() != FieldSortSO.UNSORTED) {
                boolean ascending = so.getDirection() == FieldSortSO.ASCENDING;
                sorting.addElement(new Directive(so.getFieldBackendID(), ascending));
            }
        }
        return sorting;
    }

    /**
     * Sets list sorting (a vector of Directive)
     */
    public void setSorting(Vector sorting) {
        Vector directives = new Vector();
        for (int i=0; i<sorting.size(); i++) {
            Directive directive = (Directive)sorting.elementAt(i);
            // Encoded as 1 or -1, which getSorting decodes back.
            int direction = directive.isAscending()
                                ? FieldSortSO.ASCENDING
                                : FieldSortSO.DESCENDING;
            int fieldID = directive.getFieldID();
            String fieldBID = directive.getFieldBackendID();
            // Without a backend ID, the field ID is resolved through the field definition. An
            // unknown field ID drops that directive silently.
            if (fieldBID == null) {
                ApplicationWrapper applicationWrapper = appController.getWrapper();
                IFieldDefinition fieldDef = applicationWrapper.getFieldDefinition(fieldID);
                if (fieldDef != null) {
                    directives.add(new FieldSortSO(fieldDef.getBackendID(), direction));
                }
            } else {
                directives.add(new FieldSortSO(fieldBID, direction));
            }
        }
        // Replaces the whole sort list. This method does not call resort; applySorting does.
        appController.getRecordList().setSortingFields(directives);
    }

    /**
     * Sets selection for a record.
     */
    public void setRecordSelection(long recordID, boolean selected) {
        appController.setRecordSelection(recordID, selected);
    }

    /**
     * Performs a search.
     */
    public void performSearch(String searchName) {
    }

    /** Gets the type of list panel */
    public int getType() {
        return TYPE_LIST;
    }

    /**
     * Returns list of <code>IListPanelColumn</code> objects, each object represents
     * a visible column in the list panel. The returned objects are sorted by table index.
     */
    public List getVisibleColumnsSortedByTableIndex(){
        // force an update of columns in the state object
        controller.getListPanel().updateStateObject();

        // get all visible columns
        List columns = controller.getVisibleColumns();
        // The list is copied so the controller's own list keeps its order. The Column objects are
        // shared, so the renumbering below changes them.
        ArrayList sortedColumns = new ArrayList(columns);
        ArrayList visibleColumns = new ArrayList();

        // the selection column ("x") comes first, the rest by table index
        Collections.sort(sortedColumns, new Comparator() {
            public int compare(Object o1, Object o2) {
                int i;
                Column col1 = (Column)o1;
                // Keys must be non-null here. This match is case-sensitive, unlike the label check
                // in ListPanelColumnWrapper.
                if (col1.getKey().equals("x")) {
                    i = -1;
                } else {
                    Column col2 = (Column)o2;
                    if (col2.getKey().equals("x")) {
                        i = 1;
                    } else {
                        // Subtracting indexes is fine for the small non-negative table indexes
                        // used here.
                        i = col1.getTableIndex()-col2.getTableIndex();
                    }
                }
                return i;
            }
        });

        // since we are saving sorted columns in a new vector (ascending sort), then
        // update the table index, which is correspondingly still based on initial unsorted order
        for(int i=0; i < sortedColumns.size(); i++){
            ((Column)sortedColumns.get(i)).setTableIndex(i);
        }

        // wrap the sorted columns
        for(int i=0; sortedColumns != null && i < sortedColumns.size(); i++){
            // Table indexes now equal positions. For example, columns with indexes 3, 1 and the
            // "x" column become x, 1, 3 and are renumbered 0, 1, 2.
            Column column = (Column)sortedColumns.get(i);
            visibleColumns.add(i,new ListPanelColumnWrapper(column));
        }
        return visibleColumns;
    }

    /**
     * Returns list of <code>IListPanelColumn</code> objects, each object represents
     * a visible column in the list panel. The returned objects are not sorted.
     */
    public List getVisibleColumns() {
        // force an update of columns in the state object
        controller.getListPanel().updateStateObject();
        // get all visible columns
        List columns = controller.getVisibleColumns();
        ArrayList visibleColumns = new ArrayList();
        if (columns != null) {
            for (int i=0; columns!=null && i<columns.size(); i++) {
                Column column = (Column) columns.get(i);
                visibleColumns.add(new ListPanelColumnWrapper(column));
            }
        }
        return visibleColumns;
    }

    /**
     * Returns an <code>IListPanelColumn</code> object, which represents the column at given index.
     */
    public IListPanelColumn getVisibleColumnAt(int columnIndex){
        // force an update of columns in the state object
        controller.getListPanel().updateStateObject();

        List columns = getVisibleColumnsSortedByTableIndex();
        // The index refers to the sorted order, and this call also renumbers the columns. An index
        // past the end returns null, while a negative index throws from get.
        return columns != null && columns.size() > columnIndex ? (ListPanelColumnWrapper) columns.get(columnIndex) : null;
    }

    public int getVerticalScrollValue() {
        return controller.getListPanel().getVerticalScrollValue();
    }

    public int setVerticalScrollValue(int pos) {
        controller.getListPanel().setVerticalScrollValue(pos);
        // Returns the value read back after setting, not pos itself.
        return controller.getListPanel().getVerticalScrollValue();
    }

    public int getHorizontalScrollValue() {
        return controller.getListPanel().getHorizontalScrollValue();
    }

    public int setHorizontalScrollValue(int pos) {
        controller.getListPanel().setHorizontalScrollValue(pos);
        // Returns the value read back after setting, not pos itself.
        return controller.getListPanel().getHorizontalScrollValue();
    }

    public void applySorting() {
        appController.getRecordList().resort();
    }

    public void setHeight(double percentage) {
        MultiSplitPanelComponentAdjuster.adjustHeight(controller.getListPanel().getComponent(), percentage);
    };

    public void setWidth(double percentage) {
        MultiSplitPanelComponentAdjuster.adjustWidth(controller.getListPanel().getComponent(), percentage);
    };

    public void setRecordClickListener(IListPanelRecordClickListener recordClickListener) {
        controller.setRecordClickListener(recordClickListener);
    }

}
