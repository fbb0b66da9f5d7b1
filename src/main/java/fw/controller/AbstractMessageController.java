package fw.controller;

import fw.connection.AConnection;
import fw.data.IMessageDataProvider;
import fw.data.util.UUIDNumber;
import fw.data.vo.UsersVO;
import fw.exception.IllegalItemOperationException;
import fw.exception.ItemNotFoundException;
import fw.object.msg.AddressBookFilter;
import fw.object.msg.Message;
import fw.object.msg.MessageAttachment;
import fw.object.msg.MessageData;
import fw.object.msg.MessageFilter;
import fw.object.msg.MessageHeader;
import fw.object.msg.Messages;
import fw.object.msg.template.TemplateHelper;
import fw.services.ItemType;
import fw.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Base controller for working with messages.
 * Implementations define which data provider handles the stored information.
 */
public abstract class AbstractMessageController 
{
	
	/**
	 * List of listeners of message controller changes
	 */
	protected List listeners;	
	
	/**
	 * All the implementors of the controller must implement DAO aka IMessageDataProvider.
	 * @return
	 */
	public abstract IMessageDataProvider getDataProvider();
	
	/**
	 * Returns a connection for data access.
	 * @return
	 */
	public abstract AConnection getConnection();
	
	/**
	 * Every method without a connection parameter obtains its own connection and closes it in
	 * finally. Methods taking a connection neither commit nor close it.
	 */
	public abstract void closeConnection(AConnection conn);
	
	
	/**
	 *  Constructor.
	 */
	public AbstractMessageController()
	{
		// Adds and removes are synchronized by the wrapping list.
		listeners = Collections.synchronizedList(new ArrayList<IMessageControllerListener>());
	}	
	
	public void rollback(AConnection conn)
	{
		try
		{
			// Rollback failures are only logged and never propagate.
			if (conn!=null) conn.rollback();			
		} catch (Exception ex)
		{
			Logger.error(ex);
		}
	}
	
	
	public boolean commit(AConnection conn)
	{
		try
		{
			// A null connection is treated as a successful commit.
			if (conn!=null) conn.commit();	
			return true;
		} catch (SQLException ex)
		{			
			handleSQLException(conn, ex);
			return false;
		}		
	}
	
		
	/**
	 * 
	 * @param userID
	 * @param contentType
	 * @param save
	 * @return
	 */
	public Message newMessage(int userID, String contentType, boolean save)
	{		
		return newMessage(userID, contentType, "new", null, save);
	}
	
		
	
	
	/**
	 * 
	 * @param userID
	 * @param contentType
	 * @param action
	 * @param parentMessage
	 * @param save
	 * @return
	 */
	public Message newMessage(int userID, String contentType, String action, Message parentMessage, boolean save)
	{		
		Message message = createMessage(userID, contentType, action, parentMessage);		 
		
		if (save)
		{
			saveMessage(message);
			
		} else
		{
			//not saved, but the message still gets new messageID & headerID
			String newMessageID = getNewMessageID();
			String newMessageHeaderID = getNewMessageHeaderID();
			message.setMessageID(newMessageID);
			message.setHeaderID(newMessageHeaderID);
		}
		
		notifyListeners();

		return message;
	}	
	
	
	public Message createMessage(int userID, String contentType, String action, Message parentMessage)
	{
		//set data
		MessageHeader header = new MessageHeader();
		header.setOwnerID(userID);
		header.setStatus("NEW");
		header.setPath("$draft$");
		
		MessageData data = new MessageData();
		data.setAuthorID(userID);
		data.setStatus("NEW");
		data.setPriority(Messages.PRIORITY_NORMAL);
		data.setContentType(contentType);		
		data.setSubject(createMessageSubject(action, parentMessage));
		
		fillMessageData(data, action, parentMessage);
		
		return new Message(header, data);
	}		
	
	
	protected void fillMessageData(MessageData data, String action, Message parentMessage)
	{
		int userID = data.getAuthorID();
		UsersVO userVO = getUserByID(userID);
		String senderAddress = "";
		// When the author is not found, the sender stays unset and the empty senderAddress is what
		// gets excluded for reply_all.
		if (userVO!=null)
		{
			senderAddress = Messages.getSenderAddress(userVO.getUserName());
			data.setSender(senderAddress);
		}
		data.setReceiver(createReceiverAddressForAction(senderAddress, action, parentMessage));
		// The template is filled with an empty new body; only the quoted parent content comes from
		// the parent.
		data.setBody(createMessageContent(data.getContentType(), action, parentMessage, ""));
		if (parentMessage!=null)
		{
			data.setParentMessageID(parentMessage.getMessageID());
			if (Messages.isAction(action, "forward"))
			{
				//forwarded messages take a copy of the parent's attachment
				if ((parentMessage.getData()!=null) && (parentMessage.getData().getAttachment()!=null))
				{
					MessageAttachment attachment = parentMessage.getData().getAttachment(); 					
					// The attachment is cloned so that later changes to the forward do not alter
					// the parent's attachment.
					data.setAttachment((MessageAttachment)attachment.clone());
				}
			} 
		}		
		
	}

		
	
	protected UsersVO getUserByID(int userID)
	{	
		AConnection conn = getConnection();
		try
		{
			return getDataProvider().getUserByID(conn, userID);
			
		} catch (SQLException ex)
		{			
			handleSQLException(conn, ex);
			return null;
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	public String createReceiverAddressForAction(String senderAddress, String action, Message parentMessage)
	{
		String s = "";
		// The result is an empty string when there is no parent, and also for new, forward or any
		// unrecognised action.
		if ((parentMessage!=null) && (parentMessage.getData()!=null))
		{
			MessageData originalData = parentMessage.getData();
			s = "";
			if (Messages.isAction(action, "new"))
			{
				//New => no receiver
			} else if (Messages.isAction(action, "forward"))
			{
				//Forward => no receiver
			} else if (Messages.isAction(action, "reply"))
			{
				//Reply => Orig_Sender				
				if (originalData.getSender()!=null) s = originalData.getSender();
			} else if (Messages.isAction(action, "reply_all"))
			{
				//Reply_All => Orig_Sender+Orig_Receiver-Current_User
				List receiversList = Messages.splitAddresses(originalData.getSender());
				receiversList.addAll(Messages.splitAddresses(originalData.getReceiver()));			
				// Example: original sender A, original receivers B and C, current user B gives A
				// and C.
				s = Messages.joinAddresses(Messages.excludeAddress(Messages.normalizeAddresses(receiversList), senderAddress));					
			}
		}		
		return s;
	}
	
	
	
	public String createMessageContent(String contentType, String action, Message parentMessage, String body)
	{
		String template = getTemplateName(action, contentType);		
		String content = null; 
		if (template!=null)
		{
			// Template parameters by index: 0 is the new body, 1 the original sender, 2 the sent
			// date, 3 the original receiver, 4 the original subject and 5 the original body.
			// Without a parent, indexes 1 to 5 stay null.
			Object[] params = new Object[6];
			params[0] = body;
			if ((parentMessage!=null) && (parentMessage.getData()!=null))
			{
				MessageData originalMessage = parentMessage.getData();
				params[1] = originalMessage.getSender();
				params[2] = originalMessage.getSent();
				params[3] = originalMessage.getReceiver();
				params[4] = originalMessage.getSubject();
				params[5] = originalMessage.getBody();
			}								
			content = TemplateHelper.fillTempate(template, params);
		}		 
		// The caller's body is used unchanged when there is no template or the template fill
		// yields null.
		if (content==null) content = body;
		return content;
	}
	

	
	public String getTemplateName(String action, String contentType)
	{
		// Every action except "new" uses the reply template, forward included. contentType is not
		// consulted here.
		return Messages.isAction(action, "new") ? null : "ReplyTemplatePlain";
	}
	
	
	
	public String createMessageSubject(String action, Message parentMessage)
	{
		StringBuffer subject = new StringBuffer();
		// Example: a reply to "Hello" gives "RE: Hello", and a reply to that gives "RE: RE:
		// Hello". Actions other than reply, reply_all and forward get no prefix.
		if (!Messages.isAction(action, "new"))
		{
			if (Messages.isAction(action, "reply") || Messages.isAction(action, "reply_all"))
			{
				subject.append("RE: ");
			} else if (Messages.isAction(action, "forward"))
			{
				subject.append("FW: ");
			}			
		}
		if ((parentMessage!=null) && (parentMessage.getData()!=null) && (parentMessage.getData().getSubject()!=null))
		{
			subject.append(parentMessage.getData().getSubject());
		}
		return subject.toString();
	}	
	
	
		
	public boolean saveMessage(Message message)
	{
		AConnection conn = getConnection();
		try
		{
			MessageData data = message.getData();
			MessageHeader header = message.getHeader();
			
			//first save messageData
			if (!saveMessageData(conn, data)) return false;
			
			//set messageID
			header.setMessageID(data.getMessageID());
			
			//and save header
			if (!saveMessageHeader(conn, header)) return false;
			
			return commit(conn);	
			
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	/**
	 * public api
	 * @param header
	 * @return
	 */
	public boolean saveMessageHeader(MessageHeader header)
	{
		AConnection conn = getConnection();
		try
		{
			if (!saveMessageHeader(conn, header)) return false;
			return commit(conn);	
		} finally
		{
			closeConnection(conn);
		}		
	}
	
	
	/**
	 * Saves the header using the given connection, without commit.
	 * 
	 * 1. if headerID is null , assign uid and insert new one
	 * 2. get the header from db by headerID
	 * 		a. if headerID == null => INSERT
	 * 		b. if headerID!=null && not found => INSERT
	 * 		c. if found => UPDATE 
	 *  
	 * @param conn
	 * @param header
	 * @return
	 */
	public boolean saveMessageHeader(AConnection conn, MessageHeader header)
	{
		IMessageDataProvider dp = getDataProvider();
		try
		{
			//check is there message already in db, and if there check it's read status
			MessageHeader headerFromDb = null;
			boolean insertStatus;
			if (Messages.isUidNull(header.getHeaderID()))
			{
				insertStatus = true;
			} else
			{
				// A non-null ID that is not found in the store is still inserted, so pre-generated
				// IDs reach the insert path.
				headerFromDb = dp.getMessageHeaderByID(conn, header.getHeaderID()); 
				if (headerFromDb==null)
				{
					insertStatus = true;
				} else insertStatus = false;
			}
			
			if (insertStatus)
			{				
				String headerID = dp.insertMessageHeader(conn, header);
				header.setHeaderID(headerID);
			} else
			{
				//read status is handled separately
				if ((headerFromDb!=null) && (headerFromDb.isRead()!=header.isRead()))
				{
					//update read separately & set header read to known status
					boolean tmpRead = header.isRead();
					// The header is handed to the provider carrying the stored read flag, with the
					// requested flag passed separately as tmpRead. The read flag is therefore
					// changed only through updateMessageHeaderWithReadStatus, and that happens
					// before the general update on the next step.
					header.setRead(headerFromDb.isRead());
					dp.updateMessageHeaderWithReadStatus(conn, header, tmpRead);
				}
				dp.updateMessageHeader(conn, header);
			}
			
			notifyListeners();
			// An insert that hands back a null uid counts as failure. Listeners have already been
			// notified by this point.
			if (Messages.isUidNull(header.getHeaderID())) return false;
			else return true;	
			
		} catch (SQLException sqlEx)
		{
			handleSQLException(conn, sqlEx);
			return false;
		} 
	}
	
	
	/**
	 * public api
	 * @param data
	 * @return
	 */
	public boolean saveMessageData(MessageData data)
	{
		AConnection conn = getConnection();
		try
		{
			if (!saveMessageData(conn, data)) return false;
			return commit(conn);	
		} finally
		{
			closeConnection(conn);
		}		
	}
	
	
	/**
	 * Saves the data using the given connection, without commit.
	 * 
	 * 1. if messageID is null , assign uid and insert new one
	 * 2. get the data from db by ID
	 * 		a. if messageID == null => INSERT
	 * 		b. if messageID!=null && not found => INSERT
	 * 		c. if found => UPDATE 
	 *  
	 * @param conn
	 * @param data
	 * @return
	 */
	public boolean saveMessageData(AConnection conn, MessageData data)
	{
		IMessageDataProvider dp = getDataProvider();
		try
		{
			boolean insertStatus;
			if (Messages.isUidNull(data.getMessageID()))
			{
				insertStatus = true;
			} else
			{
				// Passing false skips the content; the lookup here only checks whether the data
				// exists.
				MessageData dataFromDb = dp.getMessageDataByID(conn, data.getMessageID(), false); 
				if (dataFromDb==null)
				{
					insertStatus = true;
				} else insertStatus = false;
			}
			
			if (insertStatus)
			{
				String ID = dp.insertMessageData(conn, data);
				data.setMessageID(ID);
			} else dp.updateMessageData(conn, data);
			
			notifyListeners();			
			
			return true;	
		} catch (SQLException sqlEx)
		{
			handleSQLException(conn, sqlEx);
			return false;
		}
	}	
	
		
	public boolean deleteMessage(String headerID, boolean hardDelete)
	{
		AConnection conn = getConnection();
		try
		{
			if (!deleteMessage(conn, headerID, hardDelete)) return false;
			return commit(conn);
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	public boolean deleteMessage(MessageHeader header, boolean hardDelete)
	{
		AConnection conn = getConnection();
		try
		{
			// Unlike the headerID variant, this one rolls back explicitly when the deletion
			// reports failure.
			if (deleteMessage(conn, header, hardDelete)) return commit(conn);
			else
			{
				rollback(conn);
				return false;
			}
		} finally
		{
			closeConnection(conn);
		}		
	}	
	
	
	/**
	 * 
	 * @param headerIDs
	 * @param hardDelete
	 * @return
	 */
	public boolean deleteMessages(List headerIDs, boolean hardDelete)
	{
		AConnection conn = getConnection();
		try
		{
			// The batch stops at the first failed deletion. All deletions run on one connection and are
			// committed once at the end.
			for (int i=0; i < headerIDs.size(); i++)
			{
				if (!deleteMessage(conn, (String)headerIDs.get(i), hardDelete)) return false;
			}
			return commit(conn);
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	
	/**
	 * Deletes the message of the given header using the given connection, without commit.
	 * @param conn
	 * @param header
	 * @param hardDelete
	 */
	public boolean deleteMessage(AConnection conn, MessageHeader header, boolean hardDelete)
	{
		boolean deleted = false;
		try
		{
			IMessageDataProvider dp = getDataProvider();
			String messageID = header.getMessageID();
			
			boolean noMessageReceivers = false;
			// A header still marked NEW whose data is missing or also NEW was never sent. In that
			// case both header and data are removed outright, and hardDelete is ignored.
			if (Messages.isStatus(header.getStatus(), "NEW"))
			{
				//an unsent message: if its data is missing or still new, delete the data too
				String messageStatus = dp.getMessageDataStatus(conn, messageID);	
				if ((messageStatus==null) || (Messages.isStatus(messageStatus, "NEW")))
				{
					noMessageReceivers = true;
				} else noMessageReceivers = false;				
			}			
		
			if (noMessageReceivers)
			{
				//delete header & data
				dp.deleteMessageHeader(conn, header.getHeaderID());
				dp.deleteMessageData(conn, header.getMessageID());
				
			} else if (hardDelete)
			{
				hardDeleteMessage(conn, header.getHeaderID(), header.getMessageID());						
			} else
			{
				//soft delete = set header status to deleted & path to trash 
				header.setStatus("DELETED");
				header.setPath("$deleted$");				
				dp.updateMessageHeader(conn, header);				
			}
			
			notifyListeners();
			deleted = true;
			
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);			
		} catch (Exception e)
		{
			handleException(conn, e);
		}				
		return deleted;
	}
	
	
	public boolean deleteMessage(AConnection conn, String headerID, boolean hardDelete)
	{
		boolean deleted = false;
		try
		{
			IMessageDataProvider dp = getDataProvider();
			
			//check that the header exists
			MessageHeader header = dp.getMessageHeaderByID(conn, headerID);
			// ItemNotFoundException is thrown without a throws clause, so it is unchecked. It
			// passes the SQLException catch and reaches the caller, with no rollback done here.
			if (header==null) throw new ItemNotFoundException(new UUIDNumber(headerID), ItemType.TYPE_MESSAGE_HEADER);
			deleted = deleteMessage(conn, header, hardDelete);					
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);			
		}
		return deleted;
	}
	

	/**
	 * Hard delete works in two stages. An active header is first only marked inactive, and a later
	 * hard delete of the now inactive header removes it. The data row follows when
	 * getMessageHeadersCount reports zero.
	 */
	protected void hardDeleteMessage(AConnection conn, String headerID, String messageID) throws Exception
	{
		IMessageDataProvider dp = getDataProvider();
		
		if (!dp.isMessageHeaderActive(conn, headerID))
		{
			//inactive header => delete header, and data if no headers remain
			dp.deleteMessageHeader(conn, headerID);
			// The count is read after this header has been removed, so it reflects the headers
			// that remain.
			int headersCount = dp.getMessageHeadersCount(conn, messageID); 
			if (headersCount==0) dp.deleteMessageData(conn, messageID);
			
		} else
		{
			//active header => only mark it inactive
			dp.setMessageHeaderInactive(conn, headerID);
			//mark data inactive if no headers remain
			int headersCount = dp.getMessageHeadersCount(conn, messageID); 
			if (headersCount==0) dp.setMessageDataInactive(conn, messageID);
		}		
	}
	
	
	/**
	 * A rollback undoes everything not yet committed on this connection, including earlier steps
	 * of the same save, delete or batch that share it.
	 */
	protected void handleSQLException(AConnection conn, SQLException ex)
	{	
		rollback(conn);
		Logger.error(ex);
	}
	
	

	protected void handleException(AConnection conn, Exception ex)
	{		
		rollback(conn);
		Logger.error(ex);
	}
	
	
	public int sendMessage(Message message, Date expiringDate, boolean saveBeforeSending)
	{
		int result;
		// 0 means the save failed. The header send also returns 0 on a database error.
		if (saveBeforeSending && !saveMessage(message))
		{
			//saving the message failed
			result = 0; 
		} else
		{
			result = sendMessage(message.getHeader(), expiringDate);
			//reload the data info after sending
			loadMessageData(message.getData(), false);
			notifyListeners();
		}
		return result;
	}
	
	
	/**
	 * before sending we must check all header info & message data be actual
	 * 	1. check the header exists
	 * 	2. check the data exists and its status is NEW
	 * 	3. send
	 * @param header
	 * @return the result of the data provider's send, or 0 on database error
	 */
	public int sendMessage(MessageHeader header, Date expiringDate)
	{
		AConnection conn = getConnection();
		try
		{
			IMessageDataProvider dp = getDataProvider();
			
			String headerID = header.getHeaderID();
			String messageID = header.getMessageID();
			
			//check that the header exists
			MessageHeader headerFromDB = dp.getMessageHeaderByID(conn, headerID);
			if (headerFromDB==null) throw new ItemNotFoundException(new UUIDNumber(headerID), ItemType.TYPE_MESSAGE_HEADER);
			
			//check message data status
			MessageData data = dp.getMessageDataByID(conn, messageID, false);
			if (data==null) throw new ItemNotFoundException(new UUIDNumber(messageID), ItemType.TYPE_MESSAGE);
			if (!Messages.isStatus(data.getStatus(), "NEW"))
			{
				//message not fresh
				throw new IllegalItemOperationException(new UUIDNumber(messageID), data.getSubject(), ItemType.TYPE_MESSAGE, "Unable to send the message. Message status: "+data.getStatus(), data);
			}			
			
			//now sendingMessage
			int result = dp.sendMessage(conn, header.getMessageID(), expiringDate);
			
			//IMPORTANT: commit!!!
			if (!commit(conn)) return 0;
			
			//load the FRESH header, message State
			loadMessageHeader(conn, header);
			
			return result;
			
		} catch (SQLException ex) 
		{			
			handleSQLException(conn, ex);
		} finally
		{
			// Listeners are notified in every case, including after a database error or a thrown
			// ItemNotFoundException or IllegalItemOperationException.
			notifyListeners();
			closeConnection(conn);
		}
		
		return 0;
	}
	
	
	/**
	 * Sends the message data with the given messageID if its status is NEW.
	 * 
	 * @param messageID
	 * @param expiringDate
	 * @return the result of the data provider's send, or 0 on database error
	 * @throws ItemNotFoundException
	 * @throws IllegalItemOperationException
	 */
	public int sendMessage(String messageID, Date expiringDate)
	{
		AConnection conn = getConnection();
		try
		{
			IMessageDataProvider dp = getDataProvider();
			MessageData data = dp.getMessageDataByID(conn, messageID, false);
			if (data==null) throw new ItemNotFoundException(new UUIDNumber(messageID), ItemType.TYPE_MESSAGE);
			if (!Messages.isStatus(data.getStatus(), "NEW"))
			{
				//message not fresh
				throw new IllegalItemOperationException(new UUIDNumber(messageID), data.getSubject(), ItemType.TYPE_MESSAGE, "Unable to send the message. Message status: "+data.getStatus(), data);
			}
			
			int result = dp.sendMessage(conn, messageID, expiringDate);
			if (!commit(conn)) return 0;
			return result;
			
		} catch (SQLException ex) 
		{
			handleSQLException(conn, ex);
		} finally
		{
			notifyListeners();
			closeConnection(conn);
		}
		
		return 0;
	}
	
		
	/**
	 * General public API for work with MessageHeaders & MessageData	
	 */
		
	
	/**
	 * Reloads the header from the database by its headerID.
	 * @param header
	 */
	public void loadMessageHeader(MessageHeader header)
	{
		AConnection conn = getConnection();
		try
		{
			loadMessageHeader(conn, header);
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	public void loadMessageHeader(AConnection conn, MessageHeader header)
	{
		try
		{
			MessageHeader _header = getDataProvider().getMessageHeaderByID(conn, header.getHeaderID());
			// UNKNOWN marks a header that was not found. setMessageReadStatus relies on this
			// status to detect a missing header.
			if (_header==null) header.setStatus("UNKNOWN");
			else _header.copyTo(header);	
			
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
		}
	}	
	
	
	/**
	 * If loadContent is false loadMessage info only. Content is heavy.
	 * 
	 * @param messageData
	 * @param loadContent
	 */
	public void loadMessageData(MessageData messageData, boolean loadContent)
	{
		AConnection conn = getConnection();
		try
		{
			loadMessageData(conn, messageData, loadContent);
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	/**
	 * If loadContent is false loadMessage info only. Content is heavy.
	 * 
	 * @param conn
	 * @param messageData
	 * @param loadContent
	 */
	public void loadMessageData(AConnection conn, MessageData messageData, boolean loadContent)
	{
		try
		{
			MessageData _messageData = getDataProvider().getMessageDataByID(conn, messageData.getMessageID(), loadContent);
			if (_messageData==null) messageData.setStatus("UNKNOWN");
			else 
			{
				// copyTo brings over the content as well, while copyInfoTo copies the info fields
				// only.
				if (loadContent) _messageData.copyTo(messageData);
				else _messageData.copyInfoTo(messageData);
			}
			
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
		}
	}
	
	
		
	/**
	 * get message header by headerID
	 * 
	 * @param headerID
	 * @return
	 */
	public MessageHeader getMesageHeader(String headerID)
	{
		MessageHeader header = new MessageHeader(headerID);
		// UNKNOWN is preset so that a lookup failing on a database error also leaves the header
		// marked UNKNOWN.
		header.setStatus("UNKNOWN");
		loadMessageHeader(header);
		return header;
	}
	
	
	
	
	public MessageData getMessageData(String messageID, boolean loadContent)
	{
		MessageData data = new MessageData(messageID);
		data.setStatus("UNKNOWN");
		loadMessageData(data, loadContent);
		return data;
	}	
	
	
	
	
	/**
	 * getMesage by headerID, THAT MIGHT BE loading CONTENT SEPARATED FROM DATA
	 * 
	 * @param headerID
	 * @return
	 */
	public Message getMessageByHeaderID(String headerID, boolean loadContent)
	{
		MessageHeader header = getMesageHeader(headerID);
		MessageData data = new MessageData();
		if (header==null) throw new ItemNotFoundException(new UUIDNumber(headerID), ItemType.TYPE_MESSAGE_HEADER);
		// A header without a messageID yields a message with an empty, unloaded MessageData.
		if ((header.getMessageID()!=null) && !header.getMessageID().equals(""))
		{
			data = new MessageData(header.getMessageID());
			loadMessageData(data, loadContent);
		}		
		return new Message(header, data);
	}
	
	
	/**
	 * public interface for getting message as a pair of header & content
	 * 
	 * @param header
	 * @param loadContent
	 * @return
	 */
	public Message getMessage(MessageHeader header, boolean loadContent)
	{
		MessageData data = new MessageData(header.getMessageID());
		loadMessageData(data, loadContent);		
		return new Message(header, data);
	}
	
	
	/**
	 * 
	 * @param ownerID
	 * @param messageID
	 * @return
	 */
	public MessageHeader findMessageHeader(int ownerID, String messageID)
	{
		AConnection conn = getConnection();
		try
		{
			return getDataProvider().getMessageHeaderByOwnerAndMessageID(conn, ownerID, messageID);
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return null;
		} finally
		{
			closeConnection(conn);
		}
	}	
	
	
	/**
	 * Updates the read flag of the message header.
	 * 
	 * 1. load fresh header
	 * 2. if the stored flag differs from the requested one => update only the read flag.
	 * 
	 * @param headerID
	 * @param read
	 */
	public boolean setMessageReadStatus(String headerID, boolean read)
	{
		AConnection conn = getConnection();
		try
		{
			MessageHeader header = new MessageHeader(headerID);
			header.setStatus("UNKNOWN");
			loadMessageHeader(conn, header);
			if (Messages.isStatus(header.getStatus(), "UNKNOWN")) 
				throw new ItemNotFoundException(new UUIDNumber(headerID), ItemType.TYPE_MESSAGE_HEADER);
			
			if (header.isRead()!=read)
			{
				// A commit happens only when the provider reports an update. The method returns
				// true even when the stored flag already matched and nothing changed.
				if (getDataProvider().updateMessageHeaderWithReadStatus(conn, header, read)) commit(conn);				
			}
			notifyListeners();
			return true;			
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return false;
		} finally
		{
			closeConnection(conn);
		}
	}	
	
	
	
	/**
	 *  public api
	 *  
	 *  Creates a message for every header and loads its data.
	 * @param messageHeaders
	 * @param loadContent
	 * @return
	 */
	public List getMessages(List messageHeaders, boolean loadContent)
	{
		List messages = new ArrayList();
		AConnection conn = getConnection();
		try
		{
			for (int i=0; i < messageHeaders.size(); i++)
			{
				MessageHeader header = (MessageHeader)messageHeaders.get(i);				
				Message message = new Message(header);
				// UNKNOWN is preset so an entry whose data is missing or failed to load can be
				// recognised. An error on one entry does not stop the loop.
				message.getData().setStatus("UNKNOWN");
				messages.add(message);
				loadMessageData(conn, message.getData(), loadContent);					
			}			
		} finally
		{
			closeConnection(conn);	
		}		
		return messages;
	}
	
	
	/**
	 * public api + transactional support
	 * @param userID
	 * @param filter
	 * @return
	 */
	public List getUserMessageHeaders(int userID, MessageFilter filter)
	{
		AConnection conn = getConnection();
		try 
		{
			return getDataProvider().getUserMessageHeaders(conn, userID, filter);
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return new ArrayList();
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	/**
	 * 
	 * @param userID
	 * @param filter
	 * @return
	 */
	public List getUserMessageHeaders(int userID, MessageFilter filter, int pageNumber, int pageSize)
	{
		AConnection conn = getConnection();
		try
		{
			return getDataProvider().getUserMessageHeaders(conn, userID, filter, pageNumber, pageSize);
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return new ArrayList();
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	public List getUserMessages(int userID, MessageFilter filter)
	{
		AConnection conn = getConnection();
		try 
		{
			return getDataProvider().getUserMessages(conn, userID, filter);
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return new ArrayList();
		} finally
		{
			closeConnection(conn);
		}		
	}
	
	
	public int getUserMessagesCount(int userID, MessageFilter filter)
	{
		AConnection conn = getConnection();
		try 
		{
			return getDataProvider().getUserMessagesCount(conn, userID, filter);
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return 0;
		} finally
		{
			closeConnection(conn);
		}		
	}
	
	
	public List getAddressBookEntries(int userId, AddressBookFilter filter)
	{
		AConnection conn = getConnection();
		try 
		{		
			return getDataProvider().getAddressBookEntries(conn, userId, filter);
			
		} catch (SQLException e)
		{
			handleSQLException(conn, e);
		} finally
		{
			closeConnection(conn);
		}
		// On a database error this returns null, whereas the other list queries return an empty
		// list.
		return null;
	}

	
	
	
	
	public List getUserMessages(int userID, MessageFilter filter, int pageNumber, int pageSize)
	{
		AConnection conn = getConnection();
		try
		{
			return getDataProvider().getUserMessages(conn, userID, filter, pageNumber, pageSize);
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return new ArrayList();
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	public int deleteUserMessages(int userID, MessageFilter filter, boolean hardDelete) throws Exception
	{
		AConnection conn = getConnection();
		try
		{
			IMessageDataProvider dp = getDataProvider();

			int result = 0;
			List headers = dp.getUserMessageHeaders(conn, userID, filter);
			for (int i=0; i < headers.size(); i++)
			{
				MessageHeader hdr = (MessageHeader)headers.get(i);
				// A failed deletion has rolled back the batch, so it stops here. An
				// ItemNotFoundException for a vanished header propagates out of this method.
				if (!deleteMessage(conn, hdr.getHeaderID(), hardDelete)) return 0;
				result++;
			}
			if (!commit(conn)) return 0;
			return result;
			
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return 0;
		} finally
		{
			closeConnection(conn);
		}
	}
	
	
	/******************************************************************************
	 * Listener support for IMessageControllerListener
	 ******************************************************************************/
	
	
	/**
	 * 
	 * @param listener
	 */
	public void addMessageControllerListener(IMessageControllerListener listener)
	{
		listeners.add(listener);
	}
	
	
	/**
	 * 
	 * @param listener
	 * @return
	 */
	public boolean removeMessageControllerListener(IMessageControllerListener listener)
	{
		return listeners.remove(listener);
	}
	
	
	private void notifyListeners()
	{
		// A snapshot is taken first, so a listener added during notification is not called in
		// the same pass.
		Object[] snapshot = listeners.toArray();
		for (int i=0; i < snapshot.length; i++)
		{
			IMessageControllerListener listener = (IMessageControllerListener)snapshot[i];
			listener.messageControllerChanged();
		}
	}
	
	
	protected String getNewMessageHeaderID()
	{
		String newID = null;
		AConnection conn = getConnection();
		try 
		{
			newID = getDataProvider().generateNewMessageHeaderID(conn);
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			// The returned ID is null when generation fails.
			return newID;
		} finally
		{
			closeConnection(conn);
		}
		return newID;
	}
	
	protected String getNewMessageID()
	{
		String newID = null;
		AConnection conn = getConnection();
		try 
		{
			newID = getDataProvider().generateNewMessageID(conn);
		} catch (SQLException ex)
		{
			handleSQLException(conn, ex);
			return newID;
		} finally
		{
			closeConnection(conn);
		}
		return newID;		
	}
}
