/*
 * Holds one column row that ties a field to a view with a sort order. The column id alone is the
 * primary key, while the field and view ids form the foreign key.
 */
package fw.data.vo;

import fw.data.fk.ColumnFK;
import fw.data.fk.IForeignKey;

import java.io.Serializable;

/**
 * This class represents a row in the Column database table.
 */
public class ColumnVO extends AValueObject implements Serializable {
    private int _columnId;
    private int _fieldId;
    private int _sortOrder;
    private int _viewId;

    public ColumnVO(int columnId, int fieldId, int sortOrder, int viewId) {
        _columnId = columnId;
        _fieldId = fieldId;
        _sortOrder = sortOrder;
        _viewId = viewId;
    }

    public IForeignKey getFK() {
        // Field id first, then view id. The key is built fresh on each call, so setter changes
        // show up in it.
        return new ColumnFK(_fieldId, _viewId);
    }

    public Number[] getPrimaryKeyValue() {
        // A single-element key such as {9}; the field and view ids are not part of it.
        return new Number[]{new Integer(_columnId)};
    }

    public int getColumnId() {
        return _columnId;
    }

    public void setColumnId(int columnId) {
        _columnId = columnId;
    }

    public int getFieldId() {
        return _fieldId;
    }

    public void setFieldId(int fieldId) {
        _fieldId = fieldId;
    }

    public int getSortOrder() {
        return _sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        _sortOrder = sortOrder;
    }

    public int getViewId() {
        return _viewId;
    }

    public void setViewId(int viewId) {
        _viewId = viewId;
    }
}
