package fw.visual.table;

import fw.visual.GenericManyToolbarButtonActionAdapter;
import fw.visual.IScrollable;

import java.util.List;

/**
 * interface implemented by many list view component
 */
public interface IManyListView extends IScrollable
{

	/**
 	 * add double click listener.
	 */
	public void addDoubleClickListener(DoubleClickListener listener);

	/**
 	 * add instance selection listener.
	 */
	public void addInstanceSelectionListener(IInstanceSelectionListener listener);

	/**
 	 * add record to view.
	 */
	public void addRecord(ManyTableRecord record);

	/**
 	 * add selection listener
	 */
	public void addSelectionListener(GenericManyToolbarButtonActionAdapter listener);
	
	/**
 	 * returns list view ui component.
	 */
	public Object getComponent();
	
	/**
 	 * returns selected record (if any)
	 * @return
	 */
	public ManyTableRecord getSelectedRecord();

	/**
 	 * returns index of selected record (if any) 
	 */
	public int getSelectedRecordIndex(); 


	/**
 	 * returns all selected records
	 * @return
	 */

	public List getSelectedRecords();
	
	/**
 	 * returns list of sorting defined for list view.
	 * @return
	 */
	public List getSorting();
	
	/**
 	 * returns true if view displays any records
	 * @return
	 */
	public boolean hasData();

	/**
 	 * reloads current record hash.
	 */
	public void reloadRecordHash();


	/**
 	 * removes record from view (if records id matches)
	 * @param recordID
	 */
	public void removeRecord(long recordID);

	/**
 	 * selects record with given index (if any).
	 * @param index
	 */
	public void selectRecord(int index);

	/**
 	 * set many table columns (with columns withd end field name/type)
	 * @param columns
	 */
	public void setColumns(List columns);


	/**
 	 * set data for view
	 * @param records
	 */
	public void setData(List records);

	/**
 	 * sets view focus
	 *
	 */
	public void setFocus();

	/**
 	 * set view to allow multiselect
	 * @param allowed
	 */
	public void setMultiSelectAllowed(boolean allowed);

	/**
 	 * set selected record on list
	 * @param record
	 */
	public void setSelectedRecord(ManyTableRecord record);

	/**
 	 * set list of selected records
	 * @param records
	 */
	public void setSelectedRecords(List records);

	/**
 	 * set list view sorting (columns and types of data order in column)
	 * @param sorting
	 */
	public void setSorting(List sorting);

	/**
 	 * called by listeners when column state chages (move or resize)
	 *
	 */
	public void updateColumnsState();


	/**
 	 * updates record
	 * @param record record to use
	 * @param updateVisual whether the visual component should be updated
	 */
	public void updateRecord(ManyTableRecord record,boolean updateVisual);

	/**
 	 * listener notified on double click
	 */
	public interface DoubleClickListener
	{
		/**
		 * source is an untyped Object, so a listener has to check what it received before using
		 * it.
		 */
		public void onClick(Object source);
		
	}
}
