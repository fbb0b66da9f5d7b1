/*
 * Builds in-memory list trees, a ListSO holding nested ListItemSO children with their per-language
 * texts, from four DAOs: list headers, list items, list languages and item languages. Each
 * constructor fetches the four DAOs by name, either unbound or bound to a shared connection, and
 * every loading method reads only through them. A whole list loads through loadListData with one
 * flat item query and one item-language query, which are then linked to parents in memory. A
 * subtree under one item loads either in one descendants query or by recursive per-parent child
 * queries. Static helpers copy fields between stored value objects and structure objects in both
 * directions.
 */
package fw.command;

import fw.connection.AConnection;
import fw.data.dao.AListDataDAO;
import fw.data.dao.AListDataLanguagesDAO;
import fw.data.dao.AListsDAO;
import fw.data.dao.AListsLanguagesDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ListDataLanguagesVO;
import fw.data.vo.ListDataVO;
import fw.data.vo.ListsLanguagesVO;
import fw.data.vo.ListsVO;
import fw.exception.ItemNotFoundException;
import fw.object.container.LanguageContainer;
import fw.object.structure.ListItemLanguage;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.object.structure.NodeType;
import fw.object.structure.TreeNodeSO;
import fw.services.ItemType;
import fw.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ListLoader
{
   protected AListsDAO listsDAO;
   protected AListDataDAO listsDataDAO;
   protected AListsLanguagesDAO listsLanguagesDAO;
   protected AListDataLanguagesDAO listDataLanguagesDAO;
   
	/**
	 * Stays null when the default constructor is used.
	 */
	protected AConnection connection;
	
	/**
	 * default constructor
	 */
	public ListLoader()
	{
	   // DAOs are requested without a connection.
	   listsDAO = (AListsDAO) DAOFactory.getDAO("ListsDAO");
	   listsDataDAO = (AListDataDAO) DAOFactory.getDAO("ListDataDAO");
	   listsLanguagesDAO = (AListsLanguagesDAO) DAOFactory.getDAO("ListsLanguagesDAO");
	   listDataLanguagesDAO = (AListDataLanguagesDAO) DAOFactory.getDAO("ListDataLanguagesDAO");
	}
	
	public ListLoader(AConnection conn)
	{
		connection = conn;
		
		// All four DAOs are bound to the same connection, so loads through this instance share it.
		listsDAO = (AListsDAO) DAOFactory.getDAO("ListsDAO", connection);
	   listsDataDAO = (AListDataDAO) DAOFactory.getDAO("ListDataDAO", connection);
	   listsLanguagesDAO = (AListsLanguagesDAO) DAOFactory.getDAO("ListsLanguagesDAO", connection);
	   listDataLanguagesDAO = (AListDataLanguagesDAO) DAOFactory.getDAO("ListDataLanguagesDAO", connection);
	}
	
	public ListLoader(DAOFactory daoFactory, AConnection conn)
	{
		connection = conn;
		
		// Same DAO names as the other constructors, but resolved through the given factory
		// instance instead of the static lookup.
		listsDAO = (AListsDAO) daoFactory.getDAOImpl("ListsDAO", connection);
	   listsDataDAO = (AListDataDAO) daoFactory.getDAOImpl("ListDataDAO", connection);
	   listsLanguagesDAO = (AListsLanguagesDAO) daoFactory.getDAOImpl("ListsLanguagesDAO", connection);
	   listDataLanguagesDAO = (AListDataLanguagesDAO) daoFactory.getDAOImpl("ListDataLanguagesDAO", connection);
	}
	
	public void loadList(ListSO listSO) throws Exception
	{
		// The 0 is the language id for loadListData, where 0 selects every language; it is not a
		// depth.
		loadListData( listSO, 0 );
	}

	public void updateListHeader(ListSO listSO) throws Exception
	{
		// The primary key is passed as a one-element Number array; a missing row throws before
		// listSO is touched.
		ListsVO listVO = (ListsVO)listsDAO.getByPrimaryKey( 
			new Number[] {new Integer(listSO.getId()) }  );
		if( listVO == null )
			throw new ItemNotFoundException( listSO.getId(),	ItemType.TYPE_LIST);
		updateSOFromVO( listVO, listSO );
	}
	
	public static void updateSOFromVO(ListsVO listVO, ListSO listSO)
	{
		// Only header fields are copied; the list's children and languages are left as they are.
		listSO.setId( listVO.getListsId() );
	   listSO.setGroupId(listVO.getGroupId());
	   listSO.setName(listVO.getName());
	   listSO.setDescription(listVO.getDescription());
	   listSO.setSortOrder(listVO.getSortOrder());
	   listSO.setUpdated( listVO.getTimestampUpdated());
	}
	
	public static ListsVO getVOFromSO(ListSO listSO)
	{
		// Only header fields come from listSO; the remaining constructor arguments are fixed
		// values.
		return new ListsVO(listSO.getId(), listSO.getGroupId(), listSO.getName(),
			listSO.getDescription(), listSO.getSortOrder(), null, null, null, true );
	}
	
	public static void updateSOFromVO(ListDataVO listDataVO, ListItemSO listItemSO)
	{
		listItemSO.setId( listDataVO.getListDataId() );
		listItemSO.setListId( listDataVO.getListsId() );
		listItemSO.setBackendId( listDataVO.getBackendId() );
		listItemSO.setParentId( listDataVO.getParentId() );
		listItemSO.setSortOrder( listDataVO.getSortOrder() );
		listItemSO.setUserId(listDataVO.getUserID());
		listItemSO.setLeaf(listDataVO.isLeaf());
		listItemSO.setLevel(listDataVO.getLevel());
	}
	
	public static ListDataVO getVOFromSO(ListItemSO listItemSO)
	{
		// The five core fields go through the constructor; user id, leaf flag and level are set
		// afterwards.
		ListDataVO dataVO = new ListDataVO(listItemSO.getId(), listItemSO.getListId(), listItemSO.getBackendId(),
			listItemSO.getParentId(), listItemSO.getSortOrder() );
		dataVO.setUserID(listItemSO.getUserId());
		dataVO.setLeaf(listItemSO.isLeaf());
		dataVO.setLevel(listItemSO.getLevel());
		return dataVO;
	}
	
	public void loadListItem(ListItemSO listItemSO) throws Exception
	{
		// The fetched row serves only as an existence check; nothing from it is copied, and
		// children are loaded from the SO's own ids.
		int itemID = listItemSO.getId();
		ListDataVO listDataVO = (ListDataVO)listsDataDAO.getByPrimaryKey( new Number[] {new Integer(itemID) }  );
		if( listDataVO == null )
			throw new ItemNotFoundException( itemID,	ItemType.TYPE_LISTITEM);
		loadListItemChildren( listItemSO );
	}
	
	public void loadListItemChildren(ListItemSO listItemSO) throws Exception
	{
		// if the DAO supports getDescendants()
		// then load listItemSO's descendants and their languages at once
		if( listsDataDAO.isGetDescendantsSupported() )
		{
			// The default language is looked up per list, and the zero checks below treat 0 as
			// unset, so languages the caller already set on the item are kept.
			int defaultListLanguage = listsLanguagesDAO.getDefaultLanguageID(
				listItemSO.getListId());
			if( listItemSO.getDefaultLanguageID() == 0 )
				listItemSO.setDefaultLanguageID(defaultListLanguage);
			if( listItemSO.getCurrentLanguageID() == 0)
				listItemSO.setCurrentLanguageID(defaultListLanguage);
			// Without descendant support, the fallback recurses with Integer.MAX_VALUE as depth,
			// so the whole subtree is fetched one parent at a time.
			loadListItemDescendants(listItemSO);
		}
		else
			loadListItemChildren(listItemSO,Integer.MAX_VALUE);
	}
	
	/**
	 * level is the remaining depth and drops by one per recursion; 0 returns before touching the
	 * parent. Level 1 loads direct children only, and each child then returns at 0 with its
	 * existing children and loaded flag unchanged.
	 */
	private void loadListItemChildren(TreeNodeSO parentSO, int level) throws Exception
	{
		int listID;
		int parentID;

		if( level == 0 )
			return;
		// first zero out parent's children
		parentSO.removeAllChildren();
		// The flag stays false until every child is attached; if a DAO call throws midway, the
		// parent keeps a partial child set and is not marked loaded.
		parentSO.setChildrenLoaded(false);

		if( parentSO.getNodeType() == NodeType.TYPE_LIST) // list
		{
			listID = parentSO.getNodeId();
			// Top-level items carry parent id -1, the same marker loadListData checks.
			parentID = -1;
		}
		else if( parentSO.getNodeType() == NodeType.TYPE_LISTITEM) // list item
		{
	    	// Assumes every TYPE_LISTITEM node is a ListItemSO.
	    	listID = ((ListItemSO)parentSO).getListId();
			parentID = parentSO.getNodeId();
		}
		else
			throw new ItemNotFoundException( parentSO.getNodeId(), 
				parentSO.getNodeType());

		// get parent's direct children into Vector listItems
		Vector listItems=listsDataDAO.getChildren(listID, parentID);

		// loadListItemLanguages sets each child's language ids from the list default;
		// setListItemLanguage then overwrites them with the parent's, so the parent wins.
		for(int i=0; i < listItems.size(); i++ )
		{
			ListItemSO childSO = (ListItemSO)listItems.get(i);
			// load list item languages
			loadListItemLanguages(childSO);
			setListItemLanguage( childSO, parentSO );
			parentSO.addChild(childSO);
			// decrement level so recursion only goes "level" deep
			loadListItemChildren( childSO, level-1 );
		}
		parentSO.setChildrenLoaded(true);
	}

	/**
	 * Refreshes the header, then loads items to the given depth; list languages are not loaded, so
	 * children inherit whatever language ids listSO already holds. Level 0 refreshes the header
	 * only.
	 */
	public void loadList(ListSO listSO, int level ) throws Exception
	{
		updateListHeader( listSO );
		loadListItemChildren( listSO, level );
	}
		
	/**
	 * Errors are logged, not thrown, so an item can end up with only some of its languages.
	 */
	public void loadListItemLanguages(ListItemSO listItemSO)
	{	
		if (listItemSO != null)
		{
			try
			{   List listLanguagesVO=listDataLanguagesDAO.getListItemLanguagesByListItemId(listItemSO.getId());
				ListDataLanguagesVO languageVO;
				ListItemLanguage listItemLanguage;
				if( listLanguagesVO != null)
				{
					for(int i =0; i< listLanguagesVO.size(); i++)
					{
						languageVO =(ListDataLanguagesVO)listLanguagesVO.get(i);
						listItemLanguage=getListItemLanguage(languageVO);
						listItemSO.addListItemLanguage(listItemLanguage);
					}
					// Reached only when the DAO returned a list, even an empty one; both ids are
					// reset to the list default, replacing earlier values.
					int defaultListLanguage = listsLanguagesDAO.getDefaultLanguageID(listItemSO.getListId());
					listItemSO.setDefaultLanguageID(defaultListLanguage);
			        listItemSO.setCurrentLanguageID(defaultListLanguage);		
				}
				
			}
			catch(Exception e)
			{
		  	   Logger.error("Unable to load list item languages for list item: " +listItemSO + 
			 	             " list ID: " +listItemSO.getListId(), e);
			}
		}
	}

	/**
	 * Same as loadAllListLanguages, but failures are logged instead of thrown.
	 */
	public void loadListLanguages(ListSO list)
	{
		if (list != null)
		{
			try
			{   loadAllListLanguages(list);
			}
			catch(Exception e)
			{
				Logger.error("Unable to load list languages for list ID: " +list.getId(), e);			
			}	
		}
	}

	/**
	 * Adds one container per language row with an empty name. If several rows carry the default
	 * flag the last one wins; if none does, the list's language ids are left as they were.
	 */
	private void loadAllListLanguages(ListSO list) throws Exception
	{
		List languages= listsLanguagesDAO.getAllByListID(list.getId());
		LanguageContainer lc;
		ListsLanguagesVO listLanguage;
		if( languages != null)
		{
			for(int i =0; i< languages.size(); i++)
			{  
				listLanguage =(ListsLanguagesVO)languages.get(i);
				lc=new LanguageContainer(listLanguage.getLanguageID(),"");
				list.addLanguage(lc);
				if(listLanguage.isDefaultFlag() == true)
				{
					list.setDefaultLanguageID(listLanguage.getLanguageID());
					list.setCurrentLanguageID(listLanguage.getLanguageID());
				}
			}					
		}				
	}
	
	/**
	 * A parent that is neither ListSO nor ListItemSO leaves the child's language ids unchanged.
	 */
	private static void setListItemLanguage(ListItemSO listItem, TreeNodeSO parent)
	{
		if(listItem != null && parent != null)
		{
			if(parent instanceof ListSO)
			{
				listItem.setCurrentLanguageID(((ListSO)parent).getCurrentLanguageID());
				listItem.setDefaultLanguageID(((ListSO)parent).getDefaultLanguageID());
			}
			else if(parent instanceof ListItemSO)
			{
				listItem.setCurrentLanguageID(((ListItemSO)parent).getCurrentLanguageID());
				listItem.setDefaultLanguageID(((ListItemSO)parent).getDefaultLanguageID());		
	        }
		}
	}
	
	public static ListDataLanguagesVO getListDataLanguageVO(ListItemLanguage language)
	{
	   // Each of the three dates is set to the current time, whatever the source language object
	   // holds.
	   ListDataLanguagesVO languageVO=new ListDataLanguagesVO(language.getId(), language.getLanguageID(), language.getName(), language.getDescription() ,new Date(), new Date(), new Date(), true);
	   languageVO.setAttributes(language.getListAttributes());
		languageVO.setAttrObject(language.getAttrExt());
		return languageVO;
	}

	public static ListItemLanguage getListItemLanguage(ListDataLanguagesVO languageVO)
	{
		 // The item language's value becomes the name argument, the reverse of
		 // getListDataLanguageVO.
		 ListItemLanguage language =new ListItemLanguage(languageVO.getListDataId(),
			 languageVO.getLanguageId(), languageVO.getValue(), languageVO.getDescription());
		language.setListAttributes(languageVO.getAttributes());
		// The attribute object must be a List, or the cast throws ClassCastException.
		language.setAttrExt((List)languageVO.getAttrObject());
		return language;
	}

	/**
	 * Groups item language rows by list data id, keeping DAO order within each group. For example,
	 * rows (item 5, lang 1), (item 5, lang 2), (item 7, lang 1) give {5: [row1, row2], 7: [row3]}.
	 * langId 0 selects all languages.
	 */
	private HashMap getListDataLanguages(int listId, int langId) throws Exception
	{
		HashMap map=new HashMap();
		Integer key;	
		ListDataLanguagesVO dataLanguage;		
		List languages;
		if( langId == 0 )  // return all languages
			languages =listDataLanguagesDAO.getListItemLanguagesByListId(listId);
		else
			languages =listDataLanguagesDAO.getListItemLanguagesByListIdAndLangId(listId,langId);

		List dataLanguageList;
		if( languages != null)
		{
			for(int i =0; i < languages.size(); i++)
			{
				dataLanguage =(ListDataLanguagesVO)languages.get(i);
				key=new Integer(dataLanguage.getListDataId());
				  // new ListData item, create a new list and put in map
				dataLanguageList=(List)map.get(key);
				if(dataLanguageList == null)
				{
					dataLanguageList = new ArrayList();
					map.put(key,dataLanguageList);
				}
				dataLanguageList.add(dataLanguage);
			}
		}
		return map;			   	
	}
	
	/**
	 * Fetches every descendant and all their language rows in two queries, then builds the subtree
	 * in memory, matching each item to its parent by id.
	 */
	private void loadListItemDescendants(ListItemSO listItemSO) throws Exception
	{
		List children = listsDataDAO.getDescendants(listItemSO.getListId(),
			listItemSO.getId() );
		List childrenLanguages = 
			listDataLanguagesDAO.getListItemLanguagesByListIdParentIdRecursive(
			listItemSO.getListId(), listItemSO.getId() );
		// hash table mapping nodeID => ListItemSO
		HashMap itemMap = new HashMap();
		HashMap languagesMap = new HashMap();
		List orphans = new ArrayList(); // ListItemSO

		// zero out parent's children
		listItemSO.removeAllChildren();

		// Seeding the root lets its direct children find their parent by id.
		itemMap.put( new Integer(listItemSO.getId()), listItemSO );
		
		for( int i = 0; childrenLanguages != null && i < childrenLanguages.size(); i++ )
		{
			ListDataLanguagesVO language = (ListDataLanguagesVO)childrenLanguages.get(i);
			Integer childKey = new Integer(language.getListDataId());
			List languages = (List)languagesMap.get(childKey);
			if( languages == null )
			{
				languages = new ArrayList();
				languagesMap.put( childKey, languages );
			}
			languages.add( language );
		}
		// One pass attaches each child whose parent has already appeared; any other child is held
		// as an orphan until the map is complete.
		for( int i = 0; children != null && i < children.size(); i++ )
		{
			ListItemSO child = (ListItemSO)children.get(i);
			Integer parentKey = new Integer( child.getParentId());
			Integer childKey = new Integer( child.getId());
			List languages = (List)languagesMap.get( childKey );
			// add this child's languages
			if( languages != null )
			{
				for( int j = 0; j < languages.size(); j++ )
				{
					ListDataLanguagesVO language = 
						(ListDataLanguagesVO)languages.get( j );
					child.addListItemLanguage(getListItemLanguage(language));
				}
			}
			// get parent
			ListItemSO parent = (ListItemSO)itemMap.get( parentKey );
			// The loaded flag is set and childrenState moves from 0 to 1; any other childrenState
			// value is kept.
			if( parent != null ) // already encountered parent
			{
				setListItemLanguage( child, parent );
				// add child to parent's children
				parent.addChild( child );
				if( parent.getChildrenLoaded() == false )
					parent.setChildrenLoaded(true);
				if( parent.getChildrenState() == 0 )
					parent.setChildrenState( 1 );
			}
			else // parent not yet encountered - hold orphan child in holding list.
				orphans.add( child );
			// add child to itemMap, for breadth-first retrieval
			itemMap.put( childKey, child );
		}
		// now take care of orphans
		for( int i = 0; i < orphans.size(); i++ )
		{
			// Orphans are resolved only after every item is mapped, so the DAO's row order need
			// not put parents first. An orphan whose parent id is not in the results stays
			// detached with no log. Orphans are appended after siblings attached in the first
			// pass.
			ListItemSO child = (ListItemSO)orphans.get(i);
			Integer parentKey = new Integer(child.getParentId());
			ListItemSO parent = (ListItemSO)itemMap.get(parentKey);
			if( parent != null ) // found parent - attach to parent
			{
				setListItemLanguage( child, parent );
				// add child to parent's children
				parent.addChild( child );
				if( parent.getChildrenLoaded() == false )
					parent.setChildrenLoaded(true);
				if( parent.getChildrenState() == 0 )
					parent.setChildrenState( 1 );
			}
		}
	}
	
	/**
	 * This command handler loads list languages for a list by list ID and specified language ID
	 */
	public void loadListLanguages(ListSO list, int langID)
	{
		// A missing row for this list and language adds nothing and leaves the list's language ids
		// unchanged.
		if (list != null)
		{
			try
			{   ListsLanguagesVO listLanguage= listsLanguagesDAO.getByListIDAndLangID(list.getId(), langID);
				LanguageContainer lc;
				if( listLanguage != null)
				{
					lc=new LanguageContainer(listLanguage.getLanguageID(),"");
					list.addLanguage(lc);
					if(listLanguage.isDefaultFlag() == true)
					{
						list.setDefaultLanguageID(listLanguage.getLanguageID());
				        list.setCurrentLanguageID(listLanguage.getLanguageID());
				     }
				}				
			}
			catch(Exception e)
			{
				Logger.error("Unable to load list languages for list ID: " +list.getId(), e);			
			}	
		}		
	}
	
   /**
    * This command handler loads a list and all its children list items.
    */
   public void loadListData(ListSO listSO, int langID) throws Exception
   {
		// Languages load before the items so that the list's default and current ids exist when
		// each item copies them below.
		updateListHeader(listSO);
		loadAllListLanguages(listSO);
	  
	   // Maps item id to item so the second pass can find any parent, wherever it appears in the
	   // results.
	   Hashtable listChache = new Hashtable();
	   listSO.removeAllChildren();
	   // One query returns every item of the list; linking happens in a separate pass, so parents
	   // may come after their children.
	   List listItems=listsDataDAO.getListItemsByListsId(listSO.getId());
	   HashMap listItemLanguageMap = getListDataLanguages( listSO.getId(), langID );
	   int size=0;
	   if(listItems != null)
		   size = listItems.size();
	 
	   for( int i = 0; i < size; i++)   // first retrieve all ListItems
	   { 
		  ListItemSO listItemSO=(ListItemSO)listItems.get(i);
		  /* for Lazy/Dynamic loading, we have to tell the ListItemSO that its children
		   * have been loaded
		   */ 
		  listItemSO.setChildrenLoaded(true);
		  // Every item takes the list's language ids, set by loadAllListLanguages above.
		  listItemSO.setDefaultLanguageID( listSO.getDefaultLanguageID());
		  listItemSO.setCurrentLanguageID(listSO.getCurrentLanguageID());
		  // Items with no rows in the language map get no languages.
		  List dataLanguagesVO = (List)listItemLanguageMap.get(new Integer(listItemSO.getId()));
		  if(dataLanguagesVO != null)
		  {
			  for(int j =0; j< dataLanguagesVO.size(); j++)
			  {
				  ListDataLanguagesVO languageVO = (ListDataLanguagesVO)dataLanguagesVO.get(j);
				  listItemSO.addListItemLanguage(getListItemLanguage(languageVO));
			  }
		  }  
		  listChache.put(new Integer(listItemSO.getId()), listItemSO); 
	   }
	   for(int j= 0; j < size; j++)  // add ListItemsSO's to parent
	   { 
		  ListItemSO listItemSO=(ListItemSO)listItems.get(j);
		  // -1 marks a top-level item, which is attached straight to the list.
		  if(listItemSO.getParentId() == -1)
		  {
			  listSO.addChild(listItemSO);
		  }
		  else
		  {
			  ListItemSO parentItemSO = (ListItemSO)listChache.get(new Integer(listItemSO.getParentId()));
			  // An item whose parent id is not among this list's items is logged at fine level and
			  // left out of the tree.
			  if( parentItemSO == null )
				  Logger.fine("ListLoader: list" + listSO.getId() +" Cannot find parent for item " + listItemSO.getId() + ", parent " + listItemSO.getParentId());
			  else
				  parentItemSO.addChild(listItemSO);
	      }
	   }
	   // The list is marked loaded even if some items could not be attached.
	   listSO.setChildrenLoaded(true);	   
   }
	
}
