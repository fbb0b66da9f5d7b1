/*
 * Builds the Android list panel for a record list and, before state is saved, copies the record
 * list's sorting fields onto the panel columns. The constructor wraps the controller in a
 * ListPanelContainer holding the given view state, then hands initialize to runOnUiThread of the
 * current activity.
 */
package com.peldarex.android.controller;

import android.app.Activity;

import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.ListPanelContainer;

import fw.controller.IRecordList;
import fw.controller.ListPanelController_Common;
import fw.object.container.ViewState;
import fw.object.structure.FieldSortSO;

import java.util.List;

/**
 * Android implementation of controller for the list panel.
 */
public class ListPanelController extends ListPanelController_Common
{
	public ListPanelController(final IRecordList _recordList, final int selectionMode, final ViewState stateObject)
	{
		super(_recordList, selectionMode);

		listPanel = new ListPanelContainer(this);
		listPanel.setStateObject(stateObject);

		Activity currentActivity = (Activity) ContextObserver.getCurrentContext();
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				initialize();
			}
		});
	}
	
	/**
	 * @{inheritDoc}
	 */
	@Override
	public void saveState()
	{
		List<FieldSortSO> fieldList = getRecordList().getSortingFields();
		List<fw.visual.table.Column> columnList = getAllColumns();

		// pos is the column's index and becomes the sorting order of each unsorted column. For
		// example, with columns A, B and C and only B matched, A gets order 0 and C gets order 2,
		// while B takes its field's own order.
		int pos = 0;		
		for (fw.visual.table.Column column : columnList)
		{
			FieldSortSO sorting = null;
			if (fieldList != null)
				for (FieldSortSO field : fieldList)
				{
					// Each sorting field needs a non-null backend ID, or this comparison throws. A
					// field column matches on its field's backend ID, any other on its key.
					if (field.getFieldBackendID().equals(column.getFieldSO() != null ? column.getFieldBackendID() : column.getKey()))
					{
						sorting = field;
						// Removing the matched field stops a later column with the same ID from
						// claiming it again.
						fieldList.remove(sorting);
						break;
					}
				}

			if (sorting != null)
			{
				column.setSorting(sorting.getDirection());
				column.setSortingOrder(sorting.getSortingOrder());
			}
			else
			{
				column.setSorting(FieldSortSO.UNSORTED);
				column.setSortingOrder(pos);
			}
			pos++;
		}

		super.saveState();
	}
}
