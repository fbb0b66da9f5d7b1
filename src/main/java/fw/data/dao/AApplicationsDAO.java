/*
 * Adds application lookups by group, by primary key and by name. It also adds setConnection,
 * through which callers hand the DAO an AConnection.
 */
package fw.data.dao;

import fw.connection.AConnection;
import fw.data.vo.IValueObject;

import java.sql.SQLException;
import java.util.Vector;

public interface AApplicationsDAO extends IDataAccessObject
{
	public Vector getByGroupId(int groupId) throws SQLException, Exception;
	/**
	 * The key is an array of Numbers, and loadDetail chooses whether details come with the result.
	 */
	public IValueObject getByPrimaryKey(Number[] primaryKey, boolean loadDetail) throws SQLException, Exception;
	public int getIDbyName(String aplicationName) throws SQLException, Exception;
	public void setConnection(AConnection connection);
}
