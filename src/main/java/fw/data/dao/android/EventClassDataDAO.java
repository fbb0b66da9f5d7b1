package fw.data.dao.android;

import fw.connection.AConnection;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.ADownloadTrackDAO;
import fw.data.dao.AEventClassDataDAO;
import fw.data.vo.EventClassDataVO;
import fw.data.vo.IValueObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * A dao for the event class data, tracked through the download tracker
 */
public class EventClassDataDAO implements AEventClassDataDAO {
		
	public EventClassDataDAO() {
		
	}
	
	//---------------------------------------------------------------------------
	// Public API
	//---------------------------------------------------------------------------
		
	/**
	 * Retrieve a list of all classes
	 */
	public List getAllClasses() throws SQLException {
		List values = new ArrayList();
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("select * from EVENT_CLASS_DATA");
		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
			values.add(this.buildValueObject(rs));
		}
		rs.close();
		cs.close();
		
		return values;
	}
	
	/**
	 * Get a list of className for deleted classes in the database
	 */
	public List getDeletedClasses() throws SQLException {
		List values = new ArrayList();
		// Read from the download tracker instead of loading up all of the classes
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("select t.ITEM_ID"
				+ ", t.ITEM_NAME"
				+ ", t.TIMESTAMP_UPDATED from DOWNLOAD_TRACK t left join EVENT_CLASS_DATA e on t.ITEM_ID = e.EVENT_CLASS_DATA_ID" 
				+ " and t.ITEM_TYPE = 1" 
				+ " where t.ITEM_TYPE = 1 and ((e.EVENT_CLASS_DATA_ID IS NULL) or (t.ITEM_NAME"
				+ " <> e.COMPILED_CLASS_NAME))");
		
		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
			// Only three columns are selected, so the bytecode must not be loaded here.
			values.add(this.buildTrackingValueObject(rs, false));
		}
		rs.close();
		cs.close();
		
		return values;
	}
	
	/**
	 * Build an lightwieight EventClassDataVO from one with a download track 
	 * 
	 * @param rs the ResultSet
	 * @param loadObject grabs the byte array data for the bytecode
	 * 
	 * @return the created EventClassDataVO
	 */
	public EventClassDataVO buildTrackingValueObject(ResultSet rs, boolean loadObject) throws SQLException {		
		// Columns are read by position: id, name, timestamp, then bytecode at column 4 only when
		// requested. The header id is set to -1 and the created date to null.
		int eventClassDataId = rs.getInt(1);
		String compiledClassName = rs.getString(2);
		Date timeStampUpdated = rs.getTimestamp(3, DataUtil.getCalendar());
		byte[] classObject = null;
		if (loadObject) classObject = rs.getBytes(4);
		
		return new EventClassDataVO(eventClassDataId, -1
				, compiledClassName, classObject, null, timeStampUpdated
				, null, false);
	}

	/**
	 * Get all of the entries from the event class table that do not have a 
	 * joining download track entry, or whose tracked name differs
	 * 
	 * @return a list of EventClassDataVO's (or whatever the implementation creates)
	 */
	public List getNewClasses() throws SQLException {
		List values = new ArrayList();
		// A class is new when no type-1 tracker row joins it, detected by a null ITEM_NAME, or
		// when its name changed. A renamed class thus shows here under its new name and in
		// getDeletedClasses() under its old one.
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("select e.EVENT_CLASS_DATA_ID"
				+ ", e.COMPILED_CLASS_NAME, e.TIMESTAMP_UPDATED, e.CLASS_OBJECT" 
				+ " from EVENT_CLASS_DATA e left join DOWNLOAD_TRACK t on t.ITEM_ID = e.EVENT_CLASS_DATA_ID" 
				+ " and t.ITEM_TYPE = 1" 
				+ " where (t.ITEM_NAME IS NULL) or (t.ITEM_NAME" 
				+ " <> e.COMPILED_CLASS_NAME)");
		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
			values.add(this.buildTrackingValueObject(rs, true));
		}
		rs.close();
		cs.close();
		
		return values;
	}

	/**
	 * Obtain a list of updated classes, based on the timestampUpdated date and 
	 * the last known download time for the EventClassData
	 * 
	 * @return a list of EventClassDataVO's (or whatever the implementation creates)
	 */
	public List getUpdatedClasses() throws SQLException {
		List values = new ArrayList();
		// Only classes with an unchanged name whose tracked timestamp is strictly older count as
		// updated; equal timestamps are skipped.
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("select t.ITEM_ID" 
				+ ", t.ITEM_NAME"
				+ ", t.TIMESTAMP_UPDATED" 
				+ ", e.CLASS_OBJECT from DOWNLOAD_TRACK t join EVENT_CLASS_DATA e on t.ITEM_ID"
				+ " = e.EVENT_CLASS_DATA_ID" 
				+ " and t.ITEM_TYPE = 1" 
				+ " where (t.ITEM_NAME = e.COMPILED_CLASS_NAME" 
				+ ") and (t.TIMESTAMP_UPDATED < e.TIMESTAMP_UPDATED)");
	
		ResultSet rs = cs.executeQuery();
		while (rs.next()) {
			values.add(this.buildTrackingValueObject(rs, true));
		}
		rs.close();
		cs.close();
		
		return values;
	}

	/**
	 * Rebuild the download track entries for the event classes from the 
	 * current contents of the event class table
	 * 
	 * @return rows updated, although this is not meaninful.
	 */
	public int updateClassesTracker() throws SQLException {
		Connection conn = FWConnection.getInstance().getConnection();
		try {
			// The class tracker is rebuilt as a snapshot of the class table, so the new, deleted
			// and updated queries return nothing until classes change again.
			PreparedStatement cs = conn.prepareStatement("delete from DOWNLOAD_TRACK where ITEM_TYPE = ?");
			cs.setInt(1, ADownloadTrackDAO.TYPE_EVENT_CLASS);
			cs.executeUpdate();
			cs.close();
			
			PreparedStatement cs2 = conn.prepareStatement("insert into DOWNLOAD_TRACK(ITEM_ID, "
					+ "ITEM_TYPE, ITEM_NAME, TIMESTAMP_UPDATED)"
					+ " select e.EVENT_CLASS_DATA_ID, 1" + 
					 ", e.COMPILED_CLASS_NAME" + 
					 ", e.TIMESTAMP_UPDATED" +
					 " from EVENT_CLASS_DATA e");
			int rows = 0;
			// A failed insert is rolled back and rethrown below.
			rows = cs2.executeUpdate();
			cs2.close();
			conn.commit();
			return rows;
		} catch (SQLException ex) {
			// SQLExceptions from preparing, deleting, inserting, closing or committing reach this point;
			// they are rolled back and rethrown.
			conn.rollback();
			throw ex;
		}
	}
	
	/**
	 * Build an EventClassDataVO from the result set provided
	 * 
	 * @param rs the result set to read data from
	 * 
	 * @return the built value object
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {
		// Columns are read by position from "select *": id, header id, name, bytecode, created,
		// updated. The table's column order must match.
		int eventClassDataId = rs.getInt(1);
		int eventClassHeaderId = rs.getInt(2);
		String compiledClassName = rs.getString(3);
		byte[] classObject = rs.getBytes(4);
		
		// One calendar is used to read both timestamps.
		Calendar cal = DataUtil.getCalendar();
		Date timeStampCreated = rs.getTimestamp(5, cal);
		Date timeStampUpdated = rs.getTimestamp(6, cal);
	
		return new EventClassDataVO(eventClassDataId, eventClassHeaderId
			, compiledClassName, classObject, timeStampCreated, timeStampUpdated
			, null, false);
	}
	
	/**
	 * Deleting is not supported - throw UnsupportedOperationException
	 * 
	 * @param ID the primary key for the entry to delete
	 */
	public void delete(Number[] ID) throws SQLException, Exception {
		throw new UnsupportedOperationException("EventClassDataDAO.delete() is not supported");
	}
	
	/**
	 * Get the EventClassDataVO for the given primary key
	 * 
	 * @param id the primary key for which to search
	 * 
	 * @return a EventClassDataVO if one was found, null otherwise.
	 */
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
		EventClassDataVO vo = null;
		PreparedStatement cs = FWConnection.getInstance().getConnection().prepareStatement("select * from EVENT_CLASS_DATA where EVENT_CLASS_DATA_ID = ?");
		// Only the first element of the key array is used.
		DataUtil.setValue(cs, 1, id[0]);
		ResultSet rs = cs.executeQuery();
		if (rs.next()) {
			vo = (EventClassDataVO)this.buildValueObject(rs);
		}
		rs.close();
		cs.close();
		
		return vo;
	}
	
	/**
	 * We don't insert this one
	 */
	public Number[] insert(IValueObject o) throws SQLException, Exception {
		throw new UnsupportedOperationException("EventClassDataDAO.insert() is not supported");
	}
	
	/**
	 * We don't update this one
	 */
	public int update(IValueObject o) throws SQLException, Exception {
		throw new UnsupportedOperationException("EventClassDataDAO.update() is not supported");
	}
	
	/**
	 * We don't update this one
	 */
	public int update(Vector col) throws SQLException, Exception {
		throw new UnsupportedOperationException("EventClassDataDAO.update() is not supported");
	}
	
	/**
	 * We don't use set inactive
	 */
	public int updateSetInactive(Number[] ID) throws SQLException, Exception {
		throw new UnsupportedOperationException("EventClassDataDAO.updateSetInactive() is not supported");
	}
	
	/**
	 * @return Returns the connection.
	 */
	public AConnection getConnection() {
		// Always the shared instance, whatever was passed to setConnection().
		return FWConnection.getInstance();
	}
	
	/**
	 * @param connection ignored; the shared connection is always used
	 */
	public void setConnection(AConnection connection) {
	}
}
