/*
 * Extends IDataAccessObject with a single-result lookup by name and a list lookup by user id,
 * optionally with permissions.
 */
package fw.data.dao.msg;

import fw.data.dao.IDataAccessObject;
import fw.data.vo.IValueObject;

import java.sql.SQLException;
import java.util.List;

public interface AMSGCommunitiesDAO extends IDataAccessObject
{
    public IValueObject getByName(String pName) throws SQLException;
    public List getByUser(int pUserID, boolean pWithPermissions) throws SQLException;
}
