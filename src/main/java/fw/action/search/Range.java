package fw.action.search;

import java.io.Serializable;

/**
    Instances of Range contain a range, i.e. the start value and the end value of a range. 
**/
public class Range implements Cloneable, Serializable
{
	/** The Serializable classVersionID */
	static final long serialVersionUID = 1L;
    /** Start value of this range **/
    private long startValue;

    /** End value of this range **/
    private long endValue;
    
    /** Start value of this range **/
    private String startValueStr;

    /** End value of this range **/
    private String endValueStr;
    
    /** Constructor
    **/
    public Range ()
    {
    	this.startValue = 0;
    	this.endValue = 0;
    }
    
    /** Constructor
        @param startValue Start of range
        @param endValue End of range
    **/
    public Range( long startValue, long endValue)
    {
    	this.startValue = startValue;
    	this.endValue = endValue; 
    }

    /** Constructor
        @param startValue Start of range
        @param endValue End of range
    **/
    public Range( String startValue, String endValue)
    {
        this.startValueStr = startValue;
        this.endValueStr = endValue; 
    }

	/** Retrieves start of the range
	    @return start of the range
    **/
    public long getStartValue ()
    {
        return this.startValue;
    }

	/** Retrieves end of the range
	    @return end of the range
    **/
    public long getEndValue ()
    {
        return this.endValue;
    }
    
	/** Retrieves start of the range
	    @return start of the range
    **/
    public String getStartValueStr ()
    {
        // A non-zero long start takes precedence over the string. For example, startValue 12 gives
        // "12", while startValue 0 falls back to startValueStr, which may be null. A long bound of
        // 0 therefore never shows through this method.
        return getStartValue() != 0 ? String.valueOf(getStartValue()) : this.startValueStr;
    }

	/** Retrieves end of the range
	    @return end of the range
    **/
    public String getEndValueStr ()
    {
        // Same rule as the start: a non-zero long end wins, otherwise endValueStr is returned.
        return getEndValue() != 0 ? String.valueOf(getEndValue()) : this.endValueStr;
    }

    /** Assigns start of the range 
        @param startValue Long value representing the new start of the range
    **/
    public void setStartValue ( long startValue )
    {
    	this.startValue = startValue;
    }

	/** Assigns end of the range 
        @param endValue Long value representing the new end of the range
    **/
    public void setEndValue ( long endValue )
    {
    	this.endValue = endValue;
    }

    /** Assigns start of the range 
        @param startValue String value representing the new start of the range
    **/
    public void setStartValue ( String startValue )
    {
        this.startValueStr = startValue;
    }

    /** Assigns end of the range 
        @param endValue String value representing the new end of the range
    **/
    public void setEndValue ( String endValue )
    {
        this.endValueStr = endValue;
    }
    
    /** Calculates the length of this range 
        @return length of the range
    **/
    public long length()
    {
        // Inclusive length computed from the long fields only. For example, 3 to 7 gives 5, and a
        // range set only through strings gives 1.
        return this.endValue - this.startValue + 1;
    }
    
    /**
     * Creates a cloned object of this object and its members
     * @return a cloned object of the range
     */
    public Object clone()
    {
        // The copy takes both the string fields and the long fields of this range.
        Range copy = new Range(this.startValueStr, this.endValueStr);
        copy.setStartValue(this.startValue);
        copy.setEndValue(this.endValue);
        return copy;
    }
}
