/*
 * Stores file attachments in the FILES table, keyed by record, user, field and many-to-one header
 * id, and records changed files in FILES_SYNC_VERSION_FLAG. Insert and update share one binder for
 * the six data columns, bind the four-part key after them, and then add a flag row unless one
 * already exists for that key. updateSyncFlagByUserID reads the flag rows back as key-only value
 * objects and writes a sync flag onto the matching FILES rows. clearSyncVersionFlag empties the
 * flag table. Every statement runs on the connection returned by FWConnection.getInstance().
 */
package fw.data.dao.android;

import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AFilesDAO;
import fw.data.vo.FilesVO;
import fw.data.vo.IValueObject;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FilesDAO extends GenericCEDAO implements AFilesDAO {

	/**
	 * Reads and writes the DATA_OBJECT column for values that are not raw file bytes.
	 */
	private SQLUtilAndroid sqlUtil;

	public FilesDAO() {
		sqlUtil = new SQLUtilAndroid();
	}

	/**
	 * Binds parameters 1 to 6 in the column order shared by the INSERT and UPDATE statements:
	 * name, type, extension, data, and then one timestamp twice, for CLIENT_UPDATED and
	 * TIMESTAMP_UPDATED. The key columns start at 7.
	 */
	protected  void setPreparedStatement(
			PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception {
        FilesVO vo = (FilesVO) iValueObject;
        Timestamp current = new Timestamp(System.currentTimeMillis());
         
        ps.setString( 1, vo.getName());
        ps.setString( 2, vo.getType());
        ps.setString( 3, vo.getExtension());
        Object data = vo.getDataObject();
        // The data is bound as raw bytes only when it is a byte array and the type is FILE in any
        // letter case. For example, a byte[] with type "file" takes this branch, while the same
        // array with type "IMAGE" goes through sqlUtil.setObject.
        if (data instanceof byte[] && vo.getType().equalsIgnoreCase("FILE")) {
        	ps.setBytes(4, (byte[])data);
        	Logger.info(String.format("Saving file data. Name: %s length: %d", vo.getName(), ((byte[])data).length));
        }
        else {
        	sqlUtil.setObject(ps, 4, data);
        }
        // Both timestamps are bound with the calendar from DataUtil.getCalendar(), and
        // buildValueObject reads them back with that same calendar.
        Calendar cal = DataUtil.getCalendar();
        ps.setTimestamp(5, current, cal);
        ps.setTimestamp(6, current, cal);
	}

	public IValueObject buildValueObject(ResultSet rs)
		throws SQLException, Exception{
		return buildValueObject(rs, true);
	}
	
	/**
	 * Reads by column position, so it depends on the FILES column order: four key columns, then
	 * name, type, extension, data in column 8, and three timestamps in columns 9 to 11.
	 */
	public IValueObject buildValueObject(ResultSet rs, boolean loadData)
		throws SQLException, Exception{
		long recordID = rs.getLong(1);
		int userID = rs.getInt(2);
		int fieldID = rs.getInt(3);
		long instanceId = rs.getLong(4);
		String name = rs.getString(5);
		String type = rs.getString(6);
		String extension = rs.getString(7);
		Object o = null;
		// When loadData is false, column 8 is never read and the value object carries null data.
		if( loadData )
		{
			if (type.equalsIgnoreCase("FILE")) {
				o = rs.getBytes(8);
				// A null blob is logged as length 0.
				Logger.info(String.format("Retrieved file data. Name: %s length: %d", name, o == null ? 0 : ((byte[])o).length));
			}
			else {
				o = sqlUtil.getObject(rs, 8);
			}
		}
		Calendar cal = DataUtil.getCalendar();
        Date timeStampCreated = rs.getTimestamp(9, cal);
        Date timeStampUpdated = rs.getTimestamp(10, cal);
        Date timeClientUpdated = rs.getTimestamp(11, cal);
		return new FilesVO(recordID, userID, fieldID, instanceId, name, type, extension, o,timeStampCreated, timeStampUpdated, timeClientUpdated, null, true);
	}
	
	 /**
	  * Used on FILES_SYNC_VERSION_FLAG rows, which hold only the four key columns. Name, type and
	  * extension come back as empty strings, and data and the timestamps as null.
	  */
	 protected IValueObject buildPartialValueObject( ResultSet rs)
     	throws SQLException, Exception{
         
     	int recordID = rs.getInt(1);
         int userID = rs.getInt(2);
         int fieldID = rs.getInt(3);
         int instanceId = rs.getInt(4);
         return new FilesVO(recordID, userID, fieldID, instanceId, "", "","", null, null,null,null,null, true);
     }
	 
	// primary key parameters follow the six data parameters
	public int getUpdatePrimaryKeyColumn(){
		return 7;
	}

	public String getTableName(){
		return "FILES";
	}
	
	/**
	 * Returns the key taken from the value object; nothing is generated by the database.
	 */
	public Number[] insert(
			IValueObject o)throws SQLException, Exception {

        Connection conn = FWConnection.getInstance().getConnection();
		PreparedStatement ps =
			conn.prepareStatement(
				"INSERT INTO FILES" +
					"(NAME, TYPE, EXTENSION, DATA_OBJECT, CLIENT_UPDATED, TIMESTAMP_UPDATED, RECORD_ID, USER_ID, FIELD_ID, MANY_TO_ONE_HEADER_DATA_ID) " +
						"VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
	
		
	
		FilesVO vo = (FilesVO)o;
		setPreparedStatement(ps, vo);
		// The key array must be in the order RECORD_ID, USER_ID, FIELD_ID,
		// MANY_TO_ONE_HEADER_DATA_ID. Its four values fill parameters 7 to 10.
		Number[] key = vo.getPrimaryKeyValue();
    	for( int x=0; x<key.length; x++)
    		DataUtil.setValue( ps, getUpdatePrimaryKeyColumn()+x, key[x]);
		
		try{
			
			ps.execute();
			// Runs only after the FILES insert succeeds, so a failed insert adds no flag row.
			insertFilesSyncVersionFlag(o);
		} catch(SQLException ex) {
            // A SQL failure rolls back the connection and is rethrown. Any other exception is
            // logged and not rethrown, so the key is still returned.
            conn.rollback();
            Logger.error(ex);
            throw ex;
        } catch( Exception ex) {
            Logger.error(ex);
        } finally {
			ps.close();
			
		}	

		return key;
	}
	
	 /**
	  * Returns one key-only value object per flag row for the user, or an empty list if there are
	  * none.
	  */
	 public List getFilesToUpdate(int userID)
     throws SQLException, Exception{
		 List all = new ArrayList();
		 PreparedStatement ps =
				 FWConnection.getInstance().getConnection().prepareStatement("select * from FILES_SYNC_VERSION_FLAG where USER_ID = ?" );
		 
		 ps.setInt(1, userID);
		 ResultSet rs = ps.executeQuery();
		 while(rs.next())
		 {
			 FilesVO vo = (FilesVO)buildPartialValueObject(rs);
			
			 all.add(vo);
		 }
		rs.close();
		ps.close();
		 
		 return all;
		 
	 }
	 
	 /**
	  * Returns true when a flag row exists for the object's four-part key. A non-SQL exception is
	  * logged and the method returns false.
	  */
	 public boolean isFilesSyncVersionFlag( IValueObject o)
     throws SQLException, Exception
		{
			Connection conn = FWConnection.getInstance().getConnection();
			PreparedStatement ps =
                conn.prepareStatement("select record_id from FILES_SYNC_VERSION_FLAG where record_id = ? and user_id = ? and field_id = ? and MANY_TO_ONE_HEADER_DATA_ID = ?");

			FilesVO vo = (FilesVO)o;
			ResultSet rs = null;

			 Number[] key = vo.getPrimaryKeyValue();
	         for( int x=0; x<key.length; x++)
	         {
	             DataUtil.setValue( ps, x + 1, key[x]);
	         }

			try   
			{
	            rs = ps.executeQuery();
				if(rs.next())
				{
					return true;
				}
				else
				{
					return false;	
				}
	            
			} catch(SQLException ex) {
                conn.rollback();
                Logger.error(ex);
                throw ex;
            } catch( Exception ex) {
                Logger.error(ex);
            } finally {
				if (rs != null) {
					rs.close();
				}
				ps.close();
			}
			return false;
		}
	 
	 public void insertFilesSyncVersionFlag(IValueObject o) 
	 throws SQLException,Exception{
		 
		 // The existence check keeps one flag row per key, even when the same file is inserted or
		 // updated many times.
		 boolean exists = isFilesSyncVersionFlag(o);
			if(exists == false)
			{
	            Connection conn = FWConnection.getInstance().getConnection();
				PreparedStatement ps =
					conn.prepareStatement("insert into FILES_SYNC_VERSION_FLAG( RECORD_ID,USER_ID,FIELD_ID,MANY_TO_ONE_HEADER_DATA_ID) values( ?,?,?,?)");
				
				
				FilesVO vo = (FilesVO)o;
				Number[] key = vo.getPrimaryKeyValue();
		    	for( int x=0; x<key.length; x++)
		    		DataUtil.setValue( ps, x + 1, key[x]);
				
				try{				
					ps.execute();	
					
				} catch(SQLException ex) {
	                conn.rollback();
	                Logger.error(ex);
	                throw ex;
	            } catch( Exception ex) {
	                Logger.error(ex);
				} finally {
					ps.close();
				}	
			
			}
	 }

	/*
	 * (non-Javadoc)
	 * @see fw.data.dao.AFilesDAO#getByRecordUserFieldInstance(long, int, int, long, boolean)
	 */
	public IValueObject getByRecordUserFieldInstance(long recordID, int userID, int fieldID, long instanceID, boolean loadData) throws SQLException, Exception {
		FilesVO vo = null;
		PreparedStatement ps =
			FWConnection.getInstance().getConnection().prepareStatement(
				"SELECT * FROM FILES WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MANY_TO_ONE_HEADER_DATA_ID = ?");
	
		
		ps.setLong(1, recordID);
		ps.setInt(2, userID);
		ps.setInt(3, fieldID);
		ps.setLong(4, instanceID);
		ResultSet rs = ps.executeQuery();
		// Only the first matching row is used; null is returned when none match.
		if (rs.next()) {
			vo = (FilesVO) buildValueObject(rs, loadData);
		}
		rs.close();
		ps.close();
		return vo;
	}

	/**
	 * Returns an empty column name.
	 */
	public String getRecordHeaderIdColumnName() {
		return "";
	}
	
	/**
	 * Changes no rows and returns 0.
	 */
	public int setInactiveByRecordId( long recordId) throws SQLException {
		return 0;
	}
	
	/**
	 * Every FILES row that has a flag row for this user gets the same syncFlag. A new statement is
	 * prepared and closed for each row. The flag rows themselves are left in place.
	 */
	public void updateSyncFlagByUserID( int userID, int syncFlag)
	throws SQLException, Exception{
		List all = getFilesToUpdate(userID);
		for(int i=0;all!=null && i<all.size(); i++)
		{
			FilesVO vo = (FilesVO)all.get(i);
			PreparedStatement ps =
					FWConnection.getInstance().getConnection().prepareStatement("" +
				"update FILES set sync_flag = ? where user_id = ? and record_id = ? and field_id = ? and many_to_one_header_data_id = ?" );

			ps.setInt(1, syncFlag);
			ps.setInt(2, vo.getUserID());			
			ps.setLong(3, vo.getRecordID());			
			ps.setInt(4, vo.getFieldID());
			ps.setLong(5, vo.getInstanceId());			
			ps.execute();
			
			ps.close();
		}	
	}
	/**
	 * Removes flag rows for every user, not only one. Any exception is ignored, so the caller gets
	 * no failure signal.
	 */
	public void clearSyncVersionFlag() throws SQLException, Exception
	{
		PreparedStatement ps =
			FWConnection.getInstance().getConnection().prepareStatement("" +
				"delete from FILES_SYNC_VERSION_FLAG" );
		try
		{
			ps.execute();
			ps.close();
		}
		catch( Exception ex)
		{
			
		}
	}
	
	public int update(IValueObject o) throws SQLException, Exception {
		PreparedStatement ps =
			FWConnection.getInstance().getConnection().prepareStatement("UPDATE FILES SET " +
					"NAME = ?, " +
					"TYPE = ?, " +
					"EXTENSION = ?, " +
					"DATA_OBJECT = ?, " +
					"CLIENT_UPDATED = ?, " +
					"TIMESTAMP_UPDATED = ? " +
						"WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MANY_TO_ONE_HEADER_DATA_ID = ?");
		// Same six data parameters as insert. The key then fills parameters 7 to 10 in the same
		// order.
		setPreparedStatement(ps, o);
		Number[] key = o.getPrimaryKeyValue();
        for( int x=0; x<key.length; x++)
            DataUtil.setValue( ps, x + getUpdatePrimaryKeyColumn(), key[x]);
		
		int rows = ps.executeUpdate();
        // The flag row is added even when no FILES row matched, that is, when rows is 0.
        insertFilesSyncVersionFlag(o);
		ps.close();
		return rows;
	}
	/**
	 * The id array must follow the key order in the WHERE clause. The work is passed to the
	 * inherited delete helper.
	 */
	public void delete( Number[] id) throws SQLException {
		delete( "DELETE FROM FILES WHERE RECORD_ID = ? and USER_ID = ? and FIELD_ID = ? and MANY_TO_ONE_HEADER_DATA_ID = ?",
            id);
	}
	/**
	 * Uses the same key order as delete and is handled by the inherited lookup helper.
	 */
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
			return getByPrimaryKey("SELECT * FROM FILES Where RECORD_ID = ? and USER_ID = ? and FIELD_ID = ? and MANY_TO_ONE_HEADER_DATA_ID = ?",
				id);
	}
	/**
	 * Deletes every field's file for this header, record and user. Flag rows go first, then file
	 * rows.
	 */
	public void deleteByMTOHDRecordUserID(long mtohdID, long recordID, int userID)  throws SQLException {
		deleteFileSyncVersionFlagData(mtohdID, recordID, userID);
		deleteFileData(mtohdID, recordID, userID);
	}
	/**
	 * Has no FIELD_ID condition, so it removes flag rows for every field under this header, record
	 * and user.
	 */
	private void deleteFileSyncVersionFlagData(long mtohdID, long recordID, int userID) throws SQLException {
		PreparedStatement ps =
			FWConnection.getInstance().getConnection().prepareStatement(
				"delete from FILES_SYNC_VERSION_FLAG where MANY_TO_ONE_HEADER_DATA_ID = ? and RECORD_ID = ? and USER_ID = ?");

		ps.setLong(1,mtohdID);
		ps.setLong(2,recordID);
		// The int userID is widened to long to match setLong.
		ps.setLong(3,userID);
		try
		{
			ps.execute();
		}finally{
			ps.close();
		}
		
	}
	/**
	 * Like the flag delete, it has no FIELD_ID condition, so it removes the files of all fields.
	 */
	private void deleteFileData(long mtohdID, long recordID, int userID) throws SQLException {
		PreparedStatement ps =
			FWConnection.getInstance().getConnection().prepareStatement(
				"delete from FILES where MANY_TO_ONE_HEADER_DATA_ID = ? and RECORD_ID = ? and USER_ID = ?");

		ps.setLong(1,mtohdID);
		ps.setLong(2,recordID);
		ps.setLong(3,userID);
		try
		{
			ps.execute();
		}finally{
			ps.close();
		}
		
	}
	/**
	 * Does nothing; no rows are changed.
	 */
	public void updateSetActiveFlagByMTOHDRecordUserID(
			long mtohdID,
			long recordID,
			int userID,
			boolean active) throws SQLException {

	}
	// files have no active flag, so deactivating deletes them
	public int updateSetInactive(Number[] id) throws SQLException, Exception {
		// Returns 1 whether or not a row was actually deleted.
		delete(id);
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * @see fw.data.dao.AFilesDAO#getByRecordUserFieldInstance(long, int, int, long, boolean, boolean)
	 */
	public IValueObject getByRecordUserFieldInstance(long recordID, int userID, int fieldID, long instanceID, boolean loadData, boolean activeOnly) throws SQLException, Exception {
		// activeOnly is ignored; the lookup is the same as the five-argument version.
		return getByRecordUserFieldInstance(recordID, userID, fieldID, instanceID, loadData);
	}
	/**
	 * Does nothing, whatever the value of active.
	 */
	public void updateSetActive(Number[] pk,boolean active)
			throws SQLException {
		
	}
}
