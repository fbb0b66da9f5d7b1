/*
 * clone and the two copy methods work as a pair: copyInfoTo assigns every field except body and
 * attachment, and copyTo calls it and then adds those two. clone builds a MessageData through the
 * empty constructor and fills it with copyTo, so a clone starts equal to this object field by
 * field.
 */
package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;
import java.util.Date;

/**
 * Message content object: sender, receivers, subject, body and attachment of a message, shared by
 * the headers of all its owners.
 */
public class MessageData extends AMessageObject implements Serializable, ICloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults: empty ID, status NEW, default priority and content type.
	 */
	private String messageID = "";
	/**
	 * Null until set; copyInfoTo passes it on as is, null included.
	 */
	private String parentMessageID;
	/**
	 * 0 until setAuthorID is called.
	 */
	private int authorID;
	private String status = Messages.STATUS_NEW;
	private String sender;
	private String receiver;
	private String subject;
	private int priority = Messages.PRIORITY_DEFAULT;
	private String contentType = Messages.CONTENT_DEFAULT;
	private Date created;
	private Date sent;
	private String body;
	private MessageAttachment attachment;

	public MessageData() {
		// Gives the same empty id as the field's default.
		this("");
	}

	public MessageData(String messageID) {
		// Stores the id as given, with no check, so null can be set here.
		this.messageID = messageID;
	}

	public Object clone() {
		// Built with new MessageData() rather than super.clone, so the result is always of class
		// MessageData, and copyTo then overwrites each of its defaults.
		MessageData clone = new MessageData();
		copyTo(clone);
		return clone;
	}

	/**
	 * Copies all fields, the content (body and attachment) included. Dates and the attachment are
	 * shared by reference.
	 */
	public void copyTo(MessageData copy) {
		// Info first, then content: copyInfoTo leaves the target's body and attachment untouched,
		// so without the two lines below the copy would keep its own content.
		copyInfoTo(copy);
		copy.body = body;
		copy.attachment = attachment;
	}

	/**
	 * Copies all fields except the content (body and attachment).
	 */
	public void copyInfoTo(MessageData copy) {
		// Assigns onto an existing object, so copying onto a draft that has body text, for
		// example, replaces its subject and receiver but keeps that body.
		copy.messageID = messageID;
		copy.parentMessageID = parentMessageID;
		copy.authorID = authorID;
		copy.status = status;
		copy.sender = sender;
		copy.receiver = receiver;
		copy.subject = subject;
		copy.priority = priority;
		copy.contentType = contentType;
		copy.created = created;
		copy.sent = sent;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getParentMessageID() {
		return parentMessageID;
	}

	public void setParentMessageID(String parentMessageID) {
		this.parentMessageID = parentMessageID;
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

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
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

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getSent() {
		return sent;
	}

	public void setSent(Date sent) {
		this.sent = sent;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public MessageAttachment getAttachment() {
		return attachment;
	}

	public void setAttachment(MessageAttachment attachment) {
		this.attachment = attachment;
	}
}
