/*
 * Reads and writes rows of the MANY_TO_ONE_HEADER_DATA table through the shared FWConnection,
 * mapping each row to and from a ManyToOneHeaderDataVO. Each row is keyed by header id, record id
 * and user id together. Lookups by record, user, screen or parent instance return lists ordered by
 * header id, and most of them skip rows whose status is not ACTIVE. New header ids are negative
 * numbers handed out from a static counter that is seeded once from the table. A depth-first
 * search over parent_instance_id links builds a NodePath chain from one screen instance down to a
 * target screen.
 */
package fw.data.dao.android;

import fw.connection.AConnection;
import fw.connection.ISynchronizableConnection;
import fw.connection.ultralitej.FWConnection;
import fw.connection.ultralitej.GenericConnection;
import fw.data.DataUtil;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.util.NodePath;
import fw.data.vo.IValueObject;
import fw.data.vo.ManyToOneHeaderDataVO;
import fw.util.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class ManyToOneHeaderDataDAO extends GenericCEDAO implements AManyToOneHeaderDataDAO {

	/**
	 * Last header id handed out, shared by every instance in the process; zero means it has not
	 * yet been seeded from the table.
	 */
	private static long lastHeaderID = 0;

	/**
	 * Constructor for ManyToOneHeaderDataDAO.
	 */
	public ManyToOneHeaderDataDAO() {
		super();
	}

	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException {
		ManyToOneHeaderDataVO vo = (ManyToOneHeaderDataVO) iValueObject;
		//externalHeaderId, screenId,parentInstanceId,sortOrder,status method names
		ps.setLong(1, vo.getExternalHeaderId());
		// Parameters 1 to 7 fill the SET list of the UPDATE in update(), so this order must match
		// that statement.
		ps.setInt(2, vo.getScreenId());
		ps.setLong(3, vo.getParentInstanceId());
		ps.setInt(4, vo.getSortOrder());
		ps.setString(5, vo.getStatus());
		Timestamp current = new Timestamp(System.currentTimeMillis());
		Calendar cal = DataUtil.getCalendar();
		// Both TIMESTAMP_UPDATED and CLIENT_UPDATED receive the same instant, interpreted through
		// the calendar from DataUtil.
		ps.setTimestamp(6, current, cal);
		ps.setTimestamp(7, current, cal);

	}

	public IValueObject buildValueObject(ResultSet rs) throws SQLException {
		//externalHeaderId, screenId,parentInstanceId,sortOrder,status method names
		long id = rs.getLong(1);
		// Column positions follow the table's physical order, which differs from the order used
		// when binding parameters.
		long recordId = rs.getLong(2);
		int userId = rs.getInt(3);
		long externalHeaderId = rs.getLong(4);
		String status = rs.getString(5);
		int screenId = rs.getInt(6);
		long parentInstanceId = rs.getLong(7);
		int sortOrder = rs.getInt(8);
		Calendar cal = DataUtil.getCalendar();
		java.util.Date timestampCreated = (rs.getTimestamp(9, cal));
		java.util.Date timestampUpdated = (rs.getTimestamp(10, cal));
		java.util.Date clientUpdated = (rs.getTimestamp(11, cal));
		return new ManyToOneHeaderDataVO(
						id,
						recordId,
						userId,
						externalHeaderId,
						status,
						screenId,
						parentInstanceId,
						sortOrder,
						timestampCreated,
						timestampUpdated,
						clientUpdated,
						null,
						true);
	}

	public Vector getByHeaderRecordUserID(long headerID, long recordID, int userID) throws SQLException {
		PreparedStatement ps =
				FWConnection
						.getInstance()
						.getConnection()
						.prepareStatement(
								"SELECT * FROM MANY_TO_ONE_HEADER_DATA "
										+ "WHERE MANY_TO_ONE_HEADER_DATA_ID = ? "
										+ "AND RECORD_ID = ? "
										+ "AND USER_ID = ? "
										+ "ORDER BY SORT_ORDER, TIMESTAMP_CREATED");
		// Unlike the other lookups, this query has no ACTIVE filter, so soft-deleted rows are
		// returned too.
		Vector data = new Vector();
		ps.setLong(1, headerID);
		ps.setLong(2, recordID);
		ps.setInt(3, userID);
		//get data from the cursor
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ManyToOneHeaderDataVO vo = (ManyToOneHeaderDataVO) buildValueObject(rs);
			data.addElement(vo);
		}
		rs.close();
		ps.close();
		return data;
	}

	public int getUpdatePrimaryKeyColumn() {
		// The key columns in the UPDATE WHERE clause start at parameter 8, just after the seven
		// SET values.
		return 8;
	}

	public String getTableName() {
		return "MANY_TO_ONE_HEADER_DATA";
	}

	public String getMTOSHDIdColumnName() {
		return "";
	}

	public int setInactiveByMTOSHDId(int mtoshdId) throws SQLException {
		return 0;
	}

	public long getNextManyToOneHeaderDataID() throws SQLException, Exception {
		if (lastHeaderID == 0) {
			// Candidate seed is the negative current time, for example -1,000,000 when the clock
			// reads 1,000,000 ms.
			long id = -System.currentTimeMillis();
			Connection conn = FWConnection.getInstance().getConnection();
			String statement = "SELECT min(MANY_TO_ONE_HEADER_DATA_ID) FROM MANY_TO_ONE_HEADER_DATA";
			PreparedStatement ps = conn.prepareStatement(statement);
			ResultSet rs = null;
			try {
				rs = ps.executeQuery();
				if (rs.next()) {
					long result = 0;
					try {
						result = rs.getLong(1);
					} catch (Exception ignore) {
					}
					// A NULL minimum on an empty table reads as 0 and is ignored; otherwise one
					// below the smallest id is used, so a minimum of -1,000,005 gives -1,000,006,
					// while a positive minimum such as 42 gives 41 and loses to -1,000,000.
					if (result != 0)
						id = Math.min(id, result - 1);
				}
			} catch (SQLException ex) {
				conn.rollback();
				throw ex;
			} finally {
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
			}
			lastHeaderID = id;
		} else {
			// Later calls just step down by one without querying, so ids from this process keep
			// decreasing and stay below the seed.
			--lastHeaderID;
		}
		return lastHeaderID;
	}

	/**
	 * Insert the value object into the table.
	 * 
	 * @param o
	 * @exception SQLException
	 * @exception Exception
	 * @return The new primary keys
	 */
	public Number[] insert(IValueObject o) throws SQLException, Exception {
		Connection conn = FWConnection.getInstance().getConnection();
		PreparedStatement ps =
				conn
						.prepareStatement("INSERT INTO MANY_TO_ONE_HEADER_DATA (MANY_TO_ONE_HEADER_DATA_ID, RECORD_ID, USER_ID, EXTERNAL_HEADER_ID, SCREEN_ID, PARENT_INSTANCE_ID, SORT_ORDER, TIMESTAMP_UPDATED, CLIENT_UPDATED ) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)");
		ManyToOneHeaderDataVO vo = (ManyToOneHeaderDataVO) o;
		// The returned array is the value object's own key array, so the value object sees the new
		// keys too; it must hold at least three entries.
		Number[] newId = vo.getPrimaryKeyValue();
		for (int x = 0; x < newId.length; x++)
			newId[x] = new Integer(-1);
		try {
			ps.setLong(1, vo.getId());
			ps.setLong(2, vo.getRecordId());
			ps.setInt(3, vo.getUserId());
			ps.setLong(4, vo.getExternalHeaderId());
			ps.setInt(5, vo.getScreenId());
			ps.setLong(6, vo.getParentInstanceId());
			ps.setInt(7, vo.getSortOrder());
			Timestamp current = new Timestamp(System.currentTimeMillis());
			Calendar cal = DataUtil.getCalendar();
			ps.setTimestamp(8, current, cal);
			ps.setTimestamp(9, current, cal);
			ps.execute();
			newId[0] = new Long(vo.getId());
			newId[1] = new Long(vo.getRecordId());
			newId[2] = new Integer(vo.getUserId());
		} catch (SQLException ex) {
			// SQL failures roll back the connection and are rethrown; any other exception is only
			// logged, and the -1 placeholders are returned.
			conn.rollback();
			Logger.error(ex);
			throw ex;
		} catch (Exception ex) {
			Logger.error(ex);
		}
		ps.close();
		return newId;
	}

	public void setConnection(AConnection connection) {

	}

	public void delete(Number[] id) throws SQLException {
		// A plain delete is a soft delete that marks the row DELETED, so ACTIVE-only queries stop
		// returning it while the row stays in the table.
		delete(
				"update MANY_TO_ONE_HEADER_DATA set STATUS = 'DELETED' "
						+ "WHERE MANY_TO_ONE_HEADER_DATA_ID = ? "
						+ "AND RECORD_ID = ? "
						+ "AND USER_ID = ?",
				id);

	}

	public IValueObject getByPrimaryKey(Number[] key) throws SQLException, Exception {
		return getByPrimaryKey(
				"SELECT * FROM MANY_TO_ONE_HEADER_DATA "
						+ "WHERE MANY_TO_ONE_HEADER_DATA_ID = ? "
						+ "AND RECORD_ID = ? "
						+ "AND USER_ID = ?",
				key);
	}

	public int update(IValueObject vo) throws SQLException, Exception {
		return update(
				"UPDATE MANY_TO_ONE_HEADER_DATA SET "
						+ "EXTERNAL_HEADER_ID = ?, "
						+ "SCREEN_ID = ?, "
						+ "PARENT_INSTANCE_ID = ?, "
						+ "SORT_ORDER = ?, "
						+ "STATUS = ?, "
						+ "TIMESTAMP_UPDATED = ?, "
						+ "CLIENT_UPDATED = ? "
						+ "WHERE MANY_TO_ONE_HEADER_DATA_ID = ? "
						+ "AND RECORD_ID = ? "
						+ "AND USER_ID = ?",
				vo);
	}

	public Vector getByRecordUserScreenParentInstanceId(
			long recordID,
			int userID,
			int screenID,
			long parentInstanceID)
			throws SQLException {
		// Only ACTIVE rows under one parent instance on one screen are returned, oldest-first if
		// ids were assigned in increasing order.
		CallableStatement cs =
				FWConnection
						.getInstance()
						.getConnection()
						.prepareCall(
								"select * from MANY_TO_ONE_HEADER_DATA "
										+ "where RECORD_ID = ? "
										+ "and USER_ID = ? "
										+ "and SCREEN_ID = ? "
										+ "and PARENT_INSTANCE_ID = ? "
										+ "and STATUS = 'ACTIVE' "
										+ "order by MANY_TO_ONE_HEADER_DATA_ID asc");

		Vector data = new Vector();
		cs.setLong(1, recordID);
		cs.setInt(2, userID);
		cs.setInt(3, screenID);
		cs.setLong(4, parentInstanceID);

		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
			ManyToOneHeaderDataVO vo = (ManyToOneHeaderDataVO) buildValueObject(rs);
			data.add(vo);
		}
		rs.close();
		cs.close();
		return data;
	}

	public Vector getByRecordIdUserId(long recordId, int userId) throws SQLException {
		CallableStatement cs =
				FWConnection
						.getInstance()
						.getConnection()
						.prepareCall(
								"select * from MANY_TO_ONE_HEADER_DATA "
										+ "where RECORD_ID = ? "
										+ "and USER_ID = ? "
										+ "and STATUS = 'ACTIVE' "
										+ "order by MANY_TO_ONE_HEADER_DATA_ID asc");

		Vector manyToOnes = new Vector();
		cs.setLong(1, recordId);
		cs.setInt(2, userId);
		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
			manyToOnes.add(buildValueObject(rs));
		}
		rs.close();
		cs.close();
		return manyToOnes;
	}

	/**
	 * Returns the starting node with its next-node links set along the found path, or null when
	 * the target screen cannot be reached.
	 */
	public NodePath getTraversalPath(
			int fromScreenId,
			long fromInstanceId,
			int toScreenId) {
		NodePath node = new NodePath(fromScreenId, fromInstanceId);
		if (!traverse(FWConnection.getInstance(), node, toScreenId))
			node = null;

		return node;
	}

	/**
	 * Traverses the many-to-one hierarchy structure to determine the next node
	 * in the path from the <code>fromNode</code> node to the screen with id
	 * of <code>toScreenId</code>. Returns <code>true</code> if there exists
	 * such a path else returns <code>false</code>.
	 * <p>
	 * <b>NB:</b> Performs a depth-first traversal.
	 * </p>
	 * 
	 * @param connection
	 * @param fromNode
	 *            holds current traversal information
	 * @param toScreenId
	 *            target screen id
	 * @return <code>true</code> if there exists such a path else returns
	 *         <code>false</code>
	 */
	private boolean traverse(AConnection connection, NodePath fromNode, int toScreenId) {
		// Any database error is logged and treated as no path, so one failing branch also ends the
		// whole search.
		try {
			List nodes = new ArrayList();
			// Reaching a node on the target screen ends the search; the start node itself counts,
			// giving a one-node path.
			if (fromNode.screenId == toScreenId)
				return true;

			CallableStatement cs =
					connection
							.getConnection()
							.prepareCall(
									"select distinct screen_id, many_to_one_header_data_id from many_to_one_header_data where parent_instance_id = ?");
			cs.setLong(1, fromNode.instanceId);
			ResultSet rs = cs.executeQuery();
			while (rs.next()) {
				int screenId = rs.getInt(1);
				long instanceId = rs.getLong(2);

				NodePath node = new NodePath(screenId, instanceId);
				node.setParentNode(fromNode);
				nodes.add(node);
			}
			// All children are collected and the cursor closed before recursing, so nested queries
			// never run while this result set is open.
			rs.close();
			cs.close();

			for (int i = 0; i < nodes.size(); i++) {
				NodePath node = (NodePath) nodes.get(i);
				if (traverse(connection, node, toScreenId)) {
					// Only the first child whose subtree reaches the target is linked, so the
					// chain records one path in query order.
					fromNode.setNextNode(node);
					return true;
				}
			}
		} catch (Exception e) {
			Logger.error("Unable to perform traversal", e);
		}

		return false;
	}

	public void deleteByStatus(String status) throws SQLException {
		// A null status does nothing; errors inside are logged and not thrown to the caller.
		if (status != null) {
			try {
				GenericConnection conn = FWConnection.getInstance();
				Connection connection = conn.getConnection();
				((ISynchronizableConnection) connection).stopSynchronizationDelete(); 
				
				CallableStatement cs;
				for (int i = 0; i < SQLStatement.MANY_TO_ONE_HEADER_DATA_DELETE_BY_STATUS.length; i++) {
					cs =
							conn
									.getConnection()
									.prepareCall(
											SQLStatement.MANY_TO_ONE_HEADER_DATA_DELETE_BY_STATUS[i]);
					// Each statement in the array takes the status as its only parameter and runs
					// in array order.
					cs.setString(1, status);
					cs.execute();
					cs.close();
				}
				((ISynchronizableConnection) connection).startSynchronizationDelete(); 
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public void delete(Number[] key, boolean hardDelete) throws SQLException {
		// A hard delete removes the row itself; otherwise the row is kept and its status set to
		// DELETED, as in delete(Number[]).
		if (hardDelete) {
			delete(
					"delete MANY_TO_ONE_HEADER_DATA "
							+ "WHERE MANY_TO_ONE_HEADER_DATA_ID = ? "
							+ "AND RECORD_ID = ? "
							+ "AND USER_ID = ?",
					key);
		} else {
			delete(
					"update MANY_TO_ONE_HEADER_DATA set STATUS = 'DELETED' "
							+ "WHERE MANY_TO_ONE_HEADER_DATA_ID = ? "
							+ "AND RECORD_ID = ? "
							+ "AND USER_ID = ?",
					key);
		}
	}

	public List getByRecordUserParentInstanceId(long recordID, int userID, long parentInstanceID)
			throws SQLException {
		// Rows come back in whatever order the database returns them, since this query has no
		// ORDER BY.
		List instanceHeaders = new ArrayList();
		GenericConnection conn = FWConnection.getInstance();
		CallableStatement cs =
				conn
						.getConnection()
						.prepareCall(
								"select * from MANY_TO_ONE_HEADER_DATA "
										+ "where RECORD_ID = ? "
										+ "and USER_ID = ? "
										+ "and PARENT_INSTANCE_ID = ? "
										+ "and STATUS = 'ACTIVE'");

		cs.setLong(1, recordID);
		cs.setInt(2, userID);
		cs.setLong(3, parentInstanceID);

		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
			instanceHeaders.add(buildValueObject(rs));
		}
		rs.close();
		cs.close();
		return instanceHeaders;
	}

	public Collection getByExternalIDandParentInstance(
			long recordID,
			int userID,
			long externalID,
			int screenID,
			long parentInstanceID) throws SQLException {
		return null;
	}

	public Collection getByExternalIDandExternalParentInstance(
			long recordID,
			int userID,
			long externalID,
			String screenID,
			long externalParentInstanceID) throws SQLException {
		return null;
	}


	
}
