/*
 * Maps APPLICATION_LANGUAGES_CLIENT rows, each pairing an application with a language and a
 * default flag, to ApplicationLanguagesVO objects, and queries them by application, by field, or
 * for the default language. buildValueObject reads three columns by position, so every query
 * feeding it must return application ID, language ID and default flag in that order. The primary
 * key is the pair of application ID and language ID.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.dao.AApplicationLanguagesDAO;
import fw.data.vo.ApplicationLanguagesVO;
import fw.data.vo.IValueObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class ApplicationLanguagesDAO extends GenericCEDAO implements AApplicationLanguagesDAO {

	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {		
		// Application Id
		int appId = rs.getInt(1);
		
		// Language ID
		int langId = rs.getInt(2);
		
		// Default Flag		
		boolean defaultFlag = rs.getBoolean(3);
      

		return new ApplicationLanguagesVO(appId,langId, defaultFlag);
	}


	@Override
	public void setPreparedStatement(PreparedStatement ps, IValueObject o) throws SQLException, Exception {
		ApplicationLanguagesVO vo = (ApplicationLanguagesVO)o;
		ps.setInt(1,vo.getApplicationId());
		ps.setInt(2,vo.getLanguageId());
		ps.setBoolean(3,vo.getDefaultFlag());

	}

	@Override
	public int getUpdatePrimaryKeyColumn() {
		// Position 4 comes right after the three values setPreparedStatement binds.
		return 4;
	}

	public String getTableName() {
		return "APPLICATION_LANGUAGES_CLIENT";
	}

	/**
	 * Returns the first row with DEFAULT_FLAG = 1 for the application, or null when there is none;
	 * if several rows are flagged, only the first one the database returns is used.
	 */
	@Override
	public ApplicationLanguagesVO getDefault(int appId) throws SQLException {
		ApplicationLanguagesVO lValue = null;
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
			"SELECT * FROM " + "APPLICATION_LANGUAGES_CLIENT" + " WHERE " +
			"APPLICATION_ID = ? AND DEFAULT_FLAG = 1");

		ps.setInt(1,appId);
	
		ResultSet rs = ps.executeQuery();
	
		if (rs.next()) {
			lValue = (ApplicationLanguagesVO) buildValueObject(rs);
		}

		rs.close();
		ps.close();
		return lValue;
	}

	@Override
	public Vector getByApplicationId(int appId) throws SQLException {
		Vector vect = new Vector();
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
		"SELECT * " + 
		"FROM " + "APPLICATION_LANGUAGES_CLIENT" + " WHERE " +
		"APPLICATION_ID = ?");

		try {
			ps.setInt(1,appId);

			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					ApplicationLanguagesVO vo = (ApplicationLanguagesVO)buildValueObject(rs);
					vect.addElement(vo);
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}

		return vect;
	}

	/**
	 * Returns the languages of the application that owns the screen of the given field.
	 */
	public Vector getByFieldId(int fieldId) throws SQLException {
		Vector vect = new Vector();
		// Columns are named explicitly because SELECT * would also return screens and fields
		// columns and break positional reading. The join goes from the field to its screen, then
		// to that screen's application's language rows; an unknown field ID yields an empty
		// vector.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
			"SELECT " + "APPLICATION_LANGUAGES_CLIENT" + ".application_id, APPLICATION_LANGUAGES_CLIENT.language_id, " +
			"APPLICATION_LANGUAGES_CLIENT.default_flag " + 
			"FROM " + "APPLICATION_LANGUAGES_CLIENT" + ", screens, " +
			"fields " +
			"WHERE " +
			"fields.field_id = ? " +
			"and fields.screen_id = screens.screen_id " +
			"and screens.application_id = " + "APPLICATION_LANGUAGES_CLIENT" + ".application_id");

		ps.setInt(1,fieldId);

		ResultSet rs = ps.executeQuery();
		
		while (rs.next()) {
			ApplicationLanguagesVO vo = (ApplicationLanguagesVO)buildValueObject(rs);		
			vect.addElement(vo);
		}

		rs.close();
		ps.close();

		return vect;
	}

	@Override
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
		// The two-part key fills the placeholders as APPLICATION_ID, then LANGUAGE_ID.
		return getByPrimaryKey("SELECT * FROM " + "APPLICATION_LANGUAGES_CLIENT" + " WHERE APPLICATION_ID = ? AND " +
			"LANGUAGE_ID = ?", id);
		
	}

}
