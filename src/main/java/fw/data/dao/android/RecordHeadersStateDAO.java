/*
 * Stores per-user UI state for record headers in RECORD_HEADERS_STATE: whether a header is
 * selected and its sort order, keyed by record ID and user ID. The generic DAO helpers rely on
 * buildValueObject and setPreparedStatement for reads and updates, while the bulk methods write
 * SQL of their own. All methods use the shared connection from FWConnection.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.dao.ARecordHeadersStateDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.RecordHeadersStateVO;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class RecordHeadersStateDAO extends GenericCEDAO implements ARecordHeadersStateDAO
{
	public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception
	{
		// RECORD_ID, USER_ID, SELECTED, SORT_ORDER
		long recordID = rs.getLong(1);
		int userID = rs.getInt(2);
		boolean selected = rs.getBoolean(3);
		int sortOrder = rs.getInt(4);
		
		RecordHeadersStateVO rhStateVO = new RecordHeadersStateVO(recordID, userID);
		rhStateVO.setSelected(selected);
		rhStateVO.setSortOrder(sortOrder);
		
		return rhStateVO;
	}
	
	public String getTableName()
	{
		return "RECORD_HEADERS_STATE";
	}
	
	/**
	 * In the update statement the key starts at the third placeholder, after the SELECTED and
	 * SORT_ORDER values bound by setPreparedStatement.
	 */
	public int getUpdatePrimaryKeyColumn()
	{
		return 3;
	}

	/**
	 * Binds only the two SET columns, in the order used by update().
	 */
	protected void setPreparedStatement(PreparedStatement ps,IValueObject vo) throws SQLException, Exception
	{
		RecordHeadersStateVO rhStateVO = (RecordHeadersStateVO) vo;
		
		ps.setBoolean(1, rhStateVO.isSelected());
		ps.setInt(2, rhStateVO.getSortOrder());
		
	}

	public Number[] insert(IValueObject vo) throws SQLException, Exception
	{
		// No key is produced, so callers always receive null.
		Number[] pkey = null;
		
		RecordHeadersStateVO rhStateVO = (RecordHeadersStateVO) vo;
		
		Connection conn = FWConnection.getInstance().getConnection();
		String s = "INSERT INTO RECORD_HEADERS_STATE(RECORD_ID, USER_ID, SELECTED, SORT_ORDER) VALUES(?,?,?,?)";
		PreparedStatement ps = conn.prepareStatement(s);
		
		try {
			ps.setLong(1, rhStateVO.getRecordID());
			ps.setInt(2, rhStateVO.getUserID());
			ps.setBoolean(3, rhStateVO.isSelected());
			ps.setInt(4, rhStateVO.getSortOrder());
			
			ps.execute();
		} catch (SQLException ex) {
			conn.rollback();
			Logger.error(ex);
			throw (ex);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		ps.close();
		return pkey;		
	}

	public void delete(Number[] id) throws SQLException
	{
        String statement = "DELETE FROM RECORD_HEADERS_STATE WHERE RECORD_ID = ? AND USER_ID = ?";
        delete(statement, id);	
	}

	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception
	{
		String statement = "SELECT * FROM RECORD_HEADERS_STATE WHERE RECORD_ID = ? AND USER_ID = ?";
		return (getByPrimaryKey(statement, id));
	}

	public int update(IValueObject vo) throws SQLException, Exception
	{
		String statement = "UPDATE RECORD_HEADERS_STATE SET SELECTED = ?, SORT_ORDER = ? WHERE RECORD_ID = ? AND USER_ID = ?";		
		return (update(statement, vo));
	}

	public void updateAllSetSelected(boolean selected) throws SQLException
	{
		Connection conn = FWConnection.getInstance().getConnection();
		
		// The WHERE clause limits the write to rows whose flag differs from the target. Any
		// SQLException is swallowed, so a failure looks the same as success to the caller.
		PreparedStatement ps = conn.prepareStatement ("UPDATE RECORD_HEADERS_STATE SET SELECTED = ? WHERE SELECTED <> ?");
		
		try 
		{
			ps.setBoolean(1, selected);
			ps.setBoolean(2, selected);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * Always returns null without querying.
	 */
	public Vector getAllNonUpdatedRecordHeadersState() throws SQLException
	{
		return null;
	}

	// Inserts a record_headers_state row for each record
	// with the given selected flag.
	public boolean insertRecordHeadersState(Vector records, boolean selected) throws SQLException
	{
		Connection conn = FWConnection.getInstance().getConnection();
		
		PreparedStatement ps = conn.prepareStatement ("INSERT INTO RECORD_HEADERS_STATE(RECORD_ID, USER_ID, SELECTED, SORT_ORDER) VALUES(?,?,?,?)");
		
		try
		{
			for(int i=0; i<records.size(); i++)
			{
				RecordHeadersStateVO record = (RecordHeadersStateVO)records.get(i);
				ps.setLong(1, record.getRecordID());
				ps.setInt(2, record.getUserID());
				// Every row gets the given selected flag, whatever flag the VO holds. The first
				// failing row stops the loop with false, and rows already inserted are not undone
				// here.
				ps.setBoolean(3, selected);
				ps.setInt(4, record.getSortOrder());
				
				ps.execute();
			}
			ps.close();
		}
		catch (SQLException e)
		{
			return false;
		}
		finally
		{
			ps.close();
		}
		
		return true;
	}
}
