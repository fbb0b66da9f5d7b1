package fw.controller.msg;

/**
 * Defines interface for inboxlisteners.
 */
public interface IInboxListener {
	/**
	 * DefaultMessageList passes the unread and total inbox header counts.
	 */
	public void onInboxUpdate(InboxEvent event);
}
