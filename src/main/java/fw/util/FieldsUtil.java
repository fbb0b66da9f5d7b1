package fw.util;

import fw.connection.AConnection;
import fw.connection.SQLUtil;
import fw.data.dao.AFieldsDAO;
import fw.data.dao.AScreensDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.FieldsVO;
import fw.data.vo.ScreensVO;
import fw.error.FWXMLErrors;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.ListAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Caches field and screen lookups per instance in plain HashMaps with no locking, so one instance
 * must not be used from several threads without outside synchronization. Cached values stay until
 * clear() is called.
 */
public class FieldsUtil
{
	/** The field types map. */
	private HashMap fieldTypesMap = new HashMap();
	
	/** The field attributes map. */
	private HashMap fieldAttrs = new HashMap();
	
	/** The parent screen ids map. */
	private HashMap parentScreenIDsMap = new HashMap();
	
	/** The many field hash map. */
	private HashMap manyFieldHashMap = new HashMap();
	
	/** The child screen ids map. */
	private HashMap childScreenIDsMap = new HashMap();
	
	/** The Field backend Id Map */
	private HashMap fieldBackendIDMap  = new HashMap();
	
	/** The Field Id Map */
	private HashMap fieldIDMap  = new HashMap();
	
	/** The FieldsDAO instance. */
	private AFieldsDAO _fieldsDAO;
	
	/** The ScreensDAO instance. */
	private AScreensDAO _screensDAO;
	
	/**
	 * Instantiates a new fields util with a Data Access Object Factory.
	 * 
	 * @param factory the factory.
	 */
	public FieldsUtil(DAOFactory factory)
	{
		super();
		
		// Both DAOs are shared by every method. Each lookup rebinds them with setConnection just
		// before querying, so the caller's connection is the one used.
		_fieldsDAO = (AFieldsDAO) factory.getDAOImpl("FieldsDAO");
		_screensDAO = (AScreensDAO) factory.getDAOImpl("ScreensDAO");
	}
	
	/**
	 * Instantiates a new fields util with a default Data Access Object Factory.
	 * 
	 * @see DAOFactory#getInstance()
	 */
	public FieldsUtil()
	{
		this(DAOFactory.getInstance());
	}
	
	/**
	 * Returns the field type and list ID for the associated field.
	 * 
	 * @param fieldId The field ID.
	 * @param conn The connection.
	 * @return The field type and list ID.
	 */
	public int[] getFieldTypeAndListID(int fieldId, AConnection conn)
	{
		// First index will be the field type, second will be the list id.
		int[] results = {0, 0};
		String errorMsg;
		
		try {
			_fieldsDAO.setConnection(conn);
			// On SQLException the {0, 0} default is returned, and nothing is cached.
			results = _fieldsDAO.getFieldTypeAndListID(fieldId);
		}catch(SQLException e) {
			errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.FIELD_TYPE_LIST_ID, "Error retrieving field type and list ID");
			Logger.severe(errorMsg + " - Field ID: " + fieldId);
			Logger.error(e);
		}
		
		return results;
	}
	
	/**
	 * Given a field (that is in a screen), this function will get the screen id that the field
	 * is in.
	 * 
	 * @param fieldID A field ID.
	 * @param conn A connection.
	 * @return The screen ID that the field ID is in.
	 */
	public int getScreenID(int fieldID, AConnection conn)
	{
		int screenID = 0;
		String errorMsg;
		
		try {
			screenID = getParentScreenID(fieldID,conn);
		}catch(SQLException e) {
			errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.GETTING_SCREEN_ID,"Error retrieving screen ID");
			Logger.severe(errorMsg + " - Field ID: " + fieldID);
			Logger.error(e);
		}
		
		return screenID;
	}
	
	/**
	 * Gets a list field's list separator.
	 * 
	 * @param fieldId The field ID for the list.
	 * @param sqlUtil A SQLUtil object.
	 * @param conn A connection.
	 * @return The list's list separator.
	 */
	public String getListSeparator(int fieldId, SQLUtil sqlUtil, AConnection conn)
	{
		// Setup a reasonable default
		String separator = ",";
		String query;
		ResultSet rs;
		ListAttribute buildProperties;
		String errorMsg;
		
		try {
			query = "select BUILD_PROPERTIES from FIELDS where FIELD_ID = " + fieldId +
					" and ACTIVE = 1";
			rs = conn.createStatement().executeQuery(query);
			
			// If no active row matches, or the cast or getSeparator fails, the "," default is
			// returned.
			if(rs.next()) {
				buildProperties = (ListAttribute)sqlUtil.getObject(rs, "BUILD_PROPERTIES");
				
				separator = buildProperties.getSeparator();
			}
			
			conn.commit();
		}catch(SQLException e) {
			errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.GETTING_LIST_SEPARATOR_ID,"Error retrieving list separator");
			Logger.error(errorMsg + " - Field ID: " + fieldId, e);
		} catch (Exception e) {
			errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.GETTING_LIST_SEPARATOR_ID,"Error retrieving list separator");
			Logger.error(errorMsg + " - Field ID: " + fieldId, e);
		}
		
		return separator;
	}
	
	/**
	 * Gets the parent screen id.
	 * 
	 * @param fieldID the field id.
	 * @param conn the conn.
	 * @return the parent screen id.
	 * @throws SQLException the SQL exception.
	 */
	public int getParentScreenID(int fieldID, AConnection conn) throws SQLException
	{
		Integer iField = new Integer(fieldID);
		Integer screenID = (Integer)parentScreenIDsMap.get(iField);
		
		// Any value the DAO returns, including 0, is cached. An SQLException is thrown before the
		// put, so a failed lookup is retried on the next call.
		if(screenID == null){
			_fieldsDAO.setConnection(conn);
			screenID = new Integer(_fieldsDAO.getScreenID(fieldID));
			parentScreenIDsMap.put(iField, screenID);
		}
		
		return screenID != null ? screenID.intValue() : 0;
	}
	
	/**
	 * Gets the field type.
	 * 
	 * @param fieldID the field id.
	 * @param conn the conn.
	 * @return the field type.
	 */
	public int getFieldType(int fieldID, AConnection conn)
	{
		Integer key = new Integer(fieldID);
		Integer type = getFieldTypeFromCache(key);
		
		
		if(type == null){
			try{
				_fieldsDAO.setConnection(conn);
				type = new Integer(_fieldsDAO.getFieldTypeID(fieldID));
			
			}catch (SQLException e){
				String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.FIELD_TYPE_ID,"Error retrieving field type");
				Logger.severe(errorMsg + " - Field ID: " + fieldID);
				Logger.error(e);
				// The 0 used on failure is cached too, so later calls return 0 without querying
				// until clear().
				type = new Integer(0);
			}
			
			cacheFieldType(key, type);
		}
		
		return type.intValue();
	}
	
	/**
	 * Returns the field attributes for the given field.
	 * 
	 * @param fieldID A field ID.
	 * @param conn A connection
	 * @return The attributes for the field.
	 */
	public GenericAttribute getFieldAttribute(int fieldID, AConnection conn)
	{
		Integer iField = new Integer(fieldID);
		GenericAttribute attr = (GenericAttribute)fieldAttrs.get(iField);
		String errorMsg;
		
		if(attr == null) {
			try {
				_fieldsDAO.setConnection(conn);
				attr = (GenericAttribute)_fieldsDAO.getFieldAttributes(fieldID);
			}catch(SQLException e) {
				errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.GETTING_BUILD_PROPERTIES_ID,"Error retrieving build properties");
				Logger.error(errorMsg + " - Field ID: " + fieldID, e);
			}catch(Exception e) {
				errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.GETTING_BUILD_PROPERTIES_ID,"Error retrieving build properties");
				Logger.error(errorMsg + " - Field ID: " + fieldID, e);
			}
			
			// HashMap.get also returns null for a stored null, so a failed or empty lookup stored
			// here is queried again on the next call.
			fieldAttrs.put(iField, attr);
		}
		
		return attr;
	}
	
	/**
	 * Clears internal FieldsUtil caches.
	 */
	public void clear()
	{
		manyFieldHashMap.clear();
		parentScreenIDsMap.clear();
		childScreenIDsMap.clear();
		fieldTypesMap.clear();
		fieldAttrs.clear();
		fieldBackendIDMap.clear();
		fieldIDMap.clear();
	}
	
	/**
	 * Returns a list of many fields.
	 * 
	 * @param screenID A single screen's ID .
	 * @param conn A connection.
	 * @return A list of many fields.
	 * @throws SQLException Thrown in case of a failure related to sql
	 * @throws Exception Thrown in case of a failure
	 */
	public List getManyFields(int screenID, AConnection conn)throws SQLException, Exception
	{
		Integer iScreen = new Integer(screenID);
		List fields = (List) manyFieldHashMap.get(iScreen);
		
		if(fields == null){
			_fieldsDAO.setConnection(conn);
			fields = _fieldsDAO.getByScreenIDAndType(screenID, ApplicationConstants.FIELD_TYPE_MANY);
			
			// The cached list is the same object handed to every later caller, so one caller's
			// changes are seen by the others. A null result is not cached.
			manyFieldHashMap.put(iScreen, fields);
		}
		
		return fields;
	}
	
	/**
	 * Gets the child screen id.
	 * 
	 * @param fieldID the field id.
	 * @param applicationID the application id.
	 * @param conn An object implemented AConnection interface
	 * @return the child screen id.
	 * @throws SQLException Thrown in case of a failure related to sql
	 * @throws Exception Thrown in case of a failure 
	 */
	public int getChildScreenID(int fieldID, int applicationID, AConnection conn)throws SQLException, Exception
	{
		Integer iField = new Integer(fieldID);
		Integer screenID = (Integer)childScreenIDsMap.get(iField);
		
		if(screenID == null){
			int id = 0;
			Vector screens;
			ScreensVO screenVO;
			
			_screensDAO.setConnection(conn);
			// Only the first matching screen is used. When none matches, 0 is cached and returned
			// for this field.
			screens = _screensDAO.getByApplicationIDParentIDTypeID(applicationID, fieldID, ApplicationConstants.SCREEN_TYPE_MANY_FIELD);
			
			if(screens != null && screens.size() > 0){
				screenVO = (ScreensVO)screens.get(0);
				id = screenVO.getId();
			}
			
			screenID = new Integer(id);
			childScreenIDsMap.put(iField, screenID);
		}
		
		return screenID.intValue();
	}
	
	/**
	 * Returns the field ID for a backend ID within one application, or -1 when it is not found or
	 * the lookup fails. Only hits are cached, so a miss queries again.
	 */
	public int getFieldIDByBackendID(String backendID, int applicationID, AConnection conn){
		int fieldID = -1;
		String errMsg = FWXMLErrors.createErrorMsg(909, "Unable to find field backend ID");
		errMsg = errMsg + " - Field Backend ID : " + backendID;
		// The key joins both values, e.g. backend ID "ABC" and application 5 give "ABC-5".
		String fieldKey = getKey(backendID, applicationID);
		
		Integer id = getFieldIDFromCache(fieldKey);
		if(id != null)
			fieldID = id.intValue();
		else{
			try{
				_fieldsDAO.setConnection(conn);
				FieldsVO field = _fieldsDAO.getByBackendIDApplicationID(backendID, applicationID, true);
				if(field == null) {
					Logger.error(errMsg);
				} else {
					fieldID = field.getFieldID();
					cacheFieldID(fieldKey, new Integer(fieldID));
				}
			}catch(Exception e){
				Logger.error(errMsg, e);
			}
		}
		return fieldID;
	}
	
	/**
	 * Returns the backend ID for a field ID, or null when it is not found or the lookup fails.
	 * Only hits are cached.
	 */
	public String getFieldBackendIDByID(int fieldID, AConnection connection){
		FieldsVO field;
		String backendID;
		String errMsg = FWXMLErrors.createErrorMsg(909, "Unable to find field backend ID");
		errMsg = errMsg + " - Field ID : " + fieldID;
		Integer key = new Integer(fieldID);
		
		backendID = getFieldBackendIDFromCache(key);
		if(backendID == null){
			try{
				_fieldsDAO.setConnection(connection);
				field = (FieldsVO)_fieldsDAO.getByPrimaryKey(new Number[]{new Integer(fieldID)});
				if(field == null) {
					Logger.error(errMsg);
				} else {
					backendID = field.getBackendId();
					cacheFieldBackendID(key, backendID);
				}
			}catch(Exception e){
				Logger.error(errMsg, e);
			}
		}
		return backendID;
	}
	
	/**Get Field Id and type for the given field backend id*/
	public int[] getFieldIDAndTypeByBackendID(String backendID, int applicationID, AConnection connection){
		// Returns {field ID, type}, or null when an argument is null, the field is not found or
		// the query fails. A cache hit needs both the ID and the type cached.
		int[] idAndType = null;
		
		if(backendID != null && connection != null){
			String key = getKey(backendID, applicationID);
			Integer id = getFieldIDFromCache(backendID);
			Integer type;
			
			if(id != null){
				type = getFieldTypeFromCache(id);
				if(type != null)
					idAndType  = new int[]{id.intValue(), type.intValue()};
			}
			if(idAndType == null){
				_fieldsDAO.setConnection(connection);
				
				try{
					idAndType = _fieldsDAO.getFieldIDAndTypeID(backendID, applicationID);
					if(idAndType != null){
						Integer fieldID = new Integer(idAndType[0]);
						// A database hit fills all three caches, so later lookups by field ID or
						// by backend ID can skip the query.
						cacheFieldID(key, fieldID);
						cacheFieldBackendID(fieldID, backendID);
						cacheFieldType(fieldID, new Integer(idAndType[1]));
					}
				}catch(Exception e){
					Logger.error(e);
				}
			}
		}
		return idAndType;
	}
	
	/**
	 * Returns {backend ID, type as text}. A field ID of 0 or a null connection gives null without
	 * a query.
	 */
	public String[] getFieldBackendIDAndTypeByID(int fieldID, AConnection connection){
		String[] backendIdAndType = null;
		
		if(fieldID != 0 && connection != null){
			Integer key = new Integer(fieldID);
			String backendID = getFieldBackendIDFromCache(key);
			
			Integer type;
			
			if(backendID != null){								
				type = getFieldTypeFromCache(key);
				if(type != null){
					backendIdAndType = new String[]{backendID, String.valueOf(type)};					
				} 
			}
			if(backendIdAndType == null){
				_fieldsDAO.setConnection(connection);
				try{		
					backendIdAndType = _fieldsDAO.getFieldBackendIDAndTypeByID(fieldID);
					if(backendIdAndType != null){
						String backendIdKey = backendIdAndType[0];
						
						cacheFieldID(backendIdKey, new Integer(fieldID));
						cacheFieldBackendID(key, backendIdAndType[0]);
						// If the type text is not a number, the ID and backend ID are already
						// cached when the exception is caught, and the array is still returned.
						cacheFieldType(key, new Integer(backendIdAndType[1]));
					}
				}catch(Exception e){
					Logger.error(e);
				}
			}			
		}
		return backendIdAndType;
	}
	
	private String getKey(String backendID, int applicationID){
		return backendID + "-" + applicationID;
	}
	
	/**
	 * fieldBackendIDMap maps a backend key to a field ID, and fieldIDMap maps a field ID to a
	 * backend ID. These helpers are the only places that put into them.
	 */
	private void cacheFieldID(String key, Integer fieldID){
		fieldBackendIDMap.put(key, fieldID);
	}
	
	private void cacheFieldBackendID(Integer key, String backendID){
		fieldIDMap.put(key, backendID);
	}
	
	private void cacheFieldType(Integer key, Integer type){
		fieldTypesMap.put(key, type);
	}
	
	private Integer getFieldIDFromCache(String key){
		return (Integer)fieldBackendIDMap.get(key);
	}
	
	private String getFieldBackendIDFromCache(Integer key){
		return (String)fieldIDMap.get(key);
	}
	
	private Integer getFieldTypeFromCache(Integer key){
		return (Integer)fieldTypesMap.get(key);
	}
 }
