/*
 * Reads and writes SCREENS rows and turns them into either ScreensVO value objects or ScreenSO
 * structure objects. The properties column is written through SQLUtilAndroid.setObject and read
 * back with getObjectFromJSON as a ScreenSOPropertyAttribute. Every reader maps SELECT * columns
 * by position, so buildValueObject and buildSO both depend on the table's column order.
 * Application-wide queries leave out rows whose SCREEN_TYPE_ID is 101, and
 * getByBackendIDApplicationID leaves them out only when includeSoftDeleted is false.
 */
package fw.data.dao.android;

import fw.connection.AConnection;
import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AScreensDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.ScreensVO;
import fw.object.attribute.ScreenSOPropertyAttribute;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ScreensDAO extends GenericCEDAO implements AScreensDAO {

    private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();

    /**
     * Sets the values for the prepared statement
     *
     * @param ps            Prepared statement to set the variables in
     * @param iValueObject The value object to get the variables from
     * @throws java.sql.SQLException
     */
    protected void setPreparedStatement(PreparedStatement ps,
        IValueObject iValueObject) throws SQLException, Exception {
        // Binds nine parameters in this order: application id, screen type id, name, backend id,
        // properties, parent id, field flag, hidden flag and sort order. The screen id and the two
        // timestamps are not bound here.
        ScreensVO vo = (ScreensVO) iValueObject;

        ps.setInt(1, vo.getApplicationId());
        ps.setInt(2, vo.getScreenTypeId());
        ps.setString(3, vo.getName());
        ps.setString(4, vo.getBackendId());
        sqlUtil.setObject(ps, 5, vo.getProperties());
        ps.setInt(6, vo.getParentId());
        ps.setBoolean(7, vo.isFieldFlag());
        ps.setBoolean(8, vo.isHiddenFlag());
        ps.setInt(9, vo.getSortOrder());
    }

    /**
     * Builds an IValueObject object
     *
     * @param rs The result set to get the values from
     * @return The IValueObject that was created
     * @throws java.sql.SQLException
     */
    public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {
        int id = rs.getInt(1);
        int applicationId = rs.getInt(2);
        int screenTypeId = rs.getInt(3);
        String name = rs.getString(4);
        String backendId = rs.getString(5);

        // Decodes the JSON in column 6 as a ScreenSOPropertyAttribute. The value object stores the
        // result as a plain Object.
        Object properties = sqlUtil.getObjectFromJSON(rs, 6, ScreenSOPropertyAttribute.class);

        int parentId = rs.getInt(7);
        boolean fieldFlag = rs.getBoolean(8);
        boolean hiddenFlag = rs.getBoolean(9);
        int sortOrder = rs.getInt(10);


        // Creation and update times are read with the DataUtil calendar rather than the JVM
        // default time zone.
        java.util.Calendar cal = DataUtil.getCalendar();
        Date timestampCreated = rs.getTimestamp(11, cal);
        Date timestampUpdated = rs.getTimestamp(12, cal);

        return new ScreensVO(id, applicationId, screenTypeId, name, backendId,
            properties, parentId, fieldFlag, hiddenFlag, sortOrder, timestampCreated,
            timestampUpdated, null, true);
    }

    /**
     * Uses the same row layout as buildValueObject, but column 8, the field flag, is not read. The
     * backend id and the property values are set after construction.
     */
    public ScreenSO buildSO(ResultSet rs) throws SQLException, Exception {
        int id = rs.getInt(1);
        int applicationId = rs.getInt(2);
        int screenTypeId = rs.getInt(3);
        String name = rs.getString(4);
        String backendId = rs.getString(5);
        Object properties = sqlUtil.getObjectFromJSON(rs, 6, ScreenSOPropertyAttribute.class);
        int parentId = rs.getInt(7);
        boolean hiddenFlag = rs.getBoolean(9);
        int sortOrder = rs.getInt(10);

        ScreenSO so = new ScreenSO(id, applicationId, screenTypeId, name, parentId, sortOrder, hiddenFlag);
        so.setBackendID(backendId);

        // The tip, label weight and row-colour setters run only when the JSON decoded to a
        // ScreenSOPropertyAttribute. For null or any other result they are skipped.
        if (properties instanceof ScreenSOPropertyAttribute) {
            ScreenSOPropertyAttribute attr = (ScreenSOPropertyAttribute) properties;
            so.setTip(attr.getTip());
            so.setLabelWeight(attr.getLabelWeight());
            so.setAlternateRowColor(attr.isAlternateRowColor());
            // A row of type SCREEN_TYPE_SOFT_DELETED takes its type id from the attributes and is
            // flagged soft-deleted. For example, such a row whose attributes hold type id 5 yields
            // a ScreenSO of type 5.
            if (screenTypeId == ApplicationConstants.SCREEN_TYPE_SOFT_DELETED) {
                so.setTypeId(attr.getTypeID());
                so.setSoftDeleted(true);
            }
        }
        return so;
    }


    public int getUpdatePrimaryKeyColumn() {
        return 12;
    }

    public String getTableName() {
        return "SCREENS";
    }

    /**
     * Returns a Vector of ScreensVO in the order the database returns them, or an empty Vector
     * when nothing matches.
     */
    public Vector getByApplicationID(int applicationID)
        throws SQLException, Exception {
        PreparedStatement ps = FWConnection.getInstance().getConnection()
            .prepareStatement("SELECT * FROM SCREENS WHERE APPLICATION_ID = ?"
                + " AND SCREEN_TYPE_ID <> 101");
        ps.setInt(1, applicationID);
        Vector screens = new Vector();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            ScreensVO vo = (ScreensVO) buildValueObject(rs);
            screens.addElement(vo);
        }
        rs.close();
        ps.close();
        return screens;
    }

    /**
     * Uses the same filter as getByApplicationID but returns ScreenSO objects built by buildSO.
     */
    public List getSOsByApplicationID(int applicationID)
        throws SQLException, Exception {
        PreparedStatement ps = FWConnection.getInstance().getConnection()
            .prepareStatement("SELECT * FROM SCREENS WHERE APPLICATION_ID = ?"
                + " AND SCREEN_TYPE_ID <> 101");
        ps.setInt(1, applicationID);
        ArrayList screens = new ArrayList();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            screens.add(buildSO(rs));
        }
        rs.close();
        ps.close();
        return screens;
    }

    /**
     * Returns the first matching screen, or null when none matches.
     */
    public ScreensVO getByBackendIDApplicationID(String backendID, int applicationID, boolean includeSoftDeleted) throws Exception {
        ScreensVO screenVO = null;
        Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps;

        if (includeSoftDeleted) {
            ps = conn.prepareStatement(
                "SELECT * FROM SCREENS WHERE BACKEND_ID = ? AND APPLICATION_ID = ?"
            );
        }
        else {
            ps = conn.prepareStatement("SELECT * FROM SCREENS WHERE BACKEND_ID = ?"
                + " AND APPLICATION_ID = ? AND SCREEN_TYPE_ID <> 101"
            );
        }

        ps.setString(1, backendID);
        ps.setInt(2, applicationID);

        ResultSet rs = ps.executeQuery();

        if (rs.next()) {
            screenVO = (ScreensVO) buildValueObject(rs);
        }
        rs.close();
        ps.close();

        return screenVO;
    }



    public void setConnection(AConnection connection) {
    }

    /**
     * Matches the exact screen type given and does not exclude type 101, so the caller chooses
     * which type is returned.
     */
    public Vector getByApplicationIDParentIDTypeID(int applicationID,
        int parentID, int screenTypeID) throws SQLException, Exception {

        PreparedStatement cs = FWConnection.getInstance().getConnection()
            .prepareStatement("select * from SCREENS where APPLICATION_ID = ? "
                + "and PARENT_ID = ? and SCREEN_TYPE_ID = ?");
        cs.setInt(1, applicationID);
        cs.setInt(2, parentID);
        cs.setInt(3, screenTypeID);
        Vector screens = new Vector();
        ResultSet rs = cs.executeQuery();
        while (rs.next()) {

            ScreensVO vo = (ScreensVO) buildValueObject(rs);
            screens.add(vo);
        }
        rs.close();
        cs.close();

        return screens;
    }

    public IValueObject getByPrimaryKey(Number[] id) throws SQLException,
        Exception {
        // Screens are keyed by SCREEN_ID alone, so id should carry one value.
        String sql = "SELECT * FROM SCREENS WHERE SCREEN_ID = ?";
        return getByPrimaryKey(sql, id);
    }

    public int getParentScreenID(int childScreenID) throws Exception {
        return 0;

    }

    /**
     * Returns the SCREEN_TYPE_ID of one screen, or -1 when no row has that id.
     */
    public int getTypeByID(int screenID) throws SQLException {
        int screenType = -1;

        PreparedStatement ps = FWConnection.getInstance().getConnection()
            .prepareStatement("SELECT SCREEN_TYPE_ID FROM SCREENS "
                + "WHERE SCREEN_ID = ?");
        ps.setInt(1, screenID);
        ResultSet rs = ps.executeQuery();

        if (rs.next()) {
            screenType = rs.getInt(1);
        }
        rs.close();
        ps.close();
        return screenType;
    }


}
