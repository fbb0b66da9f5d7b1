package fw.visual.util;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Allows one to "manage" a set of Window objects so as to track their state. The active window can
 * be chosen from the current "managed" set.
 */
public abstract class WindowManager
{
	// Returns the singleton instance of this class.
	public static WindowManager getInstance()
	{
		// This is null until a subclass calls setInstance.
		return instance;
	}

	protected void setInstance(WindowManager windowManagerInstance)
	{
		instance = windowManagerInstance;
	}

	public boolean attach(Window window)
	{
		boolean success = true;
		// Null and already attached windows are rejected, so the tracker is never registered twice
		// on one window.
		if (window == null || windows.contains(window))
		{
			success = false;
		}
		else
		{
			windows.add(window);
			window.addWindowListener(windowTracker);
		}
		return success;
	}

	public boolean detach(Window window)
	{
		boolean success = true;
		// This also returns true for a window that was never attached. Only null returns false.
		if (window != null)
		{
			window.removeWindowListener(windowTracker);
			windows.remove(window);
		}
		else
		{
			success = false;
		}
		return success;
	}

	public Window getActiveWindow()
	{
		return windowTracker.getActiveWindow();
	}

	/**
	 * The active window is whichever was last opened or activated. Deactivating, closing or
	 * detaching it leaves it set.
	 */
	abstract class WindowStateTracker implements WindowListener
	{
		private Window activeWindow;

		public Window getActiveWindow()
		{
			return activeWindow;
		}

		protected void setActiveWindow(Window window)
		{
			activeWindow = window;
		}

		/**
		 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
		 */
		public void windowActivated(WindowEvent e)
		{
			setActiveWindow(e.getWindow());
		}

		/**
		 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
		 */
		public void windowClosed(WindowEvent e)
		{
			// nothing to do
		}

		/**
		 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
		 */
		public void windowClosing(WindowEvent e)
		{
			// nothing to do
		}

		/**
		 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
		 */
		public void windowDeactivated(WindowEvent e)
		{ // nothing to do
		}

		/**
		 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
		 */
		public void windowDeiconified(WindowEvent e)
		{ // nothing to do
		}

		/**
		 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
		 */
		public void windowIconified(WindowEvent e)
		{ // nothing to do
		}

		/**
		 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
		 */
		public void windowOpened(WindowEvent e)
		{
			setActiveWindow(e.getWindow());
		}
	}

	private static WindowManager instance;
	protected WindowStateTracker windowTracker;
	protected List windows;

	public WindowManager()
	{
		// The tracker is created in the constructor, before subclass field initializers have run.
		windowTracker = initWindowStateTracker();
		windows = new ArrayList();
	}

	protected abstract WindowStateTracker initWindowStateTracker();
}
