/*
 * Reads and writes EVENT_JARS rows as EventJarsVO objects, and compares them with the
 * DOWNLOAD_TRACK table to find jars that are new, renamed or removed, or changed since they were
 * recorded. Every query takes its JDBC connection from the FWConnection singleton; the AConnection
 * field is only stored and returned. buildValueObject expects the full EVENT_JARS column order of
 * SELECT *, while buildTrakingValueObject reads the narrower id, name, timestamp and optional
 * bytes rows that the tracking joins produce. updateJarsTracker writes the snapshot that those
 * tracking comparisons read.
 */
package fw.data.dao.android;

import fw.connection.AConnection;
import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.ADownloadTrackDAO;
import fw.data.dao.AEventJarsDAOClient;
import fw.data.vo.EventJarsVO;
import fw.data.vo.IValueObject;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The EventJarsDAO encapsulates all the necessary SQL statements when dealing with EventJarsVO objects
 * It builds a EventJarsVO from the results of a query and also stores a EventJarsVO into the database
 * 
 */
public class EventJarsDAO  extends GenericCEDAO implements AEventJarsDAOClient
{
	/**
	 * Held only for getConnection and setConnection; none of the queries here read it.
	 */
	private AConnection connection;
	/**
	 * Handles the JAR_FILE binary column: it is column 5 when reading and parameter 4 when
	 * binding.
	 */
	private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();
	
	/**
	 * @param connection
	 */
	public EventJarsDAO(AConnection connection)
	{
		setConnection(connection);		
	}
	
	public EventJarsDAO()
	{
		// Defaults to the shared FWConnection instance.
		this(fw.connection.ultralitej.FWConnection.getInstance());		
	}
	
    public IValueObject getByPrimaryKey(Number[] value)
		throws SQLException, Exception {	    	
    	EventJarsVO lValue = null;
    	// Only value[0] is bound and any further key parts are ignored; if no row matches, lValue
    	// stays null and null is returned.
    	PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM EVENT_JARS WHERE EVENT_JAR_ID = ?");
		DataUtil.setValue(ps, 1, value[0]);
		ResultSet rs = ps.executeQuery();
		if(rs.next()) 
		{
			lValue = (EventJarsVO)buildValueObject(rs);
		}
		
		rs.close();
		ps.close();
		return lValue;
    }

   protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception 
   {
	   EventJarsVO vo = (EventJarsVO)iValueObject;
	   // Binds the four non-key values in order; getUpdatePrimaryKeyColumn returns 5, the position
	   // right after these four.
	   ps.setInt(1, vo.getGroupID());
	   ps.setInt(2, vo.getType());
	   ps.setString(3, vo.getJarFileName());
	   sqlUtil.setObject(ps, 4, vo.getJarFile());
   }

   public IValueObject buildValueObject(ResultSet rs) throws SQLException 
   {
	   // Relies on SELECT * returning id, group id, type, file name, jar bytes, then the created
	   // and updated timestamps, in that order.
	   int lFieldNo = 1;
	   int eventJarID= rs.getInt(lFieldNo++);
	   int groupID= rs.getInt(lFieldNo++);
	   int type=rs.getInt(lFieldNo++);
	   String jarFileName=rs.getString(lFieldNo++);
	   lFieldNo++; // column 5 (jar file) is read separately below
	   // Both timestamps are read with DataUtil's calendar, so JDBC interprets them in that
	   // calendar's time zone.
	   Calendar cal = DataUtil.getCalendar();
	   Date timeStampCreated=rs.getTimestamp(lFieldNo++, cal);
	   Date timeStampUpdated=rs.getTimestamp(lFieldNo++, cal);
	   
	   EventJarsVO vo = null;
	   try 
	   {
		   // The bytes are read from column 5 after the later columns. If this read fails, the
		   // error is logged and null is returned instead of a partial object, so lists built from
		   // this method can contain null entries.
		   byte[] jarFile= sqlUtil.getBytes(rs, 5); 
		   vo = new EventJarsVO(eventJarID,groupID,type,jarFileName,jarFile,timeStampCreated,timeStampUpdated,null,true);
	   } 
	   catch (Exception ex) 
	   {
	       Logger.error(ex);    		   
	   }
	   return vo;
   }

	public List getByGroupIdAndType(int groupId, int type) throws SQLException
	{
		ArrayList values = new ArrayList();
	    // Only the type is filtered in SQL, and the group id in column 2 is compared in Java, so
	    // every row of that type is fetched. Example: groupId 3 and type 1 keep only the type-1
	    // rows whose column 2 is 3.
	    PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM EVENT_JARS WHERE TYPE = ?");
	    ps.setInt(1, type);
		ResultSet rs = ps.executeQuery();
		
		while(rs.next())
		{
			if (rs.getInt(2) == groupId)
				values.add(buildValueObject(rs));
		}
    	
		rs.close();
	    ps.close();
	    
		return values;	    
	}
	
	public List getByGroupId(int groupId) throws SQLException
    {
        ArrayList values = new ArrayList();
        // Scans the whole table and keeps rows whose second column equals groupId; an empty table
        // gives an empty list, not null.
        PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM EVENT_JARS");
        
        ResultSet rs = ps.executeQuery();
        
        while(rs.next())
        {
            if (rs.getInt(2) == groupId)
                values.add(buildValueObject(rs));
        }
       
        rs.close();	    
        ps.close();
        
        return values;      
    }
	
	 /**
	   * 
		* @param updateFlag
		* @param eventJarID
		* @throws Exception
		*/
	   public void updateFlagByEventJarID(boolean updateFlag,int eventJarID) throws Exception
	   {
		   // The update count is not checked, so an unknown eventJarID changes nothing and raises
		   // no error.
		   PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("update EVENT_JARS set UPDATE_FLAG = ? where EVENT_JAR_ID = ?");
		   ps.setBoolean(1, updateFlag);
		   ps.setInt(2, eventJarID);
		   ps.execute();
		   ps.close();
		}
	   
		public int getUpdatePrimaryKeyColumn()
		{
			// Points one past the four parameters that setPreparedStatement binds.
			return 5;
		}

		public String getTableName() 
		{
			return "EVENT_JARS";
		}

	   public EventJarsVO buildTrakingValueObject(ResultSet rs, boolean loadObject)
	         throws SQLException 
	      {
	         // Expects tracking-shaped rows: id, name and updated timestamp, plus the jar bytes in
	         // column 4 only when loadObject is true.
	         int id = rs.getInt(1);
	         String name = rs.getString(2);
	         Date updated  = rs.getTimestamp(3, DataUtil.getCalendar());
	         EventJarsVO vo = new EventJarsVO();
	         vo.setEventJarID(id);
	         vo.setJarFileName(name);
	         vo.setUpdated(updated);
	          
	         if (loadObject)
	         {
	            try 
	            {
	               byte[] jarFile= sqlUtil.getBytes(rs, 4); 
	               vo.setJarFile(jarFile);
	            } 
	            catch (Exception ex) 
	            { 
	                Logger.error(ex);
	                // A failed byte read discards the whole object, so lists from getNewJars and
	                // getUpdatedJars may hold nulls; with loadObject false no bytes are read and
	                // this branch is not reached.
	                vo = null;
	            }
	         }
	         
	         return vo;        
	      }

	   public List getAllJars() throws SQLException
	   {
	      ArrayList values = new ArrayList();
	      PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM EVENT_JARS");
	      ResultSet rs = ps.executeQuery();
	      
	      while (rs.next())
	      {
	         values.add(buildValueObject(rs));
	      }
	      
	      rs.close();
	      ps.close();
	      
	      return values;
	   }
	   
	   public List getDeletedJars() throws SQLException
	   {
	      ArrayList values = new ArrayList();
	      // Selects tracker rows of item type 2 whose jar row is gone or now has a different file
	      // name. Example: if id 7 is tracked as a.jar and EVENT_JARS row 7 is b.jar, it is
	      // reported here as deleted and also by getNewJars as new.
	      PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("select t.ITEM_ID, t.ITEM_NAME, t.TIMESTAMP_UPDATED from DOWNLOAD_TRACK t left join EVENT_JARS j " +
	                                                                                         "on t.ITEM_ID = j.EVENT_JAR_ID where t.ITEM_TYPE = 2 and ((j.EVENT_JAR_ID IS NULL) or (t.ITEM_NAME <> j.JAR_FILE_NAME))");
	      ResultSet rs = ps.executeQuery();
	      
	      while (rs.next())
	      {
	         values.add(buildTrakingValueObject(rs, false));
	      }
	      
	      rs.close();
	      ps.close();
	      
	      return values;
	   }
	   
	   public List getNewJars() throws SQLException
	   {
	      ArrayList values = new ArrayList();
	      // Selects jars with no type-2 tracker row, or whose tracked name differs. The type
	      // filter sits in the ON clause, so a jar tracked only under another type still counts as
	      // untracked.
	      PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("select j.EVENT_JAR_ID, j.JAR_FILE_NAME, j.TIMESTAMP_UPDATED, j.JAR_FILE " +
	                                                                                         "from EVENT_JARS j left join DOWNLOAD_TRACK t on t.ITEM_ID = j.EVENT_JAR_ID and t.ITEM_TYPE = 2 " +
	                                                                                         "where (t.ITEM_NAME IS NULL) or (t.ITEM_NAME <> j.JAR_FILE_NAME)");
	      
	      ResultSet rs = ps.executeQuery();
	      
	      while (rs.next())
	      {
	         values.add(buildTrakingValueObject(rs, true));
	      }
	      
	      rs.close();
	      ps.close();
	      
	      return values;
	   }
	   
	   public List getUpdatedJars() throws SQLException
	   {
	      ArrayList values = new ArrayList();
	      
	      // Selects jars with the same name whose own timestamp is newer. The object carries the
	      // tracker's id, name and older timestamp with the jar's current bytes; for example,
	      // tracked 10:00 against jar 10:05 yields updated 10:00.
	      PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("select t.ITEM_ID, t.ITEM_NAME, t.TIMESTAMP_UPDATED, j.JAR_FILE " +
	                                                                                         "from DOWNLOAD_TRACK t join EVENT_JARS j on t.ITEM_ID = j.EVENT_JAR_ID " +
	                                                                                         "and t.ITEM_TYPE = 2 where (t.ITEM_NAME = j.JAR_FILE_NAME) and (t.TIMESTAMP_UPDATED < j.TIMESTAMP_UPDATED)");
	      ResultSet rs = ps.executeQuery();
	      
	      while (rs.next())
	      {
	         values.add(buildTrakingValueObject(rs, true));
	      }
	      
	      rs.close();
	      ps.close();
	      
	      return values;
	   }
	   
	   public void updateJarsTracker() throws SQLException 
	   {
	      Connection conn = FWConnection.getInstance().getConnection();
	      
	      // Clears the event-jar tracker rows before re-inserting, so the snapshot replaces them
	      // rather than adding duplicates; this delete uses ADownloadTrackDAO.TYPE_EVENT_JAR,
	      // while the insert writes type 2 literally.
	      PreparedStatement ps = conn.prepareStatement("delete from DOWNLOAD_TRACK where ITEM_TYPE = ?");
	      ps.setInt(1, ADownloadTrackDAO.TYPE_EVENT_JAR);
	      
	      try 
	      {
	         ps.executeUpdate();
	      } catch (SQLException e){ ps.close(); throw e; }
	      
	      ps.close();
	      
	      // Copies each current jar's id, file name and update time into a type-2 tracker row, the
	      // baseline that the three comparison queries read.
	      PreparedStatement ps2 = conn.prepareStatement("insert into DOWNLOAD_TRACK(ITEM_ID, ITEM_TYPE, ITEM_NAME, TIMESTAMP_UPDATED) " +
	                                                    "select j.EVENT_JAR_ID, 2, j.JAR_FILE_NAME, j.TIMESTAMP_UPDATED " +
	                                                    "from EVENT_JARS j");
	      
	      // Errors from either statement close it and are passed to the caller, so the insert
	      // does not run if the delete failed.
	      try 
	      {
	         ps2.executeUpdate();
	      } catch (SQLException e){ ps2.close(); throw e; }
	      
	      ps2.close();
	   }
	   
	   public AConnection getConnection(){
			return connection;
		}
		
		public void setConnection(AConnection connection){
			this.connection = connection;		
		}
}
