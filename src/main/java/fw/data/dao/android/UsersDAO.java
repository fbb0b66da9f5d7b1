/*
 * Maps USERS rows to UsersVO objects and back, storing the user attributes through
 * SQLUtilAndroid.setObject and reading them with getObjectFromJSON. Lookups by user name, by
 * primary key and by first row, plus a row count, each run their own prepared statement. The
 * lookups read SELECT * columns by position through buildValueObject. The name, first-row and
 * count methods log failures and return null or 0, while getByPrimaryKey and update pass
 * SQLException on to the caller.
 */
package fw.data.dao.android;

import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AUsersDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.UsersVO;
import fw.object.database.UserAttributes;
import fw.util.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class UsersDAO extends GenericCEDAO implements AUsersDAO {

    private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();

    /**
     * Sets the values for the prepared statement
     *
     * @param ps        Prepared statement to set the variables in
     * @param iValueObject The value object to get the variables from
     * @throws SQLException
     */
    protected void setPreparedStatement(PreparedStatement ps,
        IValueObject iValueObject) throws SQLException {
        // Binds seven parameters: user name, password, first name, last name, email, attributes
        // and record start. Any exception is logged and not rethrown, so binding stops at the
        // failing parameter and the later ones stay unset.
        UsersVO vo = (UsersVO) iValueObject;

        try {
            ps.setString(1, vo.getUserName());
            ps.setString(2, vo.getPassword());
            ps.setString(3, vo.getFirstName());
            ps.setString(4, vo.getLastName());
            ps.setString(5, vo.getEmail());
            sqlUtil.setObject(ps, 6, vo.getUserAttributes());
            ps.setLong(7, vo.getRecordStart());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Builds an IValueObject object
     *
     * @param rs The result set to get the values from
     * @return The IValueObject that was created
     * @throws SQLException
     */
    public IValueObject buildValueObject(ResultSet rs) throws SQLException {
        int userId = rs.getInt(1);
        String userName = rs.getString(2);
        String password = rs.getString(3);
        String firstName = rs.getString(4);
        String lastName = rs.getString(5);
        String email = rs.getString(6);

        // If the attributes JSON cannot be decoded, the failure is logged and the user is built
        // with null attributes, so the row still loads.
        UserAttributes attributes = null;
        try {
            attributes = (UserAttributes) sqlUtil.getObjectFromJSON(rs, 7, UserAttributes.class);

        } catch (Exception e) {
            Logger.error(e);
        }

        long recordStart = rs.getLong(8);
        // Unlike in ScreensDAO, these timestamps are read without the DataUtil calendar, so the
        // JVM default time zone applies.
        Date timestampCreated = rs.getTimestamp(9);
        Date timestampUpdated = rs.getTimestamp(10);

        return new UsersVO(userId, userName, password, firstName,
            lastName, email, attributes, recordStart, timestampCreated,
            timestampUpdated, null, true, false);
    }

    public int getUpdatePrimaryKeyColumn() {
        return 9;
    }

    public String getTableName() {
        return "USERS";
    }

    /**
     * Returns the number of USERS rows. It also returns 0 when the query fails, so a failure and
     * an empty table look the same to the caller.
     */
    public int countAll() {

        int count = 0;
        try {
            PreparedStatement cs = FWConnection.getInstance().getConnection()
                .prepareStatement("SELECT COUNT(*) FROM USERS");
            ResultSet rs = cs.executeQuery();
            if (rs.next()) {
                count = rs.getInt(1);
            }
            rs.close();
            cs.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return count;
    }

    public UsersVO getByUserName(String name) {
        UsersVO vo = null;

        try {
            PreparedStatement ps = FWConnection.
                getInstance().
                getConnection().
                prepareStatement("SELECT * FROM USERS WHERE USER_NAME = ?");

            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                vo = (UsersVO) buildValueObject(rs);
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return vo;
    }

    /**
     * Has no WHERE or ORDER BY, so it returns whichever row the database yields first. Returns
     * null when the table is empty or the query fails.
     */
    public UsersVO getByUser() {
        UsersVO vo = null;

        try {
            PreparedStatement ps = FWConnection.getInstance().getConnection()
                .prepareStatement("SELECT * FROM USERS");
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                vo = (UsersVO) buildValueObject(rs);
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return vo;
    }

    /**
     * Only key[0] is bound, as USER_ID. Returns null when no user has that id.
     */
    public IValueObject getByPrimaryKey(Number[] key) throws SQLException {
        UsersVO vo = null;
        PreparedStatement ps = FWConnection.getInstance().getConnection()
            .prepareStatement("SELECT * FROM USERS WHERE USER_ID = ?");
        DataUtil.setValue(ps, 1, key[0]);
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
            vo = (UsersVO) buildValueObject(rs);
        }
        rs.close();
        ps.close();
        return vo;
    }

    /**
     * Writes every column except the timestamps and returns the JDBC update count, which is 0 when
     * no user matches. Key values are bound from placeholder 8 onward, and the statement has one
     * key placeholder, so the key array should hold only the user id.
     */
    public int update(IValueObject o) throws SQLException, Exception {
        PreparedStatement ps = FWConnection.getInstance().getConnection()
            .prepareStatement("update USERS set USER_NAME = ?,PASSWORD = ?,"
                + "FIRST_NAME = ?,LAST_NAME = ?,EMAIL = ?,USER_ATTRIBUTES = ?,"
                + "RECORD_START = ? where USER_ID = ?");
        UsersVO vo = (UsersVO) o;
        ps.setString(1, vo.getUserName());
        ps.setString(2, vo.getPassword());
        ps.setString(3, vo.getFirstName());
        ps.setString(4, vo.getLastName());
        ps.setString(5, vo.getEmail());
        sqlUtil.setObject(ps, 6, vo.getUserAttributes());
        ps.setLong(7, vo.getRecordStart());
        Number[] id = vo.getPrimaryKeyValue();
        for (int x = 0; x < id.length; x++) {
            DataUtil.setValue(ps, x + 8, id[x]);
        }
        int rows = ps.executeUpdate();
        ps.close();
        return rows;
    }

}
