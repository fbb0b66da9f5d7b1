/*
 * Stores GPS feature attribute rows in the GPS_FEATURE_ATTRIBUTES table, using the shared
 * connection from FWConnection. Each row is a point with latitude, longitude, altitude, UTM
 * zone/northing/easting, a UTC time, a device flag and ten string attributes. A row is keyed by
 * its own identity plus the parent feature's record, user, field and MTOHD ids, and every
 * key-based method binds a Number array in that order. Reads map SELECT * columns by position,
 * into value objects or into structure objects attached to a parent feature. Writes stamp the
 * updated and client-updated columns with the current time, and insert reads the new identity back
 * from the connection straight after executing.
 */
package fw.data.dao.android;

import fw.connection.IIdentity;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AGPSFeatureAttributesDAO;
import fw.data.vo.GPSFeatureAttributesVO;
import fw.data.vo.IValueObject;
import fw.gps.GPSAngle;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Every method that runs SQL fetches the connection from the FWConnection singleton on each call,
 * so the DAO holds no connection state of its own.
 */
public class GPSFeatureAttributesDAO extends GenericCEDAO implements
               AGPSFeatureAttributesDAO {

    /**
     * Binds sequence, position, UTM values, UTC time, device flag and the ten attributes to
     * parameters 1 to 19, then one current instant to 20, 21 and 22, so the receiving statement
     * must list its placeholders in exactly this order; the record, user, field and MTOHD ids are
     * not bound here.
     */
    protected void setPreparedStatement(
                         PreparedStatement ps,
                         IValueObject iValueObject)
                               throws SQLException, Exception {

        GPSFeatureAttributesVO vo =
              (GPSFeatureAttributesVO) iValueObject;

        ps.setInt(1, vo.getSequence());
        ps.setDouble(2, vo.getLatitude());
        ps.setDouble(3, vo.getLongitude());
        ps.setDouble(4, vo.getAltitude());
        ps.setString(5, vo.getUtmZone());
        ps.setDouble(6, vo.getUtmNorthing());
        ps.setDouble(7, vo.getUtmEasting());
        // The UTC time goes through DataUtil.javaDateToSQLTimestamp with no calendar, while the
        // three bookkeeping timestamps below are bound with the calendar from
        // DataUtil.getCalendar.
        ps.setTimestamp(8, DataUtil.javaDateToSQLTimestamp(vo.getUtcTime()));
        ps.setBoolean(9, vo.getFromGPSDevice());
        ps.setString(10, vo.getAttr0());
        ps.setString(11, vo.getAttr1());
        ps.setString(12, vo.getAttr2());
        ps.setString(13, vo.getAttr3());
        ps.setString(14, vo.getAttr4());
        ps.setString(15, vo.getAttr5());
        ps.setString(16, vo.getAttr6());
        ps.setString(17, vo.getAttr7());
        ps.setString(18, vo.getAttr8());
        ps.setString(19, vo.getAttr9());
        // One Timestamp is taken and reused, so created, updated and client-updated all carry the
        // same instant.
        Timestamp current = new Timestamp(System.currentTimeMillis());
        Calendar cal = DataUtil.getCalendar();
        ps.setTimestamp(20, current, cal);  // time stamp created
        ps.setTimestamp(21, current, cal); // time stamp updated
        ps.setTimestamp(22, current, cal); // client updated
    }

    /**
     * Builds a value object from the current record in a ResultSet.
     * @param rs the ResultSet to buld the value from.
     * @return a value object representing the current record in the ResultSet.
     * @throws SQLException when an SQL statement fails.
     * @throws Exception for other exceptions.
     */
    public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {
        // Columns are read by position, relying on SELECT * returning attribute id, the four
        // parent key columns, sequence, position data, UTC time and the device flag at 1 to 14,
        // ATTR_0 to ATTR_9 at 15 to 24 and the three timestamps at 25 to 27.
        long id = rs.getLong(1);
        long recordId = rs.getLong(2);
        int userId = rs.getInt(3);
        int fieldId = rs.getInt(4);
        long mtohdId = rs.getLong(5);
        int seq = rs.getInt(6);
        double lat = rs.getDouble(7);
        double lng = rs.getDouble(8);
        double alt = rs.getDouble(9);
        String utmZone = rs.getString(10);
        double northing = rs.getDouble(11);
        double easting = rs.getDouble(12);
        // The UTC time is read without a calendar, matching how it is written; a SQL NULL yields a
        // null Date.
        Date utcTime = rs.getTimestamp(13);
        boolean fromGPSDevice = rs.getBoolean(14);
        String a0 = rs.getString(15);
        String a1 = rs.getString(16);
        String a2 = rs.getString(17);
        String a3 = rs.getString(18);
        String a4 = rs.getString(19);
        String a5 = rs.getString(20);
        String a6 = rs.getString(21);
        String a7 = rs.getString(22);
        String a8 = rs.getString(23);
        String a9 = rs.getString(24);
        // The bookkeeping timestamps are read with a calendar from the same DataUtil source used
        // when they are written.
        Calendar cal = DataUtil.getCalendar();
        Date timeStampCreated = rs.getTimestamp(25, cal);
        Date timeStampUpdated = rs.getTimestamp(26, cal);
        Date clientUpdated = rs.getTimestamp(27, cal);
        return new GPSFeatureAttributesVO(id, recordId, userId, fieldId, mtohdId, seq, lat, lng,
               alt, utmZone, northing, easting, utcTime, fromGPSDevice, a0, a1, a2, a3, a4,
               a5, a6, a7, a8, a9, timeStampCreated, timeStampUpdated,
               clientUpdated, null, true);
    }

    public int getUpdatePrimaryKeyColumn() {
        return 22;
    }

    /**
     * Returns the name of the table being used to persist objects.
     * @return the table name.
     */
    public String getTableName() {
        return "GPS_FEATURE_ATTRIBUTES";
    }

    /**
     * Returns value objects for every attribute row of one feature, ordered by SEQUENCE; an empty
     * Vector means the feature has no attribute rows.
     */
    @Override
    public Vector getByFeature(
                    long recordId,
                    int userId,
                    int fieldId,
                    long mtohdId) throws SQLException, Exception {

        Vector v = new Vector();
	Connection conn = FWConnection.getInstance().getConnection();
        String statement = "SELECT * FROM GPS_FEATURE_ATTRIBUTES WHERE RECORD_ID = ? AND USER_ID = ? " +
                               "AND FIELD_ID = ? AND MTOHD_ID = ? ORDER BY SEQUENCE";
        PreparedStatement ps = conn.prepareStatement(statement);
        ps.setLong(1, recordId);
        ps.setInt(2, userId);
        ps.setInt(3, fieldId);
        ps.setLong(4, mtohdId);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            GPSFeatureAttributesVO vo = (GPSFeatureAttributesVO) buildValueObject(rs);
            v.addElement(vo);
        }
        rs.close();
        ps.close();
        return v;
    }

    /**
     * Expects id as attribute id, record id, user id, field id, MTOHD id, each bound by
     * DataUtil.setValue at its index plus one; returns null when no row matches, and only the
     * first row is used.
     */
    @Override
    public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
        GPSFeatureAttributesVO vo = null;
	Connection conn = FWConnection.getInstance().getConnection();
        String statement = "SELECT * FROM GPS_FEATURE_ATTRIBUTES WHERE GPS_FEATURE_ATTRIBUTE_ID = ? AND " +
                               "RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MTOHD_ID = ?";
        PreparedStatement ps = conn.prepareStatement(statement);
        for (int x = 0; x < id.length; x++) {
            DataUtil.setValue(ps, x + 1, id[x]);
        }
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
            vo = (GPSFeatureAttributesVO) buildValueObject(rs);
        }
        rs.close();
        ps.close();
        return vo;
    }

    /**
     * Inserts one row without the attribute id column, then fills the first key slot from the
     * identity the connection reports for that insert.
     */
    @Override
    public Number[] insert(IValueObject o) throws SQLException, Exception {
        Connection conn = FWConnection.getInstance().getConnection();
        String statement = "INSERT INTO GPS_FEATURE_ATTRIBUTES ( RECORD_ID, USER_ID, FIELD_ID, MTOHD_ID, " +
                           "SEQUENCE, LATITUDE, LONGITUDE, ALTITUDE, UTM_ZONE, UTM_NORTHING, UTM_EASTING, " +
                           "UTC_TIME, FROM_GPS_DEVICE, ATTR_0, ATTR_1, ATTR_2, ATTR_3, ATTR_4, ATTR_5, " +
                           "ATTR_6, ATTR_7, ATTR_8, ATTR_9, TIMESTAMP_UPDATED, CLIENT_UPDATED ) VALUES(" +
                           "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        PreparedStatement ps = conn.prepareStatement(statement);
	GPSFeatureAttributesVO vo = (GPSFeatureAttributesVO) o;
        ps.setLong(1, vo.getRecordId());
        ps.setInt(2, vo.getUserId());
        ps.setInt(3, vo.getFieldId());
        ps.setLong(4, vo.getMTOHDId());
        ps.setInt(5, vo.getSequence());
        ps.setDouble(6, vo.getLatitude());
        ps.setDouble(7, vo.getLongitude());
        ps.setDouble(8, vo.getAltitude());
        ps.setString(9, vo.getUtmZone());
        ps.setDouble(10, vo.getUtmNorthing());
        ps.setDouble(11, vo.getUtmEasting());
        ps.setTimestamp(12, DataUtil.javaDateToSQLTimestamp(vo.getUtcTime()));
        ps.setBoolean(13, vo.getFromGPSDevice());
        ps.setString(14, vo.getAttr0());
        ps.setString(15, vo.getAttr1());
        ps.setString(16, vo.getAttr2());
        ps.setString(17, vo.getAttr3());
        ps.setString(18, vo.getAttr4());
        ps.setString(19, vo.getAttr5());
        ps.setString(20, vo.getAttr6());
        ps.setString(21, vo.getAttr7());
        ps.setString(22, vo.getAttr8());
        ps.setString(23, vo.getAttr9());
        Timestamp current = new Timestamp(System.currentTimeMillis());
        Calendar cal = DataUtil.getCalendar();
        // TIMESTAMP_UPDATED and CLIENT_UPDATED share one instant; TIMESTAMP_CREATED is not in the
        // inserted column list.
        ps.setTimestamp(24, current, cal);
        ps.setTimestamp(25, current, cal);
        // Every slot of the key array from the value object is first set to -1, so a non-SQL
        // failure returns -1 entries; the code after execute writes indices 0 to 4, so the array
        // needs at least five slots.
        Number[] newId = vo.getPrimaryKeyValue();
        for (int x = 0; x < newId.length; x++) {
             newId[x] = new Integer(-1);
        }
        try {
            ps.execute();
            // The connection is cast to IIdentity, so the connection FWConnection hands out must
            // implement it; the identity is read right after execute so it belongs to this insert.
            newId[0] = new Long(((IIdentity)conn).getLastIdentity());
            newId[1] = new Long(vo.getRecordId());
            newId[2] = new Integer(vo.getUserId());
            newId[3] = new Integer(vo.getFieldId());
            newId[4] = new Long(vo.getMTOHDId());
	} catch (SQLException ex) {
            conn.rollback();
	    Logger.error(ex);
            ps.close();
            throw ex;
        } catch (Exception ex) {
	    Logger.error(ex);
        }
        ps.close();
        return (newId);
    }

    /**
     * Rewrites every data column and stamps TIMESTAMP_UPDATED and CLIENT_UPDATED with now; the key
     * from getPrimaryKeyValue is bound from parameter 22 on, so a five-element key in WHERE-clause
     * order fills 22 to 26, and 0 is returned when no row matches.
     */
    @Override
    public int update(IValueObject o) throws SQLException, Exception {
        Connection conn = FWConnection.getInstance().getConnection();
        String statement = "UPDATE GPS_FEATURE_ATTRIBUTES SET SEQUENCE = ?, LATITUDE = ?, LONGITUDE = ?, " +
                           "ALTITUDE = ?, UTM_ZONE = ?, UTM_NORTHING = ?, UTM_EASTING = ?, UTC_TIME = ?, " +
                           "FROM_GPS_DEVICE = ?, ATTR_0 = ?, ATTR_1 = ?, ATTR_2 = ?, ATTR_3 = ?, ATTR_4 = ?, " +
                           "ATTR_5 = ?, ATTR_6 = ?, ATTR_7 = ?, ATTR_8 = ?, ATTR_9 = ?, TIMESTAMP_UPDATED = ?, " +
                           "CLIENT_UPDATED = ? WHERE GPS_FEATURE_ATTRIBUTE_ID = ? AND RECORD_ID = ? AND " +
			   "USER_ID = ? AND FIELD_ID = ? AND MTOHD_ID = ?";
        PreparedStatement ps = conn.prepareStatement(statement);
        GPSFeatureAttributesVO vo = (GPSFeatureAttributesVO) o;
        ps.setInt(1, vo.getSequence());
        ps.setDouble(2, vo.getLatitude());
        ps.setDouble(3, vo.getLongitude());
        ps.setDouble(4, vo.getAltitude());
        ps.setString(5, vo.getUtmZone());
        ps.setDouble(6, vo.getUtmNorthing());
        ps.setDouble(7, vo.getUtmEasting());
        ps.setTimestamp(8, DataUtil.javaDateToSQLTimestamp(vo.getUtcTime()));
	ps.setBoolean(9, vo.getFromGPSDevice());
        ps.setString(10, vo.getAttr0());
        ps.setString(11, vo.getAttr1());
        ps.setString(12, vo.getAttr2());
        ps.setString(13, vo.getAttr3());
        ps.setString(14, vo.getAttr4());
        ps.setString(15, vo.getAttr5());
        ps.setString(16, vo.getAttr6());
        ps.setString(17, vo.getAttr7());
        ps.setString(18, vo.getAttr8());
        ps.setString(19, vo.getAttr9());
        Timestamp current = new Timestamp(System.currentTimeMillis());
        Calendar cal = DataUtil.getCalendar();
        ps.setTimestamp(20, current, cal); // time stamp updated
        ps.setTimestamp(21, current, cal); // client updated
        Number[] id = vo.getPrimaryKeyValue();
        for (int x = 0; x < id.length; x++) {
             DataUtil.setValue(ps, x + 22, id[x]);
        }
        int rows = ps.executeUpdate();
        ps.close();
        return rows;
    }

    /**
     * Removes one attribute row using the same five-part key order as getByPrimaryKey; the finally
     * block closes the statement even when execution fails.
     */
    @Override
    public void delete(Number[] id) throws SQLException {
        Connection conn = FWConnection.getInstance().getConnection();
        String statement = "DELETE FROM GPS_FEATURE_ATTRIBUTES WHERE GPS_FEATURE_ATTRIBUTE_ID = ? AND " +
                               "RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MTOHD_ID = ?";
        PreparedStatement ps = conn.prepareStatement(statement);
        for (int x = 0; x < id.length; x++) {
            DataUtil.setValue(ps, x + 1, id[x]);
        }
        try {
            ps.execute();
        } finally {
            ps.close();
        }
    }

    /**
     * Removes all attribute rows of one feature; featurePk must hold record id, user id, field id
     * and MTOHD id in that order, bound at positions 1 to 4.
     */
    @Override
    public void deleteByFeature(
                    Number[] featurePk) throws SQLException {
	Connection conn = FWConnection.getInstance().getConnection();
        String statement = "DELETE FROM GPS_FEATURE_ATTRIBUTES WHERE RECORD_ID = ? AND USER_ID = ? " +
                           "AND FIELD_ID = ? AND MTOHD_ID = ?";
        PreparedStatement ps = conn.prepareStatement(statement);
	for (int x = 0; x < featurePk.length; x++) {
            DataUtil.setValue(ps, x + 1, featurePk[x]);
        }
        try {
            ps.execute();
  	} finally {
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     * Clears the parent's attributes first, so reloading replaces rather than appends; each row,
     * in SEQUENCE order, is built as a structure object linked to the parent, added to it and also
     * collected in the returned Vector.
     */
    @Override
    public Vector loadAttributesByFeature(
                    GPSFeatureSO parentFeature)
                      throws SQLException, Exception {
        parentFeature.clearAttributes();
        Vector v = new Vector();
	Connection conn = FWConnection.getInstance().getConnection();
        String statement = "SELECT * FROM GPS_FEATURE_ATTRIBUTES WHERE RECORD_ID = ? AND " +
			       "USER_ID = ? AND FIELD_ID = ? AND MTOHD_ID = ? ORDER BY SEQUENCE";
        PreparedStatement ps = conn.prepareStatement(statement);
        ps.setLong(1, parentFeature.getRecordId());
        ps.setInt(2, parentFeature.getUserId());
        ps.setInt(3, parentFeature.getFieldId());
        ps.setLong(4, parentFeature.getMTOHDId());
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            GPSFeatureAttributeSO so = buildGPSFeatureAttributeSO(rs, parentFeature);
            parentFeature.addFeature(so);
            v.addElement(so);
        }
        rs.close();
        ps.close();
        return v;
    }

    /**
     * FIELD_ID is absent from the condition, so this removes attribute rows for every field under
     * the given record, user and MTOHD id.
     */
    @Override
    public void deleteByInstance(long recordId, int userId, long mtohd_id) throws SQLException {
        Connection conn = FWConnection.getInstance().getConnection();
        String statement = "DELETE FROM GPS_FEATURE_ATTRIBUTES WHERE RECORD_ID = ? AND USER_ID = ? AND MTOHD_ID = ?";
        PreparedStatement ps = conn.prepareStatement(statement);
        ps.setLong(1, recordId);
        ps.setInt(2, userId);
        ps.setLong(3, mtohd_id);
        try {
            ps.execute();
        } finally {
            ps.close();
        }
    }

    /**
     * Builds a structure object for the current row from the same column positions as
     * buildValueObject, leaving out the timestamps at 25 to 27.
     */
    public GPSFeatureAttributeSO buildGPSFeatureAttributeSO(
                              ResultSet rs,
                              GPSFeatureSO parentFeature)
                                throws SQLException, Exception {

        // Columns 2 to 5 hold the parent feature's key and are not read here.
        int id = rs.getInt(1);
        int seq = rs.getInt(6);
        // latitude and longitude are converted from degrees to radians
        double lat = rs.getDouble(7) * GPSAngle.DEG2RAD;
        double lng = rs.getDouble(8) * GPSAngle.DEG2RAD;
        double alt = rs.getDouble(9);
        String utmZone = rs.getString(10);
        double northing = rs.getDouble(11);
        double easting = rs.getDouble(12);
        Date utcTime = rs.getTimestamp(13);
        boolean fromGPSDevice = rs.getBoolean(14);
        // ATTR_0 to ATTR_9 sit at columns 15 to 24, so attr[i] comes from column 15 + i; for
        // example, attr[3] is read from column 18.
        String [] attr = new String[10];
        for (int i = 0; i < 10; i++) {
             attr[i] = rs.getString(15 + i);
        }
        GPSFeatureAttributeSO so = new GPSFeatureAttributeSO(id, parentFeature, seq, lat, lng, alt,
                        utmZone, northing, easting, utcTime, fromGPSDevice, attr);
        // setFieldsFromAttr is called only after the constructor has received the filled attr
        // array.
        so.setFieldsFromAttr();
        return so;
    }

    @Override
    public HashMap getFeatureAttributes(String recordQuery)
           throws SQLException {
        throw new RuntimeException("Not implemented");
    }
}
