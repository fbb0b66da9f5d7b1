/*
 * Implements the message store operations of IMessageDataProvider over three DAOs obtained from
 * DAOFactory when the provider is constructed: one for message data, one for message headers, and
 * one for users. Every public operation first binds the relevant DAO to the caller's AConnection
 * and then delegates to it. Private static mappers convert between the object model (MessageData,
 * MessageHeader) and the DAO value objects. Most write operations log failures and report them
 * through a null or false return instead of throwing. Subclasses also get a helper that positions
 * a ResultSet on a page, and a bulk delete issued directly over JDBC.
 */
package fw.util.database;

import fw.connection.AConnection;
import fw.data.IMessageDataProvider;
import fw.data.dao.DAOFactory;
import fw.data.dao.msg.AMSGMessageDataDAO;
import fw.data.dao.msg.AMSGMessageHeadersDAO;
import fw.data.dao.msg.AMSGUsersDAO;
import fw.data.dao.msg.IAbstractMSGDAO;
import fw.data.util.UUIDNumber;
import fw.data.vo.UsersVO;
import fw.data.vo.msg.MSGMessageDataVO;
import fw.data.vo.msg.MSGMessageHeadersVO;
import fw.data.vo.msg.MSGUsersVO;
import fw.object.container.UserData;
import fw.object.msg.MessageData;
import fw.object.msg.MessageHeader;
import fw.object.msg.Messages;
import fw.util.Logger;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public abstract class AbstractMessageDataProvider implements IMessageDataProvider {
	/**
	 * The DAO instances live as long as the provider and are rebound at the start of each call, so
	 * a DAO acts on whichever connection was most recently passed to setConnection.
	 */
	private AMSGMessageDataDAO messageDataDAO;
	private AMSGMessageHeadersDAO messageHeadersDAO;
	private AMSGUsersDAO msgUsersDAO;

	public AbstractMessageDataProvider() {
		super();
		// The DAOs are looked up once here, so later methods can assume the fields are set; a
		// lookup of the wrong type fails the constructor with a ClassCastException.
		initDAO();
	}

	private void initDAO() {
		messageDataDAO = (AMSGMessageDataDAO)DAOFactory.getDAO("MSGMessageDataDAO");
		messageHeadersDAO = (AMSGMessageHeadersDAO)DAOFactory.getDAO("MSGMessageHeadersDAO");
		msgUsersDAO = (AMSGUsersDAO) DAOFactory.getDAO("MSGUsersDAO");
	}

	@Override
	public boolean deleteMessageData(AConnection conn, String messageID) throws SQLException {
		boolean result = false;
		((IAbstractMSGDAO)messageDataDAO).setConnection(conn);
		try {
			// The string ID is wrapped in a UUIDNumber because the DAO takes its key as a Number
			// array; a true result only records that delete returned without an exception.
			messageDataDAO.delete(new Number[] {new UUIDNumber(messageID)});
			result = true;
		} catch (Exception e) {
			Logger.error("Unable to delete message data with ID: " + messageID, e);
		}
		return result;
	}


	@Override
	public boolean deleteMessageHeader(AConnection conn, String headerID) throws SQLException {
		boolean result = false;
		((IAbstractMSGDAO)messageHeadersDAO).setConnection(conn);
		try {
			messageHeadersDAO.delete(new Number[] {new UUIDNumber(headerID)});
			result = true;
		} catch (Exception e) {
			Logger.error("Unable to delete message header with ID: " + headerID, e);
		}
		return result;
	}


	@Override
	public MessageData getMessageDataByID(AConnection conn, String messageID, boolean loadContent) throws SQLException {
		((IAbstractMSGDAO)messageDataDAO).setConnection(conn);
		return messageDataDAO.getMessageDataByID(messageID, loadContent);
	}


	@Override
	public String getMessageDataStatus(AConnection conn, String messageID) throws SQLException {
		((IAbstractMSGDAO)messageDataDAO).setConnection(conn);
		// Only the status is needed, so the data is loaded without content; a null lookup result
		// gives a null status.
		MessageData msgData = messageDataDAO.getMessageDataByID(messageID, false);
		return (msgData!=null?msgData.getStatus():null);
	}


	@Override
	public MessageHeader getMessageHeaderByID(AConnection conn, String headerID) throws SQLException {
		((IAbstractMSGDAO)messageHeadersDAO).setConnection(conn);
		return messageHeadersDAO.getMessageHeaderByID(headerID);
	}


	@Override
	public MessageHeader getMessageHeaderByOwnerAndMessageID(AConnection conn, int ownerID, String messageID) throws SQLException {
		MessageHeader messageHeader = null;
		((IAbstractMSGDAO)messageHeadersDAO).setConnection(conn);
		// The header list is looked up by message ID alone and its first entry is converted, so
		// the result is whichever header the DAO lists first for that message; a null or empty
		// list gives null.
		List messageHeaders = messageHeadersDAO.getMessageHeadersByMessageID(messageID);
		if(messageHeaders != null && !messageHeaders.isEmpty()) {
			messageHeader = getMessageHeaderFromVO((MSGMessageHeadersVO)messageHeaders.get(0));
		}
		return messageHeader;
	}


	@Override
	public int getMessageHeadersCount(AConnection conn, String messageID) throws SQLException {
		((IAbstractMSGDAO)messageHeadersDAO).setConnection(conn);
		List messageHeaders = messageHeadersDAO.getMessageHeadersByMessageID(messageID);
		// A null list counts as zero headers.
		return (messageHeaders!=null?messageHeaders.size():0);
	}


	@Override
	public UsersVO getUserByID(AConnection conn, int userID)
			throws SQLException {
		UsersVO userVO = null;
		try {
			// The current user is served from UserData without a query; any other ID is read
			// through msgUsersDAO and copied field by field into a new UsersVO. Any exception,
			// including one from the current-user lookup, is logged and yields null, as does a
			// missing user row.
			if (userID==UserData.getUser().getUserId())
				userVO = UserData.getUser().getUsersVO();
			else {
				((IAbstractMSGDAO)msgUsersDAO).setConnection(conn);
				MSGUsersVO msgUserVO = (MSGUsersVO)msgUsersDAO.getByPrimaryKey(new Number[]{new Integer(userID)});
				if (msgUserVO != null) {
					userVO = new UsersVO(userID);
					userVO.setUserName(msgUserVO.getUserName());
					userVO.setFirstName(msgUserVO.getFirstName());
					userVO.setLastName(msgUserVO.getLastName());
					userVO.setEmail(msgUserVO.getEmail());
					userVO.setUserAttributes(msgUserVO.getUserAttributes());
					userVO.setTimestampCreated(msgUserVO.getTimestampCreated());
					userVO.setTimestampUpdated(msgUserVO.getTimestampUpdated());
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return userVO;
   }


	@Override
	public String insertMessageData(AConnection conn, MessageData messageData) throws SQLException {
		try {
			((IAbstractMSGDAO)messageDataDAO).setConnection(conn);
			// The first element of the returned key array is the new row's ID and is returned as
			// text; null means either a null key array or a failure that was logged.
			Number[] pkey = messageDataDAO.insert(AbstractMessageDataProvider.getMessageDataVO(messageData));
			if (pkey != null)
				return pkey[0].toString();
		} catch (Exception e) {
			Logger.error("Unable to insert message data", e);
		}
		return null;
	}


	@Override
	public void insertMessageDataWithKey(AConnection conn, MessageData messageData) throws SQLException {
		try {
			((IAbstractMSGDAO)messageDataDAO).setConnection(conn);
			// The WithKey variants hand the DAO a value object carrying the caller's own ID and
			// return nothing, so a failure shows up only in the log.
			messageDataDAO.insertWithKey(AbstractMessageDataProvider.getMessageDataVO(messageData));
		} catch (Exception e) {
			Logger.error("Unable to insert message data", e);
		}
	}


	@Override
	public void insertMessageHeaderWithKey(AConnection conn, MessageHeader header) throws SQLException {
		try {
			((IAbstractMSGDAO)messageHeadersDAO).setConnection(conn);
			messageHeadersDAO.insertWithKey(AbstractMessageDataProvider.getMessageHeaderVO(header));
		} catch (Exception e) {
			Logger.error("Unable to insert message header", e);
		}
	}


	@Override
	public String insertMessageHeader(AConnection conn, MessageHeader header) throws SQLException {
		try {
			((IAbstractMSGDAO)messageHeadersDAO).setConnection(conn);
			// Same key handling as insertMessageData: the first key element is returned as text,
			// and null is returned on failure.
			Number[] pkey = messageHeadersDAO.insert(AbstractMessageDataProvider.getMessageHeaderVO(header));
			if (pkey != null)
				return pkey[0].toString();
		} catch (Exception e) {
			Logger.error("Unable to insert message header", e);
		}
		return null;
	}


	@Override
	public int sendMessage(AConnection conn, String messageID,
		   Date expiringDate) throws SQLException {
		return 0;
   }


	@Override
	public boolean setMessageDataInactive(AConnection conn, String messageID)
		   throws SQLException {
		return false;
   }


	@Override
	public boolean setMessageHeaderInactive(AConnection conn, String headerID)
		   throws SQLException {
		return false;
   }


	@Override
	public boolean updateMessageData(AConnection conn, MessageData messageData) throws SQLException {
		boolean updated;
		try {
			((IAbstractMSGDAO)messageDataDAO).setConnection(conn);
			// The whole value object is rebuilt from messageData and written; false means the
			// update threw and the failure was logged.
			messageDataDAO.update(AbstractMessageDataProvider.getMessageDataVO(messageData));
			updated = true;
		}catch (Exception e) {
			Logger.error("Unable to update message data. ID: " + messageData.getMessageID(), e);
			updated = false;
		}
	    return updated;
	}


	@Override
	public boolean updateMessageHeader(AConnection conn, MessageHeader header) throws SQLException {
		boolean updated;
		try {
			((IAbstractMSGDAO)messageHeadersDAO).setConnection(conn);
			messageHeadersDAO.update(AbstractMessageDataProvider.getMessageHeaderVO(header));
			updated = true;
		}catch (Exception e) {
			Logger.error("Unable to update message header. ID: " + header.getHeaderID(), e);
			updated = false;
		}
	    return updated;
	}


	@Override
	public boolean updateMessageHeaderWithReadStatus(AConnection conn, MessageHeader messageHeader,
			boolean newReadValue) throws SQLException {
		// A null header returns false without touching the DAO. Otherwise the read flag is set on
		// the caller's object before the write, so the caller's header holds the new value even
		// when the update then fails.
		if (messageHeader != null)
			try {
				((IAbstractMSGDAO)messageHeadersDAO).setConnection(conn);
				messageHeader.setRead(newReadValue);
				messageHeadersDAO.update(AbstractMessageDataProvider.getMessageHeaderVO(messageHeader));
				return true;
			}catch (Exception e) {
				Logger.error("Unable to update message header read status. ID: " + messageHeader.getHeaderID()
						+ " read: " + newReadValue);
			}
		return false;
	}



	private static MSGMessageDataVO getMessageDataVO(MessageData msgData) {
		MSGMessageDataVO vo = null;

		if (msgData != null) {
			vo = new MSGMessageDataVO();
			vo.setMessageID(msgData.getMessageID());
			vo.setAttachment(msgData.getAttachment());
			vo.setAuthorID(msgData.getAuthorID());
			vo.setBody(msgData.getBody());
			vo.setContentType(msgData.getContentType());
			// The parent ID is copied only when it is non-null and is not the null UID recognised
			// by Messages.isUidNull; otherwise the value object's parent stays unset.
			if (msgData.getParentMessageID()!=null
					&& !Messages.isUidNull(msgData.getParentMessageID()))
				vo.setParentMessageID(msgData.getParentMessageID());
			vo.setPriority(msgData.getPriority());
			vo.setReceivers(msgData.getReceiver());
			vo.setSender(msgData.getSender());
			vo.setStatus(msgData.getStatus());
			vo.setSubject(msgData.getSubject());
			vo.setTimestampCreated(msgData.getCreated());
		}
		return vo;
	}

	private static MSGMessageHeadersVO getMessageHeaderVO(MessageHeader msgHeader) {
		MSGMessageHeadersVO vo = null;

		if (msgHeader != null) {
			vo = new MSGMessageHeadersVO();
			vo.setMessageHeaderID(msgHeader.getHeaderID());
			vo.setMessageID(msgHeader.getMessageID());
			vo.setOwnerID(msgHeader.getOwnerID());
			vo.setPath(msgHeader.getPath());
			vo.setStatus(msgHeader.getStatus());
			vo.setReadFlag(msgHeader.isRead());
			vo.setTimestampReceived(msgHeader.getCreated());
			vo.setTimestampReceived(msgHeader.getReceived());
		}
		return vo;
	}

	/**
	 * Copies the header value object's fields into a new MessageHeader; a null value object maps
	 * to null.
	 */
	private static MessageHeader getMessageHeaderFromVO(MSGMessageHeadersVO vo) {
		MessageHeader header = null;

		if (vo != null) {
			header = new MessageHeader();
			header.setCreated(vo.getTimestampCreated());
			header.setHeaderID(vo.getMessageHeaderID());
			header.setMessageID(vo.getMessageID());
			header.setOwnerID(vo.getOwnerID());
			header.setPath(vo.getPath());
			header.setRead(vo.isReadFlag());
			header.setReceived(vo.getTimestampReceived());
			header.setStatus(vo.getStatus());
		}
		return header;
	}

	/**
	 * Advances the cursor row by row until page - 1 full pages have been read. For example, with
	 * page 3 and pageSize 10, the counter reaches page 2 after row 10 and page 3 after row 20.
	 * Page values of 1 or less, or a non-positive pageSize, leave the cursor untouched.
	 */
	protected void skipToPage(ResultSet rs, int page, int pageSize) throws SQLException {
		if (page > 1 && pageSize > 0) {
			int currentPage = 1;
			int count = 0;
			while (rs.next()) {
				count++;
				// A full page has been consumed, so the page counter advances.
				if (count >= pageSize) {
					currentPage++;
					// start counting rows of the next page
					count = 0;
				}
				// Breaking here leaves the cursor on the last row of the previous page, so the
				// caller's next rs.next() returns the first row of the requested page. If the rows
				// run out first, the loop ends with the cursor past the last row.
				if (currentPage >= page) {
					break;
				}
			}
		}
	}

	public void clearDeletedHeaders(AConnection connection) throws SQLException {
		CallableStatement cs = null;
		try {
			// The statement is issued over the raw JDBC connection rather than through a DAO, and
			// it removes every row of that table.
			cs = connection.getConnection().
					prepareCall("DELETE FROM MSG_MESSAGE_HEADERS_DELETE_CLIENT");
			cs.execute();
		} finally {
			if (cs != null) {
				try {
					// Close errors are logged rather than thrown, so they cannot replace an
					// exception raised by execute.
					cs.close();
				} catch (SQLException e) {
					Logger.error(e);
				}
			}
		}
	}

	@Override
	public boolean isMessageDataExists(AConnection conn, String messageID) throws SQLException {
		// Existence is checked by loading the data without content; any non-null result counts as
		// present.
		return getMessageDataByID(conn, messageID, false) != null;
	}

	@Override
	public boolean isMessageHeaderExists(AConnection conn, String messageHeaderID) throws SQLException {
		return getMessageHeaderByID(conn, messageHeaderID) != null;
	}
}
