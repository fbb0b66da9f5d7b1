/*
 * Base logic for a message dialog. It holds the current Message and uses its header status and
 * folder path to decide which fields are editable and which toolbar buttons show. Each toolbar
 * action becomes a numeric result passed to the parent list panel's controller. showDialog
 * registers a blocking hotkey handler, loads data and resets the result to 1 before showing, and
 * dispose removes that handler again. Send, save and delete collect or report and then dispose;
 * forward and reply report and leave the dialog open. Subclasses supply the widgets through the
 * abstract load, collect, refresh and visibility methods.
 */
package fw.visual.msg;

import fw.FwResources_Common;
import fw.action.IPanel;
import fw.controller.msg.IAddressBookListener;
import fw.controller.msg.IMessageDialogToolbarListener;
import fw.controller.msg.MessageDialogControllerCommon;
import fw.controller.msg.MessageListPanelControllerCommon;
import fw.hotkey.HotKeyManager;
import fw.hotkey.handlers.EmptyBlockingHandler;
import fw.object.container.ViewState;
import fw.object.msg.AddressBookEntry;
import fw.object.msg.Message;
import fw.object.msg.MessageData;
import fw.object.msg.Messages;
import fw.util.Logger;
import fw.visual.IScreenView;
import fw.visual.IToolbarButtonVisibilityLogic;

import java.awt.Dialog;
import java.util.List;

public abstract class MessageDialogLogic implements IScreenView, IAddressBookListener, IMessageDialogToolbarListener, IToolbarButtonVisibilityLogic
{
    /**
     * Static arrays that the instance initializer below rebuilds for each new dialog. Index 0 is
     * normal, 1 is attention and 2 is urgent. Each priority label pairs by index with the icon
     * name in priopityIcons.
     */
    public static String[] priorities;
    public static String[] priopityIcons;
    /**
     * Focus codes stored by setMessageDialogFocus and read back through getInitialFocusKey. A new
     * dialog starts with FOCUS_TOOLBAR.
     */
    public static final int FOCUS_MESSAGE_RECEIVER = 0;
    public static final int FOCUS_MESSAGE_BODY = 1;
    public static final int FOCUS_TOOLBAR = 2;
    protected Message currentMessage;
    protected boolean flagNewMessage;
    protected IMessageDialogPanelLogic panel;
    protected MessageDialogToolbarLogic messageDialogToolbar;
    private int initialFocusKey;
    protected Dialog dialog;
    /**
     * Result codes as set by the handlers below: 0 send, 1 no action or cancel, 2 save, 3 delete,
     * 4 forward, 5 reply.
     */
    private int dialogResult;
    protected AddressBookLogic addressBookDialog;
    protected ViewState viewState;
    protected boolean isLocked;
    protected boolean isInitiator;
    protected boolean isEditable;
    protected boolean isDisposed;
    protected MessageDialogControllerCommon controller;
    protected MessageListPanelLogic parentContainer;
    protected HotKeyManager manager;
    protected EmptyBlockingHandler handler;
    
    {
        // Runs before the constructor body of each instance, so the static priority arrays and the
        // default flags are set again every time a dialog is created.
        priorities = new String[3];
        priopityIcons = new String[3];
        priorities[0] = FwResources_Common.getString("client.common.msg.priority.normal");
        priopityIcons[0] = "message_priority_low";
        priorities[1] = FwResources_Common.getString("client.common.msg.priority.attention");
        priopityIcons[1] = "message_priority_medium";
        priorities[2] = FwResources_Common.getString("client.common.msg.priority.urgent");
        priopityIcons[2] = "message_priority_high";
        flagNewMessage = false;
        initialFocusKey = FOCUS_TOOLBAR;
        isLocked = false;
        isInitiator = false;
        isEditable = true;
        isDisposed = false;
    }
    
    /**
     * One handler object is created per dialog, so showDialog and dispose add and remove the same
     * instance.
     */
    public MessageDialogLogic(MessageListPanelLogic inParentContainer, HotKeyManager inManager) {
        this.parentContainer = inParentContainer;
        this.manager = inManager;
        this.handler = new EmptyBlockingHandler(null);
    }
    
    public int getInitialFocusKey() {
        return this.initialFocusKey;
    }
    
    public boolean isFlagNewMessage() {
        return this.flagNewMessage;
    }
    
    public void setFlagNewMessage(boolean value) {
        this.flagNewMessage = value;
    }
    
    /**
     * The only report that also passes the new-message flag; every other result uses the
     * two-argument call.
     */
    public void onCancel() {
        MessageListPanelControllerCommon controller = this.parentContainer.getMessageListPanelController();
        controller.processMessageDialogResult(this.currentMessage, 1, isFlagNewMessage());
    }
    
    /**
     * Requires messageDialogToolbar and panel to be assigned already. Button visibility and field
     * state are both derived from the message just stored.
     */
    public void setCurrentMessage(Message currentMessage) {
        this.currentMessage = currentMessage;
        this.messageDialogToolbar.setButtionVisiblity(this);
        setPanelStatusForMessage();
    }
    
    public Message getCurrentMessage() {
        return this.currentMessage;
    }
    
    /**
     * The hotkey handler is registered before anything is shown. loadData runs before the title is
     * read, so a subject loaded there appears in the title.
     */
    public void showDialog() {
        this.manager.addHandler(this.handler);
        loadData();
        // Resets the result to 1 so that closing the window without a toolbar action is reported
        // as a cancel by onDialogClosing.
        setDialogResult(1);
        if (this.dialog != null) {
            this.dialog.setTitle(getMessageTitle());
        }
        setVisible(true);
    }
    
    public void setMessageDialogFocus(int componentToFocusKey) {
        this.initialFocusKey = componentToFocusKey;
    }
    
    /**
     * Expects dialog to be assigned. The hotkey handler is removed before the window is disposed,
     * and isDisposed becomes true only after both steps.
     */
    public void dispose() {
        this.manager.removeHandler(this.handler);
        this.dialog.dispose();
        this.isDisposed = true;
    }
    
    /**
     * The navigation, focus, state and scroll members of IScreenView return null or 0, or do
     * nothing; only setStateObject keeps its argument.
     */
    public IScreenView getNextView() {
        return null;
    }
    
    public IScreenView getPrevView() {
        return null;
    }
    
    public IPanel getWrapper() {
        return null;
    }
    
    public boolean isDisposed() {
        return this.isDisposed;
    }
    
    public void setFocus() {
        /* empty */
    }
    
    public void setNextView(IScreenView nextView) {
        /* empty */
    }
    
    public void setPrevView(IScreenView prevView) {
        /* empty */
    }
    
    public void setStateObject(ViewState state) {
        this.viewState = state;
    }
    
    public void updateStateObject() {
        /* empty */
    }
    
    public boolean isInitiator() {
        return this.isInitiator;
    }
    
    public boolean isLocked() {
        return this.isLocked;
    }
    
    public void setInitiator(boolean value) {
        this.isInitiator = value;
    }
    
    public void setLocked(boolean value) {
        this.isLocked = value;
    }
    
    public int getHorizontalScrollValue() {
        return 0;
    }
    
    public int getVerticalScrollValue() {
        return 0;
    }
    
    public void setHorizontalScrollValue(int value) {
        /* empty */
    }
    
    public void setVerticalScrollValue(int value) {
        /* empty */
    }
    
    public boolean isEditable() {
        return this.isEditable;
    }
    
    public void setEditable(boolean state) {
        this.isEditable = state;
    }
    
    public Dialog getDialog() {
        return this.dialog;
    }
    
    public abstract void loadData();
    
    public abstract void refresh();
    
    public abstract void collectData();
    
    public abstract void scrollToCurrent();
    
    public abstract void setVisible(boolean bool);
    
    public abstract void showReceiverNotSetError();
    
    public void onAddressBookOK(List receivers) {
        updateReceiverFromList(receivers);
    }
    
    /**
     * Builds the address text from the picked entries. Two or more are joined by
     * Messages.joinAddresses, one gives its own address, and none gives an empty string. The
     * result is then appended to the receiver already in the message.
     */
    protected void updateReceiverFromList(List receivers) {
        String receiversAll;
        if (receivers.size() > 1) {
            AddressBookEntry[] addressBookEntries = (AddressBookEntry[])receivers.toArray(new AddressBookEntry[0]);
            receiversAll = Messages.joinAddresses(addressBookEntries);
        } else if (receivers.size() == 1) {
            receiversAll = ((AddressBookEntry)receivers.get(0)).getAddress();
        } else {
            receiversAll = "";
        }
        // Pulls the typed field values into the message first, so a receiver edited by hand is
        // kept instead of being overwritten by stale data.
        collectData();
        String currentReceiver = this.currentMessage.getData().getReceiver();
        String separator = "";
        // A ';' goes between old and new text only when both are non-blank. For example, existing
        // "A" plus picked "B" gives "A;B", while an empty existing receiver plus "B" gives just
        // "B".
        if (currentReceiver == null || currentReceiver.trim().length() == 0 || receiversAll == null || receiversAll.length() == 0) {
            separator = "";
        } else {
            separator = ";";
        }
        this.currentMessage.getData().setReceiver(new StringBuffer().append(currentReceiver).append(separator).append(receiversAll).toString());
        // Pushes the combined receiver back into the widgets.
        refresh();
    }
    
    public void onAddressBookCancel() {
        dispose();
    }
    
    /**
     * Passes this dialog as the owner window and this object as listener, so the book's OK answer
     * returns to onAddressBookOK and its cancel to onAddressBookCancel.
     */
    public void onAddressBookDialogShow() {
        System.out.println("Address Book is shown from MessageDialogLogic!!!");
        this.addressBookDialog.showAddressBook(this.dialog, this);
    }
    
    /**
     * The result is set before collecting so that onDialogClosing, triggered by dispose, does not
     * report a cancel as well.
     */
    public void onMessageSave() {
        setDialogResult(2);
        collectData();
        MessageListPanelControllerCommon controller = this.parentContainer.getMessageListPanelController();
        controller.processMessageDialogResult((this.currentMessage), (2));
        dispose();
    }
    
    /**
     * The message is reported and the dialog closed only when the receiver has non-whitespace
     * text. Otherwise the result stays 1, the error is shown and the dialog remains open.
     */
    public void onMessageSend() {
        collectData();
        String strReceiver = this.currentMessage.getData().getReceiver();
        boolean bReceiverExists = strReceiver != null && strReceiver.trim().length() != 0;
        if (bReceiverExists) {
            setDialogResult(0);
            MessageListPanelControllerCommon controller = this.parentContainer.getMessageListPanelController();
            Logger.finest("MessageDialogLogic.onMessageSend");
            controller.processMessageDialogResult((this.currentMessage), (0));
            dispose();
        } else {
            showReceiverNotSetError();
        }
    }
    
    /**
     * Reports the forward and leaves the dialog open. Because the result is now 4, a later close
     * does not send a cancel.
     */
    public void onMessageForward() {
        setDialogResult(4);
        MessageListPanelControllerCommon controller = this.parentContainer.getMessageListPanelController();
        System.out.println("MessageDialogLogic.onMessageForward");
        controller.processMessageDialogResult(this.currentMessage, 4);
    }
    
    /**
     * Reports the delete, then disposes the dialog.
     */
    public void onMessageDelete() {
        setDialogResult(3);
        MessageListPanelControllerCommon controller = this.parentContainer.getMessageListPanelController();
        System.out.println("MessageDialogLogic.onMessageDelete");
        controller.processMessageDialogResult(this.currentMessage, 3);
        dispose();
    }
    
    /**
     * Like forward, this reports and leaves the dialog open, and a later close is not treated as a
     * cancel.
     */
    public void onMessageReply() {
        setDialogResult(5);
        MessageListPanelControllerCommon controller = this.parentContainer.getMessageListPanelController();
        System.out.println("MessageDialogLogic.onMessageReply");
        controller.processMessageDialogResult(this.currentMessage, 5);
    }
    
    /**
     * A message counts as new by its header status; the folder checks below compare the header
     * path instead.
     */
    private boolean isNewMessage() {
        return this.currentMessage.getHeader().getStatus().equals("NEW");
    }
    
    private boolean isInboxMessage() {
        /* Inbox */
        boolean isInbox = false;
        if (this.currentMessage.getHeader().getPath().equals("$inbox$")) {
            isInbox = true;
        }
        return isInbox;
    }
    
    private boolean isOutboxMessage() {
        /* Outbox */
        boolean isOutbox = false;
        if (this.currentMessage.getHeader().getPath().equals("$outbox$")) {
            isOutbox = true;
        }
        return isOutbox;
    }
    
    private boolean isMessageStatusSent() {
        /* Sent */
        boolean isSent = false;
        if (this.currentMessage.getHeader().getPath().equals("SENT")) {
            isSent = true;
        }
        return isSent;
    }
    
    private boolean isDeletedMessage() {
        /* Deleted */
        boolean isDeleted = false;
        if (this.currentMessage.getHeader().getPath().equals("$deleted$")) {
            isDeleted = true;
        }
        return isDeleted;
    }
    
    private boolean isDraftMessage() {
        /* Draft */
        boolean isDraft = false;
        if (this.currentMessage.getHeader().getPath().equals("$draft$")) {
            isDraft = true;
        }
        return isDraft;
    }
    
    /**
     * Fields are editable only for a new or draft message, and the sender is hidden only for a new
     * one.
     */
    protected void setPanelStatusForMessage() {
        boolean isMessageEditable = isMessageEditadle();
        boolean isSenderVisible = isFromFieldVisible();
        this.panel.setMessageFieldsEditable(isMessageEditable);
        this.panel.setSenderVisible(isSenderVisible);
    }
    
    /**
     * True when the status is "NEW" or the path is the draft folder; any other message is
     * read-only.
     */
    protected boolean isMessageEditadle() {
        /* Editable */
        boolean isEditable = false;
        if (isNewMessage()) {
            isEditable = true;
        } else if (isDraftMessage()) {
            isEditable = true;
        }
        return isEditable;
    }
    
    protected boolean isFromFieldVisible() {
        return (!(isNewMessage()));
        
    }
    
    /**
     * Save, send and address book show for new or draft messages. Forward shows for messages that
     * are neither new nor draft, delete for any message that is not new, and reply only for a
     * non-new message in the inbox. An unknown id is hidden. For example, a non-new inbox message
     * shows forward, delete and reply, while a non-new draft shows save, send, address book and
     * delete.
     */
    public boolean isButtonVisible(int toolbarButtonId) {
        boolean isVisible = false;
        boolean isNewMessage = isNewMessage();
        switch (toolbarButtonId) {
            case MessageDialogToolbarLogic.BUTTON_SAVE:
            case MessageDialogToolbarLogic.BUTTON_SEND:
                if (isNewMessage) {
                    isVisible = true;
                } else if (isDraftMessage()) {
                    isVisible = true;
                }
                break;
            case MessageDialogToolbarLogic.BUTTON_ADDRESS_BOOK:
                if (isNewMessage) {
                    isVisible = true;
                } else if (isDraftMessage()) {
                    isVisible = true;
                }
                break;
            case MessageDialogToolbarLogic.BUTTON_FORWARD:
                if ((!isNewMessage) && (!isDraftMessage())) {
                    isVisible = true;
                }
                break;
            case MessageDialogToolbarLogic.BUTTON_DELETE:
                if (!isNewMessage) {
                    isVisible = true;
                }
                break;
            case MessageDialogToolbarLogic.BUTTON_REPLY:
                if ((!isNewMessage) && isInboxMessage()) {
                    isVisible = true;
                }
                break;
            default:
                isVisible = false;
        }
        return isVisible;
    }
    
    protected void setDialogResult(int result) {
        this.dialogResult = result;
    }
    
    protected int getDialogResult() {
        return this.dialogResult;
    }
    
    /**
     * Uses the subject of the current message. When there is no message, no data, or a null or
     * blank subject, the localised "no subject" text is used instead.
     */
    protected String getMessageTitle() {
        String title = null;
        if (this.currentMessage != null) {
            MessageData data = this.currentMessage.getData();
            if (data != null) {
                title = data.getSubject();
            }
        }
        if ((title == null) || (title.trim().length() == 0)) {
            title = FwResources_Common.getString("client.common.msg.dialog.title.no.subject");
        }
        return title;
    }
    
    /**
     * Only a result still at 1 counts as a cancel. After save, send, delete, forward or reply the
     * result differs, so closing the window reports nothing further.
     */
    protected void onDialogClosing() {
        if (getDialogResult() == 1) {
            onCancel();
        }
    }
}
