package fw.visual.component;

import java.util.Collection;

/**
 * Returned by a split button's getPopupCallback to provide the entries of its menu.
 */
public interface IPopupCallback
{
	/**
	 * Returns the items to display in the popup menu.
	 * 
	 * @return The items to display in the popup menu.
	 */
	public Collection getPopupItems();
}
