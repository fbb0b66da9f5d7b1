/*
 * Stores and reads the RECORD_INDEXES rows that attach up to three text, three numeric and three
 * date index values to a record for one user. Writes bind prepared-statement parameters in a fixed
 * order. Reads rebuild a RecordIndexesVO from SELECT * results by column position, so both
 * directions depend on the table's column order. A row is keyed by the index id, the record id and
 * the user id, and insert, delete, lookup and update all use that order.
 */
package fw.data.dao.android;

import fw.connection.IIdentity;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.ARecordIndexesDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.RecordIndexesVO;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class RecordIndexesDAO extends GenericCEDAO implements
		ARecordIndexesDAO {

	protected void setPreparedStatement(PreparedStatement ps,
			IValueObject iValueObject) throws SQLException {
		// Binds only the eleven SET values of the update statement. getUpdatePrimaryKeyColumn
		// reports 12, the position of INDEX_ID just after them.
		RecordIndexesVO vo = (RecordIndexesVO) iValueObject;

		ps.setString(1, vo.getIndexTextValue1());
		ps.setString(2, vo.getIndexTextValue2());
		ps.setString(3, vo.getIndexTextValue3());
		setDoubleParam(ps, 4, vo.getIndexNumericValue1());
		setDoubleParam(ps, 5, vo.getIndexNumericValue2());
		setDoubleParam(ps, 6, vo.getIndexNumericValue3());
		ps.setTimestamp(7, DataUtil.javaDateToSQLTimestamp(vo.getIndexDate1()));
		ps.setTimestamp(8, DataUtil.javaDateToSQLTimestamp(vo.getIndexDate2()));
		ps.setTimestamp(9, DataUtil.javaDateToSQLTimestamp(vo.getIndexDate3()));
		// One timestamp fills both TIMESTAMP_UPDATED and CLIENT_UPDATED, so the two columns hold
		// the same instant. Those two are written with the DataUtil calendar, while the index
		// dates are written without one, and buildValueObject reads each group back the same way.
		Timestamp current = new Timestamp(System.currentTimeMillis());
		java.util.Calendar cal = DataUtil.getCalendar();
		ps.setTimestamp(10, current, cal);
		ps.setTimestamp(11, current, cal);

	}

	/**
	 * A null Double becomes an SQL NULL of type DOUBLE rather than 0.0. A failing bind is printed
	 * and not rethrown.
	 */
	private void setDoubleParam(PreparedStatement ps, int col, Double val) {
		try {
			if (val == null) {
				ps.setNull(col, Types.DOUBLE);
			} else {
				ps.setDouble(col, val.doubleValue());
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * getDouble returns 0.0 for SQL NULL, so wasNull is checked right after it: a NULL cell yields
	 * null and a stored 0 yields 0.0. A failed read also returns null.
	 */
	private Double getDoubleFromRS(ResultSet rs, int col) {
		Double d = null;
		try {
			double value = rs.getDouble(col);
			if (!rs.wasNull()) {
				d = new Double(value);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return d;
	}

	/**
	 * Maps one SELECT * row by position: 1 index id, 2 record id, 3 user id, 4 to 6 text values, 7
	 * to 9 numeric values, 10 to 12 index dates, and 13 to 15 the created, updated and
	 * client-updated timestamps.
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {

		long id = rs.getLong(1);
		long recordId = rs.getLong(2);
		int userId = rs.getInt(3);
		String indexTextValue1 = rs.getString(4);
		String indexTextValue2 = rs.getString(5);
		String indexTextValue3 = rs.getString(6);
		Double indexNumericValue1 = getDoubleFromRS(rs, 7);
		Double indexNumericValue2 = getDoubleFromRS(rs, 8);
		Double indexNumericValue3 = getDoubleFromRS(rs, 9);
		Date indexDate1 = rs.getTimestamp(10);
		Date indexDate2 = rs.getTimestamp(11);
		Date indexDate3 = rs.getTimestamp(12);

		java.util.Calendar cal = DataUtil.getCalendar();

		Date timestampCreated = rs.getTimestamp(13, cal);
		Date timestampUpdated = rs.getTimestamp(14, cal);
		Date clientUpdated = rs.getTimestamp(15, cal);

		return new RecordIndexesVO(id, recordId, userId,
				indexTextValue1, indexTextValue2, indexTextValue3,
				indexNumericValue1, indexNumericValue2, indexNumericValue3,
				indexDate1, indexDate2, indexDate3, timestampCreated,
				timestampUpdated, clientUpdated, null, true);
	}

	private void setPSDouble(PreparedStatement ps, int col, Double val) {
		try {
			if (val == null) {
				ps.setNull(col, Types.DOUBLE);
			} else {
				ps.setDouble(col, val.doubleValue());
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public Number[] insert(IValueObject o) throws SQLException, Exception {
		Connection conn = FWConnection.getInstance().getConnection();
		// INDEX_ID and TIMESTAMP_CREATED are not in the column list. The new index id is taken
		// afterwards from the connection's last identity through IIdentity.
		PreparedStatement ps = conn.prepareStatement(
				"INSERT INTO RECORD_INDEXES (RECORD_ID , USER_ID, INDEX_TEXT_VALUE_1 , "
						+ "INDEX_TEXT_VALUE_2 , INDEX_TEXT_VALUE_3 , INDEX_NUMERIC_VALUE_1 , "
						+ "INDEX_NUMERIC_VALUE_2 , INDEX_NUMERIC_VALUE_3 , INDEX_DATE_1 , "
						+ "INDEX_DATE_2 , INDEX_DATE_3, TIMESTAMP_UPDATED, CLIENT_UPDATED) "
						+ "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

		RecordIndexesVO vo = (RecordIndexesVO) o;
		// The value object's own key array is filled in and returned, so it needs at least three
		// slots. Each slot starts at -1, so any slot the try block does not reach comes back as
		// -1.
		Number[] newId = vo.getPrimaryKeyValue();

		for (int x = 0; x < newId.length; x++) {
			newId[x] = new Integer(-1);
		}

		ps.setLong(1, vo.getRecordId());
		ps.setInt(2, vo.getUserId());
		ps.setString(3, vo.getIndexTextValue1());
		ps.setString(4, vo.getIndexTextValue2());
		ps.setString(5, vo.getIndexTextValue3());
		setPSDouble(ps, 6, vo.getIndexNumericValue1());
		setPSDouble(ps, 7, vo.getIndexNumericValue2());
		setPSDouble(ps, 8, vo.getIndexNumericValue3());
		ps.setTimestamp(9, DataUtil.javaDateToSQLTimestamp(vo.getIndexDate1()));
		ps.setTimestamp(10, DataUtil.javaDateToSQLTimestamp(vo.getIndexDate2()));
		ps.setTimestamp(11, DataUtil.javaDateToSQLTimestamp(vo.getIndexDate3()));
		Timestamp current = new Timestamp(System.currentTimeMillis());
		java.util.Calendar cal = DataUtil.getCalendar();
		ps.setTimestamp(12, current, cal);
		ps.setTimestamp(13, current, cal);

		// An SQLException rolls the connection back and is rethrown. Any other exception is only
		// logged, and the key is still returned.
		try {
			ps.execute();
			newId[0] = new Long(((IIdentity) conn).getLastIdentity());
			newId[1] = new Long(vo.getRecordId());
			newId[2] = new Integer(vo.getUserId());
		} catch (SQLException ex) {
			conn.rollback();
			Logger.error(ex);
			throw ex;
		} catch (Exception ex) {
			Logger.error(ex);
		}

		ps.close();
		return newId;
	}

	/**
	 * Returns the first row for this record and user, or null when there is none.
	 */
	public IValueObject getByRecordUserID(long recordID, int userID)
			throws SQLException {
		String sql = "SELECT * FROM RECORD_INDEXES "
				+ "WHERE RECORD_ID = ? AND USER_ID = ?";

		RecordIndexesVO vo = null;
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement(sql);
		ps.setLong(1, recordID);
		ps.setInt(2, userID);

		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			vo = (RecordIndexesVO) buildValueObject(rs);
		}
		rs.close();
		ps.close();

		return vo;
	}	

	public int getUpdatePrimaryKeyColumn() {
		return 12;
	}

	public String getTableName() {
		return "RECORD_INDEXES";
	}
	
	public String getRecordHeaderIdColumnName(){
		return "";
	}

	public int setInactiveByRecordId(long recordId) throws SQLException {
		return 0;
	}
	
	/**
	 * id must hold index id, record id and user id in that order, which is the order insert
	 * returns.
	 */
	public void delete(Number[] id) throws SQLException {
		String sql = "DELETE FROM RECORD_INDEXES WHERE INDEX_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
		delete(sql, id);
	}

	public IValueObject getByPrimaryKey(Number[] id) throws SQLException,
			Exception {
		String sql = "SELECT * FROM RECORD_INDEXES WHERE INDEX_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
		return getByPrimaryKey(sql, id);
	}

	public int update(IValueObject vo) throws SQLException, Exception {
		String sql = "UPDATE RECORD_INDEXES SET INDEX_TEXT_VALUE_1 = ?, INDEX_TEXT_VALUE_2 = ?, INDEX_TEXT_VALUE_3 = ?,"
            + " INDEX_NUMERIC_VALUE_1 = ?, INDEX_NUMERIC_VALUE_2 = ?, INDEX_NUMERIC_VALUE_3 = ?,"
            + " INDEX_DATE_1 = ?, INDEX_DATE_2 = ?, INDEX_DATE_3 = ?,"
            + " TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ?"
            + " WHERE INDEX_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
		
		return update(sql, vo);
	}
}
