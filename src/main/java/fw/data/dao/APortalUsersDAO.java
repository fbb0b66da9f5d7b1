/*
 * Declares portal user operations beyond the base DAO: fetching one user by name, changing a
 * user's password by ID, listing all users and counting them.
 */
package fw.data.dao;

import fw.data.vo.PortalUsersVO;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Portal Backend Table
 */
public interface APortalUsersDAO extends IDataAccessObject {

    public PortalUsersVO getByName(String userName) throws SQLException, Exception;

    public int updatePassword(int userId, String password) throws SQLException, Exception;

    public Vector getAllUsers() throws SQLException, Exception;

    public int countAll() throws SQLException, Exception;
}
