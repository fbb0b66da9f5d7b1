package fw.data;

import fw.connection.AConnection;
import fw.data.vo.UsersVO;
import fw.object.msg.AddressBookFilter;
import fw.object.msg.MessageData;
import fw.object.msg.MessageFilter;
import fw.object.msg.MessageHeader;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Interface for classes that read and write message data.
 * The connection to use is passed in by the caller.
 */
public interface IMessageDataProvider {

  /**
   * Gets the header for a message.
   * @param conn DB connection.
   * @param userMessageID Unique user message ID.
   * @return MessageHeader from the database, null if it does not exist.
   */
  public MessageHeader getMessageHeaderByID(AConnection conn,
    String userMessageID) throws SQLException;

  /**
   * Gets the header for a message.
   * @param conn DB connection.
   * @param ownerID The user ID.
   * @param messageID The message data ID.
   * @return MessageHeader from the database, null if it does not exist.
   */
  public MessageHeader getMessageHeaderByOwnerAndMessageID(AConnection conn,
      int ownerID, String messageID) throws SQLException;

  /**
   * Gets the messageData for a message.
   * @param conn DB connection.
   * @param messageDataID Message data ID.
   * @param addRecipient boolean flag used to determin if recipients should be added.
   * @return MessageData from the database, null if it does not exist.
   */
  public MessageData getMessageDataByID(AConnection conn,
      String messageDataID, boolean addRecipient) throws SQLException;

  /**
   * Gets the status of a message.
   * @param conn DB connection.
   * @param messageID Message data ID.
   * @return the status of the message.
   */
  public String getMessageDataStatus(AConnection conn, String messageID)
      throws SQLException;

  /**
   * Gets the count of user messages.
   * @param conn DB connection.
   * @param buddyID The user ID.
   * @param filter MessageFilter to narrow results.
   * @return Total number of messages that exist.
   */
  public int getUserMessagesCount(AConnection conn, int buddyID, MessageFilter filter)
    throws SQLException;

  /**
   * Gets the message headers for a user.
   * @param conn DB connection.
   * @param userID The user ID.
   * @param filter MessageFilter to narrow results, can be null.
   * @param start Start index.
   * @param count Count of records to return.
   * @return List of message headers.
   */
  public List getUserMessageHeaders(AConnection conn, int userID,
    MessageFilter filter, int start, int count) throws SQLException;

  /**
   * Gets the message headers for a user.
   * @param conn DB connection.
   * @param userID The user ID.
   * @param filter MessageFilter to narrow results, can be null.
   * @return List of message headers.
   */
  public List getUserMessageHeaders(AConnection conn, int userID, MessageFilter filter)
    throws SQLException;

  /**
   * Gets the messages for a user.
   * @param conn DB connection.
   * @param userID The user ID.
   * @param filter MessageFilter to narrow results, can be null.
   * @param start Start index.
   * @param count Count of records to return.
   * @return List of messages.
   */
  public List getUserMessages(AConnection conn, int userID, MessageFilter filter,
      int start, int count) throws SQLException;

  /**
   * Gets the messages for a user.
   * @param conn DB connection.
   * @param userID The user ID.
   * @param filter MessageFilter to narrow results, can be null.
   * @return List of messages.
   */
  public List getUserMessages(AConnection conn, int userID, MessageFilter filter)
    throws SQLException;

  /**
   * Get the count of headers for a particular message.
   * @param conn DB Connection.
   * @param userMessageID The ID of the message.
   * @return int count.
   */
  public int getMessageHeadersCount(AConnection conn, String userMessageID)
      throws SQLException;

  /**
   * Checks the database to see if there is an active record header that has a matching ID.
   * @param conn the connection to use.
   * @param messageHeaderID the ID of the header to search for.
   * @return true if there is a record header.
   */
  public boolean isMessageHeaderActive(AConnection conn, String messageHeaderID)
      throws Exception;

  /**
   * Checks the database to see if there is a record header with the given unique ID.
   * @param conn the connection to use.
   * @param messageHeaderID the ID of the record header to search for.
   * @return true if there is such a record header.
   */
  public boolean isMessageHeaderExists(AConnection conn, String messageHeaderID)
      throws SQLException;

  /**
   * <p>Checks the database to see if there is an active record that has a matching ID.</p>
   *
   * @param conn the connection to use.
   * @param messageDataID the ID of the record to search for.
   * @return true if there is a record.
   * @throws Exception of unknown type
   */
  public boolean isMessageDataActive(AConnection conn, String messageDataID)
      throws Exception;

  /**
   * <p>Checks the database to see if there is a record with the given unique ID.</p>
   *
   * @param conn the connection to use.
   * @param messageDataID the ID of the record to search for.
   * @return true if there is such a record.
   * @throws SQLException upon error
   */
  public boolean isMessageDataExists(AConnection conn, String messageDataID)
      throws SQLException;

  /**
   * Delete a message header.
   * @param conn DB connection.
   * @param userMessageID User Message ID.
   * @return True if a message header was deleted, false otherwise.
   */
  public boolean deleteMessageHeader(AConnection conn, String userMessageID)
      throws SQLException;

  /**
   * Update the read status of a message header.
   * @param conn DB Connection.
   * @param messageHeader MessageHeader to use.
   * @param read read flag.
   * @return true if ok.
   */
  public boolean updateMessageHeaderWithReadStatus(AConnection conn,
      MessageHeader messageHeader, boolean read) throws SQLException;

  /**
   * Update a message header.
   * @param conn DB connection.
   * @param msgHeader MessageHeader to update.
   * @return True if a message header was updated, false otherwise.
   */
  public boolean updateMessageHeader(AConnection conn, MessageHeader msgHeader)
      throws SQLException;

  /**
   * Insert a message header.
   * @param conn DB connection.
   * @param msgHeader MessageHeader to persist.
   * @return the ID of the record inserted.
   */
  public String insertMessageHeader(AConnection conn, MessageHeader msgHeader)
      throws SQLException;

  /**
   * Insert a message header with its key.
   * @param conn DB connection.
   * @param msgHeader MessageHeader to persist.
   * @throws SQLException upon error.
   */
  public void insertMessageHeaderWithKey(AConnection conn, MessageHeader msgHeader)
      throws SQLException;

  /**
   * Delete a message's data.
   * @param conn DB connection.
   * @param messageDataID Message ID.
   * @return True if a message was deleted, false otherwise.
   */
  public boolean deleteMessageData(AConnection conn, String messageDataID)
      throws SQLException;

  /**
   * Set the message data to inactive.
   * @param conn DB connection.
   * @param messageDataID Message data ID.
   * @return True if a message was updated, false otherwise.
   */
  public boolean setMessageDataInactive(AConnection conn, String messageDataID)
      throws SQLException;

  /**
   * Update a message's data.
   * @param conn DB connection.
   * @param message MessageData to persist.
   * @return True if a message was updated, false otherwise.
   */
  public boolean updateMessageData(AConnection conn, MessageData message)
      throws SQLException;

  /**
   * Insert a message data record with its key.
   * @param conn DB connection.
   * @param message MessageData to persist.
   */
  public void insertMessageDataWithKey(AConnection conn, MessageData message)
      throws SQLException;

  /**
   * Insert a message data record.
   * @param conn DB connection.
   * @param message MessageData to persist.
   * @return the ID of the record inserted.
   */
  public String insertMessageData(AConnection conn, MessageData message)
    throws SQLException;

  /**
   * Selects a user record for the given user ID.
   * @param conn the Connection to use to access the db.
   * @param userID the ID we want to look for.
   * @return the user with the given ID.
   * @throws SQLException if there's a problem getting user
   */
  public UsersVO getUserByID(AConnection conn, int userID)
      throws SQLException;

  /**
   * Set the status of the message header to inactive.
   * @param conn the Connection to use to access the db.
   * @param userMessageID the id of the record to use.
   * @return true if the message header was updated.
   */
  public boolean setMessageHeaderInactive(AConnection conn, String userMessageID)
    throws SQLException;

  /**
   * Get address book entries for a user.
   * @param conn Connection to use.
   * @param filter Filter to use for search parameters.
   * @param buddyID the userID of the owner of the address book.
   * @return List of address book entries.
   */
  public List getAddressBookEntries(AConnection conn, int buddyID,
      AddressBookFilter filter) throws SQLException;

  /**
   * Sends a message to its recipients.
   * @param conn Connection to use.
   * @param messageID Unique ID of the message.
   * @param sendDate date that the message should be sent.
   * @return the number of people sent to.
   */
  public int sendMessage(AConnection conn, String messageID, Date sendDate)
      throws SQLException;

  /**
   * Generate a new message ID.
   * @param conn Connection to use.
   * @return The new record ID, if one could be generated.
   */
  public String generateNewMessageID(AConnection conn) throws SQLException;

  /**
   * Generate a new message header ID.
   * @param conn Connection to use.
   * @return The new record ID, if one could be generated.
   */
  public String generateNewMessageHeaderID(AConnection conn) throws SQLException;

}
