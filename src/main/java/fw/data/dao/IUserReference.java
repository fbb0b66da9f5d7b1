/*
 * Declares operations for DAOs whose table references a user: naming its column and table, and
 * setting rows inactive by user ID.
 */
package fw.data.dao;

import java.sql.SQLException;

public interface IUserReference extends IDataAccessObject {

    public String getUserIdColumnName();

    public String getTableName();

    public int setInactiveByUserId(int userID) throws SQLException;
}
