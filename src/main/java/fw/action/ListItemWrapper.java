package fw.action;

import fw.object.structure.ListItemSO;
import fw.object.structure.TreeNodeSO;
import fw.util.Logger;
import fw.util.MainContainer;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

// ---------------
// Wrapper Classes
// ---------------

/**
* ListItem wrapper.
*/
public class ListItemWrapper
implements IListItem
{

	/**
	 * Cache.
	 */
	protected static Hashtable listItemsCache = new Hashtable();

	private static final IListItem[] EMPTY_ARRAY = new IListItem[0];

	protected IListItem[] children;
	protected ListItemSO listItemSO;

	/**
	* Constructs a list item wrapper based on structure object.
	*/
	public ListItemWrapper(ListItemSO listItemSO) {
		this.listItemSO = listItemSO;
		// Registers this wrapper in the shared cache under the item id. A second wrapper for the
		// same id replaces the earlier entry, which is why callers go through getItem rather than
		// this constructor.
		listItemsCache.put(new Integer(listItemSO.getId()), this);
	}

	/**
	* Gets item id.
	*/
	public int getID() {
		return listItemSO.getId();
	}
	/**
	* Gets the value of the item.
	*/
	public String getValue() {
		return listItemSO.getName();
	}
	/**
	* Gets the value of the item in the given language.
    * @param language ILanguage
	*/
	public String getValue(ILanguage language) {
		return listItemSO.getName( language.getID() );
	}
	/**
	* Gets the description of the item.
	* @return the description of the ListItem
	*/
	public String getDescription() {
		return listItemSO.getDescription();
	}
	/**
	* Gets the description of the item in the given language.
	* @return the description of the ListItem
    * @param language ILanguage
	*/
	public String getDescription(ILanguage language) {
		return listItemSO.getDescription( language.getID() );
	}
	/**
	* Gets the backend ID.
	* @return the backend ID of the ListItem.
	*/
	public String getBackendID() {
		return listItemSO.getBackendId();
	}
	/**
	* Gets the parent.
	* @return the parent ListItem, returns null if there is none.
	*/
	public IListItem getParent() {
		// Wraps the parent structure object if it is itself a list item. Otherwise, a parent id
		// other than -1 is resolved by id, first from the cache and then from the application. A
		// parent id of -1 yields null.
		TreeNodeSO parent = listItemSO.getParent();
		// get parent itemso
		return parent instanceof ListItemSO?
			getItem( (ListItemSO)parent ):
			listItemSO.getParentId() != -1?
				findItem( listItemSO.getParentId() ):
				null;
	}
	/**
	* Gets the ID of the parent.
	* @return the ID of the parent, -1 if there is none.
	*/
	public int getParentID() {
		return listItemSO.getParentId();
	}
	/**
	* Gets all the children.
	* @return an array of children ListItems.
	*/
	public IListItem[] getChildren() {
		// Children are loaded once and kept for the life of this wrapper; later calls return the
		// same array. Clearing the cache does not reset the array here.
		if ( children == null ) {
			Collection allChildren =
				MainContainer.getInstance().getApplicationController().getListItemChildren(
					listItemSO.getListId(), listItemSO.getId() );
			children = getItems( allChildren );
		}
		return children;
	}

	/**
	* Searches for a ListItem and returns a ListItem (if found)
	* @param listItemID the ID of a ListItem
	* @return a ListItem (if found)
	*/
	public static IListItem findItem(int listItemID) {
		// first try cache
		IListItem listItem = (IListItem) listItemsCache.get(new Integer(listItemID));
		// On a cache miss the application is asked. A found item is wrapped and, through the
		// constructor, added to the cache. An unknown id returns null.
		if ( listItem == null ) {
			// search in the application
			ListItemSO listItemSO =
				MainContainer.getInstance().getApplicationController().getListItem(listItemID);
			if ( listItemSO != null ) {
				listItem = getItem( listItemSO );
			}
		}
		return listItem;
	}
	/**
	* Searches for ListItems (if found) and returns an array of ListItems found.
	* @param listID the ID of the List
	* @param listItemValue the value of the ListItem
	* @return an array of ListItems (if found)
	*/
	public static IListItem[] findItems(int listID, String listItemValue) {
		Collection listItemsSOs = MainContainer.getInstance().getApplicationController().getListItems( listID, listItemValue );
		// A null result from the controller becomes an empty array, so callers never get null.
		return
			listItemsSOs != null ?
				getItems( listItemsSOs ) :
				new IListItem[0];
	}

    public static IListItem[] findItems(int listID, String listItemValue, String description){
        Collection listItemsSOs = MainContainer.getInstance().getApplicationController().getListItems(listID,listItemValue,description);
        return
            listItemsSOs!=null?
                getItems(listItemsSOs):
                new IListItem[0];
    }
	/**
	* Searches for the root ListItems (if found) and returns an array of ListItems found.
	* @param listID the ID of the List
	* @return an array of ListItems (if found)
	*/
	public static IListItem[] findItems(int listID) {
		return getItems( listID );
	}

	/** Gets attributes. */
	public String[] getAttributes() {
		return listItemSO == null ? null : listItemSO.getListAttributes();
	}
	/** Gets attributes. */
	public String[] getAttributes( ILanguage l ) {
		// The language must be non-null, because its ID is read directly.
		return listItemSO == null ? null : listItemSO.getListAttributes( l.getID() );
	}

	// Get the list that this list item belongs to
	public IList getParentList() {
		return ListWrapper.getList( listItemSO.getListId() );
	}

	/**
    * Get count of children
    */
   public int getChildrenSize(){
		if(children == null){
			try {
				// When children are not loaded yet, the count is read from the list cache without
				// loading them.
				return MainContainer.getInstance().getApplicationController().getListCache().getListItemChildrenSize(listItemSO.getListId(), listItemSO.getId());
			}
			catch (Exception ex) {
			   Logger.error(ex);
			}
			// Any failure is logged and reported as 0, so 0 does not always mean the item has no
			// children.
			return 0;
		}
		else
			return children.length;
	}



	// Extras

	public ListItemSO getListItemSO() {
		return listItemSO;
	}

	/**
	* Gets ListItem from cache, creates a new instance
	* if wrapper doesn't exist.
	*/
	public static IListItem getItem(ListItemSO listItemSO) {
		Integer key = new Integer( listItemSO.getId() );
		IListItem item = (IListItem) listItemsCache.get( key );
		// Reuses the cached wrapper for this id. Only a miss constructs a new one, and that one
		// caches itself.
		if ( item == null ) {
			item = new ListItemWrapper( listItemSO );
		}
		return item;
	}
	/**
	* Gets ListItems from cache, creates new instances
	* if wrappers don't exist.
	*/
	public static IListItem[] getItems(Collection listItemSOs) {
		IListItem[] items;
		if ( listItemSOs == null ) {
			// A null collection gives the shared zero-length array, which is harmless to share
			// because it cannot be changed.
			items = EMPTY_ARRAY;
		} else {
			items = new IListItem[listItemSOs.size()];
			Iterator i = listItemSOs.iterator();
			int x = 0;
			while ( i.hasNext() ) {
				// Result order follows the collection's iteration order. Each element must be a
				// ListItemSO.
				items[x] = getItem( (ListItemSO) i.next() );
				x++;
			}
		}
		return items;
	}

	/**
	* Used by ListWrapper.
	*/
	public static IListItem[] getItems( int listId ) {
		Collection vChildren = MainContainer.getInstance().getApplicationController().getListChildren( listId );
		return getItems( vChildren );
	}

	public static void clearCache() {
		// Wrappers created after this are new instances. Wrappers already held elsewhere keep
		// their loaded children.
		listItemsCache.clear();
	}

	public String toString() {
		return "ListItem [id="+getID()+",backendID="+getBackendID()+",value="+getValue()+"]";
	}

	public int getLevel(){
		return listItemSO.getLevel();
	}

}
