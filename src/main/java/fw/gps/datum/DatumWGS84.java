/*
 * Supplies the WGS84 datum, whose name also lists GRS80 and NAD83, with radii in metres; toString
 * returns that name.
 */
package fw.gps.datum;

public class DatumWGS84 implements IDatum {

    /*
     * (non-Javadoc)
     * 
     * @see fw.gps.datum.IDatum#getName()
     */
    @Override
    public String getName() {
        return "WGS84/GRS80 (NAD83)";
    }

    /*
     * (non-Javadoc)
     * 
     * @see fw.gps.datum.IDatum#getEquatorialRadius()
     */
    @Override
    public double getEquatorialRadius() {
        return 6378137.0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fw.gps.datum.IDatum#getPolarRadius()
     */
    @Override
    public double getPolarRadius() {
        return 6356752.3142;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fw.gps.datum.IDatum#getFlattening()
     */
    @Override
    public double getFlattening() {
        // Equals (a − b) / a: (6378137.0 − 6356752.3142) / 6378137.0 = 21384.6858 / 6378137.0 ≈
        // 0.0033528.
        return 0.0033528106647474805;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override public String toString (){
        return getName();
    }
}
