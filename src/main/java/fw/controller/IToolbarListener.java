package fw.controller;

/**
 * Only the new record button is reported through this listener.
 */
public interface IToolbarListener {

    /**
     * Called when user pressed the new record button in application toolbar.
     */
    public void newRecordPressed();
    
}
