/*
 * Maps APPLICATION_DATA rows to and from ApplicationDataVO objects and runs per-application
 * lookups by type. The DATA_DEFINITION column is written and read through the SQLUtilAndroid
 * helper in sqlUtil; on reads, the row's TYPE decides whether that column is parsed from JSON into
 * a layout or search structure or returned as a plain object. Writes use the inherited insert,
 * update and delete helpers, with setPreparedStatement binding six fields in the order of the
 * INSERT columns and UPDATE SET list, and the key at position 7.
 */
package fw.data.dao.android;

import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AApplicationDataDAO;
import fw.data.vo.ApplicationDataVO;
import fw.data.vo.IValueObject;
import fw.object.structure.LayoutSO;
import fw.object.structure.SearchesSO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ApplicationDataDAO extends GenericCEDAO implements AApplicationDataDAO  {
	/**
	 * One helper per DAO instance, used by both setPreparedStatement and getDataDefinition for the
	 * DATA_DEFINITION column.
	 */
	private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();

	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception {
		ApplicationDataVO vo = (ApplicationDataVO) iValueObject;

		ps.setInt(1, vo.getApplicationID());
		ps.setString(2, vo.getName());
		ps.setString(3, vo.getDescription());
		ps.setString(4, vo.getType());
		// The data definition is an untyped Object, so it is bound through sqlUtil rather than a
		// typed setter.
		sqlUtil.setObject(ps,5, vo.getDataDefinition());
		ps.setInt(6, vo.getSortOrder());
	}	
	
	/**
	 * Reads nine columns by position; TYPE from column 5 must be read before column 6, since
	 * getDataDefinition uses it to pick how to decode the definition.
	 */
	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {		
		// ID
		int applicationDataID = rs.getInt(1);
		
		// Application ID
		int applicationID = rs.getInt(2);
		
		// Name
		String name = rs.getString(3);
		
		// Description
		String description = rs.getString(4);
		
		// Type
		String type = rs.getString(5);

		// Data Definition
		Object dataDefinition = getDataDefinition(rs,6,type); 

		// Sort Order
		int sortOrder = rs.getInt(7);
		
		// Created Date
		Calendar cal = DataUtil.getCalendar(); 
		Date timeStampCreated = rs.getTimestamp(8,cal);
		
		// Last Updated
		Date timeStampUpdated = rs.getTimestamp(9,cal);
		
		return new ApplicationDataVO(applicationDataID,
			applicationID, 
			name, 
			description, 
			type,
			dataDefinition,
			sortOrder,
			timeStampCreated,
			timeStampUpdated,
			null,
			true);
	}
	
	public String getTableName() {
		return "APPLICATION_DATA";
	}
	
	/**get the column which is unique to be used in updates
	 */
	@Override
	public int getUpdatePrimaryKeyColumn() {		
		// Six SET values come before the WHERE clause in update, so the key placeholder is the
		// seventh.
		return 7; // APPLICATION_DATA_ID
	}

    @Override
    public Vector getAllByApplicationIdAndType(int appId, String type)  throws SQLException, Exception {
    	Vector all = new Vector();
       	PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * " + 
    		"FROM " + "APPLICATION_DATA" + " WHERE " +
    		"APPLICATION_ID = ? AND type = ? ORDER BY SORT_ORDER");

		ps.setInt(1,appId);
		ps.setString(2,type);

		ResultSet rs = ps.executeQuery();

		// The finally block closes the result set and statement even if decoding a row's data
		// definition throws.
		try {
			while(rs.next()) {
				all.addElement((ApplicationDataVO) buildValueObject(rs));
			}
		} finally {
			rs.close();
			ps.close();
		}
    	return all;
    }

    /**
     * Returns only the NAME strings, in the same SORT_ORDER sequence as
     * getAllByApplicationIdAndType.
     */
    @Override
    public Vector getNamesByApplicationIdAndType(int appId, String type)  throws SQLException, Exception {
    	Vector all = new Vector();
       	PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT NAME " + 
    		"FROM " + "APPLICATION_DATA" + " WHERE " +
    		"APPLICATION_ID = ? AND type = ? ORDER BY SORT_ORDER");

		ps.setInt(1,appId);
		ps.setString(2,type);

		ResultSet rs = ps.executeQuery();

		while(rs.next()) {
			// only the NAME column is selected
			all.addElement(rs.getString(1));
		}

		rs.close();
		ps.close();
    	return all;
    }
	
	
	/**
	 * Wraps the int in a one-element key array and delegates to the Number[] overload.
	 */
	public IValueObject getByPrimaryKey(int id)  throws SQLException, Exception {
		return getByPrimaryKey(new Number[] {new Integer(id)});
	}
	
	@Override
	public void delete(Number[] id) throws SQLException {
		delete("DELETE FROM " + "APPLICATION_DATA" + 
			" WHERE APPLICATION_DATA_ID = ?", id);
	}

	@Override
	public IValueObject getByPrimaryKey(Number[] id)  throws SQLException, Exception {
		// typically sorted by sort order as well
		return getByPrimaryKey("SELECT * " + 
			"FROM " + "APPLICATION_DATA" + " WHERE APPLICATION_DATA_ID = ? ORDER BY SORT_ORDER", id);
	}

	@Override
	public Number[] insert(IValueObject vo) throws SQLException, Exception {
		// APPLICATION_DATA_ID and the timestamps are left out, matching the six positions
		// setPreparedStatement fills.
		return insert("INSERT INTO " + "APPLICATION_DATA" + 
			" (APPLICATION_ID , NAME , DESCRIPTION , TYPE , DATA_DEFINITION , " +
			"SORT_ORDER  ) " +
			"VALUES(?, ?, ?, ?, ?, ?)", vo);
	}

	@Override
	public int update(IValueObject vo) throws SQLException, Exception {
		return update("UPDATE " + "APPLICATION_DATA" + " SET " +
			"APPLICATION_ID = ?, NAME = ?, DESCRIPTION = ?, TYPE = ?, DATA_DEFINITION = ?, " +
			"SORT_ORDER = ?  WHERE APPLICATION_DATA_ID = ?", vo);
	}
	
	/**
	 * "LAYOUT" parses the column's JSON into LayoutSO, "SEARCH" into SearchesSO, and any other
	 * type returns whatever sqlUtil.getObject yields. Matching is case-sensitive, and type must be
	 * non-null because equals is called on it.
	 */
	private Object getDataDefinition(ResultSet rs, int column,String type) throws Exception {
		
		Object value;
		if (type.equals("LAYOUT")) {
			value = sqlUtil.getObjectFromJSON(rs,column,LayoutSO.class);
		} else if (type.equals("SEARCH")) {
			value = sqlUtil.getObjectFromJSON(rs,column,SearchesSO.class);
		} else {
			value = sqlUtil.getObject(rs,column);
		}
		
		return value;
	} 

}
