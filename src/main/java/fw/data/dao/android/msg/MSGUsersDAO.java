/*
 * Reads MSG_USERS rows by user ID and maps each into an MSGUsersVO, with column 6 decoded into a
 * UserAttributes object through SQLUtilAndroid.
 */
package fw.data.dao.android.msg;

import fw.connection.SQLUtilAndroid;
import fw.data.dao.msg.AMSGUsersDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.msg.MSGUsersVO;
import fw.object.database.UserAttributes;
import fw.util.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class MSGUsersDAO
extends AbstractCEMSGDAO
implements AMSGUsersDAO {
    public static final String GET_BY_PK = "select * from MSG_USERS where USER_ID = ?";
    
    /**
     * Shared by every buildValueObject call on this DAO to read the user attributes column.
     */
    private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();
    
    protected String getDeleteScript() {
        return null;
    }

    protected String getInsertScript() {
        return null;
    }

    protected String getPrimaryKeyScript() {
        return GET_BY_PK;
    }

    protected int getPrimaryKeyType() {
        return 0;
    }

    protected String getUpdateScript() {
        return null;
    }

    public void setPreparedStatement(PreparedStatement ps, IValueObject vo) throws SQLException, Exception {}

    /**
     * Returns null rather than throwing when any column read or the UserAttributes cast fails, so
     * callers must check for null; only the attributes read has its own catch.
     */
    public IValueObject buildValueObject(ResultSet rs) throws SQLException {
        int userID = 0;
        String userName = null;
        String firstName = null;
        String lastName = null;
        String email = null;
        Object userAttributes = null;
        Date timestampCreated = null;
        Date timestampUpdated = null;
        
        try {
	        userID = rs.getInt(1);
	        userName = rs.getString(2);
	        firstName = rs.getString(3);
	        lastName = rs.getString(4);
	        email = rs.getString(5);
	        
	        try {
	        	// A failure decoding the attributes column is logged and leaves userAttributes
	        	// null, so the rest of the row is still built and the VO gets null attributes.
	        	userAttributes = sqlUtil.getObject(rs, 6);
	        }
	        catch( Exception ex ){
	        	Logger.error("Unable to extract user attributes");
	        }
	        
	        timestampCreated = rs.getTimestamp(7);
	        timestampUpdated = rs.getTimestamp(8);
	        
	        MSGUsersVO vo = new MSGUsersVO();
	        vo.setUserID(userID);
	        vo.setUserName(userName);
	        vo.setFirstName(firstName);
	        vo.setLastName(lastName);
	        vo.setEmail(email);
	        // If column 6 decodes to some other type, this cast throws ClassCastException, which
	        // the outer catch turns into a null result.
	        vo.setUserAttributes((UserAttributes)userAttributes);
	        vo.setTimestampCreated(timestampCreated);
	        vo.setTimestampUpdated(timestampUpdated);
	        
	        return vo;
        }
        catch( Exception ex ){
        	Logger.error(ex);
        	return null;
        }
    }

}
