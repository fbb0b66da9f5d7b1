/*
 * Adds lookups of parent entries for an application and of the children under a menu parent id,
 * both returned as raw Vectors.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

public interface AMacrosDAO extends IDataAccessObject
{
	public Vector getChildrenByParentId(int applicationId, int menuParentId) throws SQLException, Exception;

	public Vector getParentsByApplicationId(int applicationId) throws SQLException, java.lang.Exception;

}
