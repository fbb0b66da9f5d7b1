/*
 * Builds and maintains a table's header row, which holds one clickable text cell per column and an
 * optional select-all checkbox. setColumns inflates a row layout and adds a HeaderColumnTextView
 * for each column except the selection column. Clicks, long clicks and checkbox changes are passed
 * to the registered listeners unless the header is locked. When column measuring is on, each
 * cell's measured width is written back into its Column, and a real width change schedules a
 * relayout and adapter refresh. setSorting copies backend sort state onto the same Column objects
 * and redraws the affected cells.
 */
package com.peldarex.android.visual.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.peldarex.android.R;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.visual.TableAdapter;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.object.structure.FieldSortSO;
import fw.theme.FwTheme;
import fw.visual.table.Column;

import java.util.ArrayList;
import java.util.List;

public class TableHeaderView extends LinearLayout implements IMeasurable {

    private OnColumnClickListener columnClickListener;
    private OnSelectAllListener selectAllListener;
    /**
     * Read only while cells are being prepared, so a change takes effect on the next setColumns or
     * reset.
     */
    private boolean measureColumns = true;
    /**
     * While true, click and select-all callbacks are swallowed and setLocked disables the
     * checkbox.
     */
    private boolean locked;
    private CheckBox checkbox;
    private List<Column> columns;
    private TableAdapter adapter;
    private Font textFont;
    private Color textColor;
    private Color textBgColor;
    private int textSize;
    private IMeasureListener measureListener;
    private FwTheme theme;

    /**
     * Theme values are read once here. In the layout editor they stay null or zero, so the cells
     * keep the styling from their layout XML.
     */
    public TableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 2, 0, 2);

        if(!isInEditMode()) {
            theme = ThemeController.getCurrTheme();
            if(theme != null) {
                textFont = theme.getFont("listview.header");
                textSize = theme.getFontSize("listview.header");
                textColor = theme.getColor("listview.header");
                textBgColor = theme.getBackgroundColor("listview.header");
            }
        }
    }

    public void setTableAdapter(TableAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        columnClickListener = listener;
    }

    public void setOnSelectAllListener(OnSelectAllListener listener) {
        selectAllListener = listener;
    }

    /**
     * Each call discards the old row and builds a new one, and null leaves the header empty. The
     * list reference is kept, so reset and setSorting work on these same Column objects.
     */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
        removeAllViews();
        if(columns != null) {
            View header = createHeaderView(columns);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Rebuilds from the stored list, which picks up a changed measureColumns value or a changed
     * adapter checkable state.
     */
    public void reset() {
        if(columns != null) {
            setColumns(columns);
        }
    }

    private View createHeaderView(List<Column> columns) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the row's size comes from the LayoutParams passed in
        // setColumns rather than from the XML root.
        View headerView = layoutInflater.inflate(R.layout.table_row, null, false);

        if(textBgColor != null) {
            headerView.setBackgroundColor(AndroidUtil.getColor(textBgColor));
        }

        // Reassigned on every build, so setLocked always acts on the checkbox of the current row.
        checkbox = (CheckBox) headerView.findViewById(android.R.id.checkbox);
        if(checkbox != null) {
            // The adapter is dereferenced here, so setTableAdapter must be called before
            // setColumns whenever the row layout contains a checkbox.
            if(adapter.isCheckable()) {
                checkbox.setVisibility(VISIBLE);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        selectAll(isChecked);
                    }
                });
            } else {
                checkbox.setVisibility(GONE);
            }
        }

        for(Column column : columns) {
            // the checkbox column has no header cell
            if(column.getKeyID() == Column.SELECTION_COLUMN_ID) {
                continue;
            }
            // If the row layout already contains a view tagged, for example, "col7", that view is
            // kept as is, with no styling or listeners. Only missing cells are inflated and
            // appended, in column order.
            String tag = getColumnTag(column.getKeyID());
            HeaderColumnTextView columnView = (HeaderColumnTextView) headerView.findViewWithTag(tag);
            if(columnView == null) {
                columnView = (HeaderColumnTextView) layoutInflater.inflate(R.layout.table_header_text_cell, null, false);
                onPrepareColumnView(columnView, column);
                columnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onColumnClicked(v, column, false);
                    }
                });

                columnView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onColumnClicked(v, column, true);
                        return true;
                    }
                });

                ((ViewGroup) headerView).addView(columnView);
            }
        }
        return headerView;
    }

    protected void onPrepareColumnView(final HeaderColumnTextView columnView, final Column column) {
        columnView.setColumn(column);
        columnView.setText(column.getLabel());

        if(textFont != null) {
            columnView.setTypeface(AndroidUtil.getFont(textFont), AndroidUtil.getFontStyle(textFont));
            // The size is applied only when a font is themed and the size is positive.
            if(textSize > 0) {
                columnView.setTextSize(textSize);
            }
        }

        if(textColor != null) {
            columnView.setTextColor(AndroidUtil.getColor(textColor));
        }

        // With measuring on, the listener stores each reported width into the column, so Column
        // size follows the rendered cell.
        if(measureColumns) {
            columnView.setMeasureListener(new IMeasureListener() {
                @Override
                public void onMeasure(int width, int height, int oldw, int oldh) {
                    column.setSize(width);
                    // Checking oldw > 0 skips the first layout, where the width grows from 0. Only
                    // a real resize, such as from 120 to 150, schedules the refresh. Posting runs
                    // it after the current size callback has returned.
                    if(oldw != width && oldw > 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                invalidate();
                                requestLayout();
                                adapter.refresh();
                            }
                        });
                    }
                }
            });

            // A freshly inflated cell has width 0, so any positive stored size is applied. This
            // step only widens the cell and never narrows it.
            if(column.getSize() > columnView.getWidth()) {
                columnView.setWidth(column.getSize());
            }
        } else {
            // Without measuring, the column's stored size decides the cell width.
            columnView.setWidth(column.getSize());
        }
    }

    private void selectAll(boolean select) {
        if(selectAllListener != null && !locked) {
            selectAllListener.onSelectAll(select);
        }
    }

    private void onColumnClicked(View v, Column column, boolean longClick) {
        if(columnClickListener != null && !locked) {
            if(longClick) {
                columnClickListener.onColumnLongClicked(v, column);
            } else {
                columnClickListener.onColumnClicked(v, column);
            }
            // Redraws the clicked cell after the listener runs, so column state changed by the
            // listener becomes visible.
            v.invalidate();
        }
    }

    public void setMeasureColumns(boolean measureColumns) {
        this.measureColumns = measureColumns;
    }

    public boolean isMeasureColumns() {
        return measureColumns;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        if(checkbox != null) {
            checkbox.setEnabled(!locked);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public static interface OnColumnClickListener {
        void onColumnClicked(View clickedView, Column column);
        void onColumnLongClicked(View clickedView, Column column);
    }

    public static interface OnSelectAllListener {
        void onSelectAll(boolean selected);
    }

    @Override
    public void setMeasureListener(IMeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(measureListener != null) {
            // Reports this header's size changes using the same (w, h, oldw, oldh) signature that
            // the cells report with.
            measureListener.onMeasure(w, h, oldw, oldh);
        }
    }

    private String getColumnTag(int colId) {
        return "col" + colId;
    }

    /**
     * sorting must be non-null whenever columns are set. Each sort entry claims at most one
     * column, matched by its backend field ID if the column has a field object and by its key
     * otherwise. Matched columns are removed from a working copy. For example, with columns A, B
     * and C and a single sort on B, columns A and C are left over and get cleared below.
     */
    public void setSorting(FieldSortSO[] sorting) {
        if(columns != null) {
            View colView;
            List<Column> toBeSorted = new ArrayList<>(columns);
            for(FieldSortSO sort : sorting) {
                for(int i = 0; i < toBeSorted.size(); i++) {
                    Column column = toBeSorted.get(i);

                    String key;
                    if(column.getFieldSO() != null) {
                        key = column.getFieldBackendID();
                    } else {
                        key = column.getKey();
                    }

                    if(key.equals(sort.getFieldBackendID())) {
                        // The order is updated and the cell redrawn only when the direction
                        // differs.
                        if(column.getSorting() != sort.getDirection()) {
                            column.setSorting(sort.getDirection());
                            column.setSortingOrder(sort.getSortingOrder());
                            // Searches this view's own subtree by the same tag scheme used when
                            // the cells were created.
                            colView = findViewWithTag(getColumnTag(column.getKeyID()));
                            if(colView != null) {
                                colView.invalidate();
                            }
                        }
                        // Removing the entry at i and then breaking ends the scan, so the shifted
                        // indices are never read.
                        toBeSorted.remove(i);
                        break;
                    }
                }
            }

            // columns not named in the sorting lose their sort state
            if(!toBeSorted.isEmpty()) {
                for(Column column : toBeSorted) {
                    // Only columns that currently carry a sort are touched, which avoids needless
                    // redraws.
                    if(column.getSorting() != FieldSortSO.UNSORTED) {
                        column.setSorting(FieldSortSO.UNSORTED);
                        column.setSortingOrder(0);
                        colView = findViewWithTag(getColumnTag(column.getKeyID()));
                        if(colView != null) {
                            colView.invalidate();
                        }
                    }
                }
            }
        }
    }
}
