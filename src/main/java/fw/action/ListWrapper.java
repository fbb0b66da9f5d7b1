package fw.action;

import fw.controller.IListCache;
import fw.controller.LanguageController_Common;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.util.MainContainer;
import fw.util.StatsUtil;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

// ---------------
// Wrapper Classes
// ---------------

/**
* List wrapper.
*/
public class ListWrapper
implements IList
{
	
	// -----------------------
	// Protected declarations
	// -----------------------
	
	protected static Hashtable listCache = new Hashtable();

	protected IListItem[] children; // cache
	// Local list struct object.
	protected ListSO listSO;
	protected IListCache _listCache;
	
	// ------------------------
	// Constructor
	// ------------------------
	
	/** 
	* Constructs a list wrapper based on struct object. 
	*/
	public ListWrapper(ListSO listSO) {
		this.listSO = listSO;
		// Registers this wrapper in the shared cache under the list id, replacing any earlier
		// entry for that id.
		listCache.put(new Integer(listSO.getId()), this);
		// The list cache is taken once, at construction.
		this._listCache = MainContainer.getInstance().getApplicationController().getListCache();
	}
	
	// --------------
	// Public methods
	// --------------
	
	/** 
	* Finds an item by id and returns it (if found).
	*/
	public IListItem findItemByID(int id) {
		// The lookup is by item id only and is not limited to this list.
		return ListItemWrapper.findItem(id);
	}
	
	/** 
	* Finds items by backend id and returns an array of items (returns empty array 
	* otherwise). 
	*/
	public IListItem[] findItemsByBackendID(String backendID) {
		// A null result becomes an empty array.
		Collection listItemSOs = _listCache.findListItemsByBackendID(listSO.getId(), backendID);
		return 
			listItemSOs == null 
				? new IListItem[0]
				: ListItemWrapper.getItems(listItemSOs);
	}
	
	/** 
	* Finds items by value and returns an array of items (returns empty array 
	* otherwise). 
	*/
	public IListItem[] findItemsByName(String value) {
		return ListItemWrapper.findItems(listSO.getId(), value);
	}
	
	/** 
	* Gets all the top level (children) items. 
	*/
	public IListItem[] getChildren() { 
		if ( children == null ) {
			// Top-level items are loaded once and kept. resetListWrapperCache does not reset this
			// array on wrappers still held.
			children = ListItemWrapper.findItems( listSO.getId() );
		}
		return children;
	}
	
	/**
	* Get count of children(top level items)
	*/
	public int getChildrenSize(){	
		// Before loading, the count comes from the list cache, so the items are not loaded just to
		// be counted.
		return (children == null) ? _listCache.getListChildrenSize( getID() ) : children.length;
	}	
	
	/** Gets list description. */
	public String getDescription() {
		return listSO.getDescription(); 
	}
	
	/** Gets list id */
	public int getID() { 
		return listSO.getId(); 
	}
	
	/** Gets list items by given level. */
	public Vector getListItemsByLevel(int level) { 
		Collection itemSOs = _listCache.getListItemsByLevel(getID(), level);
		Vector items = new Vector();
		if (itemSOs != null) {
			Iterator itemIterator = itemSOs.iterator();
			while(itemIterator.hasNext()) {
				items.addElement(ListItemWrapper.getItem((ListItemSO)itemIterator.next()));
			}
		}
		return items;
	}

	/** 
	 * Gets list name. 
	 */
	public String getName() { 
		return listSO.getName();
	}
	
	/**
	 * Returns existing instance of wrapper or creates a new one if
	 * instance doesn't exist.
	 * @param id list ID.
	 */
	public static IList getList(int id) {
		ListWrapper listWr = (ListWrapper) listCache.get(new Integer(id));
		if ( listWr == null ) {
			// A miss asks the application. An unknown id returns null and caches nothing.
			ListSO listSO = MainContainer.getInstance().getApplicationController().getList(id);
			if ( listSO != null ) {
				listWr = new ListWrapper( listSO );
			}
		}
		return listWr;
	}
	
	/** 
	 * Returns existing instance of wrapper or creates a new 
	 * one if wrapper doesn't exists. 
	 * @param listSO ListSO
	 */
	public static IList getList(ListSO listSO) {
		ListWrapper listWr = (ListWrapper) listCache.get(new Integer(listSO.getId()));
		if ( listWr == null ) {
			listWr = new ListWrapper( listSO );
		}
		return listWr;
	}

	/**
	 * Returns existing instance of wrapper or creates a new 
	 * one if wrapper doesn't exists. 
	 * @param name list name.
	 */
	public static IList getList(String name) {
		// Lookup by name always asks the application, then reuses any wrapper already cached for
		// that id.
		ListSO listSO = MainContainer.getInstance().getApplicationController().getList(name);
		return listSO == null ? null : getList( listSO );
	}

	/** Gets struct object. */
	public ListSO getListSO() { 
		return listSO;
	}
	
	////////////////////////////////////////////////////////////////////////
	public static void resetListWrapperCache(){	
		// Replaces the table instead of clearing it and resets the item cache too.
		listCache = new Hashtable();
		ListItemWrapper.clearCache();
	}
	
	// -----------------
	// Debugging methods
	// -----------------
	
	public String toString() {
		return "List [id="+getID()+",name="+getName()+"]";
	}
	
	///////////////////////////////////////
	// Multilanguage Support
   	///////////////////////////////////////	
   	
   	public ILanguage getCurrentLanguage(){
   		return getLanguage(listSO.getCurrentLanguageID());
	}
   	public ILanguage getDefaultLanguage(){
   		return getLanguage(listSO.getDefaultLanguageID());
   	}
   	public ILanguage[] getLanguages(){
		int [] languageIDs = listSO.getAllLanguages();
		ILanguage [] languages = new ILanguage[languageIDs.length];
		for(int i = 0;i < languages.length;i++)
			languages[i] = getLanguage(languageIDs[i]);		
		return languages;		
   	}
   	private ILanguage getLanguage(int langID){
		LanguageController_Common lc = MainContainer.getInstance().getLanguageController();
		// Without a language controller the result is null, so getLanguages can hold null entries.
		return lc!=null?lc.getLangWrapper(langID):null;	
   	}
   	   	   	
	public IListItem[] findItemByNameAndDescription(String name,String description){
		StatsUtil.setStartTime("ListItemWrapper.getItemsByNameDescription");
		IListItem[] s = ListItemWrapper.findItems(listSO.getId(),name,description);
		StatsUtil.printElapsedTime("ListItemWrapper.getItemsByNameDescription");
		return s;
	}
}
