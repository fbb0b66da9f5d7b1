/*
 * Adds a single count keyed by application id, returned as an int.
 */
package fw.data.dao;

public interface AApplicationApplicationProfilesDAO extends IDataAccessObject 
{
	int countByApplicationId(int applicationId) throws java.sql.SQLException;
}
