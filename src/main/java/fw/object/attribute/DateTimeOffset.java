/*
 * Represents a signed offset in days, hours and minutes, kept in step with a text form such as "+1
 * 2 30". The numeric constructor and each numeric setter rebuild the text. The text constructor
 * and setText parse the numbers back out of it. Each mutator re-syncs both forms, so callers can
 * use either one.
 */
package fw.object.attribute;

import java.util.StringTokenizer;

public class DateTimeOffset {
    private static final String DEFAULT_FIXED_VALUE_TEXT="+0 0 0";
    private String txt;
    private boolean plus;
    private int days;
    private int hours;
    private int mins;
    public DateTimeOffset(boolean plus,int days,int hours,int mins) {
        this.plus=plus;
        this.days=days;
        this.hours=hours;
        this.mins=mins;
        this._makeText();
    }
    public DateTimeOffset(String t) {
        this.txt=t;
        this._parseText();
    }
    /**
     * Needs three whitespace-separated tokens. With fewer, the numbers keep their previous values
     * and only the sign resets to plus. The sign comes from the first character alone. Days are
     * parsed as a double, truncated and made positive, so "-2 3 4" gives minus, 2, 3, 4. A
     * non-integer hour or minute throws NumberFormatException.
     */
    private void _parseText() {
        if (this.txt==null || this.txt.length()==0) {
            this.txt=DEFAULT_FIXED_VALUE_TEXT;
        }
        this.plus=true;
        StringTokenizer st=new StringTokenizer(this.txt);
        if (st.hasMoreTokens()) {
            String d=st.nextToken();
            if (st.hasMoreTokens()) {
                String h=st.nextToken();
                if (st.hasMoreTokens()) {
                    String m=st.nextToken();
                    char c=this.txt.charAt(0);
                    if (c=='-') {
                        this.plus=false;
                    } else if (c=='+') {
                        this.plus=true;
                    }
                    this.days=(int) Double.valueOf(d).doubleValue();
                    this.days=Math.abs(this.days);
                    this.hours=Integer.parseInt(h);
                    this.mins=Integer.parseInt(m);
                }
            }
        }
    }
    /**
     * For example, minus, 1 day, 0 hours and 30 minutes build "-1 0 30".
     */
    private void _makeText() {
        String s;
        if (this.plus) {
            s="+";
        } else {
            s="-";
        }
        s+=""+this.days+" ";
        s+=""+this.hours+" ";
        s+=""+this.mins;
        this.txt=s;
    }
    public boolean isPlus() { return this.plus; }
    public void setPlus(boolean b) {
        this.plus=b;
        this._makeText();
    }
    public int getDays() { return this.days; }
    public void setDays(int i) {
        this.days=i;
        this._makeText();
    }
    public int getHours() { return this.hours; }
    public void setHours(int i) {
        this.hours=i;
        this._makeText();
    }
    public void setMins(int i) {
        this.mins=i;
        this._makeText();
    }
    public int getMins() { return this.mins; }
    /**
     * After setText this is the caller's own string unless it was null or empty, in which case it
     * is the default text.
     */
    public String getText() { return this.txt; }
    public void setText(String s) {
        this.txt=s;
        this._parseText();
    }
    public String toString() { return this.txt; }
}
