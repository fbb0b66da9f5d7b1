/*
 * Declares lookups on portal user roles by user, by application, or by both. The pair lookup
 * returns a single PortalUserRolesVO, while the others return Vectors.
 */
package fw.data.dao;

import fw.data.vo.PortalUserRolesVO;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Portal Backend Table
 */
public interface APortalUserRolesDAO extends IDataAccessObject {

    public Vector getByUserId(int userId) throws SQLException, Exception;

    public PortalUserRolesVO getByUserIdAndApplicationId(int userId, int applicationId) throws SQLException, Exception;

    public Vector getByApplicationId(int applicationId) throws SQLException, Exception;
}
