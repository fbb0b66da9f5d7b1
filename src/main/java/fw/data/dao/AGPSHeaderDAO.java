/*
 * Adds setInactiveByUserId, which returns an int, on top of IRecordHeaderReference.
 */
package fw.data.dao;

import java.sql.SQLException;

public interface AGPSHeaderDAO extends IRecordHeaderReference
{
	int setInactiveByUserId(int userID) throws SQLException;
}
