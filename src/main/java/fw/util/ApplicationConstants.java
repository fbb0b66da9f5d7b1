/*
 * Holds the application's shared constants: state and status codes, permission and role numbers,
 * built-in user IDs, field, screen and toolbar type codes with their labels, date format patterns
 * and default field settings. It also has a few small helpers that turn GPS feature types, change
 * states and external-ID rules between int and String forms. Several code sets come as an int[] of
 * codes plus a String[] of labels in the same order, so a code can be used directly as an index
 * into its label array. Static final primitives and Strings are compile-time constants that Java
 * copies into every class using them, so changing one means recompiling those classes. The
 * non-final statics are read at run time, and any code can reassign them.
 */
package fw.util;

import fw.object.container.ApplicationVersion;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every member is static, and there is no declared constructor, so only the implicit public one
 * exists.
 */
public class ApplicationConstants {

  /**
   * * GENERAL APPLICATION CONSTANTS *
   */
  public static final boolean IS_PROD_VERSION = true;
  /**
   * Like IS_PROD_VERSION above, this flag is a compile-time constant, so an if testing it is
   * settled when the calling class is compiled.
   */
  public static final boolean IS_DEVELOPER_VERSION = true;
  public static final String GOOGLE_ACCESS_CHANNEL_WIN_CLIENT = "WinClient"; //$NON-NLS-1$
  public static final String GOOGLE_ACCESS_CHANNEL_PORTAL = "Portal-GPS"; //$NON-NLS-1$
  public static final String GOOGLE_ACCESS_CHANNEL_AUTOASSIGN = "Auto-Assignment"; //$NON-NLS-1$
  public static final String GOOGLE_ACCESS_CHANNEL_USERLOCATION = "User-Location"; //$NON-NLS-1$
  /**
   * Holds a bare file name with no directory part.
   */
  public static final String USER_LIB_JAR = "userlib.jar"; //$NON-NLS-1$
  
  
  // Key for encryption/decryption of XML export data file
  public static final byte[] AES_KEY_DATA_EXPORT = "PLACEHOLDER_KEY1".getBytes();
  public static final byte[] AES_KEY_DATA = "PLACEHOLDER_KEY2".getBytes();
  
  public static final byte[] DES_KEY = new byte[] {
    0, 0, 0, 0, 0, 0, 0, 0
  };

   /**
    * Unlike the key arrays around it, this field is not final, so any code may reassign it at run
    * time, and every later reader sees the new value.
    */
   public static String LICENSE_DB_KEY = "LICENSE_DB_KEY_PLACEHOLDER"; 
   public static final byte[] LICENSE_FILE_KEY = new byte[] {
     0, 0, 0, 0, 0, 0, 0, 0,
     0, 0, 0, 0, 0, 0, 0, 0
   };

  public static final byte[] ABC = new byte[] {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0
  };

  public static final String DEFAULT_PORTAL_ADMIN = "portal_admin"; //$NON-NLS-1$
  /**
   * The portal admin and portal user both use -1, as do DEFAULT_AUTHOR_ID, UNASSIGNED_USER_ID and
   * LIST_DATA_DEFAULT_USER_ID, so an ID of -1 alone does not tell these accounts apart; only the
   * name strings do.
   */
  public static final int DEFAULT_PORTAL_ADMIN_ID = -1;
  public static final int DEFAULT_PORTAL_USER_ID = -1;
  public static final String DEFAULT_PORTAL_USER = "fw_server"; //$NON-NLS-1$

  /**
   * The built-in admin gets -2, apart from the -1 shared by the portal accounts and the default
   * author.
   */
  public static final int DEFAULT_ADMIN_ID = -2;
  public static final String DEFAULT_ADMIN = "admin"; //$NON-NLS-1$
  
  public static final int DEFAULT_AUTHOR_ID = -1;
  public static final String DEFAULT_AUTHOR = "FW_SERVER"; //$NON-NLS-1$
  
  // Default user group for the portal users
  public static final String DEFAULT_PORTAL_GROUP = "FW_PORTAL";

  // NULL values
  public static final int ID_NULL_INT = 0;
  /**
   * Zero serves as the empty marker for both IDs and data, so where these are tested, a real value
   * of 0 reads as absent.
   */
  public static final int DATA_NULL_INT = 0;
  /**
   * -99 lies outside the state codes below, which run from -1 to 3, so it cannot be mistaken for
   * any of them.
   */
  public static final int STATE_NULL = -99;
  public static final int UNASSIGNED_USER_ID = -1;
  /**
   * Integer.MIN_VALUE keeps this marker apart from -1 and -2; negating it or passing it to
   * Math.abs overflows back to Integer.MIN_VALUE, so its sign cannot be flipped.
   */
  public static final int AUTOASSIGN_USER_ID = Integer.MIN_VALUE;

  // Data State values
  public static final int STATE_UNCHANGED = -1;
  /**
   * State codes are STATE_UNCHANGED -1, STATE_NEW 0, STATE_CHANGED 1, STATE_PROCESSED 2 and
   * STATE_DELETED 3; only NEW, CHANGED and PROCESSED have a string form.
   */
  public static final int STATE_CHANGED = 1;
  public static final String STATE_CHANGED_STRING = "CHANGED"; //$NON-NLS-1$

  public static final int STATE_NEW = 0;
  public static final String STATE_NEW_STRING = "NEW"; //$NON-NLS-1$
  public static final int STATE_PROCESSED = 2;
  public static final String STATE_PROCESSED_STRING = "PROCESSED"; //$NON-NLS-1$
  /**
   * STATE_DELETED has no string, and getChangeStateString returns an empty string for it.
   */
  public static final int STATE_DELETED = 3;

  // Create Record Default values
  public static final String RECORD_DEFAULT_ENALBE = "yes"; //$NON-NLS-1$

  // Re-assign Record Default values
  public static final String REASSIGN_RECORD_RULE_DEFAULT = "default"; //$NON-NLS-1$
  public static final String REASSIGN_RECORD_RULE_IMMEDIATE = "immediate"; //$NON-NLS-1$

  // Re-assign External ID values
  public static final int REASSIGN_EXTERNAL_ID_DEFAULT = 0;
  /**
   * REASSIGN_EXTERNAL_ID_DEFAULT and this constant are both 0, so the default rule keeps the
   * existing external ID; getRessaignExternalIdRuleDescr turns these codes into labels.
   */
  public static final int REASSIGN_EXTERNAL_ID_KEEP_EXISTING = 0;
  public static final int REASSIGN_EXTERNAL_ID_SET_INTERNAL_ID = 1;
  public static final int REASSIGN_EXTERNAL_ID_SET_INTERNAL_ID_IF_NEGATIVE = 2;
  public static final int REASSIGN_EXTERNAL_ID_CUSTOM = 3;

  // Layout View Types
  public static final int LAYOUT_VIEW_TYPE_VERTICAL = 0;
  /**
   * Layout view types are 0 for vertical and 1 for horizontal.
   */
  public static final int LAYOUT_VIEW_TYPE_HORIZONTAL = 1;

  // Permissions
  public static final int PERMISSION_ADD_RECORDS = 0;
  public static final int PERMISSION_DEPLOY = 1;
  public static final int PERMISSION_UNDEPLOY = 2;
  public static final int PERMISSION_EXPORT_DATA_TO_EXCEL = 3;
  public static final int PERMISSION_IMPORT_CLIENT_DATA = 4;
  public static final int PERMISSION_VIEW_RECORDS = 5;
  public static final int PERMISSION_DELETE_RECORDS = 6;
  
  /**
   * Lists the six codes 0 through 5 in declaration order; code 6 is not in this array, so a loop
   * over it covers only those six.
   */
  public static final int[] PERMISSION_FUNCTIONS = new int[] {
    PERMISSION_ADD_RECORDS, 
    PERMISSION_DEPLOY,
    PERMISSION_UNDEPLOY,
    PERMISSION_EXPORT_DATA_TO_EXCEL,
    PERMISSION_IMPORT_CLIENT_DATA,
    PERMISSION_VIEW_RECORDS
  };
  
  // Special code for instance roles
  public static final int ROLE_INSTANCE_CREATE = 101;
  /**
   * Role codes use 100 and up (instance and data roles 100 to 103, record roles 200 to 205), so
   * none of them collides with the permission codes 0 to 6.
   */
  public static final int ROLE_INSTANCE_DELETE = 102;

  // Special code for data roles
  public static final int ROLE_DATA_EDIT = 100;
  public static final int ROLE_DATA_VIEW = 103;

  // Special code for record roles
  public static final int ROLE_RECORD_CHANGE_STATUS = 200;
  public static final int ROLE_RECORD_CHANGE_USER = 201;
  public static final int ROLE_RECORD_CHANGE_SCHEDULE_DATE = 202;
  public static final int ROLE_RECORD_CHANGE_EXTERNAL_RECORD_ID = 203;
  public static final int ROLE_RECORD_DELETE = 204;
  public static final int ROLE_RECORD_CLEAR_CHANGES = 205;
  
  /**
   * Holds all ten role codes in ascending order: 100, 101, 102, 103, then 200 through 205.
   */
  public static final int[] ROLE_FUNCTIONS = new int[] {
    ROLE_DATA_EDIT,
    ROLE_INSTANCE_CREATE,
    ROLE_INSTANCE_DELETE,
    ROLE_DATA_VIEW,
    ROLE_RECORD_CHANGE_STATUS,
    ROLE_RECORD_CHANGE_USER,
    ROLE_RECORD_CHANGE_SCHEDULE_DATE,
    ROLE_RECORD_CHANGE_EXTERNAL_RECORD_ID,
    ROLE_RECORD_DELETE,
    ROLE_RECORD_CLEAR_CHANGES
  };
  

  // Status values
  public static final String STATUS_INACTIVE = "INACTIVE"; //$NON-NLS-1$
  public static final String STATUS_ACTIVE = "ACTIVE"; //$NON-NLS-1$

  /**
   * STATUS_NEW is the same text as STATE_NEW_STRING, so a status and a change state can both read
   * "NEW".
   */
  public static final String STATUS_NEW = "NEW"; //$NON-NLS-1$
  public static final String STATUS_APPROVED = "APPROVED"; //$NON-NLS-1$

  public static final String STATUS_SEARCHES = "SEARCHES"; //$NON-NLS-1$
  public static final String STATUS_USERS = "USERS"; //$NON-NLS-1$
  public static final String STATUS_VIEWS = "VIEWS"; //$NON-NLS-1$

  // Record status values
  public static final String STATUS_WIP = "WIP"; //$NON-NLS-1$
  /**
   * Record statuses are upper-case strings, and String.equals on them is case-sensitive.
   */
  public static final String STATUS_ASSIGNED = "ASSIGNED"; //$NON-NLS-1$
  public static final String STATUS_COMPLETED = "COMPLETED"; //$NON-NLS-1$
  public static final String STATUS_AUTOASSIGN = "AUTOASSIGN"; //$NON-NLS-1$
  public static final String STATUS_REASSIGNED = "REASSIGNED"; // User Id has changed //$NON-NLS-1$

  // Group Ids for layouts, views, etc.
  public static final int ALL_GROUPS_ID = 0;
  /**
   * ALL_GROUPS_ID is 0, the same value as ID_NULL_INT.
   */
  public static final String ALL_GROUPS_NAME = "All Groups"; //$NON-NLS-1$
  // Datetime formats
  public static final int DATETIME_DISPLAY_TIMESTAMP = 0;
  /**
   * DEFAULT and CALENDAR share 1, so the default display is date-only. DATE_PREDEFINED_FSTRINGS is
   * ordered to match these codes, so DATE_PREDEFINED_FSTRINGS[DATETIME_DISPLAY_FULL] is
   * DATE_FULL_FSTRING; CUSTOM (4) has no row there.
   */
  public static final int DATETIME_DISPLAY_DEFAULT = 1;
  public static final int DATETIME_DISPLAY_CALENDAR = 1;
  public static final int DATETIME_DISPLAY_FULL = 2;
  public static final int DATETIME_DISPLAY_TIME = 3;
  public static final int DATETIME_DISPLAY_CUSTOM = 4;

  /**
   * Date-only SimpleDateFormat patterns; "MM" means month and "mm" minutes, so the letter case
   * must be kept when editing. yyyyMMdd and MMddyyyy have no separators, so parsing them depends
   * on fixed field widths.
   */
  public static final String[] DATE_CALENDAR_FSTRING = new String[] {
      "dd/MM/yyyy", "yyyy/MM/dd", "MM/dd/yyyy", "yyyyMMdd", "MMddyyyy", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
      "MM-dd-yyyy", "yyyy-MM-dd"
  }; //$NON-NLS-1$

  /**
   * Time-only patterns; HH is the 24-hour clock, hours 0 to 23.
   */
  public static final String[] DATE_TIME_FSTRING = new String[] {
      "HH:mm:ss", "HH-mm-ss", "HHmmss"
  }; //$NON-NLS-1$ //$NON-NLS-1$

  /**
   * Timestamp patterns joining date and time; two of them put " - " between the parts.
   */
  public static final String[] DATE_TIMESTAMP_FSTRING = new String[] {
      "yyyy/MM/dd - HH:mm:ss", "yyyyMMddHHmmss", "yyyyMMdd-HH:mm:ss", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      "yyyy/MM/dd - HHmmss"
  }; //$NON-NLS-1$

  /**
   * Date and time separated by one space, using the same date orders as DATE_CALENDAR_FSTRING
   * except dd/MM/yyyy.
   */
  public static final String[] DATE_FULL_FSTRING = new String[] {
      "yyyy/MM/dd HH:mm:ss", "MM/dd/yyyy HH:mm:ss", "yyyyMMdd HH:mm:ss", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      "MMddyyyy HH:mm:ss", "MM-dd-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"
  }; //$NON-NLS-1$

  /**
   * Row order is timestamp, calendar, full, time, which lines up with the DATETIME_DISPLAY_* codes
   * 0 to 3.
   */
  public static final String[][] DATE_PREDEFINED_FSTRINGS = {
      ApplicationConstants.DATE_TIMESTAMP_FSTRING,
      ApplicationConstants.DATE_CALENDAR_FSTRING,
      ApplicationConstants.DATE_FULL_FSTRING,
      ApplicationConstants.DATE_TIME_FSTRING
  };

  /**
   * Not final and set by the static block below; it stays null if parsing fails, so readers must
   * allow for null.
   */
  public static Date DATE_1900_01_01;

  static {
    try {
      // Runs once at class initialization; SimpleDateFormat with no zone set uses the JVM default
      // time zone, so the value is local midnight of that day.
      DATE_1900_01_01 = new SimpleDateFormat("yyyy-MM-dd").parse("1900-01-01");
    } catch (Exception e) {
      // The exception goes to Logger.error and is not rethrown, so class loading goes on with
      // DATE_1900_01_01 left null.
      Logger.error(e);
    }
  }

  // Theme information
  public static String[] DEFAULT_THEME_NAMES = new String[] {
      "[Default Win]",
      "[Default Micro]",
      "Color Win Theme"
  };

  // Language ID
  public static int LANG_ENGLISH = 1;
  /**
   * LANG_ENGLISH and this name are not final, so other code can change them at run time.
   */
  public static String LANG_ENGLISH_NAME = "EN"; //$NON-NLS-1$

  /**
   * One shared ApplicationVersion built from (1, 0); final fixes only the reference, so every
   * reader gets the same object.
   */
  public static final ApplicationVersion DEFAULT_APP_VERSION = new ApplicationVersion(1, 0);

  /**
   * * CONFIGURATION CONSTANTS *
   */
  // JVM identifier
  public static final int JVM_TYPE_UNKNOWN = 0;
  public static final int JVM_TYPE_SUN_JSDK = 1;
  public static final int JVM_TYPE_IBMJ9_V6 = 2;
  public static final int JVM_TYPE_CREME_V4 = 3;

  public static final String JVM_STRING_UNKNOWN = "unknown"; //$NON-NLS-1$
  public static final String JVM_STRING_SUN_JSDK = "sun_jsdk"; //$NON-NLS-1$
  public static final String JVM_STRING_IBMJ9_V6 = "ibmj9_6"; //$NON-NLS-1$
  public static final String JVM_STRING_CREME_V4 = "creme_4"; //$NON-NLS-1$
  /**
   * Indexed by the JVM_TYPE_* codes 0 to 3, so JVM_STRING[JVM_TYPE_IBMJ9_V6] is "ibmj9_6"; entries
   * must stay in code order.
   */
  public static final String[] JVM_STRING = {
      JVM_STRING_UNKNOWN,
      JVM_STRING_SUN_JSDK,
      JVM_STRING_IBMJ9_V6,
      JVM_STRING_CREME_V4
  };

  /**
   * Property key names; getRessaignExternalIdRuleDescr takes an external-ID rule as a digit
   * string, such as "2".
   */
  public static final String PROP_REASSIGN_RECORD_RULE = "ReassignRecordRule"; //$NON-NLS-1$
  public static final String PROP_REASSIGN_EXTERNAL_ID = "ReassignExternalIdRule"; //$NON-NLS-1$
  public static final String PROP_FLEET_COMPLETE_URL = "FleetCompleteURL"; //$NON-NLS-1$
  public static final String PROP_RECORD_DEFAULT_RULE = "RecordDefaultRule"; //$NON-NLS-1$

  /**
   * Default text placed between checkbox values.
   */
  public static final String CHECKBOX_FIELD_SEPARATOR_DEFAULT = ":"; //$NON-NLS-1$
  // Length of SCREEN_NAME without the PAD (the characters added to make the
  // screen name longer)
  public static final int SCREEN_NAME_LENGTH = 64;
  // PAD string added to the client application screen name to increase its length
  public static final String SCREEN_NAME_PAD = "HHH"; //$NON-NLS-1$
  /**
   * Starts at 0 and is not final, so run-time code can set the screen-name pad width.
   */
  public static int SCREEN_NAME_WIDTH_PAD = 0;

  public static final int MIN_TEXT_FIELD_WIDTH = 30;

  public static final String ENCRYPT_SALT = "ENCRYPT_SALT_PLACEHOLDER";

  public static final int MAXIMUM_PASSWORD_LENGTH = 64;
  public static final int MAXIMUM_NAME_LENGTH = 80;

  /**
   * STATUS_HARD_DELETED is the same text as STATUS_INACTIVE, so a hard-deleted item and an
   * inactive one carry the same status string; soft deletion uses STATUS_DELETED instead.
   */
  public static final String STATUS_HARD_DELETED = "INACTIVE"; //$NON-NLS-1$
  public static final String STATUS_DELETED = "DELETED"; //$NON-NLS-1$

  /**
   * 101 is shared by the soft-deleted markers and also equals ROLE_INSTANCE_CREATE, so these codes
   * must be compared only within their own domain.
   */
  public static final int SOFT_DELETED = 101;

  public static final int FIELD_TYPE_SOFT_DELETED = 101;
  public static final int SCREEN_TYPE_SOFT_DELETED = 101;

  public static final int LAYOUT_SIZE_MAX = 10;

  // Maximum number of indexes
  public static final int INDEXES_MAX = 3;
  // Type of indexes
  public static final int INDEX_TYPE_NONE = 0;
  /**
   * Index types 1 to 3, with INDEX_TYPE_NONE as 0.
   */
  public static final int INDEX_TYPE_TEXT = 1;
  public static final int INDEX_TYPE_NUMERIC = 2;
  public static final int INDEX_TYPE_DATE = 3;

  // Search type
  public static final int SEARCH_TYPE_ID = 0;
  /**
   * Search type codes run from 0 to 5 with no gaps.
   */
  public static final int SEARCH_TYPE_VALUE = 1;
  public static final int SEARCH_TYPE_DESCRIPTION = 2;
  public static final int SEARCH_TYPE_BACKEND_ID = 3;
  public static final int SEARCH_TYPE_ATTRIBUTE = 4;
  public static final int SEARCH_TYPE_TIP = 5;

  // Search date formats
  public static String SEARCH_DATE_FIELD_DEFAULT_FORMAT = "MM/dd/yyyy"; //$NON-NLS-1$
  /**
   * These search formats are not final and can be replaced at run time; they use the month-first
   * order also found in DATE_CALENDAR_FSTRING.
   */
  public static String SEARCH_DATE_FIELD_FULL_FORMAT = "MM/dd/yyyy HH:mm:ss"; //$NON-NLS-1$
  public static String SEARCH_DATE_FIELD_TIME_FORMAT = "HH:mm:ss"; //$NON-NLS-1$
  /**
   * This pattern has no seconds field, so schedule dates carry minute precision only.
   */
  public static String SEARCH_SYNC_SCHEDULE_DATE_FORMAT = "MM/dd/yyyy HH:mm"; //$NON-NLS-1$

  // The maximum column that can be used in the Grid Field.
  public static final int GRID_FIELD_MAX_COLUMN_COUNT = 15;

  // Periods in License Expiration (days)
  public static final int LICENSE_EXPIRY_WARNING = 30;
  public static final int LICENSE_EXPIRY_NOTIFICATION_DAYS = 30;
  /**
   * Declared long, so day-to-millisecond arithmetic with it stays in long: 365 × 86,400,000 =
   * 31,536,000,000, beyond the int range.
   */
  public static final long LICENSE_EXPIRY_DEMO_DAYS = 365;

  // Event types
  public static int EVENT_TYPE_ACTION = 0;
  /**
   * Event types are non-final ints, so they are read at run time rather than copied into callers,
   * and any code may change them.
   */
  public static int EVENT_TYPE_TOOLBAR = 1;
  public static int EVENT_TYPE_JAR = 2;
  public static int EVENT_TYPE_DEX_JAR = 3;

  // Default toolbar event
  public static final String DEFAULT_TOOLBAR_EVENT_ICON = "fw/icons/run.gif"; //$NON-NLS-1$

  // Custom events package
  public static final String ACTION_CLASS_PACKAGE = "fw.action";

  /**
   * * SCREEN CONSTANTS *
   */
  public static final int FIELD_TYPE_NUMBER = 0;
  public static final int FIELD_TYPE_TEXT = 1;
  public static final int FIELD_TYPE_DATE = 2;
  public static final int FIELD_TYPE_DEVICE = 3;
  public static final int FIELD_TYPE_SKETCH = 4;
  public static final int FIELD_TYPE_SEPARATOR = 5;
  public static final int FIELD_TYPE_LIST = 6;
  public static final int FIELD_TYPE_CHECKBOX = 7;
  public static final int FIELD_TYPE_FORMULA = 8;
  public static final int FIELD_TYPE_MANY = 9;
  public static final int FIELD_TYPE_FILE = 10;
  public static final int FIELD_TYPE_BUTTON = 11;
  public static final int FIELD_TYPE_GPS = 12;
  public static final int FIELD_TYPE_GRID = 13;
  public static final int FIELD_TYPE_SIGNATURE = 14;
  /**
   * FIELD_TYPE_DEFAULT is 1, the same as FIELD_TYPE_TEXT.
   */
  public static final int FIELD_TYPE_DEFAULT = 1;

  // Screen Types
  public static final int SCREEN_TYPE_ONE_TO_ONE = 0;
  public static final int SCREEN_TYPE_MANY_TO_ONE = 1;
  public static final int SCREEN_TYPE_MANY_FIELD = 2;
  public static final int SCREEN_TYPE_HEADER = 3;

  // Toolar Action Types
  public static final int TOOLBAR__SYNC = 1;
  public static final int TOOLBAR__LAYOUT = 2;
  public static final int TOOLBAR__RECORD_CHOOSER = 3;
  public static final int TOOLBAR__ADD_RECORD = 4;
  public static final int TOOLBAR__NEXT_RECORD = 5;
  public static final int TOOLBAR__PREVIOUS_RECORD = 6;
  public static final int TOOLBAR__TOOLBAR_EVENTS = 7;
  public static final int TOOLBAR__SEARCH = 8;
  public static final int TOOLBAR__DELETE_RECORD = 9;
  public static final int TOOLBAR__LANGUAGE = 10;
  public static final int TOOLBAR__RESET_LAYOUT = 11;
  public static final int TOOLBAR__RESET_LIST = 12;
  public static final int TOOLBAR__CUSTOMIZE_TOOLBAR = 13;

  /**
   * Codes 0 to 3 also index SCREEN_TYPE_DESCRIPTION, so the two arrays must keep the same order.
   */
  public static final int[] SCREEN_TYPE = {
      SCREEN_TYPE_ONE_TO_ONE, // 0
      SCREEN_TYPE_MANY_TO_ONE, // 1
      SCREEN_TYPE_MANY_FIELD, // 2
      SCREEN_TYPE_HEADER, //3
  };

  /**
   * For example, SCREEN_TYPE_DESCRIPTION[SCREEN_TYPE_HEADER] is "Header Screen".
   */
  public static final String[] SCREEN_TYPE_DESCRIPTION = {
      "One-to-One", //$NON-NLS-1$
      "Many-to-One", //$NON-NLS-1$
      "Many-to-One Field", //$NON-NLS-1$
      "Header Screen",
  };

  /**
   * PREVIEWSIZE_DEFAULT and PREVIEWSIZE_240_320 are both 0, so the default preview is 240x320.
   */
  public static final int PREVIEWSIZE_DEFAULT = 0;
  public static final int PREVIEWSIZE_240_320 = 0;
  public static final int PREVIEWSIZE_320_240 = 1;
  public static final int PREVIEWSIZE_640_240 = 2;
  public static final int PREVIEWSIZE_240_640 = 3;
  public static final int PREVIEWSIZE_640_480 = 4;
  public static final int PREVIEWSIZE_480_640 = 5;
  public static final int PREVIEWSIZE_FULLSCREEN = 6;

  /**
   * Codes 0 to 6 double as indexes into PREVIEWSIZE_DESCRIPTION; PREVIEWSIZE_640_480 (4) gives
   * "640x480".
   */
  public static final int[] PREVIEWSIZE_TYPE = {
      PREVIEWSIZE_240_320, // 0
      PREVIEWSIZE_320_240, // 1
      PREVIEWSIZE_640_240, // 2
      PREVIEWSIZE_240_640, // 3
      PREVIEWSIZE_640_480, // 4
      PREVIEWSIZE_480_640, // 5
      PREVIEWSIZE_FULLSCREEN, // 6
  };

  /**
   * Toolbar codes start at 1, so a code is one more than its position: TOOLBAR__SEARCH (8) sits at
   * TOOLBAR_TYPES[7].
   */
  public static final int[] TOOLBAR_TYPES = new int[] {
      TOOLBAR__SYNC,
      TOOLBAR__LAYOUT,
      TOOLBAR__RECORD_CHOOSER,
      TOOLBAR__ADD_RECORD,
      TOOLBAR__NEXT_RECORD,
      TOOLBAR__PREVIOUS_RECORD,
      TOOLBAR__TOOLBAR_EVENTS,
      TOOLBAR__SEARCH,
      TOOLBAR__DELETE_RECORD,
      TOOLBAR__LANGUAGE,
      TOOLBAR__RESET_LAYOUT,
      TOOLBAR__RESET_LIST,
      TOOLBAR__CUSTOMIZE_TOOLBAR
  };

  public static final String[] PREVIEWSIZE_DESCRIPTION = {
      "240x320", //$NON-NLS-1$
      "320x240", //$NON-NLS-1$
      "640x240", //$NON-NLS-1$
      "240x640", //$NON-NLS-1$
      "640x480", //$NON-NLS-1$
      "480x640", //$NON-NLS-1$
      "Full Screen" //$NON-NLS-1$
  };

  /**
   * Labels indexed by field type code, with 13 entries for codes 0 (Number) to 12 (GPS);
   * FIELD_TYPE_DESCRIPTION[FIELD_TYPE_FILE] is "File", and callers must pass a code from
   * FIELD_TYPE.
   */
  public static final String[] FIELD_TYPE_DESCRIPTION = {
      "Number", //$NON-NLS-1$
      "Text", //$NON-NLS-1$
      "Date", //$NON-NLS-1$
      "Device", //$NON-NLS-1$
      "Sketch", //$NON-NLS-1$
      "Separator", //$NON-NLS-1$
      "List", //$NON-NLS-1$
      "Checkbox", //$NON-NLS-1$
      "Formula", //$NON-NLS-1$
      "Many-To-One", //$NON-NLS-1$
      "File", //$NON-NLS-1$
      "Button", //$NON-NLS-1$
      "GPS", //$NON-NLS-1$
  };

  /**
   * Holds codes 0 to 12 in order, matching FIELD_TYPE_DESCRIPTION entry for entry; FIELD_TYPE_GRID
   * and FIELD_TYPE_SIGNATURE are not among them.
   */
  public static final int[] FIELD_TYPE = {
      FIELD_TYPE_NUMBER, FIELD_TYPE_TEXT, FIELD_TYPE_DATE,
      FIELD_TYPE_DEVICE, FIELD_TYPE_SKETCH, FIELD_TYPE_SEPARATOR,
      FIELD_TYPE_LIST, FIELD_TYPE_CHECKBOX, FIELD_TYPE_FORMULA,
      FIELD_TYPE_MANY, FIELD_TYPE_FILE, FIELD_TYPE_BUTTON, FIELD_TYPE_GPS
  };

  // Text pattern types
  public static final int TEXTFIELD_PATTERN_TYPE_NONE = 0;
  public static final int TEXTFIELD_PATTERN_TYPE_LENGTH_RANGE = 1;
  public static final int TEXTFIELD_PATTERN_TYPE_POSTAL_CODE = 2;
  public static final int TEXTFIELD_PATTERN_TYPE_ZIP_CODE = 3;
  public static final int TEXTFIELD_PATTERN_TYPE_NA_PHONE = 4;
  public static final int TEXTFIELD_PATTERN_TYPE_CUSTOM = 5;

  public static final int TEXTFIELD_PATTERN_TYPE_DEFAULT = TEXTFIELD_PATTERN_TYPE_NONE;

  //	default value types
  public static final int FIELD_DEFAULT_VALUE_DEFAULT = 0; // LEAVE BLANK
  /**
   * NONE equals DEFAULT, so a field whose default-value type is left unset gets no default value.
   */
  public static final int FIELD_DEFAULT_VALUE_NONE = 0;
  public static final int FIELD_DEFAULT_VALUE_FIXED = 1;
  public static final int FIELD_DEFAULT_VALUE_SAME = 2;
  public static final int FIELD_DEFAULT_VALUE_SPECIAL = 3;
  public static final int FIELD_DEFAULT_VALUE_USER_ID = 4;

  /**
   * Pattern codes 0 to 5 also index TEXTFIELD_PATTERN_TYPE_DESCRIPTION;
   * TEXTFIELD_PATTERN_TYPE_ZIP_CODE (3) gives "US ZIP Code".
   */
  public static final int[] TEXTFIELD_PATTERN_TYPE = {
      TEXTFIELD_PATTERN_TYPE_NONE, // 0
      TEXTFIELD_PATTERN_TYPE_LENGTH_RANGE, // 1
      TEXTFIELD_PATTERN_TYPE_POSTAL_CODE, // 2
      TEXTFIELD_PATTERN_TYPE_ZIP_CODE, // 3
      TEXTFIELD_PATTERN_TYPE_NA_PHONE, // 4
      TEXTFIELD_PATTERN_TYPE_CUSTOM, // 5
  };

  public static final String[] TEXTFIELD_PATTERN_TYPE_DESCRIPTION = {
      "None", //$NON-NLS-1$
      "Length range", //$NON-NLS-1$
      "Canadian Postal Code", //$NON-NLS-1$
      "US ZIP Code", //$NON-NLS-1$
      "N.A. Telephone #", //$NON-NLS-1$
      "Custom" //$NON-NLS-1$
  };

  // Text field line types
  public static final int TEXTFIELD_LINE_TYPE_SINGLE = 0;
  public static final int TEXTFIELD_LINE_TYPE_MULTI = 1;
  public static final int TEXTFIELD_LINE_TYPE_DEFAULT = 0;

  /**
   * Single-line fields default to 1 row and multi-line ones to 3.
   */
  public static final int TEXTFIELD_ROW_NUM_DEFAULT = 1;
  public static final int TEXTFIELD_ROW_NUM_MULTIPLE_DEFAULT = 3;

  // Default maximum size of text field data column
  public static final int TEXTFIELD_DATA_MAX_SIZE = 32767;

  // Text field range defaults
  public static final int TEXTFIELD_RANGEMIN_DEFAULT = 0;
  public static final int TEXTFIELD_RANGEMAX_DEFAULT = 10;

  /**
   * Numeric types are INT 0, REAL 1 and BIGINT 2, with INT as the default.
   */
  public static final int NUMBERFIELD_NUMERICTYPE_INT = 0;
  public static final int NUMBERFIELD_NUMERICTYPE_REAL = 1;
  public static final int NUMBERFIELD_NUMERICTYPE_BIGINT = 2;

  public static final int NUMBERFIELD_NUMERICTYPE_DEFAULT = NUMBERFIELD_NUMERICTYPE_INT;

  /**
   * NUMBERPAD shares 0 with DEFAULT, so the number pad is the default display.
   */
  public static final int NUMBERFIELD_DISPLAY_DEFAULT = 0;
  public static final int NUMBERFIELD_DISPLAY_NUMBERPAD = 0;
  public static final int NUMBERFIELD_DISPLAY_SLIDER = 1;
  public static final int NUMBERFIELD_DISPLAY_COUNTER = 2;

  public static final int NUMBERFIELD_NUMDECIMALS_DEFAULT = 0;
  public static final boolean NUMBERFIELD_RANGE_DEFAULT = false;

  // Number field range defaults
  public static final double NUMBERFIELD_RANGE_MIN_DEFAULT = 0;
  /**
   * A range from 0 to 1 stepped by 1.0 has two stops, 0 and 1.
   */
  public static final double NUMBERFIELD_RANGE_MAX_DEFAULT = 1;
  public static final double NUMBERFIELD_INCREMENT_DEFAULT = 1.0;

  public static final int SIGNATURE_WIDTH_DEFAULT = 100;
  public static final int SIGNATURE_HEIGHT_DEFAULT = 85;

  // Checkbox field defaults
  public static final int CHECKBOX_FIELD_SIZE = 5;
  public static final int CHECKBOX_FIELD_SELECT_SINGLE = 0;
  public static final int CHECKBOX_FIELD_SELECT_MULTI = 1;
  /**
   * Checkboxes default to multi-select, while list fields default to single selection.
   */
  public static final int CHECKBOX_FIELD_SELECT_DEFAULT = CHECKBOX_FIELD_SELECT_MULTI;

  // Field tip defaults
  public static final int FIELD_TIP_POPUP = 0;
  public static final int FIELD_TIP_MOUSEOVER = 1;
  /**
   * Tips default to mouseover (1) rather than popup (0).
   */
  public static final int FIELD_TIP_DEFAULT = FIELD_TIP_MOUSEOVER;

  // File field defaults
  public static final int FILE_PANEL_SAVE_TYPE_ALWAYS = 0;
  public static final int FILE_PANEL_SAVE_TYPE_NEVER = 1;

  // Sketch field defaults
  public static final int SKETCHFIELD_SIZE_FULLSCREEN = 0;
  /**
   * DEFAULT shares 0 with SKETCHFIELD_SIZE_FULLSCREEN, so a sketch field defaults to full screen.
   */
  public static final int SKETCHFIELD_SIZE_DEFAULT = 0; // MAXIMUM
  public static final int SKETCHFIELD_SIZE_CUSTOM = 1;
  public static final int SKETCHFIELD_WIDTH_DEFAULT = 640;
  public static final int SKETCHFIELD_HEIGHT_DEFAULT = 480;

  // Manyfield defaults
  public static final int MANYFIELD_WIDTH_DEFAULT = 400;
  public static final int MANYFIELD_HEIGHT_DEFAULT = 300;

  // Manyfield defaults
  public static final int MANYFIELD_SIZE_DEFAULT = 1;
  /**
   * MANYFIELD_SIZE_DEFAULT is 1, equal to MANYFIELD_SIZE_CUSTOM rather than MANYFIELD_SIZE_MAX
   * (0), which is the opposite of the sketch field default.
   */
  public static final int MANYFIELD_SIZE_MAX = 0;
  public static final int MANYFIELD_SIZE_CUSTOM = 1;

  // Field data entry defaults
  public static final int FIELD_DATA_ENTRY_NEVER = 0;
  public static final int FIELD_DATA_ENTRY_ONCE = 1;
  public static final int FIELD_DATA_ENTRY_UNLIMITED = 2;
  /**
   * Data entry defaults to UNLIMITED (2), not NEVER (0) or ONCE (1).
   */
  public static final int FIELD_DATA_ENTRY_DEFAULT = FIELD_DATA_ENTRY_UNLIMITED;

  // List field attribute defaults
  public static final int LISTFIELD_NAVIGATION_TYPE_SIMPLE = 0;
  public static final int LISTFIELD_NAVIGATION_TYPE_SEARCHABLE = 1;
  public static final int LISTFIELD_NAVIGATION_TYPE_NESTED = 2;
  public static final int LISTFIELD_NAVIGATION_TYPE_DEFAULT = LISTFIELD_NAVIGATION_TYPE_SIMPLE;

  // List field selection type
  public static final int LISTFIELD_SELECTION_TYPE_SINGLE = 0;
  public static final int LISTFIELD_SELECTION_TYPE_MULTI = 1;
  public static final int LISTFIELD_SELECTION_TYPE_DEFAULT = LISTFIELD_SELECTION_TYPE_SINGLE;

  // List field defaults
  public static final String LISTFIELD_SEPARATOR_DEFAULT = ","; //$NON-NLS-1$

  // Does the Item have children
  public static final int LISTITEM_CHILDREN_UNKNOWN = 0;
  /**
   * 0 means the child state is not known yet, which is distinct from both "has children" (1) and
   * "no children" (2).
   */
  public static final int LISTITEM_HAS_CHILDREN = 1;
  public static final int LISTITEM_NO_CHILDREN = 2;

  // List field defaults
  public static final int LISTFIELD_LEVEL_DEFAULT = 0;

  // List data
  public static final int LIST_DATA_ATTRIB_COUNT = 10;
  /**
   * -1, the same value as UNASSIGNED_USER_ID.
   */
  public static final int LIST_DATA_DEFAULT_USER_ID = -1;

  // Alignment values
  public static final int ALIGNMENT_LEFT = 0;
  public static final int ALIGNMENT_CENTRE = 1;
  public static final int ALIGNMENT_RIGHT = 2;
  public static final int ALIGNMENT_STRETCH = 3;
  /**
   * The default is centre (1); the separator alignments reuse 0 to 2 with the same meanings but
   * have no stretch value.
   */
  public static final int ALIGNMENT_DEFAULT = ALIGNMENT_CENTRE;

  // Separator field attribute defaults
  public static final int SEPARATORFIELD_ALIGNMENT_LEFT = 0;
  public static final int SEPARATORFIELD_ALIGNMENT_CENTRE = 1;
  public static final int SEPARATORFIELD_ALIGNMENT_RIGHT = 2;
  public static final int SEPARATORFIELD_ALIGNMENT_DEFAULT = SEPARATORFIELD_ALIGNMENT_CENTRE;
  public static final int SEPARATORFIELD_HEIGHT_DEFAULT = 1;

  //  Button field attributes
  public static final String BUTTONFIELD_TEXT_DEFAULT = "Button"; //$NON-NLS-1$
  /**
   * 0 matches ALIGNMENT_LEFT in value.
   */
  public static final int BUTTONFIELD_ALIGMENT_DEFAULT = 0;

  // GPS field defaults
  public static final boolean GPSFIELD_ALLOW_PEN_BASED_DEFAULT = true;
  public static final boolean GPSFIELD_ALLOW_EDIT_OF_SAVED_DEFAULT = true;
  public static final boolean GPSFIELD_SHOW_GPS_PANEL_DEFAULT = true;

  /**
   * Qualified names let these initializers use constants declared further down; those are
   * compile-time constants, so the arrays get their real values. The two arrays stay
   * index-aligned: type 0 is "Drop Down" and type 1 is "Label".
   */
  public static final int[] RECORD_PICKER_DISPLAY_TYPES = new int[] {
      ApplicationConstants.RECORD_PICKER_DISPLAY_TYPE_DROP_DOWN,
      ApplicationConstants.RECORD_PICKER_DISPLAY_TYPE_LABEL
  };

  public static final String[] RECORD_PICKER_DISPLAY_TYPE_STRINGS = new String[] {
      ApplicationConstants.RECORD_PICKER_DISPLAY_TYPE_DROP_DOWN_STRING,
      ApplicationConstants.RECORD_PICKER_DISPLAY_TYPE_LABEL_STRING
  };

  /**
   * Turns a GPS feature name into its code, ignoring case, so "polygon" gives 3. A null argument
   * gives 0 without logging, and any other unknown text gives 0 after a Logger.error call;
   * getStringGPSType is the reverse mapping for codes 1 to 3.
   */
  public static int getIntGPSType(String strType) {
    int intType = 0; // Invalid
    if (null != strType) {
      if (strType.equalsIgnoreCase(GPS_FEATURE_TYPE_POINT_STRING))
        intType = GPS_FEATURE_TYPE_POINT;
      else if (strType.equalsIgnoreCase(GPS_FEATURE_TYPE_LINE_STRING))
        intType = GPS_FEATURE_TYPE_LINE;
      else if (strType.equalsIgnoreCase(GPS_FEATURE_TYPE_POLY_STRING))
        intType = GPS_FEATURE_TYPE_POLY;
      else
        Logger.error("Invalid GPS type \"" + strType + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return intType;
  }

  /**
   * Maps 1, 2 and 3 to POINT, LINE and POLYGON; every other code, 0 included, gives "INVALID",
   * never null. The case labels are the literal values of GPS_FEATURE_TYPE_POINT, LINE and POLY,
   * so they must change together.
   */
  public static String getStringGPSType(int intType) {
    String s = null;
    switch (intType) {
      case 1:
        s = GPS_FEATURE_TYPE_POINT_STRING;
        break;
      case 2:
        s = GPS_FEATURE_TYPE_LINE_STRING;
        break;
      case 3:
        s = GPS_FEATURE_TYPE_POLY_STRING;
        break;
      default:
        s = GPS_FEATURE_TYPE_INVALID_STRING;
    }
    return s;
  }

  /**
   * Returns "NEW" for STATE_NEW (0) and "CHANGED" for STATE_CHANGED (1); every other state,
   * including STATE_PROCESSED (2), gives an empty string.
   */
  public static String getChangeStateString(int changeState) {
    String instanceStatus = ""; //$NON-NLS-1$
    if (changeState == STATE_NEW)
      instanceStatus = STATE_NEW_STRING;
    else if (changeState == STATE_CHANGED)
      instanceStatus = STATE_CHANGED_STRING;
    return instanceStatus;
  }

  // GPS Types
  public static final int GPS_FEATURE_TYPE_INVALID = 0;
  /**
   * Codes 1 to 3 are the ones getStringGPSType names; 0 is also what getIntGPSType returns when it
   * fails.
   */
  public static final int GPS_FEATURE_TYPE_POINT = 1;
  public static final int GPS_FEATURE_TYPE_LINE = 2;
  public static final int GPS_FEATURE_TYPE_POLY = 3;

  public static final String GPS_FEATURE_TYPE_INVALID_STRING = "INVALID";
  /**
   * getIntGPSType matches these ignoring case; the polygon text is "POLYGON", not "POLY".
   */
  public static final String GPS_FEATURE_TYPE_POINT_STRING = "POINT";
  public static final String GPS_FEATURE_TYPE_LINE_STRING = "LINE";
  public static final String GPS_FEATURE_TYPE_POLY_STRING = "POLYGON";

  // Device Fields
  public static final int DEVICEFIELD_TYPE_GPS = 0;
  public static final int DEVICEFIELD_TYPE_OTHER = 1;

  /**
   * Device fields default to the GPS type (0).
   */
  public static final int DEVICEFIELD_TYPE_DEFAULT = DEVICEFIELD_TYPE_GPS;

  public static final String DEVICEFIELD_OTHERTYPE_ID_DEFAULT = ""; //$NON-NLS-1$
  public static final String DEVICEFIELD_OTHERTYPE_NAME_DEFAULT = ""; //$NON-NLS-1$

  /**
   * Parses the rule as a decimal int and returns its label, so "2" gives the negative-IDs text and
   * "7" gives "Unknown". Null, blank, padded or non-numeric input makes parseInt throw; the catch
   * swallows that and "Unknown" is returned, so the method does not throw.
   */
  public static String getRessaignExternalIdRuleDescr(String externalIdRule) {
    try {
      switch (Integer.parseInt(externalIdRule)) {
        // This case also covers REASSIGN_EXTERNAL_ID_KEEP_EXISTING, which shares the value 0; a
        // second case for it would be a duplicate label and would not compile.
        case REASSIGN_EXTERNAL_ID_DEFAULT:
          return "Keep existing external record ID";
        case REASSIGN_EXTERNAL_ID_SET_INTERNAL_ID:
          return "Set external record ID to new internal ID";
        case REASSIGN_EXTERNAL_ID_SET_INTERNAL_ID_IF_NEGATIVE:
          return "Set external record ID to new internal ID only for negative record IDs";
        case REASSIGN_EXTERNAL_ID_CUSTOM:
          return "Custom External ID";
      }
    } catch (Exception e) { /* ignore error */
    }
    return "Unknown";
  }

  // Schedule fields
  public static final String SCHEDULE_SCREEN_NAME = "Schedule"; //$NON-NLS-1$
  /**
   * Each schedule item has a display name and a backend ID, and every backend ID starts with
   * "$fw.".
   */
  public static final String SCHEDULE_SCREEN_BACKEND_ID = "$fw.schedule"; //$NON-NLS-1$
  public static final String SCHEDULE_START_DATE_FIELD_NAME = "Start Date"; //$NON-NLS-1$
  public static final String SCHEDULE_START_DATE_FIELD_BACKEND_ID = "$fw.start.date"; //$NON-NLS-1$
  public static final String SCHEDULE_END_DATE_FIELD_NAME = "End Date"; //$NON-NLS-1$
  public static final String SCHEDULE_END_DATE_FIELD_BACKEND_ID = "$fw.end.date"; //$NON-NLS-1$
  public static final String SCHEDULE_ALL_DAY_FIELD_NAME = "All Day"; //$NON-NLS-1$
  public static final String SCHEDULE_ALL_DAY_FIELD_BACKEND_ID = "$fw.all.day"; //$NON-NLS-1$
  public static final String SCHEDULE_ALL_DAY_YES_LABEL = "Yes"; //$NON-NLS-1$
  /**
   * The all-day values are the single letters "Y" and "N", separate from the "Yes" label.
   */
  public static final String SCHEDULE_ALL_DAY_YES_VALUE = "Y"; //$NON-NLS-1$
  public static final String SCHEDULE_ALL_DAY_NO_VALUE = "N"; //$NON-NLS-1$

  /**
   * Holds the backend IDs of the three schedule fields (start, end and all-day), not their display
   * names.
   */
  public static final String[] SCHEDULE_FIELDS = {
      SCHEDULE_START_DATE_FIELD_BACKEND_ID,
      SCHEDULE_END_DATE_FIELD_BACKEND_ID,
      SCHEDULE_ALL_DAY_FIELD_BACKEND_ID
  };

  // Production synch data type
  public static final String APPLICATION_DATA_TYPE_JAR = "JAR";
  public static final String APPLICATION_DATA_TYPE_LAYOUT = "LAYOUT";
  public static final String APPLICATION_DATA_TYPE_SEARCH = "SEARCH";

  // Sync directions
  public static final String SYNC_DIRECTION_UPLOAD_DOWNLOAD = "Upload and Download"; //$NON-NLS-1$
  public static final String SYNC_DIRECTION_UPLOAD_ONLY = "Upload Only"; //$NON-NLS-1$
  public static final String SYNC_DIRECTION_DOWNLOAD_ONLY = "Download Only"; //$NON-NLS-1$

  /**
   * Contains "$", which is special in regex patterns and replacement strings, so regex-based
   * String methods need it quoted, for example with Pattern.quote or Matcher.quoteReplacement.
   */
  public static final String FILTER_VALUE_PREFIX = "$val$"; //$NON-NLS-1$

  // User external authorization
  public static final int USERS_EXTERNAL_AUTH__NONE = 0;
  public static final int USERS_EXTERNAL_AUTH__LDAP = 1;
  public static final int USERS_EXTERNAL_AUTH__FLEET_COMPLETE = 2;

  // Upgrade types
  public static final int UPGRADE_TYPE_MANUAL = 0;
  public static final int UPGRADE_TYPE_AUTO_DOWNLOAD = 1;
  public static final int UPGRADE_TYPE_LINK = 2;

  // User authentication values
  public static final int AUTHENTICATION_VALUE_OK = 1000;
  /**
   * 1000 means success; the failure codes are not declared in numeric order, and PASSWORD_EXPIRED
   * (3000), declared last, is the lowest of them.
   */
  public static final int AUTHENTICATION_VALUE_INVALID_PASSWORD = 4000;
  public static final int AUTHENTICATION_VALUE_INVALID_USERNAME = 4200;
  public static final int AUTHENTICATION_VALUE_LICENSE_EXPIRED = 4500;
  public static final int AUTHENTICATION_VALUE_NOT_FIELD_USER = 4800;
  public static final int AUTHENTICATION_VALUE_FAILED = 4900;
  public static final int AUTHENTICATION_VALUE_PASSWORD_EXPIRED = 3000;

  // For Client List Panel
  public static final int CLIENT_LIST_PANEL__RECORD_COLUMN_ID = -1000;
  /**
   * List-panel column IDs are the large negatives -1000 to -1002, apart from the built-in user IDs
   * -1 and -2 and from any non-negative ID.
   */
  public static final int CLIENT_LIST_PANEL__SEQ_COLUMN_ID = -1001;
  public static final int CLIENT_LIST_PANEL__SELECTION_COLUMN_ID = -1002;

  // Record Picker Types
  public static final int RECORD_PICKER_DISPLAY_TYPE_DROP_DOWN = 0;
  public static final String RECORD_PICKER_DISPLAY_TYPE_DROP_DOWN_STRING = "Drop Down";

  public static final int RECORD_PICKER_DISPLAY_TYPE_LABEL = 1;
  public static final String RECORD_PICKER_DISPLAY_TYPE_LABEL_STRING = "Label";

  // Data export file
  public static final String DATA_EXPORT_FILE = "fwdata.export.xml";
  /**
   * On POSIX systems only the low 8 bits of an exit status reach the parent process, so 1777 is
   * seen there as 1777 mod 256 = 241.
   */
  public final static int EXIT_VAL_RESTART = 1777;



}
