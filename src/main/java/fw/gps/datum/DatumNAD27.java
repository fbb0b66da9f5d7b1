/*
 * Supplies the NAD27 datum on the Clarke 1866 ellipsoid, with radii in metres; toString returns
 * its name.
 */
package fw.gps.datum;

public class DatumNAD27 implements IDatum {

    /*
     * (non-Javadoc)
     * 
     * @see fw.gps.datum.IDatum#getName()
     */
    @Override
    public String getName() {
        return "NAD27 (Clark 1866)";
    }

    /*
     * (non-Javadoc)
     * 
     * @see fw.gps.datum.IDatum#getEquatorialRadius()
     */
    @Override
    public double getEquatorialRadius() {
        return 6378206.4;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fw.gps.datum.IDatum#getPolarRadius()
     */
    @Override
    public double getPolarRadius() {
        return 6356583.8;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fw.gps.datum.IDatum#getFlattening()
     */
    @Override
    public double getFlattening() {
        // Equals (a − b) / a: (6378206.4 − 6356583.8) / 6378206.4 = 21622.6 / 6378206.4 ≈ 0.00339.
        return 0.0033900603430741063;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override public String toString (){
        return getName();
    }
}
