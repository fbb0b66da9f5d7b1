package fw.action.visual;

import fw.action.IListItem;

/**
 * Used to filter list items.
 */
public interface IListItemFilter {
	
	/**
	 * Returns true if the item matches the criterion.
	 * @param item The item to check.
	 * @return <code>true</code> if the item is accepted, <code>false</code> if it should be filtered out.
	 */
	public boolean accept(IListItem item);
}
