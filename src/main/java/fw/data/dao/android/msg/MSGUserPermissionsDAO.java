/*
 * Reads user permission rows from MSG_USER_PERMISSIONS by user, by user and community, or by user,
 * community and function, mapping each row by column position into an MSGUserPermissionsVO through
 * buildValueObject. checkPermission runs the same three-key query as a yes-or-no answer without
 * building objects. Each query method prepares its statement on the base class's connection, reads
 * every row, and closes the statement in a finally block, returning an empty list when nothing
 * matches.
 */
package fw.data.dao.android.msg;

import fw.data.dao.msg.AMSGUserPermissionsDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.msg.MSGUserPermissionsVO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MSGUserPermissionsDAO
extends AbstractCEMSGDAO
implements AMSGUserPermissionsDAO {
    private static final String GET_BY_PRIMARY_KEY                               = "select * from MSG_USER_PERMISSIONS where USER_PERMISSION_ID =?";
    private static final String GET_BY_USER                                      = "select * from MSG_USER_PERMISSIONS where USER_ID = ?";
    private static final String GET_BY_USER_AND_COMMUNITY                        = "select * from MSG_USER_PERMISSIONS where USER_ID =? and COMMUNITY_ID =?";
    private static final String GET_BY_USER_AND_COMMUNITY_AND_FUNCTION           = "select * from MSG_USER_PERMISSIONS where USER_ID =? and FUNCTION =? and COMMUNITY_ID =?";
    /**
     * Selects only the ID column, since checkPermission needs to know whether a row exists, not
     * what it holds.
     */
    private static final String CHECK_PERMISSION_BY_USER_COMMUNITY_AND_FUNCTION = "select USER_PERMISSION_ID from MSG_USER_PERMISSIONS where USER_ID =?  and COMMUNITY_ID = ? and FUNCTION = ?";
    String errMessage = "Failed to Build VO";
    
    protected String getDeleteScript() {
        return null;
    }

    protected String getInsertScript() {
        return null;
    }

    protected String getPrimaryKeyScript() {
        return GET_BY_PRIMARY_KEY;
    }

    protected int getPrimaryKeyType() {
        return 0;
    }

    protected String getUpdateScript() {
        return null;
    }

    /**
     * Returns true as soon as one matching row exists and false when none does; the ENABLED column
     * is not read, so a row's presence alone decides the answer. For example, user 5, community 2
     * and a function with one row gives true.
     */
    public boolean checkPermission(int userID, int communityID, String function) throws SQLException {
        PreparedStatement ps = null;
        ps = this.getConnection().getConnection().prepareStatement(CHECK_PERMISSION_BY_USER_COMMUNITY_AND_FUNCTION);
        boolean permission = false;
        try {
	        ps.setInt(1,userID);
	        ps.setInt(2,communityID);
	        ps.setString(3,function);
	        ResultSet rs = ps.executeQuery() ;
	        if( rs.next() ){
	            permission = true;
	        }
	        rs.close();
        }
        finally {
	        ps.close() ;
        }
        return permission;
    }

    /**
     * Returns every permission row for the user across all communities, in the order the database
     * yields them.
     */
    public List getByUser(int userID) throws SQLException {
        PreparedStatement ps = null;
        ps = this.getConnection().getConnection().prepareStatement(GET_BY_USER);
        List userPermissions = new ArrayList();
        try {
	        ps.setInt(1,userID);
	        ResultSet rs = ps.executeQuery();
	        while (rs.next()){
	            userPermissions.add(buildValueObject(rs));
	        }
	        rs.close();
        }
        finally {
	        ps.close();
        }
        return userPermissions;
    }
    
    public int update(IValueObject o) throws SQLException, Exception {
        return 0;
    }

    public int update(java.util.Vector col) throws SQLException, Exception {
        return 0;
    }

    /**
     * Binds the user, then the community, matching the order of the WHERE clause.
     */
    public List getByUserAndCommunity(int userID, int communityID) throws SQLException {
        PreparedStatement ps = null;
        List userPermissions = new ArrayList();
        ps = this.getConnection().getConnection().prepareStatement(GET_BY_USER_AND_COMMUNITY);
        try {
	        ps.setInt(1,userID);
	        ps.setInt(2,communityID);
	        ResultSet rs = ps.executeQuery();
	        while (rs.next()){
	            userPermissions.add(buildValueObject(rs));
	        }
	        rs.close();
        }
        finally {
	        ps.close();
        }
        return userPermissions;
    }


    public List getByUserAndCommunityAndFunction(int userID,int communityID,String function)
    throws SQLException {
        PreparedStatement ps = null;
        List userPermissions = new ArrayList();
        ps = this.getConnection().getConnection().prepareStatement(GET_BY_USER_AND_COMMUNITY_AND_FUNCTION);
        try {
	        ps.setInt(1,userID);
	        // The SQL puts FUNCTION before COMMUNITY_ID, so the function is bound at index 2 and
	        // the community at 3, unlike the method's argument order.
	        ps.setString(2,function);
	        ps.setInt(3,communityID);
	        ResultSet rs = ps.executeQuery() ;
	        while (rs.next()){
	            userPermissions.add(buildValueObject(rs));
	        }
	        rs.close();
        }
        finally {
	        ps.close();
        }
        
        return userPermissions;
    }

    public void updateSetInactiveByCommunity(int communityID)
    throws SQLException {
    }

    public void updateSetInactiveByUser(int userID) throws SQLException {
    }

    public void updateSetInactiveByUserAndCommunity(int userID,int communityID)
    throws SQLException {
    }
    
    public void setPreparedStatement(PreparedStatement ps, IValueObject vo) throws SQLException, Exception {}
    
    /**
     * Positional mapping under select *: 1 permission ID, 2 user ID, 3 community ID, 4 function, 5
     * enabled flag, 6 param; a change to the table's column order would shift these values.
     */
    public IValueObject buildValueObject(ResultSet rs) throws SQLException {
        MSGUserPermissionsVO userPermissions = new MSGUserPermissionsVO();
        userPermissions.setUserPermissionID(rs.getInt(1));
        userPermissions.setUserID(rs.getInt(2));
        userPermissions.setCommunityID(rs.getInt(3));
        userPermissions.setFunction(rs.getString(4));
        userPermissions.setEnabled(rs.getBoolean(5));
        userPermissions.setParam(rs.getString(6));
        return userPermissions;
    }
}
