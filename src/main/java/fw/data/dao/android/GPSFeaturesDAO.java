/*
 * Stores GPS feature header rows in the GPS_FEATURES table, using the shared connection from
 * FWConnection. Each row is a type string keyed by record, user, field and MTOHD ids. Key-based
 * methods bind a Number array in that key order, and reads map SELECT * columns by position,
 * either into value objects or into structure objects with an integer type code. Writes stamp the
 * updated and client-updated columns with the current time.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AGPSFeaturesDAO;
import fw.data.util.IDFilter;
import fw.data.vo.GPSFeatureVO;
import fw.data.vo.IValueObject;
import fw.object.structure.GPSFeatureSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class GPSFeaturesDAO extends GenericCEDAO
                            implements AGPSFeaturesDAO {

    /**
     * Binds only the type at 1 and the current instant at 2 and 3, so the receiving statement must
     * place those placeholders in that order; the key columns are not bound here.
     */
    protected void setPreparedStatement(
                         PreparedStatement ps,
                         IValueObject iValueObject)
                               throws SQLException, Exception {
        ps.setString(1, ((GPSFeatureVO) iValueObject).getType());
        Timestamp current = new Timestamp(System.currentTimeMillis());
        // both timestamps are set to the current time
        Calendar cal = DataUtil.getCalendar();
        ps.setTimestamp(2, current, cal);
        ps.setTimestamp(3, current, cal);
    }

    /**
     * Builds a value object from the current record in a ResultSet.
     * @param rs the ResultSet to buld the value from.
     * @return a value object representing the current record in the ResultSet.
     * @throws SQLException when an SQL statement fails.
     * @throws Exception for other exceptions.
     */
    public IValueObject buildValueObject(ResultSet rs)
           throws SQLException, Exception {
        // Reads by position from SELECT *: record, user, field and MTOHD ids at 1 to 4, the type
        // at 5, and three timestamps at 6 to 8, which are read with a calendar from the same
        // DataUtil source used when writing.
        int recordId = rs.getInt(1);
        int userId = rs.getInt(2);
        int fieldId = rs.getInt(3);
        long mtohdId = rs.getLong(4);
        String type = rs.getString(5);
        Calendar cal = DataUtil.getCalendar();
        Date timeStampCreated = rs.getTimestamp(6, cal);
        Date timeStampUpdated = rs.getTimestamp(7, cal);
        Date clientUpdated = rs.getTimestamp(8, cal);
        return (new GPSFeatureVO(recordId, userId, fieldId, mtohdId, type,
                            timeStampCreated, timeStampUpdated, clientUpdated, null, true));
    }

    public int getUpdatePrimaryKeyColumn() {
        return 4;
    }

    /**
     * Returns value objects for every feature of a record and user, in no set order; the nested
     * finally blocks close the result set and then the statement even when building a row throws.
     */
    public List getByRecordIdUserId(
                    long recordId,
                    int userId,
                    IDFilter filter)
                      throws SQLException, Exception {
        Vector v = new Vector();
	Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps =
                  conn.prepareStatement("SELECT * FROM GPS_FEATURES WHERE RECORD_ID = ? AND USER_ID = ?");
        ps.setLong(1, recordId);
        ps.setInt(2, userId);
        try {
            ResultSet rs = ps.executeQuery();
            try {
                while (rs.next()) {
                    GPSFeatureVO vo = (GPSFeatureVO) buildValueObject(rs);
                    v.addElement(vo);
                }
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
        return v;
    }

    /**
     * Expects id as record id, user id, field id, MTOHD id, bound at positions 1 to 4; returns
     * null if no row matches.
     */
    @Override
    public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
        IValueObject vo = null;
	Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps =
                  conn.prepareStatement("SELECT * FROM GPS_FEATURES WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MTOHD_ID = ?");
        for (int x = 0; x < id.length; x++) {
            DataUtil.setValue(ps, x + 1, id[x]);
        }
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
            vo = buildValueObject(rs);
        }
        rs.close();
        ps.close();
        return vo;
    }

    public String getTableName() {
        return "GPS_FEATURES";
    }

    /**
     * The whole key is supplied by the caller, so unlike the attribute insert no identity is read
     * back; TIMESTAMP_CREATED is not among the inserted columns.
     */
    @Override
    public Number[] insert(IValueObject o) throws SQLException, Exception {
        Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps =
                  conn.prepareStatement("INSERT INTO GPS_FEATURES (RECORD_ID, USER_ID, FIELD_ID, MTOHD_ID, TYPE, TIMESTAMP_UPDATED, CLIENT_UPDATED) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?)");
        GPSFeatureVO vo = (GPSFeatureVO) o;
        ps.setLong(1, vo.getRecordId());
        ps.setInt(2, vo.getUserId());
        ps.setInt(3, vo.getFieldId());
        ps.setLong(4, vo.getMTOHDId());
        ps.setString(5, vo.getType());
        Timestamp current = new Timestamp(System.currentTimeMillis());
        Calendar cal = DataUtil.getCalendar();
        ps.setTimestamp(6, current, cal);
        ps.setTimestamp(7, current, cal);
        // Slots start at -1 and indices 0 to 3 are filled only after a successful execute, so the
        // array needs at least four slots, and a non-SQL failure, which is only logged, returns -1
        // entries.
        Number[] newId = vo.getPrimaryKeyValue();
        for (int x = 0; x < newId.length; x++) {
             newId[x] = new Integer(-1);
        }
        try {
            ps.execute();
            newId[0] = new Long(vo.getRecordId());
            newId[1] = new Integer(vo.getUserId());
            newId[2] = new Integer(vo.getFieldId());
            newId[3] = new Long(vo.getMTOHDId());
	} catch (SQLException ex) {
            conn.rollback();
	    Logger.error(ex);
            throw ex;
        } catch (Exception ex) {
	    Logger.error(ex);
        } finally {
            ps.close();
        }
        return (newId);
    }

    /**
     * Changes only the type and the two update timestamps; the key array is bound from parameter
     * 4, so a four-element key in record, user, field, MTOHD order fills 4 to 7, and 0 is returned
     * when no row matches.
     */
    public int update(IValueObject o) throws SQLException, Exception {
        PreparedStatement ps =
                  FWConnection.getInstance().getConnection().prepareStatement(
                               "UPDATE GPS_FEATURES SET " +
                               "TYPE = ?, " +
                               "TIMESTAMP_UPDATED = ?, " +
                               "CLIENT_UPDATED = ? " +
                               "WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MTOHD_ID = ?");
        GPSFeatureVO vo = (GPSFeatureVO) o;
        ps.setString(1, vo.getType());
        Timestamp current = new Timestamp(System.currentTimeMillis());
        Calendar cal = DataUtil.getCalendar();
        ps.setTimestamp(2, current, cal); // time stamp updated
        ps.setTimestamp(3, current, cal); // client updated
        Number[] id = vo.getPrimaryKeyValue();
        for (int x = 0; x < id.length; x++) {
            DataUtil.setValue(ps, x + 4, id[x]);
        }
        int rows = ps.executeUpdate();
        ps.close();
        return rows;
    }

    @Override
    public void delete(Number[] id) throws SQLException {
        Connection conn = FWConnection.getInstance().getConnection();
        String statement =
             "DELETE FROM GPS_FEATURES WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MTOHD_ID = ?";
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
     * With no FIELD_ID in the condition, every feature row of the record, user and MTOHD id is
     * removed, whatever its field.
     */
    @Override
    public void deleteByInstance(long recordId, int userId, long mtohd_id) throws SQLException {
        Connection conn = FWConnection.getInstance().getConnection();
        String statement =
             "DELETE FROM GPS_FEATURES WHERE RECORD_ID = ? AND USER_ID = ? AND MTOHD_ID = ?";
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
     * Runs the same query as getByRecordIdUserId but builds structure objects through
     * buildGPSFeatureSO; an empty Vector means the record and user have no features.
     */
    @Override
    public Vector getFeatureSOsByRecordIdUserId(
                    long recordId,
                    int userId) throws SQLException, Exception {
        Vector v = new Vector();
	PreparedStatement ps =
                  FWConnection.getInstance().getConnection().prepareStatement(
                               "SELECT * FROM GPS_FEATURES WHERE RECORD_ID = ? AND USER_ID = ?");
        ps.setLong(1, recordId);
        ps.setInt(2, userId);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            GPSFeatureSO so = buildGPSFeatureSO(rs);
            v.addElement(so);
        }
        rs.close();
        ps.close();
        return v;
    }

    /**
     * Reads only the first five columns and turns the stored type string into an integer code with
     * ApplicationConstants.getIntGPSType before constructing the structure object, so the
     * timestamps are not carried over.
     */
    public GPSFeatureSO buildGPSFeatureSO(ResultSet rs) throws SQLException, Exception {
        long recordId = rs.getLong(1);
        int userId = rs.getInt(2);
        int fieldId = rs.getInt(3);
        long mtohdId = rs.getLong(4);
        String type = rs.getString(5);
        int intType = ApplicationConstants.getIntGPSType(type);
        return new GPSFeatureSO(recordId, userId, fieldId, mtohdId, intType);
    }

    @Override
    public List getFeatureSO(String recordQuery)
           throws SQLException {
        throw new RuntimeException("Not implemented");
    }
}
