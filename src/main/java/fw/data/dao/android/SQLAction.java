/*
 * A single lazily created SQLStatement whose getPS prepares the given SQL text on whatever
 * connection the caller passes.
 */
package fw.data.dao.android;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SQLAction extends SQLStatement {
    protected static SQLAction _sqlStatement = null;

    public static SQLAction getInstance() {
        if (_sqlStatement == null) {
            _sqlStatement = new SQLAction();
        }
        return _sqlStatement;
    }

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private SQLAction() {
    }
    
    public PreparedStatement getPS(String sqlStatement, Connection conn) throws SQLException {
        return conn.prepareStatement(sqlStatement);
    }    
}
