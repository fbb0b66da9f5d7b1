package fw.controller.msg;

import fw.FwResources_Common;
import fw.action.msg.IMessageListPanel;
import fw.command.Command;
import fw.command.CommandManager;
import fw.connection.AConnection;
import fw.connection.SyncParameters;
import fw.controller.AbstractMessageController;
import fw.controller.ApplicationController_Common;
import fw.controller.GlobalSettingsController_Common;
import fw.controller.IExecutor;
import fw.controller.IMessageSyncThreadListener;
import fw.controller.WorkspaceControllerCommon;
import fw.controller.msg.work.IWork;
import fw.controller.msg.work.MessageWorkQueue;
import fw.data.IMessageDataProvider;
import fw.object.container.UserData;
import fw.object.msg.Message;
import fw.object.msg.MessageData;
import fw.object.msg.MessageHeader;
import fw.object.structure.GlobalSettingsSO;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.msg.MessageListPanelLogic;

import java.sql.SQLException;
import java.util.List;

/**
 * Common controller for message handling.
 *
 */
public abstract class MessageControllerCommon extends AbstractMessageController implements IExecutor, IMessageSyncThreadListener, IInboxListener {

    private static MessageControllerCommon instance;

    private Message currentMessage;

    private MessagingSyncThread messagingSyncThread;

    private LockObject syncLock;

    private MessageValuesCache cache;

    private IMessageList messageList;

    private MessageWorkQueue workQueue;

    /**
     * Default constructor.
     */
    public MessageControllerCommon() {
        // Overridable methods are called below before any subclass field initializers run, so
        // overrides must not rely on subclass fields.
        super();
        // May be null when no application controller exists; execute then runs work immediately
        // without locking.
        syncLock = initSyncLock();
        // The cache must exist before the message list, which is built on it.
        cache = createMessageValuesCache();
        messageList = new DefaultMessageList(getMessageValuesCache(), IMessageListPanel.MODE_INBOX, null, null);
        messageList.addInboxListener(this);
        workQueue = new MessageWorkQueue();
        if (constructorCreateSubscriptions()) {
            createSubscriptions();
        }
        // Auto sync starts here only when the global settings controller is already available.
        if (MainContainer.getInstance() != null && MainContainer.getInstance().getGlobalSettingsController() != null) {
            GlobalSettingsSO currenGlobalSettings = MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
            if (currenGlobalSettings.isAutoSyncMessages()) {
                startMessagingAutoSync(currenGlobalSettings);
            }
        }
    }

    /**
     * Returns if subscriptions should be created in the constructor or not.
     *
     * @return if subscriptions should be created in the constructor or not
     */
    protected boolean constructorCreateSubscriptions() {
        return true;
    }

    /**
     * Gets message controller instance.
     *
     * @return message controller instance
     */
    public static MessageControllerCommon getInstance() {
        return instance;
    }

    /**
     * Sets message controller instance.
     *
     * @param instance message controller instance
     */
    protected void setInstance(MessageControllerCommon instance) {
        // Static, and not set by the constructor; getInstance returns null until a subclass calls
        // this.
        MessageControllerCommon.instance = instance;
    }

    /**
     * Creates cache for message values.
     *
     * @return cache for message values
     */
    protected MessageValuesCache createMessageValuesCache() {
        return new MessageValuesCache();
    }

    /**
     * Starts automated messaging synchronization.
     *
     * @param currentGlobalSettingsSO current global settings
     */
    public void startMessagingAutoSync(GlobalSettingsSO currentGlobalSettingsSO) {

        int syncIntervalMillisec = currentGlobalSettingsSO.getAutoSynchMessagesMillisec();
        boolean keepDeletedMessages = !currentGlobalSettingsSO.isRemoveDeletedMessagesFromServer();

        // Any running sync thread is asked to stop first so only one thread is started from here;
        // the old reference is then replaced.
        stopMessagingAutoSync();

        messagingSyncThread = new MessagingSyncThread(this, syncLock, syncIntervalMillisec, keepDeletedMessages, this);
        // Lowest priority so background sync yields to the user interface threads.
        messagingSyncThread.setPriority(Thread.MIN_PRIORITY);
        messagingSyncThread.start();
    }

    /**
     * Stops automated messaging synchronization.
     */
    public void stopMessagingAutoSync() {
        // Only signals the thread to stop; the field keeps the thread reference.
        if (messagingSyncThread != null) {
            if (messagingSyncThread.isAlive()) {
                messagingSyncThread.stopSynch();
            }
        }
    }

    /**
     * Initializes message list with the current user's message headers.
     */
    public void initMessageList() {
        List messageHeaders = null;
        try {
            messageHeaders = getUserMessageHeaders(getCurrentUserID(), null);
        } catch (Exception e) {
            Logger.error("Unable to load messages", e);
        }
        // If loading fails the list receives null headers.
        messageList.setMessageHeaders(messageHeaders);
    }

    @Override
    public void closeConnection(AConnection conn) {
    }

    @Override
    public AConnection getConnection() {
        return MainContainer.getInstance().getConnectionController().getMessagingConnection();
    }

    /**
     * Sends then receives messaging synchronisation.
     *
     * @return <code>true</code> if sent and receive successfully, <code>false</code> otherwise
     */
    public boolean sendReceive() {
        return synchronize(false);
    }

    /**
     * Synchronizes all messages.
     *
     * @return <code>true</code> if all messages synchronized successfully, <code>false</code> otherwise
     */
    public boolean syncAll() {
        return synchronize(true);
    }

    /**
     * Gets messages list.
     *
     * @return messages list
     */
    public IMessageList getMessageList() {
        return messageList;
    }

    /**
     * Gets message values cache.
     *
     * @return message values cache
     */
    public MessageValuesCache getMessageValuesCache() {
        return cache;
    }

    /**
     * Synchronizes messages.
     *
     * @param syncAll sync all flag
     * @return <code>true</code> if messages synchronized successfully, <code>false</code> otherwise
     */
    public boolean synchronize(boolean syncAll) {
        return synchronize(syncAll, false);
    }

    /**
     * Synchronizes messages.
     *
     * @param syncAll sync all flag
     * @param supressErrors suppress errors
     * @return <code>true</code> if messages synchronized successfully, <code>false</code> otherwise
     */
    public boolean synchronize(boolean syncAll, boolean supressErrors) {

        boolean success = false;

        // Takes the shared sync lock without waiting; if another sync holds it, no sync runs, the
        // locked dialog is shown and false is returned.
        if (syncLock == null) {
            return synchronize(false, syncAll, supressErrors);
        }
        boolean lockObtained = syncLock.getLock(false, this);
        if (lockObtained) {
            try {
                // On any throwable the lock is released before it is rethrown; on normal return it
                // is released once below.
                success = synchronize(false, syncAll, supressErrors);
            } catch (Throwable e) {
                if (lockObtained) {
                    syncLock.releaseLock(this);
                } else {
                    showErrorDialog(FwResources_Common.getString("client.common.msg.sync.locked.message"), FwResources_Common.getString("client.common.msg.sync.locked.title"));
                }
                throw e;
            }
        }

        if (lockObtained) {
            syncLock.releaseLock(this);
        } else {
            showErrorDialog(FwResources_Common.getString("client.common.msg.sync.locked.message"), FwResources_Common.getString("client.common.msg.sync.locked.title"));
        }

        return success;
    }

    /**
     * Synchronizes messages.
     *
     * @param autoSync auto sync flag
     * @param syncAll sync all flag
     * @param supressErrors suppress errors
     * @return <code>true</code> if messages synchronized successfully, <code>false</code> otherwise
     */
    public boolean synchronize(boolean autoSync, boolean syncAll, boolean supressErrors) {

        boolean result = false;
        boolean success = false;

        MessageListPanelControllerCommon msgListPanelController = MainContainer.getInstance().getWorkspaceController().getMessageListPanelController();

        // A handler of ON_MESSAGES_SYNC_BEFORE can cancel the sync, which then returns false.
        if (triggerEvent("ON_MESSAGES_SYNC_BEFORE", getCurrentMessage())) {

            GlobalSettingsController_Common globalSettingsController = MainContainer.getInstance().getGlobalSettingsController();

            boolean syncFirstTime = isSyncFirstTime();
            boolean syncPartially = false;
            // A non-full sync is requested as a partial sync.
            if (!syncAll) {
                syncPartially = true;
            }
            SyncParameters msgParams = globalSettingsController.getSyncParameters(syncFirstTime, true, syncPartially);

            // Upload-only or download-only parameters are widened so a message sync always sends
            // and receives.
            if (msgParams.isDownloadOnly() || msgParams.isUploadOnly()) {
                // always both send and receive messages
                msgParams.setUploadDownload();
            }

            AConnection connection = MainContainer.getInstance().getConnectionController().getMessagingConnection();

            // invoke the synch command
            Command command = CommandManager.Instance().getCommand("SYNCHRONIZE_MSG_COMMAND");

            command.addProperty("SyncParameters", msgParams);
            command.addProperty("AutoSync", new Boolean(autoSync));
            command.addProperty("AConnection", connection);
            command.addProperty("SupressErrors", new Boolean(supressErrors));

            try {
                success = command.execute();
                if (success) {
                    if (msgListPanelController != null) {
                        // The selection is saved before the list is rebuilt and restored only
                        // after the panel refresh.
                        msgListPanelController.saveSelectedMessages();
                    }
                    if (syncAll) {
                        clearDeletedHeaders();
                    }
                    triggerEvent("ON_MESSAGES_SYNC_AFTER", getCurrentMessage());
                    // clear message cache before visual initialization
                    clearCache();
                    initMessageList();
                    String headerID = messageList.getCurrentMessageHeaderID();
                    MessageHeader header = messageList.getMessageHeader(headerID);
                    // After reloading, the previous current header may be gone or hidden; the
                    // first header is selected instead. The cast holds because the constructor
                    // assigns a DefaultMessageList to this private field.
                    if (header == null || !((DefaultMessageList) messageList).isVisible(header)) {
                        header = messageList.getFirst();
                        setCurrentMessageHeader(header);
                    }
                    if (msgListPanelController != null) {
                        msgListPanelController.refresh();
                        msgListPanelController.restoreSelectedMessages();
                    }
                }
            } catch (Exception e) {
                // An exception after a successful command leaves the result true; only a failing
                // command or veto gives false.
                Logger.error(e);
            }

            result = success;
        }

        return result;
    }

    /**
     * Clears deleted headers.
     */
    protected abstract void clearDeletedHeaders();

    /**
     * Creates subscriptions for message controller.
     */
    protected abstract void createSubscriptions();

    /**
     * Clears cache.
     */
    private void clearCache() {
        cache.clear();
    }

    /**
     * Saves message header.
     *
     * @param conn connection
     * @param header MessageHeader to save
     * @return <code>true</code> if header saved successfully, <code>false</code> otherwise
     * @throws SQLException SQL exception
     */
    private boolean save(AConnection conn, MessageHeader header) throws SQLException {
        boolean saved = false;
        if (header != null) {
            // A null or empty header ID inserts a new row and stores the generated key on the
            // header; an ID that is set but absent in the database is inserted with that key;
            // otherwise the row is updated. Nothing is committed here, the caller commits or rolls
            // back.
            if (header.getHeaderID() == null || header.getHeaderID().equals("")) {
                // Create message header
                String headerID = getDataProvider().insertMessageHeader(conn, header);
                header.setHeaderID(headerID);
                saved = true;
            } else {
                if (!getDataProvider().isMessageHeaderExists(conn, header.getHeaderID())) {
                    getDataProvider().insertMessageHeaderWithKey(conn, header);
                    saved = true;
                } else {
                    saved = getDataProvider().updateMessageHeader(conn, header);
                }
            }
        }
        return saved;
    }

    /**
     * Saves message header.
     *
     * @param header MessageHeader to save
     *
     * @return <code>true</code> if header saved successfully, <code>false</code> otherwise
     */
    public boolean save(final MessageHeader header) {

        // created work object to execute later if sync lock unobtained
        IWork work = new IWork() {

            public boolean performWork() {
                boolean saved = false;
                if (header != null) {
                    AConnection conn = getConnection();
                    try {
                        saved = save(conn, header);
                        commit(conn);
                    } catch (SQLException e) {
                        rollback(conn);
                        Logger.error("Unable to save message header with ID: " + header.getHeaderID(), e);
                    }
                }
                return saved;
            }

        };

        // Returns false when the work was queued for later.
        return execute(work);
    }

    /**
     * Saves message data.
     *
     * @param conn connection
     * @param data MessageData to save
     * @return <code>true</code> if data saved successfully, <code>false</code> otherwise
     * @throws SQLException SQL exception
     */
    private boolean save(AConnection conn, MessageData data) throws SQLException {
        boolean saved = false;
        if (data != null) {
            // Same rule as for headers: no ID means insert with a generated key, an unknown ID
            // means insert with that key, a known ID means update.
            if (data.getMessageID() == null || data.getMessageID().equals("")) {
                String messageID = getDataProvider().insertMessageData(conn, data);
                data.setMessageID(messageID);
                saved = true;
            } else {
                if (!getDataProvider().isMessageDataExists(conn, data.getMessageID())) {
                    getDataProvider().insertMessageDataWithKey(conn, data);
                    saved = true;
                } else {
                    saved = getDataProvider().updateMessageData(conn, data);
                }
            }
        }
        return saved;
    }

    /**
     * Saves message data.
     *
     * @param data MessageData to save
     * @return <code>true</code> if data saved successfully, <code>false</code> otherwise
     */
    public boolean save(final MessageData data) {

        // created work object to execute later if sync lock not obtained
        IWork work = new IWork() {

            public boolean performWork() {
                boolean saved = false;
                if (data != null) {
                    AConnection conn = getConnection();
                    try {
                        saved = save(conn, data);
                        commit(conn);
                    } catch (SQLException e) {
                        rollback(conn);
                        Logger.error("Unable to save message data with ID: " + data.getMessageID(), e);
                    }
                }
                return saved;
            }

        };

        return execute(work);
    }

    /**
     * Saves message.
     *
     * @param message Message to save
     *
     * @return <code>true</code> if message saved successfully, <code>false</code> otherwise
     */
    public boolean save(final Message message) {

        // create work object to execute now or later if sync lock not obtained
        IWork work = new IWork() {
            public boolean performWork() {
                boolean saved = false;
                if (message != null) {
                    AConnection conn = getConnection();

                    try {
                        boolean newMessage = false;
                        // The message is new when its data has no ID yet; the header then needs
                        // the ID generated by the data insert.
                        if (message.getData().getMessageID() == null || message.getData().getMessageID().equals("")) {
                            newMessage = true;
                        }

                        // save message data
                        saved = save(conn, message.getData());

                        if (saved) {
                            // save message header

                            if (newMessage) {
                                // set messageID to header
                                message.getHeader().setMessageID(message.getMessageID());
                            }

                            // If the header save reports false, the data change is still committed
                            // below and the method returns false.
                            if (saved && save(conn, message.getHeader())) {
                                saved = true;
                            } else {
                                saved = false;
                            }

                            // commit changes
                            commit(conn);
                        } else {
                            // rollback if data not saved
                            rollback(conn);
                        }

                    } catch (SQLException e) {
                        rollback(conn);
                        saved = false;
                        Logger.error("Unable to save message with ID: " + message.getMessageID());
                    }
                }
                return saved;
            }

        };

        // The message is captured as is; queued work saves its state at the time the queue runs.
        return execute(work);
    }

    /**
     * Marks message header as unread.
     *
     * @param header MessageHeader to mark as unread
     */
    public void markUnread(final MessageHeader header) {

        // create work object to execute now or later if sync lock not obtained
        IWork work = new IWork() {

            public boolean performWork() {
                if (header != null) {
                    header.setRead(false);
                    // This save goes through execute again while this work already runs under the
                    // sync lock and this monitor; the monitor is reentrant, and whether the save
                    // runs now or is queued depends on the lock letting the same owner take it
                    // again.
                    save(header);
                }
                // Always reports success, whatever the nested save did.
                return true;
            }

        };

        execute(work);
    }

    /**
     * Marks message header as read.
     *
     * @param header MessageHeader to mark as read
     */
    public void markRead(final MessageHeader header) {

        // create work object to execute now or later if sync lock not obtained
        IWork work = new IWork() {

            public boolean performWork() {
                if (header != null) {
                    header.setRead(true);
                    save(header);
                }
                return true;
            }

        };

        execute(work);
    }

    /**
     * Creates new message and set it as current. Also saves it if needed.
     *
     * @param save need save flag
     * @return new Message
     */
    public Message newMessage(boolean save) {
        // return new message
        return newMessage("new", null, save);
    }

    /**
     * Creates new message and set it as current. Also saves it if needed.
     *
     * @param action action reply/reply_all/forward/new
     * @param parent parent message header
     * @param save need save flag
     * @return new Message
     */
    public Message newMessage(String action, MessageHeader parent, boolean save) {
        return newMessage(getCurrentUserID(), action, parent, save);
    }

    /**
     * Creates new message and set it as current. Also saves it if needed.
     *
     * @param userID user ID
     * @param action action reply/reply_all/forward/new
     * @param parent parent message header
     * @param save need save flag
     * @return new Message
     */
    public Message newMessage(int userID, String action, MessageHeader parent, boolean save) {
        Message parentMessage = null;
        String subjectPrefix;
        String previousSubject = null;

        if (parent != null) {
            // The current message is reused as parent when its message ID matches, so its
            // in-memory state is used without reloading.
            if (currentMessage != null && parent.getMessageID().equalsIgnoreCase(currentMessage.getMessageID())) {
                parentMessage = currentMessage;
            } else {
                parentMessage = getMessage(parent, true);
            }
        }

        Message newMessage = newMessage(userID, "text/plain", action, parentMessage, save);

        if (action.equalsIgnoreCase("reply") || action.equalsIgnoreCase("reply_all")) {
            subjectPrefix = FwResources_Common.getString("client.common.msg.subject.prefix.reply");
            String receiver = null;
            if (parentMessage != null) {
                previousSubject = parentMessage.getData().getSubject();
                receiver = parentMessage.getData().getSender();
            } else {
                Logger.error("Unable to find parent message for header: " + parent);
            }
            // The subject is prefix, a space and the parent subject, e.g. prefix P and subject
            // Hello gives "P Hello"; with no parent found, the text "null" is appended.
            newMessage.getData().setSubject(subjectPrefix + " " + previousSubject);
            newMessage.getData().setReceiver(receiver);
        } else if (action.equalsIgnoreCase("forward")) {
            subjectPrefix = FwResources_Common.getString("client.common.msg.subject.prefix.forward");
            if (parentMessage != null) {
                previousSubject = parentMessage.getData().getSubject();
            } else {
                Logger.error("Unable to find parent message for header: " + parent);
            }
            newMessage.getData().setSubject(subjectPrefix + " " + previousSubject);
        }

        // Only a saved message is added to the list; the new message becomes current either way
        // unless a handler vetoes it.
        if (save) {
            messageList.addMessage(newMessage, false);
        }
        setCurrentMessage(newMessage);
        return newMessage;
    }

    /**
     * Deletes message.
     *
     * @param headerID headerID for message to delete
     * @param hardDelete true to delete message from database, false otherwise
     *
     * @return true if message deleted, false otherwise
     */
    public boolean deleteMessage(String headerID, boolean hardDelete) {
        boolean deleted = false;
        if (headerID != null) {
            Message message;
            // The current message is reused when its header matches, avoiding a reload.
            if (getCurrentMessage() != null && headerID.equalsIgnoreCase(getCurrentMessage().getHeaderID())) {
                message = getCurrentMessage();
            } else {
                message = getMessageByHeaderID(headerID, false);
            }
            deleted = deleteMessage(message, hardDelete);
        }
        return deleted;
    }

    /**
     * Deletes message.
     *
     * @param header header for message to delete
     * @param hardDelete true to delete message from database, false otherwise
     *
     * @return true if message deleted, false otherwise
     */
    public boolean deleteMessage(MessageHeader header, boolean hardDelete) {
        return header != null ? deleteMessage(header.getHeaderID(), hardDelete) : false;
    }

    /**
     * Deletes message.
     *
     * @param message message to delete
     * @param hardDelete true to delete message from database, false otherwise
     *
     * @return true if message deleted, false otherwise
     */
    public boolean deleteMessage(Message message, boolean hardDelete) {
        boolean deleted = false;
        if (message != null) {
            // A handler of ON_MESSAGE_DELETE_BEFORE can cancel the delete; the list is updated
            // only after a successful delete.
            if (triggerEvent("ON_MESSAGE_DELETE_BEFORE", message)) {
                deleted = super.deleteMessage(message.getHeader(), hardDelete);
                if (deleted) {
                    triggerEvent("ON_MESSAGE_DELETE_AFTER", message);
                    removeMessageHeader(message.getHeader(), hardDelete);
                }
            }
        }
        return deleted;
    }

    private void removeMessageHeader(MessageHeader header, boolean hardDelete) {
        if (header != null) {
            // A hard delete removes the header from the list; a soft delete keeps it with its new
            // path and status.
            if (hardDelete) {
                messageList.removeMessageHeader(header.getHeaderID());
            } else {
                // The list keeps its own header instance, so the moved path and status are copied
                // into it before the refresh.
                MessageHeader messageHeader = messageList.getMessageHeader(header.getHeaderID());
                if (messageHeader != null) {
                    messageHeader.setPath(header.getPath());
                    messageHeader.setStatus(header.getStatus());
                }
                messageList.refreshMessages();
            }

            // currentMessage is cleared before choosing the next one so setCurrentMessage fires no
            // close events for the deleted message.
            if (currentMessage != null && currentMessage.getHeaderID().equalsIgnoreCase(header.getHeaderID())) {
                currentMessage = null;
                setCurrentMessageHeader(messageList.getFirst());
            }
        }
    }

    /**
     * Performs hard delete.
     *
     * @param conn connection
     * @param headerID header ID
     * @param messageID message ID
     * @throws SQLException SQL exception
     */
    protected void hardDeleteMessage(AConnection conn, String headerID, String messageID) throws SQLException {
        // delete message header
        IMessageDataProvider provider = getDataProvider();
        provider.deleteMessageHeader(conn, headerID);
        // The header is deleted first so this count no longer includes it; the data row is shared,
        // e.g. two headers with one messageID leave a count of 1 after the first delete and the
        // data is kept.
        int messageHeadersCount = provider.getMessageHeadersCount(conn, messageID);
        // delete message data only if no message headers refer to it anymore
        if (messageHeadersCount == 0) {
            // delete message data
            provider.deleteMessageData(conn, messageID);
        }
    }

    @Override
    public boolean canSync(int syncType) {
        // The sync thread may run only when this controller isn't holding the shared lock; with no
        // lock object it never runs.
        return syncLock != null && !syncLock.isLockedBy(this);
    }

    @Override
    public void syncCompleted(int syncType, boolean success) {
        MessageListPanelControllerCommon messageListPanelController = MainContainer.getInstance().getWorkspaceController().getMessageListPanelController();
        MessageListPanelLogic messageListPanelLogic = null;
        if (messageListPanelController != null) {
            messageListPanelLogic = messageListPanelController.getMessagePanel();
        }
        // On success the progress indicator is hidden; on failure the status bar shows the failure
        // text.
        if (messageListPanelLogic != null && messageListPanelLogic.getStatusBar() != null) {
            if (success) {
                messageListPanelLogic.getStatusBar().setProgressVisible(false);
            } else {
                messageListPanelLogic.getStatusBar().setProgressError(FwResources_Common.getString("client.common.message.sync_status.failed"));
            }
        }

        // Queued work is run under the shared lock once a sync completes; the lock is released
        // only if it was actually taken.
        boolean locked = false;
        try {
            locked = syncLock.getLock(this);
            workQueue.processWorkQueue();
        } catch (Exception e) {
            Logger.error("Error while processing the work queue. There are " + workQueue.getWorkCount() + " work objects remaining in the queue.", e);
        } finally {
            if (locked) {
                syncLock.releaseLock(this);
            }
        }
    }

    @Override
    public void syncFinishing(int syncType, boolean success) {
    }

    @Override
    public boolean syncStarting(int syncType) {
        MessageListPanelControllerCommon messageListPanelController = MainContainer.getInstance().getWorkspaceController().getMessageListPanelController();
        if (messageListPanelController != null) {
            MessageListPanelLogic messageListPanelLogic = messageListPanelController.getMessagePanel();
            if (messageListPanelLogic.getStatusBar() != null) {
                messageListPanelLogic.getStatusBar().setProgressVisible(true);
            }
        }
        // Always lets the sync start.
        return true;
    }

    /**
     * Performs the work now if the sync lock can be obtained, otherwise queues it.
     */
    private boolean execute(IWork work) {
        boolean result = false;
        // Holding this controller's monitor makes the check-and-run or check-and-queue step atomic
        // for callers of execute.
        synchronized (this) {
            // Runs the work at once when there is no shared lock or the lock can be taken without
            // waiting; otherwise the work is queued for syncCompleted and this returns false, so
            // false here can mean "deferred" rather than "failed".
            if (syncLock == null || syncLock.getLock(false, this)) {
                // go ahead and do the work
                try {
                    result = work.performWork();
                } finally {
                    // Released in finally so a failing performWork never leaves the shared sync
                    // lock held by this controller.
                    if (syncLock != null) {
                        syncLock.releaseLock(this);
                    }
                }
            } else {
                // add work object to queue
                workQueue.addWork(work);
            }
        }
        return result;
    }

    /**
     * Creates new forward message.
     *
     * @param userID user ID
     * @param curHeader current message header
     *
     * @return new forward Message or <code>null</code>
     */
    public Message newForwardMessage(int userID, MessageHeader curHeader) {
        Message newMessageForForward = null;
        // define subject prefix
        String subjectPrefix = FwResources_Common.getString("client.common.msg.subject.prefix.forward");

        if (curHeader != null) {
            Message curMessage = getMessage(curHeader, true);

            // Unlike newMessage with an action, this is not added to the list and not saved.
            newMessageForForward = newMessage(userID, "text/plain", "forward", curMessage, false);
            MessageData forwardMessageData = newMessageForForward.getData();
            MessageData curMessageData = curMessage.getData();
            // set subject
            forwardMessageData.setSubject(new StringBuffer().append(subjectPrefix).append(" ").append(curMessageData.getSubject()).toString());

            setCurrentMessage(newMessageForForward);
        }

        return newMessageForForward;
    }

    /**
     * Creates new reply message.
     *
     * @param userID user ID
     * @param curHeader current message header
     *
     * @return new reply Message or <code>null</code>
     */
    public Message newReplyMessage(int userID, MessageHeader curHeader) {
        Message newMessageForReply = null;
        // define subject prefix
        String subjectPrefix = FwResources_Common.getString("client.common.msg.subject.prefix.reply");

        if (curHeader != null) {
            Message curMessage = getMessage(curHeader, true);

            // Not added to the list or saved; the receiver is the original sender.
            newMessageForReply = newMessage(userID, "text/plain", "reply", curMessage, false);
            MessageData replyMessageData = newMessageForReply.getData();
            MessageData curMessageData = curMessage.getData();
            // set subject
            replyMessageData.setSubject(new StringBuffer().append(subjectPrefix).append(" ").append(curMessageData.getSubject()).toString());
            // set receiver
            replyMessageData.setReceiver(curMessageData.getSender());

            setCurrentMessage(newMessageForReply);
        }

        return newMessageForReply;
    }

    @Override
    public void onInboxUpdate(InboxEvent event) {
    }

    /*
     * Message controller methods
     */

    /**
     * Gets current user ID.
     *
     * @return current user ID
     */
    public int getCurrentUserID() {
        return UserData.getUser().getUserId();
    }

    /**
     * Gets current message.
     *
     * @return current message
     */
    public Message getCurrentMessage() {
        return currentMessage;
    }

    /**
     * Gets Message for specified header.
     *
     * @param header MessageHeader to retrieve Message for
     * @param loadContent <code>true</code> for retrieve content, <code>false</code> otherwise
     *
     * @return Message for specified header
     */
    public Message getMessage(MessageHeader header, boolean loadContent) {
        Message message = null;
        if (header != null) {

            // try to get current message
            if (currentMessage != null && header.getMessageID().equalsIgnoreCase(currentMessage.getMessageID()) && header.getHeaderID().equalsIgnoreCase(currentMessage.getHeaderID())) {
                message = currentMessage;
            } else {
                // else retrieve new one
                MessageData data = new MessageData(header.getMessageID());
                loadMessageData(data, loadContent);
                message = new Message(header, data);
            }
        }
        return message;
    }

    /**
     * Sets current message header.
     *
     * @param header MessageHeader to set as current
     */
    public void setCurrentMessageHeader(MessageHeader header) {
        Message newCurrentMessage = getMessage(header, true);
        setCurrentMessage(newCurrentMessage);
    }

    /**
     * Sets current message.
     *
     * @param message Message to set as current
     */
    public void setCurrentMessage(Message message) {
        // ON_MESSAGE_CLOSE_BEFORE can veto the whole switch; with no current message there is
        // nothing to close and no close events fire.
        if (currentMessage == null || triggerEvent("ON_MESSAGE_CLOSE_BEFORE", currentMessage)) {
            if (currentMessage != null) {
                triggerEvent("ON_MESSAGE_CLOSE_AFTER", currentMessage);
            }

            Message prevMessage = currentMessage;

            currentMessage = message;
            MessageHeader header = null;
            if (message != null) {
                header = currentMessage.getHeader();
            }
            // If ON_MESSAGE_OPEN_BEFORE vetoes, the previous message is restored, but
            // ON_MESSAGE_CLOSE_AFTER has already fired and the list selection is left unchanged.
            if (currentMessage == null || triggerEvent("ON_MESSAGE_OPEN_BEFORE", currentMessage)) {

                // A null message skips the open events and passes a null header, clearing the
                // list's current header.
                messageList.setCurrentMessageHeader(header);

                if (currentMessage != null) {
                    triggerEvent("ON_MESSAGE_OPEN_AFTER", currentMessage);
                }
            } else {
                currentMessage = prevMessage;
            }
        }
    }

    /**
     * Trigger for events.
     *
     * @param eventType event type
     * @param message Message
     *
     * @return true if success, false otherwise
     */
    public boolean triggerEvent(String eventType, Message message) {
        // With no workspace or message list panel controller, no handler can veto, so every event
        // counts as accepted.
        WorkspaceControllerCommon wc = MainContainer.getInstance().getWorkspaceController();
        if (wc != null) {
            MessageListPanelControllerCommon msgListPanelController = wc.getMessageListPanelController();
            if (msgListPanelController != null) {
                return msgListPanelController.triggerEvent(eventType, message);
            }
        }
        return true;
    }

    /**
     * Initializes sync lock object.
     *
     * @return sync lock object
     */
    public LockObject initSyncLock() {
        LockObject lockObject = null;

        // Null when no application controller exists; otherwise the lock object comes from the
        // application controller.
        ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
        if (appController != null) {
            lockObject = appController.getSyncLockObject();
        }

        return lockObject;
    }

    /**
     * Returns if this controller's first (and maybe only) message synchronization. This is to be implemented by subclasses.
     *
     * @return if this controller's first (and maybe only) message synchronization
     */
    public abstract boolean isSyncFirstTime();

    /**
     * Shows error dialog with specified message and title. This is to be overridden by subclasses to implement it.
     *
     * @param message the error message
     * @param title the error title
     */
    protected abstract void showErrorDialog(String message, String title);

}
