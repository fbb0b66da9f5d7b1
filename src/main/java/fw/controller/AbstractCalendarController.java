/*
 * Runs calendar event, event-record and recurrence persistence as transactions through a data
 * provider, with the connection and provider supplied by a subclass. Each public method that takes
 * no connection gets one from getConnection, passes it to the provider, commits, and closes it in
 * a finally block. On an SQLException it rolls back and logs, then returns false or null instead
 * of throwing. The overloads that take an AConnection do their work without committing, so several
 * steps can share one transaction, as saveEvents and deleteEventsForRecurrence do.
 */
package fw.controller;

import fw.connection.AConnection;
import fw.data.ICalendarDataProvider;
import fw.data.vo.calendar.CalendarEventRecordVO;
import fw.data.vo.calendar.CalendarEventRecurrenceVO;
import fw.data.vo.calendar.CalendarEventVO;
import fw.util.Logger;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds no fields of its own, so each call's state lives only in the connection it obtains and
 * then closes.
 */
public abstract class AbstractCalendarController implements Serializable
{
    public AbstractCalendarController()
    {
    }

    /**
     * A null event returns false without opening a connection. The result is true only when both
     * the provider write and the commit succeed. If saveEvent throws, success keeps its initial
     * false.
     */
    public boolean saveEvent(CalendarEventVO event)
    {
        boolean success = false;
        if(event != null)
        {
            AConnection connection = getConnection();
            try
            {
                success = saveEvent(connection, event);
                // The commit runs even when the save reported false, and the &= keeps that false
                // in the result.
                success &= commit(connection);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return success;
    }

    /**
     * Chooses between insert and update. A null ID skips the lookup and adds. A non-null ID with
     * no stored event also adds, keeping the given ID. Only an ID that finds a stored event leads
     * to an update.
     */
    protected boolean saveEvent(AConnection connection, CalendarEventVO event)
        throws SQLException
    {
        boolean success = false;
        if(event != null)
        {
            CalendarEventVO existingEvent = null;
            if(event.getEventID() != null)
                existingEvent = getDataProvider().getEvent(connection, event.getEventID());
            if(existingEvent == null)
                success = getDataProvider().addEvent(connection, event);
            else
                success = getDataProvider().updateEvent(connection, event);
        }
        return success;
    }

    /**
     * A null list returns true without opening a connection, and an empty list returns only the
     * commit result. Every element is saved on the same connection and one false does not stop the
     * loop. For example, with three events where the second reports false, all three are still
     * committed and the method returns false.
     */
    public boolean saveEvents(List events)
    {
        boolean success = true;
        if(events != null)
        {
            AConnection connection = getConnection();
            try
            {
                for(int i = 0; i < events.size(); i++)
                {
                    // An element that is not a CalendarEventVO throws ClassCastException, which is
                    // not caught here, though finally still closes the connection. A null element
                    // makes saveEvent return false.
                    CalendarEventVO event = (CalendarEventVO)events.get(i);
                    success &= saveEvent(connection, event);
                }
                success &= commit(connection);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
                // Needed because success starts as true, unlike the single-event methods.
                success = false;
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return success;
    }

    /**
     * Unlike saveEvent, a delete the provider reports as failed is rolled back rather than
     * committed.
     */
    public boolean deleteEvent(String eventID)
    {
        boolean success = false;
        if(eventID != null)
        {
            AConnection connection = getConnection();
            try
            {
                success = getDataProvider().deleteEvent(connection, eventID);
                if(success)
                    success = commit(connection);
                else
                    rollback(connection);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return success;
    }

    /**
     * There is no argument check, and an SQLException yields null rather than an empty list.
     */
    public List getEventsForUser(int userID)
    {
        List events = null;
        AConnection connection = getConnection();
        try
        {
            events = getDataProvider().getEventsForUser(connection, userID);
        }
        catch(SQLException e)
        {
            handleSQLException(connection, e);
        }
        finally
        {
            closeConnection(connection);
        }
        return events;
    }

    public List getEventsForUser(int userID, Date from, Date to)
    {
        List events = null;
        // If from is not strictly before to, including equal dates, null is returned and no
        // connection is opened. A null from or to throws NullPointerException.
        if(from.before(to))
        {
            AConnection connection = getConnection();
            try
            {
                events = getDataProvider().getEventsForUser(connection, userID, from, to);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return events;
    }

    /**
     * userIDs is handed to the provider unchecked and uses the same date-range rule as the
     * single-user query.
     */
    public List getEventsForUsers(List userIDs, Date from, Date to)
    {
        List events = null;
        if(from.before(to))
        {
            AConnection connection = getConnection();
            try
            {
                events = getDataProvider().getEventsForUsers(connection, userIDs, from, to);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return events;
    }

    public List getEventsForRecurrence(String recurrenceID)
    {
        List events = null;
        if(recurrenceID != null)
        {
            AConnection connection = getConnection();
            try
            {
                events = getDataProvider().getEventsForRecurrence(connection, recurrenceID);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return events;
    }

    public CalendarEventVO getEvent(String eventID)
    {
        CalendarEventVO event = null;
        if(eventID != null)
        {
            AConnection connection = getConnection();
            try
            {
                event = getDataProvider().getEvent(connection, eventID);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return event;
    }

    /**
     * Returns the provider's list for this record and user pair, or null if the query throws.
     */
    public List getEventForRecord(long recordID, int userID)
    {
        List events = null;
        AConnection connection = getConnection();
        try
        {
            events = getDataProvider().getEventsForRecord(connection, recordID, userID);
        }
        catch(SQLException e)
        {
            handleSQLException(connection, e);
        }
        finally
        {
            closeConnection(connection);
        }
        return events;
    }

    public boolean deleteRecurrence(String recurrenceID)
    {
        boolean success = false;
        if(recurrenceID != null)
        {
            AConnection connection = getConnection();
            try
            {
                // The recurrence's events are removed before the recurrence itself. If this first
                // delete reports false, everything is rolled back and the recurrence row is left
                // untouched.
                success = getDataProvider().deleteEventForRecurrence(connection, recurrenceID);
                if(success)
                {
                    // The returned result comes from this second delete, or is false if the commit
                    // fails, and the work is committed whatever the delete reports.
                    success = getDataProvider().deleteRecurrence(connection, recurrenceID);
                    success &= commit(connection);
                } else
                {
                    rollback(connection);
                }
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return success;
    }

    public boolean deleteEventRecord(String eventID)
    {
        boolean success = false;
        if(eventID != null)
        {
            AConnection connection = getConnection();
            try
            {
                // Uses the connection-taking overload, then commits whatever that overload
                // reported.
                success = deleteEventRecord(connection, eventID);
                success &= commit(connection);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
            finally
            {
                closeConnection(connection);
            }
        }
        return success;
    }

    /**
     * Does not commit, so the caller owns the transaction. A null eventID returns false without
     * calling the provider.
     */
    public boolean deleteEventRecord(AConnection connection, String eventID)
        throws SQLException
    {
        boolean success = false;
        if(eventID != null)
            success = getDataProvider().deleteEventRecord(connection, eventID);
        return success;
    }

    /**
     * Deletes by record and user rather than by event, and commits even if the provider reports
     * false.
     */
    public boolean deleteEventRecord(long recordID, int userID)
    {
        boolean success = false;
        AConnection connection = getConnection();
        try
        {
            success = getDataProvider().deleteEventRecord(connection, recordID, userID);
            success &= commit(connection);
        }
        catch(SQLException e)
        {
            handleSQLException(connection, e);
        }
        finally
        {
            closeConnection(connection);
        }
        return success;
    }

    /**
     * eventID is not checked here and goes straight to the lookup in the overload below.
     */
    public boolean saveEventRecord(String eventID, long recordID, int userID)
    {
        boolean success = false;
        AConnection connection = getConnection();
        try
        {
            success = saveEventRecord(connection, eventID, recordID, userID);
            success &= commit(connection);
        }
        catch(SQLException e)
        {
            handleSQLException(connection, e);
        }
        finally
        {
            closeConnection(connection);
        }
        return success;
    }

    /**
     * Keeps one record entry per event ID. An existing entry has its record and user overwritten
     * and is updated, while a missing one becomes a new entry. Does not commit.
     */
    public boolean saveEventRecord(AConnection connection, String eventID, long recordID, int userID)
        throws SQLException
    {
        boolean success;
        CalendarEventRecordVO entryVO = getDataProvider().getEventRecordEntry(connection, eventID);
        if(entryVO != null)
        {
            entryVO.setRecordID(recordID);
            entryVO.setUserID(userID);
            success = getDataProvider().updateEventRecord(connection, entryVO);
        } else
        {
            CalendarEventRecordVO newEntryVO = new CalendarEventRecordVO();
            newEntryVO.setEventID(eventID);
            newEntryVO.setRecordID(recordID);
            newEntryVO.setUserID(userID);
            success = getDataProvider().addEventRecord(connection, newEntryVO);
        }
        return success;
    }

    /**
     * The inner try handles the SQLException and the outer finally closes the connection, so null
     * comes back on any failure.
     */
    public CalendarEventRecordVO getEventRecord(String eventID)
    {
        CalendarEventRecordVO eventRecord;
        AConnection connection = getConnection();
        try
        {
            eventRecord = null;
            try
            {
                eventRecord = getDataProvider().getEventRecordEntry(connection, eventID);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
        }
        finally
        {
            closeConnection(connection);
        }
        return eventRecord;
    }

    /**
     * Same structure as getEventRecord: null if the lookup fails or finds nothing.
     */
    public CalendarEventRecurrenceVO getEventRecurrence(String recurrenceID)
    {
        CalendarEventRecurrenceVO eventRecurrence;
        AConnection connection = getConnection();
        try
        {
            eventRecurrence = null;
            try
            {
                eventRecurrence = getDataProvider().getEventRecurrence(connection, recurrenceID);
            }
            catch(SQLException e)
            {
                handleSQLException(connection, e);
            }
        }
        finally
        {
            closeConnection(connection);
        }
        return eventRecurrence;
    }

    /**
     * Since the overload below returns true whenever it does not throw, the result here depends
     * only on whether the commit succeeds or an exception occurs.
     */
    public boolean saveEventRecurrence(CalendarEventRecurrenceVO recurrence)
    {
        boolean saved = false;
        AConnection connection = getConnection();
        try
        {
            saved = saveEventRecurrence(connection, recurrence);
            saved &= commit(connection);
        }
        catch(SQLException e)
        {
            handleSQLException(connection, e);
        }
        finally
        {
            closeConnection(connection);
        }
        return saved;
    }

    /**
     * A null recurrence ID means add and any other value means update. The provider's return
     * values are ignored, so this returns true unless it throws. A null recurrence throws
     * NullPointerException.
     */
    public boolean saveEventRecurrence(AConnection connection, CalendarEventRecurrenceVO recurrence)
        throws SQLException
    {
        if(recurrence.getRecurrenceID() == null)
            getDataProvider().addEventRecurrence(connection, recurrence);
        else
            getDataProvider().updateEventRecurrence(connection, recurrence);
        return true;
    }

    public boolean deleteEventsForRecurrence(String recurrenceID, Date fromDate)
    {
        boolean success = false;
        // recurrenceID and fromDate are not checked before use.
        AConnection connection = getConnection();
        try
        {
            // Returns the result of this delete, or false if the commit fails. The recurrence end update below runs in the
            // same transaction and is committed with it.
            success = getDataProvider().deleteEventForRecurrence(connection, recurrenceID, fromDate);
            // Read on the same connection after the delete, before any commit.
            CalendarEventRecurrenceVO recurrence = getDataProvider().getEventRecurrence(connection, recurrenceID);
            // Only an end time later than fromDate is moved. A null end time throws
            // NullPointerException, which is not caught.
            if(recurrence != null && recurrence.getEndTime().after(fromDate))
            {
                // Move the recurrence end to the day of fromDate, keeping its time of day
                Calendar cal = Calendar.getInstance();
                cal.setTime(fromDate);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // Date fields come from fromDate in the default time zone and the time of day
                // comes from the old end time. For example, fromDate on day D at 09:00 and an end
                // time on a later day at 17:30 give a new end time of day D at 17:30.
                cal.setTime(recurrence.getEndTime());
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);
                recurrence.setEndTime(cal.getTime());
                // The result is ignored. The commit below covers both this update and the delete.
                saveEventRecurrence(connection, recurrence);
            }
            success &= commit(connection);
        }
        catch(SQLException e)
        {
            handleSQLException(connection, e);
        }
        finally
        {
            closeConnection(connection);
        }
        return success;
    }

    /**
     * Called once per public operation. The same object is then given to the provider, to commit
     * or rollback, and finally to closeConnection.
     */
    protected abstract AConnection getConnection();

    /**
     * Called from the finally block of every public method that obtained a connection, including
     * after failures.
     */
    protected abstract void closeConnection(AConnection connection);

    /**
     * May be called several times within one operation, for example once for the lookup and once
     * for the write in saveEvent.
     */
    protected abstract ICalendarDataProvider getDataProvider();

    /**
     * Does nothing for a null connection. It catches every Exception and only logs it, so a failed
     * rollback never escapes from the callers' catch blocks.
     */
    protected void rollback(AConnection conn)
    {
        if(conn != null)
            try
            {
                conn.rollback();
            }
            catch(Exception ex)
            {
                Logger.error(ex);
            }
    }

    /**
     * Returns true when there is no connection. On a failed commit it rolls back and logs through
     * handleSQLException, then returns false, which makes the callers' &= results false.
     */
    protected boolean commit(AConnection conn)
    {
        if(conn != null)
            try
            {
                conn.commit();
            }
            catch(SQLException ex)
            {
                handleSQLException(conn, ex);
                return false;
            }
        return true;
    }

    /**
     * Rolls back before logging and does not rethrow, so callers fall through to their default
     * false or null result.
     */
    protected void handleSQLException(AConnection conn, SQLException e)
    {
        rollback(conn);
        Logger.error(e);
    }
}
