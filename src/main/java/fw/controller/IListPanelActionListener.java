package fw.controller;

/**
 * Is notified when column configuration should be changed
 */
public interface IListPanelActionListener
{
	/**
	 * Values passed to selectedOnlyChanged, meaning all records, selected only or unselected only.
	 */
	public final int ALL_RECORDS = 0;
	public final int SELECTED_RECORDS = 1;
	public final int UNSELECTED_RECORDS = -1;
	
	public void selectedOnlyChanged(int newValue);
    /**
     * 
     *  Notification that the user has pressed the Clear SEQ
     *  button.
     * 
     */
    public void clearSEQ();
    /**
     * Customize table columns.
     */
    public void doCustomizeColumns();
}
