/*
 * Declares the data access operations for portal user record roles. Each is keyed by a user roles
 * ID, and some are also narrowed by status. The operations list, delete, check, add and remove
 * roles.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Portal Backend Table
 */
public interface APortalUserRecordRolesDAO extends IDataAccessObject {

    public Vector getByUserRolesId(int userRolesId) throws SQLException, Exception;

    public Vector getByUserRolesIdAndStatus(int userRolesId, String status) throws SQLException, Exception;

    public int deleteByUserRolesId(int userRolesId) throws SQLException, Exception;

    /**
     * hasRole, addRole and removeRole take the same three arguments: user roles ID, status and
     * role ID.
     */
    public int hasRole(int userRolesId, String status, int userRoleId) throws SQLException, Exception;

    public int addRole(int userRolesId, String status, int userRoleId) throws SQLException, Exception;

    public int removeRole(int userRolesId, String status, int userRoleId) throws SQLException, Exception;

}
