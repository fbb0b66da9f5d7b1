/*
 * Pairs a header with its body data and keeps the message ID in both. setMessageID writes both
 * parts, getMessageID reads the ID from the data, and clone copies both parts through their own
 * clone methods.
 */
package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;

public class Message implements ICloneable, Serializable {
	private static final long serialVersionUID = 1L;
	private MessageHeader header;
	private MessageData data;

	public Message() {
		header = new MessageHeader();
		data = new MessageData();
	}

	public Message(MessageHeader header) {
		this.header = header;
		// The new data takes the header's message ID so the two parts start in step.
		data = new MessageData(header.getMessageID());
	}

	public Message(MessageHeader header, MessageData data) {
		this.header = header;
		this.data = data;
	}

	public Object clone() {
		return new Message((MessageHeader)header.clone(), (MessageData)data.clone());
	}

	/*
	 * Header shares
	 */
	public void setMessageID(String uid) {
		data.setMessageID(uid);
		header.setMessageID(uid);
	}

	public String getMessageID() {
		return data.getMessageID();
	}

	public void setHeaderID(String uid) {
		header.setHeaderID(uid);
	}

	public String getHeaderID() {
		return header.getHeaderID();
	}

	public MessageHeader getHeader() {
		return header;
	}

	public MessageData getData() {
		return data;
	}

	public void setHeader(MessageHeader header) {
		// A null header is replaced by a fresh default one, so getHeader and the ID accessors
		// never see null.
		if (header == null) {
			this.header  = new MessageHeader();
		}
		else {
			this.header = header;
		}
	}

	public void setData(MessageData data) {
		if (data == null) {
			this.data = new MessageData();
		}
		else {
			this.data = data;
		}
	}
}
