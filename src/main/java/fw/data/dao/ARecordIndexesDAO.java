/*
 * Declares a lookup of the record index belonging to a record ID and user ID pair.
 */
package fw.data.dao;

import fw.data.vo.IValueObject;

import java.sql.SQLException;

public interface ARecordIndexesDAO extends IRecordHeaderReference {

    public IValueObject getByRecordUserID(long recordID, int userID) throws SQLException;
}
