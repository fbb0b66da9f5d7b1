package fw.gps;

/**
 * Both newCourse overloads must be implemented: one receives the course alone, the other the
 * course plus the position it was recorded at.
 */
public interface IGPSManagerListener {
    /**
     * Is called, if a new gps position is calculated by the mobile device.
     * @param gpsPosition
     */
    void newGPSPosition (GPSPosition gpsPosition);
    
    /**
     * Is called, if a new gps speed is calculated by the mobile device.
     * @param speed calculated by gps unit.
     */
    void newSpeed (double speed);
    
    /**
     * Is called, if a new gps course is calculated by the mobile device.
     * @param course calculated by gps unit.
     */
    void newCourse (double course);
    
    /**
     * Is called, if a new gps course is calculated by the mobile device.
     * @param course calculated by gps unit.
     * @param position where the course is recoreded.
     */
    void newCourse (double course, GPSPosition position);
}
