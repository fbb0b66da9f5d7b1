package fw.visual.dialog;

import fw.util.MainContainer;
import fw.visual.AbstractStatusBar;
import fw.visual.IProgressDialog;

import java.awt.event.WindowListener;

/**
 * This progress dialog class combines a dialog and the
 *  status bar. This makes it possible to have a line of
 * text in the status bar in addition to a task bar in a
 * dialog.
 * It makes use of a wrapper pattern to carry out all tasks
 * on the 2 involved objects simultaneously as long as this
 * progress dialog is active.
 */

public class ProgressDialogWithStatus_Generic implements IProgressDialog {
        
    /**
     * This field is never assigned here. It must be set before any other method is called, because
     * every method except setStatus dereferences it.
     */
    protected IProgressDialog dialog;
    
    /**
     * The task is kept so that setSubTask can prefix it. For example, task "Loading" and subtask
     * "maps" show "Loading: maps". Before any task is set, the line starts with ": ".
     */
    protected String task = "";
    
    /**
     * The status bar is looked up once, at construction, so the main frame must already exist when
     * this object is created.
     */
    protected AbstractStatusBar statusBar = 
        MainContainer.getInstance().getFrame().getStatusbar();
    
    /**
     * Constructor
     *
     */
    public ProgressDialogWithStatus_Generic() {
        super();
    }
    
    /**
     * Dispose the dialog, clear the status and detach it from the status bar
     */
    public void dispose() {
        // The dialog is disposed first, then the status line is cleared, then the status bar lets
        // go of the dialog.
        dialog.dispose();
        setStatus("");
        statusBar.detachProgressDialog();
    }
    
    /**
     * Set value in both dialog and progress bar
     *
     * @param value value to set
     */
    public void setProgressBarValue(int value) {
        dialog.setProgressBarValue(value);
        statusBar.setProgressValue(value);
    }
    
    /**
     * Set maximum value in both dialog and progress bar
     *
     * @param value maximum to set
     */
    public void setProgressBarMax(int value) {
        dialog.setProgressBarMax(value);
        statusBar.setProgressMaxValue(value);
    }
    
    /**
     * Set minimum value in both dialog and progress bar
     *
     * @param value Minimum value to set.
     */
    public void setProgressBarMin(int value) {
        dialog.setProgressBarMin(value);
        statusBar.setProgressMinValue(value);
    }
    
    /**
     * Set intermediate state in both dialog and progress bar
     *
     * @param state Intermediate state.
     */
    public void setIntermediate(boolean state) {
        dialog.setIntermediate(state);
        statusBar.setProgressIndeterminate(state);
    }
    
    /**
     * Set task in both dialog and status bar
     *
     * @param task Task to set.
     */
    public void setTask(String task) {
        this.task = task;
        dialog.setTask(task);
        setStatus(task);
    }
    
    /**
     * Set subtask in both dialog and status bar
     *
     * @param subtask The subtask.
     */
    public void setSubTask(String subtask) {
        dialog.setSubTask(subtask);
        setStatus(task + ": " + subtask);
    }
    
    /**
     * Set dialog title
     *
     * @param title The new dialog title.
     */
    public void setTitle(String title) {
        dialog.setTitle(title);
    }
    
    /**
     * Show dialog and attach it to the status bar
     */
    public void show() {
        dialog.show();
        // The dialog is attached only after it has been shown.
        statusBar.attachProgressDialog(dialog);
    }
    
    /**
     * Set status line in the status bar
     *
     * @param task The status line to set.
     */
    public void setStatus(String task) {
        // This only touches the status bar. The dialog's task text is not changed.
        statusBar.setProgressStatus(task);
    }
    
    /**
     * Make this dialog visible or invisible
     *
     *@param value Makes this Dialog visible if set to true.
     */
    public void setVisible(boolean value) {
        // Hiding or showing the dialog does not attach it to or detach it from the status bar.
        dialog.setVisible(value);   
    }

    /**
     * Add a window listener to the dialog
     */
    public void addWindowListener(WindowListener w) {
        dialog.addWindowListener(w);
    }
    
    /**
     * @return true if this dialog is cancelled
     */
    
    public boolean isCancelled() {
        return dialog.isCancelled();    
    }
    
}
