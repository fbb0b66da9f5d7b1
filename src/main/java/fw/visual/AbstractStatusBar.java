/*
 * Status bar contract whose concrete subclasses draw a message line and a progress bar. The inner
 * StatusProgressMonitor adapts progress-monitor calls onto the bar's abstract progress setters.
 * Creating a monitor makes the bar visible. done() hides the bar and clears the bar's
 * currentProgressMonitor field, which is where a subclass can keep the active monitor.
 */
package fw.visual;

import fw.controller.NullProgressMonitor;

/**
 * AbstractStatusBar class
 */
public abstract class AbstractStatusBar implements ILockable{
	
	abstract public void setStatus(String message);
	/**
	 * Cleared to null by StatusProgressMonitor.done(); assigning it is left to the subclass, for
	 * example in getStatusProgressMonitor().
	 */
	protected StatusProgressMonitor currentProgressMonitor;
	abstract public void setProgressVisible(boolean visible);
	abstract public void setProgressStatus(String message);
	abstract public void setProgressMinValue(int value);
	abstract public void setProgressMaxValue(int value);
	abstract public void setProgressValue(int value);
	abstract public void setProgressError(String errorMessage);
	abstract public void attachProgressDialog(IProgressDialog dialog);
	abstract public void detachProgressDialog();
	
	/**
	 * An IProgressMonitor used to report statusbar progress results.
	 *
	 * An instance is returned by the statusbar progressbar.<br>
	 */
	public class StatusProgressMonitor extends NullProgressMonitor {
	
		AbstractStatusBar adaptee;
		/**
		 * Running total kept here so worked() can add steps to it; it starts at 0, and
		 * setMinimumValue does not change it.
		 */
		int value	= 0;
		
		public StatusProgressMonitor(AbstractStatusBar adaptee) {
			this.adaptee = adaptee;
			this.adaptee.setProgressVisible(true);
		}

		public void setMaximumValue(int n) {
			this.adaptee.setProgressMaxValue(n);
		}

		public void setMinimumValue(int n) {
			this.adaptee.setProgressMinValue(n);
		}

		public void setValue(int n) {
			this.value = n;
			this.adaptee.setProgressValue(n);
		}

		public int getValue () {
			return value;
		}

		public void done() {
			this.adaptee.setProgressVisible(false);
			this.adaptee.currentProgressMonitor = null;
		}
		
		public void setTaskName(String task) {
			this.adaptee.setProgressStatus(task);
		}
		
		/**
		 * Adds step to the stored total and pushes the sum, so a value of 10 followed by worked(5)
		 * shows 15 on the bar.
		 */
		public void worked(int step) {
			value = value + step;
			this.adaptee.setProgressValue(value);
		}
		
		public void setIntermediate(boolean state) {
			this.adaptee.setProgressIndeterminate(state);
		}
	
		public void setVisible(boolean value) {
			this.adaptee.setProgressVisible(value);
		}
	}
	
	abstract public StatusProgressMonitor getStatusProgressMonitor();
	abstract public void setProgressIndeterminate(boolean value);

}
