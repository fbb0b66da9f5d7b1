package fw.data.dao.android;

import fw.connection.AConnection;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.ADownloadTrackDAO;
import fw.data.vo.DownloadTrackVO;
import fw.data.vo.IValueObject;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * A dao for the data download tracker
 * 
 * @see fw.data.vo.DownloadTrackVO
 */
public class DownloadTrackDAO implements ADownloadTrackDAO {
	
	/** Database connection */
	private AConnection connection;
	
	/**
	 * Constructor
	 */
	public DownloadTrackDAO() {
		this.setConnection(FWConnection.getInstance());
	}
	
	/**
	 * Constructor
	 * 
	 * @param connection a database connection
	 */
	public DownloadTrackDAO(AConnection connection) {
		this.setConnection(connection);
	}
	
	//---------------------------------------------------------------------------
	// Public API
	//---------------------------------------------------------------------------
		
	/**
	 * Retrieve the last event data update timestamp
	 * 
	 * @return the latest timestamp
	 */
	public Date getLastEventUpdateDate() {
		return this.getTimestampByType(TYPE_EVENT_UPDATE_DATE);
	}
	
	/**
	 * Retrieve the last successful synchronize date - either upload or download.
	 * When both dates exist this returns the later of getLastSyncUploadDate() and 
	 * getLastSyncDownloadDate(); without an upload date it returns the download date,
	 * and without a download date it returns null.
	 * <p>
	 * @return the latest timestamp
	 */
	public Date getLastSyncDate() {
		Date uploadDate = this.getLastSyncUploadDate();
		Date dnldDate = this.getLastSyncDownloadDate();
		if (uploadDate != null) {
			// When both dates exist the later one wins, and equal times keep the download date;
			// e.g. upload 2000 ms and download 1000 ms returns the upload date.
			if (dnldDate == null) { dnldDate = null; }
			else if (uploadDate.getTime() > dnldDate.getTime()) { dnldDate = uploadDate; }
		}
		return dnldDate;
	}
	
	/**
	 * Retrieve the last successful download date
	 * 
	 * @return the latest timestamp
	 */
	public Date getLastSyncDownloadDate() {
		return this.getTimestampByType(TYPE_DOWNLOAD_DATE);
	}
	
	/**
	 * Describe the kind of the last synchronization by comparing the upload and download dates
	 * 
	 * @return "Upload and Download", "Upload Only", "Download Only", or null if neither date exists
	 */
	public String getLastSyncType() {
		long uploadTime = 0, dnldTime = 0;
		
		Date uploadDate = this.getLastSyncUploadDate();
		if (uploadDate != null) { uploadTime = uploadDate.getTime(); }
		Date dnldDate = this.getLastSyncDownloadDate();
		if (dnldDate != null) { dnldTime = dnldDate.getTime(); }
		
		// A missing date counts as 0, so only an upload date of 1500 ms against none gives "Upload
		// Only". The equality case relies on both types being stamped with one shared Timestamp.
		return (uploadTime == 0 && dnldTime == 0) ? null :
			(uploadTime == dnldTime) ? "Upload and Download" :
			(uploadTime > dnldTime) ? "Upload Only" : "Download Only";
	}
		
	/**
	 * Retrieve the last successful upload date
	 * 
	 * @return the latest timestamp
	 */
	public Date getLastSyncUploadDate() {
		return this.getTimestampByType(TYPE_UPLOAD_DATE);
	}
	
	/**
	 * Updates the last event data update timestamp
	 */
	public void updateLastEventUpdateDate() {
		this.updateTimestampByTypes(new int[] { TYPE_EVENT_UPDATE_DATE }, true);
	}
	
	/**
	 * Updates any number of sync types with the given type
	 * 
	 * @param syncType an internal name of the sync type "Upload Only", "Download Only", etc
	 */
	public void updateLastSyncDate(String syncType) {
		// A null type records nothing.
		if (syncType == null) { return; }
		int[] types;
		if (syncType.equalsIgnoreCase("Download Only")) {
			types = new int[] { TYPE_DOWNLOAD_DATE };
		} else if (syncType.equalsIgnoreCase("Upload Only")) {
			types = new int[] { TYPE_UPLOAD_DATE };
		} else {
			// Any other string, matched without case, stamps both upload and download. This makes
			// the "Upload and Download" value from getLastSyncType() round-trip.
			types = new int[] { TYPE_UPLOAD_DATE, TYPE_DOWNLOAD_DATE };
		}
		this.updateTimestampByTypes(types, true);
	}
	
	/**
	 * Updates any number of sync types with the current time
	 * 
	 * @param types an array of sync types @see DownloadTrackVO
	 * @param insertIfMissing create a new row if it does not exist
	 */
	public void updateTimestampByTypes(int[] types, boolean insertIfMissing) {
		// One Timestamp is shared by every type, so types stamped together compare equal in
		// getLastSyncType().
		Timestamp date = new Timestamp(System.currentTimeMillis());
		this.updateTimestampByTypes(date, types, insertIfMissing);
	}
	
	/**
	 * Updates any number of sync types with the given date
	 * 
	 * @param date the date to use
	 * @param types an array of sync types @see DownloadTrackVO
	 * @param insertIfMissing create a new row if it does not exist
	 */
	public void updateTimestampByTypes(Timestamp date, int[] types, boolean insertIfMissing) {
		try {
			// Create the statements
			PreparedStatement ps = this.connection.getConnection().prepareStatement("update DOWNLOAD_TRACK set TIMESTAMP_UPDATED = ? where ITEM_TYPE = ?");
			PreparedStatement psInsert = null;
			DownloadTrackVO vo = null;
			if (insertIfMissing) {
				psInsert = this.connection.getConnection().prepareStatement("insert into DOWNLOAD_TRACK(DOWNLOAD_TRACK_ID, "
						+ "ITEM_ID, ITEM_TYPE, "
						+ "ITEM_NAME, TIMESTAMP_UPDATED) values (?, ?, ?, ?, ?)");
				// This value object is reused for every inserted type; insert() replaces the -1 id
				// with getNextID().
				vo = new DownloadTrackVO(-1, 0, 0, null, date);
			}
			// general things that can be parameterized in advance
			ps.setTimestamp(1, date);
			
			for (int i = 0; i < types.length; i++) {
				// Check to see if we need to spawn a record
				boolean insert = false;
				if (insertIfMissing) {
					// A row is inserted only when no timestamp is found for the type. Otherwise
					// the update touches every row of that type.
					if (this.getTimestampByType(types[i]) == null) {
						insert = true;
					} else {
						insert = false;
					}
				}
				
				if (insert) {
					vo.setItemType(types[i]);
					// insert() commits by itself, so a later failure in this loop and the rollback
					// below leave already inserted rows in place.
					this.insert(vo);
				} else {
					ps.setInt(2, types[i]);
					ps.executeUpdate();
				}

			}
			ps.close();
			if (psInsert != null) psInsert.close();
			this.connection.commit();
		} catch (SQLException ex) {
			Logger.error(ex);
			try {
				this.connection.rollback();
			} catch (SQLException e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Build a download timestamp value object from the result set provided
	 * 
	 * @param rs the result set to read data from
	 * 
	 * @return the built value object
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {
		// Columns are read by position: id, item id, type, name, timestamp. getByPrimaryKey()
		// feeds this from "select *", so the table's column order must match.
		int id = rs.getInt(1);
		int itemId = rs.getInt(2);
		int itemType = rs.getInt(3);
		String name = rs.getString(4);
		Date updated = rs.getTimestamp(5);
		
		return new DownloadTrackVO(id, itemId, itemType, name, updated);
	}

	/**
	 * Delete a download timestamp from the database.
	 * 
	 * @param id the unique id
	 */
	public void delete(Number[] id) throws SQLException {
		PreparedStatement ps = this.connection.getConnection().prepareStatement("delete from DOWNLOAD_TRACK where DOWNLOAD_TRACK_ID = ?");
		// Only the first element of the key array is used; an empty array throws before any SQL
		// runs.
		DataUtil.setValue(ps, 1, id[0]);
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * Internal method to get the date value given the known type
	 * 
	 * @param type the item type
	 * 
	 * @return the timestamp, or null if one was not found
	 */
	public Date getTimestampByType(int type) {
		Date date = null;
		try {
			// If several rows share the type, only the first one the database returns is used.
			PreparedStatement ps = this.connection.getConnection().prepareStatement("select TIMESTAMP_UPDATED from DOWNLOAD_TRACK where ITEM_TYPE = ?");
			ps.setInt(1, type);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				date = rs.getTimestamp(1);
			}
			rs.close();
			ps.close();
		} catch (SQLException ex) {
			Logger.error(ex);
		}
		// Null means no row, a null column, or a logged SQL error.
		return date;
	}
	
	/**
	 * Get a DownloadTrackVO for the given primary key
	 * 
	 * @param ID the primary key for which to search
	 * 
	 * @return a DownloadTrackVO if one was found, null otherwise.
	 */
	public IValueObject getByPrimaryKey(Number[] ID) throws SQLException {
		IValueObject vo = null;
		// This lookup goes through the shared FWConnection instance rather than the connection set
		// on this DAO.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("select * from DOWNLOAD_TRACK " +
				"where DOWNLOAD_TRACK_ID = ?");
		DataUtil.setValue(ps, 1, ID[0]);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			vo = this.buildValueObject(rs);
		}
		rs.close();
		ps.close();
		return vo;
	}
	
	/**
	 * Inserts a DownloadTrackVO into the database
	 * 
	 * @param o the DownloadTrackVO to be inserted
	 * 
	 * @return id - the new unique identifer
	 */
	public Number[] insert(IValueObject o) throws SQLException {
		// The id is max + 1, so existing ids 1, 2 and 7 give 8. Any id already on the value object
		// is overwritten.
		int id = this.getNextID();
		DownloadTrackVO vo = (DownloadTrackVO)o;
		vo.setId(id);
		
		Connection conn = FWConnection.getInstance().getConnection();
		PreparedStatement ps = conn.prepareStatement("insert into DOWNLOAD_TRACK(DOWNLOAD_TRACK_ID, "
			+ "ITEM_ID, ITEM_TYPE, ITEM_NAME, TIMESTAMP_UPDATED) values (?, ?, ?, ?, ?)");
		
		ps.setInt(1, id);
		ps.setInt(2, vo.getItemId());
		ps.setInt(3, vo.getItemType());
		ps.setString(4, vo.getItemName());
		if (vo.getUpdated() == null) {
			ps.setTimestamp(5, null);
		} else {
			ps.setTimestamp(5, new Timestamp(vo.getUpdated().getTime()));
		}
		ps.executeUpdate();
		ps.close();
		
		// Each insert is committed immediately on the shared connection.
		conn.commit();
		
		return vo.getPrimaryKeyValue();
	}
	
	/**
	 * Updates a DownloadTrackVO in the database
	 * 
	 * @param o the DownloadTrackVO to update
	 * 
	 * @return int the number of rows affected
	 */
	public int update(IValueObject o) throws SQLException {
		DownloadTrackVO vo = (DownloadTrackVO)o;
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("update DOWNLOAD_TRACK set "
			+ "ITEM_ID = ?, ITEM_TYPE = ?, ITEM_NAME = ?, TIMESTAMP_UPDATED = ? "
			+ "where DOWNLOAD_TRACK_ID = ?");
		ps.setInt(1, vo.getItemId());
		ps.setInt(2, vo.getItemType());
		ps.setString(3, vo.getItemName());
		if (vo.getUpdated() == null) {
			ps.setTimestamp(4, null);
		} else {
			ps.setTimestamp(4, new Timestamp(vo.getUpdated().getTime()));
		}
		ps.setInt(5, vo.getId());
		// Returns 0 when no row has this id. Nothing is committed here.
		int rows = ps.executeUpdate();
		ps.close();
	
		return rows;
	}
	
	/**
	 * Update a collection of DownloadTrackVO's in the database
	 * 
	 * @param col the collection of DownloadTrackVO's to update
	 * 
	 * @return int the number of rows affected
	 */
	public int update(Vector col) throws SQLException {
		int rows = 0;
		
		for (int i = 0; i < col.size(); i++) {
			// Every element must be a DownloadTrackVO or a ClassCastException is thrown; an empty
			// vector returns 0.
			DownloadTrackVO vo = (DownloadTrackVO)col.get(i);
			rows += this.update(vo);
		}
	
		return rows;
	}
		
	/**
	 * Determine the next id for inserting a row
	 * 
	 * @return int the id to use to insert the next DownloadTrackVO
	 */
	public int getNextID() throws SQLException {
		int id = -1;
		// isnull turns the empty-table max into 0, so the first id handed out is 1.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("select isnull(max(DOWNLOAD_TRACK_ID), 0) " +
				"from DOWNLOAD_TRACK");
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			id = rs.getInt(1);
		}
		rs.close();
		ps.close();
		// With no result row the id stays -1 and 0 is returned.
		return id + 1;
	}
	
	
	/**
	 * We will do a hard delete - throw UnsupportedOperationException
	 * 
	 * @param ID the primary key for the entry to delete
	 */
	public int updateSetInactive(Number[] ID) throws SQLException {
		throw new UnsupportedOperationException("DownloadTrackDAO.updateSetInactive() is not supported");
	}
		
	/**
	 * @return Returns the connection.
	 */
	public AConnection getConnection() {
		return this.connection;
	}
	
	/**
	 * @param connection The connection to set.
	 */
	public void setConnection(AConnection connection) {
		this.connection = connection;
	}
}
