package fw.gps;

/**
 * This class is used to represent the result of subtracting 2 GPS absolute positions
 * In other words, it represents a relative direction and magnitude
 */
public class GPSVector {
    /**
     * Radians clockwise from north, as GPSPosition.add reads it. Magnitude is in meters.
     */
    double direction;
    double magnitude;
    
    /** Creates a new instance of GPSVector */
    public GPSVector( double dir, double mag ) {
        direction = dir;
        magnitude = mag;
    }
    
    public double getDirection() {
        return direction;
    }
    
    public void setDirection( double d ) {
        direction = d;
    }
    
    public double getMagnitude() {
        return magnitude;
    }
    
    public void setMagnitude( double d ) {
        magnitude = d;
    }
    
    public String toString() {
        // magnitude is given in meters
        return direction +" rad, " +magnitude +"m";
    }
}
