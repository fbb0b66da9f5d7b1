package fw.data.dao.android;

import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AListDataLanguagesDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.ListDataLanguagesVO;
import fw.util.Logger;
import fw.util.json.JSON;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * DAO implementation for list data languages.
 * 
 */
public class ListDataLanguagesDAO extends GenericCEDAO implements AListDataLanguagesDAO {

	/**
	 * Reads and writes the attr_object column as JSON bytes.
	 */
	private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();

	
	/**
	 * Columns are read by position: LIST_DATA_ID, LANGUAGE_ID, VALUE, DESCRIPTION, ATTR_0 to
	 * ATTR_9, ATTR_OBJECT, then the two timestamps. Queries feeding this method must keep that
	 * order.
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {

		int listDataId = rs.getInt(1);
		int languageId = rs.getInt(2);
		String value = rs.getString(3);
		String description = rs.getString(4);
		String attr0 = rs.getString(5);
		String attr1 = rs.getString(6);
		String attr2 = rs.getString(7);
		String attr3 = rs.getString(8);
		String attr4 = rs.getString(9);
		String attr5 = rs.getString(10);
		String attr6 = rs.getString(11);
		String attr7 = rs.getString(12);
		String attr8 = rs.getString(13);
		String attr9 = rs.getString(14);
		Object o = null;
		// A JSON read failure is logged and leaves the object null, so the rest of the row is
		// still returned.
		try {
		  o =  sqlUtil.getObjectFromJSON(rs, 15, ArrayList.class);
		} catch (Exception ex) {
		    Logger.error(ex);
		}

		Calendar cal = DataUtil.getCalendar();

		Date timestampCreated = rs.getTimestamp(16, cal);
		Date timestampUpdated = rs.getTimestamp(17, cal);

		return new ListDataLanguagesVO(listDataId, languageId,
						value, description,attr0, attr1, attr2, attr3, attr4,
						attr5, attr6, attr7, attr8, attr9, o, timestampCreated, 
						timestampUpdated, null,true);

	}

	/**
	 * Gets the list item language row by list data id and language id.
	 */
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException,	Exception {

		// The key has two parts: id[0] is the list data id and id[1] is the language id, so the
		// array needs at least two elements.
		ListDataLanguagesVO lValue = null;
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("select * from LIST_DATA_LANGUAGES where LIST_DATA_ID = ? and LANGUAGE_ID = ?");

		DataUtil.setValue(ps, 1, id[0]);
		DataUtil.setValue(ps, 2, id[1]);

		ResultSet rs = ps.executeQuery();
		if (rs.next())
			lValue = (ListDataLanguagesVO) buildValueObject(rs);

		rs.close();
		ps.close();

		return lValue;
	}

	protected int getUpdatePrimaryKeyColumn() {
		return 0;
	}

	/**
	 * Parameter indexes 1 to 15 follow the same column order that buildValueObject reads.
	 */
	protected void setPreparedStatement(PreparedStatement ps, IValueObject o)
			throws SQLException, Exception {

		ListDataLanguagesVO vo = (ListDataLanguagesVO) o;
		ps.setInt(1, vo.getListDataId());
		ps.setInt(2, vo.getLanguageId());
		ps.setString(3, vo.getValue());
		ps.setString(4, vo.getDescription());
		ps.setString(5, vo.getAttr0());
		ps.setString(6, vo.getAttr1());
		ps.setString(7, vo.getAttr2());
		ps.setString(8, vo.getAttr3());
		ps.setString(9, vo.getAttr4());
		ps.setString(10, vo.getAttr5());
		ps.setString(11, vo.getAttr6());
		ps.setString(12, vo.getAttr7());
		ps.setString(13, vo.getAttr8());
		ps.setString(14, vo.getAttr9());

		// A null attribute object is written as SQL NULL; otherwise it is stored as UTF-8 JSON
		// bytes. A serialization error is logged, not thrown.
		try {
		    if (vo.getAttrObject() == null)
                ps.setBytes(15, null);
            else
                sqlUtil.setObject(ps, 15, JSON.serialize(vo.getAttrObject()).getBytes("UTF-8"));  
		} catch (Exception ex) {
			Logger.error(ex);
		}

	}

	/**
	 * Gets list item language attributes by list item id.
	 * 
	 * @param listItemID - the id of the list item to get the language
	 * attributes for.
	 * @return list item language attributes.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public List getListItemLanguagesByListItemId(int listItemID)
			throws SQLException, Exception {

		List values = new ArrayList();

		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("select * from LIST_DATA_LANGUAGES" 
					+ " where LIST_DATA_ID = ?");
		ps.setInt(1, listItemID);

		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			values.add(buildValueObject(rs));
		}
		rs.close();
		ps.close();

		return values;
	}

    /**
     * Not supported; always returns null.
     */
    public List getListDataIDsByValue(int listID, String value) throws SQLException {
       return null;
    }

    /**
     * Not supported; always returns null.
     */
    public List getListDataIDsByParentAndValue(int listID, int parentID, String value) throws SQLException {
        return null;
    }

    /**
     * Gets the list item languages for a desired list.  
     * 
     * @param listId - the id of the list to get the list item language
     * information for.
     * @return list item language information by list id.
     * @throws SQLException thrown if SQL errors encountered.
     * @throws Exception thrown for general problems.
	 */		
	public List getListItemLanguagesByListId(int listId) throws SQLException, Exception {
	
	    List values = new ArrayList();
		
		// ldl.* returns only LIST_DATA_LANGUAGES columns, in table order, so the positions still
		// match buildValueObject.
		CallableStatement cs = FWConnection.getInstance().getConnection().prepareCall(
			"select ldl.* from list_data_languages ldl " +
			" join list_data ld on ld.list_data_id = ldl.list_data_id " +
			" where ld.lists_id = ?");
			
		cs.setInt(1,listId);
		
		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
		
			values.add((ListDataLanguagesVO) buildValueObject(rs));
		}
		rs.close();
		cs.close();
	
		return values;
	}

	 /** 
	 * Fetches the language attributes of the list items with a given parent
	 * id in a list.
	 * 
     * @param listId The list id that the parent is a member of.
     * @param parentId The parent list item id of the items to fetch.
     * @return A list of ListDataLanguagesVO objects for attributes of the
     * list items gotten by parent id and list id.
     * @throws SQLException thrown if database errors encountered.
     * @throws Exception  thrown for general problems.
	 */		
	public List getListItemLanguagesByListIdParentId(int listId, int parentId) throws SQLException, Exception {
	  
	  List values = new ArrayList();
	  // The columns are listed explicitly in the order buildValueObject reads them.
	  CallableStatement cs = FWConnection.getInstance().getConnection().prepareCall(
				"select ldl.list_data_id, ldl.language_id, " +
				"ldl.value, ldl.description, ldl.attr_0, ldl.attr_1, " +
				"ldl.attr_2, ldl.attr_3, ldl.attr_4, ldl.attr_5, " +
				"ldl.attr_6, ldl.attr_7, ldl.attr_8, ldl.attr_9, "+
				"ldl.attr_object, " +
				"ldl.timestamp_created, ldl.timestamp_updated " +
				"from list_data_languages ldl join list_data ld on " +
				"ld.list_data_id = ldl.list_data_id where ld.lists_id = ? and " +
				"ld.parent_id = ?");
		cs.setInt(1,listId);
		cs.setInt(2,parentId);		
		ResultSet rs = cs.executeQuery();
		while(rs.next()){
		  
		  values.add((ListDataLanguagesVO) buildValueObject(rs));
		}
		rs.close();
		cs.close();
		
		return values;
	}

	// Not supported; always returns null.
	public List getListItemLanguagesByListIdParentIdRecursive(int listId, int parentId) throws SQLException, Exception {
	  
		return null;
	}

	/**
	 * Callers should check this before calling the recursive variant, which always returns null
	 * here.
	 */
	public boolean isListItemLanguagesByListIdParentIdRecursiveSupported() {
		return false;
	}

	public List getListItemLanguagesByListIdLevel(int listId, int level) throws SQLException, Exception {

		List values = new ArrayList();
		
		CallableStatement cs = FWConnection.getInstance().getConnection().prepareCall(
				"select ldl.list_data_id, ldl.language_id, " +
				"ldl.value, ldl.description, ldl.attr_0, ldl.attr_1, " +
				"ldl.attr_2, ldl.attr_3, ldl.attr_4, ldl.attr_5, " +
				"ldl.attr_6, ldl.attr_7, ldl.attr_8, ldl.attr_9, " +
				"ldl.attr_object, " +
				"ldl.timestamp_created, ldl.timestamp_updated from list_data_languages ldl " +
				"join list_data ld on ld.list_data_id = ldl.list_data_id " +
				"where ld.lists_id = ? and ld.level = ?");
		
		cs.setInt(1,listId);
		cs.setInt(2,level);
		
		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
			values.add((ListDataLanguagesVO) buildValueObject(rs));
			}
		rs.close();
		cs.close();
		
		return values;
	}

	/**
	 * Not supported; always returns null.
	 */
	public List getListItemLanguagesByListIdAndLangId(int listId, int langId) throws SQLException, Exception {
		
	    return null;
	}
}
