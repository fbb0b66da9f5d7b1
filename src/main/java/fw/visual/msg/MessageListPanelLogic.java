/*
 * Shared base for a message list panel: it keeps the panel's view-state flags, maps folder names
 * to numeric modes, and shows inbox counts in the status bar. The constructor subscribes the panel
 * to the controller's message list, so inbox changes arrive through onInboxUpdate. That method
 * formats a localized count message and hands it to the status bar returned by getStatusBar.
 * Screen-view navigation and scroll positions are stubbed: neighbour views are null, scroll values
 * are 0, and the setters ignore their input. Drawing, selection, refresh and the message dialog
 * are left to subclasses.
 */
package fw.visual.msg;

import fw.FwResources_Common;
import fw.controller.msg.IInboxListener;
import fw.controller.msg.IMessageListPanelTableListener;
import fw.controller.msg.InboxEvent;
import fw.controller.msg.MessageListPanelControllerCommon;
import fw.hotkey.HotKeyManager;
import fw.object.container.ViewState;
import fw.object.msg.Message;
import fw.object.msg.MessageHeader;
import fw.visual.IScreenView;
import fw.visual.StatusBar_Logic;

import java.awt.Frame;
import java.util.List;

public abstract class MessageListPanelLogic implements IScreenView, IInboxListener
{
	/**
	 * Folder names are read from localized resources when the class loads. Mode lookups therefore
	 * compare against whatever text the current resources supply.
	 */
	public static String FOLDER_INBOX = FwResources_Common.getString("client.common.messaging.panel.folder.inbox");
	public static String FOLDER_OUTBOX = FwResources_Common.getString("client.common.messaging.panel.folder.outbox");
	public static String FOLDER_DELETED = FwResources_Common.getString("client.common.messaging.panel.folder.deleted");
	public static String FOLDER_DRAFTS = FwResources_Common.getString("client.common.messaging.panel.folder.drafts");
	public static String FOLDER_SENT = FwResources_Common.getString("client.common.messaging.panel.folder.sent");

	/**
	 * Each folder's position in this array matches the mode returned by getModeFromFolderName. For
	 * example, FOLDER_DELETED sits at index 3 and maps to mode 3, and FOLDER_DRAFTS sits at index
	 * 4 and maps to mode 4.
	 */
	public static String[] FOLDER_NAMES = new String[] { FOLDER_INBOX, FOLDER_OUTBOX, FOLDER_SENT, FOLDER_DELETED, FOLDER_DRAFTS };
	protected List columns;
	protected MessageDialogLogic messageDialog;
	private int mode;
	protected ViewState viewState;

	protected boolean isLocked = false;
	protected boolean isInitiator = false;
	protected boolean isEditable = true;
	protected boolean isDisposed = false;

	protected MessageListPanelControllerCommon controller;
	
	protected HotKeyManager manager;

	/**
	 * The comparison ignores case. A name that matches no folder falls through to 0, the same
	 * result as inbox, and a null name throws NullPointerException at the first equalsIgnoreCase
	 * call.
	 */
	public static int getModeFromFolderName(String folder)
	{
		int mode = 0;
		
		if(folder.equalsIgnoreCase(FOLDER_INBOX))
			mode = 0;
		else if(folder.equalsIgnoreCase(FOLDER_OUTBOX))
			mode = 1;
		else if(folder.equalsIgnoreCase(FOLDER_SENT))
			mode = 2;
		else if(folder.equalsIgnoreCase(FOLDER_DRAFTS))
			mode = 4;
		else if(folder.equalsIgnoreCase(FOLDER_DELETED))
			mode = 3;
		
		return mode;
	}

	/**
	 * Registers this panel as an inbox listener while it is being constructed. The controller must
	 * be non-null and getMessageList must return a list, or construction fails.
	 */
	public MessageListPanelLogic(MessageListPanelControllerCommon controller, HotKeyManager manager)
	{
		this.controller = controller;
		this.manager = manager;
		controller.getMessageList().addInboxListener(this);
	}

	public MessageListPanelControllerCommon getMessageListPanelController()
	{
		return controller;
	}
	
	public MessageDialogLogic getMessageDialog()
	{
		return messageDialog;
	}
	
	public void setMode(int mode)
	{	
		this.mode = mode;
	}
	
	public int getMode()
	{
		return this.mode;
	}
	
	public void setColumns(List columns)
	{
		this.columns = columns;
	}
	
	public List getColumns()
	{
		return this.columns;
	}
			
	/**
	 * Only marks the panel as disposed. It does not remove the inbox listener added in the
	 * constructor.
	 */
	@Override
	public void dispose()
	{
		isDisposed = true;
	}
	
	@Override
	public IScreenView getNextView()
	{
		return null;
	}
	@Override
	public IScreenView getPrevView()
	{
		return null;
	}
	@Override
	public boolean isDisposed()
	{
		return isDisposed;
	}

	@Override
	public void setFocus()
	{
	}
	@Override
	public void setNextView(IScreenView nextView)
	{
	}
	@Override
	public void setPrevView(IScreenView prevView)
	{
	}
	@Override
	public void setStateObject(ViewState state)
	{
		viewState = state;
	}
	@Override
	public void updateStateObject()
	{
	}
	@Override
	public boolean isInitiator()
	{
		return isInitiator;
	}
	@Override
	public boolean isLocked()
	{
		return isLocked;
	}
	@Override
	public void setInitiator(boolean value)
	{
		isInitiator = value;
	}
	@Override
	public void setLocked(boolean value)
	{
		isLocked = value;
	}

	/**
	 * Scroll position is not tracked here: both getters return 0 and both setters discard their
	 * value.
	 */
	@Override
	public int getHorizontalScrollValue() {
		return 0;
	}

	@Override
	public int getVerticalScrollValue() {
		return 0;
	}

	@Override
	public void setHorizontalScrollValue(int value) {
	}

	@Override
	public void setVerticalScrollValue(int value) {
	}
	
	@Override
	public boolean isEditable()
	{
		return isEditable;
	}
	
	@Override
	public void setEditable(boolean state)
	{
		isEditable = state;
	}

	@Override
	public void onInboxUpdate(InboxEvent event) 
	{
		String key;
		// The plural key is chosen only for a count of 0 or a count above 1; any other count, 1
		// included, takes the singular key. For example, a count of 0 gives "plural" and a count
		// of 1 gives "singular".
		if(event.getMessageCount() > 1 || event.getMessageCount() == 0)
			key = "client.common.messaging.message.count.status.plural";
		else
			key = "client.common.messaging.message.count.status.singular";

		// The resource text receives the total message count as its first format argument and the
		// new-message count as its second.
		String message = FwResources_Common.getString(key, new Object[] { new Integer(event.getMessageCount()), new Integer(event.getNewMessageCount()) });
		getStatusBar().setStatus(message);
		}

	public abstract void scrollToCurrent();
	
	public abstract void refresh();

	public abstract void refreshAll(boolean showStatus);

	public abstract void addTableListener(IMessageListPanelTableListener listener);
		
	public abstract StatusBar_Logic getStatusBar();
		
	public abstract Frame getFrame();
	
	public abstract List getSelectedHeaders();
	
	public abstract void setSelectedHeaders(List headers);
	
  public abstract void selectHeader(MessageHeader header);
	
	public abstract void showMessageDialog(Message message);
	
	public abstract void showMessageDialog(Message message, boolean showInline);
	
	public abstract void setVisible(boolean state);
	

}
