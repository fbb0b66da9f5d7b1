/*
 * Lays out a grid of fragments, up to 20 columns of up to 20 rows, as nested SplitPaneLayouts with
 * draggable splitters. Callers set the column count and each column's row count first, then place
 * components with setComponentAt, and finally call build. build creates the view tree and adds
 * every cell's fragment in a single FragmentTransaction. Column widths and row heights live in
 * arrays shared with the splitter listeners, so dragging a splitter updates the stored size. The
 * view's context must be a BaseActivity, whose support fragment manager runs the transaction.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarex.android.activity.BaseActivity;

import fw.action.visual.Size;
import fw.visual.IMultiSplitPanel;
import fw.visual.IViewComponent;

import java.util.Arrays;

public class MultiSplitPanel extends LinearLayout implements IMultiSplitPanel {
    /**
     * Fixed capacity of the cell, width and height arrays. Indexes at or beyond these limits throw
     * ArrayIndexOutOfBoundsException unless the method checks them first, as setRowsNumber does.
     */
    public static final int MAXIMUM_ROWS = 20;
    public static final int MAXIMUM_COLS = 20;

    /**
     * VERTICAL_ORIENTED places columns side by side with each column's rows stacked vertically;
     * HORIZONTAL_ORIENTED swaps both directions.
     */
    public static final int VERTICAL_ORIENTED = 0;
    public static final int HORIZONTAL_ORIENTED = 1;

    private int orientation = VERTICAL_ORIENTED;
    private int numColumns;
    /**
     * Row count per column index. All counts are zero until setRowsNumber is called, so an
     * unconfigured column shows no cells.
     */
    private int[] numRows;
    /**
     * Splitter position per column and per cell, where -1 means no size was given.
     */
    private int[] colWidths;
    private int[][] rowHeights;
    /**
     * Fills a cell that has no component; the framework needs the public no-argument constructor
     * to recreate it.
     */
    public static class DummyFragment extends Fragment {
            public DummyFragment() {
                }

            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                TextView tv = new TextView(container.getContext());
                    tv.setText("[Unimplemented Data Panel]");
                    tv.setGravity(Gravity.CENTER);
                    return tv;
                }
        }

	public MultiSplitPanel(Context context) {
		super(context);
        init();
	}

	public MultiSplitPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}

	public MultiSplitPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
	}
    
    private Fragment[][] fragments;
    private int viewIDGenerator;
    
    /**
     * Starts with one column and zero rows in every column.
     */
    private void init() {
        numColumns = 1;
        numRows = new int[MAXIMUM_COLS];
        fragments = new Fragment[MAXIMUM_COLS][MAXIMUM_ROWS];
        generateDefaultValues();
    }

    /**
     * Resets every width and height to -1, the unset marker that buildColumns and buildRows
     * replace with a computed default when more than two panes share a splitter.
     */
    private void generateDefaultValues() {
        colWidths = new int[MAXIMUM_COLS];
        rowHeights = new int[MAXIMUM_COLS][MAXIMUM_ROWS];

        Arrays.fill(colWidths, -1);
        for(int i=0; i<rowHeights.length; i++) {
            Arrays.fill(rowHeights[i],-1);
        }
    }
    
    
    // ---------------------- set and get ----------------
    @Override
    public void setHeaderComponent(IViewComponent headerComponent) {
    }

    @Override
    public IViewComponent getHeaderComponent() {
        return null;
    }

	@Override
	public void setColumnsNumber(int numOfColumn) {
        this.numColumns = numOfColumn;
	}

	@Override
	public int getColumnsNumber() {
        return this.numColumns;
	}

	@Override
	public void setRowsNumber(int columnInd, int numOfRows) {
        // Column indexes of 20 or more are ignored, while a negative index throws.
        if (columnInd<numRows.length) {
                this.numRows[columnInd] = numOfRows;
            }
	}

	@Override
	public int getRowsNumber(int columnInd) {
        return (columnInd<this.numRows.length) ? this.numRows[columnInd] : 0;
	}

	@Override
	public void setComponentAt(int column, int row, IViewComponent component) {
		setComponentAt(column, row, component, null);
	}

	@Override
	public void setComponentAt(int column, int row, IViewComponent component,
			Size size) {
        // A component is stored only when the cell lies within the current column and row counts,
        // so those counts must be set first. The column width keeps the largest width seen in that
        // column, while the row height is overwritten, with -1 when no size is given. The
        // component must be a Fragment, or the cast throws ClassCastException.
        if (column<this.numColumns && row<this.numRows[column]) {
                fragments[column][row] = (Fragment) component;

                if (size!=null) {
                        colWidths[column] = Math.max(colWidths[column], size.getWidth());
                        rowHeights[column][row] = size.getHeight();
                    }
                else rowHeights[column][row] = -1;
            }
	}

	@Override
	public IViewComponent getViewComponentAt(int column, int row) {
        // Returns null for an empty cell.
        return (IViewComponent) fragments[column][row];
	}

	@Override
	public Size getComponentSize(int column, int row) {
        return null;
	}

	@Override
	public void setDividerSize(int size) {
	}

	@Override
	public int getDividerSize() {
        return 0;
	}

	@Override
	public int[] getColumnsWidths() {
        // Returns the live array, so later splitter drags show up in it and a caller's writes
        // affect the next build.
        return this.colWidths;
	}

	@Override
	public int[] getRowsHeights(int column) {
        return this.rowHeights[column];
	}

	@Override
	public void setLayoutOrientation(int orientation) {
	    this.orientation = orientation;
	}

	@Override
	public int getLayoutOrientation() {
		return orientation;
	}

	@Override
	public void resetState() {
        // Only sizes are reset; stored fragments, row and column counts and orientation stay.
        generateDefaultValues();
	}
    // ---------------------------------------------------


    // ----------------------
    private int getColumnLayoutOrientation() {
        // For VERTICAL_ORIENTED the column container runs horizontally and the rows inside each
        // column run vertically.
        return orientation==VERTICAL_ORIENTED ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
    }

    private int getRowLayoutOrientation() {
        return orientation==VERTICAL_ORIENTED ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
    }


    // --------------------------------------------- size measure ----
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    
    @Override
    public void build() {
        setId(9999);
        setOrientation(getColumnLayoutOrientation());

        // All cells go into one transaction committed at the end, and commit schedules the
        // fragment changes rather than running them at once. The cast fails unless the context is
        // a BaseActivity.
        FragmentManager fm = ((BaseActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
            buildColumns(ft, this, 0, numColumns);
            ft.commit();
    }

    private void addFragment(FragmentTransaction ft, ViewGroup parent, final int col, final int row) {
        // Each cell gets its own host whose id is 0x10000 + col * MAXIMUM_ROWS + row. For example,
        // column 2 row 3 gives 65536 + 43 = 65579. Rows below 20 keep ids distinct per cell, and
        // the offset keeps them well above the small counter ids from makePanel.
        LinearLayout lin = new LinearLayout(getContext());
            lin.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

            // the id is derived from the column and row and hosts the cell's fragment
            lin.setId(0x10000 + col * MAXIMUM_ROWS + row);
            parent.addView(lin);

            Fragment fr = fragments[col][row];
            // An empty cell receives a DummyFragment, so every cell shows something.
            if (fr==null) {
                fr = new DummyFragment();
                }
            // The fragment is placed into its host by id when the committed transaction runs, by
            // which time build has attached the whole tree.
            ft.replace(lin.getId(), fr);
        }

    private SplitPaneLayout makeSplitPanel(int orient) {
                SplitPaneLayout splitPane = new SplitPaneLayout(getContext());
                splitPane.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                splitPane.setOrientation(orient);

		return splitPane;
	}

    private ViewGroup makePanel() {
        LinearLayout lin = new LinearLayout(getContext());
            lin.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Ids run 1, 2, 3 and so on from a counter that is never reset, so each new build
            // continues from where the last one stopped.
            lin.setId(++viewIDGenerator);
            return lin;
        }

    /**
     * Builds the columns from fromInd (inclusive) to toInd (exclusive) into parent,
     * nesting split panes so that the last column is split off from the rest.
     */
    protected void buildColumns(FragmentTransaction ft, ViewGroup parent, final int fromInd, final int toInd) {
        // Trace for three columns: build calls this with parent this and range 0..3. The else
        // branch wraps the range in split pane S1. S1 takes the more-than-two branch, with split
        // pane S2 on the left and column 2 on the right. S2 receives 0..2 and puts columns 0 and 1
        // in panels of their own.
        int numOfColToBuild = toInd - fromInd;

        if (parent instanceof SplitPaneLayout) {
                ViewGroup leftComponent;
                ViewGroup rightComponent;

                // Exactly two columns fill the split pane's two sides. The splitter starts at the
                // left column's stored width, -1 included. The listener captures fromInd, so a
                // drag writes back to that column's entry.
                if (numOfColToBuild==2) {
                        leftComponent = makePanel();
                            buildRows(ft, leftComponent, fromInd, 0, numRows[fromInd]);
                            parent.addView(leftComponent);

                        rightComponent = makePanel();
                            buildRows(ft, rightComponent, fromInd+1, 0, numRows[fromInd+1]);
                            parent.addView(rightComponent);

                        ((SplitPaneLayout)parent).setSplitterPosition(colWidths[fromInd]);
                        ((SplitPaneLayout)parent).setSplitLayoutListener(new SplitPaneLayout.ISplitPaneLayoutListener() {
                                @Override
                                public void onSplitterPositionChanged(int position) {
                                    colWidths[fromInd] = position;
                                        }
                                });
		} else if (numOfColToBuild > 2) {
                        // The left side is added before the right so that child order follows
                        // column order; the recursive call below then fills it with one column
                        // fewer.
                        leftComponent = makeSplitPanel( getColumnLayoutOrientation() );
                            parent.addView(leftComponent);


                        rightComponent = makePanel();
                            buildRows(ft, rightComponent, toInd-1, 0, numRows[toInd-1]);
                            parent.addView(rightComponent);

                        buildColumns(ft, leftComponent, fromInd, toInd-1);

                        // An unset position defaults to 100 / n * (n - 1) with the division done
                        // first: n = 3 gives 33 * 2 = 66, and n = 4 gives 25 * 3 = 75. The
                        // listener writes drags back to the last column's entry.
                        int pos = colWidths[toInd - 1];
                        if (pos==-1) {
                            pos = 100 / numOfColToBuild * (numOfColToBuild - 1 );
                            }

                        ((SplitPaneLayout)parent).setSplitterPosition(pos);
                        ((SplitPaneLayout)parent).setSplitLayoutListener(new SplitPaneLayout.ISplitPaneLayoutListener() {
                                @Override
                                public void onSplitterPositionChanged(int position) {
                                    colWidths[toInd-1] = position;
                                        }
                                });
		}
        }
        else {
            // A single column needs no splitter, so its rows go straight into parent. Two or more
            // columns are wrapped in a new split pane and the same range is built again inside it;
            // with zero columns that split pane stays empty.
            if (numOfColToBuild==1) {
                        buildRows(ft, parent, fromInd, 0, numRows[fromInd]);
                    }
            else {
                        SplitPaneLayout child = makeSplitPanel( getColumnLayoutOrientation() );
                            parent.addView(child);

                        buildColumns(ft, child, fromInd, toInd);
                    }
            }
	}


    /**
     * Builds the rows of one column into parent, nesting split panes so that
     * the last row is split off from the rest.
     *  @param col: column index.
     *  @param fromInd: first row index to build.
     *  @param toInd: row index after the last one to build.
     */
	private void buildRows(FragmentTransaction ft, ViewGroup parent, final int col, final int fromInd, final int toInd) {
        // Mirrors buildColumns for the cells of column col, using the row orientation,
        // rowHeights[col] for splitter positions and addFragment for each cell.
        int numOfRowToBuild = toInd - fromInd;

        if (parent instanceof SplitPaneLayout) {
                ViewGroup topComponent;
                ViewGroup botComponent;

                // With two rows, the splitter starts at the first row's stored height, -1
                // included, and drags write back to that row's entry.
                if (numOfRowToBuild==2) {
                        topComponent = makePanel();
                            addFragment(ft, topComponent, col, fromInd);
                            parent.addView(topComponent);

                        botComponent = makePanel();
                            addFragment(ft, botComponent, col, fromInd+1);
                            parent.addView(botComponent);

                        ((SplitPaneLayout)parent).setSplitterPosition(rowHeights[col][fromInd]);
                        ((SplitPaneLayout)parent).setSplitLayoutListener(new SplitPaneLayout.ISplitPaneLayoutListener() {
                                @Override
                                public void onSplitterPositionChanged(int position) {
                                    rowHeights[col][fromInd] = position;
                                        }
                                });
		} else if (numOfRowToBuild > 2) {
                        topComponent = makeSplitPanel( getRowLayoutOrientation() );
                            parent.addView(topComponent);

                        botComponent = makePanel();
                            addFragment(ft, botComponent, col, toInd-1);
                            parent.addView(botComponent);

                        buildRows(ft, topComponent, col, fromInd, toInd-1);

                        // An unset position follows the same integer rule as for columns: four
                        // rows give 100 / 4 * 3 = 75. Drags write back to the last row's entry.
                        int pos = rowHeights[col][toInd-1];
                        if (pos==-1) {
                            pos = 100 / numOfRowToBuild * (numOfRowToBuild -1 ) ;
                            }

                        ((SplitPaneLayout)parent).setSplitterPosition(pos);
                        ((SplitPaneLayout)parent).setSplitLayoutListener(new SplitPaneLayout.ISplitPaneLayoutListener() {
                                @Override
                                public void onSplitterPositionChanged(int position) {
                                    rowHeights[col][toInd-1] = position;
                                        }
                                });
		}
        }
        else {
            // One row puts its fragment host straight into parent; more rows are wrapped in a new
            // split pane and rebuilt inside it.
            if (numOfRowToBuild==1) {
                        addFragment(ft, parent, col, fromInd);
                    }
            else {
                        SplitPaneLayout child = makeSplitPanel( getRowLayoutOrientation() );
                            parent.addView(child);

                        buildRows(ft, child, col, fromInd, toInd);
                    }
            }
		}
}
