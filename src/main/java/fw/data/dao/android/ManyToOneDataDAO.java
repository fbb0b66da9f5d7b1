/*
 * Reads and writes MANY_TO_ONE_DATA rows, each identified by the four columns header data id,
 * record id, user id and field id. Rows fetched with SELECT * are mapped by column position into
 * ManyToOneDataVO or OneToOneSO objects. The key-based delete, lookup and update pass their SQL to
 * inherited GenericCEDAO helpers, and setPreparedStatement supplies the non-key values for the
 * update. Other queries find header data ids by record, user, field and value, either as flat
 * arrays or grouped by record. Every statement uses the shared connection from
 * FWConnection.getInstance().
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AManyToOneDataDAO;
import fw.data.util.IDFilter;
import fw.data.vo.IValueObject;
import fw.data.vo.ManyToOneDataVO;
import fw.object.structure.OneToOneSO;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ManyToOneDataDAO extends GenericCEDAO implements AManyToOneDataDAO {

	public ManyToOneDataDAO() {
		super();
	}

	/**
	 * Binds the five SET placeholders of the statement in update, in that statement's order. Both
	 * timestamps get the same instant, so TIMESTAMP_UPDATED and CLIENT_UPDATED are equal after the
	 * write.
	 */
	protected void setPreparedStatement(PreparedStatement ps,
			IValueObject iValueObject) throws SQLException {
		ManyToOneDataVO vo = (ManyToOneDataVO) iValueObject;
		ps.setString(1, vo.getDataValue());
		ps.setTimestamp(2, DataUtil.javaDateToSQLTimestamp(vo.getDateValue()));
		ps.setString(3, vo.getNote());
		Timestamp current = new Timestamp(System.currentTimeMillis());
		Calendar cal = DataUtil.getCalendar();
		ps.setTimestamp(4, current, cal);
		ps.setTimestamp(5, current, cal);
	}

	/**
	 * Reads by position, so it depends on the table's column order: key columns 1-4, value, date
	 * and note 5-7, then the created, updated and client-updated timestamps 8-10.
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {
		long manyToOneHeaderDataId = rs.getLong(1);
		long recordId = rs.getLong(2);
		int userId = rs.getInt(3);
		int fieldId = rs.getInt(4);
		String dataValue = rs.getString(5);
		// The user-entered date is read without the DataUtil calendar, unlike the three
		// bookkeeping timestamps below.
		Date dateValue = rs.getTimestamp(6);
		String note = rs.getString(7);
		Calendar cal = DataUtil.getCalendar();
		Date timestampCreated = rs.getTimestamp(8, cal);
		Date timestampUpdated = rs.getTimestamp(9, cal);
		Date clientUpdated = rs.getTimestamp(10, cal);

		return new ManyToOneDataVO(manyToOneHeaderDataId, recordId, userId, fieldId, dataValue, dateValue, note,
				timestampCreated, timestampUpdated, clientUpdated, null, true);
	}

	/**
	 * Builds the screen-side view of a row, which keeps the client-updated time but not the header
	 * data id.
	 */
	protected OneToOneSO buildSOObject(ResultSet rs) throws SQLException
	{
		long recordId = rs.getLong(2);
		int userId = rs.getInt(3);
		int fieldId = rs.getInt(4);
		String dataValue = rs.getString(5);
		Date dateValue = rs.getTimestamp(6);
		String note = rs.getString(7);
		Date clientUpdated = rs.getTimestamp(10, DataUtil.getCalendar());

		return new OneToOneSO(fieldId, recordId, userId, dataValue, dateValue, null, note, clientUpdated, false);
	}

	/**
	 * Adds, for each matching row, both its value object and its OneToOneSO.
	 */
	public Vector getByMTOHDIdRecordUserID(final long id, final long recordID, final int userID)
	throws SQLException {

		Vector vect = new Vector();

		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement(
						"SELECT * from MANY_TO_ONE_DATA " +
								"where MANY_TO_ONE_HEADER_DATA_ID = ? " +
								"and RECORD_ID = ? " +
								"and USER_ID = ?");

		ps.setLong(1, id);
		ps.setLong(2, recordID);
		ps.setInt(3, userID);
		
		ResultSet rs = ps.executeQuery();

		while (rs.next()) {
			ManyToOneDataVO vo = (ManyToOneDataVO) this.buildValueObject(rs);
			vect.addElement(vo);
			
			vect.add(this.buildSOObject(rs));
		}

		rs.close();
		ps.close();
		return vect;
	}

	/**
	 * Same query as getByMTOHDIdRecordUserID, but each row contributes only its OneToOneSO.
	 */
	public Vector getByMTOHDIdRecordUserIDSOs(final long id, final long recordID,
			final int userID) throws SQLException {

		Vector vect = new Vector();

		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement(
						"SELECT * from MANY_TO_ONE_DATA " +
								"where MANY_TO_ONE_HEADER_DATA_ID = ? " +
								"and RECORD_ID = ? " +
								"and USER_ID = ?");

		ps.setLong(1, id);
		ps.setLong(2, recordID);
		ps.setInt(3, userID);

		ResultSet rs = ps.executeQuery();

		while (rs.next()) {
			vect.add(this.buildSOObject(rs));
		}

		rs.close();
		ps.close();

		return vect;
	}

	/**
	 * 6 is the index of the first WHERE key placeholder in the update statement, after the five
	 * SET values.
	 */
	public int getUpdatePrimaryKeyColumn() {
		return 6;
	}

	public String getTableName() {
		return "MANY_TO_ONE_DATA";
	}
	
	public String getMTOHDIdColumnName() {
		return "";
	}
	
	public int setInactiveByMTOHDId(int mtohdId) throws SQLException { return 0; }
	
	/**
	 * Writes one row and returns its key as the four values in placeholder order: header data id,
	 * record id, user id, field id.
	 */
	public Number[] insert( IValueObject o )
	throws SQLException
	, Exception
	{

		Connection conn = FWConnection.getInstance().getConnection();
		PreparedStatement ps =
			conn.prepareStatement
			(
					"INSERT INTO MANY_TO_ONE_DATA( MANY_TO_ONE_HEADER_DATA_ID,RECORD_ID,USER_ID,FIELD_ID,DATA_VALUE,DATE_VALUE,NOTE,TIMESTAMP_UPDATED,CLIENT_UPDATED) values( ?, ?, ?, ?, ?, ?, ?, ?, ?)"
			);
		
		ManyToOneDataVO vo = (ManyToOneDataVO)o;
		

		// Each slot is preset to -1, so a non-SQL failure during execute leaves -1 values in the
		// returned key.
		Number[] newId = vo.getPrimaryKeyValue();
		
		for( int x = 0 ; x< newId.length ; x++ ){
			newId[x] = new Integer( -1 );
		}

		ps.setLong( 1, vo.getManyToOneHeaderDataId() );
		ps.setLong( 2, vo.getRecordId() );
		ps.setInt( 3, vo.getUserId() );
		ps.setInt( 4, vo.getFieldId() );		
		ps.setString( 5, vo.getDataValue() );
		ps.setTimestamp( 6, DataUtil.javaDateToSQLTimestamp( vo.getDateValue() ) );
		ps.setString( 7, vo.getNote() );
    	// One timestamp is shared by TIMESTAMP_UPDATED and CLIENT_UPDATED. TIMESTAMP_CREATED is
    	// not in the column list.
    	java.sql.Timestamp current = new java.sql.Timestamp ( (new Date()).getTime() );
    	Calendar cal = DataUtil.getCalendar();
		ps.setTimestamp( 8, current, cal );
    	ps.setTimestamp( 9, current, cal );
		
		try{
			ps.execute();

			newId[0] = new Long(vo.getManyToOneHeaderDataId());
			newId[1] = new Long(vo.getRecordId());
			newId[2] = new Integer(vo.getUserId());
			// The int field id is boxed as a Long here, so callers should read key values through
			// Number rather than casting to a specific type.
			newId[3] = new Long(vo.getFieldId());

		}
		catch( SQLException ex )
		{
			// An SQL failure rolls back the connection's open work before rethrowing. Other
			// exceptions are only logged, and the method still returns.
			conn.rollback();
			Logger.error( ex );
			throw ex;
		}
		catch( Exception ex )
		{
			Logger.error(ex);
		}

		ps.close();
		return newId;
	}

	/**
	 * The key values are bound in array order to the four placeholders. Only the first matching
	 * row is used, and null is returned when none matches.
	 */
	public OneToOneSO getOneToOneSOByPrimaryKey(Number[] key) throws SQLException {
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM MANY_TO_ONE_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?");

		for (int x = 0; x < key.length; x++) {
			DataUtil.setValue(ps, x+1, key[x]);
		}

		OneToOneSO so = null;

		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			so = buildOneToOneSO(rs);
		}

		rs.close();
		ps.close();

		return so;
	}
	
	/**
	 * Uses the same column mapping as buildSOObject.
	 */
	public OneToOneSO buildOneToOneSO(ResultSet rs) throws SQLException {

		long recordId = rs.getLong(2);
		int userId = rs.getInt(3);
		int fieldId = rs.getInt(4);
		String dataValue = rs.getString(5);
		Date dateValue = rs.getTimestamp(6);
		String note = rs.getString(7);	
		Date clientUpdated = rs.getTimestamp(10, DataUtil.getCalendar());

		return new OneToOneSO(fieldId, recordId, userId, dataValue, dateValue, null, note, clientUpdated, false);
	}

	/**
	 * Returns the header data ids whose row matches the given record, user,
	 * field and data value.
	 **/
	public int[] getMTOHDIDByRecordUserFieldIDAndDataValueInt(long recordID, int userID, int fieldID, String value) throws SQLException
	{

		Vector instances = new Vector();
		Connection connection = FWConnection.getInstance().getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int[] instanceIds = null;

		try {

			ps = connection.prepareStatement("SELECT MANY_TO_ONE_HEADER_DATA_ID FROM MANY_TO_ONE_DATA WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND DATA_VALUE = ?");
			ps.setLong(1, recordID);
			ps.setInt(2, userID);
			ps.setInt(3, fieldID);
			ps.setString(4, value);


			rs = ps.executeQuery();

			while (rs.next()) {
				// The id is read with getInt, which produces the int[] return type. The long
				// variant below reads the same column with getLong.
				instances.addElement(new Integer(rs.getInt(1)));
			}
			instanceIds = new int[instances.size()];
			for (int i = 0; i < instances.size(); i++)
				instanceIds[i] = ((Integer)instances.elementAt(i)).intValue();
		} catch (SQLException ex) {
			Logger.error(ex);
			throw ex;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}

		return instanceIds;
	}
	
	
	/**
	 * Same query as the int variant, returning the ids as longs in result-set order.
	 */
	public long[] getMTOHDIDByRecordUserFieldIDAndDataValue(long recordID, int userID, int fieldID, String value) throws SQLException
	{

		List instances = new ArrayList();
		Connection connection = FWConnection.getInstance().getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		long[] instanceIds = null;

		try {

			ps = connection.prepareStatement("SELECT MANY_TO_ONE_HEADER_DATA_ID FROM MANY_TO_ONE_DATA WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND DATA_VALUE = ?");
			ps.setLong(1, recordID);
			ps.setInt(2, userID);
			ps.setInt(3, fieldID);
			ps.setString(4, value);


			rs = ps.executeQuery();

			while (rs.next()) {
				instances.add(new Long(rs.getLong(1)));
			}
			instanceIds = new long[instances.size()];
			for (int i = 0; i < instances.size(); i++)
				instanceIds[i] = ((Long)instances.get(i)).longValue();
		} catch (SQLException ex) {
			Logger.error(ex);
			throw ex;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}

		return instanceIds;
	}
	
	/**
	 * Groups the header data ids matching the given user, field and data value
	 * by record id.
	 * @param userID int
	 * @param fieldID int
	 * @param dataValue String
	 * @return Hashtable of record id to Vector of header data ids
	 */
	public Hashtable getMTOHDIDByUserFieldIDAndDataValue(int userID, int fieldID, String dataValue) throws SQLException {
		Hashtable records = new Hashtable();
		Vector instances;
		Connection connection = FWConnection.getInstance().getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// Prepare and execute query
			ps = connection
					.prepareStatement("SELECT RECORD_ID, MANY_TO_ONE_HEADER_DATA_ID FROM MANY_TO_ONE_DATA WHERE USER_ID = ? AND FIELD_ID = ? AND DATA_VALUE = ? ORDER BY RECORD_ID ASC");
			// Rows arrive sorted by record id. For example, rows (5,10), (5,11) and (7,12) give
			// {5=[10,11], 7=[12]}.
			ps.setInt(1, userID);
			ps.setInt(2, fieldID);
			ps.setString(3, dataValue);
			// Get results
			rs = ps.executeQuery();
			while (rs.next()) {
				Integer currentRecord = new Integer(rs.getInt(1));
				Integer currentInstance = new Integer(rs.getInt(2));
				if (records.containsKey(currentRecord)) {
					instances = (Vector) records.get(currentRecord);
				} else {
					instances = new Vector();
				}
				// Add instance to list
				instances.addElement(currentInstance);
				// The put runs for every row. For a record already present it stores the same
				// Vector again, so nothing is lost.
				records.put(currentRecord, instances);
			}
		} catch (SQLException ex) {
			Logger.error(ex);
			throw ex;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return records;
	}
	
	/**
	 * The id array must hold the key in the order header data id, record id, user id, field id to
	 * match the placeholders.
	 */
	public void delete(final Number[] id) throws SQLException {
		delete("DELETE FROM MANY_TO_ONE_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?", id);
	}

	/**
	 * Key order is the same as for delete. How a missing row is reported is up to the inherited
	 * helper.
	 */
	public IValueObject getByPrimaryKey(final Number[] id)
			throws SQLException, Exception {
		return getByPrimaryKey("SELECT * FROM MANY_TO_ONE_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?",
				id);
	}

	/**
	 * The value object must supply the SET values through setPreparedStatement, and its key starts
	 * at placeholder 6.
	 */
	public int update(final IValueObject vo) throws SQLException, Exception {
		return update(
				"UPDATE MANY_TO_ONE_DATA SET DATA_VALUE = ?, DATE_VALUE = ?, NOTE = ? , TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ?  WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?",
				vo);
	}

	/**
	 * Removes the rows for every field of one header, record and user combination.
	 */
	public void deleteByMTOHDRecordUserID(long mtohdID, long recordID, int userID) throws SQLException {

		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("delete from MANY_TO_ONE_DATA " +
						          "where MANY_TO_ONE_HEADER_DATA_ID = ? " +
						          "and RECORD_ID = ? " +
						          "and USER_ID = ?");

		ps.setLong(1, mtohdID);
		ps.setLong(2, recordID);
		// The int user id is widened and bound with setLong.
		ps.setLong(3, userID);

		// Deleting zero rows is not an error, so callers cannot tell whether rows were removed.
		try{
			ps.execute();
		} finally{
			ps.close();
		}
	}

	public void updateSetInactiveByMTOHDRecordUserID(long mtohdID, long recordID, int userID) throws SQLException {
	}
	
	/**
	 * Groups header data ids by record like getMTOHDIDByUserFieldIDAndDataValue, but keys and ids
	 * are Longs. An Integer key will not find entries in this map.
	 */
	public HashMap getInstanceIDsByUserFieldIDAndDataValue(int userID, int fieldID, String dataValue) throws SQLException {
	HashMap records = new HashMap();
	List instances;
	Connection connection = FWConnection.getInstance().getConnection();
	PreparedStatement ps = null;
	ResultSet rs = null;
	try {
		ps = connection
				.prepareStatement("SELECT RECORD_ID, MANY_TO_ONE_HEADER_DATA_ID FROM MANY_TO_ONE_DATA WHERE USER_ID = ? AND FIELD_ID = ? AND DATA_VALUE = ? ORDER BY RECORD_ID ASC");
    ps.setInt(1, userID);
	  ps.setInt(2, fieldID);
	  ps.setString(3, dataValue);
	  rs = ps.executeQuery();
	  while (rs.next()) {
	  	Long currentRecord = new Long(rs.getLong(1));
	  	Long currentInstance = new Long(rs.getLong(2));
	  	// A new list is stored only the first time a record appears. Later rows append to that
	  	// same list.
	  	instances = (List) records.get(currentRecord);
	  	if (instances == null) {
	  		instances = new ArrayList();
	  		records.put(currentRecord, instances);
	  	}
	  	instances.add(currentInstance);
	  }
  } catch (SQLException ex) {
		Logger.error(ex);
		throw ex;
	} finally {
		if (rs != null) {
			rs.close();
		}
		if (ps != null) {
			ps.close();
		}
	}
	return records;
}
	
	/**
	 * Loads the data rows of the given header data ids that belong to the given record.
	 */
	@Override
	public Collection getInstanceDataForInstanceIds(Collection ids,
			long recordId, int userId) throws SQLException {
		List values = new ArrayList();
	
		if (!ids.isEmpty()) {
			StringBuffer sql = new StringBuffer();
			sql.append("select * from MANY_TO_ONE_DATA where").append(
					" MANY_TO_ONE_HEADER_DATA_ID in (");
	
			Iterator idsIterator = ids.iterator();
			boolean first = true;
	
			while (idsIterator.hasNext()) {
				if (!first) {
					sql.append(",");
				}
	
				Long instanceId = (Long) idsIterator.next();
				// The ids are written into the SQL text rather than bound. For ids [3, 4] the
				// clause becomes "MANY_TO_ONE_HEADER_DATA_ID in (3,4)".
				sql.append(instanceId);
	
				first = false;
			}
	
			sql.append(")");
	
			Connection connection = FWConnection.getInstance().getConnection();
	
			PreparedStatement ps = connection.prepareStatement(sql.toString());
			ResultSet rs = ps.executeQuery();
	
			try {
	
				while (rs.next()) {
					ManyToOneDataVO manyDataVO = (ManyToOneDataVO) buildValueObject(rs);
					// The record filter is applied in Java after the query, so rows of the listed
					// headers that belong to other records are fetched and then dropped.
					if (manyDataVO.getRecordId() == recordId) {
						values.add(manyDataVO);
					}
				}
			} finally {
				rs.close();
				ps.close();
			}
		}
	
		return values;
	}
	
	/**
	 * Loads data rows whose header is ACTIVE and matches the given record, user, screen and parent
	 * instance.
	 */
	public Collection<ManyToOneDataVO> getInstanceDataForInstanceHeaders(
			long recordId, int userId, int screenId, long parentInstanceId, IDFilter filter) throws SQLException {
		List<ManyToOneDataVO> values = new ArrayList<ManyToOneDataVO>();

		// SELECT * over the join lists the many_to_one_data columns first, which keeps the
		// positional mapping in buildValueObject valid.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("select * from "
						+ "many_to_one_data md join many_to_one_header_data mhd on "
						+ "mhd.many_to_one_header_data_id = md.many_to_one_header_data_id"
						+ " where mhd.record_id = ? and mhd.user_id = ? and mhd.screen_id = ? and mhd.parent_instance_id = ? and mhd.STATUS = 'ACTIVE'");
		ps.setLong(1, recordId);
		ps.setInt(2, userId);
		ps.setInt(3, screenId);
		ps.setLong(4, parentInstanceId);
	
		ResultSet rs = ps.executeQuery();
		try {
			
			while (rs.next()) {
				values.add((ManyToOneDataVO) buildValueObject(rs));
			}
		} finally {
			rs.close();
			ps.close();
		}
		return values;
	}
}
