/*
 * Message contract with readable header fields, an editable body, receivers, subject and priority,
 * and save and send that each report success as a boolean.
 */
package fw.action.msg;

/**
 * The <code>IMessage</code> interface.
 *
 */
public interface IMessage {

	/**
	 * Priority codes are plain ints: 0 normal, 1 attention, 2 urgent.
	 */
	public static final int PRIORITY_NORMAL = 0;
	public static final int PRIORITY_ATTENTION = 1;
	public static final int PRIORITY_URGENT = 2;
	/**
	 * Status values are strings, so compare them with equals, not ==.
	 */
	public static final String STATUS_NEW = "NEW";
	public static final String STATUS_READY = "READY";
	public static final String STATUS_SENT = "SENT";
	public static final String STATUS_RECEIVED = "RECEIVED";
	public static final String STATUS_DELETED = "DELETED"; 	

	public String getBody();

	public String getMessageID();

	public String getReceivers();

	public String getSender();

	public String getStatus();

	public String getSubject();

	public int getPriority();

    /**
     * Save changes to this message
     */
	public boolean save();

	public void setBody(String in_body);

	public void setReceivers(String in_to);

	public void setSubject(String in_subject);

	public boolean send();

	public void setPriority(int priority);

	public IMessageHeader getMessageHeader();
}
