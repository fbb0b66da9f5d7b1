/*
 * Adds only setConnection, which lets callers supply the AConnection this DAO uses.
 */
package fw.data.dao;

import fw.connection.AConnection;

public interface AFieldResourcesDAO extends IDataAccessObject
{
	public void setConnection(AConnection connection);
}
