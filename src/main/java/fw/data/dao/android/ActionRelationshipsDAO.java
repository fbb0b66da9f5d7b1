/*
 * Maps ACTION_RELATIONSHIPS rows to and from value objects, and runs the queries that find which
 * action classes or relationships apply to an application, item or system event. Writes go through
 * the inherited insert, update and delete helpers, which depend on setPreparedStatement binding
 * fields in the same order as the INSERT column list and the UPDATE SET list. Reads build objects
 * by column position, so any query feeding buildValueObject must return the table's ten columns in
 * order, and the class-name variant needs an eleventh. The event queries join ACTIONS and keep
 * only rows whose action has ENABLE_FLAG = 1, using the connection from FWConnection.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AActionRelationshipsDAO;
import fw.data.vo.ActionRelationshipsVO;
import fw.data.vo.ActionRelationshipsVOEx;
import fw.data.vo.IValueObject;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ActionRelationshipsDAO extends GenericCEDAO implements AActionRelationshipsDAO {

	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception {
		ActionRelationshipsVO vo = (ActionRelationshipsVO) iValueObject;
		
		// Positions 1 to 7 follow insert's column list and update's SET clause; update's WHERE
		// placeholder is position 8, the value getUpdatePrimaryKeyColumn returns.
		ps.setInt(1, vo.getActionID());
		ps.setInt(2, vo.getApplicationID());
		ps.setInt(3, vo.getItemID());
		ps.setInt(4, vo.getItemType());
		ps.setInt(5, vo.getIndicatorID());
		
		ps.setString(6, vo.getSystemEvent());
		
		ps.setString(6, vo.getSystemEvent());
		
		ps.setInt(7, vo.getSortOrder());
		
	}	
	
	/**
	 * Reads ten columns by position, so SELECT * and ar.* callers rely on the table order starting
	 * with ACTION_RELATIONSHIP_ID. The constructor takes sortOrder before systemEvent, the reverse
	 * of the column order.
	 */
	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {		
		// ID
		int actionRelationshipID = rs.getInt(1);
		
		// Action ID
		int actionID = rs.getInt(2);
		
		// Application ID
		int applicationID = rs.getInt(3);
		
		// Item ID
		int itemId = rs.getInt(4);
		
		// Item Type
		int itemType = rs.getInt(5);
		
		// Indicator ID
		int indicatorID = rs.getInt(6);
		
		// Event
		String systemEvent = rs.getString(7);
		
		// Order
		int sortOrder = rs.getInt(8);
		
		// Created Date
		Calendar cal = DataUtil.getCalendar(); 
		// Both timestamps are read with the one calendar from DataUtil, which the driver uses when
		// building each Date.
		Date timeStampCreated = rs.getTimestamp(9,cal);
		
		// Updated Date
		Date timeStampUpdated = rs.getTimestamp(10,cal);
				
		return new ActionRelationshipsVO(actionRelationshipID,
				actionID,
				applicationID,
				itemId,
				itemType,
				indicatorID,
				sortOrder,
				systemEvent,
				timeStampCreated,
				timeStampUpdated,
				null,
				true);
	}


	/**
	 * Builds the value object including the action class name read from column 11.
	 */
	public IValueObject buildValueObjectEx(ResultSet rs) throws SQLException {		
		// ID
		int actionRelationshipID = rs.getInt(1);
		
		// Action ID
		int actionID = rs.getInt(2);
		
		// Application ID
		int applicationID = rs.getInt(3);
		
		// Item ID
		int itemID = rs.getInt(4);
		
		// Item Type
		int itemType = rs.getInt(5);
		
		// Indicator ID
		int indicatorID = rs.getInt(6);
		
		// Event
		String systemEvent = rs.getString(7);
		
		// Order
		int sortOrder = rs.getInt(8);
		
		// Created Date
		Calendar cal = DataUtil.getCalendar(); 
		Date timeStampCreated = rs.getTimestamp(9,cal);
		
		// Updated Date
		Date timeStampUpdated = rs.getTimestamp(10,cal);
		
		// Class Name
		String className = rs.getString(11);

		// The extended object takes the same ten values as the base one; the class name is not a
		// constructor argument and is set afterwards.
		ActionRelationshipsVOEx vo = new ActionRelationshipsVOEx(actionRelationshipID,
			actionID,
			applicationID,
			itemID,
			itemType,
			indicatorID,
			sortOrder,
			systemEvent,
			timeStampCreated,
			timeStampUpdated,
			null,
			true);
		
		vo.setClassName(className);
		
		return vo;
	}
	
	
	/**
	 * Collects distinct class names of enabled actions on the application's rows with ITEM_ID -1
	 * for this event. Rows arrive by ascending SORT_ORDER and the contains check keeps only the
	 * first occurrence, so rows (A,1), (B,2), (A,3) give [A, B]; no match gives an empty list.
	 */
	@Override
	public List getClassNamesByApplicationIdAndEvent(int appID,String event) throws SQLException {
		Vector all = new Vector();
		Connection conn = FWConnection.getInstance().getConnection();

		String statement = "SELECT AF.CLASS_NAME, AR.SORT_ORDER " + "FROM " 
			+ "ACTIONS AF, " 
			+ "ACTION_RELATIONSHIPS AR WHERE " + 
			"AR.APPLICATION_ID = ? AND AR.ITEM_ID = -1 AND AR.SYSTEM_EVENT = ? AND " +
			"AF.ENABLE_FLAG = 1 AND " +
			"AF.ACTION_ID = AR.ACTION_ID ORDER BY AR.SORT_ORDER ASC";  
		PreparedStatement ps = conn.prepareStatement(statement);
		ps.setInt(1, appID);
		ps.setString(2, event);

		ResultSet rs = ps.executeQuery();

		while (rs.next()) {
			String next = rs.getString(1);
			
			if (!all.contains(next)) {
				all.addElement(next);
			}			
		}

		rs.close();
		ps.close();
		return all;
	}

	/**
	 * Returns full relationship objects for the application's ITEM_ID -1 rows, ordered by
	 * SYSTEM_EVENT then SORT_ORDER, so each event's rows are contiguous and in sort order.
	 */
	@Override
	public List getApplicationEvents(int appID) throws SQLException, Exception {
		Vector all = new Vector();
		Connection conn = FWConnection.getInstance().getConnection();
		String statement =
			"select ar.* from " +
			"ACTION_RELATIONSHIPS ar, "+ 
			"ACTIONS a where " +
			"ar.ACTION_ID = a.ACTION_ID and a.ENABLE_FLAG = 1 and " +
			"ar.APPLICATION_ID = ? and ar.ITEM_ID = -1 " +  
			"order by ar.SYSTEM_EVENT, ar.SORT_ORDER";  
		
		PreparedStatement ps = conn.prepareStatement(statement);
		// The nested finally blocks close the result set, then the statement, even when building a
		// row throws.
		try {
			ps.setInt(1, appID);

			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					all.addElement((ActionRelationshipsVO) buildValueObject(rs));
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
		return all;
	}

	/**get the column which is unique to be used in updates
	 */
	@Override
	public int getUpdatePrimaryKeyColumn() {		
		// This is the WHERE placeholder position in update's statement: seven SET values come first,
		// so ACTION_RELATIONSHIP_ID is the eighth.
		return 8; // ACTION_RELATIONSHIP_ID
	}

	
	public String getTableName() {
		return "ACTION_RELATIONSHIPS";
	}

	/**
	 * The single placeholder takes the one ACTION_RELATIONSHIP_ID key value.
	 */
	@Override
	public void delete(Number[] id) throws SQLException {	
		delete("DELETE FROM	" + "ACTION_RELATIONSHIPS"
			+ " WHERE ACTION_RELATIONSHIP_ID = ?", id);
	}

	@Override
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
		return getByPrimaryKey("SELECT * FROM " 
			+ "ACTION_RELATIONSHIPS"  
			+ " WHERE	ACTION_RELATIONSHIP_ID = ?", id);
	}


	@Override
	public Number[] insert(IValueObject vo) throws SQLException, Exception {
		// ACTION_RELATIONSHIP_ID and the two timestamps are not listed, so only the seven values
		// setPreparedStatement binds are inserted.
		return insert("INSERT INTO " + "ACTION_RELATIONSHIPS"
			+ " (ACTION_ID , APPLICATION_ID , ITEM_ID , ITEM_TYPE , " +
			"INDICATOR_ID , SYSTEM_EVENT , SORT_ORDER ) "
			+ "VALUES( ?, ?, ?, ?, ?, ?, ?)", vo);
	}

	@Override
	public int update(IValueObject vo) throws SQLException, Exception {
		return update("UPDATE " + "ACTION_RELATIONSHIPS"
			+ " SET ACTION_ID = ?, APPLICATION_ID = ?, ITEM_ID = ?, ITEM_TYPE = ?, " +
			"INDICATOR_ID = ?, SYSTEM_EVENT = ?, SORT_ORDER = ?  WHERE ACTION_RELATIONSHIP_ID = ?", vo);
	}

	/**
	 * Same distinct, sort-ordered class-name collection as the application-level lookup, but
	 * matched on a given item ID and item type instead of ITEM_ID -1.
	 */
	@Override
	public List getClassNamesByItemIdAndItemTypeAndEvent(int appID, int itemID, int itemType, String event)  throws SQLException {
		Vector all = new Vector();
		Connection conn = FWConnection.getInstance().getConnection();

		String statement = "SELECT AF.CLASS_NAME,AR.SORT_ORDER " + "FROM " 
			+ "ACTIONS AF, " 
			+ "ACTION_RELATIONSHIPS AR WHERE " + 
			"AR.APPLICATION_ID = ? AND AR.ITEM_ID = ? AND " +
			"AR.ITEM_TYPE = ? AND AR.SYSTEM_EVENT = ? AND " +
			"AF.ENABLE_FLAG = 1 AND " +
			"AF.ACTION_ID = AR.ACTION_ID ORDER BY AR.SORT_ORDER ASC";  
		PreparedStatement ps = conn.prepareStatement(statement);
		ps.setInt(1, appID);
		ps.setInt(2, itemID);
		ps.setInt(3, itemType);
		ps.setString(4, event);

		ResultSet rs = ps.executeQuery();

		while (rs.next()) {
			String next = rs.getString(1);
			
			if (!all.contains(next)) {
				all.addElement(next);
			}			
		}

		rs.close();
		ps.close();
		return all;
	}

	/**
	 * No ITEM_ID filter: every item of the given type is returned, grouped by ITEM_ID, then by
	 * event and sort order.
	 */
	@Override
	public List getItemEvents(int appID, int itemType)  throws SQLException {
		Vector all = new Vector();
		Connection conn = FWConnection.getInstance().getConnection();
		String statement =
			"select ar.* from " +
			"ACTION_RELATIONSHIPS ar, "+ 
			"ACTIONS a WHERE " +
			"ar.ACTION_ID = a.ACTION_ID and a.ENABLE_FLAG = 1 and " +
			"ar.APPLICATION_ID = ? AND " +
			"ar.ITEM_TYPE = ? " +  
			"ORDER BY ar.ITEM_ID, ar.SYSTEM_EVENT, ar.SORT_ORDER";  

		PreparedStatement ps = conn.prepareStatement(statement);
		ps.setInt(1, appID);
		ps.setInt(2, itemType);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			all.addElement((ActionRelationshipsVO) buildValueObject(rs));
		}
		rs.close();
		ps.close();
		return all;
	}

	/**
	 * Loads every relationship of the application whatever its item, each with its action class
	 * name, ordered by item type, item, event and sort order. The explicit column list puts
	 * CLASS_NAME eleventh, where buildValueObjectEx reads it.
	 */
	@Override
	public List getAllApplicationEvents(int appID)  throws SQLException {
		List all = new ArrayList();
		CallableStatement cs = FWConnection.getInstance().getConnection().prepareCall(
			"select ar.ACTION_RELATIONSHIP_ID, " +
			"ar.ACTION_ID, " +
			"ar.APPLICATION_ID, " +
			"ar.ITEM_ID, " +
			"ar.ITEM_TYPE, " +
			"ar.INDICATOR_ID, " +
			"ar.SYSTEM_EVENT, " +
			"ar.SORT_ORDER, " +
			"ar.TIMESTAMP_CREATED, " +
			"ar.TIMESTAMP_UPDATED, " +
			"a.CLASS_NAME " +
			"from " +
			"ACTION_RELATIONSHIPS ar, "+ 
			"ACTIONS a " +
			"where ar.ACTION_ID = a.ACTION_ID and a.ENABLE_FLAG = 1 " +
			"and ar.APPLICATION_ID = ? " +
			"order by ar.ITEM_TYPE, ar.ITEM_ID, ar.SYSTEM_EVENT, ar.SORT_ORDER");
		
		cs.setInt(1, appID);
		ResultSet rs = cs.executeQuery();
		
		while (rs.next()) {
			all.add((ActionRelationshipsVO) buildValueObjectEx(rs));
		}

		rs.close();
		cs.close();
		return all;
	}

}
