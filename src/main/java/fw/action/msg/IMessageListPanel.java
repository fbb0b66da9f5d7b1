package fw.action.msg;

import fw.action.IPanel;

/**
 * The <code>IMessageListPanel</code> interface.
 *
 */
public interface IMessageListPanel extends IPanel {

	/**
	 * Values for getMode and setMode; getMode's comment lists what each one shows.
	 */
	public static final int MODE_INBOX = 0;

	public static final int MODE_OUTBOX = 1;

	public static final int MODE_SENT = 2;

	public static final int MODE_DELETED = 3;
    
	public static final int MODE_DRAFT = 4;

    /**
     * Get the highlighted message.
     * A highlighted message is the message where the "selection marker" currently points at.
     */
    public IMessage getCurrentMessage();

    public IMessageHeader getCurrentMessageHeader();

    /**
     * Highlighted means at the selection marker, unlike the check-box selection from
     * getSelectedMessageHeaders.
     */
    public IMessageHeader[] getHighlightedMessageHeaders();

    /**
     * Get the message specified by messageHeaderID.
     */
    public IMessage getMessage(String messageHeaderID);
    
    /**
     * This method is similar to the getMessage(String) method, 
     * except it takes only the header of the message.
     *  
     * @param messageHeader The header of the desired message.
     */
    public IMessage getMessage(IMessageHeader messageHeader);

    /**
     * Get the headers of the messages to be displayed.
     */
    public IMessageHeader[] getMessageHeaders();

    /**
     * Get which view mode the message list is in. 
     * Below are the possible modes:
     * MODE_INBOX: messages in the inbox.
     * MODE_OUTBOX: messages that are waiting to be sent.
     * MODE_SENT: messages that have been sent.
     * MODE_DELETED: messages that have been deleted.
     * MODE_DRAFT: draft messages.
     */
    public int getMode();

    /**
     * Takes one of the MODE_ constants.
     */
    public void setMode(int mode);

    /**
     * Get the selected message headers.
     * A selected message header differs from a highlighted message header in that the former 
     * are messages that are checked or selected by means of a check box, while the latter are 
     * the message headers that currently lies beside the "selection marker".
     */
    public IMessageHeader[] getSelectedMessageHeaders();

    /**
     * Replaces the check-box selection with the given headers.
     */
    public void setSelectedMessageHeaders(IMessageHeader[] msgHeader);
    
    public IMessageHeader[] getVisibleMessageHeaders();
    
    /**
     * Creates and returns a new message.
     * @return a new message.
     */
    public IMessage newMessage();

    /**
     * Deletes by header ID and reports whether a message was deleted.
     */
    public boolean deleteMessage(String msgHeaderID);    
    
    public boolean deleteMessage(IMessageHeader msgHeader);
    
    /** Loads the message dialog. The dialog's result is passed to the listener */
	public void showMessageDialog(IMessageHeader messageHeader, IMessageDialogListener listener);
    
    /**
     * Same as the two-argument form, with no listener.
     */
    public void showMessageDialog(IMessageHeader messageHeader);

	public IMessageHeader getMessageHeader(String messageHeaderID);

}
