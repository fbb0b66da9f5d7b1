/*
 * Combines IDataAccessObject with IUserReference and redeclares setInactiveByUserId, which returns
 * an int.
 */
package fw.data.dao;

public interface AMessagesDAO extends IDataAccessObject, IUserReference
{
	@Override
	public int setInactiveByUserId(int userID)throws java.sql.SQLException;
}
