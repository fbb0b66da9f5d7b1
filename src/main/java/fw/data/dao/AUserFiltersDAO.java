/*
 * Declares user filter operations scoped to one application profile ID: deleting all of its
 * filters, listing them, or listing only those for one field.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

/**
 * User Filters table
 */
public interface AUserFiltersDAO extends IDataAccessObject {

    public int deleteByApplicationProfilesId(int applicationProfilesId) throws SQLException, Exception;

    public Vector getByApplicationProfilesId(int applicationProfilesId) throws SQLException, Exception;

    public Vector getByApplicationProfilesIdAndFieldId(int applicationProfilesId, int fieldId) throws SQLException, Exception;
}
