/*
 * Pairs an ID array with a mode, INCLUDE (0) or EXCLUDE (1); the constructor does not check the
 * mode.
 */
package fw.data.util;

public class IDFilter {
    public static final int INCLUDE = 0;
    public static final int EXCLUDE = 1;

    public final int[] ids;
    public final int type;
    
    public IDFilter(int[] ids, int type) {
        this.ids = ids;
        this.type = type;
    }
}
