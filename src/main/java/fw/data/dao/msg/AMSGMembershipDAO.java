/*
 * Extends IDataAccessObject with membership operations on int user and community ids.
 */
package fw.data.dao.msg;

import fw.data.dao.IDataAccessObject;
import fw.data.vo.msg.MSGMembershipVO;

import java.sql.SQLException;
import java.util.List;

public interface AMSGMembershipDAO extends IDataAccessObject
{
    /**
     * Returns a Number[] key rather than a value object, the same key form that insert returns in
     * AbstractMSGDAO.
     */
    public Number[] addMembership(int pUserID, int pCommunityID) throws SQLException;
    public List getByCommunity(int id) throws SQLException;
    public List getByUser(int id) throws SQLException;
    /**
     * Returns at most one typed membership value object, while the other lookups return lists.
     */
    public MSGMembershipVO getByUserAndCommunity(int pUserID, int pCommunityID) throws SQLException;
    public boolean hasMemberships(int id) throws SQLException;
}
