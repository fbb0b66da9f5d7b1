/*
 * Adds a count of user application profiles for one application ID to the base DAO.
 */
package fw.data.dao;

import java.sql.SQLException;

public interface AUserApplicationProfileDAO extends IDataAccessObject {

    public int countApplicationProfilesByApplicationId(int applicationId) throws SQLException;
}
