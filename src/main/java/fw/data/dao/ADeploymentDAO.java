/*
 * Extends IUserReference rather than IDataAccessObject directly. It adds lookups by application id
 * and by a user key.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

public interface ADeploymentDAO extends IUserReference
{
	public Vector getByApplicationID(int applicationID) throws SQLException;

	public Vector getByUsersKey(int userPK) throws SQLException, Exception;
}
