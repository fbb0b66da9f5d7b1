/*
 * Declares reads and deletes of feature attributes. These work by feature key, by a record, user
 * and instance triple, or by record, user, field and instance. Attributes can also be fetched by
 * schema name into a HashMap, or loaded for a GPSFeatureSO.
 */
package fw.data.dao;

import fw.object.structure.GPSFeatureSO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public interface AGPSFeatureAttributesDAO extends IDataAccessObject 
{
	public void deleteByFeature(Number[] primaryKey) throws SQLException;
	
	public void deleteByInstance(long recordId, int userId, long instanceId)throws SQLException;
	
	public Vector getByFeature(long recordId,int userId,int fieldId,long instance)throws SQLException, Exception;
	
	public HashMap getFeatureAttributes(String schemaName) throws java.sql.SQLException;
	
	public Vector loadAttributesByFeature(GPSFeatureSO feature)throws java.sql.SQLException,Exception;

}
