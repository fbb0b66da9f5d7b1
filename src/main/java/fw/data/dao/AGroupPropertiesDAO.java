/*
 * Adds getByGroupId, which returns a single IValueObject rather than a collection.
 */
package fw.data.dao;

import fw.data.vo.IValueObject;

import java.sql.SQLException;

public interface AGroupPropertiesDAO extends IDataAccessObject  
{
	public IValueObject getByGroupId(int groupID) throws SQLException, Exception;
}
