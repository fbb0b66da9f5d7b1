/*
 * Adds to IDataAccessObject a setter for an AConnection and a lookup by int id that returns a
 * Vector.
 */
package fw.data.dao.dispatch;

import fw.connection.AConnection;
import fw.data.dao.IDataAccessObject;

import java.sql.SQLException;
import java.util.Vector;

public interface AGEORuleDAO extends IDataAccessObject
{
	public void setConnection(AConnection connection);
	
	public Vector getByGEORuleId(int geoRuleId) throws SQLException, Exception;
}
