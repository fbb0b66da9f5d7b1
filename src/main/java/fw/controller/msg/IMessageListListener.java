package fw.controller.msg;

import fw.object.msg.MessageDirective;
import fw.object.msg.MessageHeader;

/**
 * Defines interface for classes that need to be notified
 * of changes in list of mailmessages.
 */
public interface IMessageListListener {
	
	public void modeChanged(int mode);
	public void notifyCurrentMessageHeaderChanged(MessageHeader currentMessageHeader);
	public void notifyPreviousAndNextChanged(MessageHeader previousMessageHeader, MessageHeader nextMessageHeader);
	public void resetData();
	public void rowsAdded(int index, int count);
	public void rowsRemoved(int index, int count);
	public void rowsUpdated(int startPos, int count);
	/**
	 * DefaultMessageList sends rowsUpdating before rowsUpdated for a resort, and sortingChanging
	 * before sortingChanged.
	 */
	public void rowsUpdating(int startPos, int count);
	public void sortingChanged(MessageDirective[] sorting);
	public void sortingChanging(MessageDirective[] sorting);
}
