/*
 * Adds getAllGroups, which returns a raw Collection and declares only SQLException.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Collection;

public interface AGroupsDAO extends IDataAccessObject  
{
	public Collection getAllGroups() throws SQLException;
}
