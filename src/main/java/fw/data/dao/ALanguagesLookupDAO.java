/*
 * Adds getAllAvailable, which returns a raw Vector and declares only SQLException.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

public interface ALanguagesLookupDAO extends IDataAccessObject 
{

	Vector getAllAvailable() throws SQLException;

}
