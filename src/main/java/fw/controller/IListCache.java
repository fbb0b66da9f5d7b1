package fw.controller;

import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.util.list.ListQuery;

import java.util.Collection;
import java.util.List;

public interface IListCache {

	/**
	 * Sets the language ID for list data returned afterwards.
	 */
	public void setCurrentLanguage(int currentLanguageID);
	/**
	 * Drops the cached data of one list, while clear() drops everything.
	 */
	public void clearListCache(int listID);
	public void clear();
	public ListSO getListSO(int id);
	public ListSO getListSO(int groupId, String listName);
	public Collection getListChildren(int id);
	public int getListChildrenSize(int id);
	/**
	 * Counts the items of one level within the list rather than the whole list.
	 */
	public int getListChildrenSize(int id, int level);
	/**
	 * Returns all defined list IDs (that have items in DB?)
	 * @return Defined list IDs
	 */
	public int[] getListIds();
	/**
	 * Returns all items contained in listID filtered by item name pattern
	 * using SQL operator LIKE, case insensitive.
	 * @param listID ID of list to be queried
	 * @param filterPattern Matching pattern
	 * @return Matching list items
	 */
	public Collection getListItems(int listID, String filterPattern);
	public Collection getListItems(int listID, String filterPattern, String sortOrder);
	public int getListItemCount(ListQuery query);
	/**
	 * Paged read: skips the first skip items and returns at most maxCount. Use getListItemCount
	 * with the same query for the total.
	 */
	public Collection getListItems(ListQuery query, int skip, int maxCount);
	public Collection getListItemChildren(int listID, int listItemID);
	public Collection getListItemChildren(int listID, int listItemID, int skip, int maxCount);
	public Collection getListItemsByLevel(int listID, int level, int skip, int maxCount);
	public Collection getListItemsByLevel(int listID, int level);
	/**
	 * backendId is matched as a String and may match several items, hence a Collection.
	 */
	public Collection findListItemsByBackendID(int listId, String backendId);
	/**
	 * For given parentItems examines the item's children whether they
	 * have a next level. If yes, alters hasChild attribute accordingly
	 * @param listId The list
	 * @param parentItems A Collection of parent items
	 * @param maxLevel Chilren with this level will not get their hasChild
	 * attribute set
	 */
	public void loadListItemsHasChildByLevel(int listId, List parentItems, int maxLevel);
	public int getListItemChildrenSize(int listId, int listItemID);
	public ListItemSO getListItem(int itemId);
}
