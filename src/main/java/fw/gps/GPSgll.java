/*
 * Holds a GLL fix: a position, a UTC time and a validity flag, set only by the constructor and
 * read through getters.
 */
package fw.gps;

import java.util.Date;

/**
 * This class stores data obtained from the GPS sentence $GPGLL
 */
public class GPSgll {
    private GPSPosition position;
    private Date utcTime;
    private boolean validPosFix;
    
    public GPSgll( Date utc, GPSPosition pos, boolean valid ) {
        this.position = pos;
        this.utcTime = utc;
        this.validPosFix = valid;
    }
    
    public GPSPosition getPosition() {
        return position;
    }
    
    public Date getUTCTime() {
        return utcTime;
    }
    
    public boolean isValidPosFix() {
        return validPosFix;
    }
}
