/*
 * Extends IDataAccessObject with two queries filtered by application id and a type string. One
 * returns full entries and the other returns only names, both as raw Vectors.
 */
package fw.data.dao;

import java.util.Vector;

public interface AApplicationDataDAO extends IDataAccessObject
{

	Vector getAllByApplicationIdAndType(int applicationId, String type) throws java.sql.SQLException, java.lang.Exception;

	Vector getNamesByApplicationIdAndType(int applicationId, String type) throws java.sql.SQLException, java.lang.Exception;

}
