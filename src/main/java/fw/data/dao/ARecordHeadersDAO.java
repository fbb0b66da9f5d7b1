package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Record ids are long here, matching getNextRecordID, and the positive and negative id ranges
 * start at 2 and -2.
 */
public interface ARecordHeadersDAO extends IDataAccessObject {

    //start of the positive id range
    public static final int ID_POS_START = 2;
    //start of the negative id range
    public static final int ID_NEG_START = -2;


    public int setInactiveByUserId(int userID) throws SQLException;

    public void deleteByUserIDAndStatus(int userID, String status) throws SQLException, Exception;

    public Vector getByUserIdAndApplicationId(int userId, int applicationId) throws SQLException, Exception;

    public void deleteByUserIDAndDeployment(int userID) throws SQLException, Exception;

    /**
     * Unlike the other lookups here, this one and hasRecords declare no checked exceptions.
     */
    public Vector getRecordHeadersByUserIdAndApplicationId(int userId, int applicationId);

    public boolean hasRecords(int userId);

    /**
     * Generates the next record id.
     */
    public long getNextRecordID() throws SQLException, Exception;

}
