/*
 * Callbacks for a popup menu becoming visible, becoming invisible or being cancelled.
 */
package fw.visual.component;

public interface IPopupMenuListener
{
	public void popupMenuWillBecomeVisible();

	public void popupMenuWillBecomeInvisible();

	public void popupMenuCanceled();
}
