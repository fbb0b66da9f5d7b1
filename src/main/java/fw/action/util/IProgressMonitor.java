package fw.action.util;

/**
 * Progress callbacks seen by action-layer code. ProgressMonitorAdapter forwards them to the
 * controller monitor, with setProgress going to worked().
 */
public interface IProgressMonitor 
{
	/**                 
	 *	Update the progress bar according to the principle range.
	 *
	 *	@param pos  The new position of the progress bar.
	 */
	public void setProgress(int pos);
	
	/**
	 *	Indicates the end of a long-running task.
	 */
	public void done();
	
	/**
	 *	Set tasks name
	 *
	 *	@param  name  Tasks name
	 */
	public void setTaskName(String name);
	
	/**
	 *	Set subtask name.
	 *
	 *  @param	name	Name of a subtask
	 */
	public void setSubTaskName(String name);

	/**
	 *	Set indeterminate.
	 *
	 *  @param	state	State of intermediate field
	 */
	public void setIndeterminate(boolean state);
	
	/**
	 *	Set title of a monitor.
	 *
	 *  @param	title	Title of a monitor
	 */
	public void setTitle(String title);
	
	/**
	 *	Sets maximum value of the progress bar
	 */
	public void setMaximumValue(int value);

	/**
	 *	Sets minimum value of the progress bar
	 */
	public void setMinimumValue(int value);
	
	/**
	 *	Sets the value
	 */
	public void setValue(int value);
	
	/**
	 *	Returns the value 
	 */
	public int getValue();		
}
