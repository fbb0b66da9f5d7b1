package fw.visual;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;
import java.util.Date;

/**
 * Comparators for sorting record and message lists by a column. Callers sort empty values
 * themselves, so these see non-null values, except SORT_ORDER_COMPARATOR, which handles them.
 */
public class SortingUtil
{
	/** Natural order of Comparable values. */
	public static final Comparator COMPARABLE_COMAPRATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			return ((Comparable) o1).compareTo(o2);
		}
	};

	/** Text order ignoring case. */
	public static final Comparator LEXICAL_COMPARATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};

	/** Numeric order of numbers or numeric text; text that is not a number falls back to text order. */
	public static final Comparator LEXICAL_NUMBER_COMPARATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			try
			{
				return Double.compare(toDouble(o1), toDouble(o2));
			}
			catch (NumberFormatException e)
			{
				return LEXICAL_COMPARATOR.compare(o1, o2);
			}
		}
	};

	/** Exact numeric order of numbers of any length; values that are not numbers fall back to text order. */
	public static final Comparator LEXICAL_BIG_INT_COMPARATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			try
			{
				return new BigDecimal(o1.toString().trim()).compareTo(new BigDecimal(o2.toString().trim()));
			}
			catch (NumberFormatException e)
			{
				return LEXICAL_COMPARATOR.compare(o1, o2);
			}
		}
	};

	/** Time order of dates; values that are not dates fall back to text order. */
	public static final Comparator DATE_COMPARATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			if (o1 instanceof Date && o2 instanceof Date)
			{
				long t1 = ((Date) o1).getTime();
				long t2 = ((Date) o2).getTime();
				return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
			}
			return LEXICAL_COMPARATOR.compare(o1, o2);
		}
	};

	/**
	 * Order of record ids (numbers, or display text such as "42*" for a local record) by their
	 * absolute value, as RecordHeaderSO orders records; ids that are not numbers fall back to
	 * text order.
	 */
	public static final Comparator RECORD_ID_COMPARATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			String id1 = recordID(o1);
			String id2 = recordID(o2);
			try
			{
				return new BigInteger(id1).abs().compareTo(new BigInteger(id2).abs());
			}
			catch (NumberFormatException e)
			{
				return id1.compareToIgnoreCase(id2);
			}
		}
	};

	/** Order of record sort orders (sequence numbers). */
	public static final SortOrderComparator SORT_ORDER_COMPARATOR = new SortOrderComparator();

	/**
	 * Orders sort orders (Integers) in the given direction. A record without a sort order (null,
	 * empty, or -1 for compareInt) goes last in both directions.
	 */
	public static class SortOrderComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			return compare(o1, o2, true);
		}

		public int compare(Object o1, Object o2, boolean ascending)
		{
			boolean empty1 = o1 == null || o1.equals("");
			boolean empty2 = o2 == null || o2.equals("");
			if (empty1 || empty2)
			{
				return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
			}
			int cmp = ((Comparable) o1).compareTo(o2);
			return ascending ? cmp : -cmp;
		}

		public int compareInt(int i1, int i2, boolean ascending)
		{
			return compare(i1 == -1 ? null : Integer.valueOf(i1), i2 == -1 ? null : Integer.valueOf(i2), ascending);
		}
	}

	private static double toDouble(Object o)
	{
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim());
	}

	private static String recordID(Object o)
	{
		String id = o.toString().trim();
		return id.endsWith("*") ? id.substring(0, id.length() - 1) : id;
	}
}
