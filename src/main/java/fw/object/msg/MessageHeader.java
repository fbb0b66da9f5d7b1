/*
 * Stores the per-owner metadata of a message: header and message IDs, owner, status, read flag,
 * folder path, and created and received dates. Constructors chain down to the full one, filling in
 * owner -1, status NEW, the draft path and null dates. equals and hashCode rest on headerID alone,
 * while the inherited compareValues compares the public no-argument methods this class declares.
 */
package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;
import java.util.Date;

/**
 * Message header object.
 *
 */
public class MessageHeader extends  AMessageObject implements Serializable, ICloneable {

	private static final long serialVersionUID = 1L;

	private String headerID="";
	private String messageID="";
	private int ownerID = -1;
	private String  status = Messages.STATUS_NEW;
	private boolean read = false;
	private String path = Messages.PATH_DRAFT;

	private Date created;
    private Date received;

    public MessageHeader() {
    	this("");
    }

	public MessageHeader(String headerID) {
		this(headerID, "");
	}

	public MessageHeader(String headerID, String messageID) {
		this(headerID, messageID, -1, Messages.STATUS_NEW, false, Messages.PATH_DRAFT, null, null);
	}
	public MessageHeader(String headerID, String messageID,
			int ownerID, 
			String status, boolean read, String path, Date created,
			Date received) {
		this.headerID = headerID;
		this.messageID = messageID;
		this.ownerID = ownerID;
		this.status = status;
		this.read = read;
		this.path = path;
		this.created = created;
		this.received = received;
	}
	
	public Object clone() {
		MessageHeader clone = new MessageHeader();
		// Goes through copyTo, so the clone shares the same Date objects; changing one through
		// setTime shows in both.
		copyTo(clone);
		return clone;
	}

	/**
	 * Overwrites all eight fields of copy, its IDs included.
	 */
	public void copyTo(MessageHeader copy) {
		copy.headerID = headerID;
		copy.messageID = messageID;
		copy.ownerID = ownerID;
		copy.status = status;
		copy.read = read;
		copy.path = path;
		copy.created = created;
		copy.received = received;
	}

	public void setHeaderID(String uid) {
		this.headerID = uid;
	}

	public String getHeaderID() {
		return headerID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getMessageID() {
		return messageID;
	}

	public int getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(int ownerID) {
		this.ownerID = ownerID;
	}

	public String getStatus() {
		 return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getPath() {
		 return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getReceived() {
		return received;
	}

	public void setReceived(Date received) {
		this.received = received;
	}

	/**
	 * Lists IDs, owner and status only; the read flag, path and dates are left out.
	 */
	public String toString() {
		return new StringBuffer("Message Header [")
			.append("ID: ").append(this.headerID)
			.append(", message ID: ").append(this.messageID)
			.append(", owner ID : ").append(this.ownerID)
			.append(", status: ").append(this.status)
			.append("]").toString();
	}
	
	public int hashCode() {
		return headerID == null ? 0 : headerID.hashCode();
	}
	
	/**
	 * Header IDs match ignoring case, so "ab" equals "AB". A null ID on either side makes the
	 * result false, even when comparing an object with itself.
	 */
	public boolean equals(Object o) {
		boolean z = false;
		if (o instanceof MessageHeader) {
			MessageHeader h = (MessageHeader)o;
			z = headerID != null && h.headerID != null && this.headerID.equalsIgnoreCase(h.headerID);
		}
		return z;
	}
}
