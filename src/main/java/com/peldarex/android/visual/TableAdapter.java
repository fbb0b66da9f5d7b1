/*
 * Adapter that draws table rows from an ITableDataProvider. Each row gets one text cell per
 * column, found by its column-key tag or created on first use, a check box for the selection
 * column, and an indicator coloured by the selected position. A single shared GestureDetector
 * turns touches into the subclass's onClick, onDoubleClick and onLongClick. While locked, these
 * gestures and check-box clicks are ignored and the cells are disabled. Every handled user action
 * and every refresh records activity time through the main container.
 */
package com.peldarex.android.visual;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;

import fw.theme.SystemTheme;
import fw.util.MainContainer;
import fw.visual.table.Column;

import java.util.List;

public abstract class TableAdapter<T> extends BaseAdapter implements View.OnCreateContextMenuListener
{

    /**
     * Row source. getCount and get drive the adapter, getValueFor gives the text of one cell, and
     * isChecked gives the check-box state by position.
     */
    public interface ITableDataProvider<T>
    {
    	int getCount();
    	T get(int position);
    	String getValueFor(T object, Column column);
    	boolean isChecked(int position);
    }

    private ITableDataProvider<T> dataProvider;
    private List<Column> columns;
    /**
     * -1 means no row shows the green indicator.
     */
    private int selectedPosition;
    /**
     * When true, cells wrap onto several lines, new cells get one extra line height of bottom
     * padding, and the check box is aligned to the top.
     */
    private boolean isColumnTextWordWrap;    
	private boolean locked;
	private GestureDetector gestureDetector;
	/**
	 * Holds the view and position of the row touched last. onTouch sets them before feeding each
	 * event, so a gesture callback always refers to the row it came from.
	 */
	class CustomGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		private View view;
		private int position;
		
		public void setView(View view)
		{
			this.view = view;
		}

		public void setPosition(int position)
		{
			this.position = position;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			if(!locked)
			{
				logUserAction();
				onClick(view, position);
			}
			// The event is consumed even while locked, so locked rows react to nothing.
			return true;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			if(!locked)
			{
				logUserAction();
				onDoubleClick(view, position);
			}
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e)
		{
			if(!locked)
			{
				logUserAction();
				onLongClick(view, position);
			}
		}
	}
	private CustomGestureListener gestureListener; 
	
    /**
     * Subclass hooks called by the gesture listener. The booleans returned by onDoubleClick and
     * onLongClick are not read.
     */
    protected abstract void onClick(View view, int position);
    protected abstract boolean onDoubleClick(View view, int position);
    protected abstract boolean onLongClick(View view, int position);
    protected abstract void onCheck(View view, int position, boolean result);
    
    private static final int PADDING_LEFT = 10;

    public TableAdapter(ITableDataProvider<T> dataProvider, List<Column> cols)
    {
        this.dataProvider = dataProvider;
        this.columns = cols;
        selectedPosition = -1;
    }

    public TableAdapter(ITableDataProvider<T> dataProvider, List<Column> cols, boolean isColumnTextWordWrap)
    {
        this(dataProvider, cols);
        this.isColumnTextWordWrap = isColumnTextWordWrap;
    }

    public int getCount()
    {
        return dataProvider.getCount();
    }

    public T getItem(int position)
    {
        return dataProvider.get(position);
    }

    /**
     * Subclasses override this to hide the check box. The default shows it.
     */
    public boolean isCheckable()
    {
        return true;
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }

    public int getSelectionPosition()
    {
        return selectedPosition;
    }

    protected Typeface getTypefaceForRecord(T record)
    {
        return Typeface.DEFAULT;
    }

    protected List<Column> getColumns()
    {
        return columns;
    }

    /**
     * Builds or rebinds the row, then sends its touches to the shared gesture detector.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        T record = dataProvider.get(position);
        View rowView = createRowView(record, convertView, parent, position);

        Context currentContext = ContextObserver.getCurrentContext();
        // One detector is created on the first getView and shared. onTouch reads the fields, so
        // every row feeds the same detector, while the position comes from that row's own
        // position.
        if (gestureDetector == null)
        {
            gestureListener = new CustomGestureListener();
            gestureDetector = new GestureDetector(currentContext, gestureListener);
        }
        rowView.setOnTouchListener(new View.OnTouchListener() 
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				gestureListener.setView(v);
				gestureListener.setPosition(position);
				gestureDetector.onTouchEvent(event);
				// Returning true consumes every touch, so the row's own click handling never sees
				// it and the detector is the only source of clicks.
				return true;
			}
		});
        rowView.setOnCreateContextMenuListener(this);
        
        return rowView;
    }

    /**
     * Override point for cell styling. A width is set only when the column size is positive;
     * otherwise the cell keeps its layout width.
     */
    protected void onPopulateColumnView(TextView columnView, String value, Column column, T record)
    {
        columnView.setText(value);
        columnView.setTypeface(getTypefaceForRecord(record));
        
        if (column.getSize() > 0)
        {
            columnView.setWidth(column.getSize());
        }
    }

    /**
     * Reuses convertView when given. Cells are found by their column-key tag, so a recycled row
     * keeps its cells and only gets new values; a missing cell is created and appended.
     */
    private View createRowView(T record, View view, ViewGroup parent, final int position)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        TextView columnView;
        if(view == null)
        {
        	view = layoutInflater.inflate (R.layout.table_row, parent, false);
        	view.setBackgroundResource(android.R.drawable.list_selector_background);
        }

        for (final Column column : columns)
        {
        	// record selector (check box) column
        	if(column.getKeyID() == Column.SELECTION_COLUMN_ID)
        	{
        		// The selection column has no text cell. It only binds the check box to the
        		// provider's state.
        		CheckBox recordSelCol = (CheckBox) view.findViewById(android.R.id.checkbox);

                if(recordSelCol != null)
                {
                    recordSelCol.setChecked(dataProvider.isChecked(position));
                    // A new listener is set on every bind, so the captured position always matches
                    // the row now shown.
                    recordSelCol.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick (View v)
                        {
                        	if(!locked)
                        	{
                        		logUserAction();
                        		CheckBox check = (CheckBox) v;
                        		TableAdapter.this.onCheck(v, position, check.isChecked());
                        	}
                        }
                    });

                    recordSelCol.setEnabled(!locked);
                }

                continue;
        	}
        	
        	String value = dataProvider.getValueFor(record, column);
            columnView = (TextView) view.findViewWithTag(column.getKey());
            if (columnView == null)
            {
                columnView = createTextView(layoutInflater);
                int linePaddingBottom;
                //set  padding bottom =  padding bottom  + the font height
                if(isColumnTextWordWrap)
                {
                	// With wrapping, for example, a bottom padding of 4 and a line height of 20
                	// gives 24.
                	linePaddingBottom = columnView.getPaddingBottom() + columnView.getLineHeight();
                }
                else
                {
                	linePaddingBottom = columnView.getPaddingBottom();
                }
                columnView.setPadding( PADDING_LEFT , columnView.getPaddingTop( ) , columnView.getPaddingRight( ) , linePaddingBottom);
                columnView.setTag(column.getKey());                    
                ((ViewGroup) view).addView(columnView);
            }
            
            onPopulateColumnView(columnView, value, column, record);
            columnView.setEnabled(!locked);
        }

        // Looked up again after the loop so the check box is shown or hidden even when no
        // selection column exists.
        CheckBox recordSelCol = (CheckBox) view.findViewById(android.R.id.checkbox);

        if(recordSelCol != null)
        {
            recordSelCol.setVisibility(isCheckable() ? View.VISIBLE : View.GONE);
            if(isColumnTextWordWrap  && isCheckable())
            {
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lParam.gravity = Gravity.TOP;
                recordSelCol.setLayoutParams(lParam);
            }
        }

        View recordIndicator = view.findViewById(R.id.indicator);

        // Only the selected row's indicator is painted. All others are cleared, which also resets
        // recycled rows.
        if(selectedPosition == position)
        {
            recordIndicator.setBackgroundColor(Color.GREEN);
        }
        else
        {
            recordIndicator.setBackgroundColor(Color.TRANSPARENT);
        }

        return view;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
    	
    }

    /**
     * Styles a new cell from the theme's list font and colour. A null typeface still applies the
     * style through setTypeface(null, style), and a null colour leaves the layout's colour.
     */
    private TextView createTextView(LayoutInflater layoutInflater)
    {
    	TextView columnView = (TextView) layoutInflater.inflate(R.layout.table_row_text_cell, null, false);
        
    	Typeface typeface = AndroidUtil.getFont(SystemTheme.font_list);
    	int fontSize   = AndroidUtil.getFontSize(SystemTheme.font_list);
        int fontStyle  = AndroidUtil.getFontStyle(SystemTheme.font_list);
        Integer colorCode = AndroidUtil.getColor(SystemTheme.color_list);

        if (typeface != null)
        {
            columnView.setTypeface(typeface, fontStyle);
        }
        else
        {
            columnView.setTypeface(null, fontStyle);
        }

        // setTextSize(int) takes the value as scaled pixels.
        columnView.setTextSize(fontSize);

        if(colorCode != null)
        {
            columnView.setTextColor(colorCode);
        }

        if(isColumnTextWordWrap)
        {
            columnView.setSingleLine(false);
            columnView.setEllipsize(null);
            columnView.setHorizontallyScrolling(false);
        }

        return columnView;
    }

    /**
     * notifyDataSetChanged makes the list call getView again, which applies the current lock and
     * selection state.
     */
    public void refresh()
    {
    	logUserAction();
        notifyDataSetChanged();
    }
    
    /**
     * Refreshes straight away so the enabled state of the cells and check boxes follows the new
     * lock.
     */
    public void setLocked (boolean locked)
    {
    	this.locked = locked;
    	refresh();
    }
    
    public boolean isLocked() 
    {
    	return this.locked;
    }
    
    /**
     * Records the time of the last user action. Called for each handled gesture, each check-box
     * click and each refresh.
     */
    private void logUserAction()
    {
    	MainContainer.getInstance().getComponentController().updateLastActivityTime();
    }
}
