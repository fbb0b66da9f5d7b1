package fw.action;

/**
 * Raw Comparable, so compareTo takes an Object with no compile-time type check.
 */
public interface IRecordHeader extends Comparable {

	public long getRecordID();

	/**
	 * Returns the record's external ID as integer type
	 */
	public int getExternalRecordID();

	/**
	 * Returns the record's external ID as string type
	 */
	public String getExternalRecordIDString();

	/**
	 * Returns the record's SEQ attribute
	 */
	public int getSEQ();

	/**
	 * Returns the record's user ID
	 */
	public int getUserID();

	/**
	 * Returns the record's sort order
	 */
	public int getSortOrder();

	/**
	 * Returns true if this record is selected, false if not
	 */
	public boolean isSelected();

	/**
	 * Returned as an int; IRecord's STATE_* constants are ints as well.
	 */
	public int getChangeState();
}
