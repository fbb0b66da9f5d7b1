package fw.controller.msg;

import fw.object.container.ListState;
import fw.object.msg.Message;
import fw.object.msg.MessageFilter;
import fw.object.msg.MessageHeader;

import java.util.List;

/**
 * A list of message headers with a visible, sorted subset, a current header and its neighbours,
 * plus listeners for row and inbox changes.
 */
public interface IMessageList {

	/**
	 * DefaultMessageList adds a listener only once; repeated adds are ignored.
	 */
	public abstract void addInboxListener(IInboxListener listener);

	/**
	 * Adds given listener to list's listeners.
	 * @param listener listener to add.
	 */
	public abstract void addListener(IMessageListListener listener);

	/**
	 * Adds given message to the list.
	 * @param message
	 * @param setCurrent true if message should be current.
	 */
	public abstract void addMessage(Message message, boolean setCurrent);

	/**
	 * @return current message header
	 */
	public abstract MessageHeader getCurrentMessageHeader();

	/**
	 * @return current message ID
	 */
	public abstract String getCurrentMessageHeaderID();

	public abstract MessageHeader getFirst();

	/**
	 * Get message with given ID
	 * 
	 * @param messageID
	 *            Message ID
	 * @return Message (null if message not found)
	 */
	public abstract MessageHeader getMessageHeader(String messageID);

	/**
	 * @return list of _all_ messageheaders
	 */
	public abstract List getMessageHeaders();

	/**
	 * 
	 * @param messageIDs
	 * @return given ID's as list
	 */
	public abstract List getMessageHeaders(String[] messageIDs);

	/**
	 * In DefaultMessageList the mode is the folder number that isVisible matches headers against.
	 */
	public abstract int getMode();
	
	/**
	 * Get next message, relative to current. If current is last, next
	 * message is null. If there is no current message, next message is
	 * null.
	 * @return Next message (null if no next message)
	 */
	public abstract MessageHeader getNext();
	
	/**
	 * Gets messageheader next to given messageheader
	 * @param msg given message
	 * @return next messageheader
	 */
	public abstract MessageHeader getNextTo(MessageHeader msg);
	
	/**
	 * Gets Messageheader previous to given messageheader
	 * @param msg
	 * @return messageheader previous to msg
	 */
	public abstract MessageHeader getPrevTo(MessageHeader msg);
	/**
	 * Get previous message, relative to current. If there is no current
	 * message, previous message is null.
	 * 
	 * @return Previous message (null if no previous message)
	 */
	public abstract MessageHeader getPrevious();

	/**
	 * @return array of selected messageheaders
	 */
	public abstract MessageHeader[] getSelectedMessages();

	/**
	 * @return sorting directives as list
	 */
	public abstract List getSorting();

	/**
	 * Returns the visible row at given location
	 * @param index zero based row index
	 * @return message row at given index
	 */
	public abstract MessageHeader getVisibleMessageHeaderAt(int index);

	/**
	 * @param b
	 * @return list of headers which are currently 'visible' in the mailbox
	 */
	public abstract List getVisibleMessageHeaders(boolean b);

	/**
	 * Returns the number of visible rows.
	 * @return number of visible rows.
	 */
	public abstract int getVisibleMessageHeadersSize();

	/**
	 * Get index of message
	 * 
	 * @param messageheader
	 * @return Index of messageheader, or -1 if not found in list
	 */
	public abstract int indexOf(MessageHeader messageheader);

	/**
	 * While false, DefaultMessageList skips sorting; turning it back on resorts once.
	 */
	public abstract boolean isSortingEnabled();

	public abstract void loadState();

	/**
	 * call to indicate end of mass update
	 */
	public abstract void massUpdateEnd();

	/**
	 * call to indicate start of mass update
	 */
	public abstract void massUpdateStart();

	/**
	 * reloads the visible messages
	 */
	public abstract void refreshMessages();

	/**
	 * Removing a listener that was never added is allowed.
	 */
	public abstract void removeInboxListener(IInboxListener listener);

	/**
	 * Removes list's listener.
	 * @param listener listener to remove
	 */
	public abstract void removeListener(IMessageListListener listener);

	/**
	 * Remove message with given ID from list
	 * 
	 * @param messageID
	 *            Message ID
	 */
	public abstract void removeMessageHeader(String messageID);

	/**
	 * resorts the list with old sorting
	 */
	public abstract void resort();

	/**
	 * DefaultMessageList returns null.
	 */
	public abstract ListState saveState();

	/**
	 * 
	 * @param msg
	 */
	public abstract void setCurrentMessageHeader(MessageHeader msg);

	/**
	 * DefaultMessageList rebuilds the visible list; only that rebuild applies the filter.
	 */
	public abstract void setFilter(MessageFilter newFilter);

	/**
	 * Sets message headers to list 
	 * @param headers headers to set
	 */
	public abstract void setMessageHeaders(List headers);

	/**
	 * Event indicates that messageheader has new selection status 
	 * header changed and pass this to all listeners
	 * @param msgHeader MessageHeader object that has changed
	 * @param selected new selection status
	 * @return visibility change
	 */
	public abstract int setMessageSelection(MessageHeader msgHeader, boolean selected);

	/**
	 * DefaultMessageList ignores a mode equal to the current one.
	 */
	public abstract void setMode(int mode);

	/**
	 * Sets main sorting directives
	 * @param list of MessageDirectives
	 */
	public abstract void setSorting(List list);

	/**
	 * Enabling triggers one resort; disabling does not.
	 */
	public abstract void setSortingEnabled(boolean b);

	/**
	 * Event indicates that the messages field values have changed.
	 * @param message Changed message as object
	 */
	public abstract void updateMessageValues(Message message);

}
