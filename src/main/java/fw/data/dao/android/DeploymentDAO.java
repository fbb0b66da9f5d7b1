/*
 * Persists DEPLOYMENT rows as DeploymentVO objects, each row linking an application ID to a user
 * ID, and uses GenericCEDAO helpers for insert, update, delete and primary-key reads.
 * setPreparedStatement binds the application ID and then the user ID, which is the order of both
 * the INSERT column list and the UPDATE SET list. The lookups by user build each row with
 * buildValueObject.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.dao.ADeploymentDAO;
import fw.data.vo.DeploymentVO;
import fw.data.vo.IValueObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class DeploymentDAO extends GenericCEDAO implements ADeploymentDAO
{

	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception 
	{
		DeploymentVO vo = (DeploymentVO)iValueObject;
	
		ps.setInt(1, vo.getApplicationID());
		ps.setInt(2, vo.getUserID());
		
	}




	/**
	 * Reads ID, application, user and the two timestamps from columns 1 to 5. Unlike the other
	 * DAOs here, it fetches the timestamps without a Calendar, so the driver's default time zone
	 * handling applies.
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception 
	{
	
		int deploymentID = rs.getInt(1);
		int applicationID = rs.getInt(2);
		int userID = rs.getInt(3);
		
		Date timeStampCreated = rs.getTimestamp(4);
		Date timeStampUpdated = rs.getTimestamp(5);
		
		return new DeploymentVO(deploymentID, applicationID, userID, timeStampCreated, timeStampUpdated, null, true);
	
	}

	/**
	 * The update binds APPLICATION_ID and USER_ID first, so the DEPLOYMENT_ID placeholder is the
	 * third.
	 */
	public int getUpdatePrimaryKeyColumn() {
		return 3;
	}

	public String getTableName() {
		return "DEPLOYMENT";
	}

	@Override
	public String getUserIdColumnName() {
		return "";
	}
	
	public int setInactiveByUserId(int userId) throws SQLException {
		return 0;
	}
	
	/**
	 * Returns the first deployment for this user and application, or null when there is none.
	 */
	public DeploymentVO getByUserIDAndAppID(int userID, int appID) throws SQLException, Exception
	{
		String statement = "select * from deployment where user_id = ? and application_id = ?";
		
		Connection conn = FWConnection.getInstance().getConnection();
		PreparedStatement ps = conn.prepareStatement(statement);
		
		ps.setInt(1, userID);
		ps.setInt(2, appID);
		
		
		ResultSet rs = ps.executeQuery();
		
		DeploymentVO dep = null;
		
		if (rs.next()) {
			dep = (DeploymentVO) buildValueObject(rs);
		}
		
		rs.close();
		ps.close();
		
		return dep;
	
	}

	
	/**
	 * Collects every deployment of the user, and a user with none yields an empty Vector rather
	 * than null.
	 */
	public Vector getByUsersKey(int userID) throws SQLException, Exception 
	{
	
		Connection conn = FWConnection.getInstance().getConnection();
	
		String statement = "SELECT * FROM DEPLOYMENT WHERE USER_ID = ?";
		
		PreparedStatement ps = conn.prepareStatement(statement);
		
		ps.setInt(1, userID);
		
		ResultSet rs = ps.executeQuery();
		
		Vector deployedApp = new Vector();
		
		while (rs.next()) 
		{
			deployedApp.addElement(buildValueObject(rs));
		}
		
		rs.close();
		ps.close();
		
		return deployedApp;
	
	}

	@Override
	public Vector getByApplicationID(int appId) {
		return null;
	}

    public void delete(Number [] id) throws SQLException{
    	delete("DELETE FROM DEPLOYMENT WHERE DEPLOYMENT_ID = ?",id);
    }

    public IValueObject getByPrimaryKey(Number [] id) throws SQLException,Exception{
    	return getByPrimaryKey("SELECT * FROM DEPLOYMENT WHERE DEPLOYMENT_ID = ?",id);
    }
    
    public Number [] insert(IValueObject vo) throws SQLException,Exception{
    	return insert("INSERT INTO DEPLOYMENT (APPLICATION_ID , USER_ID  ) VALUES( ?, ? )",vo);
    }
    public int update(IValueObject vo) throws SQLException,Exception{
    	return update("UPDATE DEPLOYMENT SET APPLICATION_ID = ?, USER_ID = ?  WHERE DEPLOYMENT_ID = ?",vo);
    }
}
