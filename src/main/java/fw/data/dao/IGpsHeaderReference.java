/*
 * Declares operations for DAOs whose table references a GPS header: naming its column and table,
 * and setting rows inactive by GPS header ID.
 */
package fw.data.dao;

import java.sql.SQLException;

public interface IGpsHeaderReference extends IDataAccessObject {

    public String getGpsHeaderIdColumnName();

    public String getTableName();

    public int setInactiveByGpsHeaderId(int gpsHeaderId) throws SQLException;
}
