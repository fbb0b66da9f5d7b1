/*
 * Adds list lookups by group id, by an int array of ids, and by group and name. Results come back
 * as a raw Vector or List.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public interface AListsDAO extends IDataAccessObject  
{
	public Vector getByGroupId(int groupId) throws SQLException, Exception;
	
	public List getListsByID(int[] backendIDs) throws SQLException, Exception;

	public List getByNameActive(int groupId, String listname) throws SQLException, Exception;
}
