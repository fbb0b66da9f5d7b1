package fw.controller.msg;

/**
 * Sent to inbox listeners when the inbox changes: how many messages it shows and how many of them
 * are unread.
 */
public class InboxEvent {
	private int newMessageCount;
	private int messageCount;

	public InboxEvent(int newMessageCount, int messageCount) {
		this.newMessageCount = newMessageCount;
		this.messageCount = messageCount;
	}

	public int getNewMessageCount() {
		return newMessageCount;
	}

	public int getMessageCount() {
		return messageCount;
	}
}
