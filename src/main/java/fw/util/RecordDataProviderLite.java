/*
 * Supplies table cell values for a record list from a shared RecordValuesCache. The constructor
 * builds the column list once: a selection column keyed "x", a record ID column keyed "record",
 * then one column per displayable field of each one-to-one screen, in depth-first screen order.
 * Each getter then turns a column index or Column into a value or formatted text. The keys "x",
 * "record" and "seq" are answered from the record header; any other key is read from the cache by
 * record ID and field. Class objects for column types are loaded once and kept in static fields
 * shared by every instance.
 */
package fw.util;

import fw.controller.ListPanelController_Common;
import fw.controller.RecordValuesCache;
import fw.object.container.ValueContainer;
import fw.object.format.IFormatter;
import fw.object.format.RecordIDFormatter;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.NodeType;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.ScreenSO;
import fw.visual.table.Column;
import fw.visual.table.IRecordDataProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RecordDataProviderLite implements IRecordDataProvider
{

    /**
     * Each field stays null until the first call that needs that type, then holds the loaded Class
     * for all later calls and all instances.
     */
    static Class booleanClass = null, integerClass = null, longClass = null, stringClass = null;
    private ApplicationSO application;
    private RecordValuesCache valueCache;
    /**
     * Position in this list is the column index used by the int-based getters: 0 is selection, 1
     * is record, and field columns follow.
     */
    private List columns;


    public RecordDataProviderLite(ApplicationSO application, RecordValuesCache valueCache) {
        this.application = application;
        this.valueCache = valueCache;

        columns = new ArrayList();
        // Must run after application and valueCache are set, because it reads the record name and
        // asks the cache for field formatters.
        loadColumns();
    }

    @Override
    public ValueContainer getRecordValue(RecordHeaderSO recordHeader, int column)
    {
        // There is no bounds check here, so an index past the end throws from the list; this path
        // reads the cache by field ID and skips the key handling of the Column overload.
        Column col = (Column)columns.get(column);
        return valueCache.getOneToOneFieldValue(recordHeader.getRecordID(), col.getFieldSO().getId());
    }

    @Override
    public Vector getRecordValues(RecordHeaderSO recordHeader)
    {
        // Values come from the Column overload in column order, so position i in the vector
        // matches column index i.
        Vector data = new Vector();
        for (int i=0; columns != null && i<columns.size(); i++)
        {
            Column column = (Column)columns.get(i);
            data.add(getRecordValue(recordHeader, column));
        }
        return data;
    }

    @Override
    public String getFormattedValue(RecordHeaderSO recordHeader, int column)
    {
        String formattedValue = null;
        // An index at or past the column count returns null instead of throwing.
        if (columns != null && columns.size() > column)
        {
            Column col = (Column)columns.get(column);
            // The record column is shown from the header's external ID display; every other column
            // is formatted from the cached value.
            if (col.getKey().equals("record"))
                formattedValue = recordHeader.getExternalRecordIDDisplay();
            else
                formattedValue = getFormattedValue(recordHeader, col);
        }
        return formattedValue;
    }

    @Override
    public String getFormattedValue(RecordHeaderSO recordHeader, Column column)
    {
        String formattedValue = null;
        if (column != null)
        {
            ValueContainer valueContainer = valueCache.getOneToOneFieldValue(
                recordHeader.getRecordID(), column.getFieldSO().getId());
            // The result stays null when the cache holds no value for this record and field.
            if (valueContainer != null)
                formattedValue = valueCache.formatValue(column.getFieldSO(), valueContainer.getObjectValue());
        }
        return formattedValue;
    }

    @Override
    public List getColumns() {
        return columns;
    }

    @Override
    public IFormatter getFormatter(int column) {
        IFormatter formatter = null;
        // An index at or past the column count returns a null formatter.
        if (columns != null && columns.size() > column)
        {
            Column col = (Column)columns.get(column);
            formatter = valueCache.getFieldFormatter(col.getFieldSO());
        }
        return formatter;
    }

    @Override
    public Column findVisibleColumn(int fieldID)
    {
        // The scan runs in column order and returns the first column whose field ID matches, or
        // null if none does.
        for (int i=0; columns != null && i<columns.size(); i++)
        {
            Column column = (Column)columns.get(i);
            if (column.getFieldSO().getId() == fieldID)
                return column;
        }
        return null;
    }

    protected ValueContainer getRecordValue(RecordHeaderSO recordHeader, Column column) {
        String key = column.getKey();

        ValueContainer vc = null;
        // Keys match case-insensitively, so "X" or "RECORD" take these branches too.
        if ("x".equalsIgnoreCase(key))
        {
            Object t = ValueContainer.NULL_VALUE;
            boolean selected = recordHeader.isSelected();
            Boolean b = new Boolean(selected);
            Class c = null;
            if (booleanClass == null) {
                c = loadClass("java.lang.Boolean");
                booleanClass = c;
            } else {
                c = booleanClass;
            }
            vc = new ValueContainer(b, c);
        }
        else if ("record".equalsIgnoreCase(key))
        {
            // The value is the header's display string for the record ID, not a cached field
            // value.
            String externalID = recordHeader.getExternalRecordIDDisplay();
            Object t = ValueContainer.NULL_VALUE;
            Class c = null;
            if (stringClass == null) {
                c = loadClass("java.lang.String");
                stringClass = c;
            } else {
                c = stringClass;
            }
            vc = new ValueContainer(externalID, c);
        }
        else if ("seq".equalsIgnoreCase(key))
        {
            int sortOrder = recordHeader.getSortOrder();
            Integer o2 = null;
            Object t = ValueContainer.NULL_VALUE;
            // A sort order of -1 means the record has no position and becomes a null value; for
            // example, 3 becomes Integer 3.
            o2 = (sortOrder == -1 ? null : new Integer(sortOrder));
            Class c = null;
            if (integerClass == null) {
                c = loadClass("java.lang.Integer");
                integerClass = c;
            } else {
                c = integerClass;
            }
            vc = new ValueContainer(o2, c);
        }
        else {
            // Other keys read the cache by FieldSO; a column with no FieldSO falls through to
            // NULL_VALUE.
            FieldSO fieldSO = column.getFieldSO();
            if (fieldSO != null) {
                return valueCache.getOneToOneFieldValue(recordHeader.getRecordID(), fieldSO);
            }
        }
        // Header-derived branches never return null; NULL_VALUE stands in when no container was
        // built.
        return vc == null ? ValueContainer.NULL_VALUE : vc;
    }

    private void loadColumns() {
        // Incremented once per added column, so each column's default index equals its position in
        // columns.
        int defaultIndex = 0;

        Class c;
        if (booleanClass == null) {
            c = loadClass("java.lang.Boolean");
            booleanClass = c;
        } else {
            c = booleanClass;
        }
        Column column = new Column("", c);
        column.setKey("x");
        column.setKeyID(Column.SELECTION_COLUMN_ID);
        column.setComparator(AbstractRecordListSorter.getFieldValueComparator("x", null));
        column.setSize(26);
        column.setDefaultIndex(defaultIndex++);
        columns.add(column);

        String recordName = application.getRecordName();
        Class c1;
        if (longClass == null) {
            c1 = loadClass("java.lang.Long");
            longClass = c1;
        } else {
            c1 = longClass;
        }
        column = new Column(recordName, c1);
        column.setKey("record");
        column.setKeyID(Column.RECORD_COLUMN_ID);
        column.setFormatter(RecordIDFormatter.getInstance());
        column.setComparator(AbstractRecordListSorter.getFieldValueComparator("record", null));
        column.setSize(80);
        column.setDefaultIndex(defaultIndex++);
        columns.add(column);

        // Field columns follow the depth-first screen order, then the field order within each
        // screen.
        Vector screens = application.depthFirstEnumeration(NodeType.TYPE_SCREEN);
        for (int i = 0; i < screens.size(); i++)
        {
            ScreenSO sso = (ScreenSO)screens.get(i);
            // only screens of type 0 contribute columns
            if (sso.getTypeId() != ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE)
                continue;

            Iterator j = sso.getFields( false, true).iterator();

            while( j.hasNext() )
            {
                Object node = j.next();
                if (node instanceof FieldSO)
                {
                    // Skipped fields do not consume a default index, so indexes stay contiguous.
                    if (!ListPanelController_Common.displayable((FieldSO)node))
                        continue;

                    FieldSO fSO = (FieldSO)node;
                    // The key is the field ID as a decimal string, for example 42 becomes "42";
                    // keyID keeps the same number as an int.
                    String key = String.valueOf(fSO.getId());
                    String label = fSO.getDisplayLabel();
                    Class c2;
                    if (stringClass == null) {
                        c2 = loadClass("java.lang.String");
                        stringClass = c2;
                    } else {
                        c2 = stringClass;
                    }
                    Column newColumn = new Column( label, fSO,
                                                       c2);
                    newColumn.setKey( key );
                    newColumn.setKeyID( fSO.getId() );
                    newColumn.setFieldType( fSO.getTypeId() );
                    newColumn.setParameter(fSO.getBuildProperties());
                    newColumn.setDefaultIndex(defaultIndex++);
                    newColumn.setFormatter(valueCache.getFieldFormatter(fSO));
                    // Field columns compare by the field's backend ID; the two fixed columns
                    // compare by their own keys.
                    newColumn.setComparator(AbstractRecordListSorter.getFieldValueComparator(fSO.getBackendId(), fSO));

                    columns.add(newColumn);
                }
            }
        }
    }

    /**
     * The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError, so
     * callers need no catch.
     */
    static Class loadClass(String s) {
    try {
        return Class.forName(s);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
