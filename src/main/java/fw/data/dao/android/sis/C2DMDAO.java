/*
 * Reads and writes registration rows in the C2DM table, matched on registration id, user name and
 * device id, over a JDBC connection given at construction. Each lookup prepares a statement, binds
 * its parameters and maps the first row through buildValueObject. Insert and update return the
 * affected row count. With a null connection the lookup, insert, update and delete methods skip
 * the database and return null, 0 or nothing. Insert times come from getUTCTime, which reuses one
 * Calendar held by the instance.
 */
package fw.data.dao.android.sis;

import fw.data.dao.android.GenericCEDAO;
import fw.data.dao.sis.IC2DMDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.sis.C2DMVO;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class C2DMDAO extends GenericCEDAO implements IC2DMDAO {

	private Connection connection;
	/**
	 * Created on the first getUTCTime call and reset to the current instant on later calls, so
	 * every call on this instance shares one Calendar.
	 */
	private Calendar utcCalenderTime;

	public C2DMDAO(Connection conn) {
		super();
		setConnection(conn);		
	}

	private void setConnection(Connection conn) {
		connection = conn;
	}

	private Connection getConnection() {
		return connection;
	}	

	@Override
	public C2DMVO getByRegistrationUserDeviceId(String registrationId, String userName, String deviceId)
			throws SQLException, Exception {
		C2DMVO vo = null;
        PreparedStatement ps;
        ResultSet rs;
        if (getConnection() != null){
        	// Only the first matching row is mapped; any further rows with the same three values
        	// are ignored, and null comes back when none match.
        	ps = getConnection().prepareStatement("select * from C2DM where REGISTRATION_ID = ? and USER_NAME = ? and DEVICE_ID = ?");
	        ps.setString(1, registrationId);
	        ps.setString(2, userName);
	        ps.setString(3, deviceId);	
	        rs = ps.executeQuery();
	        if(rs.next()){
	        	vo = (C2DMVO) buildValueObject(rs);
	        }
	        rs.close();
	        ps.close();
        }
		return vo;
	}

	@Override
	public C2DMVO getByUserDeviceId(String userName, String deviceId) throws SQLException, Exception {
		C2DMVO vo = null;
        PreparedStatement ps;
        ResultSet rs;
        if (getConnection() != null){
        	// Unlike the three-key lookup, this one matches only rows whose status is 'active'.
        	ps = getConnection().prepareStatement("select * from C2DM where USER_NAME = ? and DEVICE_ID = ? and status = 'active'");
	        ps.setString(1, userName);
	        ps.setString(2, deviceId);	
	        rs = ps.executeQuery();
	        if(rs.next()){
	        	vo = (C2DMVO) buildValueObject(rs);
	        }
	        rs.close();
	        ps.close();
        }
		return vo;
	}   
	
	@Override
    public int insertRegistration(IValueObject iValueObject) throws SQLException, Exception {
		int rows = 0;
		PreparedStatement ps;
		if (getConnection() != null){
			// buildValueObject reads columns 1 to 6 by position, so the table's column order must
			// follow this list.
			ps = getConnection().prepareStatement("insert into C2DM (REGISTRATION_ID, USER_NAME, DEVICE_ID, STATUS, TIMESTAMP_CREATED, TIMESTAMP_UPDATED) values( ?, ?, ?, ?, ?, ?)");
			C2DMVO vo = (C2DMVO) iValueObject;
			ps.setString(1, vo.getRegistrationId());
			ps.setString(2, vo.getUserName());
			ps.setString(3, vo.getDeviceId());
			ps.setString(4, vo.getStatus());   
			// Created and updated both receive this one shifted value, so a new row starts with
			// equal timestamps.
			Date date = getUTCTime();
			System.out.println(" date: "+date.getTime());
			Timestamp current = new Timestamp(date.getTime());
			System.out.println(" utc timestamp: "+current);
			 ps.setTimestamp(5, current);
			 ps.setTimestamp(6, current);

			rows = ps.executeUpdate();
			ps.close();
		}
		return rows;
    }	

	@Override
    public int updateRegistration(IValueObject iValueObject) throws SQLException, Exception {
		int rows = 0;
		PreparedStatement ps;
		if (getConnection() != null){
			// Only STATUS and TIMESTAMP_UPDATED change; the row is matched on all three keys, so a
			// differing registration id updates nothing and 0 is returned.
			ps = getConnection().prepareStatement("update C2DM set STATUS = ?, TIMESTAMP_UPDATED = ? where REGISTRATION_ID = ? and USER_NAME = ? and DEVICE_ID = ?");
			C2DMVO vo = (C2DMVO) iValueObject;
			ps.setString(1, vo.getStatus());
			// Taken straight from the system clock rather than from getUTCTime, so it is not
			// shifted by the zone offset the way insert times are.
			Timestamp current = new Timestamp(System.currentTimeMillis());
			ps.setTimestamp(2, current);
			ps.setString(3, vo.getRegistrationId());
			ps.setString(4, vo.getUserName());
			ps.setString(5, vo.getDeviceId());   
			rows = ps.executeUpdate();
			ps.close();
		}
		return rows;
	}
	
	@Override
	public void deleteRegistration(String userName, String deviceId) throws SQLException, Exception {
		PreparedStatement ps;
		if (getConnection() != null){
			// Matches on user and device only, so every row for that pair is removed whatever its
			// registration id or status.
			ps = getConnection().prepareStatement("delete from C2DM where USER_NAME = ? and DEVICE_ID = ?");
			ps.setString(1, userName);
			ps.setString(2, deviceId);  
		    ps.execute();	
		    ps.close();
		}
	}

	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject)
			throws SQLException, Exception {
	}
	
	@Override
	protected int getUpdatePrimaryKeyColumn() {
		return 0;
	}

	@Override
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException,
			Exception {
		return null;
	}

	public String getTableName() {
		return ("C2DM");
	}

	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {
		C2DMVO dmvo;
		// Any exception while reading is logged and turned into null, so callers see null both
		// when no row matched and when a row could not be read.
		try{
			String registrationId = rs.getString(1);
			String userName = rs.getString(2);
			String deviceId = rs.getString(3);			
			String status = rs.getString(4);
			Date timestampCreated = rs.getTimestamp(5);
			Date timestampUpdated = rs.getTimestamp(6);
			Timestamp tc = rs.getTimestamp(5);
			Timestamp tu = rs.getTimestamp(6);
			System.out.println(" Timestamp: created "+tc+ " updated: "+tu);
			dmvo = new C2DMVO(registrationId, userName, deviceId, status, timestampCreated, timestampUpdated);
		}catch(Exception e){
			Logger.error(e);
			dmvo = null;
		}
		return dmvo;
	}
	
    
    // Current local time shifted back by the zone offset (including daylight saving)
    public Date getUTCTime() {
 	   if( utcCalenderTime == null ) {
 		   utcCalenderTime = Calendar.getInstance();
 	   } else {
 		   utcCalenderTime.setTimeInMillis(System.currentTimeMillis());
 	   }
 	   TimeZone z = utcCalenderTime.getTimeZone();
 	   int offset = z.getRawOffset();
 	   // Daylight saving is judged for the moment of this call, and when it applies its savings
 	   // are added to the raw offset.
 	   if(z.inDaylightTime(new Date())){
 	       offset = offset + z.getDSTSavings();
 	   }
 	   // Integer division truncates toward zero, so the sign carries into both parts: +5:30
 	   // (19,800,000 ms) gives 5 and 30, while -3:30 gives -3 and -30.
 	   int offsetHrs = offset / 1000 / 60 / 60;
 	   int offsetMins = offset / 1000 / 60 % 60;

 	   // Moves the calendar's instant back by the offset, so at +5:30 a local 14:00 becomes a Date
 	   // that prints as 08:30 in the local zone.
 	   utcCalenderTime.add(Calendar.HOUR_OF_DAY, (-offsetHrs));
 	   utcCalenderTime.add(Calendar.MINUTE, (-offsetMins));

 	   return utcCalenderTime.getTime();
    }    	

}
