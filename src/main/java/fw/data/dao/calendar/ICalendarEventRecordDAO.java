/*
 * Adds to IDataAccessObject a list lookup and a setter, both keyed by a long id and int type, each
 * able to throw SQLException.
 */
package fw.data.dao.calendar;

import fw.data.dao.IDataAccessObject;

import java.sql.SQLException;
import java.util.List;

public interface ICalendarEventRecordDAO extends IDataAccessObject
{
    public List getByRecordUserID(long recordID, int recordType) throws SQLException;
    public void setInactiveByRecordUserID(long recordID, int recordType) throws SQLException;
}
