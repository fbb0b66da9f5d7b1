/*
 * Keeps all of a mailbox's message headers, an index of them by header ID, and the subset visible
 * under the current folder mode and subject filter, kept in the order set by the sorting
 * directives. Changes such as adding, removing or updating a message, or changing the mode, filter
 * or header list, rebuild or adjust that visible subset, resort it, and recompute the previous and
 * next headers around the current one. IMessageListListener instances are called synchronously
 * with row, sorting, mode and current-header events. Inbox listeners get a count of inbox headers
 * and unread ones, delivered later through the component controller's invokeLater. The object is
 * its own Comparator, so Collections.sort in resort walks the sorting field.
 */
package fw.controller.msg;

import fw.action.msg.IMessageListPanel;
import fw.object.container.ListState;
import fw.object.container.ValueContainer;
import fw.object.format.DefaultFormatter;
import fw.object.msg.Message;
import fw.object.msg.MessageDirective;
import fw.object.msg.MessageFilter;
import fw.object.msg.MessageFilterItem;
import fw.object.msg.MessageHeader;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.StatsUtil;
import fw.util.msg.AbstractMessageListSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the Comparator passed to Collections.sort; compare consults the sorting field, so
 * replacing sorting changes the order of the next resort.
 */
public class DefaultMessageList extends AbstractMessageListSorter implements IMessageList, Comparator {
	/**
	 * Next and previous are not looked up live; updatePreviouseAndNext derives them from this
	 * header's position in visibleHeaders.
	 */
	private MessageHeader currentMessageHeader;
	private MessageHeader nextMessageHeader;
	private MessageHeader prevMessageHeader;
	/**
	 * Null means no subject filtering; only reload, addMessage and updateMessageValues pass it to
	 * isVisible.
	 */
	private MessageFilter filter;
	/**
	 * Synchronized because listeners may be added from other threads; notification loops read the
	 * size on every pass.
	 */
	private List listeners = Collections.synchronizedList(new ArrayList());
	/**
	 * Rows reported to listeners are indices into this list, so each add, remove or sort must be
	 * followed by the matching notification.
	 */
	private List visibleHeaders = new ArrayList();
	private boolean sortingEnabled = true;
	/**
	 * Maps header ID to header; rebuilt by cacheHeaders and kept in step by addMessage and
	 * removeMessageHeader.
	 */
	private HashMap messageHeaderIDCache = new HashMap();
	/**
	 * Holds the list reference given to the constructor or setMessageHeaders, so additions and
	 * removals here change the caller's list too.
	 */
	private List messageHeaders;
	/**
	 * Directives in priority order; stays null until setSorting runs, and while null every pair
	 * compares equal.
	 */
	private MessageDirective[] sorting;
	private MessageValuesCache msgCache;
	/**
	 * Folder number matched by the switch in isVisible; values outside the five folders show every
	 * header.
	 */
	private int mode;
	private List inboxListeners = Collections.synchronizedList(new ArrayList());

	public DefaultMessageList(MessageValuesCache cache, int mode, List messageHeaders, MessageHeader currentHeader) {
		msgCache = cache;
		this.mode = mode;
		
		// A null list is replaced by an empty one, so later code can add to it.
		if(messageHeaders != null) {
			this.messageHeaders = messageHeaders;
		} else {
			this.messageHeaders = new ArrayList();
		}

		// Disabled so reload's resort skips sorting and emits no row events during setup.
		setSortingEnabled(false);
		try {
			loadState();
			reload();
			cacheHeaders();
			setCurrentMessageHeader(currentHeader);
		} finally {
			// Re-enabling runs resort(), which sends rowsUpdating and rowsUpdated over all visible
			// rows even if setup failed.
			setSortingEnabled(true);
		}
	}

	/**
	 * Adds given message to the list.
	 * @param message
	 * @param setCurrent true if message should be current.
	 */
	public void addMessage(Message message, boolean setCurrent) {
		// The message must be non-null; its header is the object stored in every list.
		MessageHeader newHeader = message.getHeader();

		// contains uses equals, so the same header is not added twice to the full list.
		if(!messageHeaders.contains(newHeader)) {
			messageHeaders.add(newHeader);
		}

		// Put replaces any earlier header stored under the same ID.
		messageHeaderIDCache.put(newHeader.getHeaderID(), newHeader);

		// New rows are appended and announced at the last index; resort then moves them to their
		// sorted place and reports the whole list as updated.
		if(isVisible(newHeader, mode, filter) && !visibleHeaders.contains(newHeader)) {
			visibleHeaders.add(newHeader);
			notifyRowsAdded(visibleHeaders.size() - 1, 1);
			resort();
		}

		// Setting current notifies listeners and recomputes neighbours, which resort has already
		// done once.
		if(setCurrent) {
			setCurrentMessageHeader(newHeader);
		}

		// folder 0 is the inbox
		if(isVisible(newHeader, IMessageListPanel.MODE_INBOX)) {
			// Inbox listeners hear of it whatever the current mode, because visibility is tested
			// against the inbox folder with no filter.
			fireInboxEvent();
		}
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getCurrentMessageHeader()
	 */
	public MessageHeader getCurrentMessageHeader() {
		return currentMessageHeader;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getCurrentMessageHeaderID()
	 */
	public String getCurrentMessageHeaderID() {
		return (currentMessageHeader != null) ? currentMessageHeader.getHeaderID() : null;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getFirst()
	 */
	public MessageHeader getFirst() {
		return (visibleHeaders != null && visibleHeaders.size() > 0) ? (MessageHeader) visibleHeaders.get(0) : null;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getMessageHeader(java.lang.String)
	 */
	public MessageHeader getMessageHeader(String messageHeaderID) {
		// A null ID skips the lookup; an unknown ID also gives null.
		return (messageHeaderID == null) ? null : (MessageHeader) messageHeaderIDCache.get(messageHeaderID);
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getMessageHeaders()
	 */
	public List getMessageHeaders() {
		// The live list, not a copy; changes by the caller bypass the ID cache and visible rows.
		return messageHeaders;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getMessageHeaders(java.lang.String[])
	 */
	public List getMessageHeaders(String[] messageHeaderIDs) {
		// IDs that are unknown or null are skipped, so the result can be shorter than the array; a
		// null array gives an empty list.
		List headers = new ArrayList();

		if(messageHeaderIDs != null)
		for(int i = 0; i < messageHeaderIDs.length; i++) {
			MessageHeader header = getMessageHeader(messageHeaderIDs[i]);

			if(header != null) {
				headers.add(header);
			}
		}

		return headers;
	}
	
	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getNext()
	 */
	public MessageHeader getNext() {
		return nextMessageHeader;
	}

	/**
	 * Matches by header ID with case-sensitive equals. The loop stops before the last row, so the
	 * last row has no next. Example: visible A,B,C and msg B matches at i=1 and returns C; msg C
	 * finds no match and returns null.
	 */
	public MessageHeader getNextTo(MessageHeader msg) {
		if (visibleHeaders != null)
			for (int i = 0; i < visibleHeaders.size() - 1; i++) {
				MessageHeader next = (MessageHeader) visibleHeaders.get(i);

				if (msg != null && next.getHeaderID() != null && next.getHeaderID().equals(msg.getHeaderID()))
					return (MessageHeader) visibleHeaders.get(i + 1);
			}

		return null;
	}

	/**
	 * Mirror of getNextTo: the loop stops at index 1, so the first row, a null msg or a header not
	 * visible all give null.
	 */
	public MessageHeader getPrevTo(MessageHeader msg) {
		if (visibleHeaders != null)
			for (int i = visibleHeaders.size() - 1; i > 0; i--) {
				MessageHeader next = (MessageHeader) visibleHeaders.get(i);

				if (msg != null && next.getHeaderID() != null && next.getHeaderID().equals(msg.getHeaderID()))
					return (MessageHeader) visibleHeaders.get(i - 1);
			}

		return null;
	}
	
	
	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getPrevious()
	 */
	public MessageHeader getPrevious() {
		return prevMessageHeader;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getSelectedMessages()
	 */
	public MessageHeader[] getSelectedMessages() {
		return null;
	}

	/**
	 * A fresh list each call, but it holds the same directive objects as the sorting array; null
	 * or empty sorting gives an empty list.
	 */
	public List getSorting() {
		List list = new ArrayList();

		if(sorting != null && sorting.length > 0) {
			for(int i = 0; i < sorting.length; i++) {
				list.add(sorting[i]);
			}
		}

		return list;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getVisibleMessageHeaderAt(int)
	 */
	public MessageHeader getVisibleMessageHeaderAt(int index) {
		// An index at or past the size gives null instead of throwing.
		return (visibleHeaders != null && index < visibleHeaders.size()) ? (MessageHeader) visibleHeaders.get(index) : null;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getVisibleMessageHeaders(boolean)
	 */
	public List getVisibleMessageHeaders(boolean sorted) {
		// Returns the live visible list in whatever order the last resort left it.
		return visibleHeaders;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getVisibleMessageHeadersSize()
	 */
	public int getVisibleMessageHeadersSize() {
		return (visibleHeaders != null) ? visibleHeaders.size() : 0;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#indexOf(fw.object.msg.MessageHeader)
	 */
	public int indexOf(MessageHeader header) {
		// indexOf relies on equals, as contains does in addMessage.
		return (visibleHeaders != null) ? visibleHeaders.indexOf(header) : -1;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#isSortingEnabled()
	 */
	public boolean isSortingEnabled() {
		return sortingEnabled;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#loadState()
	 */
	public void loadState() {
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#massUpdateEnd()
	 */
	public void massUpdateEnd() {
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#massUpdateStart()
	 */
	public void massUpdateStart() {
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#refreshMessages()
	 */
	public void refreshMessages() {
		// Rebuilds visible rows from the full list; the inbox event is only sent while showing the
		// inbox.
		reload();
		
		if(getMode() == IMessageListPanel.MODE_INBOX) {
			fireInboxEvent();
		}
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#removeMessageHeader(java.lang.String)
	 */
	public void removeMessageHeader(String messageHeaderID) {
		if(messageHeaders != null) {
			MessageHeader header = getMessageHeader(messageHeaderID);

			if(header != null) {
				// Taken before removal so rowsRemoved reports the row's old position.
				int index = indexOf(header);

				messageHeaders.remove(header);

				if(visibleHeaders != null) {
					visibleHeaders.remove(header);
				}

				messageHeaderIDCache.remove(messageHeaderID);

				// Only a header that was a visible row produces a row event and a neighbour
				// update.
				if(index != -1) {
					notifyRowsRemoved(index, 1);
					updatePreviouseAndNext();
				}

				// Uses the removed header's path, so inbox counts refresh even when another folder
				// is shown.
				if(isVisible(header, IMessageListPanel.MODE_INBOX)) {
					fireInboxEvent();
				}

				if(currentMessageHeader != null) {
					// The ID is compared ignoring case here, unlike the equals used by getNextTo
					// and getPrevTo.
					if(messageHeaderID.equalsIgnoreCase(currentMessageHeader.getHeaderID())) {
						currentMessageHeader = null;
					}
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#resort()
	 */
	public void resort() {
		// Resort with row notifications.
		resort(true);
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#saveState()
	 */
	public ListState saveState() {
		return null;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#setCurrentMessageHeader(fw.object.msg.MessageHeader)
	 */
	public void setCurrentMessageHeader(MessageHeader header) {
		// Listeners get the new current header before the neighbour update. A header that is not
		// visible leaves both previous and next null.
		currentMessageHeader = header;
		notifyCurrentHeaderChanged();
		updatePreviouseAndNext();
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#setMessageHeaders(java.util.List)
	 */
	public void setMessageHeaders(List headers) {
		// The cache is rebuilt before reload; a null list leaves the cache and visible rows empty.
		// The inbox event is sent whatever the mode.
		messageHeaders = headers;
		cacheHeaders();
		reload();
		fireInboxEvent();
	}
	
	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#setMessageSelection(fw.object.msg.MessageHeader, boolean)
	 */
	public int setMessageSelection(MessageHeader header, boolean selected) {
		// Result is -1 when the header leaves the visible rows, 1 when it joins them, and 0 when
		// membership is unchanged.
		int result = 0;

		if(header != null) {
			int index = indexOf(header);

			// Visibility here uses the mode only; the subject filter is not applied.
			if(!isVisible(header) && index != -1) {
				visibleHeaders.remove(index);
				notifyRowsRemoved(index, 1);
				result = -1;
			} else if(isVisible(header) && index == -1) {
				visibleHeaders.add(header);
				notifyRowsAdded(visibleHeaders.size()-1, 1);
				resort();
				result = 1;
			} else {
				// Membership unchanged: refresh the header's row if shown, then resort in case its
				// sort values moved.
				if(index != -1) {
					notifyRowsUpdated(index,1);
				}
				resort();
			}

			if(result != 0) {
				// The removal path does not resort, so neighbours are recomputed here.
				updatePreviouseAndNext();
			}
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#setMode(int)
	 */
	public void setMode(int mode) {
		// Setting the same mode does nothing. reload fires resetData before modeChanged, so
		// listeners see the new rows first.
		if(this.mode != mode) {
			this.mode = mode;
			reload();
			notifyModeChanged(mode);
		}
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#setSorting(java.util.List)
	 */
	public void setSorting(List directives) {
		// directivesToArray drops unsorted directives and fills in formatters and comparators on
		// the ones kept.
		MessageDirective[] newSorting = directivesToArray(directives);

		// Only sort item, ignoring case, and direction are compared; a change to anything else is
		// treated as no change.
		if(!isSameSorting(sorting, newSorting)) {
			Logger.finest("Message list sorting changed: " + sortingToString(newSorting));
			// Listeners see sortingChanging before the field changes, then a resort without row
			// events, then sortingChanged.
			notifySortingChanging(newSorting);
			sorting = newSorting;
			resort(false);
			notifySortingChanged(newSorting);
		}
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#setSortingEnabled(boolean)
	 */
	public void setSortingEnabled(boolean enabled) {
		// Only a real change acts; enabling resorts with notifications, while disabling leaves the
		// current order in place.
		if(sortingEnabled != enabled) {
			sortingEnabled = enabled;
			if(sortingEnabled) {
				resort();
			}
		}
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#updateMessageValues(fw.object.msg.Message)
	 */
	public void updateMessageValues(Message message) {
		boolean resort;

		if(message != null) {
			// The cache is updated first so the filter and the sort read the new values.
			msgCache.update(message);
			// Resort is needed if either the incoming or the stored header is visible in the mode,
			// ignoring the filter.
			resort = isVisible(message.getHeader());
			MessageHeader messageHeader = getMessageHeader(message.getHeaderID());

			if(messageHeader != null) {
				resort |= isVisible(messageHeader);
				// Copies read state and path onto the stored header, so the instance in both lists
				// stays the same.
				updateMessageHeader(messageHeader, message.getHeader());

				// A change of visibility under mode and filter triggers a full reload rather than
				// an incremental row add or remove.
				if(isVisible(messageHeader, mode, filter) != visibleHeaders.contains(messageHeader)) {
					reload();
				}
			} else {
				// An unknown ID is added as a new message without becoming current.
				addMessage(message, false);
			}

			if(resort) {
				resort();
			}

			// Based on the incoming header's path, so moving a message out of the inbox also
			// refreshes inbox counts.
			if(isVisible(message.getHeader(), IMessageListPanel.MODE_INBOX))

			{
				fireInboxEvent();
			}
		}
	}

	/**
	 * Only read state and path are copied, and only when the IDs match ignoring case; the old
	 * header's ID must be non-null.
	 */
	private void updateMessageHeader(MessageHeader oldHeader, MessageHeader newHeader) {
		if(oldHeader != null && newHeader != null) {
			if(oldHeader.getHeaderID().equalsIgnoreCase(newHeader.getHeaderID())) {
				oldHeader.setRead(newHeader.isRead());
				oldHeader.setPath(newHeader.getPath());
			}
		}
	}

	/**
	 * Both are cleared first so stale neighbours do not remain. Example: visible A,B,C with
	 * current A gives next B and prev null; current C gives prev B and next null. Listeners are
	 * notified even when nothing changed.
	 */
	protected void updatePreviouseAndNext() {
		prevMessageHeader = null;
		nextMessageHeader = null;

		if (currentMessageHeader != null && visibleHeaders != null) {
			int index = visibleHeaders.indexOf(currentMessageHeader);

			if (index >= 0 && visibleHeaders.size() > index + 1) {
				nextMessageHeader = (MessageHeader) visibleHeaders.get(index + 1);
			}

			if (index > 0 && visibleHeaders.size() > 1) {
				prevMessageHeader = (MessageHeader) visibleHeaders.get(index - 1);
			}
		}

		notifyPreviousAndNextChanged();
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#addListener(fw.controller.msg.IMessageListListener)
	 */
	public void addListener(IMessageListListener listener) {
		// Duplicates are allowed and each copy is notified; removeListener removes one occurrence.
		listeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#removeListener(fw.controller.msg.IMessageListListener)
	 */
	public void removeListener(IMessageListListener listener) {
		listeners.remove(listener);
	}
	/**
	 * These notify methods call listeners on the caller's thread, in the order they were added.
	 */
	public void notifyPreviousAndNextChanged() {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).notifyPreviousAndNextChanged(prevMessageHeader, nextMessageHeader);
		}
	}

	protected void notifyCurrentHeaderChanged() {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).notifyCurrentMessageHeaderChanged(currentMessageHeader);
		}
	}
	protected void notifyResetData() {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).resetData();
		}
	}
	protected void notifyRowsUpdated(int startPos, int count) {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).rowsUpdated(startPos,count);
		}
	}
	/**
	 * resort pairs this with notifyRowsUpdated around the sort so listeners can keep state across
	 * the reorder.
	 */
	protected void notifyRowsUpdating(int startPos, int count) {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).rowsUpdating(startPos,count);
		}
	}
	protected void notifyRowsAdded(int index, int count) {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).rowsAdded(index,count);
		}
	}
	protected void notifyRowsRemoved(int index, int count) {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).rowsRemoved(index,count);
		}
	}
	protected void notifySortingChanged(MessageDirective[] sorting) {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).sortingChanged(sorting);
		}
	}
	protected void notifySortingChanging(MessageDirective[] sorting) {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).sortingChanging(sorting);
		}
	}
	protected void notifyModeChanged(int mode) {
		for(int i = 0; i < listeners.size(); i++) {
			((IMessageListListener)listeners.get(i)).modeChanged(mode);
		}
	}
	/**
	 * Uses the current mode but no filter, unlike reload and addMessage.
	 */
	public boolean isVisible(MessageHeader header) {
		return isVisible(header, mode, null);
	}
	/**
	 * Tests a given folder with no filter; used for inbox counts and inbox events.
	 */
	protected boolean isVisible(MessageHeader header, int folder) {
		return isVisible(header, folder, null);		
	}
	/**
	 * Folders: 0 inbox, 1 outbox, 2 sent, 3 deleted, 4 draft.
	 * Any other folder shows every header.
	 */
	protected boolean isVisible(MessageHeader header, int folder, MessageFilter filter) {
		boolean r = true;
		switch(folder) {
			case IMessageListPanel.MODE_INBOX:
				// The path must be non-null and is compared ignoring case; the filter is checked
				// only once the path matches.
				r = header.getPath().equalsIgnoreCase("$inbox$") && isVisibleInFilter(header, filter);
				break;
			case IMessageListPanel.MODE_OUTBOX:
				r = header.getPath().equalsIgnoreCase("$outbox$") && isVisibleInFilter(header, filter);
				break;
			case IMessageListPanel.MODE_SENT:
				r = header.getPath().equalsIgnoreCase("$sent$") && isVisibleInFilter(header, filter);
				break;
			case IMessageListPanel.MODE_DELETED:
				r = header.getPath().equalsIgnoreCase("$deleted$") && isVisibleInFilter(header, filter);
				break;
			case IMessageListPanel.MODE_DRAFT:
				r = header.getPath().equalsIgnoreCase("$draft$") && isVisibleInFilter(header, filter);
				break;
		}
		return r;
	}
	protected boolean isVisibleInFilter(MessageHeader header, MessageFilter filter) {
		boolean visible = true;
		// A null header, a null filter or an empty filter leaves the header visible.
		if(header != null && filter != null && filter.size() > 0) {
			// only the first filter item is matched against the subject
			MessageFilterItem item = filter.get(0);
			// The first item's string value must be non-null; both sides are upper-cased so the
			// match ignores case.
			String value = item.getStringValue().toUpperCase();
			ValueContainer messageValue = msgCache.getMessageValue(header.getHeaderID(), header.getMessageID(), "subject");
			// A header with no cached subject stays visible.
			if(messageValue!=null && messageValue.getComparableValue()!=null) {
				// Substring match. Example: filter "rep" becomes "REP", subject "Re: Report"
				// becomes "RE: REPORT", which contains it, so the header is visible.
				if(((String)messageValue.getComparableValue()).toUpperCase().indexOf(value)!=-1) {
					visible = true;
				} else {
					visible = false;
				}
			}
		}
		return visible;
	}
	protected void cacheHeaders() {
		// Cleared first so removed headers vanish; with duplicate IDs the later header in the list
		// wins.
		messageHeaderIDCache.clear();

		if(messageHeaders != null) {
			for(int i = 0; i < messageHeaders.size(); i++) {
				MessageHeader header = (MessageHeader)messageHeaders.get(i);
				messageHeaderIDCache.put(header.getHeaderID(), header);
			}
		}
	}
	/**
	 * Changes the directives passed in. The sorting order is the position in the input list,
	 * counting skipped unsorted ones. Example: unsorted then subject keeps only the subject
	 * directive, with order 1.
	 */
	private MessageDirective[] directivesToArray(List directives) {
		List sortingList = new ArrayList();

		if(directives!=null ) {
			for(int i = 0; i < directives.size(); i++)	{
				MessageDirective d = (MessageDirective)directives.get(i);

				if (!d.isUnsorted())
				{
					if(d.getValueFormatter() == null) {
						if(d.getSortItem() != null) {
							// A sort item takes the cache's formatter for that item; otherwise the
							// shared default formatter is used.
							d.setValueFormatter(msgCache.getValueFormatter(d.getSortItem()));
						} else {
							d.setValueFormatter(DefaultFormatter.getInstance());
						}
					}
					d.setSortingOrder(i);
					d.setValueComparator(getValueComparator(d.getSortItem()));
	
					sortingList.add(d);
				}
			}
		}

		// Returns an empty array, not null, when the input is null or every directive is unsorted.
		return (MessageDirective[])sortingList.toArray(new MessageDirective[0]);
	}
	private boolean isSameSorting(MessageDirective[] sorting1, MessageDirective[] sorting2) {
		// Null and empty arrays count as the same sorting.
		boolean empty1 = (sorting1 == null || sorting1.length == 0);
		boolean empty2 = (sorting2 == null || sorting2.length == 0);

		if(empty1 && empty2) {
			return true;
		}

		if(empty1 || empty2) {
			return false;
		}

		if(sorting1.length != sorting2.length) {
			return false;
		}

		for(int i = 0; i < sorting1.length; i++) {
			MessageDirective m1 = sorting1[i];
			MessageDirective m2 = sorting2[i];

			String item1 = m1.getSortItem();
			String item2 = m2.getSortItem();

			// Compares sort items null-safely and ignoring case, then compares direction.
			if((item1 == null ? item2 != null : !item1.equalsIgnoreCase(item2)) || m1.getDirection() != m2.getDirection()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * With sorting disabled the order is left alone, but neighbours are still recomputed and
	 * notified.
	 */
	protected void resort(boolean notify) {
		if (sortingEnabled) {
			if (visibleHeaders != null) {
				if (notify)
					notifyRowsUpdating(0, visibleHeaders.size());

				// Values for every sort item are loaded into the cache before sorting so the
				// comparator reads cached values.
				loadMessageValues();
				// Collections.sort is stable, so headers that compare equal keep their relative
				// order; with no directives the order is unchanged.
				Collections.sort(visibleHeaders, this);

				if (notify)
					notifyRowsUpdated(0, visibleHeaders.size());
			}
		}

		updatePreviouseAndNext();
	}

	protected void loadMessageValues() {
		StatsUtil.setStartTime("DefaultMessageList.loadMessageValues");

		for (int i = 0; sorting != null && i < sorting.length; i++) {
			if (sorting[i].getSortItem() != null) {
				// Loads values for the current mode's messages, once per directive that names an
				// item.
				msgCache.loadValuesForAllMessages(sorting[i].getSortItem(), mode);
			}
		}

		StatsUtil.printElapsedTime("DefaultMessageList.loadMessageValues");
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		// The first directive with a nonzero result decides. Example: date then subject; two
		// headers with the same date are ordered by subject.
		MessageHeader h1 = (MessageHeader) o1;
		MessageHeader h2 = (MessageHeader) o2;

		if (sorting != null) {
			for (int i = 0; i < sorting.length; i++) {
				int compareValues = compareValues(h1, h2, sorting[i]);

				if (compareValues != 0) {
					return compareValues;
				}
			}
		}

		return 0;
	}

	/**
	 * Same walk as compare(Object, Object) but uses the directives given instead of the sorting
	 * field.
	 */
	public int compare(MessageHeader m1, MessageHeader m2, MessageDirective[] sortDir) {

		if (sortDir != null) {
			for (int i = 0; i < sortDir.length; i++) {
				int compareValues = compareValues(m1, m2, sortDir[i]);

				if (compareValues != 0) {
					return compareValues;
				}
			}
		}
		
		return 0;
	}

	/**
	 * Used only for the log line in setSorting; null gives "null" and an empty array gives "[]".
	 */
	private String sortingToString(MessageDirective[] sort) {
		if (sort == null) {
			return "null";
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append('[');

			for (int i = 0; i < sort.length; i++) {
				if (i > 0)
					sb.append(',');

				sb.append(sort[i].toString());
			}

			sb.append(']');
			return sb.toString();
		}
	}

	/**
	 * Rebuilds visible rows from scratch in full-list order, sorts without row events, then asks
	 * listeners to reset. Neighbours are recomputed inside resort.
	 */
	protected void reload() {
		nextMessageHeader = null;
		prevMessageHeader = null;
		
		visibleHeaders.clear();
		
		if (messageHeaders != null) {
			for (int i = 0; i < messageHeaders.size(); i++) {
				MessageHeader next = (MessageHeader) messageHeaders.get(i);
				if (isVisible(next, mode, filter)) {
					visibleHeaders.add(next);
				}
			}
		}

		resort(false);
		notifyResetData();
	}

	/**
	 * @see fw.util.msg.AbstractMessageListSorter#getMessageValue(fw.object.msg.MessageHeader, java.lang.String)
	 */
	protected ValueContainer getMessageValue(MessageHeader header, String messageItem) {
		// Supplies the inherited sorter's values from the cache, keyed by header ID and message
		// ID.
		return msgCache.getMessageValue(header.getHeaderID(), header.getMessageID(), messageItem);
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#getMode()
	 */
	public int getMode() {
		return mode;
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#addInboxListener(fw.controller.msg.IInboxListener)
	 */
	public void addInboxListener(IInboxListener listener) {
		// Unlike the row listeners, inbox listeners are kept unique.
		if(!inboxListeners.contains(listener)) {
			inboxListeners.add(listener);
		}
	}
	
	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#removeInboxListener(fw.controller.msg.IInboxListener)
	 */
	public void removeInboxListener(IInboxListener listener) {
		inboxListeners.remove(listener);
	}
	
	public InboxEvent getInboxState() {
		// Counts every header whose path is the inbox, ignoring the current mode and filter.
		// Example: three inbox headers with one unread give InboxEvent(1, 3), new count first.
		int messageCount = 0;
		int newMessageCount = 0;

		for(int i = 0; messageHeaders != null && i < messageHeaders.size(); i++) {
			MessageHeader header = (MessageHeader)messageHeaders.get(i);

			if(isVisible(header, IMessageListPanel.MODE_INBOX)) {
				messageCount++;

				if(!header.isRead()) {
					newMessageCount++;
				}
			}
		}

		return new InboxEvent(newMessageCount, messageCount);
	}

	private void fireInboxEvent() {
		// Counts are taken now on the caller's thread; only delivery is deferred.
		InboxEvent event = getInboxState();

		notifyInboxListeners(event);
	}

	private void notifyInboxListeners(InboxEvent event) {
		// A final copy is needed for the anonymous Runnable to capture it.
		final InboxEvent event1 = event;

		Runnable job = new Runnable() {
			public void run() {
				// A snapshot so listeners added or removed during delivery do not disturb the
				// loop.
				Object[] snapshot = inboxListeners.toArray();
				for(int i = 0; i < snapshot.length; i++) {
					IInboxListener listener = (IInboxListener)snapshot[i];

					listener.onInboxUpdate(event1);
				}
			}
		};

		// Delivery runs later through the component controller, not inside this call.
		MainContainer.getInstance().getComponentController().invokeLater(job);
	}

	/* (non-Javadoc)
	 * @see fw.controller.msg.IMessageList#setFilter(fw.object.msg.MessageFilter)
	 */
	public void setFilter(MessageFilter newFilter) {
		// A null filter has the same effect as clearFilter; either way visible rows are rebuilt.
		filter = newFilter;
		
		reload();
	}
	
	public void clearFilter() {
		filter = null;
		
		reload();
	}
	
}
