/*
 * Presents ManyTableRecord rows with a sortable column header and a toolbar, for the framework's
 * IManyListView on Android. Records live in a ManyDataProvider made at construction, so data,
 * sorting and record changes work before any view exists. getView later inflates the layout once
 * and builds a ManyPanelAdapter over that provider, wiring the header, list, empty view and
 * toolbar to it. Sorting is kept as Directive objects holding column positions, and every change
 * to it goes through setSortingInternal. Selection is held here as a record and mirrored into the
 * adapter's selected position, with enabled or disabled signals sent to the toolbar selection
 * listeners.
 */
package com.peldarex.android.visual;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.OverScroller;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.HeaderColumnTextView;
import com.peldarex.android.visual.widget.ManyListPanelListView;
import com.peldarex.android.visual.widget.ManyListToolbarView;
import com.peldarex.android.visual.widget.TableHeaderView;

import fw.action.ApplicationWrapper;
import fw.action.IFieldDefinition;
import fw.util.MainContainer;
import fw.visual.GenericManyToolbarButtonActionAdapter;
import fw.visual.table.Column;
import fw.visual.table.Directive;
import fw.visual.table.IInstanceSelectionListener;
import fw.visual.table.IManyListView;
import fw.visual.table.ManyTableRecord;

import java.util.ArrayList;
import java.util.List;

public class ManyListView implements IManyListView, TableHeaderView.OnColumnClickListener {
    /**
     * Toolbar adapters that get buttonEnabled or buttonDisabled when the selection changes;
     * addSelectionListener keeps null and duplicate entries out.
     */
    private List<GenericManyToolbarButtonActionAdapter> selectionListeners = new ArrayList<GenericManyToolbarButtonActionAdapter>();

    private ViewGroup view;
    private ManyListPanelListView listView;
    private View emptyView;
    private TableHeaderView headerView;
    private ManyListToolbarLogic toolbar;
    /**
     * The selected record, or null; the adapter keeps only the matching row position.
     */
    private ManyTableRecord selectedInstanceRecord;
    private IInstanceSelectionListener listener;
    private int screenID;

    private ManyPanelAdapter adapter;
    private IInstanceActionListener actionListener;
    private List<Column> columns;
    /**
     * Active sort keys, each pairing a position in columns with a direction; null until setColumns
     * or a sort method runs.
     */
    private List<Directive> sortingColumns;
    private Button btnNewInstance;
    private OverScroller mScroller;
    private int mStartX;

    private ManyDataProvider dataProvider;

    public ManyListView(int screenID) {
        this.screenID = screenID;
        dataProvider = new ManyDataProvider(new ArrayList<ManyTableRecord>());
    }

    /**
     * Scroll position is not tracked: both getters report 0 and both setters ignore their
     * argument.
     */
    @Override
    public int getHorizontalScrollValue() {
        return 0;
    }

    @Override
    public int getVerticalScrollValue() {
        return 0;
    }

    @Override
    public void setHorizontalScrollValue(int scrollValue) {

    }

    @Override
    public void setVerticalScrollValue(int scrollValue) {

    }

    /**
     * Replacing columns also rebuilds sorting from each column's own sorting flag, dropping any
     * earlier directives.
     */
    @Override
    public void setColumns(List columns) {
        this.columns = columns;
        setSortingByColumn();
    }

    /**
     * Builds one directive per column whose sorting is not 0, in column order. Like setSorting and
     * onColumnClicked, the directive holds the position in the columns list.
     */
    private void setSortingByColumn() {
        List<Directive> directives = new ArrayList<Directive>();
        if (columns != null) {
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                int direction = column.getSorting();
                if (direction != Directive.NOT_SORTED) {
                    Directive directive = new Directive(i, direction);
                    directives.add(directive);
                }
            }
        }

        setSortingInternal(directives);
    }

    @Override
    public void addDoubleClickListener(DoubleClickListener listener) {

    }

    @Override
    public void addSelectionListener(GenericManyToolbarButtonActionAdapter listener) {
        if (listener != null) {
            if (!selectionListeners.contains(listener)) {
                selectionListeners.add(listener);
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one rather than adding to it.
     */
    @Override
    public void addInstanceSelectionListener(IInstanceSelectionListener listener) {
        this.listener = listener;

    }

    /**
     * Replacing the rows clears the selection, which resets the adapter's position to -1 and, if a
     * record had been selected, sends buttonDisabled to the selection listeners.
     */
    @Override
    public void setData(List data) {
        dataProvider.setData(data);
        setSelectedRecord(null);
    }

    @Override
    public ManyTableRecord getSelectedRecord() {
        return selectedInstanceRecord;
    }

    @Override
    public Object getComponent() {
        return getView();
    }

    @Override
    public void updateColumnsState() {

    }

    @Override
    public void updateRecord(ManyTableRecord record, boolean reSort) {
        dataProvider.update(record, reSort);
    }

    @Override
    public boolean hasData() {
        return dataProvider.getCount() > 0;
    }

    /**
     * Removes only the first row whose id equals instanceID, then clears the selection if the
     * selected record has that id, so listeners get buttonDisabled.
     */
    @Override
    public void removeRecord(long instanceID) {
        for (int i = 0; i < dataProvider.getCount(); i++) {
            ManyTableRecord record = dataProvider.get(i);

            if (record.getId() == instanceID) {
                dataProvider.remove(i);
                break;
            }
        }

        if (selectedInstanceRecord != null) {
            if (selectedInstanceRecord.getId() == instanceID) {
                setSelectedRecord(null);
            }
        }
    }

    @Override
    public void addRecord(ManyTableRecord record) {
        dataProvider.add(record);
    }

    /**
     * Unlike setSelectedRecord, this notifies selection listeners even when the selection did not
     * change. Before getView has built the adapter there are no rows to pick, so the selection is
     * cleared instead.
     */
    @Override
    public void selectRecord(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
            selectedInstanceRecord = adapter.getItem(position);
            adapter.refresh();
        } else {
            selectedInstanceRecord = null;
        }

        notifySelectionChanged(selectedInstanceRecord != null);
    }

    @Override
    public int getSelectedRecordIndex() {
        return adapter != null ? adapter.getSelectionPosition() : -1;
    }

    @Override
    public void reloadRecordHash() {

    }

    /**
     * The view keeps one selection, so the list holds at most that record and is empty when
     * nothing is selected.
     */
    @Override
    public List getSelectedRecords() {
        List<ManyTableRecord> records = new ArrayList<ManyTableRecord>();
        ManyTableRecord record = getSelectedRecord();
        if (record != null) {
            records.add(record);
        }
        return records;
    }

    /**
     * Finds the row to highlight by id rather than by reference, so an equal record from reloaded
     * data still matches, and the first matching row wins. Listeners are notified only when the
     * new record is a different object from the stored one, so selecting the same object again
     * sends nothing.
     */
    @Override
    public void setSelectedRecord(ManyTableRecord selectedRecord) {
        if (adapter != null) {
            if (selectedRecord != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    ManyTableRecord aRecord = adapter.getItem(i);

                    if (aRecord.getId() == selectedRecord.getId()) {
                        adapter.setSelectedPosition(i);
                        break;
                    }
                }
            } else {
                adapter.setSelectedPosition(-1);
            }
        }

        if (selectedRecord != selectedInstanceRecord) {
            this.selectedInstanceRecord = selectedRecord;
            notifySelectionChanged(selectedInstanceRecord != null);
        }

    }

    /**
     * Only the first element is used; a null or empty list leaves the selection as it was.
     */
    @Override
    public void setSelectedRecords(List records) {
        if (records != null) {
            if (records.size() > 0) {
                ManyTableRecord record = (ManyTableRecord) records.get(0);
                setSelectedRecord(record);
            }
        }
    }

    @Override
    public void setFocus() {
        if (view != null) {
            view.requestFocus();
        }
    }

    @Override
    public List getSorting() {
        return this.sortingColumns;
    }

    /**
     * Turns framework sort requests, which name fields, into directives holding column positions.
     * The backend ID comes from the request or, failing that, from the application's field
     * definition for its field ID; entries that are not fw.action.Directive or match no column are
     * dropped. For example, a descending request matching the column at position 2 becomes
     * Directive(2, DESCENDING).
     */
    @Override
    public void setSorting(List sorts) {
        List<Directive> directives = new ArrayList<Directive>();
        for (int i = 0; (sorts != null) && i < sorts.size(); i++) {
            if (sorts.get(i) instanceof fw.action.Directive) {
                fw.action.Directive directive = (fw.action.Directive) sorts.get(i);
                int fieldid = directive.getFieldID();
                String fieldBackendID = directive.getFieldBackendID();
                if (fieldBackendID == null) {
                    ApplicationWrapper wrapper = MainContainer.getInstance().getApplicationController().getWrapper();
                    IFieldDefinition definition = wrapper.getFieldDefinition(fieldid);
                    if (definition != null) {
                        fieldBackendID = definition.getBackendID();
                    }
                }

                int col = -1;
                if (fieldBackendID != null) {
                    col = getColumnIndexByFieldBackendID(fieldBackendID);
                }

                if (col != -1) {
                    // 1 = ascending, -1 = descending
                    int direction = directive.isAscending() ? Directive.ASCENDING : Directive.DESCENDING;

                    directives.add(new Directive(col, direction));
                }
            }
        }

        setSortingInternal(directives);
    }

    /**
     * The provider re-sorts with the columns and directives, then the current record is selected
     * again so the highlighted position follows it to its new row, and the list is redrawn once
     * the adapter exists.
     */
    private void setSortingInternal(List<Directive> sortingColumns) {
        this.sortingColumns = sortingColumns;
        dataProvider.setSorting(this.columns, this.sortingColumns);
        setSelectedRecord(selectedInstanceRecord);
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void setMultiSelectAllowed(boolean value) {

    }

    /**
     * Builds and wires the layout on the first call and returns the same view afterwards.
     * setToolbar must have been called first, since the toolbar gets its view here and the
     * adapter's hooks read toolbar state.
     */
    @SuppressWarnings("unchecked")
    public View getView() {
        if (view == null) {
            view = (ViewGroup)
                    LayoutInflater.from(ContextObserver.getCurrentContext()).inflate(R.layout.many_panel, null, false);
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            view.setLayoutParams(params);
            view.setId(screenID);

            // Long-click and double-click run their normal behaviour only while the toolbar is
            // editable and unlocked, double-click also needing a visible, enabled edit button;
            // otherwise they return true, consuming the gesture without acting. Context menu
            // entries follow the edit and delete buttons.
            adapter = new ManyPanelAdapter(dataProvider, columns) {
                @Override
                protected boolean onLongClick(android.view.View v, int position) {
                    return toolbar.isEditable() && !toolbar.isLocked() ? super.onLongClick(v, position) : true;
                }

                @Override
                protected boolean onDoubleClick(View v, int position) {
                    return toolbar.isEditable() && !toolbar.isLocked() && toolbar.isEditButtonEnabled()
                            && toolbar.isEditButtonVisible() ? super.onDoubleClick(v, position) : true;
                }

                ;

                @Override
                protected boolean isEditingAllowed() {
                    return toolbar.isEditButtonEnabled() && toolbar.isEditButtonVisible();
                }

                ;

                @Override
                protected boolean isDeletionAllowed() {
                    return toolbar.isDeleteButtonEnabled() && toolbar.isDeleteButtonVisible();
                }

                ;
            };
            adapter.setOnInstanceClickListener(new ManyPanelAdapter.OnInstanceClickListener() {
                @Override
                public void onClick(View view, int position) {
                    onInstanceSelected(position);
                }
            });
            adapter.setInstanceActionListener(actionListener);
            // From here on provider changes reach the adapter, which reposts them as a data set
            // change on the UI thread.
            dataProvider.setDataChangeListener(adapter);

            headerView = (TableHeaderView) view.findViewById(R.id.table_header_view);
            headerView.setTableAdapter(adapter);
            headerView.setColumns(columns);
            headerView.setOnColumnClickListener(this);

            listView = (ManyListPanelListView) view.findViewById(android.R.id.list);
            listView.setItemsCanFocus(false);
            listView.setAdapter(adapter);
            listView.setVisibilityListener(new ManyListPanelListView.IVisibilityListener() {
                @Override
                public void onVisibilityChanged(int visibility) {
                    headerView.setVisibility(visibility);
                }
            });

            emptyView = view.findViewById(android.R.id.empty);
            listView.setEmptyView(emptyView);

            ManyListToolbarView toolbarView = (ManyListToolbarView) view.findViewById(R.id.many_list_toolbar);
            toolbar.setView(toolbarView);
        }

        return view;
    }

    /**
     * May be called before or after getView; the listener is stored and also passed on if the
     * adapter already exists.
     */
    public void setInstanceActionListener(IInstanceActionListener actionListener) {
        this.actionListener = actionListener;
        if (this.adapter != null) {
            this.adapter.setInstanceActionListener(this.actionListener);
        }
    }

    public void setToolbar(ManyListToolbarLogic toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Returns the first column whose field backend ID (when it has a field) or whose key equals
     * backendID, or -1 when none matches or no columns are set.
     */
    private int getColumnIndexByFieldBackendID(String backendID) {
        int col = -1;
        for (int i = 0; (columns != null) && i < columns.size(); i++) {
            Column column = columns.get(i);
            if ((column.getFieldSO() != null && column.getFieldBackendID().equals(backendID))
                    || column.getKey().equals(backendID)) {
                col = i;
                break;
            }
        }
        return col;
    }

    private int getColumnIndex(Column column) {
        return (columns != null) ? columns.indexOf(column) : -1;
    }

    /**
     * Works on a copy of the directive list and advances the clicked column's own sorting flag.
     * The column's directive is then removed when it becomes unsorted, appended after the others
     * when it had none, or has its direction changed. For example, a column at position 1 holding
     * Directive(1, ASCENDING) turns descending on one click and is removed on the next.
     */
    @Override
    public void onColumnClicked(View view, Column column) {
        List<Directive> tmpDirectives = new ArrayList<Directive>();
        if (sortingColumns != null) {
            tmpDirectives.addAll(sortingColumns);
        }

        int newDirection = getNextDirective(column.getSorting());
        column.setSorting(newDirection);

        Directive columnSorting = findDirective(column, tmpDirectives);
        if (newDirection == Directive.NOT_SORTED) {
            if (columnSorting != null) {
                tmpDirectives.remove(columnSorting);
            }
        } else if (columnSorting == null) {
            columnSorting = new Directive(getColumnIndex(column), newDirection);
            tmpDirectives.add(columnSorting);
        } else {
            columnSorting.direction = newDirection;
        }


        setSortingInternal(tmpDirectives);
    }

    /**
     * Auto-fits a header column, whose view must be a HeaderColumnTextView. Starting from the
     * current width, each row's formatted text for the column is measured with the header's paint,
     * plus horizontal padding and 10, and the largest wins, so the column only grows. For example,
     * width 80, padding 4 and 4, and text measuring 100 give 100 + 18 = 118.
     */
    @Override
    public void onColumnLongClicked(android.view.View view, Column column) {
        String TAG = this.getClass().getName();

        HeaderColumnTextView columnTextView = ((HeaderColumnTextView) view);
        int newWidth = columnTextView.getWidth();

        for (int cnt = 0; cnt < dataProvider.getCount(); cnt++) {
            ManyTableRecord manyTableRecordRow = dataProvider.get(cnt);

            if (manyTableRecordRow != null) {
                String cellData = manyTableRecordRow.getFormattedData(column.getTableIndex());

                if (cellData != null) {
                    // insert a padding
                    int padding = columnTextView.getPaddingLeft() + columnTextView.getPaddingRight() + 10;
                    float dataWidth = columnTextView.getPaint().measureText(cellData) + padding;
                    newWidth = (int) Math.max(newWidth, dataWidth);
                }
            }
        }

        Log.d(TAG, "Auto-fitting column '"
                + (column.getFieldSO() != null ? column.getFieldSO().getDisplayLabel() : column.getKey())
                + "' width to: " + newWidth);
        // set it directly, no animation
        columnTextView.setWidth(newWidth);
        columnTextView.requestLayout();
    }


    /**
     * Returns null for a null column or list; otherwise the last directive holding the column's
     * position, since the loop does not stop at a match, or null if none does.
     */
    private Directive findDirective(Column column, List<Directive> directiveList) {
        Directive d = null;

        if (column == null || directiveList == null) {
            return null;
        } else {
            int index = getColumnIndex(column);

            for (Directive directive : directiveList) {
                if (directive.column == index) {
                    d = directive;
                }
            }
        }

        return d;
    }

    // cycles ascending (1) -> descending (-1) -> none (0) -> ascending
    private int getNextDirective(int direction) {
        if (direction == Directive.ASCENDING) {
            return Directive.DESCENDING;
        } else if (direction == Directive.DESCENDING) {
            return Directive.NOT_SORTED;
        }

        return Directive.ASCENDING;
    }

    /**
     * Runs from the adapter's click before the adapter moves its selected position. It stores the
     * clicked record without notifying selection listeners, passes its many-to-one instance to the
     * instance selection listener, and enables the toolbar's edit and delete buttons only when a
     * record was found.
     */
    private void onInstanceSelected(int position) {
        if (adapter != null) {
            this.selectedInstanceRecord = adapter.getItem(position);
            if (listener != null && selectedInstanceRecord != null) {
                listener.instanceSelectedInList(selectedInstanceRecord.getManyToOneInstance());
            }

            if (toolbar != null) {
                toolbar.setEditButtonEnabled(this.selectedInstanceRecord != null);
                toolbar.setDeleteButtonEnabled(this.selectedInstanceRecord != null);
            }
        }
    }


    /**
     * Does nothing until getView has built the list; the header is reset only while visible.
     */
    public void refresh() {
        if (listView != null) {
            if ((headerView != null) && (headerView.getVisibility() == (android.view.View.VISIBLE))) {
                headerView.reset();
            }
            listView.invalidate();
            listView.requestLayout();
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    /**
     * Sends buttonEnabled to each registered listener when state is true and buttonDisabled
     * otherwise, in registration order.
     */
    private void notifySelectionChanged(boolean state) {
        if (!selectionListeners.isEmpty()) {
            for (GenericManyToolbarButtonActionAdapter l : selectionListeners) {
                if (state) {
                    l.buttonEnabled();
                } else {
                    l.buttonDisabled();
                }
            }
        }
    }
}
