/*
 * Adds per-application language lookups. getDefault returns a single ApplicationLanguagesVO, while
 * getByApplicationId returns a raw Vector for the same id.
 */
package fw.data.dao;

import fw.data.vo.ApplicationLanguagesVO;

import java.sql.SQLException;
import java.util.Vector;

public interface AApplicationLanguagesDAO extends IDataAccessObject
{

	ApplicationLanguagesVO getDefault(int applicationId) throws java.sql.SQLException ;

	Vector getByApplicationId(int applicationId) throws SQLException;

}
