package com.peldarex.android.activity.listpanel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.peldarex.android.R;
import com.peldarex.android.activity.BaseActivity;
import com.peldarex.android.util.ListPanelColumnSorter;
import com.peldarex.android.visual.DnDListAdapter;
import com.peldarex.android.visual.DnDListView;

import fw.controller.ListPanelController_Common;
import fw.util.MainContainer;
import fw.visual.table.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity used to show and rearrange columns
 */
public class ListPanelColumnSelectionActivity extends BaseActivity
{
	
	/**
	 * Result code set by onSave; onCancel sets ACTIVITY_RESULT_CANCEL.
	 */
	public static final int ACTIVITY_RESULT_SAVE = 1;
	public static final int ACTIVITY_RESULT_CANCEL = 2;
	
	
	
	private DnDListView listView;
	
	private List<ColumnWrapper> columnWrappers;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_col_select);
		
		columnWrappers = new ArrayList<ColumnWrapper>();
		
		
		// set click listener for save
		
		Button saveButton = (Button)findViewById(R.id.lp_save);
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onSave();
			}
		});
		
		Button cancelButton = (Button)findViewById(R.id.lp_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onCancel();
			}
		});
		
		
		
		
		
		// populate column list
		
		listView = (DnDListView)findViewById(android.R.id.list);
		listView.setDropListener(new DnDListView.DropListener()
		{
			@Override
			public void drop(int from, int to)
			{
				onColumnDrop(from, to);
			}
		});
		
		
		// get the list panel
		
		ListPanelController_Common lpController =  MainContainer.getInstance().getWorkspaceController().getListPanelController();
		if(lpController != null)
		{
			// first add all visible columns ordered by their index
			
			List<Column> visibleColumns = new ArrayList<Column>(lpController.getVisibleColumns());
			ListPanelColumnSorter.sortByTableIndex(visibleColumns);
			
			// get remaining columns that are not visible ordered by name
			
			List<Column> nonvisibleColumns = new ArrayList<Column>(lpController.getAllColumns());
			// Visible columns are listed first by table index, then the rest by name. removeAll
			// relies on Column equality to drop the visible ones.
			nonvisibleColumns.removeAll(visibleColumns);
			ListPanelColumnSorter.sortByName(nonvisibleColumns);
			
			// wrap columns and add them to the array
			
			for(Column col: visibleColumns)
				if(col.getKeyID() != Column.SELECTION_COLUMN_ID)
					columnWrappers.add(new ColumnWrapper(col));
			
			// Columns with key id -1002 are never listed, so they can't be unchecked. isChecked
			// counts them as visible on save.
			for(Column col: nonvisibleColumns)
				if(col.getKeyID() != Column.SELECTION_COLUMN_ID)
					columnWrappers.add(new ColumnWrapper(col));
			
			
			// finally change to the select top down list mode
			
			ColumnArrayAdapter adapter = new ColumnArrayAdapter(this, R.layout.lp_col_select_row, android.R.id.text1, columnWrappers);
			listView.setAdapter(adapter);
			// Multiple choice must be set before setItemChecked, or the checks are ignored.
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
			// set checked
			
			for(int i = 0; i < columnWrappers.size(); i++)
			{
				ColumnWrapper wrapper = columnWrappers.get(i);
				
				if(wrapper.getColumn().isVisible())
					listView.setItemChecked(i, true);
			}
		}
	}
	
	
	
	
	/**
	 * Called when a column is dragged and dropped
	 * 
	 * @param from		Original index e.g. where the column come from
	 * @param to		Target index e.g. where the column is supposed to go
	 */
	private void onColumnDrop(int from, int to)
	{
		if(from != to)
		{
			ColumnWrapper wrapper = columnWrappers.get(from);
			
			// first keep track of visible columns
			
			SparseBooleanArray checked = listView.getCheckedItemPositions();
			// Every checked row's wrapper is noted first. The refresh below
			// re-checks rows by position from that note, so each mark then follows its
			// column to its new place.
			List<ColumnWrapper> checkedWrappers = new ArrayList<ColumnWrapper>();
			for(int i = 0; i < columnWrappers.size(); i++)
			{
				boolean isChecked = checked.get(i);
				if(isChecked)
					checkedWrappers.add(columnWrappers.get(i));
			}
			
			
			// delete original and add new column at target location
			
			columnWrappers.remove(wrapper);
			
			// The target index counts from the list after the removal. A target at or past the end
			// appends the column.
			if(to < columnWrappers.size())
				columnWrappers.add(to, wrapper);
			else
				columnWrappers.add(wrapper);
			
			
			// refresh checked item list
			
			for(int i = 0; i < columnWrappers.size(); i++)
			{
				ColumnWrapper colWrapper = columnWrappers.get(i);
				listView.setItemChecked(i, checkedWrappers.contains(colWrapper));
			}
			
			// call adapter to update the gui
			
			ColumnArrayAdapter adapter = (ColumnArrayAdapter)listView.getAdapter();
			adapter.update();
		}
	}
	
	
	/**
	 * Called when the save button has been pressed
	 */
	private void onSave()
	{
		// mark checked columns as visible and unchecked ones as invisible
		
		ListPanelController_Common lpController =  MainContainer.getInstance().getWorkspaceController().getListPanelController();
		if(lpController == null)
		{
			onCancel();
			return;
		}
		List<Column> columns = lpController.getAllColumns();
		
		// get the checked ids to decide whether a column is now visible or not
		
		long[] checkedIds = listView.getCheckedItemIds();
		
		// Visibility is set on every column the controller holds, including columns that never
		// appear in the list.
		for(Column col: columns)
		{
			boolean visible = isChecked(col.getKeyID(), checkedIds);
			col.setVisible(visible);
		}
		

		// next update the order of the columns according to the new columns
		
		for(int i = 0; i < columnWrappers.size(); i++)
		{
			ColumnWrapper colWrapper = columnWrappers.get(i);
			
			Column col = colWrapper.getColumn();
			// The list position becomes the new order: the third row gets table index 2 and model
			// index 3.
			col.setTableIndex(i);
			col.setModelIndex(i + 1);
		}
		
		// reset the columns of the list panel
		
		ListPanelColumnSorter.sortByTableIndex(columns);
		lpController.resetColumns(columns);
		
		
		// finish activity and return save result
		
		setResult(ACTIVITY_RESULT_SAVE);
		finish();
	}
	
	/**
	 * Returns true if the current column id is part of the array with checked column ids, false otherwise.
	 * The column with id -1002 always counts as checked.
	 */
	private boolean isChecked(int colID, long[] checkedIds)
	{
		if(colID != Column.SELECTION_COLUMN_ID)
		{
			for(long id: checkedIds)
				if(id == colID)
					return true;
			
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Called when cancel is pressed
	 */
	private void onCancel()
	{
		setResult(ACTIVITY_RESULT_CANCEL);
		finish();
	}
	
	
	
	
	
	// --------------------------------------------------------------------
	// helper class
	// --------------------------------------------------------------------
	
	
	/**
	 * An adapter which shows the list of column wrappers and highlights the dragged row.
	 */
	private class ColumnArrayAdapter extends ArrayAdapter<ColumnWrapper> implements DnDListAdapter
	{
		private int draggedPosition = -1;
		private int draggedColor = Color.LTGRAY;
		
		public ColumnArrayAdapter(Context context, int resource, int textViewResourceId, List<ColumnWrapper> objects)
		{
			super(context, resource, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			boolean isDragged = isDragged(position);
			
			View row = super.getView(position, convertView, parent);
			// Recycled rows may still carry the drag colour, so the background is reset on every
			// call.
			row.setBackgroundResource(android.R.drawable.list_selector_background);
			
			if(row instanceof ViewGroup && isDragged)
				((ViewGroup)row).setBackgroundColor(draggedColor);
			
			return row;
		}
		
		@Override
		public boolean hasStableIds()
		{
			// getCheckedItemIds needs stable ids to return anything.
			return true;
		}
		
		@Override
		public long getItemId(int position)
		{
			ColumnWrapper wrapper = getItem(position);
			Column col = wrapper.getColumn();
			return col.getKeyID();
		}
		
		
		public void update()
		{
			notifyDataSetChanged();
		}





		@Override
		public void setDragged(int position)
		{
			draggedPosition = position;
			notifyDataSetChanged();
		}





		@Override
		public boolean isDragged(int position)
		{
			return draggedPosition == position;
		}
	}
	
	
	/**
	 * Wrapper class to store columns with additional index for sorting
	 */
	private class ColumnWrapper
	{
		private Column column;
		private int index;
		
		
		public ColumnWrapper(Column column)
		{
			this.column = column;
			// The index is copied once from the column's table index and is not changed by drops.
			this.index = column.getTableIndex();
		}
		
		
		public int getIndex()
		{
			return index;
		}

		public void setIndex(int index)
		{
			this.index = index;
		}

		public Column getColumn()
		{
			return column;
		}
		
		@Override
		public String toString()
		{
			// ArrayAdapter shows this label in text1.
			return column.getLabel();
		}
	}
}
