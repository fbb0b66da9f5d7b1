/*
 * Caches list metadata and list items per list id, creating a ListCacheContainer lazily on first
 * access and passing each item, level, children, query and count lookup to that container. Two
 * maps hold the shared state: containers keyed by list id, and an index from "groupId/name" to
 * list id that fills whenever a ListSO is fetched. Name lookups try the index first, then scan the
 * cached containers, then fall back to ListCacheContainer.createForList. clear empties both maps,
 * while clearListCache removes one container and leaves its name entry in place.
 */
package fw.controller;

import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.util.db.IListItemRetriever;
import fw.util.list.ListQuery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultListCache implements IListItemRetriever, IListCache {

	

	/**
	 * Map Integer- ListId keys , ListCacheContainer values  
	 */
	private Map containerMap;
	
	/**
	 * Map Cached "groupId/listName" keys, Integer ListId values
	 */
	private Map listNameToIdMap;
	
	public DefaultListCache() {
		super();
		containerMap = new HashMap();
		listNameToIdMap = new HashMap();
	}
	
	
	
	
	
	/**
	 * Creates and registers a container with a null second argument on a miss, so later calls for
	 * the same id reuse it. This method therefore never returns null, and each miss adds one entry
	 * to the map.
	 */
	private ListCacheContainer getListCacheContainer(int listId){
		Integer key = new Integer(listId);
		ListCacheContainer listCacheContainer = (ListCacheContainer)containerMap.get(key);
		if(listCacheContainer == null){
			listCacheContainer = new ListCacheContainer(listId,null);
			cache(listCacheContainer);
		}
		
		return listCacheContainer;
	}
	
	private void cache(ListCacheContainer container){
		containerMap.put(new Integer(container.getListId()), container);
	}
	
	/**
	 * Remove listCacheContainer
	 * @param listId
	 */
	private void removeListCacheContainer(int listId){
		containerMap.remove(new Integer(listId));
	}
	
	
	
	
	@Override
	public int[] getListIds(){
		// The array is sized from the map before iterating, and the order follows HashMap
		// iteration rather than id order. For example, containers for ids 7 and 3 give a
		// two-element array in either order.
		int[] ids = new int[containerMap.size()];
		Iterator keys =  containerMap.keySet().iterator();
		
		int index = 0;
		while(keys.hasNext()){
			Integer key = (Integer)keys.next();
			ids[index] = key.intValue();
			++index;
		}
		
		
		return ids;
	}
	
	private Collection getListCacheContainers(){
		return containerMap.values();
	}
	
	
	@Override
	public ListItemSO getListItem(int listItemID) {
		ListItemSO so = null;
		// Searches the containers already cached first, and the first container that reports the
		// item supplies it.
		Collection listCacheContainers = getListCacheContainers();
		Iterator itr = listCacheContainers.iterator();
		while(itr.hasNext()){
			
			ListCacheContainer listCacheContainer = (ListCacheContainer)itr.next();
			if(listCacheContainer.hasListItem(listItemID)){
				so = listCacheContainer.getListItem(listItemID);
				break;
			}
		}
		
		// On a miss, the item is loaded through ListCacheContainer.loadItem and added to its
		// list's container, which is created if needed. An item whose list id is -1 is returned
		// but not cached.
		if(so == null){
			so = ListCacheContainer.loadItem(listItemID);
			
			if(so != null && so.getListId() != -1){
				ListCacheContainer listCacheContainer = getListCacheContainer(so.getListId());
				listCacheContainer.addItemToCache(so);
			}
		}
		
		
		return so;
	}

	@Override
	public Collection getListItems(int listID, String value) {
		return getListCacheContainer(listID).getListItems(value);
	}

	@Override
	public Collection getListItems(int listID, String value, String description) {
		return getListCacheContainer(listID).getListItems(value, description);
	}

	
	
	
	public java.util.Collection getChildren(ListItemSO so) {
		// The item's own list id selects the container, and its id serves as the parent id.
		return getListCacheContainer(so.getListId()).getListItemChildren(so.getId());

	}

	@Override
	public java.util.Collection getListChildren(int listId) {
		// List children are treated as the items at level 0, and getListChildrenSize counts the
		// same level.
		return getListItemsByLevel(listId, 0);
	}

	@Override
	public java.util.Collection getListItemsByLevel(int listId, int level) {
		return getListCacheContainer(listId).getListItemsByLevel(level);
	}

	@Override
	public java.util.Collection getListItemsByLevel(int listId, int level, int start, int count) {
		return getListCacheContainer(listId).getListItemsByLevel(level,start,count);
	}

	@Override
	public Collection getListItemChildren(int listId, int listItemId) {
		return getListCacheContainer(listId).getListItemChildren(listItemId);
	}

	@Override
	public java.util.Collection getListItemChildren(int listId, int listItemId, int start, int count) {
		return getListCacheContainer(listId).getListItemChildren(listItemId,start,count);
	}
	
	@Override
	public int getListItemChildrenSize(int listId, int listItemId) {
		return getListCacheContainer(listId).getListItemChildrenSize(listItemId);
	}

	@Override
	public int getListChildrenSize(int listId) {
		return getListChildrenSize(listId, 0);
	}

	@Override
	public int getListChildrenSize(int listId, int level) {
		return getListCacheContainer(listId).getListChildrenSize(level);
	}

	
	@Override
	public Collection findListItemsByBackendID(int listID, String backendID) {
		return getListCacheContainer(listID).findListItemsByBackendID(backendID);
	}

	@Override
	public void clear() {
		containerMap.clear();
		listNameToIdMap.clear();
	}

	@Override
	public void clearListCache(int listId) {
		// Only the container is removed. The name index keeps its group/name-to-id entry, so a
		// later name lookup goes to getListCacheContainer with that id and gets a new container.
		removeListCacheContainer(listId);
	}

	@Override
	public void setCurrentLanguage(int languageID) {
		// Applies the language only to the containers present now, so containers created later are
		// not updated here.
		Collection listCacheContainers = getListCacheContainers();
		Iterator itr = listCacheContainers.iterator();
		while(itr.hasNext()){
			ListCacheContainer listCacheContainer = (ListCacheContainer)itr.next();
			listCacheContainer.setCurrentLanguage(languageID);
		}
	}
	
	
	
	
	
	
	/**
	 * <p>
	 * Lets the container of the given list load, for the given list items,
	 * whether they have children on the next level (nextLevel).
	 * </p>
	 * 
	 * @param listId
	 * @param listItems
	 * @param nextLevel
	 */
	@Override
	public void loadListItemsHasChildByLevel(int listId, List listItems, int nextLevel) {
		getListCacheContainer(listId).loadListItemsHasChildByLevel(listId, listItems, nextLevel);
	}

	@Override
	public ListSO getListSO(int id) {
		// Records the list's name in the index so that later getListSO(groupId, name) calls can
		// skip the container scan; cacheListName ignores a null ListSO.
		ListSO list = getListCacheContainer(id).getListSO();
		cacheListName(list);
		return list;
	}

	@Override
	public ListSO getListSO(int groupId, String listName) {
		
		ListSO listSO = null;
		// 0 means the group and name are not in the name map. A null name also yields 0.
		int listId = getCachedListIdByName(groupId, listName);
		if(listId == 0){
			// if not already cached via cacheListName - 
			// loop over all containers and find the actual list
			Iterator containers = containerMap.values().iterator();
			while(containers.hasNext() && listSO == null){
				ListCacheContainer listCacheContainer = (ListCacheContainer)containers.next();
				ListSO cachedList = listCacheContainer.getListSO();
				// This scan ignores case, while the name map is keyed by the group and exact name. A
				// hit is recorded under the ListSO's own spelling, so a differently cased name keeps
				// falling back to this scan.
				if(cachedList != null && cachedList.getGroupId() == groupId && cachedList.getName().equalsIgnoreCase(listName)){
					listSO = cachedList;
					cacheListName(listSO);
				}
			}
		}
		else{
			// An index hit goes straight to the container for that id, which is created empty if
			// it had been cleared.
			listSO = getListCacheContainer(listId).getListSO();
		}
		
		
		// Neither the index nor the scan found the list. A container from createForList is cached
		// under its own id, but its name is not indexed here, so the next name lookup finds it by
		// scan and indexes it then.
		if(listSO == null){
			// in this case we have to create a container for the list
			ListCacheContainer listCacheContainer = ListCacheContainer.createForList(groupId, listName);
			if(listCacheContainer != null){
				cache(listCacheContainer);
				listSO = listCacheContainer.getListSO();
			}
		}
		
		
		return listSO;
		
	}
	
	private void cacheListName(ListSO list){
		if(list != null){
			listNameToIdMap.put(listNameKey(list.getGroupId(), list.getName()), new Integer(list.getId()));
		}
	}
	
	private int getCachedListIdByName(int groupId, String listName){
		int listId = 0;
		// containsKey is checked before the get because the map stores Integer values, and
		// unboxing a missing value would throw a NullPointerException.
		if(listName != null && listNameToIdMap.containsKey(listNameKey(groupId, listName))){
			listId = (Integer)listNameToIdMap.get(listNameKey(groupId, listName));
		}
		
		return listId;
	}
	
	private static String listNameKey(int groupId, String listName){
		// For example, group 5 and name "colors" give the key "5/colors". A null name would give
		// "5/null", and getCachedListIdByName skips null names rather than looking up such a key.
		return groupId + "/" + listName;
	}
	
	@Override
	public Collection getListItems(ListQuery query, int start, int count){
		// The query's own list id selects the container, so paged results and getListItemCount for
		// the same query use one container.
		ListCacheContainer container = getListCacheContainer(query.getListId());
		return container.getListItems(query, start, count);
	}

	@Override
	public int getListItemCount(ListQuery query){
		ListCacheContainer container = getListCacheContainer(query.getListId());
		return container.getListItemCount(query);
	}
}
