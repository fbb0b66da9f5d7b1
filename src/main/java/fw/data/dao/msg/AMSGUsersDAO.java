/*
 * Declares no members of its own, so it is only a distinct IDataAccessObject subtype.
 */
package fw.data.dao.msg;

import fw.data.dao.IDataAccessObject;

public interface AMSGUsersDAO extends IDataAccessObject
{
	
}
