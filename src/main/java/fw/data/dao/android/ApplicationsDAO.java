/*
 * Maps rows of the APPLICATIONS table to ApplicationsVO objects and back, using the statement
 * helpers inherited from GenericCEDAO for insert, update, delete and primary-key reads.
 * setPreparedStatement binds the six writable columns in the order of the INSERT and UPDATE column
 * lists, and buildValueObject reads result columns by position, so both depend on that column
 * order. Building each row also looks up the application's default language through
 * ApplicationLanguagesDAO. A row without a default language becomes null, and getByGroupId drops
 * it.
 */
package fw.data.dao.android;

import fw.connection.AConnection;
import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AApplicationsDAO;
import fw.data.vo.ApplicationLanguagesVO;
import fw.data.vo.ApplicationsVO;
import fw.data.vo.IValueObject;
import fw.util.AppControls;
import fw.util.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ApplicationsDAO extends GenericCEDAO implements AApplicationsDAO
{

	/**
	 * Used for the APPLICATION_CONTROLS column in both directions: it is bound and read as an
	 * object, not as a plain string.
	 */
	private SQLUtilAndroid sqlUtil = new SQLUtilAndroid(); 	

	/**
	 * Positions 1 to 6 match the column lists of both the INSERT and the UPDATE statement, and in
	 * the update APPLICATION_ID follows at position 7.
	 */
	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception {

		ApplicationsVO vo = (ApplicationsVO)iValueObject;

		ps.setInt(1, vo.getGroupID());
		ps.setString(2, vo.getName());
		ps.setString(3, vo.getDescription());
		this.sqlUtil.setObject(ps, 4, vo.getApplicationControls());
		ps.setInt(5, vo.getSortOrder());
		ps.setBoolean(6, vo.isChanged());

	}

	/**
	 * Expects a full SELECT * row: ID, group, name, description, controls, sort order and changed
	 * flag, then the created and updated timestamps in columns 8 and 9.
	 */
	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception 
	{
		int applicationID = rs.getInt(1);
		int groupID = rs.getInt(2);
		String name = rs.getString(3);
		String description = rs.getString(4);
		
		Object applicationControls = this.sqlUtil.getObjectFromJSON(rs, 5, AppControls.class);
		
		int sortOrder = rs.getInt(6);
		
		boolean changed = rs.getBoolean(7);
		
		Calendar cal = DataUtil.getCalendar();
		
		Date timeStampCreated = rs.getTimestamp(8,cal);
		Date timeStampUpdated = rs.getTimestamp(9,cal);

		ApplicationsVO appVO = new ApplicationsVO(applicationID, groupID, name, description, applicationControls, sortOrder, changed, timeStampCreated, timeStampUpdated, null, true);
		
		// Runs a separate query for each row, so building a list of N applications costs N extra
		// default-language lookups. A result of -1 means no default language row was found.
		int defaultLang = getDefaultLanguage(appVO.getApplicationID()); 
		if (defaultLang == -1) {
			Logger.error("Could not set default language for application id: "+appVO.getApplicationID()+", name: "+appVO.getName());
			appVO = null;
		} else {
			appVO.setDefaultLang(defaultLang);
		}
		
		return appVO;
	}

	/**
	 * Index of the WHERE APPLICATION_ID placeholder in the update statement, right after the six
	 * SET values.
	 */
	@Override
    public int getUpdatePrimaryKeyColumn() {
		return 7;
	}

	public String getTableName() 
	{
		return "APPLICATIONS";
	}

	/**
	 * Returns the ID of the first row whose NAME matches, or -1 when no row does.
	 */
	@Override
	public int getIDbyName(String name) throws SQLException, Exception 
	{

		int id = -1;

		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT APPLICATION_ID FROM APPLICATIONS WHERE NAME = ?");

		ps.setString(1, name);

		ResultSet rs = ps.executeQuery();

		if (rs.next()) 
		{
			id = rs.getInt(1);
		}

		rs.close();
		ps.close();
		return id;
	}

	public Vector getByGroupId(int group_id) throws SQLException, Exception 
	{

		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM APPLICATIONS WHERE GROUP_ID = ?");

		ps.setInt(1, group_id);

		Vector apps = new Vector();

		ResultSet rs = ps.executeQuery();

		try
		{
			while (rs.next()) 
			{
				ApplicationsVO vo = (ApplicationsVO)buildValueObject(rs);
				// Rows without a default language come back as null and are left out, so the
				// Vector can hold fewer entries than the query returned.
				if (vo != null) apps.addElement(vo);
			}
		}
		finally
		{
			rs.close();
			ps.close();
		}
		return apps;
	}
	
	public int getDefaultLanguage(int appId) throws SQLException {
		ApplicationLanguagesDAO appLangDAO = new ApplicationLanguagesDAO();
		ApplicationLanguagesVO appLangVO = appLangDAO.getDefault(appId);
		return (appLangVO == null) ? -1 : appLangVO.getLanguageId();
	}

    public IValueObject getByPrimaryKey(Number[] ID, boolean active) throws SQLException, Exception {
        throw new Exception("DATA_CE::ApplicationsDAO::getByPrimaryKey(int[] id, boolean active)::NOT IMPLEMENTED!!");
    }

    public void setConnection(AConnection connection) {
    }
    
    public void delete(Number [] id) throws SQLException{
    	delete("DELETE FROM APPLICATIONS WHERE APPLICATION_ID = ?",id);
    }

    public IValueObject getByPrimaryKey(Number [] id) throws SQLException,Exception{
    	return getByPrimaryKey("SELECT * FROM APPLICATIONS WHERE APPLICATION_ID = ?",id);
    }
    
    public Number [] insert(IValueObject vo) throws SQLException,Exception{
    	return insert("INSERT INTO APPLICATIONS (GROUP_ID , NAME , DESCRIPTION , APPLICATION_CONTROLS , SORT_ORDER , CHANGED ) VALUES( ?, ?, ?, ?, ?, ?)",vo);
    }
    public int update(IValueObject vo) throws SQLException,Exception{
    	return update("UPDATE APPLICATIONS SET GROUP_ID = ?, NAME = ?, DESCRIPTION = ?, APPLICATION_CONTROLS = ?, SORT_ORDER = ?, CHANGED = ?  WHERE APPLICATION_ID = ?",vo);
    }

}
