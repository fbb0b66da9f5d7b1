/*
 * Extends IDataAccessObject with permission checks and lookups narrowed by user, community and
 * function name. It also adds bulk updates that mark rows inactive by user, by community or by
 * both.
 */
package fw.data.dao.msg;

import fw.data.dao.IDataAccessObject;

import java.sql.SQLException;
import java.util.List;

public interface AMSGUserPermissionsDAO extends IDataAccessObject
{
    /**
     * Gives a yes or no answer for the same three keys whose matching rows
     * getByUserAndCommunityAndFunction returns as a list.
     */
    public boolean checkPermission(int pUserID, int pCommunityID, String pFunction) throws SQLException;
    public List getByUser(int pUserID) throws SQLException;
    public List getByUserAndCommunity(int pUserID, int pCommunityID) throws SQLException;
    public List getByUserAndCommunityAndFunction(int pUserID, int pCommunityID, String pFunction) throws SQLException;
    public void updateSetInactiveByCommunity(int pCommunityID) throws SQLException;
    public void updateSetInactiveByUser(int pUserID) throws SQLException;
    public void updateSetInactiveByUserAndCommunity(int pUserID, int pCommunityID) throws SQLException;
	
}
