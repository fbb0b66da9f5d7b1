/*
 * Declares role assignments per application profile and status. It supports listing them, deleting
 * all of them for a profile, and checking, adding or removing one role for a status.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

/**
 * UserStatusRolesDAO is the DAO for UserStatusRolesVO.
 */
public interface AUserStatusRolesDAO extends IDataAccessObject {

    public Vector getByApplicationProfilesId(int applicationProfilesId) throws SQLException, Exception;

    public Vector getByApplicationProfilesIdAndStatus(int applicationProfilesId, String status) throws SQLException, Exception;

    public int deleteByApplicationProfilesId(int applicationProfilesId) throws SQLException, Exception;

    public int hasRole(int applicationProfilesId, String status, int userRoleId) throws SQLException, Exception;

    /**
     * Unlike hasRole and removeRole, addRole also takes an enabled flag for the assignment it
     * creates.
     */
    public int addRole(int applicationProfilesId, String status, int userRoleId, boolean enabled) throws SQLException, Exception;

    public int removeRole(int applicationProfilesId, String status, int userRoleId) throws SQLException, Exception;

}
