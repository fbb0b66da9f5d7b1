/*
 * Holds the fields of a GGA fix: UTC time, position, fix validity, satellite count, HDOP and
 * altitude. All are set by the constructor and each can be replaced through its own setter.
 */
package fw.gps;

import java.util.Date;

/**
 * This class stores data obtained from the GPS sentence $GPGGA
 */
public class GPSgga {
    private Date utc;
    private GPSPosition pos;
    private boolean validPosFix;
    private int numSat;
    private double hdop;
    /**
     * Stored apart from the altitude inside pos; setAlt does not change the GPSPosition, and
     * setPosition does not change this value.
     */
    private double alt;
                
    public GPSgga( Date utc, GPSPosition pos, boolean validPosFix, int numSat, double hdop, double alt ) {
        this.utc = utc;
        this.pos = pos;
        this.validPosFix = validPosFix;
        this.numSat = numSat;
        this.hdop = hdop;
        this.alt = alt;
    }
    
    public Date getUTC() {
        return utc;
    }
    
    public void setUTC( Date d ) {
        utc = d;
    }
    
    public GPSPosition getPosition() {
        return pos;
    }
        
    public void setPosition( GPSPosition pos ) {
        this.pos = pos;
    }
    
    public void setValidPosFix( boolean b ) {
        validPosFix = b;
    }
    
    public boolean getValidPosFix() {
        return validPosFix;
    }
    
    public void setNumSat( int s ) {
        numSat = s;
    }
    
    public int getNumSat() {
        return numSat;
    }
    
    public void setAlt( double a ) {
        alt = a;
    }
    
    public double getAlt() {
        return alt;
    }
    
    public void setHDOP( double h ) {
        hdop = h;
    }
    
    public double getHDOP() {
        return hdop;
    }
    
    /**
     * Reports only the time and position; fix validity, satellite count, HDOP and altitude are
     * left out.
     */
    public String toString() {
        return "UTC: " +utc +", pos: " +pos;
    }
}
