/*
 * Declares role entries keyed by a user-roles id. Reads can be filtered by screen id or status.
 * Check, add and remove operations identify an entry by data id, data type and module id, and each
 * returns an int.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

public interface APortalUserDataRolesDAO extends IDataAccessObject
{
	public Vector getByUserRolesId(int userRolesID) throws SQLException, Exception;

	public Vector getByUserRolesIdAndScreenId(int userRolesID, int menuScreenIdR) throws SQLException, Exception;

	public Vector getByUserRolesIdAndStatus(int userRolesID, String status) throws SQLException, Exception;

	public int hasRole(int userRolesId, int dataID, String dataType, int moduleId) throws SQLException, Exception;

	public int addRole(int userRolesId, int dataID, String dataType, int moduleId) throws SQLException, Exception;

	public int removeRole(int userRolesId, int dataID, String dataType, int moduleId) throws SQLException, Exception;

	/**
	 * Deletes by user-roles id alone, without the data id, type or module filters.
	 */
	public int deleteByUserRolesId(int userRolesId) throws SQLException, Exception;

}
