/*
 * Holds the settings of a number attribute: numeric and display types, an increment step, a
 * decimal count, and range bounds. The bounds are kept twice, as doubles and as Number objects,
 * next to a separate flag that says whether a range applies. Big-integer attributes are indexed as
 * text and all others as numbers.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

public class NumberAttribute extends GenericAttribute {

	static final long serialVersionUID = 1L;
	private int numericType = 0;
	private int displayType = 0;
	private double increment = 1.0;
	private int decimals = 0;
	/**
	 * Only this flag says whether the range applies; setRange(double, double) sets the bounds
	 * without changing it.
	 */
	private boolean range = false;
	private double rangeMin = -1;
	private double rangeMax = -1;
	/**
	 * Number bounds kept apart from the double bounds; the setters of one pair do not touch the
	 * other.
	 */
	private Number rangeNumberMin;
	private Number rangeNumberMax;

	public NumberAttribute () {
		setAttributeType ( ApplicationConstants.FIELD_TYPE_NUMBER );
	}
	
	public int getNumericType () {
		return numericType;
	}
	
	public void setNumericType ( int t ) {
		numericType = t;
	}
	
	public int getDisplayType () {
		return displayType;
	}
	
	public void setDisplayType ( int d ) {
		displayType = d;
	}
	
	public double getIncrement () {
		return increment;
	}
	
	public void setIncrement ( double i ) {
		increment = i;
	}
	
	public int getDecimals () {
		return decimals;
	}
	
	public void setDecimals ( int d ) {
		decimals = d;
	}
	
	public double getRangeMin () {
		return rangeMin;
	}
	
	public void setRangeMin ( double r ) {
		rangeMin = r;
	}
	
	public double getRangeMax () {
		return rangeMax;
	}
	
	public void setRangeMax ( double r ) {
		rangeMax = r;
	}

	public boolean hasRange () {
		return range;
	}

	public void setRange ( boolean b ) {
		range = b;
	}

	/**
	 * Returns the same flag as hasRange.
	 */
	public boolean getRange () {
		return range;
	}

	public void setRange ( double min, double max ) {
		rangeMin = min;
		rangeMax = max;
	}

	protected GenericAttribute makeCopy () {
		NumberAttribute attrib = new NumberAttribute ();
		attrib.numericType = numericType;
		attrib.displayType = displayType;
		attrib.increment = increment;
		attrib.decimals = decimals;
		attrib.range = range;
		attrib.rangeMin = rangeMin;
		attrib.rangeMax = rangeMax;
		// The Number bounds are copied by reference, so both attributes share the same objects.
		attrib.rangeNumberMax = rangeNumberMax;
		attrib.rangeNumberMin = rangeNumberMin;
		return attrib;
	}

	public int getIndexType () {
		// Big-integer values get a text index, and every other numeric type gets a numeric one.
		return numericType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT ? ApplicationConstants.INDEX_TYPE_TEXT : ApplicationConstants.INDEX_TYPE_NUMERIC;
	}
	
	public void setRangeNumberMin(Number rangeNumberMin) {
		this.rangeNumberMin = rangeNumberMin;
	}

	public Number getRangeNumberMin() {
		return rangeNumberMin;
	}

	public void setRangeNumberMax(Number rangeNumberMax) {
		this.rangeNumberMax = rangeNumberMax;
	}

	public Number getRangeNumberMax() {
		return rangeNumberMax;
	}
	
}
