/*
 * A unit of work that reports through the given monitor and may throw.
 */
package fw.controller;

public interface IRunnableWithProgress {

	public void run(IProgressMonitor monitor) throws Exception;
	
}
