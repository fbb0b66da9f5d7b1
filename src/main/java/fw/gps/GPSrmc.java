package fw.gps;

import java.util.Date;

/**
 * Holds the GPS NMEA RMC Information with the associated GPS Position.
 */
public class GPSrmc {
    private Date utc;
    
    private GPSPosition pos;
    
    private double speed;
    private double course;
    
    /**
     * Keeps the given references as they are; the Date is not copied, so later changes to the
     * caller's Date show through getUTC.
     */
    public GPSrmc (Date utc, GPSPosition pos, double speed, double course){
        this.utc = utc;
        this.pos = pos;
        this.speed = speed;
        this.course = course;
    }
    
    /**
     * @return Returns the utc.
     */
    public Date getUTC() {
        return utc;
    }
    
    /**
     * @return Returns the pos.
     */
    public GPSPosition getPos() {
        return pos;
    }
    
    /**
     * @return Returns the speed.
     */
    public double getSpeed() {
        return speed;
    }
    
    /**
     * @return Returns the course.
     */
    public double getCourse() {
        return course;
    }
}
