package fw.command.helper;

import fw.command.LoadListCommand;
import fw.connection.AConnection;
import fw.data.dao.AListDataDAO;
import fw.data.dao.AListDataLanguagesDAO;
import fw.data.dao.AListsDAO;
import fw.data.dao.AListsLanguagesDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ListDataLanguagesVO;
import fw.data.vo.ListsLanguagesVO;
import fw.data.vo.ListsVO;
import fw.object.container.LanguageContainer;
import fw.object.structure.ListItemLanguage;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.util.Logger;
import fw.util.list.ListQuery;
import fw.util.list.ListQueryResultBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ListCommandHelper {

	private static ListCommandHelper _instance;
	
	/**
	 * Singleton method to assure there is just one instance.
	 * 
	 * @return instance
	 */
	public static ListCommandHelper getInstance(){
		// Created on first use. setInstance can replace it, so subclasses can override the
		// protected DAO and builder getters.
		if (_instance == null){
			_instance = new ListCommandHelper();
		}
		
		return _instance;
	}
	
	/**
	 * Method to set the instance overriding the default implementation 
	 * 
	 * 
	 * @param instance instance of ListCommandHelper to be used
	 */
	protected static void setInstance(ListCommandHelper instance){
		_instance = instance;
	}
	
	
	/**
	 * Returns an instance of AListDataDAO
	 * 
	 * @return an instance of AListDataDAO
	 */
	protected AListDataDAO getListDataDAO() {
		return (AListDataDAO)DAOFactory.getDAO("ListDataDAO");
	}
	
	/**
	 * Returns an instance of AListDataDAO
	 * 
	 * @return an instance of AListDataDAO
	 */
	protected AListDataDAO getListDataDAO(AConnection connection) {
		return (AListDataDAO)DAOFactory.getDAO("ListDataDAO", connection);
	}
	
	
	/**
	 * Returns an instance of AListsDAO
	 * 
	 * @return an instance of AListsDAO
	 */
	protected AListsDAO getListsDAO(){
		return (AListsDAO)DAOFactory.getDAO("ListsDAO");	
	}
	
	/**
	 * Returns an instance of AListsDAO
	 * 
	 * @return an instance of AListsDAO
	 */
	protected AListsDAO getListsDAO(AConnection connection){
		return (AListsDAO)DAOFactory.getDAO("ListsDAO", connection);	
	}
	
	/**
	 * Return the number of list items at the 0 level for a list. 
	 * 
	 * @param listId 
	 * @return number of list items
	 * @throws Exception if not successful
	 */
	public int getListChildrenSize(int listId) throws Exception {
		AListDataDAO listDataDAO = getListDataDAO();
		
		// Level 0 is the top level of the list.
		return getListChildrenSize(listId, 0, listDataDAO);
	}
	
	/**
	 * Return the number of list items at the provided level for a list. 
	 * 
	 * @param listId 
	 * @param level
	 * @param listDataDAO 
	 * @return number of list items
	 * @throws Exception if not successful
	 */
	public int getListChildrenSize(int listId, int level, AListDataDAO listDataDAO) throws Exception {
		return listDataDAO.getCountByLevel(listId, level);
	}
	
	/**
	 * Retrieve list item by ID. 
	 * 
	 * @param listItemID
	 * @param connection
	 * @return ListItem initialized with values and languages
	 * @throws Exception
	 */
	public ListItemSO getListItemByID(int listItemID, AConnection connection) throws Exception {
		// Languages are read on the same connection as the item itself.
		ListItemSO listItem = getListDataDAO(connection).getListItemById(listItemID);
		
		loadListItemLanguages(listItem, getListsLanguagesDAO(connection), getListDataLanguagesDAO(connection));
		
		return listItem;
	}
	
	/**
	 * Returns an instance of ListSO with base info for the list
	 * 
	 * @param listID
	 * @param connection
	 * @return instance of ListSO with base info for the list
	 * @throws Exception if not successful
	 */
	public ListSO getListSO(int listID, AConnection connection) throws Exception {
		ListSO listSO = null;
		
		AListsDAO listsDAO = getListsDAO(connection);
		
		if (listsDAO != null){
			ListsVO listsVO = (ListsVO) listsDAO.getByPrimaryKey( new Number[]{new Integer(listID)});
			
			if (listsVO != null){
				// This path builds the ListSO from name and group only and then sets the id. Sort
				// order, description and properties stay unset, unlike the lists built by
				// createListSOfromVO.
				listSO = new ListSO (listsVO.getName(), listsVO.getGroupId());
				listSO.setId( listID );
				
				// Get languages for this list
				loadListLanguages(listSO, connection);
				
			}
		}
		
		return listSO;
	}
	
	/**
	 * Returns a loaded instance of ListSO with down the branch 0 list items
	 * 
	 * @param listID
	 * @param connection
	 * @return instance of ListSO
	 * @throws Exception if not successful
	 */
	public ListSO getLoadedListSO(int listID, AConnection connection) throws Exception {
		ListSO listSO = getListSO(listID, connection);
		
		// Load the user list
		if (listSO != null){
			LoadListCommand command = new LoadListCommand();
			// LoadListCommand reads its inputs by simple class name, "AConnection" and "ListSO".
			// Renaming either class changes these keys. The command fills listSO in place.
			command.addProperty(AConnection.class.getSimpleName(), connection);
			command.addProperty(ListSO.class.getSimpleName(), listSO);
			if (!command.execute())
				throw new Exception("Unable to load list: " + listID);
		}
		
		return listSO;
	}
	
	/**
	 * Retrieve an AListsLanguagesDAO object.
	 * 
	 * 
	 * @throws Exception
	 * @return AListsLanguagesDAO
	 */
	private AListsLanguagesDAO getListsLanguagesDAO(AConnection connection)throws Exception {
		return (AListsLanguagesDAO)DAOFactory.getDAO( "ListsLanguagesDAO", connection );
	}
	
	/**
	 * Retrieve an AListDataLanguagesDAO object.
	 * 
	 * 
	 * @throws Exception
	 * @return AListDataLanguagesDAO
	 */
	private AListDataLanguagesDAO getListDataLanguagesDAO(AConnection connection) throws Exception {
		return (AListDataLanguagesDAO)DAOFactory.getDAO( "ListDataLanguagesDAO", connection );
	}
	
	/**
	 * Retrieve an AListDataLanguagesDAO object.
	 * 
	 * 
	 * @throws Exception
	 * @return AListDataLanguagesDAO
	 */
	private AListDataLanguagesDAO getListDataLanguagesDAO() throws Exception {
		return (AListDataLanguagesDAO)DAOFactory.getDAO( "ListDataLanguagesDAO" );
	}
	
	/**
	 * Retrieve an AListsLanguagesDAO object.
	 * 
	 * 
	 * @throws Exception
	 * @return AListsLanguagesDAO
	 */
	private AListsLanguagesDAO getListsLanguagesDAO() throws Exception {
		return (AListsLanguagesDAO)DAOFactory.getDAO( "ListsLanguagesDAO" );
	}
	
	/**
	 * Gets languages for list and assigns to provided list object, also assigns
	 * the currentLanguageID and defaultLanguageID.
	 * 
	 * 
	 * @param list
	 * @param connection
	 * @throws Exception
	 */
	public void loadListLanguages( ListSO list, AConnection connection) throws Exception {
		AListsLanguagesDAO listsLanguagesDAO = getListsLanguagesDAO(connection);
		
		List languages = null;
		
		languages = listsLanguagesDAO.getAllByListID(list.getId());
		int defaultLanguageID = listsLanguagesDAO.getDefaultLanguageID(list.getId());
		
		if (languages != null){
			for (int i = 0; i < languages.size(); i++) {
				ListsLanguagesVO language = (ListsLanguagesVO) languages.get(i);
				// Languages are added with an empty label. Only the language ID is taken from the
				// row.
				list.addLanguage(new LanguageContainer(language.getLanguageID(), ""));
			}
			
			// Current and default language both start at the list's default. They are left
			// untouched when the language query returns null.
			list.setCurrentLanguageID(defaultLanguageID);
			list.setDefaultLanguageID(defaultLanguageID);
		}
	}
	
	/**
	 * Get the default LanguageID for list.
	 * 
	 * @return int defaultLanguageID
	 */
	private int getDefaultLanguageForList(int listID, AListsLanguagesDAO listsLanguagesDAO) throws Exception{
		return listsLanguagesDAO.getDefaultLanguageID(listID);
	}
	
	/**
	 * Invokes DAOs to retrieve Languages for the provided ListItem.
	 * 
	 * @param listItem ListItemSO to be initialized with Languages
	 * @throws Exception if not successful
	 */
	public void loadListItemLanguages(ListItemSO listItem) throws Exception{
		loadListItemLanguages(listItem, getListsLanguagesDAO(), getListDataLanguagesDAO());
	}
	
	/**
	 * Invokes DAOs to retrieve Languages for the provided ListItem.
	 * 
	 * @param listItem ListItemSO to be initialized with Languages
	 * @param languageDAO AListDataLanguagesDAO DAO to access database
	 * @throws Exception if not successful
	 */
	public void loadListItemLanguages(ListItemSO listItem, AListsLanguagesDAO listLanguagesDAO, AListDataLanguagesDAO languageDAO) throws Exception{
		loadListItemLanguages(listItem, listLanguagesDAO, languageDAO, -1);
	}
	
	/**
	 * Invokes DAOs to retrieve Languages for the provided ListItem.
	 * 
	 * @param listItem ListItemSO to be initialized with Languages
	 * @param languageDAO AListDataLanguagesDAO DAO to access database
	 * @param defaultLanguageID int
	 * @throws Exception if not successful
	 */
	public void loadListItemLanguages(ListItemSO listItem, AListsLanguagesDAO listLanguagesDAO, AListDataLanguagesDAO languageDAO, int defaultLanguageID) throws Exception{
		if (listItem != null){
			List languages = languageDAO.getListItemLanguagesByListItemId(listItem.getId());
	
			// A value of zero or below means "not given", so the list's default language is looked
			// up. The three-argument overload passes -1 to force this lookup.
			if (defaultLanguageID <= 0){
				defaultLanguageID = getDefaultLanguageForList(listItem.getListId(), listLanguagesDAO);
			}
			
			if (languages != null) {
				for (int i = 0; i < languages.size(); i++) {
					ListDataLanguagesVO languageVO = (ListDataLanguagesVO)languages.get(i);
					
					ListItemLanguage language = new ListItemLanguage(languageVO.getListDataId(),
							languageVO.getLanguageId(), languageVO.getValue(),
							languageVO.getDescription());
							
					language.setListAttributes(languageVO.getAttributes());
					
					// The cast assumes getAttrObject holds a List or null. Any other type throws
					// ClassCastException.
					language.setAttrExt((List)languageVO.getAttrObject());
					
					listItem.addListItemLanguage(language);
				}
				
				// The default and current language are set only when the language query returns a
				// list, even an empty one. If it returns null, the looked-up default is discarded.
				listItem.setDefaultLanguageID(defaultLanguageID);
				listItem.setCurrentLanguageID(defaultLanguageID);
			}		
		}
	}
	

	/**
	 * Checks if the current list data have been created or updated after the last sync date. 
	 * 
	 * This is done by getting the create and update timestamp for current list data from the database
	 * and comparing it to the last sync time. 
	 * 
	 * @param lastSync Date of last time user data was synchronized
	 * @param cachedListIds List of lists that were cached for synchronization
	 * @return List of IDs of modified or deleted lists
	 */
	public List getModifiedOrDeletedListIDsAfterLastSync(Date lastSync, int[] cachedListIds, AConnection connection) {
		List modifiedListIDs = new ArrayList();
		Map currentListMap = new HashMap();
		
		// If any argument is null, nothing is checked and an empty list is returned, so callers
		// cannot tell this case from "nothing changed".
		if(lastSync != null && cachedListIds != null && connection != null){
			try{
				AListsDAO listsDAO = getListsDAO(connection);
				
				if(listsDAO != null) {
					List currentListVOs = listsDAO.getListsByID(cachedListIds);
					
					if(currentListVOs != null && currentListVOs.size() > 0) {
						for(int i = 0; i < currentListVOs.size(); i++) {
							ListsVO listsVO = (ListsVO) currentListVOs.get(i);
							currentListMap.put(new Integer(listsVO.getListsId()), listsVO);
						}
					}
				}
				
				// An empty map means none of the cached IDs came back, so every cached ID is
				// reported as deleted. This also happens when the DAO is null.
				if(currentListMap.size() == 0) {
					// no lists were updated and none are coming back from the database so they must have been deleted
					for(int i = 0; i < cachedListIds.length; i++) {
						modifiedListIDs.add(new Integer(cachedListIds[i]));
					}
				} else {
					// compare the last sync time to the time the list was updated
					for(int i = 0; i < cachedListIds.length; i++) {
						Integer cachedListID = new Integer(cachedListIds[i]);
						ListsVO listsVO = (ListsVO) currentListMap.get(cachedListID);
						
						if(listsVO != null) {
							// A list counts as changed when the last sync is strictly earlier than
							// either its creation or its update timestamp. A timestamp equal to
							// lastSync is not reported.
							if(lastSync.compareTo(listsVO.getTimestampCreated()) < 0 || (listsVO.getTimestampUpdated() != null && lastSync.compareTo(listsVO.getTimestampUpdated()) < 0)) {
								// list was updated
								modifiedListIDs.add(cachedListID);
							}
						} else {
							// current list was not found in database so it must have been deleted
							modifiedListIDs.add(cachedListID);
						}
					}
				}
			} catch(SQLException sqle) {
				Logger.error(sqle);
				// The changes are unknown, so every cached ID is reported as modified.
				for(int i = 0; i < cachedListIds.length; i++) {
					modifiedListIDs.add(new Integer(cachedListIds[i]));
				}
			} catch(Exception e) {
				Logger.error(e);
			}
		}
		
		return modifiedListIDs;
	}

	/**
	 * Retrieves a ListSO with its languages for a specified list id
	 * 
	 * @param listId
	 * @return ListSO
	 * @throws Exception
	 */
	public ListSO getListSO(int listId) throws Exception{
		return getListSO(listId, getListsDAO(), getListsLanguagesDAO());
	}
	
	/**
	 * Retrieves a ListSO with its languages for a specified group and list name
	 * 
	 * @param groudId
	 * @param listName
	 * @return ListSO
	 * @throws Exception
	 */
	public ListSO getListSO(int groudId, String listName) throws Exception{
		return getListSO(groudId, listName, getListsDAO(), getListsLanguagesDAO());
	}
	
	/**
	 * Retrieves a ListSO for a specified list name
	 * 
	 * @param groudId
	 * @param listName
	 * @param listsDAO
	 * @param listsLanguagesDAO
	 * @return ListSO
	 * @throws Exception 
	 */
	private ListSO getListSO(int groudId, String listName, AListsDAO listsDAO, AListsLanguagesDAO listsLanguagesDAO) throws Exception{
		ListSO listSO = null;
		
		try {
			if (listsDAO != null){
				ListsVO listsVO = null;
				List lists = listsDAO.getByNameActive(groudId, listName);
				if (lists != null && lists.size() > 0){
					// Several active lists can share a group and name. Only the first returned row
					// is used, so the result depends on the DAO's ordering.
					listsVO =  (ListsVO)lists.get(0);	//always use the first value if there are multiple
				}
				
				if (listsVO != null){
					listSO = createListSOfromVO(listsVO);
				}
			}
			
			if (listSO != null && listsLanguagesDAO != null){
				loadListLanguages(listSO, listsLanguagesDAO);
			}
		} catch(SQLException e) {
			Logger.error(e);
			throw e;
		}
		
		return listSO;
	}
	
	/**
	 * Retrieves a ListSO for a specified list id
	 * 
	 * @param listId
	 * @param listsDAO
	 * @param listsLanguagesDAO
	 * @return ListSO
	 * @throws Exception 
	 */
	private ListSO getListSO(int listId,AListsDAO listsDAO, AListsLanguagesDAO listsLanguagesDAO) throws Exception{
		ListSO listSO = null;
		
		try {
			if (listsDAO != null){
				ListsVO listsVO = (ListsVO)listsDAO.getByPrimaryKey( new Number[]{new Integer(listId)});
				// A missing row gives a null VO, which createListSOfromVO turns into null, so no
				// languages are loaded.
				listSO = createListSOfromVO(listsVO);
			}
			
			if (listSO != null && listsLanguagesDAO != null){
				loadListLanguages(listSO, listsLanguagesDAO);
			}
		} catch(SQLException e) {
			Logger.error(e);
			throw e;
		}
		
		return listSO;
	}	
	
	private ListSO createListSOfromVO(ListsVO listsVO){
		ListSO so;
		if (listsVO != null){
			Properties properties = null;
			
			// Properties are kept only when the stored object really is a Properties. Anything
			// else, including null, gives the ListSO null properties.
			if(listsVO.getProperties() instanceof Properties) {
				properties = (Properties)listsVO.getProperties();
			}
			
			so = new ListSO(listsVO.getListsId(), listsVO.getName(), listsVO.getGroupId(), listsVO.getSortOrder(), listsVO.getDescription(), properties);
		} else {
			so = null;
		}
		
		return so;
	}
	
	/**
	 * Retrieves the languages for the provided list and assigns them to it
	 * 
	 * @param listSO
	 * @param listsLanguagesDAO
	 * @throws Exception 
	 */
	private void loadListLanguages(ListSO listSO, AListsLanguagesDAO listsLanguagesDAO) throws Exception{
		List languages = listsLanguagesDAO.getAllByListID(listSO.getId());
		int defaultLanguageID = listsLanguagesDAO.getDefaultLanguageID(listSO.getId());
		
		if (languages != null){
			for (int i = 0; i < languages.size(); i++) {
				ListsLanguagesVO language = (ListsLanguagesVO) languages.get(i);
				listSO.addLanguage(new LanguageContainer(language.getLanguageID(), ""));
			}
			
			listSO.setCurrentLanguageID(defaultLanguageID);
			listSO.setDefaultLanguageID(defaultLanguageID);
		}
	}
	
	public List getListItemIdsThatHaveChildrenByListIdAndLevel(int listId, int level) throws Exception{
		List listItems = null;
		
		AListDataDAO listDataDAO = getListDataDAO();
		
		if(listDataDAO != null) {
			listItems = listDataDAO.getItemIdsHaveChildrenByListIdAndLevel(listId, level);
		}
		
		return listItems;
	}
	
	/**
	 * Returns the list items that match the query
	 * 
	 * @param query
	 * @param connection
	 * @param start
	 * @param count
	 * @return listItems
	 * @throws Exception
	 */
	public Collection getListItems(ListQuery query, AConnection connection, int start, int count) throws Exception {
		ListQueryResultBuilder resultBuilder = getListQuerySQLBuilder();
		Collection listItems = null;
		// With no builder the result is null, not an empty collection.
		if (resultBuilder != null){
			listItems = resultBuilder.getListItems(query, connection, start, count);
		}
		
		return listItems;
	}
	
	/**
	 * Returns the list item count
	 * 
	 * @param query
	 * @param connection
	 * @return count of list items in database that match criteria
	 * @throws Exception 
	 */
	public int getListItemCount(ListQuery query, AConnection connection) throws Exception{
		int count = 0;
		
		ListQueryResultBuilder sqlBuilder = getListQuerySQLBuilder();
		// The null check only matters for overrides of getListQuerySQLBuilder. With no builder the
		// count is 0.
		if (sqlBuilder != null){
			count = sqlBuilder.getCount(query, connection);
		}
		
		return count;
	}
	
	/**
	 * Returns the builder used for list queries
	 * 
	 * @return ListQueryResultBuilder
	 */
	protected ListQueryResultBuilder getListQuerySQLBuilder() {
		// A new builder is created on every call, so no state carries over between queries.
		return new ListQueryResultBuilder(DAOFactory.getInstance());
	}
}
