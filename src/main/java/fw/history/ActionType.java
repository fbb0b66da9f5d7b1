/*
 * Lists action names as string constants; HistoryRecord holds an action string such as these, and
 * its own note says they are compared case-sensitively.
 */
package fw.history;

/**
 * Fields in an interface are implicitly public static final, so these are read as ActionType.ADD
 * and so on.
 */
public interface ActionType {
    public static final String ADD = "ADD";
    public static final String DELETE_SOFT = "DELETE_SOFT";
    public static final String DELETE_HARD = "DELETE_HARD";
    public static final String DELETE = "DELETE";
    public static final String UPDATE = "UPDATE";
    public static final String ERROR = "ERROR";
    public static final String CLEAR = "CLEAR";
    public static final String INFO = "INFO";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String TAG_VERSION = "TAG_VERSION";
    public static final String REVERT_VERSION = "REVERT_VERSION";
    public static final String IMPORT = "IMPORT";
    public static final String COMPILE = "COMPILE";
    public static final String CHECK_IN = "CHECK_IN";
    public static final String CHECK_OUT = "CHECK_OUT";
    public static final String SUBSCRIBE = "SUBSCRIBE";
    public static final String UNSUBSCRIBE = "UNSUBSCRIBE";
}
