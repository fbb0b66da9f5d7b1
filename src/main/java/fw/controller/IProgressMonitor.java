/*
 * Progress contract handed to IRunnableWithProgress.run. It sets bounds and the current value,
 * adds worked increments, sets title, task and subtask labels, switches indeterminate mode,
 * signals completion and answers a cancellation query.
 */
package fw.controller;

public interface IProgressMonitor {
	
	public final static int UNKNOWN = -1;
	
	public void setVisible(final boolean visible);
	public void setMaximumValue(final int maximumValue);
	public void setMinimumValue(final int minimumValue);
	public void setValue(final int currentValue);
	public void worked(final int amount);
	public void setTitle(final String title);
	public void setTaskName(final String taskName);
	public void setSubTaskName(final String subtaskName);
	public void setIntermediate(final boolean indeterminate);
	public void done();
	public int getValue();
	public boolean isCancelled();


}
