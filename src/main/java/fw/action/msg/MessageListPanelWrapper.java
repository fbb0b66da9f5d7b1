/*
 * Adapts the message-list controllers to IMessageListPanel by wrapping the controller's
 * MessageHeader and Message objects in MessageHeaderWrapper and MessageWrapper. Wrappers are
 * cached in two Hashtables, messages by message ID and headers by header ID, so repeated lookups
 * return the same wrapper and edits made through it build up until cleanUp saves the changed ones
 * and empties both caches. Messages load lazily: getMessage checks the cache, then asks the
 * message controller, and createMessageWrapper links each message wrapper to the cached header
 * wrapper. Mode, selection, scroll, lock and edit calls pass straight to the panel controller or
 * its message panel.
 */
package fw.action.msg;

import fw.controller.msg.MessageControllerCommon;
import fw.controller.msg.MessageListPanelControllerCommon;
import fw.object.msg.Message;
import fw.object.msg.MessageHeader;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The <code>MessageListPanelWrapper</code> class.
 *
 */
public class MessageListPanelWrapper implements IMessageListPanel {
	
	private MessageControllerCommon messageController;
	
	private MessageListPanelControllerCommon panelController;	
        
    /**
     * Keyed by message ID and holding MessageWrapper values; only createMessageWrapper adds
     * entries.
     */
    private Hashtable messageWrapperCache = new Hashtable();     
        
    /**
     * Keyed by header ID; only createHeaderWrapper adds entries, so getHeaderWrapper,
     * getMessageHeader and createMessageWrapper all share one wrapper per header.
     */
    private Hashtable messageHeaderWrapperCache = new Hashtable();     

	/** Creates a new instance of MessageListPanelWrapper */
	public MessageListPanelWrapper(
	MessageControllerCommon in_messageController, 
	MessageListPanelControllerCommon in_panelController) {
		
		messageController = in_messageController;
		
		panelController = in_panelController;
	}

	/**
	 * Returns null when no header is current; otherwise it goes through getMessage, so an already
	 * cached wrapper is reused.
	 */
	public IMessage getCurrentMessage() {
		IMessage message = null;
		
		IMessageHeader header = getCurrentMessageHeader();
		if (header != null) {
			message = getMessage(header);	
		}				
		return message;
	}	
	
	public IMessageHeader getCurrentMessageHeader() {
		MessageHeader header = panelController.getMessageList()
				.getCurrentMessageHeader();
		return header != null ? getHeaderWrapper(header) : null;
	}	
	
	public IMessageHeader[] getHighlightedMessageHeaders() {
		// Highlighted headers come from the message panel's selected headers, while
		// getSelectedMessageHeaders reads the message list's selected messages.
		List highlighted = panelController.getMessagePanel()
				.getSelectedHeaders();
		return getHeaderWrappers(highlighted);		
	}	
	
	public IMessage getMessage(IMessageHeader messageHeader) {
		MessageWrapper messageWrapper = null;
		
		if (messageHeader != null) {
			// The cache is keyed by message ID, not header ID, and the cast below requires a
			// header wrapper produced by this class; any other IMessageHeader throws
			// ClassCastException.
			messageWrapper = (MessageWrapper) messageWrapperCache.get(messageHeader.getMessageID());
			if (messageWrapper == null) {
				// The controller gets the unwrapped header and true; if it returns null,
				// createMessageWrapper returns null and nothing is cached.
				Message message = messageController.getMessage(
						((MessageHeaderWrapper)messageHeader).getHeader(), true);
				messageWrapper = createMessageWrapper(message);			
			}			
		}
		
		return messageWrapper;
	}	
	
	public IMessage getMessage(String messageHeaderID) {
		// Resolves or loads the header wrapper by header ID first, so an unknown ID gives null
		// without asking for a message.
		IMessageHeader header = getMessageHeader(messageHeaderID);
		return header != null ? getMessage(header) : null;	
	}

	public IMessageHeader[] getMessageHeaders() {
		List messageHeaders = panelController.getMessageList().getMessageHeaders();
		return getHeaderWrappers(messageHeaders);
	}
	
	/**
	 * Mode is read from the panel controller but set on its message list.
	 */
	public int getMode() {
		return panelController.getMode();
	}

  	public IMessageHeader[] getSelectedMessageHeaders() {
		MessageHeader[] messageHeaders = panelController.getMessageList().getSelectedMessages();
		return getHeaderWrappers(messageHeaders);
	}
	
  	public IMessageHeader[] getVisibleMessageHeaders() {
		List messageHeaders = panelController.getMessageList().getVisibleMessageHeaders(false); 
		return getHeaderWrappers(messageHeaders);
  	}  	
  	
	public IMessage newMessage() {
		// getMessageWrapper caches the new message under its message ID, so later getMessage calls
		// return this same wrapper.
		Message message = panelController.newMessage();
		return getMessageWrapper(message);
	}
	
	public void setMode(int mode) {
		panelController.getMessageList().setMode(mode);
	}

	public void setSelectedMessageHeaders(IMessageHeader[] headers) {
		// Every element must be a MessageHeaderWrapper; a null array sends an empty list, so the
		// controller gets an empty selection rather than null.
		List messageHeaders = new ArrayList();
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				messageHeaders.add(((MessageHeaderWrapper)headers[i]).getHeader());	
			}					
		}		
		panelController.selectionChanged(messageHeaders);
	}
	
    public void showMessageDialog(IMessageHeader messageHeader) {
    	showMessageDialog(messageHeader, null);
   }
    
    public void showMessageDialog(IMessageHeader messageHeader, IMessageDialogListener listener) {    	    	
    	if (messageHeader != null) {
        	// If the message is already wrapped, the dialog is given the wrapper's Message object;
        	// otherwise it gets only the unwrapped header. A null header does nothing.
        	MessageWrapper messageWrapper = (MessageWrapper) messageWrapperCache
    									.get(messageHeader.getMessageID());	
        	if (messageWrapper != null) {
        		panelController.showMessageDialog(messageWrapper.getMessage(), listener);
        	
        	}
        	else {
        		panelController.showMessageDialog(((MessageHeaderWrapper)messageHeader)
        							.getHeader(), listener);        		
        	}
    	}
    }
    
	public IMessageHeader getMessageHeader(String messageHeaderID) {
		// A cache hit returns the same wrapper; on a miss the header is fetched from the message
		// controller and cached, and an unknown ID returns null with nothing cached.
		MessageHeaderWrapper HeaderWrapper = (MessageHeaderWrapper) messageHeaderWrapperCache.get(messageHeaderID);
		
		if (HeaderWrapper == null) {
			MessageHeader header = messageController.getMesageHeader(messageHeaderID);
			
			if (header != null) {    				
			    HeaderWrapper = createHeaderWrapper(header);
			}
		}
		
		return HeaderWrapper;
	}	
	
	/**
	 * All header wrapping goes through here, so one header ID maps to one wrapper until cleanUp or
	 * a delete removes it; a null header gives null.
	 */
	public MessageHeaderWrapper getHeaderWrapper(MessageHeader header) {
		MessageHeaderWrapper wrapper = null;
		if (header != null) {
			wrapper = (MessageHeaderWrapper) messageHeaderWrapperCache.get(header.getHeaderID());
			if (wrapper == null) {
			   wrapper = createHeaderWrapper(header);		
			}		
		}
		return wrapper; 
	}		
	
	private MessageHeaderWrapper createHeaderWrapper(MessageHeader header) {
		MessageHeaderWrapper wrapper = null;
		if (header != null) {
		   wrapper = new MessageHeaderWrapper(header);
		   // put replaces any earlier entry under the same header ID; callers check the cache
		   // first, so this runs only on a miss.
		   messageHeaderWrapperCache.put(header.getHeaderID(), wrapper);	
		}
		return wrapper; 
	}		
	
	/**
	 * A null or empty list gives a zero-length array, never null, and each element must be a
	 * MessageHeader; for example, a list of 3 headers gives 3 cached wrappers in the same order.
	 */
	private IMessageHeader[] getHeaderWrappers(List headers) {
		
		List wrappers = new ArrayList();
		MessageHeader header;
		
		if (headers != null && !headers.isEmpty()) {
			for (int i = 0; i < headers.size(); i++) {
				header = (MessageHeader) headers.get(i);	
				wrappers.add(getHeaderWrapper(header));					
			}		
		}
		
  		return (IMessageHeader[]) wrappers.toArray(new IMessageHeader[0]);		
	}
	
	/**
	 * A null array gives a zero-length array, and a null element stays null because
	 * getHeaderWrapper returns null for it.
	 */
	private IMessageHeader[] getHeaderWrappers(MessageHeader[] headers) {
		IMessageHeader[] wrappers;
		
		if (headers != null) {
			wrappers = new IMessageHeader[headers.length];
			
			for (int i = 0; i < headers.length; i++) {
				wrappers[i] = getHeaderWrapper(headers[i]);
			}					
		}		
		else {
			wrappers = new IMessageHeader[0];
		}		
		
  		return wrappers;		
	}	
	
	/**
	 * Same cache-or-create pattern as getHeaderWrapper, keyed by message ID; a null message gives
	 * null.
	 */
	public MessageWrapper getMessageWrapper(Message message) {
		MessageWrapper wrapper = null;
		if (message != null) {
			wrapper = (MessageWrapper) messageWrapperCache.get(message.getMessageID());
			if (wrapper == null) {
			   wrapper = createMessageWrapper(message);		
			}		
		}
		return wrapper; 
	}
	
	private MessageWrapper createMessageWrapper(Message message) {
		MessageWrapper wrapper = null;
		
		if (message != null) {
		   // The header wrapper comes through the cache, so the message wrapper and lookups by
		   // header ID share one MessageHeaderWrapper and its changed flag.
		   wrapper = new MessageWrapper(getHeaderWrapper(message.getHeader()), 
			                            message, 
										messageController);
		   messageWrapperCache.put(message.getMessageID(), wrapper);	
		}
		
		return wrapper; 
	}	

	/**
	 * Scroll, edit and lock state live in the panel controller's message panel; this class keeps
	 * none of it.
	 */
	public int getHorizontalScrollValue() {
		return panelController.getMessagePanel().getHorizontalScrollValue();
	}

	public int getType() {
		// panel type of the message list panel
		return TYPE_MESSAGES;
	}

	public int getVerticalScrollValue() {
		return panelController.getMessagePanel().getVerticalScrollValue();
	}

	public boolean isEditable() {
		return panelController.getMessagePanel().isEditable();
	}

	public boolean isLocked() {
		return panelController.getMessagePanel().isLocked(); 
	}

	public void setEditable(boolean b) {
		panelController.getMessagePanel().setEditable(b);
	}

	/**
	 * Returns the argument itself rather than reading the panel's value back.
	 */
	public int setHorizontalScrollValue(int value) {
		panelController.getMessagePanel().setHorizontalScrollValue(value);
		return value;
	}

	public void setLocked(boolean b) {
		panelController.getMessagePanel().setLocked(b);
	}

	public int setVerticalScrollValue(int value) {
		panelController.getMessagePanel().setVerticalScrollValue(value);
		return value;
	}
	
	/**
	 * Saves changed messages and headers, then clears the caches.
	 */
	public void cleanUp() {
		// Saving must run before the caches clear, or changed wrappers would be dropped unsaved;
		// messages are saved before headers.
		cleanUpMessages();
		cleanUpHeaders();
		
		messageWrapperCache.clear();
		messageHeaderWrapperCache.clear();			
	}
	
	/**
	 * Only wrappers whose isChanged is true are saved, each through its own save.
	 */
	private void cleanUpMessages() {
		MessageWrapper msgWrapper;
		Enumeration messagesRequested = messageWrapperCache.elements();
		
		while (messagesRequested.hasMoreElements()) {
			msgWrapper = (MessageWrapper) messagesRequested.nextElement();	
			if (msgWrapper.isChanged()) {
			   msgWrapper.save();	
			}
		}
	}
	
	/**
	 * Headers flagged by MessageHeaderWrapper.setRead are saved through the message controller as
	 * unwrapped headers; their flags are not reset here, but cleanUp discards the wrappers right
	 * after.
	 */
	private void cleanUpHeaders() {
		MessageHeaderWrapper headerWrapper;
		Enumeration headersRequested = messageHeaderWrapperCache.elements();
		
		while (headersRequested.hasMoreElements()) {
			headerWrapper = (MessageHeaderWrapper) headersRequested.nextElement();	
			if (headerWrapper.isChanged()) {
				messageController.save(headerWrapper.getHeader());	
			}
		}
	}
	
	/**
	 * The message is loaded through getMessage(String), so an unknown header ID or a message the
	 * controller cannot load returns false. A header whose path is "$deleted$" is deleted with
	 * hardDelete set to true; any other path passes false.
	 */
	public boolean deleteMessage(String msgHeaderID) {
		boolean deleted = false;
		
		if (msgHeaderID != null) {			
		    IMessage wrapper = getMessage(msgHeaderID);
		    
		    if (wrapper != null) {
		    	MessageHeader msgHeader = ((MessageHeaderWrapper)wrapper.getMessageHeader()).getHeader();
		    	boolean hardDelete = msgHeader.getPath().equals("$deleted$");
		    	deleted = panelController.deleteMessage(((MessageWrapper)wrapper).getMessage(), hardDelete);
		    	
		    	if (deleted) {
		    		// Each cache drops its entry under its own key, message ID for messages and
		    		// header ID for headers, so neither hands out the deleted message again.
		    		messageWrapperCache.remove(wrapper.getMessageID());	
		    		messageHeaderWrapperCache.remove(msgHeaderID);
		    	}
		    }			
		}
		
		return deleted;
	}	
	
	public boolean deleteMessage(IMessageHeader msgHeader) { 
		// A null header returns false without reaching the controller.
		return msgHeader != null && deleteMessage(msgHeader.getHeaderID());
	}
	
	public void setHeight(double percentage) {
	}

	public void setWidth(double percentage) {
	}
	
}
