/*
 * Forwards each call of this package's IProgressMonitor to a wrapped
 * fw.controller.IProgressMonitor, so tasks written against the action-level interface can report
 * to a controller monitor. ProgressRunnableAdapter creates one of these for each run.
 */
package fw.action.util;

/**
 * ProgressMonitorAdapter is an implementation of IProgressMonitor.
 * Here it is implemented as wrapper for <code>Controller</code>'s <code>IProgressMonitor</code>
 *
 * @see IProgressMonitor
 */
class ProgressMonitorAdapter implements IProgressMonitor
{
	/**
	 * Set once in the constructor and never checked; a null here fails with a NullPointerException
	 * on the first forwarded call.
	 */
	private fw.controller.IProgressMonitor monitor;
	
	public ProgressMonitorAdapter (fw.controller.IProgressMonitor monitor)
	{
		this.monitor = monitor;
	}
	
	public void setMaximumValue(int value) 
	{
		monitor.setMaximumValue(value);
	}
			
	public void setMinimumValue(int value) 
	{
		monitor.setMinimumValue(value);
	}
	
	public void setValue (int value)
	{
		monitor.setValue(value);
	}
	
	public int getValue ()
	{
		return monitor.getValue();
	}
	
	public void done()
	{
		monitor.done();
	}
	
	public void setTaskName(String task)
	{
		monitor.setTaskName(task);
	}
	
	public void setSubTaskName(String subTask)
	{
		monitor.setSubTaskName(subTask);
	}
	
	public void setTitle(String title)
	{
		monitor.setTitle(title);
	}
	
	public void setProgress(int progress)
	{
		// setProgress goes to worked on the wrapped monitor, not to setValue, so its effect on the
		// bar depends on how that monitor treats worked.
		monitor.worked(progress);
	}

	public void setIndeterminate(boolean state)
	{
		// The boolean is passed unchanged to the wrapped monitor's setIntermediate.
		monitor.setIntermediate(state);
	}	

}
