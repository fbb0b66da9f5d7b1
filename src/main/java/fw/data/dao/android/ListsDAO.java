/*
 * Maps rows of the LISTS table to ListsVO objects and binds ListsVO fields for writes. Scalar
 * fields use plain JDBC setters and getters, while the properties object goes through
 * SQLUtilAndroid in both directions. Every query uses SELECT * and hands each row to
 * buildValueObject, which reads by column position. Errors while handling the properties column
 * are logged instead of thrown, so a row still loads with null properties.
 */
package fw.data.dao.android;

import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AListsDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.ListsVO;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ListsDAO extends GenericCEDAO implements AListsDAO {
		
	/**
	 * Shared by setPreparedStatement and buildValueObject to convert the properties column between
	 * an object and its stored form.
	 */
	private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();
	
	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception {
		ListsVO vo = (ListsVO) iValueObject;
							
		ps.setInt(1, vo.getListsId());
		ps.setInt(2, vo.getGroupId());
		ps.setString(3, vo.getName());
		ps.setString(4, vo.getDescription());
		ps.setInt(5, vo.getSortOrder());
		
		// A conversion failure in this block is logged rather than thrown, so the caller's
		// statement proceeds without an error from this method.
		try {
			// A null properties value is written as SQL NULL of type BINARY instead of being
			// passed to sqlUtil.
			if (vo.getProperties() == null)
				ps.setNull(6, Types.BINARY);
			else
				sqlUtil.setObject(ps, 6, vo.getProperties());
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	@Override
	public int getUpdatePrimaryKeyColumn() {
		return 6;//starts at parameter 6
	}

	public String getTableName() {
		return "LISTS";
	}
	
	@Override
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
		ListsVO lValue = null;
		
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM LISTS WHERE LISTS_ID = ?");
		DataUtil.setValue(ps, 1, id[0]);
		
		ResultSet rs = ps.executeQuery();
		if (rs.next())
			lValue = (ListsVO)buildValueObject(rs);
		rs.close(); ps.close();
		
		return lValue;
	}

	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {
		int column = 1;
		
		// Columns are read positionally in the same order that setPreparedStatement binds them,
		// followed by the two timestamps.
		int listsID = rs.getInt(column++);
		int groupID = rs.getInt(column++);
		String name = rs.getString(column++);
		String description = rs.getString(column++);
		int sortOrder =  rs.getInt(column++);
		
		Object o = null;
		try {
			// The column++ in the argument runs before the call, so the counter reaches 7 even if
			// getObject throws and o stays null.
			o = sqlUtil.getObject(rs, column++);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		
		Calendar cal = DataUtil.getCalendar();
		
		Date timestampCreated = rs.getTimestamp(column++, cal);
		Date timestampUpdated = rs.getTimestamp(column++, cal);
		
		// The eighth argument is passed as null, and every list built here is marked active
		// regardless of stored data.
		ListsVO vo = new ListsVO(listsID, groupID, name, description, sortOrder, timestampCreated, timestampUpdated, null, true /*isActive*/);
		// Properties are assigned after construction because the constructor used here takes no
		// properties argument.
		vo.setProperties(o);
		return vo;
	}

		@Override
		public Vector getByGroupId(int group_id) throws SQLException, Exception {
			// The query has no ORDER BY, so the rows come back in whatever order the database
			// returns them.
			PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM LISTS WHERE GROUP_ID = ?");
			ps.setInt(1, group_id);
			Vector<ListsVO> lists = new Vector<ListsVO>();
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				ListsVO vo = (ListsVO) buildValueObject(rs);
				lists.addElement(vo);
			}
			rs.close();
			ps.close();
			return lists;
	}
	
	@Override
	public List getByNameActive(int groupID, String listName) throws SQLException, Exception {
		// The query filters only by group and exact name and has no active-flag condition.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM LISTS WHERE GROUP_ID = ? AND NAME = ?");
		ps.setInt(1, groupID);
		ps.setString(2, listName);
		Vector<ListsVO> lists = new Vector<ListsVO>();
		ResultSet rs = ps.executeQuery();
		while(rs.next()){
			ListsVO vo = (ListsVO) buildValueObject(rs);
			lists.addElement(vo);
		}
		rs.close();
		ps.close();
		return lists;
	}
	
	/*
	 * (non-Javadoc)
	 * @see fw.data.dao.AListsDAO#getListsByID(int[])
	 */
	@Override
	public List getListsByID(int[] listIDs) throws SQLException, Exception {
		List<ListsVO> listVOs = new ArrayList<ListsVO>();
		
		Connection conn = FWConnection.getInstance().getConnection();
		StringBuilder sqlQuery = new StringBuilder("SELECT DISTINCT * FROM LISTS ");
		
		//create the where clause
		if(listIDs != null && listIDs.length > 0) {
			for(int i = 0; i < listIDs.length; i++) {
				int listID = listIDs[i];
				
				// For IDs {3, 7}, the loop produces "WHERE LISTS_ID IN ( 3, 7 ) ", and the full
				// statement ends with "ORDER BY LISTS_ID".
				if(i == 0) {
					sqlQuery.append("WHERE LISTS_ID IN ( ");
					sqlQuery.append(listID);
				} else {
					// The IDs are int values appended directly into the SQL text, so the statement
					// has no bound parameters.
					sqlQuery.append(", " + listID);					
				}
			}
			
			sqlQuery.append(" ) ");
		}
		
		sqlQuery.append("ORDER BY LISTS_ID");
		
		String sql = sqlQuery.toString();
		Logger.debug(" sql: " + sql);
		
		PreparedStatement ps = conn.prepareStatement(sql);
		ResultSet rs = ps.executeQuery();
		while(rs.next()) {
			listVOs.add((ListsVO) buildValueObject(rs));
		}
		rs.close(); 
		ps.close();
		
		return listVOs;
	}


}
