/*
 * Holds a query description for messages: a list of MessageFilterItem conditions plus ordering and
 * a flag for loading content. Type and order keys are string constants, several sharing a value
 * such as "sender". clone and copyTo copy the settings and give the target its own cloned items,
 * so editing the copy's list leaves this one alone.
 */
package fw.object.msg;

import fw.object.interfaces.ICloneable;
import fw.object.interfaces.IFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Message filter.
 */
public class MessageFilter implements ICloneable, Serializable, IFilter {
	public static final String SENDER = "sender";
	public static final String RECEIVERS = "receivers";
	public static final String SUBJECT = "subject";
	public static final String BODY = "body";
	public static final String DATE_FROM = "date.from";
	public static final String DATE_TO = "date.to";

	public static final String ORDER_SENDER = "sender";
	public static final String ORDER_RECEIVERS = "receivers";
	public static final String ORDER_SUBJECT = "subject";
	public static final String ORDER_DATE = "date";
	public static final String ORDER_DATE_CREATED = "date.created";
	public static final String ORDER_DATE_SENT = "date.sent";
	public static final String ORDER_DATE_RECEIVED = "date.received";

	public static final String SENDER_ID = "sender.id";
	public static final String FOLDER = "folder";
	public static final String COMMUNITY_ID = "community";
	public static final String ACTIVE = "active";

	private static final long serialVersionUID = 1L;
	private List items = new ArrayList();
	/**
	 * By default the filter orders by date, ascending, without loading content.
	 */
	private String orderBy = ORDER_DATE;
	private boolean ascending = true;
	private boolean loadContent = false;

	public MessageFilter() {
	}

	/**
	 * Elements that are not MessageFilterItem, nulls included, are skipped without error.
	 */
	public MessageFilter(Collection items) {
		if(items != null) {
			Iterator it = items.iterator();
			while(it.hasNext()) {
				Object next = it.next();
				if(next instanceof MessageFilterItem)
					this.items.add(next);
			}
		}
	}

	public Object clone() {
		MessageFilter filter = new MessageFilter();
		copyTo(filter);
		return filter;
	}

	/**
	 * Overwrites every setting of copy and replaces its items. copy must be a different instance:
	 * passing this clears the list before the loop reads it, leaving it empty. Null entries in
	 * this list are not carried over, since instanceof is false for null.
	 */
	public void copyTo(MessageFilter copy) {
		copy.ascending = ascending;
		copy.orderBy = orderBy;
		copy.loadContent = loadContent;
		copy.clear();
		for (int i = 0; i < items.size(); i++) {
			Object next = items.get(i);
			if (next instanceof MessageFilterItem) 
				copy.add((MessageFilterItem)((MessageFilterItem)next).clone());
		}
	}

	public int size() {
		return items.size();
	}

	/**
	 * Accepts null and duplicates without checks.
	 */
	public void add(MessageFilterItem item) {
		items.add(item);
	}

	/**
	 * Unlike get, an out-of-range index throws from the underlying list.
	 */
	public void set(int index, MessageFilterItem item) {
		items.set(index, item);
	}

	public MessageFilterItem get(int index) {
		return (index < 0 || index >= items.size()) ? null : (MessageFilterItem)items.get(index);
	}

	public MessageFilterItem remove(int index) {
		return (MessageFilterItem)items.remove(index);
	}

	public boolean remove(MessageFilterItem item) {
		return items.remove(item);
	}

	public void clear() {
		items.clear();
	}

	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * Any string is stored. The ORDER_ constants are the keys defined here.
	 */
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public void setLoadContent(boolean loadContent) {
		this.loadContent = loadContent;
	}

	public boolean isLoadContent() {
		return loadContent;
	}
}
