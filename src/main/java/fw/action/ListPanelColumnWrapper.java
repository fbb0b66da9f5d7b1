package fw.action;

import fw.visual.table.Column;

/**
 * This class is used to provide a list of <code>IListPanelColumn</code> objects just like
 * <code>ListPanelWrapper.getVisibleColumns</code>. The hidden "selection" column in the list
 * panel is shown with a "Selected" label.
 */
public class ListPanelColumnWrapper implements IListPanelColumn {
    /**
     * The label of the new "selection" column.
     */
    private static final String SELECTION_COLUMN_LABEL = "Selected";
    /**
     * Reference to the wrapped column object.
     */
    Column column;
    
    /**
     * Constructor.
     * @param column the column object to be wrapped.
     */
    public ListPanelColumnWrapper(Column column) {
        // Only a reference is kept, so the setters below change the panel's own column.
        this.column = column;
    }
    
    /**
     * Returns the column's label. If the hidden "selection" column is wrapped, we don't
     * use its column label generated from the screen. We show a "Selected" label for this column.
     */
    public String getLabel() {
        String columnLabel = column.getLabel();
        String columnKey = column.getKey();
        // Key "x" marks the hidden selection column and is matched case-insensitively. It gets the
        // fixed "Selected" label instead of the screen label. A null key keeps the screen label.
        if (columnKey != null && columnKey.equalsIgnoreCase("x")) {
            columnLabel = SELECTION_COLUMN_LABEL;
        }
        return columnLabel;
    }
    
    /**
     * Returns the column's field ID.
     */
    public int getFieldID() {
        // The field ID is the column's key ID.
        return column.getKeyID();
    }

    /**
     * Returns the column's size.
     */
    public int getSize() {
        return column.getSize();
    }
    
    /**
     * Returns the column's table index.
     */
    public int getTableIndex() {
        return column.getTableIndex();
    }

    /**
     * This method returns a flag indicating if the column is currently used for sorting or not.
     * 
     * @return 
     * <code>SORTING_NONE</code> if the column is not used in sorting.
     * <code>SORTING_PRIMARY</code> if the column is used as first criteria in sorting.
     * <code>SORTING_SECONDARY</code> if the column is used as second criteria in sorting.
     * <code>SORTING_TERITARY</code> if the column is used as third criteria in sorting.
     */
    public int getSorting() {
         return column.getSorting();
    }

    /**
     * This method sets a flag to indicate if the column is currently used for sorting or not.
     * 
     * @param sorting 
     * <code>SORTING_NONE</code> if the column is not used in sorting.
     * <code>SORTING_PRIMARY</code> if the column is used as first criteria in sorting.
     * <code>SORTING_SECONDARY</code> if the column is used as second criteria in sorting.
     * <code>SORTING_TERITARY</code> if the column is used as third criteria in sorting.
     */
    public void setSorting(int sorting) {
        // Writes through to the wrapped column. The new value is seen by the panel, and by every
        // other wrapper of the same column.
        column.setSorting(sorting);
    }
            
    /**
     * Returns the sorting order of this column if it is used in sorting.
     * 
     * @return The column's sorting order. Possible values are:
     * <code>SORTINGORDER_ASCENDING</code> or 
     * <code>SORTINGORDER_DESCENDING</code>.
     */
    public int getSortingOrder() {
        return column.getSortingOrder();
    }
    
    /**
     * Sets the sorting order of this column if it is used in sorting.
     * 
     * @param sortingOrder 
     */
    public void setSortingOrder(int sortingOrder) {
        // Writes through to the wrapped column, like setSorting.
        column.setSortingOrder(sortingOrder);
    }

    /**
     * Returns the field type of the field wrapped by this column.
     */
    public int getFieldType() {
        return column.getFieldType();
    }
    
    /**
     * Returns the field backend ID of the field wrapped by this column.
     */
    public String getFieldBackendID(){
        return column.getFieldBackendID();
    }
}
