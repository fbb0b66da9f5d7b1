package fw.action.msg;

import fw.object.msg.MessageHeader;

/**
 * The <code>MessageHeaderWrapper</code> class.
 *
 */
public class MessageHeaderWrapper implements IMessageHeader {

	private MessageHeader header;

	/**
	 * Set only by setRead or setChanged. The panel wrapper's cleanUp saves the header when this is
	 * true.
	 */
	private boolean changed;

	/**
	 * Creates a new instance of MessageHeaderWrapper
	 */
	public MessageHeaderWrapper(
	MessageHeader in_header) {
		header = in_header;
	}

	public String getHeaderID() {
		return header.getHeaderID();
	}

	public String getMessageID() {
		return header.getMessageID();
	}
	
	public int getOwnerID() {
		return header.getOwnerID();
	}
	
	public boolean isRead() {
		return header.isRead();
	}
	
	/**
	 * Read state changes only for headers whose path is "$inbox$"; other headers ignore the call.
	 * changed becomes true when this call differs from the stored value, and a later call that
	 * repeats the same value leaves it true.
	 */
	public void setRead(boolean in_read) {
		if (header.getPath().equals("$inbox$")) {
			changed |= in_read != header.isRead();
			header.setRead(in_read);	
		}		
	}

	/**
	 * Package-private; the panel wrapper unwraps headers through this.
	 */
	MessageHeader getHeader() {
		return header;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean in_changed) {
		changed = in_changed;
	}

}
