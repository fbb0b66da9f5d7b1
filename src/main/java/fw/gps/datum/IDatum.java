package fw.gps.datum;

/**
 * Datum encapsulates a connection between map model and the real world. Several
 * map models are in use worldwide. Most used datum is wgs84.
 */
public interface IDatum {

    /**
     * Returns the name of this datum
     * 
     * @return the name of this datum.
     */
    String getName ();

    /**
     * Returns the equatorial radius for this datum
     * 
     * @return the equatorial radius for this datum
     */
    double getEquatorialRadius ();

    /**
     * Returns the polar radius for this datum
     * 
     * @return the polar radius for this datum.
     */
    double getPolarRadius ();

    /**
     * returns the flattening ratio for this datum
     * 
     * @return the flattening ratio for this datum.
     */
    double getFlattening ();

}
