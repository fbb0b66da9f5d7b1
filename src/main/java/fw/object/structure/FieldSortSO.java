package fw.object.structure;

import fw.object.format.IFormatter;
import fw.object.interfaces.ICloneable;

import java.util.Comparator;

/**
 * Sort settings for one field. Instances order among themselves by sortingOrder alone, so
 * direction and field play no part in compareTo.
 */
public class FieldSortSO implements Comparable, ICloneable {
	public static final int DESCENDING = -1;

	public static final int UNSORTED = 0;

	public static final int ASCENDING = 1;

	public static final int RECORD_FIELD = -1000;

	public static final String RECORD_KEY = "record";

	/**
	 * Pseudo-field ids step down from RECORD_FIELD: SEQ_FIELD is -1001 and SELECTION_FIELD is
	 * -1002.
	 */
	public static final int SEQ_FIELD = RECORD_FIELD - 1;

	public static final String SEQ_KEY = "seq";

	public static final int SELECTION_FIELD = SEQ_FIELD - 1;

	public static final String SELECTION_KEY = "x";

	private String fieldBackendId; // backend identifier

	private int direction;

	private FieldSO fieldSO; // may be null

	private IFormatter fieldFormatter;

	private int sortingOrder; // position in comparison to other fields

	private Comparator comparator;

	/**
	 * Leaves sortingOrder at 0 and fieldSO null.
	 */
	public FieldSortSO(String fieldBackendID, int directive) {
		fieldBackendId = fieldBackendID; // this is actually a backend id
		direction = directive;
	}

	public FieldSortSO(String fieldBackendID, FieldSO fieldSO, int directive,
			int order) {
		fieldBackendId = fieldBackendID; // this is actually a backend id
		this.fieldSO = fieldSO;
		direction = directive;
		this.sortingOrder = order;
	}

	public String getFieldBackendID() {
		return fieldBackendId;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int i) {
		direction = i;
	}

	public void setFieldSO(FieldSO so) {
		fieldSO = so;
	}

	public FieldSO getFieldSO() {
		return fieldSO;
	}

	public void setSortingOrder(int i) {
		sortingOrder = i;
	}

	public int getSortingOrder() {
		return sortingOrder;
	}

	public boolean isAscending() {
		return (direction == FieldSortSO.ASCENDING);
	}

	public boolean isDescending() {
		return (direction == FieldSortSO.DESCENDING);
	}

	public boolean isUnsorted() {
		return (direction == FieldSortSO.UNSORTED);
	}

	/**
	 * @return less than 0 if this FieldSortSO should be displayed before the
	 *         one passed in<br>
	 *         greater than 0 if this FieldSortSO should be displayed after the
	 *         one passed in<br>
	 *         0 if both FieldSortSO should be displayed in the same relative
	 *         position, but not necessarily equal
	 */
	public int compareTo(Object object) {
		// Only sortingOrder counts; any other object type compares as equal (0). Orders 2 and 5
		// give -3.
		return ((object instanceof FieldSortSO) ? sortingOrder
				- ((FieldSortSO) object).sortingOrder : 0);
	}

	public void setFieldFormatter(IFormatter formatter) {
		fieldFormatter = formatter;
	}

	public IFormatter getFieldFormatter() {
		return fieldFormatter;
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	public Comparator getComparator() {
		return comparator;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("FieldSortSO[fieldID=");
		buf.append(fieldBackendId);
		buf.append(",fieldSO=");
		buf.append(fieldSO);
		buf.append(",direction=");
		buf.append(direction);
		buf.append("]");
		return buf.toString();
	}

	/**
	 * @return The same data as this FieldSortSO
	 */
	public Object clone() {
		// The clone shares the same FieldSO and formatter references. The comparator is not passed
		// on, so the clone has none until setComparator.
		FieldSortSO clone = new FieldSortSO(fieldBackendId, fieldSO, direction,
				sortingOrder);
		clone.setFieldFormatter(fieldFormatter);
		return clone;
	}
}
