/*
 * Declares two user group profile lookups: one by user ID, and one returning the users for a group
 * profile ID.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public interface AUserGroupProfileDAO extends IDataAccessObject {

    public Vector getByUserID(int userID) throws SQLException;

    public List getUsersByGroupProfileIdID(int groupProfileID) throws SQLException;
}
