/*
 * Negative sentinel codes -1, -2 and -3, and a display label paired with CLOSESTPOINT.
 */
package fw.object.dispatch.setup;

public class SetUpConstants {
    public static final int CLOSESTPOINT = -1;
    public static final String CLOSESTPOINT_TEXT = "Closest Point";

    public static final int CLEAR = -2;

    public static final int NO_CHANGE = -3;
}
