/*
 * Declares deletion of a user's application states by user ID and lookup of a single state record
 * by application ID.
 */
package fw.data.dao;

import fw.data.vo.UserApplicationStatesVO;

import java.sql.SQLException;

public interface AUserApplicationStatesDAO extends IDataAccessObject {

    public void deleteByUserID(int userID) throws SQLException;

    public UserApplicationStatesVO getByApplicationId(int applicationId) throws SQLException;
}
