/*
 * Adds a single getAll query returning a raw List, declared to throw SQLException or Exception.
 */
package fw.data.dao;

import java.util.List;

public interface AClientVersionsDAO extends IDataAccessObject
{
	List getAll() throws java.sql.SQLException, java.lang.Exception;

}
