/*
 * Declares screen-level role assignments identified by application profile, screen, status and
 * role. Lookups go by profile alone, by profile and status, or by profile and screen, and there is
 * also a delete covering the whole profile.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

/**
 * UserStatusScreenRolesDAO is the DAO for UserStatusScreenRolesVO.
 */
public interface AUserStatusScreenRolesDAO extends IDataAccessObject {

    public Vector getByApplicationProfilesIdAndStatus(int applicationProfilesId, String status) throws SQLException, Exception;

    public Vector getByApplicationProfilesId(int applicationProfilesId) throws SQLException, Exception;

    public Vector getByApplicationProfilesIdAndScreenId(int applicationProfilesId, int screenId) throws SQLException, Exception;

    public int deleteByApplicationProfilesId(int applicationProfilesId) throws SQLException, Exception;

    /**
     * hasRole, addRole and removeRole each narrow to one screen as well as one status, and addRole
     * also takes an enabled flag.
     */
    public int hasRole(int applicationProfilesId, int screenId, String status, int userRoleId) throws SQLException, Exception;

    public int addRole(int applicationProfilesId, int screenId, String status, int userRoleId, boolean enabled) throws SQLException, Exception;

    public int removeRole(int applicationProfilesId, int screenId, String status, int userRoleId) throws SQLException, Exception;

}
