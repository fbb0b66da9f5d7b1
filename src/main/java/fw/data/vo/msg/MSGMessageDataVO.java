/*
 * Built empty and filled by setters, with a getter for each column except the three timestamps,
 * which can be set but not read back here. Message ids stay plain strings in the fields; only
 * getPrimaryKeyValue turns the message id into a UUIDNumber key.
 */
package fw.data.vo.msg;

import fw.data.util.UUIDNumber;
import fw.data.vo.AValueObject;

import java.util.Date;

/**
 * A row of MSG_MESSAGE_DATA_CLIENT: the content of a message (sender, receivers, subject, body,
 * attachment) shared by its headers. The ids are UUID strings. fw.object.msg.MessageData is the
 * same content as the controllers use it; AbstractMessageDataProvider maps one to the other.
 */
public class MSGMessageDataVO extends AValueObject {
	/**
	 * Kept as text; 32 hex digits, with or without dashes, become a lower-case dashed key, and any
	 * other text is used as is.
	 */
	private String messageID;
	private int authorID;
	private String status;
	private String sender;
	private String receivers;
	private String subject;
	/**
	 * Stored with no range check.
	 */
	private int priority;
	private String contentType;
	/**
	 * Also a UUID string, but left as text here; it is neither converted nor checked.
	 */
	private String parentMessageID;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date timestampSent;
	private String body;
	/**
	 * Typed as Object, so callers must cast it.
	 */
	private Object attachment;

	public MSGMessageDataVO() {
	}

	public Number[] getPrimaryKeyValue() {
		// A new UUIDNumber on each call: e.g. "0A1B2C3D4E5F60718293A4B5C6D7E8F9" gives key text
		// "0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9", while a null id gives a key with null text and
		// numeric value 0.
		return new Number[] {new UUIDNumber(messageID)};
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public int getAuthorID() {
		return authorID;
	}

	public void setAuthorID(int authorID) {
		this.authorID = authorID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getParentMessageID() {
		return parentMessageID;
	}

	public void setParentMessageID(String parentMessageID) {
		this.parentMessageID = parentMessageID;
	}

	public void setTimestampCreated(Date timestampCreated) {
		this.timestampCreated = timestampCreated;
	}

	public void setTimestampUpdated(Date timestampUpdated) {
		this.timestampUpdated = timestampUpdated;
	}

	public void setTimestampSent(Date timestampSent) {
		this.timestampSent = timestampSent;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Object getAttachment() {
		return attachment;
	}

	public void setAttachment(Object attachment) {
		this.attachment = attachment;
	}
}
