/*
 * Keeps an ordered list of attachment items with index access that returns null or appends instead
 * of failing. clone builds a new list holding a clone of each item.
 */
package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Attachment object manages collection of attachment items.
 */
public class MessageAttachment implements ICloneable, Serializable {
	private static final long serialVersionUID = 1L;
	private List items = new ArrayList();

	public MessageAttachment() {
	}

	public MessageAttachment(Collection items) {
		addAll(items);
	}

	/**
	 * Unlike add, this makes no null or duplicate check. A null collection is ignored.
	 */
	public void addAll(Collection items) {
		if (items == null) return;
		this.items.addAll(items);
	}

	public int size() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public AttachmentItem get(int index) {
		return (index < items.size() && index >= 0) ? (AttachmentItem)items.get(index) : null;
	}

	/**
	 * An index outside 0..size-1 appends the item instead. For example, set(5, x) on a two-item
	 * list makes x the third item.
	 */
	public void set(int index, AttachmentItem item) {
		if (index < items.size() && index >= 0) {
			items.set(index, item);
		}
		else {
			items.add(item);
		}
	}

	public void add(AttachmentItem item) {
		if (item != null && !items.contains(item)) {
			items.add(item);
		}
	}

	public void remove(AttachmentItem item) {
		if (item != null) {
			items.remove(item);
		}
	}

	/**
	 * Unlike get, an out-of-range index throws IndexOutOfBoundsException from the list.
	 */
	public void remove(int index) {
		items.remove(index);
	}

	public void clear() {
		items.clear();
	}

	/**
	 * Iterates the live list, not a copy.
	 */
	public Iterator items() {
		return items.iterator();
	}

	public AttachmentItem[] getItems() {
		return (AttachmentItem[])items.toArray(new AttachmentItem[0]);
	}

	public Object clone() {
		MessageAttachment clone = new MessageAttachment();
		Iterator it = items.iterator();
		while (it.hasNext()) {
			AttachmentItem next = (AttachmentItem)it.next();
			clone.items.add(next.clone());
		}
		return clone;
	}
}
