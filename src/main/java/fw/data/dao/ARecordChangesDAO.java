/*
 * Declares queries over record changes identified by a record ID (long) and a user ID (int).
 * Because it extends IRecordHeaderReference, implementations also expose their record header
 * column and table name.
 */
package fw.data.dao;

import fw.data.vo.IValueObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public interface ARecordChangesDAO extends IRecordHeaderReference {

    public IValueObject getByRecordUserID(long recordID, int userID) throws SQLException, Exception;

    public IValueObject getByRecordUserIDState(long recordID, int userID, String state) throws SQLException, Exception;

    public List getAllByRecordUserID(long recordID, int userID) throws SQLException, Exception;

    /**
     * The argument order here is user ID first, then record ID, which is the reverse of every
     * other method in this interface.
     */
    public int deleteByUserID(int userID, long recordID) throws SQLException, Exception;

    public Vector getAllNonProcessedByRecordUserID(long recordID, int userID) throws SQLException, Exception;

    public long getRecordChangeID(long recordID, int userID) throws SQLException;
}
