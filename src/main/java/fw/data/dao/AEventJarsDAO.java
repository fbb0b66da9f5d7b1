/*
 * Adds jar lookups by group id, optionally narrowed by an int type, returned as raw Lists.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.List;

public interface AEventJarsDAO extends IDataAccessObject
{
	public List getByGroupId(int groupId) throws SQLException, Exception;

	public List getByGroupIdAndType(int groupId, int type) throws SQLException, Exception;

}
