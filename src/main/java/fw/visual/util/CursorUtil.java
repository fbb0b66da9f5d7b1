/*
 * Static calls forward to one shared subclass instance set by setInstance; without one, showing or
 * hiding the wait cursor does nothing.
 */
package fw.visual.util;

/**
 * Abstract class for dealing with cursors.
 */
public abstract class CursorUtil {

	private static CursorUtil instance;

	/**
	 * A later call replaces the earlier instance.
	 */
	protected void setInstance(CursorUtil instance) {
		CursorUtil.instance = instance;
	}

	public static synchronized void showWaitCursor() {
		if (instance != null) {
			instance._showWaitCursor();
		}
	}

	public static synchronized void hideWaitCursor() {
		if (instance != null) {
			instance._hideWaitCursor();
		}
	}

	protected abstract void _hideWaitCursor();

	protected abstract void _showWaitCursor();

}
