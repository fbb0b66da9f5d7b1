/*
 * Adds one query returning a raw Vector of entries for a group id.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

public interface ADataSourcesDAO extends IDataAccessObject
{
	public Vector getByGroupId(int groupId) throws SQLException, Exception;
}
