package fw.object.structure;

import java.io.Serializable;

/**
 * StructureObject for Serach Record Number
 */
public class SearchRecordNumSO extends StructureObject implements Serializable, Cloneable {
	
	static final long serialVersionUID = 1L;
	
	/**
	 * The range is held in int, long and String forms. Which forms are filled depends on the
	 * constructor or setter used, and the getters fall back from one form to another.
	 */
	int startValue;
	int endValue;
	long startValueLong;
	long endValueLong;

	String startValueStr;
	String endValueStr;
	
	/**
	 * Constructor
	 */
	public SearchRecordNumSO() {
		startValue = 0;
		endValue = 0;
		startValueLong = 0;
		endValueLong = 0;
	}
	
	/**
	 * Constructor
	 * @param startValue int
	 * @param endValue int
	 */
	public SearchRecordNumSO(int startValue, int endValue) {
		this.startValue = startValue;
		this.endValue = endValue;
		startValueLong = startValue;
		endValueLong = endValue;
		startValueStr = String.valueOf(startValue);
		endValueStr = String.valueOf(endValue);
	}

	/**
	 * Constructor
	 * @param startValue long
	 * @param endValue long
	 */
	public SearchRecordNumSO(long startValue, long endValue) {
		this.startValue = 0;
		this.endValue = 0;
		startValueLong = startValue;
		endValueLong = endValue;
	}
	/**
	 * Constructor
	 * @param startValue String
	 * @param endValue String
	 */
	public SearchRecordNumSO(String startValue, String endValue) {
		// The numeric fields stay 0 here, so the int and long getters return 0 for a range built
		// from strings.
		startValueStr = startValue;
		endValueStr = endValue;
	}

	/**
	 * Getter for property startValue.
	 * @return Value of property startValue.
	 */
	public int getStartValue() {
		return this.startValue;
	}
	
	/**
	 * Getter for property endValue.
	 * @return Value of property endValue.
	 */
	public int getEndValue() {
		return this.endValue;
	}
	
	/**
	 * Setter for property startValue.
	 * @param startValue int
	 */
	public void setStartValue(int startValue) {
		this.startValue = startValue;
	}
	
	/**
	 * Setter for property endValue.
	 * @param endValue Value of property endValue.
	 */
	public void setEndValue(int endValue) {
		this.endValue = endValue;
	}
	
	/**
	 * @return long
	 */
	public long getStartValueLong() {
		// A long of 0 with a non-zero int means only the int was set: setStartValue(5) after the
		// default constructor returns 5. A non-zero long always wins over the int.
		return this.startValueLong == 0 && this.startValue != this.startValueLong ? this.startValue : this.startValueLong;
	}

	/**
	 * @return long
	 */
	public long getEndValueLong() {
		return this.endValueLong == 0 && this.endValue != this.endValueLong ? this.endValue : this.endValueLong;
	}
	/**
	 * @param startValueLg long
	 */
	public void setStartValueLong(long startValueLg) {
		this.startValue = 0;
		this.startValueLong = startValueLg;
	}

	/**
	 * @param endValueLg long
	 */
	public void setEndValueLong(long endValueLg) {
		this.endValue = 0;
		this.endValueLong = endValueLg;
	}
	
	/**
	 * @return String
	 */
	public String getStartValueStr() {
		// With no string set, the string is derived from the long. A numeric start of 0 therefore
		// gives null, not "0".
		return this.startValueStr == null && this.getStartValueLong() != 0 ? String.valueOf(this.getStartValueLong()) : this.startValueStr;
	}
	/**
	 * @return String
	 */
	public String getEndValueStr() {
		return this.endValueStr == null && this.getEndValueLong() != 0 ? String.valueOf(this.getEndValueLong()) : this.endValueStr;
	}
	
	/**
	 * @param startValue String
	 */
	public void setStartValueStr(String startValue) {
		this.startValueStr = startValue;
	}
	/**
	 * @param endValue String
	 */
	public void setEndValueStr(String endValue) {
		this.endValueStr = endValue;
	}
	
	/**
	 * @return Start and End value (if end value is given), else start value
	 */
	public String toString() {
		// Start "5" and end "5" give "5"; "5" and "9" give "5-9". The comparison ignores case.
		return (getEndValueStr()==null || getStartValueStr().equalsIgnoreCase(getEndValueStr())) ? 
			this.startValueStr : new StringBuffer().append(getStartValueStr()).append("-").append(getEndValueStr()).toString();
	}
	
	/**
	 * @return Clone of SearchRecordNumSO
	 */
	public Object clone() {
		// Only the string forms are copied: a clone of (3, 7) returns "3" from getStartValueStr
		// but 0 from getStartValue.
		return new SearchRecordNumSO(getStartValueStr(), getEndValueStr());
	}
	
}
