/*
 * Keys into a command's parameter table, read with getParameter or _commandProperties.get. The
 * string value is the key, not the constant name, so two constants with different names are
 * different keys: LANGUAGE_ID ("LanguageId") and LANG_ID ("LangID") do not share an entry. Each
 * reading command casts the value to the type it expects, so a value of the wrong type fails at
 * that cast.
 */
package fw.command;

public class CommandParameters {

	// SynchronizationCommand parameters
	public static final String AUTO_SYNC = "AutoSync";
	public static final String SYNC_PARAMETERS = "SyncParameters";
	public static final String SYNC_CALLBACK = "SyncCallback";
	
	// general parameters
	public static final String CONNECTION = "AConnection";
	public static final String LANGUAGE_ID = "LanguageId";
	/**
	 * DeleteInstanceCommand reads this key through getLongParameter.
	 */
	public static final String INSTANCE_ID = "InstanceID";
	public static final String LANG_ID = "LangID";
	public static final String USER_ID = "UserID";
	public static final String MANAGER_ID = "ManagerID";
	public static final String AUTHOR_ID = "AuthorID";
	public static final String FIELD_ID = "FieldID";
	/**
	 * The value's type depends on the reader: DeleteRecordHeaderStateCommand casts it to Long,
	 * while DeleteRecordChangesCommand casts it to Integer.
	 */
	public static final String RECORD_ID = "RecordID";
	public static final String PARENT_INSTANCE_ID = "ParentInstanceID";
	public static final String CHECK_ORDER = "CheckOrder";
	
	public static final String RECORD_DATA_PROVIDER = "RecordDataProvider";
	public static final String RECORD_HEADER = "RecordHeader";
	public static final String RECORD_CONTAINER = "RecordContainer";
	public static final String GROUP_CONTAINER = "GroupContainer";
	
	public static final String RECORD_ID_CONTAINERS = "RecordIdContainers";
	
	// smart objects parameters
	public static final String RECORD_SO = "RecordSO";
	public static final String SCREEN_SO = "ScreenSO";
	public static final String ONE_TO_ONE_SO = "OneToOneSO";
	/**
	 * GetApplicationLanguages_Generic reads an ApplicationSO here; without one, its execute
	 * returns false.
	 */
	public static final String APPLICATION_SO = "ApplicationSO";
	public static final String LIST_SO = "ListSO";
	public static final String LIST_ITEM_SO = "ListItemSO";
	/**
	 * DeleteGPSFeatureCommand reads the GPSFeatureSO to delete from this key.
	 */
	public static final String GPS_FEATURE_SO = "GPSFeatureSO";
	
	// observer parameters
	public static final String SCREEN_OBSERVER = "ScreenObserver";
	public static final String FIELD_OBSERVER = "FieldObserver";

	// other parameters
	public static final String MANY_TO_ONE_INSTANCE = "ManyToOneInstance";
	public static final String TYPE = "Type";
	public static final String SUPRESS_ERRORS = "SupressErrors";
	public static final String HEADERS_ONLY = "HeadersOnly";
	public static final String LOAD_GPS_FEATURES = "LoadGPSFeatures";
	public static final String RELOAD_RECORD_CHANGES = "ReloadRecordChanges";
	/**
	 * A Boolean for DeleteInstanceCommand; if it is absent, record changes are updated.
	 */
	public static final String UPDATE_RECORD_CHANGES = "UpdateRecordChanges";

	public static final String SELECTED = "Selected";
	/**
	 * A Boolean for DeleteInstanceCommand; if it is absent, the delete is logical.
	 */
	public static final String HARD_DELETE = "HardDelete";
	public static final String UPDATE_INSTANCES = "UpdateInstances";
	public static final String UPDATE_CALENDARING = "UpdateCalendaring";
	
}
