/*
 * Lets an IProgressRunnable run where the controller expects an IRunnableWithProgress, wrapping
 * the controller's monitor in a new ProgressMonitorAdapter on each run call.
 */
package fw.action.util;

import fw.controller.IRunnableWithProgress;

public class ProgressRunnableAdapter implements IRunnableWithProgress
{
	private IProgressRunnable runnable;
	
	public ProgressRunnableAdapter(IProgressRunnable runnable)
	{
		this.runnable = runnable;
	}
	
	public void run(fw.controller.IProgressMonitor monitor) throws Exception
	{
		ProgressMonitorAdapter monitorAdapter = new ProgressMonitorAdapter(monitor);
		runnable.run(monitorAdapter);
	}
	
}
