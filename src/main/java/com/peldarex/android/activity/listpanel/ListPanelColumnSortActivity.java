package com.peldarex.android.activity.listpanel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.peldarex.android.R;
import com.peldarex.android.activity.BaseActivity;
import com.peldarex.android.util.ListPanelColumnSorter;
import com.peldarex.android.visual.DnDListAdapter;
import com.peldarex.android.visual.DnDListView;
import com.peldarex.android.visual.widget.SortButton;

import fw.controller.IRecordList;
import fw.controller.ListPanelController_Common;
import fw.object.structure.FieldSortSO;
import fw.util.MainContainer;
import fw.visual.table.Column;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity used to set the sorting direction and order of columns
 */
public class ListPanelColumnSortActivity extends BaseActivity
{
	private DnDListView listView;
	
	private List<ColumnSortWrapper> wrappers;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_col_sort);
		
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
		
		
		
		
		
		// set drop listener
		
		listView = (DnDListView)findViewById(android.R.id.list);
		listView.setDropListener(new DnDListView.DropListener()
		{
			@Override
			public void drop(int from, int to)
			{
				onColumnDrop(from, to);
			}
		});
		
		
		
		// create the wrapper array when activity is started for the first time
		
		if(wrappers == null)
		{
			wrappers = new ArrayList<ColumnSortWrapper>();
			ListPanelController_Common lpController =  MainContainer.getInstance().getWorkspaceController().getListPanelController();
			
			if(lpController != null)
			{
				
				// first get sorting so the right sorting order is set from the beginning
				
				IRecordList recordList = lpController.getRecordList();
				List<FieldSortSO> sortingFields = recordList.getSortingFields();
				
				
				// then iterate over the columns and store a wrapper for each and put them into sorted order
				
				List<Column> columns = lpController.getVisibleColumns();
				List<Column> nonsortedColumns = new ArrayList<Column>();
				// This holds the highest existing sorting order, so columns without a directive
				// are numbered after every sorted one. Example: orders 0 and 2 give 3, 4 and so
				// on.
				int maxSortingOrder = 0;
				
				// first add all visible columns that already have a sorting directive
				
				for(Column col: columns)
				{
					if(col.getKeyID() != Column.SELECTION_COLUMN_ID)
					{
						// find sorting directive
						
						FieldSortSO foundDirective = null;
						for(FieldSortSO directive: sortingFields)
						{
							// Directives are matched on backend id against the field's backend id (the
							// key for columns without a field), and the first match wins.
							if(directive.getFieldBackendID().equals(col.getFieldSO() != null ? col.getFieldBackendID() : col.getKey()))
							{
								foundDirective = directive;
								break;
							}
						}
						
						if(foundDirective == null)
							nonsortedColumns.add(col);
						else
						{
							if(foundDirective.getSortingOrder() > maxSortingOrder)
								maxSortingOrder = foundDirective.getSortingOrder();
							
							// The wrapper copies direction and order from the directive. Toggles
							// change only the wrapper until onSave writes them back.
							ColumnSortWrapper dndWrapper = new ColumnSortWrapper(col.getLabel(), foundDirective);
							wrappers.add(dndWrapper);
						}
					}
				}
				
				
				// add all remaining columns ordered by name
				
				ListPanelColumnSorter.sortByName(nonsortedColumns);
				
				for(Column col: nonsortedColumns)
				{
					FieldSortSO directive = createDirective(col);
					
					// The pre-increment means the first unsorted column gets max + 1, never a
					// number already in use.
					directive.setSortingOrder(++maxSortingOrder);
					ColumnSortWrapper dndWrapper = new ColumnSortWrapper(col.getLabel(), directive);
					wrappers.add(dndWrapper);
				}
				
				// finally sort the wrappers by their sorting order
				
				Collections.sort(wrappers, new Comparator<ColumnSortWrapper>()
				{
					@Override
					public int compare(ColumnSortWrapper lhs, ColumnSortWrapper rhs)
					{
						return lhs.getSortOrder() - rhs.getSortOrder();
					}
				});
			}
		}
		
		
		// finally change the adapter
		
		ColumnSortAdapter adapter = new ColumnSortAdapter(this, R.layout.lp_col_sort_row, android.R.id.text1, wrappers);
		listView.setAdapter(adapter);
	}
	
	
	
	/**
	 * Called when the save button is pressed
	 */
	private void onSave()
	{
		// collect sorting fields
		
		ListPanelController_Common lpController =  MainContainer.getInstance().getWorkspaceController().getListPanelController();
		List<FieldSortSO> sortingFields = new ArrayList<FieldSortSO>();
		
		// add new fields
		
		int sortOrder = 0;
		
		for(ColumnSortWrapper wrapper: wrappers)
		{
			
			// Only columns with a direction other than 0 are saved, numbered from 0 in list order.
			// Example: A(1), B(0), C(-1) gives A order 0 and C order 1.
			if(wrapper.getDirection() != FieldSortSO.UNSORTED)
			{
				FieldSortSO directive = wrapper.getDirective();
				directive.setDirection(wrapper.getDirection());
				directive.setSortingOrder(sortOrder);
				
				sortingFields.add(directive);
				sortOrder++;
			}
			
			
			// also set sorting of column object
			
			Column col = lpController.findColumn(wrapper.getDirective().getFieldBackendID());
			if(col != null)
				col.setSorting(wrapper.getDirection());
		}
		
		// The new list replaces all sorting fields; an empty list means no sorting.
		MainContainer.getInstance().getApplicationController().setSortingFields(sortingFields);
		
		finish();
	}
	
	
	/**
	 * Called when cancel is pressed
	 */
	private void onCancel()
	{
		finish();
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
			// The wrapper is removed first, so the target index counts from the shortened list. A
			// target at or past the end appends.
			ColumnSortWrapper wrapper = wrappers.remove(from);
			
			if(to < wrappers.size())
				wrappers.add(to, wrapper);
			else
				wrappers.add(wrapper);
			
			
			// create new sorting order
			
			for(int i = 0; i < wrappers.size(); i++)
			{
				ColumnSortWrapper colWrapper = wrappers.get(i);
				// After a drop the sort order mirrors list position.
				colWrapper.setSortOrder(i);
			}
			
			// call adapter to update the gui
			
			ColumnSortAdapter adapter = (ColumnSortAdapter)listView.getAdapter();
			adapter.update();
		}
	}
	
	
	/**
	 * Creates a new sort directive based on the provided column
	 */
	private FieldSortSO createDirective(Column column)
	{
		FieldSortSO directive;
		
		// The directive's id is the backend id when the column has a FieldSO, otherwise its key.
		if(column.getFieldSO() != null)
			directive = new FieldSortSO(column.getFieldBackendID(), column.getFieldSO(), FieldSortSO.UNSORTED, column.getTableIndex());
		else
			directive = new FieldSortSO(column.getKey(), column.getFieldSO(), FieldSortSO.UNSORTED, column.getTableIndex());
		
		directive.setFieldSO(column.getFieldSO());
		directive.setComparator(column.getComparator());
		directive.setFieldFormatter(column.getFormatter());
	
		
		return directive;
	}
	
	
	
	// --------------------------------------------------------------------
	// helper class
	// --------------------------------------------------------------------
	
	
	/**
	 * An adapter which shows a list of column wrappers. Adapter reacts on clicks on the label and the toggle button.
	 */
	private class ColumnSortAdapter extends ArrayAdapter<ColumnSortWrapper> implements DnDListAdapter
	{
		private int draggedPosition = -1;
		private int draggedColor = Color.LTGRAY;
		
		public ColumnSortAdapter(Context context, int resource, int textViewResourceId, List<ColumnSortWrapper> objects)
		{
			super(context, resource, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			boolean isDragged = isDragged(position);
			
			final View view = super.getView(position, convertView, parent);
			view.setBackgroundResource(android.R.drawable.list_selector_background);
			
			// A new listener is bound on every call because rows are recycled; it captures this
			// position's wrapper and row.
			final ColumnSortWrapper wrapper = wrappers.get(position);
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Clicking the label also toggles, so the button is looked up from the row
					// instead of the clicked view.
					SortButton button = (SortButton)view.findViewById(android.R.id.toggle);
					wrapper.toggleDirection();
					button.setSortState(wrapper.getDirection());
				}
			};
			
			View text = view.findViewById(android.R.id.text1);
			SortButton button = (SortButton)view.findViewById(android.R.id.toggle);
			
			// set listener
			
			text.setOnClickListener(listener);
			button.setOnClickListener(listener);
			
			
			// set default sort direction
			
			button.setSortState(wrapper.getDirection());
			
			
			if(view instanceof ViewGroup && isDragged)
				((ViewGroup)view).setBackgroundColor(draggedColor);
			
			return view;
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
		
		
		public void update()
		{
			notifyDataSetChanged();
		}
	}
	
	
	
	/**
	 * Holds the editable direction and order for one column alongside its sort directive.
	 */
	private class ColumnSortWrapper
	{
		private int direction;
		private int sortOrder;
		private String label;
		private FieldSortSO sortSO;
		
		
		public ColumnSortWrapper(String label, FieldSortSO sortSO)
		{
			this.sortSO = sortSO;
			this.direction = sortSO.getDirection();
			this.sortOrder = sortSO.getSortingOrder();
			this.label = label;
		}
		
		
		// cycles through ascending (1), descending (-1) and none (0)
		public void toggleDirection()
		{
			// Any value other than 1 or -1 becomes 1, so the cycle is 1, -1, 0, 1.
			if(direction == FieldSortSO.ASCENDING)
				direction = FieldSortSO.DESCENDING;
			else if(direction == FieldSortSO.DESCENDING)
				direction = FieldSortSO.UNSORTED;
			else
				direction = FieldSortSO.ASCENDING;
		}
		
		
		public int getDirection()
		{
			return direction;
		}
		
		public int getSortOrder()
		{
			return sortOrder;
		}
		
		public void setSortOrder(int sortOrder)
		{
			this.sortOrder = sortOrder;
		}

		public void setDirection(int direction)
		{
			this.direction = direction;
		}
		
		@Override
		public String toString()
		{
			return label;
		}
		
		
		public FieldSortSO getDirective()
		{
			return sortSO;
		}
	}
}
