/*
 * Declares a task that runs against an IProgressMonitor and may throw any exception.
 */
package fw.action.util;

public interface IProgressRunnable
{
	public void run(IProgressMonitor monitor) throws Exception;
}
