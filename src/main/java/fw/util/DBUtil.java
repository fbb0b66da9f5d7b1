/*
 * Resolves names, backend IDs and values stored in the database to numeric IDs and value objects,
 * and back again, for groups, applications, users, lists, list items, screens and languages. Most
 * lookups first check an in-memory HashMap. On a miss they either run SQL on the JDBC connection
 * inside the caller's AConnection, or bind that connection to a DAO taken from DAOFactory, and
 * then store the answer. Failures are logged through Logger with an FWXMLErrors message and become
 * a fallback result (0, -1, an empty string or null) instead of an exception. The caches are
 * filled only by the getters, last as long as the instance, and several of them hold two kinds of
 * key side by side.
 */
package fw.util;

import fw.connection.AConnection;
import fw.data.dao.AApplicationLanguagesDAO;
import fw.data.dao.AApplicationsDAO;
import fw.data.dao.ALanguagesLookupDAO;
import fw.data.dao.AListDataDAO;
import fw.data.dao.AListDataLanguagesDAO;
import fw.data.dao.AListsDAO;
import fw.data.dao.AListsLanguagesDAO;
import fw.data.dao.AScreensDAO;
import fw.data.dao.DAOFactory;
import fw.data.dao.IDataAccessObjectEx;
import fw.data.vo.ApplicationLanguagesVO;
import fw.data.vo.ApplicationsVO;
import fw.data.vo.LanguagesLookupVO;
import fw.data.vo.ListDataLanguagesVO;
import fw.data.vo.ListDataVO;
import fw.data.vo.ListsVO;
import fw.data.vo.ScreensVO;
import fw.error.FWXMLErrors;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class DBUtil
{
    /**
     * Language short name to Integer ID. It stays null until getLanguageID or getLanguage first
     * runs, and those two always build it together with languageNameMap from one DAO read.
     */
    private HashMap languageIDMap;
    private HashMap languageNameMap;
    /**
     * Shared by getUserID (String name to Integer ID) and getUserName (Integer ID to String name).
     * The key types differ, so the two directions never overwrite each other.
     */
    private HashMap usersMap = new HashMap();
    /**
     * Application ID to ApplicationsVO. Only applications that were found are stored, so a missing
     * ID is queried again on every call.
     */
    private HashMap applicationMap = new HashMap();
    private HashMap listDataMap = new HashMap();
    /**
     * Field ID to list ID. Every result is kept, including 0.
     */
    private HashMap listIDbyFieldMap = new HashMap();
    /**
     * List ID to an inner map. The inner map is keyed by a plain backend ID String, or by an
     * IntStringPair of parent ID and backend ID when the lookup is scoped to a parent.
     */
    private HashMap listDataByBackndIDMap = new HashMap();
    /**
     * Same two-level layout as listDataByBackndIDMap, but keyed by item value rather than backend
     * ID.
     */
    private HashMap listDataByVallueMap = new HashMap();
    /**
     * Key built as backendID + "-" + applicationID, mapped to the screen ID. Only screens that
     * were found are stored.
     */
    private HashMap screenBackendIDMap = new HashMap();
    /**
     * Screen ID to backend ID, the reverse direction of screenBackendIDMap. It is filled
     * separately.
     */
    private HashMap screenIDMap = new HashMap();
    private HashMap listVOMap = new HashMap();
    /**
     * List ID to that list's default language ID, including 0 when the DAO reports none.
     */
    private HashMap defaultListLanguagesMap = new HashMap();
    /**
     * Key "listDataID-languageID" to the translated item. After a fallback, the entry sits under
     * the default language's key.
     */
    private HashMap listDataLanguagesMap = new HashMap();
    /**
     * Holds both application name to Integer ID and Integer ID to name. The name entries come from
     * either getApplicationID(String, AConnection) or getApplicationIDAndGroupIDByName.
     */
    private HashMap appsMap = new HashMap();    
    private HashMap parentScreenIdMap = new HashMap();
    /**
     * Application ID to group ID. Only getApplicationIDAndGroupIDByName fills it.
     */
    private HashMap groupsMap = new HashMap();
    
    /**
     * Each DAO is looked up once by name in the constructor. Every lookup binds the caller's
     * connection to it before use.
     */
    private AListDataDAO        _listDataDAO;
    private AApplicationsDAO    _applicationDAO;
    private AScreensDAO         screenDAO;
    private AListsDAO           _listsDAO;
    private ALanguagesLookupDAO _languagesLookupDAO;
    private AApplicationLanguagesDAO _appLanguagesDAO;
    private AListDataLanguagesDAO _listDataLanguagesDAO;
    private AListsLanguagesDAO _listsLanguagesDAO;

    /**
     * Casts each DAO that the factory returns for a fixed name. If a name maps to an object of
     * another type, construction fails with ClassCastException.
     */
    public DBUtil(DAOFactory factory)
    {
        _listDataDAO = (AListDataDAO)factory.getDAOImpl( "ListDataDAO" );
        _applicationDAO = (AApplicationsDAO)factory.getDAOImpl( "ApplicationsDAO" );
		screenDAO = (AScreensDAO)factory.getDAOImpl( "ScreensDAO" );
        _listsDAO = (AListsDAO)factory.getDAOImpl( "ListsDAO" );
        _languagesLookupDAO = (ALanguagesLookupDAO)factory.getDAOImpl( "LanguagesLookupDAO" );
        _appLanguagesDAO = (AApplicationLanguagesDAO)factory.getDAOImpl( "ApplicationLanguagesDAO" );
        _listDataLanguagesDAO = (AListDataLanguagesDAO)factory.getDAOImpl("ListDataLanguagesDAO");
        _listsLanguagesDAO = (AListsLanguagesDAO)factory.getDAOImpl("ListsLanguagesDAO");
    }

    public DBUtil()
    {
        // Uses the shared factory instance.
        this(DAOFactory.getInstance());
    }
    
    public AApplicationsDAO getApplicationDAO()
    {
    	return _applicationDAO;
    }

    /**
     * Runs the GROUPS_GET_BY_GROUPNAME procedure and returns the first column of the first row, or
     * 0 when there is no row. Nothing is cached, so each call reaches the database.
     */
    public int getGroupID(String groupName, AConnection conn)
    {
        int groupID = 0;
        
      	try 
      	{
            CallableStatement cs = conn.getConnection().prepareCall("call GROUPS_GET_BY_GROUPNAME(?)");
            cs.setString(1, groupName);
            ResultSet rs = cs.executeQuery();
            if(rs.next()) 
            {
              groupID = rs.getInt(1);
            }
            rs.close();  
            cs.close();  
        }
        catch (SQLException ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                        "SQL Error in DBUtil" );
            Logger.error( errorMsg + " - Get Group ID", ex );
          	// Resetting here means an error raised while closing, after a value was read, still
          	// yields 0.
          	groupID = 0;
        }   
          	 
        return groupID;
    }        

    /**
     * Not cached, and matches only active applications within the given group. The two-argument
     * overload below ignores the group and caches by name.
     */
    public int getApplicationID(String applicationName, int groupID, AConnection conn)
    {
        int applicationID = 0;
        
      	try 
      	{
            CallableStatement cs = conn.getConnection().prepareCall("SELECT APPLICATION_ID FROM APPLICATIONS WHERE NAME = ? AND ACTIVE = 1 AND GROUP_ID = ?");
            cs.setString(1, applicationName);
            cs.setInt(2, groupID);
            ResultSet rs = cs.executeQuery();
            if(rs.next()) 
            {
              applicationID = rs.getInt(1);
            }
            rs.close();  
            cs.close();  
        }
        catch (SQLException ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                        "SQL Error in DBUtil" );
            Logger.error( errorMsg + " - Get Application ID", ex );
          	applicationID = 0;
        }   
          	 
        return applicationID;
    }        
    
    /**
     * Uses the same USERS_GET_BY_NAME procedure as getUserID, but without the usersMap cache.
     */
    public int getAuthorID(String authorName, AConnection conn)
    {
        int authorID = 0;
        
        try 
      	{
            CallableStatement cs = conn.getConnection().prepareCall("call USERS_GET_BY_NAME(?)");
            cs.setString(1, authorName);
            ResultSet rs = cs.executeQuery();
            if(rs.next()) 
            {
              authorID = rs.getInt(1);
            }
            rs.close();  
            cs.close();  
        }
        catch (SQLException ex)
        {
	        String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                      "SQL Error in DBUtil" );
	        Logger.error( errorMsg + " - Get Author ID", ex );
	      	authorID = 0;
        }   
          
        return authorID;
    }
    
    /**
     * A user that is not found is cached as 0. An SQL error returns 0 without caching, so the next
     * call for that name queries again.
     */
    public int getUserID(String mobileUserName, AConnection conn)
    {
        Integer iUser = (Integer)usersMap.get(mobileUserName);
        if(iUser == null)
        {
            int mobileUserID = 0;
            
          	try 
          	{
                CallableStatement cs = conn.getConnection().prepareCall("call USERS_GET_BY_NAME(?)");
                cs.setString(1, mobileUserName);
                ResultSet rs = cs.executeQuery();
                if(rs.next()) 
                {
                  mobileUserID = rs.getInt(1);
                }
                rs.close();  
                cs.close();  
            }
            catch (SQLException ex)
            {
	            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                          "SQL Error in DBUtil" );
	            Logger.error( errorMsg + " - Get Mobile User ID", ex );
	          	return 0;
            }   
              		 
            // Autoboxes the result so it can be stored under the String key alongside
            // getUserName's Integer keys.
            iUser = mobileUserID;
            usersMap.put(mobileUserName, iUser);
        }    		 
        
    	return iUser;
    }

    /**
     * Tells failure apart from absence: a missing user is cached and returned as "", while an SQL
     * error returns null and caches nothing.
     */
    public String getUserName(int mobileUserID, AConnection conn)
    {
        Integer iUser = new Integer(mobileUserID);
        String mobileUserName = (String) usersMap.get(iUser);
        if (mobileUserName == null)
        {
            mobileUserName = "";

            try
            {
                CallableStatement cs = conn.getConnection().prepareCall("SELECT USER_NAME FROM USERS WHERE USER_ID = ?");
                cs.setInt(1,  mobileUserID);
                ResultSet rs = cs.executeQuery();
                if (rs.next())
                {
                    mobileUserName = rs.getString(1);
                }
                rs.close();
                cs.close();
            }
            catch (SQLException ex)
            {
                String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                              "SQL Error in DBUtil");
                Logger.error( errorMsg + " - Get Mobile User Name", ex);
                return null;
            }

            usersMap.put(iUser, mobileUserName);
        } 
        return mobileUserName;
    }

    /**
     * getListIDInternal returns 0 both for no row and for a failed query, and both are cached. A
     * field that failed once keeps returning 0 until this instance is dropped.
     */
    public int getListID(int fieldID, AConnection conn)
    {
        Integer field = new Integer(fieldID);
        Integer listID = (Integer)listIDbyFieldMap.get(field);
        if(listID == null)
        {
        	listID = getListIDInternal(fieldID, conn);
            listIDbyFieldMap.put(field, listID);
        }
        return listID;
    }
    
    /**
     * Reads the list ID through the FIELDS_GET_LISTID_BY_FIELDID procedure. No row and an SQL
     * error both give 0.
     */
    private int getListIDInternal(int fieldID, AConnection conn)
    {
        int listID = 0;
        
        try 
      	{
            CallableStatement cs = conn.getConnection().prepareCall("call FIELDS_GET_LISTID_BY_FIELDID(?)");
            cs.setInt(1, fieldID);
            ResultSet rs = cs.executeQuery();
            if(rs.next()) 
            {
              listID = rs.getInt(1);
            }
            rs.close();  
            cs.close();  
        }
        catch (SQLException ex)
        {
	        String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                      "SQL Error in DBUtil" );
	        Logger.error( errorMsg + " - Get List ID", ex );
        }
        
        return listID;
    }              

    /**
     * The inner map for a list is created before the query, so it exists even if the lookup fails.
     * For example, listID 5 and backendID "A" are stored at listDataByBackndIDMap[5]["A"].
     */
    public int getListDataIDbyBackendID(int listID, String backendID, AConnection conn)
    {
        Integer list = new Integer(listID);
        HashMap listMap = (HashMap)listDataByBackndIDMap.get(list);
        if(listMap == null)
        {
        	listMap = new HashMap();
        	listDataByBackndIDMap.put(list, listMap);
        }
        
        Integer listDataID = (Integer)listMap.get(backendID);
        if(listDataID == null)
        {
	        listDataID = getListDataIDbyBackendIDInternal(listID, backendID, conn);
	        // save in the cache even if 0
	        listMap.put(backendID, listDataID);
        }
        
        return listDataID;
    } 

    /**
     * Matches only active rows and takes the first row if several match. The result is 0 when none
     * match or the query fails.
     */
    private int getListDataIDbyBackendIDInternal(int listID, String backendID, AConnection conn)
    {
        int listDataID = 0;
        
        try 
      	{
            CallableStatement cs = conn.getConnection().prepareCall("select LIST_DATA_ID from LIST_DATA where LISTS_ID = ? and BACKEND_ID = ? and ACTIVE = 1");
            cs.setInt(1, listID);
            cs.setString(2, backendID);
            ResultSet rs = cs.executeQuery();
            if(rs.next()) 
            {
              listDataID = rs.getInt(1);
            }
            rs.close();  
            cs.close();  
        }
        catch (SQLException ex)
        {
	        String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                      "SQL Error in DBUtil" );
	        Logger.error( errorMsg + " - Get List Data ID by Backend ID", ex );
        }
        
        return listDataID;
    } 

	  /*
	   * Get List Data ID using list id, backend id and parent id.
	   */
    public int getListDataIDbyBackendIDParentID(int listID, String backendID, int parentID, AConnection conn)
    {
        // Shares the inner per-list map with getListDataIDbyBackendID. The IntStringPair key
        // cannot equal a String key, so parent-scoped and unscoped entries for the same backend ID
        // stay separate.
        Integer list = new Integer(listID);
        HashMap listMap = (HashMap)listDataByBackndIDMap.get(list);
        if(listMap == null)
        {
        	listMap = new HashMap();
        	listDataByBackndIDMap.put(list, listMap);
        }
        
        // For parentID 3 and backendID "A", the key is IntStringPair(3, "A"). A null backendID
        // would make hashCode throw NullPointerException.
        IntStringPair key = new IntStringPair(parentID, backendID);
        Integer listDataID = (Integer)listMap.get(key);
        if(listDataID == null)
        {
	        listDataID = getListDataIDbyBackendIDParentIDInternal(listID, backendID, parentID, conn);
	        // save in the cache even if 0
	        listMap.put(key, listDataID);
        }
        
        return listDataID;
    }
   
    /**
     * Same query as getListDataIDbyBackendIDInternal with an extra PARENT_ID filter. It is public,
     * so callers can bypass the cache.
     */
    public int getListDataIDbyBackendIDParentIDInternal(int listID, String backendID, int parentID, AConnection conn)
    {
        int listDataID = 0;
        
        try 
      	{
            CallableStatement cs = conn.getConnection().prepareCall("select LIST_DATA_ID from LIST_DATA where LISTS_ID = ? and BACKEND_ID = ? and PARENT_ID = ? and ACTIVE = 1");
            cs.setInt(1, listID);
            cs.setString(2, backendID);
            cs.setInt(3, parentID);
            ResultSet rs = cs.executeQuery();
            if(rs.next()) 
            {
              listDataID = rs.getInt(1);
            }
            rs.close();  
            cs.close();  
        }
        catch (SQLException ex)
        {
	        String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                      "SQL Error in DBUtil" );
	        Logger.error( errorMsg + " - Get List Data ID by Backend ID", ex );
        }
        
        return listDataID;
    } 

    /**
     * Caches every result, including 0 from no match or a failed DAO call, under the value String
     * inside the list's inner map.
     */
    public int getListDataIDbyValue(int listID, String value, AConnection conn)
    {
        Integer list = new Integer(listID);
        HashMap listMap = (HashMap)listDataByVallueMap.get(list);
        if(listMap == null)
        {
        	listMap = new HashMap();
        	listDataByVallueMap.put(list, listMap);
        }
        
        Integer listDataID = (Integer)listMap.get(value);
        if(listDataID == null)
        {
	        listDataID = getListDataIDbyValueInternal(listID, value, conn);
	        listMap.put(value, listDataID);
        }
        
        return listDataID;
    } 

    /**
     * Asks the list-data-languages DAO for every item ID in the list whose value matches, and
     * keeps the first one in the order the DAO returns. A null or empty list leaves 0.
     */
    private int getListDataIDbyValueInternal(int listID, String value, AConnection conn)
    {
        int listDataID = 0;

        try
        {
            // The connection is bound only when the DAO implements IDataAccessObjectEx. Otherwise
            // the DAO runs with whatever connection it already has.
            if (_listDataLanguagesDAO instanceof IDataAccessObjectEx)
                ((IDataAccessObjectEx)_listDataLanguagesDAO).setConnection(conn);
            List listDataIDs = _listDataLanguagesDAO.getListDataIDsByValue(listID, value);
            if (listDataIDs != null && !listDataIDs.isEmpty())
                listDataID = ((Integer)listDataIDs.get(0)).intValue();
        }
        catch (SQLException ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                          "SQL Error in DBUtil" );
            Logger.error( errorMsg + " - Get List Data ID by Value", ex );
        }

        return listDataID;
    } 

	  /*
	   * Get List Data ID using list id, value and parent id.
	   */
    public int getListDataIDbyValueParentID(int listID, String value, int parentID, AConnection conn)
    {
        // Mirrors getListDataIDbyBackendIDParentID for values: it shares listDataByVallueMap's
        // inner map and keys by IntStringPair(parentID, value).
        Integer list = new Integer(listID);
        HashMap listMap = (HashMap)listDataByVallueMap.get(list);
        if(listMap == null)
        {
        	listMap = new HashMap();
        	listDataByVallueMap.put(list, listMap);
        }
        
        IntStringPair key = new IntStringPair(parentID, value);
        Integer listDataID = (Integer)listMap.get(key);
        if(listDataID == null)
        {
	        listDataID = getListDataIDbyValueParentIDInternal(listID, value, parentID, conn);
	        // save in the cache even if 0
	        listMap.put(key, listDataID);
        }
        
        return listDataID;
    }

    /**
     * Delegates to getListDataIDsByParentAndValue and keeps the first ID. The result is 0 when
     * nothing matches or the DAO throws SQLException.
     */
    private int getListDataIDbyValueParentIDInternal(int listID, String value, int parentID, AConnection conn)
    {
        int listDataID = 0;

        try
        {
            if (_listDataLanguagesDAO instanceof IDataAccessObjectEx)
                ((IDataAccessObjectEx)_listDataLanguagesDAO).setConnection(conn);
            List listDataIDs = _listDataLanguagesDAO.getListDataIDsByParentAndValue(listID, parentID, value);
            if (listDataIDs != null && !listDataIDs.isEmpty())
                listDataID = ((Integer)listDataIDs.get(0)).intValue();
        }
        catch (SQLException ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                          "SQL Error in DBUtil" );
            Logger.error( errorMsg + " - Get List Data ID by Value", ex );
        }

        return listDataID;
    } 

    /**
     * Not cached. It returns -1 only when the DAO throws SQLException; otherwise it returns
     * whatever getTypeByID reports.
     */
    public int getScreenType(int screenID, AConnection conn)
    {
        int screenTypeID = -1;
        
        try 
        {
			if (screenDAO instanceof IDataAccessObjectEx)
				((IDataAccessObjectEx)screenDAO).setConnection( conn );
			screenTypeID = screenDAO.getTypeByID(screenID);
		}
        catch (SQLException ex)
        {
	        String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                      "SQL Error in DBUtil" );
	        Logger.error( errorMsg + " - Get Screen Type ID by Screen ID", ex );
        }
        
        return screenTypeID;
    } 

    /**
     * Goes through getApplication, so the controls come from the cached VO. The result is null
     * when the application cannot be loaded.
     */
    public AppControls getApplicationControls(int applicationID, AConnection conn)
    {
        ApplicationsVO applicationVO = getApplication(applicationID, conn);
        
        return (applicationVO != null ? (AppControls)applicationVO.getApplicationControls() : null);
    }    

    /**
     * Catches any Exception from the DAO, then logs a second "not found" message whenever the VO
     * is still null. That happens for a missing row and for a failure alike.
     */
    public ApplicationsVO getApplication(int applicationID, AConnection conn)
    {
        Integer iApp = new Integer(applicationID);
        ApplicationsVO applicationVO = (ApplicationsVO) applicationMap.get(iApp);
        if(applicationVO == null)
        {
        	try
        	{
	            _applicationDAO.setConnection( conn );
	            applicationVO = (ApplicationsVO) _applicationDAO.getByPrimaryKey(new Number[] { new Integer(applicationID) });
        	}
        	catch (Exception ex)
        	{
	            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                          "SQL Error in DBUtil" );
	            Logger.error( errorMsg + " - Get application by ID", ex );
	        }
	        
	        if(applicationVO == null)
	        {
	            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                          "SQL Error in DBUtil" );
	            Logger.error( errorMsg + " - Application not found: " + applicationID);
	        }    		 
	        else
	            applicationMap.put(iApp, applicationVO);
        }
        
        return applicationVO;
    }    

    /**
     * Loads the item with getAllByPrimaryKey and follows the same rule as getApplication: only
     * found items are cached, and a null result is logged and returned.
     */
    public ListDataVO getListData(int listDataID, AConnection conn)
    {
        Integer iItem = new Integer(listDataID);
        ListDataVO listDataVO = (ListDataVO) listDataMap.get(iItem);
        if(listDataVO == null)
        {
        	try
        	{
	            _listDataDAO.setConnection(conn);
	            listDataVO = (ListDataVO) _listDataDAO.getAllByPrimaryKey(new int[] { listDataID });
        	}
        	catch (Exception ex)
        	{
	            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                          "SQL Error in DBUtil" );
	            Logger.error( errorMsg + " - Get list item by ID", ex );
	        }
	        
	        if(listDataVO == null)
	        {
	            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
	                                                          "SQL Error in DBUtil" );
	            Logger.error( errorMsg + " - List item not found: " + listDataID);
	        }    		 
	        else
	            listDataMap.put(iItem, listDataVO);
        }
        
        return listDataVO;
    }

    /**
     * Tries the requested language first, then the list's default language. For item 12 in
     * language 2: a miss on "12-2" queries (12, 2); if that is null, it loads item 12, reads its
     * list's default language, say 1, checks "12-1" in the cache, and otherwise queries (12, 1).
     */
    public ListDataLanguagesVO getListDataLanguage(int listDataID, int languageID, AConnection connection)
    {
        String key = getListDataLanguageKey(listDataID, languageID);
        ListDataLanguagesVO listDataLanguagesVO = (ListDataLanguagesVO)listDataLanguagesMap.get(key);
        if (listDataLanguagesVO == null)
        {
            try
            {
                if (_listDataLanguagesDAO instanceof IDataAccessObjectEx)
                    ((IDataAccessObjectEx)_listDataLanguagesDAO).setConnection( connection );
                listDataLanguagesVO = (ListDataLanguagesVO)_listDataLanguagesDAO.getByPrimaryKey(new Number[] { new Integer(listDataID), new Integer(languageID) });
                if (listDataLanguagesVO == null)
                {
                    // Loading the item here also fills listDataMap as a side effect.
                    ListDataVO listDataVO = getListData(listDataID, connection);
                    if (listDataVO != null)
                    {
                        int defaultListLanguageID = getListDefaultLanguage(listDataVO.getListsId(), connection);
                        // The key is replaced, so a fallback result is stored under the default
                        // language's key. Later requests for the original language repeat the DAO
                        // lookup before reaching the cached fallback.
                        key = getListDataLanguageKey(listDataID, defaultListLanguageID);
                        listDataLanguagesVO = (ListDataLanguagesVO)listDataLanguagesMap.get(key);
                        if (listDataLanguagesVO == null)
                        {
                            ListDataLanguagesVO defaultListDataLanguagesVO = (ListDataLanguagesVO)_listDataLanguagesDAO.getByPrimaryKey(new Number[] { new Integer(listDataID), new Integer(defaultListLanguageID) });
                            if(defaultListDataLanguagesVO != null)
                                listDataLanguagesVO = defaultListDataLanguagesVO;
                        }    		 
                    }
                }
            }
            catch (Exception ex)
            {
                String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID, "SQL Error in DBUtil" );
                Logger.error( errorMsg + " - Get list item by ID", ex );
            }

            // A null result is logged as a warning and not cached.
            if(listDataLanguagesVO == null)
            {
                String errorMsg = "Warning: List item [" + listDataID + "] for language [" + languageID + "] not found";
                Logger.error( errorMsg );
            }
            else
                listDataLanguagesMap.put(key, listDataLanguagesVO);
        }

        return listDataLanguagesVO;
    }

    /**
     * Joins the two IDs with a hyphen, so (1, 23) gives "1-23" and (12, 3) gives "12-3", and the
     * two never clash.
     */
    private String getListDataLanguageKey(int listDataID, int languageID)
    {
        return ("" + listDataID + "-" + languageID);
    }

    /**
     * A cache miss stores whatever the DAO returns, including 0. An exception returns 0 without
     * caching and logs the message without the exception.
     */
    public int getListDefaultLanguage(int listID, AConnection connection)
    {
        int languageID = 0;

        try
        {
            Integer key = new Integer(listID);
            Integer defaultLanguage = (Integer)defaultListLanguagesMap.get(key);
            if (defaultLanguage == null)
            {
                if (_listsLanguagesDAO instanceof IDataAccessObjectEx)
                    ((IDataAccessObjectEx)_listsLanguagesDAO).setConnection(connection);
                languageID = _listsLanguagesDAO.getDefaultLanguageID(listID);
                defaultListLanguagesMap.put(key, new Integer(languageID));
            }
            else
                languageID = defaultLanguage.intValue();
        }
        catch (Exception e)
        {
            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                          "SQL Error in DBUtil" );
            Logger.error( errorMsg + " - Getting list default language for list ID: " + listID );
        }

        return languageID;
    }

	/**
	 * Empties applicationMap and screenBackendIDMap, and sets applicationMap, listVOMap and three
	 * DAO references to null; the other caches are left as they are. Any later method that touches
	 * a nulled field would throw NullPointerException, so treat this as the end of the instance's
	 * use.
	 */
	public void clear()
	{
	    applicationMap.clear();
	    applicationMap = null;
	    _applicationDAO = null;
	    _listDataDAO = null;
	    listVOMap = null;
	    screenBackendIDMap.clear();
	    _languagesLookupDAO = null;
	}

    /**
     * Keys the cache by backendID + "-" + applicationID, for example "HOME-7" for backend ID HOME
     * in application 7. Only found screens are cached, so a missing screen returns -1 and is
     * queried again on each call.
     */
    public int getScreenIDByBackendID(String backendID, int applicationID, AConnection connection)
    {
        int screenID = -1;
    	// The error text is built before the cache check, so it is ready for both the not-found
    	// path and the exception path.
    	String errMsg = FWXMLErrors.createErrorMsg( 910,
                                                    "Unable to find screen backend ID" );
    	errMsg += " - screen backend ID: " + backendID + " application ID: " + applicationID;
    	String screenKey = backendID + "-" + applicationID;
    	
    	Integer id = (Integer)screenBackendIDMap.get(screenKey);
    	if(id != null)
		{
			screenID = id.intValue();
		}
		else
		{
	        try 
	        {
				screenDAO.setConnection(connection);
				ScreensVO screenVO = screenDAO.getByBackendIDApplicationID(backendID, 
                                                                                       (new Integer(applicationID)).intValue(), 
							                                                           true);
				// Detaches the caller's connection from the shared screen DAO once the lookup has
				// returned.
				screenDAO.setConnection(null);
				if (screenVO == null)
					Logger.error(errMsg);
				else
				{
					screenID = screenVO.getId();
					screenBackendIDMap.put(screenKey, new Integer(screenVO.getId()));
				}
			}
	        catch (Exception e)
	        {
	        	Logger.error(errMsg, e);
			}
		}
        return screenID;
    }
    
    /**
     * Reverse of getScreenIDByBackendID, with its own cache. A screen that is not found or fails
     * to load returns null and is not cached.
     */
    public String getScreenBackendIDByID(int screenID, AConnection connection)
    {
        String backendID = null;
    	String errMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                    "SQL Error in DBUtil");
    	errMsg += " - screen ID: " + screenID;
    	
    	backendID = (String)screenIDMap.get(new Integer(screenID));
		if(backendID == null)
		{
	        try 
	        {
				screenDAO.setConnection(connection);
				ScreensVO screenVO = (ScreensVO)screenDAO.getByPrimaryKey( new Number[] { new Integer(screenID) } );
				screenDAO.setConnection(null);
				if (screenVO == null)
					Logger.error(errMsg);
				else
				{
					backendID = screenVO.getBackendId();
					screenIDMap.put(new Integer(screenID), backendID);
				}
			}
	        catch (Exception e)
	        {
	        	Logger.error(errMsg, e);
			}
		}
		
        return backendID;
    }
    
    /**
     * When the DAO fails or returns null, a placeholder ListsVO is built whose third argument is
     * the ID in brackets (42 becomes "[42]"). It is cached like a real list, so that ID is never
     * queried again.
     */
    public ListsVO getListVO(int listID, AConnection conn)
    {
        Integer key = new Integer(listID);
        ListsVO listVO = (ListsVO)listVOMap.get(key);
        if (listVO == null)
        {
            try
            {
                if (_listsDAO instanceof IDataAccessObjectEx)
                    ((IDataAccessObjectEx)_listsDAO).setConnection( conn );
                listVO = (ListsVO)_listsDAO.getByPrimaryKey(new Number[] { new Integer(listID) });
            }
            catch (Exception ex)
            {
                String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID, "SQL Error in DBUtil" );
                Logger.error( errorMsg + " - Get list by ID", ex );
            }
        }
        
        if (listVO == null)
            listVO = new ListsVO(listID, 1, "[" + listID + "]", "", 0, null, null, null, false);
        // Runs on every path, including cache hits, where it stores the same object again.
        listVOMap.put(key, listVO);

        return listVO;
    }

    /**
     * Not cached. It returns the first active list with that name in the group, or null when there
     * is none or the DAO throws.
     */
    public ListsVO getListByName(int groupID, String listName, AConnection fwConnection)
    {
        ListsVO vo = null;

        try
        {
            if (_listsDAO instanceof IDataAccessObjectEx)
                ((IDataAccessObjectEx)_listsDAO).setConnection(fwConnection);
            List lists = _listsDAO.getByNameActive(groupID, listName);
            vo = ((lists != null && lists.size() > 0) ? (ListsVO)lists.get(0) : null);
        }
        catch (Exception ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID, "SQL Error in DBUtil" );
            Logger.error( errorMsg + " - Get list by name", ex );
        }

        return vo;
    }

    /**
     * The first call to this method or getLanguage reads every available language once and fills
     * both name maps, so either method's later calls are served from memory. An unknown short name
     * returns 0.
     */
    public int getLanguageID(String language, AConnection connection)
    {
        int languageID = 0;

        try
        {
            if (languageIDMap == null)
            {
                // Both maps are created before the DAO call. If the DAO then throws, they stay
                // empty and are never reloaded, so every later lookup misses.
                languageIDMap = new HashMap();
                if (languageNameMap == null)
                    languageNameMap = new HashMap();

                if (_languagesLookupDAO instanceof IDataAccessObjectEx)
                    ((IDataAccessObjectEx)_languagesLookupDAO).setConnection(connection);
                List languages = _languagesLookupDAO.getAllAvailable();
                if (languages != null)
                {
                    for (int i = 0; i < languages.size(); i++)
                    {
                        LanguagesLookupVO languageVO = (LanguagesLookupVO)languages.get(i);
                        languageIDMap.put(languageVO.getShortName(), new Integer(languageVO.getId()));
                        languageNameMap.put(new Integer(languageVO.getId()), languageVO.getShortName());
                    }
                }
            }

            Integer languageIDInt = (Integer)languageIDMap.get(language);
            if (languageIDInt != null)
                languageID = languageIDInt.intValue();
        }
        catch (Exception ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.DBUTIL_SQL_ID, "SQL Error in DBUtil");
            Logger.error(errorMsg + " - Get language ID", ex);
        }

        return languageID;
    }

    /**
     * Shares the one-time load with getLanguageID. An unknown ID returns null.
     */
    public String getLanguage(int languageID, AConnection connection)
    {
        String language = null;

        try
        {
            if (languageNameMap == null)
            {
                languageNameMap = new HashMap();
                if (languageIDMap == null)
                    languageIDMap = new HashMap();

                if (_languagesLookupDAO instanceof IDataAccessObjectEx)
                    ((IDataAccessObjectEx)_languagesLookupDAO).setConnection(connection);
                List languages = _languagesLookupDAO.getAllAvailable();
                if (languages != null)
                {
                    for (int i = 0; i < languages.size(); i++)
                    {
                        LanguagesLookupVO languageVO = (LanguagesLookupVO)languages.get(i);
                        languageIDMap.put(languageVO.getShortName(), new Integer(languageVO.getId()));
                        languageNameMap.put(new Integer(languageVO.getId()), languageVO.getShortName());
                    }
                }
            }

            language = (String)languageNameMap.get(new Integer(languageID));
        }
        catch (Exception ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.DBUTIL_SQL_ID, "SQL Error in DBUtil");
            Logger.error(errorMsg + " - Get language", ex);
        }

        return language;
    }

    /**
     * Not cached. It returns the language ID of the application's default ApplicationLanguagesVO,
     * or 0 when there is none or the DAO throws.
     */
    public int getApplicationDefaultLanguageID(int applicationID, AConnection connection)
    {
        int languageID = 0;

        try
        {
            if (_appLanguagesDAO instanceof IDataAccessObjectEx)
                ((IDataAccessObjectEx)_appLanguagesDAO).setConnection(connection);
            ApplicationLanguagesVO defaultLanguage = _appLanguagesDAO.getDefault(applicationID);
            if (defaultLanguage != null)
                languageID = defaultLanguage.getLanguageId();
        }
        catch (Exception ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.DBUTIL_SQL_ID, "SQL Error in DBUtil");
            Logger.error(errorMsg + " - Get application default language ID", ex);
        }

        return languageID;
    }

    /**
     * Finds the default the same way as getApplicationDefaultLanguageID, then turns its ID into a
     * short name through getLanguage, which may trigger the one-time language load.
     */
    public String getApplicationDefaultLanguage(int applicationID, AConnection connection)
    {
        String language = null;

        try
        {
            if (_appLanguagesDAO instanceof IDataAccessObjectEx)
                ((IDataAccessObjectEx)_appLanguagesDAO).setConnection(connection);
            ApplicationLanguagesVO defaultLanguage = _appLanguagesDAO.getDefault(applicationID);
            if (defaultLanguage != null)
            {
                language = getLanguage(defaultLanguage.getLanguageId(), connection);
            }
        }
        catch (Exception ex)
        {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.DBUTIL_SQL_ID, "SQL Error in DBUtil");
            Logger.error(errorMsg + " - Get application default language ID", ex);
        }

        return language;
    }

	/**
	 * Takes the ID as a String and converts it with new Integer. Non-numeric text throws
	 * NumberFormatException, which the catch turns into a null result.
	 */
	public LanguagesLookupVO getLanguageLookupVO(String languageID, AConnection connection)
	{
		LanguagesLookupVO vo = null;
		
		try
		{
			if (_languagesLookupDAO instanceof IDataAccessObjectEx)
				((IDataAccessObjectEx)_languagesLookupDAO).setConnection(connection);
			vo = (LanguagesLookupVO)_languagesLookupDAO.getByPrimaryKey(new Number[] { new Integer(languageID) });
		}
		catch (Exception e)
		{
			String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.DBUTIL_SQL_ID, "SQL Error in DBUtil");
			Logger.error(errorMsg + " - Get language ID", e);
		}
		
		return vo;
	}

    /**
     * Gets the application ID using the application name.
     * @param applicationName
     * @param conn
     * @return 
     */
    public int getApplicationID(String applicationName, AConnection conn)
    {
        // Caches by name in appsMap, and ignores groups, unlike the overload that takes a group
        // ID. A name with no row is cached as 0. An SQL error returns 0 uncached, and the finally
        // block still closes the result set and statement.
        Integer applicationId = (Integer)appsMap.get(applicationName);
        if (applicationId == null)
        {
            int appID = 0;
            CallableStatement cs = null;
            ResultSet rs = null;
            try 
            {
                cs = conn.getConnection().prepareCall("call APPLICATIONS_GET_BY_APPLICATION_NAME(?)");
              cs.setString(1, applicationName);
              rs = cs.executeQuery();
              if(rs.next()) 
              {
                appID = rs.getInt(1);
              }
            }
            catch (SQLException ex)
            {
                String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                            "SQL Error in DBUtil" );
                Logger.error( errorMsg + " - Get Application by Name", ex );
                return 0;
            }   
            finally
            {
                try
                {
                    if (rs != null)
                        rs.close();
                    if (cs != null) 
                        cs.close();
                }
                catch (SQLException e)
                {
                    Logger.error(e);
                }
            }
          	applicationId = new Integer(appID);
          	appsMap.put(applicationName, applicationId);
        }
        return applicationId.intValue();
    } 
    
    /**
     * Gets the application name using the application ID.
     * @param appId
     * @param conn
     * @return 
     */
    public String getApplicationName(int appId, AConnection conn)
    {
    	// Reads the Integer-keyed side of appsMap. On a miss it loads the application through
    	// getApplication, which also fills applicationMap; a missing application returns null and
    	// is not cached.
    	Integer applicationID = new Integer(appId);
    	String applicationName = (String)appsMap.get(applicationID);
        if (applicationName == null)
        {
        	ApplicationsVO appVO = getApplication(appId, conn);
        	if(appVO != null)
        	{
                applicationName = appVO.getName();
                appsMap.put(applicationID, applicationName);
    		}
        }
        return applicationName;
    }
    
    /**
     * Caches whatever the DAO returns for the screen, including 0. An exception returns 0 uncached
     * and leaves the connection bound to the shared screen DAO.
     */
    public int getParentScreenIDByChildScreenID(int screenID, AConnection connection)
    {
        int parentScreenID = 0;

        Integer screenKey = new Integer(screenID);
        Integer id = (Integer)parentScreenIdMap.get(screenKey);
        if (id != null)
            parentScreenID = id.intValue();
        else
        {
            try 
            {
                screenDAO.setConnection(connection);
                parentScreenID = screenDAO.getParentScreenID(screenID);
                screenDAO.setConnection(null);
                parentScreenIdMap.put(screenKey, new Integer(parentScreenID));
            }
            catch (Exception e)
            {
                Logger.error("Unable to fetch parent screen id for child screen id " + screenID, e);
            }
        }
        return parentScreenID;
    }
    
    /**
     * Gets the application ID &amp; group id using the application name
     *
     * @param applicationName the Applicaton Name
     * @return the Application ID and Group ID 
     */
    public int[] getApplicationIDAndGroupIDByName(String applicationName, AConnection conn)
    {
        // Returns a two-element array of application ID then group ID, or null when the arguments
        // are null, no active application matches, or the query fails.
        int[] applicationIDAndGroupID = null;
    	
        // quit early if either of the two incoming params are invalid
        if (applicationName == null || conn == null)
        {
            return applicationIDAndGroupID;
        }
        
        // check our application id and group id map to see if application
        // ID & Group ID is there
        Integer applicationId = (Integer) appsMap.get(applicationName);
        // A cache hit needs entries in both appsMap and groupsMap. A name cached only by
        // getApplicationID(String, AConnection) still goes to the database here, because that
        // method never fills groupsMap.
        if (applicationId != null)
        {
        	Integer groupId = (Integer) groupsMap.get(applicationId);
        	if (groupId != null)
        	{
        		applicationIDAndGroupID = new int[] {applicationId.intValue(), groupId.intValue()};
        	}
        }
        
        // if cache miss, then select the application from the db
        if (applicationIDAndGroupID == null)
        {
            CallableStatement cs = null;
            ResultSet rs = null;
            try 
            {
            	cs = conn.getConnection().prepareCall("SELECT APPLICATION_ID, GROUP_ID FROM APPLICATIONS WHERE NAME = ? AND ACTIVE = 1");
          	  	cs.setString(1, applicationName);
          	  	rs = cs.executeQuery();
          	  	if (rs.next()) 
          	  	{
          		  applicationIDAndGroupID = new int[2];
          		  applicationIDAndGroupID[0] = rs.getInt(1);
          		  applicationIDAndGroupID[1] = rs.getInt(2);
          	  	}
            	
            	if (applicationIDAndGroupID != null)
            	{
            		// Replaces any earlier name entry in appsMap with the active application's ID,
            		// so getApplicationID(String, AConnection) will see this value afterwards.
            		appsMap.put(applicationName, new Integer(applicationIDAndGroupID[0]));
            		groupsMap.put(new Integer(applicationIDAndGroupID[0]), new Integer(applicationIDAndGroupID[1]));
            	}
            }
            catch (SQLException ex)
            {
                String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                            "SQL Error in DBUtil" );
                Logger.error( errorMsg + " - Get Application by Name", ex );
            }   
            finally
            {
                try
                {
                    if (rs != null)
                        rs.close();
                    if (cs != null) 
                        cs.close();
                }
                catch (SQLException e)
                {
                    Logger.error(e);
                }
            }
        }
        
        return applicationIDAndGroupID;
    } 
    
    /**
     * Get the Group Name by Group ID
     * 
     * @param groupId the Group ID
     * @return the Group Name if found else null
     */
    public String getGroupName(int groupId, AConnection conn)
    {
      // Not cached. It returns the name of an active group, or null when the group is missing,
      // inactive or the query fails.
      String groupName = null;
      CallableStatement cs = null;
      ResultSet rs = null;
      try 
      {
          cs = conn.getConnection().prepareCall("SELECT NAME FROM GROUPS WHERE GROUP_ID = ? and active = 1");
          cs.setInt(1, groupId);
          rs = cs.executeQuery();
          if(rs.next()) 
          {
        	  groupName = rs.getString(1);
          }
      }
      catch (SQLException ex)
      {
          String errorMsg = FWXMLErrors.createErrorMsg( FWXMLErrors.DBUTIL_SQL_ID,
                                                      "SQL Error in DBUtil" );
          Logger.error( errorMsg + " - Get Group Name", ex );
      }   
      finally
      {
          try
          {
              if (rs != null)
                  rs.close();
              if (cs != null) 
                  cs.close();
          }
          catch (SQLException e)
          {
              Logger.error(e);
          }
      }
      
      return groupName;
    }
    
	/**
	 * Cache key pairing a parent ID with a backend ID or value, used inside the per-list maps of
	 * the parent-scoped lookups.
	 */
	private class IntStringPair
	{
		private int integer = 0;
		/**
		 * The constructor replaces these defaults, so a null passed in stays null and breaks
		 * hashCode and equals.
		 */
		private String string = "";
		
		IntStringPair(int integer, String string)
		{
			this.integer = integer;
			this.string = string;
		}
		
	    /**
	     * Adds the integer to the string's hash, so equal pairs always hash alike. Different pairs
	     * may collide: (2, "A") gives 65 + 2 = 67, and (1, "B") gives 66 + 1 = 67. equals still
	     * keeps them apart.
	     */
	    @Override
	    public int hashCode()
	    {
	        return (string.hashCode() + integer);
	    }
	    
	    /**
	     * Equal only to another IntStringPair with the same integer and an equal string. This
	     * keeps these keys from matching the plain String keys stored in the same inner maps.
	     */
	    @Override
	    public boolean equals(Object obj)
	    {
	        return ((obj instanceof IntStringPair) &&
	        		(((IntStringPair)obj).integer == integer) &&
	        		(((IntStringPair)obj).string.equals(string)));
	    }
	}
}
