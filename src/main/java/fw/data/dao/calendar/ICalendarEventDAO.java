/*
 * Adds to IDataAccessObject list lookups by user, by recurrence id and by record-user pair, plus
 * two boolean setters keyed by recurrence id, one also by date.
 */
package fw.data.dao.calendar;

import fw.data.dao.IDataAccessObject;

import java.util.Date;
import java.util.List;

public interface ICalendarEventDAO extends IDataAccessObject
{
    public List getByUser(int userID);
    public List getByRecurrence(String id);
    public List getByRecordUserID(long recordUserID, int recordType);
    public boolean setInactivateByRecurrence(String id);
    public boolean setInactiveByRecurrenceAndDate(String id, Date date);
}
