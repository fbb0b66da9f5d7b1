/*
 * Holds one queue entry that links a message header ID and a message ID to a receiver, with
 * creation and expiry times, keyed by a single long ID. Both message IDs go through UUIDNumber on
 * the way in and again on the way out, so stored and returned strings take the form its
 * stringValue gives. isSame compares the key, both message IDs and the receiver, and leaves the
 * timestamps out.
 */
package fw.data.vo.msg;

import fw.data.fk.IForeignKey;
import fw.data.util.UUIDNumber;
import fw.data.vo.AValueObject;
import fw.data.vo.IValueObject;

import java.util.Date;

public class MSGHeaderQueueVO extends AValueObject implements ISame {
	
	private long headerQueueID;
	private String messageHeaderID;
	private String messageID;
	private int receiverID;
	private Date timestampCreated;
	private Date timestampExpires;
	
	public IForeignKey getFK() {
		return null;
	}
	
	public Number[] getPrimaryKeyValue() {
		// The key array has exactly one element, the queue ID boxed as a Long.
		return new Number[]{new Long(headerQueueID)};
	}

	public long getHeaderQueueID() {
		return headerQueueID;
	}

	public void setHeaderQueueID(long headerQueueID) {
		this.headerQueueID = headerQueueID;
	}

	public String getMessageHeaderID() {
		// A new UUIDNumber is built on every call, even though the setter already stored the
		// converted string.
		return (new UUIDNumber(messageHeaderID)).stringValue();
	}

	public void setMessageHeaderID(String messageHeaderID) {
		this.messageHeaderID = (new UUIDNumber(messageHeaderID)).stringValue();
	}

	public String getMessageID() {
		return (new UUIDNumber(messageID)).stringValue();
	}

	public void setMessageID(String messageID) {
		this.messageID = (new UUIDNumber(messageID)).stringValue();
	}

	public int getReceiverID() {
		return receiverID;
	}

	public void setReceiverID(int receiverID) {
		this.receiverID = receiverID;
	}

	public Date getTimestampCreated() {
		return timestampCreated;
	}

	public void setTimestampCreated(Date timestampCreated) {
		this.timestampCreated = timestampCreated;
	}

	public Date getTimestampExpires() {
		return timestampExpires;
	}

	public void setTimestampExpires(Date timestampExpires) {
		this.timestampExpires = timestampExpires;
	}

	/**
	 * The argument must be an MSGHeaderQueueVO, or the cast throws ClassCastException. The &
	 * operator does not short-circuit, so every comparison runs, and message IDs match regardless
	 * of letter case.
	 */
	public boolean isSame(IValueObject obj) {
		boolean same = true;
		MSGHeaderQueueVO thisVO = (MSGHeaderQueueVO)obj;
		same = (thisVO.getHeaderQueueID() == this.getHeaderQueueID()) ? true : false;
		same = same & (thisVO.getMessageHeaderID().equalsIgnoreCase(this.getMessageHeaderID()));
		same = same & (thisVO.getMessageID().equalsIgnoreCase(this.getMessageID()));
		same = same & (thisVO.getReceiverID() == this.getReceiverID() ? true : false);
		return same;
	}

}
