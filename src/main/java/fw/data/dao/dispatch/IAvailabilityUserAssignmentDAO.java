/*
 * Adds two lookups keyed by application id: one also takes a user id and returns a single
 * AvailabilityUserAssignmentVO, the other returns a List; both may throw SQLException.
 */
package fw.data.dao.dispatch;

import fw.data.dao.IDataAccessObject;
import fw.data.vo.dispatch.AvailabilityUserAssignmentVO;

import java.sql.SQLException;
import java.util.List;

public interface IAvailabilityUserAssignmentDAO extends IDataAccessObject
{
    public AvailabilityUserAssignmentVO getAvailabilityByApplicationAndUser(int applicationID, int userID) throws SQLException;
    public List getAvailabilityByApplication(int applicationID) throws SQLException;
}
