package fw.data;

import fw.connection.AConnection;
import fw.data.vo.calendar.CalendarEventRecordVO;
import fw.data.vo.calendar.CalendarEventRecurrenceVO;
import fw.data.vo.calendar.CalendarEventVO;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * <p>Title: fw.data.ICalendarDataProvider.java</p>
 * <p>Description: Interface for classes that implement data Add/Update/Delete/Read
 * calendar functionalities.  The connection is passed in by the caller.</p>
 */

public interface ICalendarDataProvider {

  //Retrieve
  /**
   * Returns a record of event from the database with the specified
   * event ID.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param eventID the ID of the event.
   * @return event record with the specified ID, if one exists.
   */
  public CalendarEventVO getEvent(AConnection conn, String eventID) throws SQLException;

  /**
   * Returns a record of event recurrences with the specified
   * recurrence ID.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param recurrenceID the ID of the recurrence.
   * @return recurrence with the specified ID, if one exists.
   */
  public CalendarEventRecurrenceVO getEventRecurrence(AConnection conn, String recurrenceID)
      throws SQLException;

  /**
   * Returns a list of event record entries with the specified
   * recordID and screenID.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param recordID the ID of the record.
   * @param screenID the ID of the screen.
   * @return entries with the specified record and screen, if any exist.
   */
  public List getEventRecordEntries(AConnection conn, long recordID, int screenID)
      throws SQLException;

  /**
   * Returns a record of event record with the specified ID.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param eventRecordID the ID of the record.
   * @return event record with the specified ID, if one exists.
   */
  public CalendarEventRecordVO getEventRecordEntry(AConnection conn, String eventRecordID)
      throws SQLException;

  /**
   * Returns a list of events with the specified
   * recurrence ID.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param recurrenceID the ID of the recurrence.
   * @return a list of events with the specified recurrence ID, if any exist.
   */
  public List getEventsForRecurrence(AConnection conn, String recurrenceID)
      throws SQLException;

  /**
   * Returns a list of events with the specified record
   * and screen IDs.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param recordID the ID of the record.
   * @param screenID the ID of the screen.
   * @return a list of events with the specified record and screen IDs, if any exist.
   */
  public List getEventsForRecord(AConnection conn, long recordID, int screenID)
      throws SQLException;

  /** 
   * Returns a list of events with the specified userID.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param userID the user's ID or the people sharing the calendar.
   * @return a list of events for the specified user, if any exist.
   */
  public List getEventsForUser(AConnection conn, int userID) throws SQLException;

  /** 
   * Returns a list of events with the specified userID,
   * which occur between the specified start and end dates.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param userID the user's ID or the people sharing the calendar.
   * @param minStartDate the minimum (earliest) date that the event should start.
   * @param maxEndDate the maximum (latest) date that the event should end. 
   * @return a list of events for the specified user, if any exist.
   */
  public List getEventsForUser(AConnection conn, int userID, Date minStartDate,
      Date maxEndDate) throws SQLException;

  /** 
   * Returns a list of events for the specified users,
   * which occur between the specified start and end dates.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param userIDs a List of user IDs indicating the owners of calendars.
   * @param minStartDate the minimum (earliest) date that the event should start.
   * @param maxEndDate the maximum (latest) date that the event should end. 
   * @return a list of events for the specified users, if any exist.
   */
  public List getEventsForUsers(AConnection conn, List userIDs, Date minStartDate,
      Date maxEndDate) throws SQLException;
  
  //Add
  /**
   * Add an event to the calendar.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param event the event to be added.
   * @return true if the event was successfully added.
   */
  public boolean addEvent(AConnection conn, CalendarEventVO event)
      throws SQLException;  

  /**
   * Add an event recurrence to the calendar.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param eventRecurrence the event recurrence to add.
   * @return true if the recurrence was successfully added.
   */
  public boolean addEventRecurrence(AConnection conn,
      CalendarEventRecurrenceVO eventRecurrence)
      throws SQLException;
  
  /**
   * Add an event record entry.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param eventRecord the event record to add.
   * @return true if the record was successfully added.
   */
  public boolean addEventRecord(AConnection conn,
      CalendarEventRecordVO eventRecord) throws SQLException;

  //Delete
  /**
   * Remove an event from the database.
   * @param conn AConnection passed to this DataSource from a WorkSpace.  The
   * connection must not be null.
   * @param eventID ID of the event to remove.
   * @return true if the event was successfully removed, false otherwise.
   */
  public boolean deleteEvent(AConnection conn, String eventID) throws SQLException;

  /**
   * Remove an event recurrence from the database.
   * @param conn AConnection passed to this DataSource from a WorkSpace.  The
   * connection must not be null.
   * @param recurrenceID ID of the recurrence to remove.
   * @return true if the recurrence was successfully removed, false otherwise.
   */
  public boolean deleteRecurrence(AConnection conn, String recurrenceID) throws SQLException;

  /**
   * Remove an event record entry.
   * @param conn AConnection passed to this DataSource from a WorkSpace.  The
   * connection must not be null.
   * @param eventRecordID ID of the event record entry to remove.
   * @return true if the entry was successfully removed, false otherwise.
   */
  public boolean deleteEventRecord(AConnection conn, String eventRecordID) throws SQLException;

  /**
   * Remove an event record entry.
   * @param conn AConnection passed to this DataSource from a WorkSpace.  The
   * connection must not be null.
   * @param recordID ID of the record.
   * @param screenID ID of the screen.
   * @return true if the entry was successfully removed, false otherwise.
   */
  public boolean deleteEventRecord(AConnection conn, long recordID, int screenID)
      throws SQLException;

  /**
   * Remove an event for the specified event recurrence.
   * @param conn AConnection passed to this DataSource from a WorkSpace.  The
   * connection must not be null.
   * @param recurrenceID ID of the event recurrence to remove.
   * @return true if the event was successfully removed, false otherwise.
   */
  public boolean deleteEventForRecurrence(AConnection conn, String recurrenceID)
      throws SQLException;

  /**
   * Remove an event for the specified event recurrence and start date.
   * @param conn AConnection passed to this DataSource from a WorkSpace.  The
   * connection must not be null.
   * @param recurrenceID ID of the event recurrence to remove.
   * @param startDate Date on which event should be removed.
   * @return true if the event was successfully removed, false otherwise.
   */
  public boolean deleteEventForRecurrence(AConnection conn, String recurrenceID,
      Date startDate) throws SQLException;

  //Update
  /**
   * Updates an an existing event in the calendar.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param event the event to be updated.
   * @return true if the event was successfully updated.
   */
  public boolean updateEvent(AConnection conn, CalendarEventVO event) throws SQLException;

  /**
   * Updates an an existing event recurrence in the calendar.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param eventRecurrence the event recurrence to be updated.
   * @return true if the event recurrence was successfully updated.
   */
  public boolean updateEventRecurrence(AConnection conn,
      CalendarEventRecurrenceVO eventRecurrence) throws SQLException;

  /**
   * Updates an an existing event record entry in the calendar.
   * @param conn AConnection passed to this DataSource from a WorkSpace.
   * @param eventRecord the event record entry to be updated.
   * @return true if the event record entry was successfully updated.
   */
  public boolean updateEventRecord(AConnection conn, CalendarEventRecordVO eventRecord)
      throws SQLException;
  

}
