/*
 * Drives a message list panel: it builds the table columns for the current list mode, serves
 * formatted cell values to the panel from the shared message values cache, and turns panel and
 * dialog actions into calls on the message controller. A subclass must assign messagePanel before
 * initialize() runs, because initialize() first registers this object as the panel's table
 * listener and then pushes mode, columns and data to it. Column state flows from loadColumns(int)
 * through loadColumns() into the full columns list, and resetColumns() then derives
 * visibleColumns, which every cell lookup indexes by position. An operation counter is raised
 * during initialize and refresh so that valueChanged callbacks arriving meanwhile are ignored.
 * Message dialog results, new, reply and forward flows all pass through triggerEvent, whose
 * before-hooks can veto a save or a new message.
 */
package fw.controller.msg;

import fw.FwResources_Common;
import fw.action.ApplicationWrapper;
import fw.action.msg.IMessageDialogListener;
import fw.action.msg.IMessageListPanel;
import fw.action.msg.MessageListPanelWrapper;
import fw.action.msg.MessageWrapper;
import fw.controller.ComponentController_Common;
import fw.controller.Controller;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;
import fw.hotkey.handlers.MessagePanelHandler;
import fw.object.container.ValueContainer;
import fw.object.format.IFormatter;
import fw.object.msg.Message;
import fw.object.msg.MessageFilter;
import fw.object.msg.MessageFilterItem;
import fw.object.msg.MessageHeader;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.SortingUtil;
import fw.visual.msg.MessageDialogLogic;
import fw.visual.msg.MessageListPanelLogic;
import fw.visual.table.Column;
import fw.visual.table.msg.IMessageDataProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

abstract public class MessageListPanelControllerCommon extends Controller implements IMessageDataProvider, IMessageListPanelTableListener { 
    /**
     * Every column built for the current mode, hidden ones included, with default indices 0, 1, 2
     * and so on in build order.
     */
    private List columns;
    
    /**
     * Listener passed to the most recent showMessageDialog call; notifyMessageDialogListener
     * reports dialog results to it.
     */
    private IMessageDialogListener messageDialogListener;
    
    /**
     * Not set by this class; a subclass must assign it before initialize(), setupMenuListeners()
     * or any method that touches the panel.
     */
    protected MessageListPanelLogic messagePanel;
    
    abstract public Object getFrame();
    
    /**
     * Nesting counter, not a flag: each startOperation adds one and each endOperation removes one,
     * so nested operations stay "in progress" until the outermost one ends.
     */
    private int operation;
    /**
     * Snapshot taken by saveSelectedMessages; stays null until the first save, which makes
     * restoreSelectedMessages a no-op.
     */
    private List selectedMessages;

    /**
     * Columns the panel actually shows; table column indices passed to the data-provider methods
     * are positions in this list.
     */
    private List visibleColumns;
    private IMessageList messageList;
    private int mode;
    private MessageListPanelWrapper wrapper;
    private MessagePanelHandler messagePanelHandler;
    
    /**
     * The panel itself is not created here, and the hotkey handler is only removed from the
     * component controller's hotkey manager again by detach().
     */
    public MessageListPanelControllerCommon(IMessageList messageList, int mode, HotKeyManager hotkeyManager, IHotKeyActionRunner runner) {
        this.messageList = messageList;
        this.mode = mode;
        wrapper = new MessageListPanelWrapper(MessageControllerCommon.getInstance(), this);
        messagePanelHandler = new MessagePanelHandler(hotkeyManager,this, runner);
    }

    /**
     * Exposes the handler built in the constructor; detach() looks it up through this method.
     */
    public KeyHandler getKeyHandler() {
        return messagePanelHandler;
    }
    
    
    @Override
    public void initializeCommands() {
    }

    
    @Override
    public void setupMenuListeners() {
        // Makes the panel call back into this controller's table-listener methods, such as
        // selectionChanged and valueChanged.
        messagePanel.addTableListener(this);
    }

    
    /**
     * Mode is set on the panel before columns are loaded, and columns are handed over before the
     * first refresh, so the first data pass already uses the mode's column layout.
     */
    public void initialize() {
        setupMenuListeners();
        // Raising the counter here suppresses valueChanged callbacks fired while the panel is
        // being populated.
        startOperation();
        messagePanel.setMode(mode);
        loadColumns();
        resetColumns();
        messagePanel.setColumns(visibleColumns);
        refresh();
        endOperation();
    }
    
    /**
     * Synchronized together with restoreSelectedMessages so that a save and a restore on different
     * threads do not interleave on the shared snapshot field.
     */
    public synchronized void saveSelectedMessages(){
        selectedMessages = messagePanel.getSelectedHeaders();
    }
	
    public synchronized void restoreSelectedMessages(){
        if( selectedMessages != null ){
            messagePanel.setSelectedHeaders( selectedMessages );
        }
    }

    /**
     * Returns null when the panel is not yet assigned or when nothing is selected; otherwise the
     * header at position 0 of the panel's selection list.
     */
    public MessageHeader getFirstSelected(){
        MessageHeader firstSelextedHeader = null;
        if (messagePanel != null) {
            List curSelected = messagePanel.getSelectedHeaders();
            if (curSelected != null && curSelected.size() != 0) {
                firstSelextedHeader = (MessageHeader) curSelected.get(0);
            }
        }
        return firstSelextedHeader;
    }
    
    
    
    /**
     * The try/finally keeps the operation counter balanced even if the panel refresh throws, so
     * later valueChanged events are not ignored forever.
     */
    public void refresh() {
        startOperation();
        try {
            messagePanel.refreshAll( false );
        }finally {
            endOperation();
        }
    }

    public MessageListPanelLogic getMessagePanel() {
        return messagePanel;
    }

    
//////////////////////////////////////////////////////////////////////////
//                              COLUMNS
//////////////////////////////////////////////////////////////////////////
 
    
    private void loadColumns() {
        // A fresh list is built on each call, so columns from a previous mode are dropped rather
        // than merged.
        columns = new ArrayList();
        int defaultIndex = 0;
        List headerColumns = getHeaderColumns();
        for (int i = 0; i< headerColumns.size(); i++) {
            Column column = (Column)headerColumns.get(i);
            columns.add(column);
            // Renumbers the columns 0, 1, 2 in list order; this is the key orderColumns sorts by.
            column.setDefaultIndex(defaultIndex++);
        }
        // Temporarily makes the visible list the full list, hidden columns included; callers run
        // resetColumns() next to filter it.
        visibleColumns = columns;
    }


    /**
     * Returns the visible columns, assigning each its model index.
     */
    protected List filterColumns(Collection columns) {
        ArrayList filtered = new ArrayList();
        for( Iterator i = columns.iterator(); i.hasNext(); ){
            Column column = (Column)i.next();
            if( column.isVisible() ){
                // Model index is the position among visible columns only; for A visible, B hidden,
                // C visible, A gets 0 and C gets 1, and B keeps whatever index it had.
                column.setModelIndex( filtered.size() );
                filtered.add(column);
            }
        }
        return filtered;
    }


    public void resetColumns() {
        // Always replaces visibleColumns with a new filtered list, so the full columns list is
        // never reordered by orderColumns.
        visibleColumns = filterColumns( columns );
        if (!needToOrderColumns()) {
            return;
        }
        orderColumns();
    }


    /**
     * Sorts visibleColumns in place by ascending default index; model indices assigned by
     * filterColumns are not recomputed afterwards.
     */
    public void orderColumns() {
        Collections.sort( visibleColumns, new Comparator() {
            public int compare( Object left, Object right ) {
                Column first = (Column)left;
                Column second = (Column)right;
                // Subtraction is used as the comparison; default indices here are small
                // non-negative counters, so the difference cannot overflow.
                return first.getDefaultIndex() - second.getDefaultIndex();
            }
        });
    }


    /**
     * Returns true if columns order should be changed
     */
    protected boolean needToOrderColumns() {
        // Default keeps the order produced by filterColumns; a subclass returns true to have
        // resetColumns call orderColumns.
        return false;
    }


    protected Column createColumn( String label, String key, Class columnClass,
        Comparator comparator, int defaultIndex ) 
    {
        Column column = new Column(label, columnClass);
        column.setKey(key);
        column.setComparator(comparator);
        // The formatter is looked up in the message values cache by the column key, so columns
        // sharing a key such as "subject" share formatting.
        IFormatter formatter = MainContainer.getInstance().getMessageController().getMessageValuesCache().getValueFormatter(key);
        column.setFormatter(formatter);
        column.setDefaultIndex(defaultIndex);
        return column;
    }
    
    
    /**
     * Must be paired with endOperation; only the try/finally in refresh guarantees the pairing.
     */
    private void startOperation() {
        operation++;
    }
    
    
    private void endOperation() {
        operation--;
    }
    
    
    private boolean operationInProgress() {
        return operation > 0;
    }
    
    
    @Override
    public Column findVisibleColumn( String key ) {
        if( visibleColumns != null ){
            for (int i = 0; i < visibleColumns.size(); i++) {
                Column column = ( Column )visibleColumns.get( i );
                if (column.getKey().equalsIgnoreCase( key )) {
                    return column;
                }
            }
        }
        return null;
    }
    
    
    @Override
    public List getColumns() {
        // Returns the live list used for cell lookups rather than a copy made here, so changes by
        // a caller also change which column each index resolves to.
        return visibleColumns;
    }
    

    @Override
    public String getFormattedValue( MessageHeader messageHeader, int colInd ) {
        String formattedValue = null;
        if ( (colInd >= 0) && (colInd < visibleColumns.size()) ) {
            Column column = ( Column )visibleColumns.get( colInd );
            ValueContainer vc = getMessageValue(messageHeader, column);
            if(vc != null && vc.getObjectValue() != null){
                if(vc.getDisplayValue() != null){
                    formattedValue = vc.getDisplayValue();
                }else{
                    Object value = vc.getObjectValue();
                    formattedValue = formatValue(value, column);
                    vc.setDisplayValue(formattedValue);
                }
            }
        }
        return formattedValue;
    }


    protected ValueContainer getMessageValue(MessageHeader messageHeader, Column column) {
        MessageValuesCache cache = MainContainer.getInstance().getMessageController().getMessageValuesCache();
        // Values are keyed by header ID, message ID and column key together.
        ValueContainer vc = cache.getMessageValue(messageHeader.getHeaderID(), messageHeader.getMessageID(), column.getKey());
        if(vc == null){
            // A missing cache entry becomes the shared NULL_VALUE constant, so this overload never
            // returns null to its callers.
            vc = ValueContainer.NULL_VALUE;
        }
        return vc;
    }


    /**
     * Formats value according to column settings
     */
    protected String formatValue(Object value, Column column) {
        // A column formatter, when set, takes precedence; otherwise Strings pass through unchanged
        // and other values use String.valueOf, which yields "null" for a null value.
        String formattedValue;
        IFormatter formater = column.getFormatter();
        if( formater != null ){
            formattedValue = formater.formatValue( value );
        }else{
            if ( value instanceof String) {
                formattedValue = ( String )value;
            }else {
                formattedValue = String.valueOf( value );
            }
        }
        return formattedValue;
    }

    
    @Override
    public IFormatter getFormatter( int colInd ) {
        IFormatter formatter;
        if( colInd >= 0 && colInd < visibleColumns.size() ){
            Column column = ( Column )visibleColumns.get( colInd );
            formatter = column.getFormatter();
        }else{
            formatter = null;
        }
        return formatter;
    }

    
    @Override
    public ValueContainer getMessageValue( MessageHeader messageHeader, int colInd ) {
        ValueContainer messageValue;
        if( colInd >= 0 && colInd < visibleColumns.size() ){
            Column column = ( Column )visibleColumns.get( colInd );
            messageValue = getMessageValue(messageHeader, column);
        }else{
            messageValue = null;
        }
        return messageValue;
    }
    
    
    @Override
    public Vector getMessageValues( MessageHeader messageHeader ) {
        Vector data = new Vector();
        for ( int i = 0; (visibleColumns != null) && (i < visibleColumns.size()); i++ ) {
            Column column = ( Column )visibleColumns.get( i );
            data.add( getMessageValue(messageHeader, column ) );
        }
        return data;
    }
    
    
    public IMessageList getMessageList() {
        return messageList;
    }

    
    /**
     * Builds new Column objects on every call for the current mode, so settings made on earlier
     * column objects are not carried over.
     */
    public List getHeaderColumns() {
        return loadColumns( getMode() );
    }
    
    /**
     * Builds the header columns for the given list mode.
     */
    private List loadColumns( int mode ) {
        // Priority columns sort with the lexical-number comparator, text columns with the lexical
        // comparator and date columns with the comparable comparator.
        Comparator comparableComparator = SortingUtil.COMPARABLE_COMAPRATOR;
        Comparator lexicalComparator = SortingUtil.LEXICAL_COMPARATOR;
        Comparator lexicalNumberComparator = SortingUtil.LEXICAL_NUMBER_COMPARATOR;
        
        int defaultIndex = 0;
        Column column;
        List headerColumns = new ArrayList();
        
        // Inbox yields five columns; outbox, sent, deleted and draft yield four each; any other
        // mode value yields an empty list.
        switch (mode) {
            case IMessageListPanel.MODE_INBOX: {
                
                String columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.priority" );
                headerColumns.add(column = createColumn( columnTitle, "priority", Integer.class, lexicalNumberComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.from" );
                headerColumns.add(column = createColumn( columnTitle, "sender", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.subject" );
                headerColumns.add(column = createColumn( columnTitle, "subject", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.received" );
                headerColumns.add(column = createColumn( columnTitle, "received_date", Date.class, comparableComparator, defaultIndex++ ));
                // In each mode only the date column placed last in its own case block gets sorting
                // settings; inbox's later sent_date column gets none.
                column.setSortingOrder( 0 );
                column.setSorting( -1 );
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.sent" );
                headerColumns.add(column = createColumn( columnTitle, "sent_date", Date.class, comparableComparator, defaultIndex++ ));
                
                // Without this break the inbox would fall through and also receive the outbox
                // columns.
                break;
            }
    
            case IMessageListPanel.MODE_OUTBOX: {
                
                String columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.priority" );
                headerColumns.add(column = createColumn( columnTitle, "priority", Integer.class, lexicalNumberComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.to" );
                headerColumns.add(column = createColumn( columnTitle, "receiver", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.subject" );
                headerColumns.add(column = createColumn( columnTitle, "subject", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.created" );
                headerColumns.add(column = createColumn( columnTitle, "created_date", Date.class, comparableComparator, defaultIndex++ ));
                column.setSortingOrder( 0 );
                column.setSorting( -1 );
        
                break;
            }
            
            case IMessageListPanel.MODE_SENT: {
                
                String columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.priority" );
                headerColumns.add(column = createColumn( columnTitle, "priority", Integer.class, lexicalNumberComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.to" );
                headerColumns.add(column = createColumn( columnTitle, "receiver", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.subject" );
                headerColumns.add(column = createColumn( columnTitle, "subject", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.sent" );
                headerColumns.add(column = createColumn( columnTitle, "sent_date", Date.class, comparableComparator, defaultIndex++ ));
                column.setSortingOrder( 0 );
                column.setSorting( -1 );
                
                break;
            }
            
            
            case IMessageListPanel.MODE_DELETED: {
                
                String columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.priority" );
                headerColumns.add(column = createColumn( columnTitle, "priority", Integer.class, lexicalNumberComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.from" );
                headerColumns.add(column = createColumn( columnTitle, "sender", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.subject" );
                headerColumns.add(column = createColumn( columnTitle, "subject", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.received" );
                headerColumns.add(column = createColumn( columnTitle, "received_date", Date.class, comparableComparator, defaultIndex++ ));
                column.setSortingOrder( 0 );
                column.setSorting( -1 );
                
                break;
            }
            
            case IMessageListPanel.MODE_DRAFT: {
                
                String columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.priority" );
                headerColumns.add(column = createColumn( columnTitle, "priority", Integer.class, lexicalNumberComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.to" );
                headerColumns.add(column = createColumn( columnTitle, "receiver", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.subject" );
                headerColumns.add(column = createColumn( columnTitle, "subject", String.class, lexicalComparator, defaultIndex++ ));
                
                columnTitle = FwResources_Common.getString( "client.common.messaging.panel.column.created" );
                headerColumns.add(column = createColumn( columnTitle, "created_date", Date.class, comparableComparator, defaultIndex++ ));
                column.setSortingOrder( 0 );
                column.setSorting( -1 );
                
                break;
            }
        }
        return headerColumns;
    }


    @Override
    public void selectionChanged( List messageHeaders ) {
        // A selection that still contains the current message keeps it current, which avoids
        // resetting the current message when the user extends the selection.
        if ( messageHeaders == null || messageHeaders.contains(messageList.getCurrentMessageHeader())) {
            return;
        }
        MessageHeader header = null;
        // An empty selection clears the current message by passing null to the controller.
        if (!messageHeaders.isEmpty()) {
            header = (MessageHeader) messageHeaders.get(0);
        }
        MessageControllerCommon.getInstance().setCurrentMessageHeader( header );
    }


    @Override
    public void setAllSelected( boolean selected ) {
        if ( selected ) {
            // The true argument is passed to the message list when collecting visible headers to
            // select.
            messagePanel.setSelectedHeaders( messageList.getVisibleMessageHeaders( true ) );
        }else {
            // Deselecting clears the list returned by the panel and hands it back, which relies on
            // the panel returning a mutable list.
            List allSelected = messagePanel.getSelectedHeaders();
            allSelected.clear();
            messagePanel.setSelectedHeaders( allSelected );
        }
    }


    @Override
    public void valueChanged( MessageHeader changedHeader, Column changedColumn, Object changedValue ) {
        // Callbacks raised by this controller's own refresh or initialization are ignored.
        if ( operationInProgress() ) {
            return;
        }
        if ( changedHeader == null || changedColumn == null ) {
            return;
        }
        // The selection is captured before the operation and reapplied afterwards so highlighting
        // survives the update.
        List highlightedHeaders = messagePanel.getSelectedHeaders();
        try {
            startOperation();
        }finally {
            endOperation();
        }
        
        //Restore highlighting
        messagePanel.setSelectedHeaders( highlightedHeaders );
    }

//////////////////////////////////////////////////////////////////////////
//                         MODE & REFRESHMENT
//////////////////////////////////////////////////////////////////////////

    /**
     * @return Returns the mode.
     */
    public int getMode() {
        // Mode constants come from IMessageListPanel and select the column set built in
        // loadColumns(int).
        return mode;
    }

    
    /**
     * Re-sets the panel's own current selection, which re-applies highlighting after the panel
     * redraws rows.
     */
    public void reHighlightSelection(){
        messagePanel.setSelectedHeaders(messagePanel.getSelectedHeaders());
    }


    @Override
    public void modeChanged( int mode ) {
        // loadColumns() leaves visibleColumns equal to the full list, so resetColumns() runs after
        // it to apply the hidden-column filtering, model indices and ordering.
        // messagePanel may still be unset when this runs.
        this.mode = mode;
        // The message list is switched to the new mode before columns are rebuilt, so list
        // contents and column layout follow the same mode.
        messageList.setMode(mode);
        loadColumns();
        resetColumns();
        if( messagePanel != null ){
            messagePanel.setColumns( visibleColumns );
            messagePanel.refreshAll(false);
        }
    }
 
//////////////////////////////////////////////////////////////////////////
//                         MESSAGE DIALOG
//////////////////////////////////////////////////////////////////////////

    public void showMessageDialog(MessageHeader messageHeader, IMessageDialogListener messageDialogListener) {
        // Opens the dialog for an existing message, with isNewMessage false.
        showMessageDialog(messageHeader,messageDialogListener, false);
    }

    public void showMessageDialog(MessageHeader messageHeader, IMessageDialogListener messageDialogListener, boolean isNewMessage) {
        // A null header does nothing; a header whose message cannot be loaded only logs an error
        // and opens no dialog.
        if (messageHeader != null) {
            Message m = MessageControllerCommon.getInstance().getMessageByHeaderID(messageHeader.getHeaderID(), true);

            if (m != null) {
                showMessageDialog(m,messageDialogListener, isNewMessage);
            } else {
                Logger.error("Unable to find message for header ID: " + messageHeader.getHeaderID());
            }
        }
    }

    public void showMessageDialog(Message message, IMessageDialogListener messageDialogListener) {
        showMessageDialog(message, messageDialogListener, false);
    }

    public void showMessageDialog(Message message, IMessageDialogListener messageDialogListener, boolean isNewMessage) {
        MessageControllerCommon msgController = MainContainer.getInstance().getMessageController();
        
        // Stored before anything else so that results from this dialog, and from reply or forward
        // dialogs opened from it, reach this listener.
        this.messageDialogListener = messageDialogListener;
        // The ON_MESSAGE_DISPLAY hook can veto opening the dialog; the list is still refreshed
        // below either way.
        if ( onMessageDisplay( message ) ){
            // Messages whose status is DELETED, INACTIVE or NEW (case-insensitive) are not marked
            // read; for example an unread READY message is marked read, an unread NEW draft is
            // not.
            if ( !message.getHeader().isRead() && !message.getHeader().getStatus().equalsIgnoreCase( "DELETED" )  
                    && !message.getHeader().getStatus().equalsIgnoreCase( "INACTIVE" ) && !message.getHeader().getStatus().equalsIgnoreCase( "NEW" ) ) {
                // The local header and list values change only when the controller reports the
                // read status was stored.
                if(msgController.setMessageReadStatus( message.getHeaderID(), true )){
                    message.getHeader().setRead( true );
                    messageList.updateMessageValues( message );
                }
            }
            messagePanel.showMessageDialog( message, isNewMessage );
        }
        messagePanel.refreshAll(false);
    }

//////////////////////////////////////////////////////////////////////////
//                           ACTIONS
//////////////////////////////////////////////////////////////////////////

    public void markUnreadSelectedMessages(){
        // Acts on every highlighted header, or on the current message when nothing is highlighted.
        MessageControllerCommon messageController = MainContainer.getInstance().getMessageController();
        List highlighted = messagePanel.getSelectedHeaders();
        if (highlighted != null && highlighted.size() != 0) {
            for (int i = 0; i < highlighted.size(); i++) {
                MessageHeader header = (MessageHeader) highlighted.get(i);
                messageController.markUnread( header );
            }
        }
        else {
            MessageHeader header = messageList.getCurrentMessageHeader();
            // The current header is passed without a null check in this branch.
            messageController.markUnread(header);
        }
        messageList.refreshMessages();
    }
    
    
    public void deleteSelectedMessages(){
        List highlighted = messagePanel.getSelectedHeaders();
        if (highlighted != null && highlighted.size() != 0) {
            for (int i = 0; i < highlighted.size(); i++) {
                MessageHeader header = (MessageHeader) highlighted.get(i);
                boolean hardDelete;
                // Messages already in DELETED or NEW status are removed permanently; any other
                // status gets a soft delete, e.g. an unread READY message is soft-deleted, a
                // second delete of it then hard-deletes.
                if (header.getStatus().equalsIgnoreCase("DELETED") || header.getStatus().equalsIgnoreCase("NEW")) {
                    hardDelete = true;
                }else{
                    hardDelete = false;
                }
                deleteMessage(header,hardDelete);
            }
        }
        else {
            MessageHeader header = messageList.getCurrentMessageHeader();
            if (header != null) {
                // Same hard-delete rule as above, applied to the current message when nothing is
                // highlighted; a null current header deletes nothing.
                deleteMessage(header,(header.getStatus().equalsIgnoreCase("DELETED") || header.getStatus().equalsIgnoreCase("NEW")));
            }
        }
        // Refreshes the list in every case, even when nothing was deleted.
        messageList.refreshMessages();
    }

    
    public List getSelectedMessages(){
        return messagePanel.getSelectedHeaders();
    }
    
//////////////////////////////////////////////////////////////////////////
//                           EVENTS
//////////////////////////////////////////////////////////////////////////

    abstract public boolean isDeletionConfirmed();
    
    
    public boolean deleteMessage(MessageHeader messageHeader, boolean hardDelete) {
        // Delegates to the message controller singleton and returns its success result unchanged.
        return MessageControllerCommon.getInstance().deleteMessage(messageHeader, hardDelete);
    }


    public boolean deleteMessage(Message message, boolean hardDelete){
        return MessageControllerCommon.getInstance().deleteMessage(message, hardDelete);
    }


    public MessageListPanelWrapper getWrapper() {
        return wrapper;
    }


    public boolean triggerEvent( String eventType, Message message ) {
        // When no application wrapper exists every event returns true, so before-hooks never veto
        // in that case.
        ApplicationWrapper appWrapper = MainContainer.getInstance().getApplicationController().getWrapper();
        
        boolean result;
        if ( appWrapper == null ) {
            result = true;
        }else{
            MessageWrapper messageWrapper = wrapper.getMessageWrapper( message );
            // The wrapper's current message is set first so the event handler sees the message the
            // event concerns.
            appWrapper.setCurrentMessage( messageWrapper );
            result = appWrapper.onMessageEvent( eventType, false );
        }
        return result;
    }

    
    public boolean onMessageNewBefore( Message message ) {
        // Returning false vetoes creation; createNewMessage then hard-deletes the freshly created
        // message.
        return triggerEvent( "ON_MESSAGE_NEW_BEFORE", message );
    }

    
    public boolean onMessageNewAfter( Message message ) {
        return triggerEvent( "ON_MESSAGE_NEW_AFTER", message );
    }

    
    public boolean onMessageDeleteBefore( Message message ) {
        return triggerEvent( "ON_MESSAGE_DELETE_BEFORE", message );
    }

    
    public boolean onMessageDeleteAfter( Message message ) {
        return triggerEvent( "ON_MESSAGE_DELETE_AFTER", message );
    }

    
    /**
     * Returning false skips the save in processMessageDialogResult, though the header changes made
     * just before are kept on the message object.
     */
    public boolean onMessageSaveBefore( Message message ) {
        return triggerEvent( "ON_MESSAGE_SAVE_BEFORE", message );
    }

    
    public boolean onMessageSaveAfter( Message message ) {
        return triggerEvent( "ON_MESSAGE_SAVE_AFTER", message );
    }

    
    public boolean onMessageOpenBefore( Message message ) {
        return triggerEvent( "ON_MESSAGE_OPEN_BEFORE", message );
    }

    
    public boolean onMessageOpenAfter( Message message ) {
        return triggerEvent( "ON_MESSAGE_OPEN_AFTER", message );
    }

    
    public boolean onMessageDisplay( Message message ) {
        return triggerEvent( "ON_MESSAGE_DISPLAY", message );
    }

//////////////////////////////////////////////////////////////////////////
//                    RESULTS PROCESSING
//////////////////////////////////////////////////////////////////////////
    
    public void processMessageDialogResult(Message message, int result) {
        processMessageDialogResult(message, result, false);
    }
    
    
    /**
     * Computes the target path, status and sent date from the result, then performs at most one of
     * delete or save. Forward and reply open a new dialog and notify no listener here; a cancel of
     * an existing message notifies immediately with nothing deleted.
     */
    public void processMessageDialogResult(Message message, int result, boolean isNewMessage) {
        boolean deleteFlag = false;
        boolean deleteHardFlag = false;
        boolean saveFlag = false;
        
        String path = message.getHeader().getPath();
        String status = message.getHeader().getStatus();

        MessageControllerCommon msgController = MainContainer.getInstance().getMessageController();
        Logger.finest("MessageListPanelControllerCommon.processMessageDialogResult Result = " + result);
        
        // Starts from the existing sent date, so only a send replaces it.
        Date dateSent = message.getData().getSent();
        
        switch (result) {
            case IMessageDialogListener.RESULT_SEND: {
                // Sending files the message in the outbox with status READY and the current time
                // as sent date.
                path = "$outbox$";
                status = "READY";
                saveFlag = true;
                dateSent = new Date();
                break;
            }
            case IMessageDialogListener.RESULT_CANCEL: {
                if(isNewMessage){
                    // Cancelling a brand-new message discards it permanently, since it was created
                    // when the dialog opened.
                    deleteFlag = true;
                    deleteHardFlag = true;
                } else {
                    notifyMessageDialogListener(result);
                }
                break;
            }
            case IMessageDialogListener.RESULT_SAVE_DRAFT: {
                path = "$draft$";
                status = "READY";
                saveFlag = true;
                break;
            }
            case IMessageDialogListener.RESULT_DELETE: {
                deleteFlag = true;
                // Deleting from the deleted folder is permanent; from any other folder it is a
                // soft delete.
                if( path.equals( "$deleted$" ) ){
                    deleteHardFlag = true;
                }else{
                    deleteHardFlag = false;
                }
                break;
            }
            case IMessageDialogListener.RESULT_FORWARD: {
                Message messageToForward = newForwardMessage(message.getHeader());
                // Focus is set before the dialog is shown so the new dialog opens on the receiver
                // field for forward and the body for reply.
                setMessageDialogFocus(MessageDialogLogic.FOCUS_MESSAGE_RECEIVER);
                showMessageDialog(messageToForward, messageDialogListener, true);
                break;
            }
            case IMessageDialogListener.RESULT_REPLY: {
                Message messageToReply = newReplyMessage(message.getHeader());
                setMessageDialogFocus(MessageDialogLogic.FOCUS_MESSAGE_BODY);
                showMessageDialog(messageToReply, messageDialogListener, true);
                break;
            }
        }
        
        if(deleteFlag){
            deleteMessage(message, deleteHardFlag);
            notifyMessageDialogListener(result);
        }else if(saveFlag){
            // Path, status and sent date are written to the message before the save hook runs, so
            // a vetoed save still leaves these changes in memory.
            message.getHeader().setPath( path );
            message.getHeader().setStatus( status );
            message.getData().setSent( dateSent );
            if( onMessageSaveBefore( message ) ){
                msgController.save(message);
                onMessageSaveAfter( message );
                messageList.updateMessageValues(message);
            }
            // The listener is notified whether or not the save hook allowed the save.
            notifyMessageDialogListener(result);
        }
    }

//////////////////////////////////////////////////////////////////////////
//                              SEARCH
//////////////////////////////////////////////////////////////////////////
    
    public void onSearchPerformed(String value) {
        MessageFilter filter = null;
        // Null or whitespace-only input clears filtering by setting a null filter; otherwise the
        // untrimmed text becomes a single subject filter item.
        if (value != null && value.trim().length() > 0) {
            filter = new MessageFilter();
            MessageFilterItem item = new MessageFilterItem();
            item.setType( "subject" );
            item.setValue(value);
            filter.add(item);
        }
        getMessageList().setFilter(filter);
    }

//////////////////////////////////////////////////////////////////////////
//                     NEW / REPLY / FORWARD
//////////////////////////////////////////////////////////////////////////
    
    public Message newMessage(){
        // Passes the action name and parent to the controller; "new" has no parent.
        return createNewMessage("new", null);
    }
    
    
    public Message newReplyMessage(MessageHeader parent){
        return createNewMessage("reply", parent);
    }


    private Message createNewMessage(String action, MessageHeader parent) {
        MessageControllerCommon controller = MessageControllerCommon.getInstance();
        // The false argument is passed through to the controller's newMessage.
        Message message = controller.newMessage(action, parent, false);
        if(this.onMessageNewBefore( message )){
            this.onMessageNewAfter( message );
        }else{
            // A vetoed message is hard-deleted but still returned, so callers receive a message
            // that no longer exists in storage.
            controller.deleteMessage(message.getHeader(), true);
        }
        return message;
    }
    
    
    public Message newForwardMessage(MessageHeader parent){
        return createNewMessage("forward", parent);
    }

    
    public void setMessageDialogFocus(int defaultComponentKey){
        // Uses the panel's current dialog object, so this must run before showMessageDialog opens
        // the next dialog, as the reply and forward cases do.
        MessageDialogLogic messageDialog = messagePanel.getMessageDialog();
        messageDialog.setMessageDialogFocus(defaultComponentKey);
    }
    
    
//////////////////////////////////////////////////////////////////////////
//                          DETACH
//////////////////////////////////////////////////////////////////////////
    
    public void detach(){
        // Each lookup is null-checked, so detaching with no component controller or hotkey manager
        // does nothing.
        KeyHandler keyHandler = getKeyHandler();
        if(keyHandler != null){
            ComponentController_Common cc = MainContainer.getInstance().getComponentController();
            if(cc != null){
                HotKeyManager hkeyMgr = cc.getHotKeyManager();
                if(hkeyMgr != null){
                    hkeyMgr.removeHandler(keyHandler);
                }
            }
        }
    }


    private void notifyMessageDialogListener(int result) {
        // Does nothing when no dialog has been shown yet or the last call passed a null listener.
        if(messageDialogListener != null){
            messageDialogListener.onResult(result);
        }
    }
}
