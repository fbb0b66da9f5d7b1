/*
 * Holds the columns of one message header row, each read and written through its own getter and
 * setter, with no checks or conversions. getPrimaryKeyValue is the only member that derives a
 * value: it wraps the string header id in a UUIDNumber so that the key fits a Number array.
 */
package fw.data.vo.msg;

import fw.data.util.UUIDNumber;
import fw.data.vo.AValueObject;

import java.util.Date;

/**
 * A row of MSG_MESSAGE_HEADERS_CLIENT: one owner's copy of a message (status, read flag, folder
 * path). The ids are UUID strings. fw.object.msg.MessageHeader is the same header as the
 * controllers use it; AbstractMessageDataProvider maps one to the other.
 */
public class MSGMessageHeadersVO extends AValueObject {
	private String messageHeaderID;
	private String messageID;
	/**
	 * 0 until setOwnerID is called; an int field cannot hold a missing owner.
	 */
	private int ownerID;
	private String status;
	private boolean readFlag;
	private String path;
	/**
	 * The Dates are stored and returned as the same objects, so a change made to a Date after a
	 * set or get shows in this header.
	 */
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date timestampReceived;

	public MSGMessageHeadersVO() {
	}

	public Number[] getPrimaryKeyValue() {
		// The key is a single column, the header id, held as a string and wrapped only here.
		return new Number[] {new UUIDNumber(messageHeaderID)};
	}

	public String getMessageHeaderID() {
		return messageHeaderID;
	}

	public void setMessageHeaderID(String messageHeaderID) {
		this.messageHeaderID = messageHeaderID;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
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

	public boolean isReadFlag() {
		return readFlag;
	}

	public void setReadFlag(boolean readFlag) {
		this.readFlag = readFlag;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Date getTimestampCreated() {
		return timestampCreated;
	}

	public void setTimestampCreated(Date timestampCreated) {
		this.timestampCreated = timestampCreated;
	}

	public void setTimestampUpdated(Date timestampUpdated) {
		this.timestampUpdated = timestampUpdated;
	}

	public Date getTimestampReceived() {
		return timestampReceived;
	}

	public void setTimestampReceived(Date timestampReceived) {
		this.timestampReceived = timestampReceived;
	}
}
