package fw.controller.msg;

/**
 * defines an interface for classes that need to be
 * notified of events from toolbar of MessageDialog.
 */
public interface IMessageDialogToolbarListener {
	/**
	 * One callback per toolbar action; none takes arguments or returns a value.
	 */
	public void onMessageForward();
	public void onMessageReply();
	public void onMessageSend();
	public void onMessageSave();
	public void onMessageDelete();
	public void onAddressBookDialogShow();
}
