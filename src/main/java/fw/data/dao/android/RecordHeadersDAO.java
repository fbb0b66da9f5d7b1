/*
 * Stores and reads the record header rows of RECORD_HEADERS on the device database, mapping them
 * to RecordHeadersVO objects and, for list views, to RecordHeaderSO objects. Every method takes
 * its connection from FWConnection's shared instance. buildValueObject and setPreparedStatement
 * supply the row mapping and the update parameter binding for the generic DAO helpers used by
 * getByPrimaryKey, update and delete. The two status-based delete methods first switch off the
 * connection's synchronization delete handling, remove dependent rows before the header rows, and
 * then switch it back on.
 */
package fw.data.dao.android;

import fw.connection.ISynchronizableConnection;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.ARecordHeadersDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.RecordHeadersVO;
import fw.object.structure.RecordHeaderSO;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class RecordHeadersDAO extends GenericCEDAO implements ARecordHeadersDAO
{
	/**
	 * Binds parameters 1 to 6 in the order of the SET list in update(). USER_ID is never set here,
	 * so an update cannot move a header to another user. TIMESTAMP_UPDATED always gets the current
	 * time, not a value held in the VO.
	 */
	@Override  protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException
	{
		RecordHeadersVO vo = (RecordHeadersVO)iValueObject;	
		ps.setInt (1, vo.getApplicationID());
		ps.setString (2, vo.getExternalRecordID());
		ps.setBoolean(3, vo.getCompletedFlag());
		ps.setString(4, vo.getStatus());
		ps.setTimestamp (5, new Timestamp(System.currentTimeMillis()), DataUtil.getCalendar());
		ps.setTimestamp(6, DataUtil.javaDateToSQLTimestamp(vo.getSyncScheduleDate()),DataUtil.getCalendar());
	}
	
	/**
	 * Reads columns by position, so any SELECT whose rows reach this method must list the nine
	 * columns in the order used by getByUserIdAndApplicationId, getByUser and getByPrimaryKey.
	 */
	public IValueObject buildValueObject (ResultSet rs) throws SQLException	
	{
		long ID = rs.getLong(1);
		int applicationID = rs.getInt(2);
		int userID = rs.getInt(3);
		String externalRecordID = rs.getString(4);
		boolean completedFlag = rs.getBoolean(5);
		String status = rs.getString(6);
		
		java.util.Calendar cal = DataUtil.getCalendar();
		java.util.Date created = rs.getTimestamp(7, cal);
		java.util.Date updated = rs.getTimestamp(8, cal);		
		java.util.Date syncSchedDate = rs.getTimestamp(9, cal);
		
		return new RecordHeadersVO (ID, applicationID, userID, externalRecordID, completedFlag, status, created, updated, syncSchedDate, null, true);
	}
	
	/**
	 * In the update statement RECORD_ID is the seventh placeholder, right after the six bound by
	 * setPreparedStatement, and USER_ID is the eighth.
	 */
	public int getUpdatePrimaryKeyColumn()
	{
		return 7;
	}

	public String getTableName() 
	{
		return "RECORD_HEADERS";
	}
	/**
	 * Does not touch the database and always reports zero rows changed.
	 */
	public int setInactiveByUserId(int userId) throws SQLException{
		return 0;
	}

	
	public Vector getByUserIdAndApplicationId(int userId, int appId) throws SQLException 
	{
		Vector records = new Vector();
		
		Connection conn = FWConnection.getInstance().getConnection();
		
		// The explicit "STATUS is null" branch is needed because comparing a null STATUS with <>
		// gives unknown, which would drop headers that have no status. DELETED and INACTIVE
		// headers are left out, and rows come back sorted by external record ID.
		String sqlStatement = "SELECT RH.RECORD_ID, RH.APPLICATION_ID, RH.USER_ID, RH.EXTERNAL_RECORD_ID, RH.COMPLETED_FLAG, RH.STATUS, RH.TIMESTAMP_CREATED, RH.TIMESTAMP_UPDATED, RH.SYNC_SCHEDULE_DATE FROM RECORD_HEADERS RH WHERE RH.USER_ID = ? AND RH.APPLICATION_ID = ? AND ((RH.STATUS <> 'DELETED' and RH.STATUS <> 'INACTIVE') or RH.STATUS is null) ORDER BY RH.EXTERNAL_RECORD_ID";
			
		PreparedStatement ps = conn.prepareStatement(sqlStatement);
		ps.setInt(1, userId);
		ps.setInt(2, appId);		

		ResultSet rs = ps.executeQuery();
		
		RecordHeadersVO vo;
										
		while (rs.next()) {
			
			vo = (RecordHeadersVO)this.buildValueObject(rs);
			records.addElement(vo);
		}
		
		rs.close();
		ps.close();
		
		return records;	
	}
	
	public Vector getByUser(int userId) throws SQLException 
	{
 
		Vector records = new Vector();
		
		Connection conn = FWConnection.getInstance().getConnection();
		
		// Unlike getByUserIdAndApplicationId, no status filter is applied, so DELETED and INACTIVE
		// headers are returned as well.
		String sqlStatement = "SELECT RH.RECORD_ID, RH.APPLICATION_ID, RH.USER_ID, RH.EXTERNAL_RECORD_ID, RH.COMPLETED_FLAG, RH.STATUS, RH.TIMESTAMP_CREATED, RH.TIMESTAMP_UPDATED, RH.SYNC_SCHEDULE_DATE FROM RECORD_HEADERS RH WHERE RH.USER_ID = ?";
			
		PreparedStatement ps = conn.prepareStatement(sqlStatement);
		ps.setInt(1, userId);	

		ResultSet rs = ps.executeQuery();
		
		RecordHeadersVO vo;
										
		while (rs.next()) {
			
			vo = (RecordHeadersVO)this.buildValueObject(rs);
			records.addElement(vo);
		}
		
		rs.close();
		ps.close();
		
		return records;	
	}

	public long getNextRecordID() throws SQLException, Exception 
	{
		String statement;
		PreparedStatement ps;
		
		Connection conn = FWConnection.getInstance().getConnection();
		
		// Locally created record IDs are kept negative and below every existing ID.
		statement = "SELECT min(RECORD_ID) FROM RECORD_HEADERS";
		ps = conn.prepareStatement (statement);
		ResultSet rs = null;
		try 
		{	
			rs = ps.executeQuery();
			long result = 0;	
			if (rs.next())
			{
				result = rs.getLong(1);						
			}
			
			// A result of 0 means either no rows (MIN gives null, read as 0) or a smallest ID of
			// exactly 0, and both give -2. For example, a smallest ID of 5 gives min(-2, 4) = -2,
			// and a smallest ID of -7 gives -8.
			if (result != 0)
				result = Math.min(-2, result-1);
			else
				result = -2;
			
			return (result);
		} 
		catch (SQLException ex) 
		{
			conn.rollback();
			throw(ex);
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		}
	}

	public Number[] insert (IValueObject o) throws SQLException, Exception 
	{   

		Connection conn = FWConnection.getInstance().getConnection();
		
		String statement = "INSERT INTO RECORD_HEADERS (RECORD_ID, APPLICATION_ID , USER_ID , EXTERNAL_RECORD_ID , COMPLETED_FLAG, STATUS, TIMESTAMP_UPDATED, SYNC_SCHEDULE_DATE) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";		
		PreparedStatement ps = conn.prepareStatement(statement);	
		
		RecordHeadersVO vo = (RecordHeadersVO)o;
		
		// The VO's key array is filled in place and returned, so it needs at least two slots
		// (record ID and user ID).
		Number[] newId = vo.getPrimaryKeyValue();
		
		// set the newId to incomplete
		for (int x = 0; x < newId.length; x++)
		{
			// If the insert does not complete, every slot keeps -1.
			newId[x] = new Integer(-1);
		}
		
		try 
		{			
			ps.setLong(1, vo.getID());
			ps.setInt (2, vo.getApplicationID());
			ps.setInt (3, vo.getUserID());
			ps.setString(4, vo.getExternalRecordID());
			ps.setBoolean(5, vo.getCompletedFlag());
			ps.setString(6, vo.getStatus());
			ps.setTimestamp (7, new Timestamp(System.currentTimeMillis()), DataUtil.getCalendar());
			ps.setTimestamp(8, DataUtil.javaDateToSQLTimestamp(vo.getSyncScheduleDate()), DataUtil.getCalendar());			
			
			ps.execute();			

			// Creates the "new" Primary Key 
			newId[0] = new Long(vo.getID());
			newId[1] = new Integer(vo.getUserID());
		}
		catch (SQLException ex) 
		{
			conn.rollback();
			Logger.error(ex);
			throw(ex);
		}
		catch (Exception ex) 
		{
			Logger.error(ex);
		}	

		ps.close();
		return newId;
	}


	public boolean hasRecords(int appId) 
	{
		// The result stays true only when COUNT returns a positive number. An empty result or a
		// SQLException gives false.
		boolean found = true;
		
		Connection conn = FWConnection.getInstance().getConnection();
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		try 
		{
			ps = conn.prepareStatement ("SELECT COUNT(1) FROM RECORD_HEADERS WHERE APPLICATION_ID = ?");
			ps.setInt(1, appId);
			rs = ps.executeQuery();
			
			int numRecs = 0;
			if (rs.next())
				numRecs = rs.getInt(1);
						
			if (numRecs > 0)
				found = true;
			else
				found = false;
			
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (rs != null)
			{
				try 
				{ 
					rs.close(); 
				}
				catch (java.sql.SQLException ex) { } 
				finally
				{ rs = null; }
			}
			if (ps != null)
			{
				try 
				{ 
					ps.close(); 
				}
				catch (java.sql.SQLException ex) { } 
				finally
				{ ps = null; }
			}
		}
		
		return found;
	}
	
	/**
	 * The parameters come in application-then-user order, which is the reverse of the method name.
	 */
	public Vector getRecordHeadersByUserIdAndApplicationId(int applicationID, int userID)
	{
		Vector headers = new Vector();
		
		Connection conn = FWConnection.getInstance().getConnection();
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The LEFT JOINs keep headers that have no state row or no change rows.
		// COUNT(RC.RECORD_ID) counts only matching change rows, so a header without changes yields
		// 0. A missing SORT_ORDER becomes -1, and the status filter matches the one in
		// getByUserIdAndApplicationId.
		String strPs = "SELECT RH.RECORD_ID, RH.EXTERNAL_RECORD_ID, RHS.SELECTED, isnull(RHS.SORT_ORDER,-1), COUNT(RC.RECORD_ID) FROM RECORD_HEADERS RH LEFT JOIN RECORD_HEADERS_STATE RHS ON RH.RECORD_ID = RHS.RECORD_ID AND RH.USER_ID = RHS.USER_ID left join RECORD_CHANGES RC ON RH.RECORD_ID = RC.RECORD_ID AND RH.USER_ID = RC.USER_ID WHERE RH.APPLICATION_ID = ? AND RH.USER_ID = ? AND ((RH.status <> 'DELETED' and RH.STATUS <> 'INACTIVE') or RH.STATUS is null)GROUP BY RH.RECORD_ID, RH.EXTERNAL_RECORD_ID, RHS.SELECTED, RHS.SORT_ORDER";

		try {
			ps = conn.prepareStatement (strPs);
			ps.setInt(1, applicationID);
			ps.setInt(2, userID);
			
			rs = ps.executeQuery();
			
			while (rs.next())
			{		
				headers.addElement(buildRecordHeaderSO(rs, userID));
			}		
		} 
		catch (SQLException ex) 
		{
			// The error is logged and not rethrown, so the caller gets whatever headers were read
			// before the failure, possibly none.
			Logger.error(ex);
		} finally
		{
			if (rs != null)
			{
				try 
				{ 
					rs.close(); 
				}
				catch (java.sql.SQLException ex) { } 
				finally
				{ rs = null; }
			}
			if (ps != null)
			{
				try 
				{ 
					ps.close(); 
				}
				catch (java.sql.SQLException ex) { } 
				finally
				{ ps = null; }
			}
		}
		
		return headers;
	}
	
	/**
	 * Expects the five-column row shape produced by getRecordHeadersByUserIdAndApplicationId.
	 */
	public RecordHeaderSO buildRecordHeaderSO(ResultSet rs, int userID) throws SQLException
	{
		long ID = rs.getLong(1);
		String externalRecordID = rs.getString(2);
		
		// If columns 3 or 4 cannot be read, the defaults set here are kept: not selected, and sort
		// order -1.
		boolean selectedFlag = false;
		int sortOrder = -1;
		try
		{
			selectedFlag = rs.getBoolean(3);
		}
		catch (SQLException e)
		{
			
		}
		try
		{
			sortOrder = rs.getInt(4);
		}
		catch (SQLException e)
		{
			
		}	
		// Column 5 is the count of RECORD_CHANGES rows. A count of 0 becomes -1 and any other
		// count, for example 3, becomes 1.
		int changeState = rs.getInt(5);
		
		//if record header has changes, set change state to 1, 
		//				otherwise, set to -1
		if (changeState == 0)
			changeState = -1;
		else
			changeState = 1;
		
		return new RecordHeaderSO(ID, userID, externalRecordID, selectedFlag, sortOrder, changeState);
	}
	

	/**
	 * The order of the statements matters. Each dependent-table delete finds its rows through a
	 * subquery on record_headers, so record_headers has to be emptied last. If it went first,
	 * every later subquery would match nothing.
	 */
	public void deleteByUserIDAndStatusOld(int userID, String status) throws SQLException,Exception
	{
		ISynchronizableConnection conn = (ISynchronizableConnection)FWConnection.getInstance().getConnection();
		
		// stop the synchronization delete trigger
		conn.stopSynchronizationDelete();
		
		// Delete the dependent data and the record headers for this user and status
		String[] statements = {
								"delete from gps_feature_attributes where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from gps_features where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from files where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from many_to_one_data where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from many_to_one_header_data where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from one_to_one_data where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from record_indexes where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from record_changes where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from record_headers_state where record_id in (select record_id from record_headers where user_id = ? and status = ?)",
								"delete from record_headers where user_id = ? and status = ?"
							  };
									
		// Each statement binds user ID as parameter 1 and status as parameter 2. A failing
		// statement does not stop the ones after it.
		for (int i=0; i < statements.length ; i++)
		{
			PreparedStatement ps = null;
			try 
			{
				ps = conn.prepareStatement(statements[i]);
				ps.setInt (1, userID);
				ps.setString(2, status);	
				ps.execute();	
			}
			catch (SQLException ex) 
			{
				// a failed statement is skipped
			}
			finally
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
		}
		
		// start the synchronization delete trigger
		conn.startSynchronizationDelete();
	}
	
	public void deleteByUserIDAndDeployment(int userID) throws  SQLException,Exception
	{
		throw(new Exception("DATA_CE::RecordHeadersDAO::deleteByUserIDAndDeployment::NOT IMPLMENETED!"));
	}

	public void delete(Number[] id) throws  SQLException{
	
	    String statement = "DELETE FROM RECORD_HEADERS WHERE RECORD_ID = ? AND USER_ID = ?";
	    delete(statement, id);	
	}
	
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException,Exception
	{
		String statement = "SELECT RH.RECORD_ID, RH.APPLICATION_ID, RH.USER_ID, RH.EXTERNAL_RECORD_ID, RH.COMPLETED_FLAG, RH.STATUS, RH.TIMESTAMP_CREATED, RH.TIMESTAMP_UPDATED, RH.SYNC_SCHEDULE_DATE FROM RECORD_HEADERS RH WHERE RH.RECORD_ID = ? AND RH.USER_ID = ?";
		return (getByPrimaryKey(statement, id));
	}
	
	public int update (IValueObject vo) throws SQLException,Exception{
		
		String statement = "UPDATE RECORD_HEADERS SET APPLICATION_ID = ?, EXTERNAL_RECORD_ID = ?, COMPLETED_FLAG = ?, STATUS = ?, TIMESTAMP_UPDATED = ?, SYNC_SCHEDULE_DATE = ?  WHERE RECORD_ID = ? AND USER_ID = ?";		
		return (update(statement, vo));
	}
	
	public void deleteByUserIDAndStatus(int userID, String status) throws SQLException,Exception
	{
		ISynchronizableConnection conn = (ISynchronizableConnection)FWConnection.getInstance().getConnection();
		// The IDs are collected into a list before any delete runs, so the later deletes do not
		// change the set of records being processed.
		ArrayList ids = new ArrayList();
		
		PreparedStatement ps = null;
		
		Logger.finest("Start deleting records for status: " + status + " - " + new Date());
		
		try
		{
			// stop the sync delete  
			conn.stopSynchronizationDelete();
	
			// create a list of all ids for the user and status.  
				try 
				{
					ps = conn.prepareStatement("select record_id from RECORD_HEADERS where user_id = ? and STATUS = ?");
					ps.setInt (1, userID);
					ps.setString(2, status);	
					
					ResultSet rs = ps.executeQuery();
					while (rs.next())
					{
						ids.add(new Long(rs.getLong(1)));
					}
					
					rs.close();	
				}
				finally
				{
					if (ps != null)
						ps.close();
				}
			
			// Run the record delete statements for each record id
			for (int j=0; j < ids.size(); j++)
			{
				long record_id = ((Long)ids.get(j)).longValue();
				long rows = 0;
				
				// Runs each statement in SQLStatement.RECORD_DELETE once per collected record ID,
				// binding record ID as parameter 1 and user ID as parameter 2. A statement that
				// fails is skipped and the rest still run.
				for (int i = 0; i < SQLStatement.RECORD_DELETE.length; i++)
				{
					try
					{
						ps = conn.prepareStatement (SQLStatement.RECORD_DELETE[i]);
						ps.setLong(1, record_id);	
						ps.setInt (2, userID);
						rows += ps.executeUpdate();
					}
					catch (SQLException ex)
					{
						// a failed statement is skipped
					}
					finally
					{
						if (ps != null)
						{
							ps.close();
							ps = null;
						}
					}
				}
			}
		}
		finally
		{
			// start the synchronization delete trigger
			conn.startSynchronizationDelete();
		}
		
		Logger.finest("Done deleting " + ids.size() + " records for status: " + status + " - " + new Date());
	}

}
