/*
 * Extends IDataAccessObject without adding members, giving implementations a distinct type.
 */
package fw.data.dao.calendar;

import fw.data.dao.IDataAccessObject;

public interface ICalendarEventRecurrenceDAO extends IDataAccessObject
{

}
