/*
 * Declares operations for DAOs whose table references a record header: naming its column and
 * table, and setting rows inactive by a long record ID.
 */
package fw.data.dao;

import java.sql.SQLException;

public interface IRecordHeaderReference extends IDataAccessObject {

    public String getRecordHeaderIdColumnName();

    public String getTableName();

    public int setInactiveByRecordId(long recordId) throws SQLException;
}
