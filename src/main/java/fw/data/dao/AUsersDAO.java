/*
 * Adds lookup of a single user by user name and a count of all users to the base DAO.
 */
package fw.data.dao;

import fw.data.vo.UsersVO;

import java.sql.SQLException;

public interface AUsersDAO extends IDataAccessObject {

    public UsersVO getByUserName(String userName) throws SQLException;

    public int countAll() throws SQLException;
}
