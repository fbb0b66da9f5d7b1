/*
 * Caches one list's items, query counts and paged query results in memory, and fetches misses
 * through ListCommandHelper and the load-item command. Items are kept by id and shared:
 * getListItems returns the already cached instance for a known id, so one object appears in every
 * result containing it. Query pages and counts sit in two maps keyed by the ListQuery object, so
 * hits depend on its equals and hashCode. Children state per item is 0 for unknown, 1 for has
 * children, 2 for none. clear empties every map and drops the ListSO so it is reloaded by id.
 */
package fw.controller;

import fw.command.Command;
import fw.command.CommandManager;
import fw.command.helper.ListCommandHelper;
import fw.connection.AConnection;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.util.ExceptionHandler;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.PagedListCache;
import fw.util.list.ListQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Contain cache for fast access to list's tree structure
 */
public class ListCacheContainer {

	/**
	 * List id
	 */
	private int listId;
	
	/**
	 * list for listId  
	 */
	private ListSO list;
	
	/**
	 * Cache for list items. key is listItemId 
	 */
	private Map listItemsCache;
	
	/**
	 * Parent item id to Boolean; filled and read only by loadListItemsHasChildByLevel.
	 */
	private Map parentHasChildrenMap;
	
	/**
	 * ListQuery to the PagedListCache holding the pages fetched so far for that query.
	 */
	private Map queryResultCache;

	/**
	 * ListQuery to the Integer total; failed counts are not stored, so they are retried.
	 */
	private Map queryCountCache;
	
	/**
	 * Applied to every item loaded through _loadListItemLanguages; 0 until setCurrentLanguage is
	 * called.
	 */
	private int currentLanguageID;
	
	public ListCacheContainer(int listId, ListSO list) {
		this.listId = listId;
		this.list = list;
		this.listItemsCache = new HashMap();
		this.parentHasChildrenMap = new HashMap();
		this.queryResultCache = new HashMap();
		this.queryCountCache = new HashMap();
	}
	
	public static ListCacheContainer createForList(int groupId, String listName) {
		// Returns null if the list cannot be found or loading throws; the container's id is taken
		// from the loaded list.
		ListCacheContainer container = null;
		ListSO list = loadListSO(groupId, listName);
		if (list != null) {
			container = new ListCacheContainer(list.getId(), list);
		}
			
		return container;
	}
	
	public int getListId() {
		return listId;
	}
	
	public boolean hasListItem(int listItemId) {
		// Checks only the id cache and never loads.
		return listItemsCache.containsKey(new Integer(listItemId));
	}

	private ListItemSO _getListItemByIdKey(int idKey) {
		return (ListItemSO) listItemsCache.get(new Integer(idKey));
	}
	
	private void _addListItemByIdKey(ListItemSO listItemSO) {
		Integer key = new Integer(listItemSO.getId());
		// The first instance stored for an id wins, so references handed out by earlier results
		// stay the ones in the cache.
		if (!listItemsCache.containsKey(key)) {
			listItemsCache.put(key, listItemSO);
		}
	}

	/**
	 * Returns null when unknown, which is distinct from FALSE.
	 */
	private Boolean _isParentHasChildren(int parentId) {
		return (Boolean) parentHasChildrenMap.get(new Integer(parentId));
	}
	
	private void _setParentHasChildren(int parentId, Boolean value) {
		parentHasChildrenMap.put(new Integer(parentId), value);
	}

	public ListSO getListSO() {
		// Lazy load after clear or when constructed with null; a failure is logged, null is
		// returned, and the next call tries again.
		if (list == null) {
			try {
				list = ListCommandHelper.getInstance().getListSO(listId);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return list;
	}
	
	public static ListSO loadListSO(int groupId, String listName) {
		ListSO listSO = null;
		try {
			listSO = ListCommandHelper.getInstance().getListSO(groupId, listName);
		} catch (Exception e) {
			Logger.error(e);
		}
		
		return listSO;
	}
	
	/**
	 * get list item by id from cache or load from system if it isn't exists in cache
	 */
	public ListItemSO getListItem(int listItemID) {
		ListItemSO so = _getListItemByIdKey(listItemID);
		if (so == null) {
			so = _loadItem(listItemID);
			// A missed item is loaded but cached only if it belongs to this list, so items of
			// other lists are returned without being kept.
			if (so != null && so.getListId() == getListId()) {
				_addItemToCache(so);
			}
		}
		
		return so;
	}
	
	public Collection getListItems(String value) {
		return getListItems(value, null);
	}
	
	public Collection getListItems(String value, String description) {
		// The value criterion is always added and the description only when non-null.
		ListQuery query = new ListQuery(listId);
		query.addCriteria(ListQuery.IQueryCriteriaType.VALUE, value);
		if (description != null) { 
			query.addCriteria(ListQuery.IQueryCriteriaType.DESCRIPTION, description);
		}
		// Integer.MAX_VALUE means all items: getListItems replaces it with the query's total
		// count.
		return getListItems(query, 0, Integer.MAX_VALUE);
	}
	
	public Collection getListItemsByLevel(int level) {		
		return getListItemsByLevel(level, 0, Integer.MAX_VALUE);
	}
	
	public Collection getListItemsByLevel(int level, int start, int count) {
		Collection items = null;
		ListSO listSO = getListSO();
		// If the list cannot be resolved, the miss is logged and null is returned; start is
		// zero-based.
		if (listSO != null) {
			ListQuery query = new ListQuery(listId);
			query.addCriteria(ListQuery.IQueryCriteriaType.LEVEL, new Integer(level));
			items = getListItems(query, start, count);
		} else {
			Logger.finest(new StringBuffer("ListChache#getListItemsByLevel: unable to find list with id ")
					.append(listId).toString());
		} 
		
		return items;
	}
    
    public Collection getListItemChildren(int listItemId) {
        return getListItemChildren(listItemId, 0, Integer.MAX_VALUE);
    }

    public Collection getListItemChildren(int listItemId, int start, int count) {
        Collection listItemChildren = null;
        ListItemSO listItem = getListItem(listItemId);
        // Returns null when the parent item itself cannot be loaded.
        if (listItem != null) {
            ListQuery query = new ListQuery(listId);
            query.addCriteria(ListQuery.IQueryCriteriaType.PARENT_ID, new Integer(listItemId));
            listItemChildren = getListItems(query, start, count);
        }
        return listItemChildren;
    }


    public int getListItemChildrenSize(int listItemId) {
        // Unlike getListItemChildren, this does not check that the parent exists; it returns 0
        // when the count fails.
        ListQuery query = new ListQuery(listId);
        query.addCriteria(ListQuery.IQueryCriteriaType.PARENT_ID, new Integer(listItemId));
        return getListItemCount(query);
    }

	public int getListChildrenSize(int level) {
        // Counts the items at the given level.
        ListQuery query = new ListQuery(listId);
        query.addCriteria(ListQuery.IQueryCriteriaType.LEVEL, new Integer(level));
        return getListItemCount(query);
	}
	
	public Collection findListItemsByBackendID(String backendId) {
		ListQuery query = new ListQuery(listId);
		query.addCriteria(ListQuery.IQueryCriteriaType.BACKEND_ID, backendId);
		return getListItems(query, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * reads info about children of the listitems from the list - 
	 * caches result.
	 * Children state: 0 - unknown, 1 - has children, 2 - no children.
	 */
	public void loadListItemsHasChildByLevel(int listId, List listItems, int nextLevel){
		// The ids for nextLevel are fetched once per call, only when an item with state 0 has no
		// cached answer. Example: for items 5 (state 0, cached TRUE), 7 (state 0, uncached) and 9
		// (state 1), item 5 becomes 1 without a fetch. Item 7 triggers one fetch and becomes 1 or
		// 2 depending on whether 7 is in the result. Item 9 is skipped.
		List itemIdsHaveChildren = null;
		for (int i = 0; i < listItems.size(); i++) {
			ListItemSO listItemSO = (ListItemSO)listItems.get(i);				
			if (listItemSO.getChildrenState() == 0) {				
				Boolean hasChildren = _isParentHasChildren(listItemSO.getId());
				if (hasChildren != null) {					
					listItemSO.setChildrenState(hasChildren.booleanValue() ? 1 : 2);
				} else {
                    try {
                    	if (itemIdsHaveChildren == null) {
                    		// If this throws, the variable stays null, so each later uncached item
                    		// retries the fetch and keeps state 0.
                    		itemIdsHaveChildren = ListCommandHelper.getInstance().getListItemIdsThatHaveChildrenByListIdAndLevel(listId, nextLevel);
                    	}					
                        // A null id list counts as no children.
                        hasChildren = new Boolean(itemIdsHaveChildren != null && itemIdsHaveChildren.contains(new Integer(listItemSO.getId())));
                        _setParentHasChildren(listItemSO.getId(), hasChildren);
                        listItemSO.setChildrenState(hasChildren.booleanValue() ? 1 : 2);
					} catch (Exception e) {
						Logger.error(e);
					}                    
				}
			}   
		}		   
	}

	public void clear() {
		listItemsCache.clear();
		parentHasChildrenMap.clear();
		queryCountCache.clear();
		queryResultCache.clear();
		// The list is dropped so getListSO reloads it; currentLanguageID is kept.
		list = null;
	}
	
	public void setCurrentLanguage(int languageID) {
		// Kept so items loaded later also get this language in _loadListItemLanguages.
		currentLanguageID = languageID;
		Iterator listItems = listItemsCache.values().iterator();
		ListItemSO listItem;
		while (listItems.hasNext()) {
			listItem = (ListItemSO) listItems.next();
			listItem.setCurrentLanguageID(languageID);
		}
		if (list != null) {
			list.setCurrentLanguageID(languageID);
		}
	}
	
	public void addItemToCache(ListItemSO listItem) {
		try {
			// A language-load failure is reported, but the item is cached anyway.
			_loadListItemLanguages(listItem);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		_addItemToCache(listItem);
	}
	
	private void _addItemToCache(ListItemSO listItem) {
		if (listItem != null) {
			_addListItemByIdKey(listItem);
			// The parent is looked up only in the cache, so an uncached parent is not updated.
			// Example: cached parent 3 in state 0 becomes 1 when a child with parent id 3 is
			// added.
			ListItemSO parentItem = _getListItemByIdKey(listItem.getParentId());
			// parent with unknown children state now is known to have children
			if (parentItem != null &&
				parentItem.getChildrenState() == 0) {
				parentItem.setChildrenState(1);
			}
		}
	}
	
	public static ListItemSO loadItem(int listItemID) {
		Command loadListItemCommand = CommandManager.Instance().getCommand("LOAD_LIST_ITEM_COMMAND");
		// The static variant loads no languages, caches nothing and ignores execute's boolean
		// result; it returns null only when execute throws.
		ListItemSO listItemSO = new ListItemSO(listItemID, null, null, -1, null, null);
		loadListItemCommand.addProperty("ListItemSO", listItemSO);
		
		try {
			loadListItemCommand.execute();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			listItemSO = null;
		}
		
		return listItemSO;
	}
	
	private ListItemSO _loadItem(int listItemID) {
		Command loadListItemCommand = CommandManager.Instance().getCommand("LOAD_LIST_ITEM_COMMAND");
		ListItemSO listItemSO = new ListItemSO(listItemID, null, null, -1, null, null);
		loadListItemCommand.addProperty("ListItemSO", listItemSO);
		
		try {
			// Languages are loaded only when execute reports success; the object is returned
			// either way.
			if(loadListItemCommand.execute()) {
				_loadListItemLanguages(listItemSO);
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			listItemSO = null;
		}
		
		return listItemSO;
	}
	
	private void _loadListItemLanguages(ListItemSO listItemSO) throws Exception {
		if (listItemSO != null) {
			ListCommandHelper.getInstance().loadListItemLanguages(listItemSO);
			listItemSO.setCurrentLanguageID(currentLanguageID);
		}
	}
	
	public Collection getListItems(ListQuery query, int start, int count) {
		Collection items = null;
		// For an all-items request, the count is fetched first; a count of 0 or a failed count
		// returns null.
		if (count == Integer.MAX_VALUE) {
			count = getListItemCount(query);
		}
		if (count > 0) {
			PagedListCache cachedItems = (PagedListCache) getCachedQueryResult(query);
			if (cachedItems != null) {
				items = cachedItems.get(start, count);
			} else {
				// An empty page cache is registered before the fetch, so the page added below
				// lands in the cached entry.
				cachedItems = new PagedListCache();
				cacheQueryResult(query, cachedItems);
			}
				
			if (items == null) {
				try {
					AConnection connection = MainContainer.getInstance().getConnectionController().getConnection();
					// The helper takes a one-based start, so start 0 with count 20 asks it for
					// items 1 to 20.
					Collection listItems = ListCommandHelper.getInstance().getListItems(query, connection, start + 1, count);
					if (listItems != null) {
						items = new ArrayList();
						ListItemSO listItem, cachedItem;
						for (Iterator itemIterator = listItems.iterator(); itemIterator.hasNext();) {
							listItem = (ListItemSO) itemIterator.next();
							// An item already known by id is replaced by its cached instance, so
							// results share one object per id.
							cachedItem = _getListItemByIdKey(listItem.getId());
							if (cachedItem == null) {								
								_addItemToCache(listItem);
								items.add(listItem);
							} else {
								items.add(cachedItem);
							}
						}
						
						// The page is stored at the zero-based start; it is not stored when the
						// fetch throws.
						cachedItems.add(items, start);
					}
				} catch (Exception e) {
					Logger.error(new StringBuffer("Unable to fetch items for query: ")
							.append(query).toString(), e);
				}
				
			}
		}
		
		// A copy is returned so callers can change it without altering the cached page.
		return (items != null)? new ArrayList(items) : null;
	}

	public int getListItemCount(ListQuery query) {
		int count = 0;
		try {
			Integer cachedCount = getCachedQueryCount(query);
			if (cachedCount != null) {
				count = cachedCount.intValue();
			} else {
				AConnection connection = MainContainer.getInstance().getConnectionController().getConnection();
				// A failure is logged, 0 is returned and nothing is cached.
				count = ListCommandHelper.getInstance().getListItemCount(query, connection);
				cacheQueryCount(query, count);
			}
		} catch (Exception e) {
			Logger.error(new StringBuffer("Unable to fetch item count for query: ")
				.append(query).toString(), e);
		}
		return count;
	}
	
	private void cacheQueryResult(ListQuery key, Object result) {
		// Null keys or results are never stored.
		if (key != null && result != null) {
			queryResultCache.put(key, result);
		}
	}
	
	private Object getCachedQueryResult(ListQuery key) {
		return (key != null)? queryResultCache.get(key) : null;
	}
	
	private void cacheQueryCount(ListQuery key, int count) {
		if (key != null) {
			queryCountCache.put(key, new Integer(count));
		}
	}

	
	private Integer getCachedQueryCount(ListQuery key) {
		return (key != null)? (Integer)queryCountCache.get(key) : null;
	}
}
