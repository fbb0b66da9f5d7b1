package fw.controller;

import fw.object.container.ManyToOneInstance;
import fw.object.structure.FieldSO;
import fw.visual.table.IInstanceSelectionListener;

/**
 * Single interface to handle all events comming from a ManyPanel.
 */
public interface IManyPanelListener extends IDataPanelListener, IInstanceSelectionListener {
	/**
	 * Called when the user presses the "Accept" button.
	 * 
	 * @param closePanel
	 * 	   The panel is to be closed after the accept was done.
	 * 
	 * @return 
	 *     true if accepting was successful, otherwise false
	 */
    public boolean acceptButtonPressed(boolean closePanel, boolean allowEmpty);
    /**
     * hopButtonPressed tells whether the hop button caused the selection, rather than a direct
     * pick.
     */
    public void instanceSelected(ManyToOneInstance instance, boolean hopButtonPressed);
    /**
     * 
     * Called when the user has selected a instance in the many pane's
     * list. Unlike instanceSelected, this event does not depend only
     * on the displayed Screen, and will be always fired.
     * 
     * @param toBeActivated ManyToOneInstance to be activated
     */
    @Override
    public void instanceSelectedInList(ManyToOneInstance toBeActivated);
    public void cancelButtonPressed();
    /**
     * The decision may come later, so the callback receives the outcome instead of a return value.
     */
    public void deleteButtonPressed(IDeleteInstanceCallback cb);
    /**
     * 
     * Delete a ManyToOneInstance.
     * 
     * @param seq
     *  the identifier of the instance
     * 
     * @param cb
     *  to notify when if the instance has been/will be deleted
     */
    public void deleteSelectedInstance(long seq, IDeleteInstanceCallback cb);
    
    /**
     * 
     * Callback notified with the decision whether an instance
     * may be deleted.
     *  
     */
    public static interface IDeleteInstanceCallback
    {
        /**
         * When deletePermitted is false, the instance is kept.
         */
        void onDelete(boolean deletePermitted);
    }
    
    /**
     * Called when the user has pressed the "New instance" button to add 
     * a new instance. 
     */
	public boolean newManyInstancePressed(FieldSO master);
	/**
	 * Called when the user navigates to another instance.
	 * @param moveForward
	 */
	public void nextButtonPressed(boolean moveForward);
	/**
	 * Fired when the panel switches to its list view.
	 */
	public void switchedToList();
}
