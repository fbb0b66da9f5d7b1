/*
 * Holds the settings of a date field: display and format strings, a display format number, an
 * optional year range, and a default kept as offset text. getOffset parses the base class's
 * default fixed text into a DateTimeOffset. createDateWithOffset turns such an offset into a Date
 * by adding or subtracting it from the current clock. makeCopy copies the date-specific fields,
 * and the base clone adds the shared ones.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

import java.util.Date;

public class DateTimeAttribute extends GenericAttribute {
    static final long serialVersionUID = 1;
    private boolean range;
    /**
     * Both years stay -1 until a setRange call passes its checks, because only that path writes
     * them.
     */
    private int startYear=-1;
    private int endYear=-1;
    private int displayFormat=1;
    private String formatString;
    private String typeFormatString;
    public DateTimeAttribute() {
        // The default format is the first entry in the second row of the predefined format table.
        this.formatString=ApplicationConstants.DATE_PREDEFINED_FSTRINGS[1][0];
        setAttributeType(ApplicationConstants.FIELD_TYPE_DATE);
    }
    public int getDisplayFormat() { return this.displayFormat; }
    public void setDisplayFormat(int d) {
        this.displayFormat=d;
    }
    public void setFormatString(String s) { this.formatString=s; }
    public String getFormatString() { return this.formatString; }
    public void setTypeFormatString(String s) { this.typeFormatString=s; }
    public String getTypeFormatString() { return this.typeFormatString; }
    protected GenericAttribute makeCopy() {
        DateTimeAttribute attrib=new DateTimeAttribute();
        attrib.setFormatString(formatString);
        attrib.setTypeFormatString(typeFormatString);
        // The copy's range flag turns true only if the years pass setRange's checks; with the
        // defaults -1 and -1 it stays false.
        attrib.setRange(this.startYear,this.endYear);
        attrib.setMandatory(this.isMandatory());
        attrib.setDisplayFormat(this.displayFormat);
        return attrib;
    }

    public int getIndexType() {
        return ApplicationConstants.INDEX_TYPE_DATE;
    }

    /**
     * Rejects start > end, a negative start, or end <= 1. A rejected call clears the flag but
     * keeps the old years, so setRange(1990,2020) then setRange(2020,1990) returns false while the
     * getters still give 1990 and 2020.
     */
    public boolean setRange(int start,int end) {
        if ((start>end) || (start<0) || end<=1) {
            this.range=false;
        } else {
            this.startYear=start;
            this.endYear=end;
            this.range=true;
        }
        return this.range;
    }
    public boolean hasRange() { return this.range; }
    public int getStartYear() { return this.startYear; }
    public int getEndYear() { return this.endYear; }
    /**
     * Parses the default text again on each call; null or empty text yields a zero offset.
     */
    public DateTimeOffset getOffset() {
        return new DateTimeOffset(super.getDefaultFixed());
    }
    /**
     * Casting to long first keeps the products out of int range. For example, minus 1 day 0 hours
     * 30 minutes gives 86,400,000 + 1,800,000 = 88,200,000 ms, which is negated and added to now,
     * giving 24.5 hours ago.
     */
    public static java.util.Date createDateWithOffset(DateTimeOffset offset) {
        long millis=0;
        millis= ((long) offset.getDays()) *1000*60*60*24;
        millis+= ((long) offset.getHours()) *1000*60*60;
        millis+= ((long) offset.getMins()) *1000*60;
        if (offset.isPlus()==false) millis*=-1;
        millis+=System.currentTimeMillis();
        return new Date(millis);
    }

}
