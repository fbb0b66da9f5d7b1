/*
 * Describes one sort key: the item name, a direction constant and a priority (sortingOrder). It
 * also holds an optional value formatter and comparator for callers. Directives order among
 * themselves by priority only, so sorting a list of them gives the key sequence for multi-level
 * sorting.
 */
package fw.object.msg;

import fw.object.format.IFormatter;

import java.util.Comparator;

/**
 * Sort object keeps sorting field and direction information.
 * 
 * You can determine sorting order of field, known as sort order,
 * using priority integer parameter. Sort order priority defines first among
 * many sorting fields for multi-level sorting.
 * 
 * Sort directions:
 * MessageDirective.ASCENDING
 * MessageDirective.DESCENDING
 * MessageDirective.UNSORTED
 */
public class MessageDirective implements Comparable{
	public static final int ASCENDING = 1;
	public static final int DESCENDING = -1;
	public static final int UNSORTED = 0;

	private Comparator comparator;
	private IFormatter formatter;

	private String sortItem;
	private int sortingOrder;
	/**
	 * Held as any int. Only 1, -1 and 0 make isAscending, isDescending or isUnsorted true, so a
	 * value such as 2 satisfies none of them.
	 */
	private int direction;

	public MessageDirective(String sortItem, int sortingOrder, int direction) {
		this.sortItem = sortItem;
		this.sortingOrder = sortingOrder;
		this.direction = direction;
	}

	public void setSortingOrder(int sortingOrder) {
		this.sortingOrder = sortingOrder;
	}

	public int getSortingOrder() {
		 return sortingOrder;
	}

	public boolean isAscending() {
		return direction == ASCENDING;
	}

	public boolean isDescending() {
		return direction == DESCENDING;
	}

	public boolean isUnsorted() {
		return direction == UNSORTED;
	}

	public String getSortItem() {
		return sortItem;
	}

	public void setValueFormatter(IFormatter formatter) {
		this.formatter = formatter;
	}

	public IFormatter getValueFormatter() {
		return formatter;
	}

	public void setValueComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	public Comparator getValueComparator() {
		return comparator;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * A lower sortingOrder comes first: priorities 1 and 3 give 1 - 3 = -2. Equal priorities, or
	 * an argument that is not a MessageDirective, give 0.
	 */
	public int compareTo(Object o) {
		int rezult = 0;
		if (o instanceof MessageDirective) {
			MessageDirective sd = (MessageDirective)o;
			rezult = this.sortingOrder - sd.sortingOrder;
		}
		return rezult;
	}

	/**
	 * Leaves out sortingOrder and the formatter and comparator.
	 */
	public String toString() {
		return new StringBuffer("FieldSortSO[")
			.append("sortItem=").append(sortItem)
			.append(",")
			.append("direction=").append(direction)
			.append("]").toString();
	}
}
