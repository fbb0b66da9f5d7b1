/*
 * Three integer location type codes numbered 0 to 2, with an empty constructor and no other
 * members.
 */
package fw.object.dispatch.location;

public class Locations {
    public static final int TYPE_BY_AREA_CLOSEST_TO_AREA = 0;
    public static final int TYPE_BY_AREA_REJECT_OUTLIERS = 1;
    public static final int TYPE_CLOSEST_POINT = 2;

    public Locations() {
    }
}
