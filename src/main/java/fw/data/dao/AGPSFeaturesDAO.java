/*
 * Declares feature lookups by record and user, with one variant narrowed by an IDFilter and
 * another returning a Vector of feature SOs. It also declares a query by schema name and deletion
 * by record, user and instance id.
 */
package fw.data.dao;

import fw.data.util.IDFilter;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public interface AGPSFeaturesDAO extends IDataAccessObject 
{
	
	void deleteByInstance(long recordId, int userId, long instanceId)throws SQLException;
	
	public List getByRecordIdUserId(long recordId, int userId, IDFilter filter) throws java.sql.SQLException, java.lang.Exception;
	
	public List getFeatureSO(String schemaName) throws java.sql.SQLException;
	
	public Vector getFeatureSOsByRecordIdUserId(long recordId,int userId)throws java.sql.SQLException, java.lang.Exception;

}
