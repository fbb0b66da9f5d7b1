/*
 * Adds to IDataAccessObject an AConnection setter and an int-keyed lookup returning a Vector,
 * which may throw.
 */
package fw.data.dao.dispatch;

import fw.connection.AConnection;
import fw.data.dao.IDataAccessObject;

import java.sql.SQLException;
import java.util.Vector;

public interface AGEORuleDataDAO extends IDataAccessObject
{
	public void setConnection(AConnection connection);
	
	public Vector getByGEORuleDataId(int geoRuleDataId) throws SQLException, Exception;
}
