/*
 * Maps rows of the FIELDS table, often joined with their per-language text, to FieldsVO value
 * objects and FieldSO structure objects, reading through the shared FWConnection singleton. Writes
 * and key lookups go through the inherited GenericCEDAO helpers with SQL given here, and
 * setPreparedStatement binds the seven data columns in the order those INSERT and UPDATE
 * statements list them. Build properties are stored as UTF-8 JSON bytes, and getBuildProperties
 * turns them into a GenericAttribute whose class is picked by field type. Type 101 marks a
 * soft-deleted field whose real type is kept in that JSON, and most reading queries filter it out.
 */
package fw.data.dao.android;

import fw.connection.AConnection;
import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AFieldsDAO;
import fw.data.vo.FieldsVO;
import fw.data.vo.IValueObject;
import fw.object.attribute.AttributeFactory;
import fw.object.attribute.GenericAttribute;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.json.JSON;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class FieldsDAO extends GenericCEDAO implements AFieldsDAO {

	/**
	 * Reads and writes the build_properties column as raw bytes, both when binding parameters and
	 * when getBuildProperties decodes a result set.
	 */
	private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();

	/**
	 * Binds parameters 1 to 7 in the column order shared by the INSERT and UPDATE statements
	 * below, so reordering either statement means reordering these calls. Build properties are
	 * serialized to JSON and encoded as UTF-8 bytes, the same form getBuildProperties decodes.
	 */
	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception {
		FieldsVO vo = (FieldsVO) iValueObject;
		ps.setInt(1, vo.getScreenID());
		ps.setInt(2, vo.getFieldTypeID());
		ps.setString(3, vo.getBackendId());
		ps.setInt(4, vo.getListId());
		sqlUtil.setObject(ps, 5, JSON.serialize(vo.getBuildProperties()).getBytes("UTF-8"));
		ps.setBoolean(6, vo.isHiddenFlag());
		ps.setInt(7, vo.getSortOrder());

	}

	/**
	 * Expects the FIELDS columns at fixed positions: 1 to 10 in table order, then parent_field_id
	 * at 11. That matches the explicit SELECT in getByPrimaryKey(int, int) and getByScreenID; with
	 * SELECT * the table's own column order decides. If column 11 cannot be read, the error is
	 * logged and the parent id stays -1 rather than failing the row.
	 */
	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {
		int fieldID = rs.getInt(1);
		int screenID = rs.getInt(2);
		int fieldTypeID = rs.getInt(3);
		String backendId = rs.getString(4);
		int listId = rs.getInt(5);

		GenericAttribute buildProperties = getBuildProperties(rs, 6, fieldTypeID);

		boolean hiddenFlag = rs.getBoolean(7);
		int sortOrder = rs.getInt(8);
		// Both timestamps are read with the one Calendar from DataUtil, so the JDBC driver reads
		// them in that calendar's time zone.
		Calendar cal = DataUtil.getCalendar();
		Date timeStampCreated = rs.getTimestamp(9, cal);
		Date timeStampUpdated = rs.getTimestamp(10, cal);

		int parentFieldId = -1;
		try {
			parentFieldId = rs.getInt(11);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		return new FieldsVO(fieldID, screenID, fieldTypeID, backendId, listId, buildProperties, hiddenFlag, sortOrder, timeStampCreated, timeStampUpdated, null, true, parentFieldId);
	}
	
	/**
	 * Expects the column order of getSOsByScreenID and getSOsByParentFieldID: the language text is
	 * mixed in (label at 4, tip at 7, url at 8), build properties are at 9 and parent_field_id is
	 * at 14. The timestamps at 12 and 13 are not read.
	 */
	public FieldSO buildSO(ResultSet rs) throws SQLException, Exception {
		int fieldID = rs.getInt(1);
		int screenID = rs.getInt(2);
		int fieldTypeID = rs.getInt(3);
		String label = rs.getString(4);
		String backendId = rs.getString(5);
		int listId = rs.getInt(6);
		String tip = rs.getString(7);
		String url = rs.getString(8);

		GenericAttribute buildProperties = getBuildProperties(rs, 9, fieldTypeID);

		buildProperties = AttributeFactory.getAttribute(fieldTypeID, buildProperties);

		boolean hiddenFlag = rs.getBoolean(10);
		int sortOrder = rs.getInt(11);
		int parentFieldId = -1;
		try {
			parentFieldId = rs.getInt(14);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		FieldSO so = new FieldSO(fieldID, screenID, fieldTypeID, label, tip, url, backendId, sortOrder, AttributeFactory.getAttribute(fieldTypeID, buildProperties), listId, hiddenFlag
		);

		// Type 101 marks a soft-deleted field; its real type comes from the build properties
		if (fieldTypeID == ApplicationConstants.FIELD_TYPE_SOFT_DELETED) {
			so.setTypeId(AttributeFactory.getFieldType(buildProperties));
			so.setSoftDeleted(true);
		}

		// Store the parentFieldId
		so.setParentFieldId(parentFieldId);
		
		return so;
	}

	/**
	 * FIELD_ID is the eighth placeholder of the UPDATE statement, after the seven SET columns.
	 */
	@Override
	public int getUpdatePrimaryKeyColumn() {
		return 8;
	}

	public String getTableName() {
		return "FIELDS";
	}

	@Override
	public FieldsVO getByPrimaryKey(int fieldId, int langId) throws SQLException, Exception {
		FieldsVO vo = null;
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement( //
				"SELECT  fields.field_id, fields.screen_id, fields.field_type_id, fields.backend_id, fields.list_id, fields.build_properties, fields.hidden_flag, fields.sort_order, fields.timestamp_created, fields.timestamp_updated, fields.parent_field_id, field_languages_text.label, field_languages_text.tip, field_languages_text.url"
						+ " FROM    APPLICATION_LANGUAGES_CLIENT, field_languages_text, fields"
						+ " WHERE   fields.field_id = ? AND field_languages_text.language_id = ?" 
						+ " AND fields.field_id = field_languages_text.field_id AND field_languages_text.language_id = APPLICATION_LANGUAGES_CLIENT.language_id");
		ps.setInt(1, fieldId);
		ps.setInt(2, langId);
		ResultSet rs = ps.executeQuery();
		try {
			if (rs.next()) {
				// Columns 1 to 11 of this SELECT are in the order buildValueObject reads, so the
				// language text can be read from 12 to 14 afterwards.
				vo = (FieldsVO) buildValueObject(rs);
				// The text of the language follows the field's columns.
				vo.setMlsLangId(new int[] { langId });
				vo.setMlsLabel(new String[] { rs.getString(12) });
				vo.setMlsTip(new String[] { rs.getString(13) });
				vo.setMlsUrl(new String[] { rs.getString(14) });
			}
		} finally {
			// Closing in finally releases the result set and statement even when building the
			// value object throws.
			rs.close();
			ps.close();
		}
		return vo;
	}

	@Override
	public Vector getByScreenID(int screenId, int langId) throws SQLException, Exception {
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
				"SELECT fields.field_id, fields.screen_id, fields.field_type_id, fields.backend_id, " +
				"fields.list_id, fields.build_properties, fields.hidden_flag, fields.sort_order, " +
				"fields.timestamp_created, fields.timestamp_updated, fields.parent_field_id, field_languages_text.label, field_languages_text.tip, field_languages_text.url " +
				"FROM fields, field_languages_text WHERE fields.screen_id = ? and field_languages_text.language_id = ? " +
				"and fields.field_id = field_languages_text.field_id and fields.field_type_id <> 101"
		);

		ps.setInt(1, screenId);
		ps.setInt(2, langId);
		ResultSet rs = ps.executeQuery();
		Vector allFields = new Vector();
		while (rs.next()) {
			FieldsVO lValue = (FieldsVO) buildValueObject(rs);
			allFields.addElement(lValue);
		}

		rs.close();
		ps.close();
		return allFields;
	}

	@Override
	public List getSOsByScreenID(int screenId, int langId) throws SQLException, Exception {
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
				"SELECT fields.field_id, fields.screen_id, fields.field_type_id, field_languages_text.label, fields.backend_id, "
						+ "fields.list_id, field_languages_text.tip, field_languages_text.url, fields.build_properties, "
						+ "fields.hidden_flag, fields.sort_order, fields.timestamp_created, fields.timestamp_updated, fields.parent_field_id " 
						+ "FROM fields, field_languages_text WHERE fields.screen_id = ? and field_languages_text.language_id = ? " 
						+ "and fields.field_id = field_languages_text.field_id and fields.field_type_id <> 101"
		);

		ps.setInt(1, screenId);
		ps.setInt(2, langId);
		ResultSet rs = ps.executeQuery();
		ArrayList allFields = new ArrayList();
		while (rs.next()) {
			FieldSO fieldSO = buildSO(rs);
			// Registers the row's text as the object's only language and then makes it current.
			// addLanguage takes the URL before the tip, unlike the column order.
			fieldSO.addLanguage(langId, fieldSO.getLabel(), fieldSO.getURL(), fieldSO.getTip());
			fieldSO.languageChanged(langId);
			allFields.add(fieldSO);
		}

		rs.close();
		ps.close();

		return allFields;
	}

	@Override
	public FieldsVO getByBackendIDApplicationID(String backendID, int applicationID, boolean includeSoftDeleted) throws SQLException, Exception {
		FieldsVO field = null;
		Connection conn = FWConnection.getInstance().getConnection();
		PreparedStatement ps = null;
		if (includeSoftDeleted) {
			ps = conn.prepareStatement("SELECT * FROM FIELDS AS F JOIN SCREENS AS S ON F.SCREEN_ID = S.SCREEN_ID " + "WHERE F.BACKEND_ID = ? AND S.APPLICATION_ID = ?");
		} else {
			ps = conn.prepareStatement("SELECT * FROM FIELDS AS F JOIN SCREENS AS S ON F.SCREEN_ID = S.SCREEN_ID " + "WHERE F.BACKEND_ID = ? AND S.APPLICATION_ID = ? and F.FIELD_TYPE_ID <> 101");
		}
		ps.setString(1, backendID);
		ps.setInt(2, applicationID);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			field = (FieldsVO) buildValueObject(rs);
		}
		rs.close();
		ps.close();
		return field;
	}

	@Override
	public Vector getByScreenIDAndType(int screenID, int typeID) throws SQLException, Exception {
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM FIELDS WHERE SCREEN_ID = ? AND FIELD_TYPE_ID = ?");
		cs.setInt(1, screenID);
		cs.setInt(2, typeID);
		ResultSet rs = cs.executeQuery();
		Vector allFields = new Vector();
		while (rs.next()) {
			FieldsVO lValue = (FieldsVO) buildValueObject(rs);
			allFields.add(lValue);
		}

		rs.close();
		cs.close();
		return allFields;
	}

	@Override
	public Object getFieldAttributes(int fieldID) throws SQLException, Exception {
		GenericAttribute attribute = null;
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("select FIELD_TYPE_ID, BUILD_PROPERTIES from FIELDS where FIELD_ID = ?");

		ps.setInt(1, fieldID);
		int type;
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			type = rs.getInt(1);

			attribute = getBuildProperties(rs, 2, type);
		}

		rs.close();
		ps.close();
		return attribute;
	}

	@Override
	public int[] getFieldTypeAndListID(int fieldID) throws SQLException {
		int[] ids = { 0, 0 };
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("select FIELD_TYPE_ID,LIST_ID from FIELDS where FIELD_ID = ? and FIELD_TYPE_ID <> 101");

		cs.setInt(1, fieldID);

		ResultSet rs = cs.executeQuery();
		if (rs.next()) {
			ids[0] = rs.getInt(1);
			ids[1] = rs.getInt(2);
		}

		rs.close();
		cs.close();
		return ids;
	}

	@Override
	public int getFieldTypeID(int fieldID) throws SQLException {
		int typeID = 0;
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("select FIELD_TYPE_ID from FIELDS where FIELD_ID = ?");

		cs.setInt(1, fieldID);

		ResultSet rs = cs.executeQuery();
		if (rs.next()) {
			typeID = rs.getInt(1);
		}

		rs.close();
		cs.close();
		return typeID;
	}

	@Override
	public int getScreenID(int fieldID) throws SQLException {
		int screenID = 0;
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("select SCREEN_ID from FIELDS where FIELD_ID = ?");

		cs.setInt(1, fieldID);

		ResultSet rs = cs.executeQuery();
		if (rs.next()) {
			screenID = rs.getInt(1);
		}

		rs.close();
		cs.close();
		return screenID;
	}

	/**
	 * Does nothing, because every query here gets its connection from the FWConnection singleton.
	 */
	@Override
	public void setConnection(AConnection aConnection) {
    }

    @Override
    public List getSOsByParentFieldID( int parentFieldId, int langId ) throws SQLException, Exception {
        PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
            "SELECT fields.field_id, fields.screen_id, fields.field_type_id, field_languages_text.label, fields.backend_id, "
            + "fields.list_id, field_languages_text.tip, field_languages_text.url, fields.build_properties, "
            + "fields.hidden_flag, fields.sort_order, fields.timestamp_created, fields.timestamp_updated, fields.parent_field_id "
            + "FROM FIELDS, field_languages_text WHERE fields.PARENT_FIELD_ID = ? and field_languages_text.language_id = ? "
            + "and fields.field_id = field_languages_text.field_id and fields.field_type_id <> 101"
        );

        ps.setInt( 1, parentFieldId );
        ps.setInt( 2, langId );

        ResultSet rs = ps.executeQuery();
        ArrayList allFields = new ArrayList();
        while ( rs.next() ) {
            FieldSO fieldSO = buildSO(rs);
            fieldSO.addLanguage( langId, fieldSO.getLabel(), fieldSO.getURL(), fieldSO.getTip() );
            fieldSO.languageChanged( langId );
            allFields.add( fieldSO );
        }

        rs.close();
        ps.close();

        return allFields;
    }


    @Override
    public void delete(Number[] pk) throws SQLException {
    	// The key array goes to the inherited helper as the values for the single FIELD_ID
    	// placeholder.
    	delete("DELETE FROM FIELDS WHERE FIELD_ID = ?",pk);
    }
    
    @Override
    public IValueObject getByPrimaryKey( Number pk[] ) throws SQLException, Exception {
    	return getByPrimaryKey("SELECT * FROM FIELDS WHERE FIELD_ID = ?",pk);
    }
    
    @Override
    public Number[] insert( IValueObject vo ) throws SQLException, Exception {
       // FIELD_ID is left out of the column list. The seven listed columns match the positions
       // setPreparedStatement binds.
       return insert("INSERT INTO FIELDS (SCREEN_ID , FIELD_TYPE_ID , BACKEND_ID , LIST_ID , BUILD_PROPERTIES , HIDDEN_FLAG , SORT_ORDER  ) " +
                       "VALUES( ?, ?, ?, ?, ?, ?, ?)",
                       vo);
     
    }
    

    @Override
    public int update(IValueObject vo) throws SQLException, Exception {
    	return update("UPDATE FIELDS SET SCREEN_ID = ?, FIELD_TYPE_ID = ?, BACKEND_ID = ?, LIST_ID = ?, " +
    			"BUILD_PROPERTIES = ?, HIDDEN_FLAG = ?, SORT_ORDER = ?  WHERE FIELD_ID = ?" , vo);
    	
    }

	/**
	 * Returns AttributeFactory.getAttribute applied to the stored field type and the decoded
	 * attribute, which is null when the column is null or no class is known for the type. For type
	 * 101 the JSON is parsed once to find the class. For example, a stored 101 with attributeType
	 * 5 is deserialized with the class for type 5 but still handed to the factory as type 101. If
	 * attributeType is absent, the class lookup uses 101 itself.
	 */
	private GenericAttribute getBuildProperties(ResultSet rs, int column, int fieldType) throws Exception {
		byte[] bytes = sqlUtil.getBytes(rs, column);
		GenericAttribute attribute = null;
		if (bytes != null) {
			String json = new String(bytes, "UTF-8");
			int realFieldType = fieldType;

			// For field type 101 the real type is stored under attributeType
			if (fieldType == ApplicationConstants.FIELD_TYPE_SOFT_DELETED) {
				JSONObject object = new JSONObject(json);
				if (object.has("attributeType")) {
					realFieldType = object.getInt("attributeType");
				}
			}

			Class attributeClass = AttributeFactory.getAttributeClass(realFieldType);
			if (attributeClass != null) {
				attribute = (GenericAttribute) JSON.deserialize(json, attributeClass);
			}
		}
		return AttributeFactory.getAttribute(fieldType, attribute);
	}

	@Override
	public int[] getFieldIDAndTypeID(String backendID, int applicationID) throws Exception {
		return null;
	}

	@Override
	public String[] getFieldBackendIDAndTypeByID(int fieldID) throws Exception {
		return null;
	}
}
