/*
 * Declares field role reads by user-roles id, optionally narrowed by field id, and deletion by
 * user-roles id returning an int.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

public interface APortalUserFieldRolesDAO extends IDataAccessObject
{
	public Vector getByUserRolesId(int userRolesID) throws SQLException, Exception;

	public Vector getByUserRolesIdAndFieldId(int userRolesID, int menuFieldIdR) throws SQLException, Exception;

	public int deleteByUserRolesId(int userRolesId) throws SQLException, Exception;

}
