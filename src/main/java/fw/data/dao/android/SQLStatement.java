/*
 * Holds SQL text as static final String constants, plus two String arrays, grouped by the table
 * they act on; callers take a constant, prepare it and bind values. Most statements use positional
 * ? placeholders, so values must be bound in the order the placeholders appear in the text, and
 * UPDATE statements put their key columns last. The constants share no state. Order matters only
 * for deletes that find their rows through a subquery on RECORD_HEADERS or
 * MANY_TO_ONE_HEADER_DATA: those parent rows must be deleted after the dependent rows. Several
 * reads narrow their results with a status, an enable flag or a type-id filter, so the same table
 * can give different rows depending on which constant is used.
 */
package fw.data.dao.android;

/**
 * Every member is static and final, and the class keeps no instance state, so callers reference
 * the fields through the class name.
 */
public class SQLStatement {

	/**
	 * A protected constructor blocks plain instantiation outside the package but still allows a
	 * subclass; nothing in the class needs an instance.
	 */
	protected SQLStatement() {}

	/***** ACTION_RELATIONSHIPS *****/
	public static final String ACTION_RELATIONSHIPS_DELETE =
		"DELETE FROM\tACTION_RELATIONSHIPS WHERE ACTION_RELATIONSHIP_ID = ?";

	/**
	 * The \t between WHERE and the column name is a tab character, which SQL parses as ordinary
	 * whitespace.
	 */
	public static final String ACTION_RELATIONSHIPS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM ACTION_RELATIONSHIPS WHERE\tACTION_RELATIONSHIP_ID = ?";

	/**
	 * ACTIONS is not joined here, so this returns every relationship of the action whether or not
	 * the action is enabled.
	 */
	public static final String ACTION_RELATIONSHIPS_GET_BY_ACTION_ID =
		"SELECT * FROM ACTION_RELATIONSHIPS WHERE ACTION_ID = ?";

	/**
	 * Six placeholders bind in column order: ACTION_ID, APPLICATION_ID, SCREEN_ID, FIELD_ID,
	 * INDICATOR_ID, SYSTEM_EVENT. ACTION_RELATIONSHIP_ID is not in the column list.
	 */
	public static final String ACTION_RELATIONSHIPS_INSERT =
		"INSERT INTO ACTION_RELATIONSHIPS " +
			"(ACTION_ID " +
			", APPLICATION_ID " +
			", SCREEN_ID " +
			", FIELD_ID " +
			", INDICATOR_ID " +
			", SYSTEM_EVENT " +
			" ) " +
		"VALUES(" +
		" ?" +
		", ?" +
		", ?" +
		", ?" +
		", ?" +
		", ?" +
		")";
	/**
	 * Seven placeholders: the six set values in the same order as the insert, then
	 * ACTION_RELATIONSHIP_ID as the seventh binding for the WHERE clause.
	 */
	public static final String ACTION_RELATIONSHIPS_UPDATE =
		"UPDATE ACTION_RELATIONSHIPS SET ACTION_ID = ?" +
		", APPLICATION_ID = ?" +
		", SCREEN_ID = ?" +
		", FIELD_ID = ?" +
		", INDICATOR_ID = ?" +
		", SYSTEM_EVENT = ? " +
		" WHERE ACTION_RELATIONSHIP_ID = ?";

	/**
	 * The inner join keeps only relationships whose action has ENABLE_FLAG = 1 and adds that
	 * action's CLASS_NAME. The application filter applies to the ACTIONS row's APPLICATION_ID,
	 * while the queries that follow filter on ar.APPLICATION_ID. The ordering groups rows by item
	 * type, then by item, then by event, with each event's actions in SORT_ORDER. For example,
	 * every row for item type 1 comes before any row for type 2.
	 */
	public static final String ACTION_RELATIONSHIPS_GET_BY_APPLICATION_ID =
		"select ar.ACTION_RELATIONSHIP_ID," +
			" ar.ACTION_ID," +
			" ar.APPLICATION_ID," +
			" ar.ITEM_ID," +
			" ar.ITEM_TYPE," +
			" ar.INDICATOR_ID," +
			" ar.SYSTEM_EVENT," +
			" ar.SORT_ORDER," +
			" ar.TIMESTAMP_CREATED," +
			" ar.TIMESTAMP_UPDATED," +
			" a.CLASS_NAME" +
		" from ACTION_RELATIONSHIPS ar, ACTIONS a" +
		" where ar.ACTION_ID = a.ACTION_ID and a.ENABLE_FLAG = 1" +
			" and a.APPLICATION_ID = ?" +
		" order by ar.ITEM_TYPE, ar.ITEM_ID, ar.SYSTEM_EVENT, ar.SORT_ORDER";

	/**
	 * Binds APPLICATION_ID and then ITEM_TYPE. Enabled actions only. Sorting by item, event and
	 * SORT_ORDER keeps each item's rows together.
	 */
	public static final String ACTION_RELATIONSHIPS_GET_BY_APPLICATION_ID_AND_TYPE =
		"select ar.* from ACTION_RELATIONSHIPS ar, ACTIONS a " +
		"WHERE ar.ACTION_ID = a.ACTION_ID and a.ENABLE_FLAG = 1 " +
			"and ar.APPLICATION_ID = ? " +
			"AND ar.ITEM_TYPE = ? " +
		"ORDER BY ar.ITEM_ID, ar.SYSTEM_EVENT, ar.SORT_ORDER";

	/**
	 * Three bindings in order: application id, item id, item type. Returns one item's enabled
	 * relationships across all its events, each event's rows in SORT_ORDER.
	 */
	public static final String ACTION_RELATIONSHIPS_GET_BY_APPLICATION_ID_AND_ITEM_ID_AND_ITEM_TYPE =
		"select ar.* from ACTION_RELATIONSHIPS ar, ACTIONS a " +
		"WHERE ar.ACTION_ID = a.ACTION_ID and a.ENABLE_FLAG = 1 " +
			"and ar.APPLICATION_ID = ? " +
			"AND ar.ITEM_ID = ? " +
			"AND ar.ITEM_TYPE = ? " +
		"ORDER BY ar.SYSTEM_EVENT, ar.SORT_ORDER";

	/**
	 * ITEM_ID is fixed at -1 in the text, so only relationships stored with that item id come
	 * back. Application id is the only placeholder.
	 */
	public static final String ACTION_RELATIONSHIPS_GET_APP_EVENTS_BY_APPLICATION_ID =
		"select ar.* from ACTION_RELATIONSHIPS ar, ACTIONS a " +
		"where ar.ACTION_ID = a.ACTION_ID " +
			"and a.ENABLE_FLAG = 1 " +
			"and ar.APPLICATION_ID = ? " +
			"and ar.ITEM_ID = -1 " +
		"order by ar.SYSTEM_EVENT, ar.SORT_ORDER";

	/**
	 * Four bindings in order: application id, item id, item type, system event. Returns the
	 * enabled actions' class names with their SORT_ORDER, listed in ascending SORT_ORDER. There is
	 * one row per matching relationship, so an action linked twice appears twice.
	 */
	public static final String ACTION_EVENTS_GET_CLASS_NAMES_BY_ITEM_ID_AND_TYPE_AND_EVENT =
		"SELECT AF.CLASS_NAME," +
			"AR.SORT_ORDER " +
		"FROM ACTIONS AF," +
			" ACTION_RELATIONSHIPS AR " +
		"WHERE AR.APPLICATION_ID = ?" +
			" AND AR.ITEM_ID = ? " +
			"AND AR.ITEM_TYPE = ? " +
			"AND AR.SYSTEM_EVENT = ? " +
			"AND AF.ENABLE_FLAG = 1 " +
			"AND AF.ACTION_ID = AR.ACTION_ID " +
		"ORDER BY AR.SORT_ORDER ASC";

	/**
	 * Like the query before it, but ITEM_ID is fixed at -1 and ITEM_TYPE is not tested. Binds
	 * application id, then system event.
	 */
	public static final String ACTION_EVENTS_GET_CLASS_NAMES_BY_APPLICATION_ID_AND_EVENT =
		"SELECT AF.CLASS_NAME," +
			" AR.SORT_ORDER " +
		"FROM ACTIONS AF," +
			" ACTION_RELATIONSHIPS AR " +
		"WHERE AR.APPLICATION_ID = ?" +
		" AND AR.ITEM_ID = -1" +
		" AND AR.SYSTEM_EVENT = ?" +
		" AND AF.ENABLE_FLAG = 1 " +
		"AND AF.ACTION_ID = AR.ACTION_ID " +
		"ORDER BY AR.SORT_ORDER ASC";


	/***** APPLICATION_DATA *****/
	public static final String APPLICATION_DATA_DELETE =
		"DELETE FROM APPLICATION_DATA WHERE APPLICATION_DATA_ID = ?";

	public static final String APPLICATION_DATA_GET_BY_PRIMARY_KEY =
		"SELECT * FROM APPLICATION_DATA WHERE APPLICATION_DATA_ID = ? ORDER BY SORT_ORDER";

	/**
	 * Unquoted SQL identifiers are case-insensitive, so the lowercase type matches the TYPE
	 * column. Binds application id, then type. Results are sorted by SORT_ORDER.
	 */
	public static final String APPLICATION_DATA_GET_BY_APPLICATION_ID_AND_TYPE =
		"SELECT * FROM APPLICATION_DATA WHERE APPLICATION_ID = ? AND type = ? ORDER BY SORT_ORDER";

	/**
	 * Same filter and ordering as the previous query, but only the NAME column is returned.
	 */
	public static final String APPLICATION_DATA_GET_NAMES_BY_APPLICATION_ID_AND_TYPE =
		"SELECT NAME FROM APPLICATION_DATA WHERE APPLICATION_ID = ? AND type = ? ORDER BY SORT_ORDER";

	/**
	 * Six placeholders in column order, from APPLICATION_ID through SORT_ORDER.
	 * APPLICATION_DATA_ID is not in the column list.
	 */
	public static final String APPLICATION_DATA_INSERT =
		"INSERT INTO APPLICATION_DATA " +
			"(APPLICATION_ID " +
			", NAME " +
			", DESCRIPTION " +
			", TYPE " +
			", DATA_DEFINITION " +
			", SORT_ORDER " +
			" ) " +
		"VALUES(?" +
			", ?" +
			", ?" +
			", ?" +
			", ?" +
			", ?" +
		")";

	/**
	 * Seven bindings: the six columns in insert order, then APPLICATION_DATA_ID last.
	 */
	public static final String APPLICATION_DATA_UPDATE =
		"UPDATE APPLICATION_DATA SET APPLICATION_ID = ?" +
			", NAME = ?" +
			", DESCRIPTION = ?" +
			", TYPE = ?" +
			", DATA_DEFINITION = ?" +
			", SORT_ORDER = ? " +
		" WHERE APPLICATION_DATA_ID = ?";


	/***** APPLICATION_LANGUAGES_CLIENT *****/
	public static final String APPLICATION_LANGUAGES_CLIENT_GET_BY_APPLICATION_ID =
		"SELECT * FROM APPLICATION_LANGUAGES_CLIENT WHERE APPLICATION_ID = ?";

	/**
	 * Composite key: bind application id first, then language id.
	 */
	public static final String APPLICATION_LANGUAGES_CLIENT_GET_BY_PRIMARY_KEY =
		"SELECT * FROM APPLICATION_LANGUAGES_CLIENT WHERE APPLICATION_ID = ? AND LANGUAGE_ID = ?";

	/**
	 * Returns every row flagged DEFAULT_FLAG = 1 for the application. That can be several rows if
	 * more than one is flagged, or none if no row is flagged.
	 */
	public static final String APPLICATION_LANGUAGES_CLIENT_GET_DEFAULT =
		"SELECT * FROM APPLICATION_LANGUAGES_CLIENT WHERE APPLICATION_ID = ? AND DEFAULT_FLAG = 1";

	/**
	 * Walks from the field to its screen, then to that screen's application, then to the
	 * application's client languages. One field id therefore yields one row per language of the
	 * owning application, and no rows if the field, its screen or any language row is missing.
	 */
	public static final String APPLICATION_LANGUAGES_CLIENT_GET_BY_FIELD_ID =
		"SELECT APPLICATION_LANGUAGES_CLIENT.application_id," +
				" APPLICATION_LANGUAGES_CLIENT.language_id," +
				" APPLICATION_LANGUAGES_CLIENT.default_flag" +
			" FROM APPLICATION_LANGUAGES_CLIENT,"+
			" screens,"+
			" fields"+
			" WHERE fields.field_id = ?"+
			" and fields.screen_id = screens.screen_id"+
			" and screens.application_id = APPLICATION_LANGUAGES_CLIENT.application_id";

	/***** GROUPS *****/
	public static final String GROUPS_DELETE =
		"DELETE FROM GROUPS WHERE GROUP_ID = ?";

	public static final String GROUPS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM GROUPS WHERE GROUP_ID = ?";

	/**
	 * Two placeholders: NAME, then DESCRIPTION. GROUP_ID is not listed.
	 */
	public static final String GROUPS_INSERT =
		"INSERT INTO GROUPS (NAME" +
			" , DESCRIPTION " +
			" ) " +
		"VALUES( ?, ? )";

	/**
	 * Three bindings: name, description, then GROUP_ID.
	 */
	public static final String GROUPS_UPDATE =
		"UPDATE GROUPS SET NAME = ?" +
			", DESCRIPTION = ? " +
			" WHERE GROUP_ID = ?";

	/**
	 * The only filter is GROUP_ID > -1, so groups with id -1 or lower are left out and every other
	 * group is returned.
	 */
	public static final String GROUPS_GET_ALL =
		"SELECT * FROM GROUPS WHERE GROUP_ID > -1";

	/***** APPLICATIONS *****/
	public static final String APPLICATIONS_DELETE =
		"DELETE FROM APPLICATIONS WHERE APPLICATION_ID = ?";

	public static final String APPLICATIONS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM APPLICATIONS WHERE APPLICATION_ID = ?";

	/**
	 * Six placeholders in the listed column order, starting with GROUP_ID. APPLICATION_ID is not
	 * listed.
	 */
	public static final String APPLICATIONS_INSERT =
		"INSERT INTO APPLICATIONS (GROUP_ID " +
			", NAME " +
			", DESCRIPTION " +
			", APPLICATION_CONTROLS " +
			", APPLICATION_DEFINITION " +
			", SORT_ORDER " +
			") " +
		"VALUES( ?, ?, ?, ?, ?, ?)";

	/**
	 * Seven bindings: the six columns in insert order, then APPLICATION_ID.
	 */
	public static final String APPLICATIONS_UPDATE =
		"UPDATE APPLICATIONS SET GROUP_ID = ?" +
			", NAME = ?" +
			", DESCRIPTION = ?" +
			", APPLICATION_CONTROLS = ?" +
			", APPLICATION_DEFINITION = ?" +
			", SORT_ORDER = ? " +
			" WHERE APPLICATION_ID = ?";

	public static final String APPLICATIONS_GET_BY_GROUP_ID =
		"SELECT * FROM APPLICATIONS WHERE GROUP_ID = ?";

	/**
	 * Exact NAME match that returns only the id. Duplicate names give several rows, and an unknown
	 * name gives an empty result.
	 */
	public static final String APPLICATIONS_GET_ID_BY_NAME =
		"SELECT APPLICATION_ID FROM APPLICATIONS WHERE NAME = ?";

	/***** SCREENS *****/
	public static final String SCREENS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM SCREENS WHERE SCREEN_ID = ?";

	/**
	 * Leaves out screens whose SCREEN_TYPE_ID is 101. SCREENS_GET_BY_PRIMARY_KEY has no such
	 * filter and returns a screen of any type.
	 */
	public static final String SCREENS_GET_BY_APPLICATION_ID =
		"SELECT * FROM SCREENS WHERE APPLICATION_ID = ? AND SCREEN_TYPE_ID <> 101";

	/**
	 * Three bindings in order: application id, parent id, screen type id. Because the type is
	 * bound, the 101 exclusion used elsewhere does not apply here.
	 */
	public static final String SCREENS_GET_BY_APPLICATION_ID_PARENT_ID_TYPE =
		"select * from SCREENS where APPLICATION_ID = ? and PARENT_ID = ? and SCREEN_TYPE_ID = ?";

	/**
	 * Binds backend id, then application id. The SCREEN_TYPE_ID <> 101 filter is the only
	 * difference from the INCLUDE variant that follows.
	 */
	public static final String SCREENS_GET_BY_BACKEND_ID_APPLICATION_ID_EXCLUDE_SOFT_DELETED =
		"SELECT * FROM SCREENS WHERE BACKEND_ID = ? AND APPLICATION_ID = ? AND SCREEN_TYPE_ID <> 101";
	/**
	 * Same lookup without the type filter, so screens of type 101 are returned as well.
	 */
	public static final String SCREENS_GET_BY_BACKEND_ID_APPLICATION_ID_INCLUDE_SOFT_DELETED =
		"SELECT * FROM SCREENS WHERE BACKEND_ID = ? AND APPLICATION_ID = ?";

	/**
	 * Returns only the type id. The result is empty when the screen id is unknown.
	 */
	public static final String SCREENS_GET_TYPE_BY_ID =
		"SELECT SCREEN_TYPE_ID FROM SCREENS WHERE SCREEN_ID = ?";

	/***** FIELDS *****/
	public static final String FIELDS_DELETE =
		"DELETE FROM FIELDS WHERE FIELD_ID = ?";

	public static final String FIELDS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM FIELDS WHERE FIELD_ID = ?";

	/**
	 * Returns every field on the screen, including type 101, unlike the language-joined field
	 * queries further on.
	 */
	public static final String FIELDS_GET_BY_SCREEN_ID =
		"SELECT * FROM FIELDS WHERE SCREEN_ID = ?";

	/**
	 * Binds screen id, then field type id.
	 */
	public static final String FIELDS_GET_BY_SCREEN_ID_AND_TYPE =
		"SELECT * FROM FIELDS WHERE SCREEN_ID = ? AND FIELD_TYPE_ID = ?";

	/**
	 * SELECT * over a join returns the columns of both FIELDS and SCREENS, so SCREEN_ID appears
	 * twice in the result. The application filter comes from the joined screen. Binds backend id,
	 * then application id, and excludes fields of type 101.
	 */
	public static final String FIELDS_GET_BY_BACKEND_ID_EXCLUDE_SOFT_DELETED =
		"SELECT * FROM FIELDS AS F JOIN SCREENS AS S ON F.SCREEN_ID = S.SCREEN_ID " +
			"WHERE F.BACKEND_ID = ? AND S.APPLICATION_ID = ? and F.FIELD_TYPE_ID <> 101";
	/**
	 * Same join and bindings without the type filter, so fields of type 101 are included.
	 */
	public static final String FIELDS_GET_BY_BACKEND_ID_INCLUDE_SOFT_DELETED =
			"SELECT * FROM FIELDS AS F JOIN SCREENS AS S ON F.SCREEN_ID = S.SCREEN_ID " +
				"WHERE F.BACKEND_ID = ? AND S.APPLICATION_ID = ?";

	/**
	 * The inner join with field_languages_text drops any field that has no text row in the bound
	 * language, rather than returning it with a null label. label, tip and url come from the
	 * translation; every other column comes from fields. Binds screen id, then language id.
	 * Type-101 fields are excluded. The three field queries that follow share this 14-column list
	 * in the same order.
	 */
	public static final String FIELDS_GET_BY_SCREEN_ID_AND_LANGUAGE_ID =
		"SELECT fields.field_id," +
				" fields.screen_id," +
				" fields.field_type_id," +
				" field_languages_text.label," +
				" fields.backend_id," +
				" fields.list_id," +
				" field_languages_text.tip," +
				" field_languages_text.url," +
				" fields.build_properties," +
				" fields.hidden_flag," +
				" fields.sort_order," +
				" fields.timestamp_created," +
				" fields.timestamp_updated," +
				" fields.parent_field_id" +
			" FROM fields," +
				" field_languages_text" +
			" WHERE fields.screen_id = ?" +
				" and field_languages_text.language_id = ?" +
				" and fields.field_id = field_languages_text.field_id" +
				" and fields.field_type_id <> 101";

	/**
	 * Binds field id, then language id. The extra join to APPLICATION_LANGUAGES_CLIENT on
	 * language_id means nothing comes back unless the bound language has a row in that table. No
	 * type filter applies.
	 */
	public static final String FIELDS_GET_BY_PRIMARY_KEY_AND_LANGUAGE_ID =
		"SELECT  fields.field_id," +
				" fields.screen_id," +
				" fields.field_type_id," +
				" field_languages_text.label," +
				" fields.backend_id," +
				" fields.list_id," +
				" field_languages_text.tip," +
				" field_languages_text.url," +
				" fields.build_properties," +
				" fields.hidden_flag," +
				" fields.sort_order," +
				" fields.timestamp_created," +
				" fields.timestamp_updated," +
				" fields.parent_field_id" +
			" FROM" +
				"    APPLICATION_LANGUAGES_CLIENT," +
				" field_languages_text," +
				" fields" +
			" WHERE   fields.field_id = ?" +
				" AND field_languages_text.language_id = ?" +
				" AND fields.field_id = field_languages_text.field_id" +
				" AND field_languages_text.language_id = APPLICATION_LANGUAGES_CLIENT.language_id";

	/**
	 * The second placeholder is compared with language_id, so bind field id and then language id.
	 * There is no type filter and no APPLICATION_LANGUAGES_CLIENT join. The trailing semicolon is
	 * part of the string.
	 */
	public static final String FIELDS_GET_BY_PRIMARY_KEY_AND_FIELD_ID =
		"SELECT fields.field_id," +
				" fields.screen_id," +
				" fields.field_type_id," +
				" field_languages_text.label," +
				" fields.backend_id," +
				" fields.list_id," +
				" field_languages_text.tip," +
				" field_languages_text.url," +
				" fields.build_properties," +
				" fields.hidden_flag," +
				" fields.sort_order," +
				" fields.timestamp_created," +
				" fields.timestamp_updated," +
				" fields.parent_field_id" +
			" FROM FIELDS," +
				" field_languages_text" +
			" WHERE fields.field_ID = ?" +
				" and field_languages_text.language_id = ?" +
				" and fields.field_id = field_languages_text.field_id;";

	/**
	 * Returns the children of one parent field in one language, leaving out type-101 children and
	 * any child without a text row in that language. Binds parent field id, then language id.
	 */
	public static final String FIELDS_GET_BY_PARENT_FIELD_ID_AND_LANGUAGE_ID =
		"SELECT fields.field_id," +
				" fields.screen_id," +
				" fields.field_type_id," +
				" field_languages_text.label," +
				" fields.backend_id," +
				" fields.list_id," +
				" field_languages_text.tip," +
				" field_languages_text.url," +
				" fields.build_properties," +
				" fields.hidden_flag," +
				" fields.sort_order," +
				" fields.timestamp_created," +
				" fields.timestamp_updated," +
				" fields.parent_field_id" +
			" FROM FIELDS," +
			" field_languages_text" +
			" WHERE fields.PARENT_FIELD_ID = ?" +
			" and field_languages_text.language_id = ?" +
				" and fields.field_id = field_languages_text.field_id" +
			" and fields.field_type_id <> 101";

	public static final String FIELDS_GET_SCREEN_ID_BY_FIELD_ID =
		"select SCREEN_ID from FIELDS where FIELD_ID = ?";

	/**
	 * Returns the type of a field of any type, including 101.
	 */
	public static final String FIELDS_GET_TYPE_ID_BY_FIELD_ID =
		"select FIELD_TYPE_ID from FIELDS where FIELD_ID = ?";

	/**
	 * Returns FIELD_TYPE_ID and LIST_ID together. The result is empty for a field of type 101,
	 * which FIELDS_GET_TYPE_ID_BY_FIELD_ID would still return.
	 */
	public static final String FIELDS_GET_TYPE_LIST_BY_FIELD_ID =
		"select FIELD_TYPE_ID,LIST_ID from FIELDS where FIELD_ID = ? and FIELD_TYPE_ID <> 101";

	/**
	 * Six placeholders in the listed order, from SCREEN_ID through SORT_ORDER. FIELD_ID is not
	 * listed.
	 */
	public static final String FIELDS_INSERT =
		"INSERT INTO FIELDS (SCREEN_ID " +
			", FIELD_TYPE_ID " +
			", NUMBER_FLAG " +
			", BUILD_PROPERTIES " +
			", HIDDEN_FLAG " +
			", SORT_ORDER " +
			" ) " +
		"VALUES( ?, ?, ?, ?, ?, ?)";

	/**
	 * Returns the type id next to the build properties, so both come from one read.
	 */
	public static final String FIELDS_GET_BUILD_PROPERTIES =
		"select FIELD_TYPE_ID, BUILD_PROPERTIES from FIELDS where FIELD_ID = ?";


	/**
	 * Eight bindings: seven set values, including ACTION_PROPERTIES, which FIELDS_INSERT does not
	 * write, then FIELD_ID last.
	 */
	public static final String FIELDS_UPDATE =
		"UPDATE FIELDS SET SCREEN_ID = ?" +
			", FIELD_TYPE_ID = ?" +
			", NUMBER_FLAG = ?" +
			", BUILD_PROPERTIES = ?" +
			", ACTION_PROPERTIES = ?" +
			", HIDDEN_FLAG = ?" +
			", SORT_ORDER = ? " +
		" WHERE FIELD_ID = ?";
	public static final String FIELD_RESOURCES_GET_BY_PRIMARY_KEY =
			"select * from FIELD_RESOURCES where FIELD_ID = ?";

	/***** CLIENT_VERSIONS *****/
	public static final String CLIENT_VERSIONS_DELETE =
		"DELETE FROM CLIENT_VERSIONS WHERE CLIENT_VERSION_ID = v_client_version_id";

	public static final String CLIENT_VERSIONS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM CLIENT_VERSIONS WHERE CLIENT_VERSION_ID = ?";

	public static final String CLIENT_VERSIONS_UPDATE =
		"UPDATE CLIENT_VERSIONS SET UPGRADE_TYPE = v_upgrade_type" +
			", MESSAGE_TEXT= v_message_text" +
			", LINK = v_link" +
			", MAJOR_VERSION = v_major_ver" +
			", MINOR_VERSION = v_minor_ver" +
			", PATCH_NUMBER = v_patch_num" +
			", BUILD_NUMBER = v_build_num" +
			", PATCH = v_patch" +
			", PATCH_NAME = v_patch_name" +
		" WHERE CLIENT_VERSION_ID = v_client_version_id";

	/**
	 * No WHERE or ORDER BY clause, so every row is returned and the row order is left to the
	 * database.
	 */
	public static final String CLIENT_VERSIONS_GET_ALL = "SELECT * FROM CLIENT_VERSIONS";

	/***** MESSAGES *****/
	public static final String MESSAGES_DELETE =
		"DELETE FROM MESSAGES WHERE MESSAGE_ID = ?";

	public static final String MESSAGES_GET_BY_PRIMARY_KEY =
		"SELECT * FROM MESSAGES WHERE MESSAGE_ID = ?";

	/**
	 * Unlike most inserts here, MESSAGE_ID is part of the column list, so the caller binds it as
	 * the first of six values.
	 */
	public static final String MESSAGES_INSERT =
		"INSERT INTO MESSAGES (MESSAGE_ID " +
			", USER_ID " +
			", SUBJECT " +
			", MESSAGE " +
			", STATUS_FLAG " +
			", ATTACHMENT " +
			" ) " +
		"VALUES( ?, ?, ?, ?, ?, ? )";

	/**
	 * Six bindings: the five set values, then MESSAGE_ID.
	 */
	public static final String MESSAGES_UPDATE =
		"UPDATE MESSAGES SET USER_ID = ?" +
			", SUBJECT = ?" +
			", MESSAGE = ?" +
			", STATUS_FLAG = ?" +
			", ATTACHMENT = ? " +
			" WHERE MESSAGE_ID = ?";

	/***** ERRORS *****/
	public static final String ERRORS_DELETE =
		"DELETE FROM ERRORS WHERE ERROR_ID = ?";

	public static final String ERRORS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM ERRORS WHERE ERROR_ID = ?";

	/**
	 * Four placeholders: name, description, language, sort order.
	 */
	public static final String ERRORS_INSERT =
		"INSERT INTO ERRORS (NAME " +
			", DESCRIPTION " +
			", LANGUAGE " +
			", SORT_ORDER " +
			") " +
		"VALUES( ?, ?, ?, ? )";

	/**
	 * Five bindings: the four set values, then ERROR_ID.
	 */
	public static final String ERRORS_UPDATE =
		"UPDATE ERRORS SET NAME = ?" +
			", DESCRIPTION = ?" +
			", LANGUAGE = ?" +
			", SORT_ORDER = ?" +
		" WHERE ERROR_ID = ?";


	/***** USERS *****/
	public static final String USERS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM USERS WHERE USER_ID = ?";

	/**
	 * Exact match on USER_NAME. The result is empty when the name is unknown.
	 */
	public static final String USERS_GET_BY_NAME =
		"SELECT * FROM USERS WHERE USER_NAME = ?";

	/**
	 * Eight bindings, with USER_ID last. Every listed column is overwritten, so a caller must pass
	 * the current value for any column it is not changing.
	 */
	public static final String USERS_UPDATE =
		"update USERS set USER_NAME = ?,PASSWORD = ?,FIRST_NAME = ?,LAST_NAME = ?,EMAIL = ?,USER_ATTRIBUTES = ?,RECORD_START = ? where USER_ID = ?";

	/**
	 * No filter: returns every row of USERS.
	 */
	public static final String USERS_GET_USER =
		"SELECT * FROM USERS";


	/***** DEPLOYMENT *****/
	public static final String DEPLOYMENT_DELETE = "DELETE FROM DEPLOYMENT WHERE DEPLOYMENT_ID = ?";
	/**
	 * Two placeholders: application id, then user id.
	 */
	public static final String DEPLOYMENT_INSERT =
		"INSERT INTO DEPLOYMENT (APPLICATION_ID , USER_ID  ) VALUES( ?, ? )";
	public static final String DEPLOYMENT_GET_BY_PRIMARY_KEY = "SELECT * FROM DEPLOYMENT WHERE DEPLOYMENT_ID = ?";
	/**
	 * Three bindings: application id, user id, then DEPLOYMENT_ID.
	 */
	public static final String DEPLOYMENT_UPDATE = "UPDATE DEPLOYMENT SET APPLICATION_ID = ?, USER_ID = ?  WHERE DEPLOYMENT_ID = ?";

	/***** RECORD HEADERS *****/
	public static final String RECORD_HEADERS_DELETE = "DELETE FROM RECORD_HEADERS WHERE RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Eight placeholders. RECORD_ID is supplied by the caller rather than left out.
	 * TIMESTAMP_CREATED is not in the column list.
	 */
	public static final String RECORD_HEADERS_INSERT =
		"INSERT INTO RECORD_HEADERS (RECORD_ID, APPLICATION_ID , USER_ID , EXTERNAL_RECORD_ID , COMPLETED_FLAG, STATUS, TIMESTAMP_UPDATED, SYNC_SCHEDULE_DATE) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * The composite key goes last, RECORD_ID then USER_ID, after the six set values. USER_ID is
	 * only a key here, so this statement cannot move a header to another user.
	 */
	public static final String RECORD_HEADERS_UPDATE =
		"UPDATE RECORD_HEADERS SET APPLICATION_ID = ?, EXTERNAL_RECORD_ID = ?, COMPLETED_FLAG = ?, STATUS = ?, TIMESTAMP_UPDATED = ?, SYNC_SCHEDULE_DATE = ?  WHERE RECORD_ID = ? AND USER_ID = ?";
	/**
	 * The explicit column list fixes the order of result columns regardless of the table layout.
	 * The two record-header reads that follow use the same list.
	 */
	public static final String RECORD_HEADERS_GET_BY_PRIMARY_KEY =
		"SELECT RH.RECORD_ID, RH.APPLICATION_ID, RH.USER_ID, RH.EXTERNAL_RECORD_ID, RH.COMPLETED_FLAG, RH.STATUS, RH.TIMESTAMP_CREATED, RH.TIMESTAMP_UPDATED, RH.SYNC_SCHEDULE_DATE FROM RECORD_HEADERS RH WHERE RH.RECORD_ID = ? AND RH.USER_ID = ?";
	/**
	 * Returns only the record ids. Binds user id, then status.
	 */
	public static final String RECORD_HEADERS_GET_IDS_BY_USER_AND_STATUS = "select record_id from RECORD_HEADERS" +
		" where user_id = ?" +
		" and STATUS = ?";
	/**
	 * Returns every header of the user, whatever its status.
	 */
	public static final String RECORD_HEADERS_GET_BY_USER_ID =
		"SELECT RH.RECORD_ID, RH.APPLICATION_ID, RH.USER_ID, RH.EXTERNAL_RECORD_ID, RH.COMPLETED_FLAG, RH.STATUS, RH.TIMESTAMP_CREATED, RH.TIMESTAMP_UPDATED, RH.SYNC_SCHEDULE_DATE FROM RECORD_HEADERS RH WHERE RH.USER_ID = ?";
	/**
	 * The parenthesised test keeps rows whose STATUS is null: null <> 'DELETED' evaluates to
	 * unknown, so without the "or is null" branch those rows would be dropped. For example,
	 * 'ACTIVE' and null pass, while 'DELETED' and 'INACTIVE' do not. Binds user id, then
	 * application id.
	 */
	public static final String RECORD_HEADERS_GET_BY_USER_ID_AND_APPLICATION_ID =
		"SELECT RH.RECORD_ID, RH.APPLICATION_ID, RH.USER_ID, RH.EXTERNAL_RECORD_ID, RH.COMPLETED_FLAG, RH.STATUS, RH.TIMESTAMP_CREATED, RH.TIMESTAMP_UPDATED, RH.SYNC_SCHEDULE_DATE FROM RECORD_HEADERS RH WHERE RH.USER_ID = ? AND RH.APPLICATION_ID = ? AND ((RH.STATUS <> 'DELETED' and RH.STATUS <> 'INACTIVE') or RH.STATUS is null) ORDER BY RH.EXTERNAL_RECORD_ID";

	/**
	 * The other *_DELETE_BY_USER_ID_AND_STATUS statements locate their records through a subquery
	 * on RECORD_HEADERS with the same user id and status. This delete must therefore run after all
	 * of them; if it ran first, their subqueries would match nothing and the dependent rows would
	 * remain.
	 */
	public static final String RECORD_HEADERS_DELETE_BY_USER_ID_AND_STATUS = "delete from record_headers where user_id = ? and status = ?";

	/***** RECORD_HEADERS_STATE *****/
	public static final String RECORD_HEADERS_STATE_INSERT =
		"INSERT INTO RECORD_HEADERS_STATE(RECORD_ID, USER_ID, SELECTED, SORT_ORDER) VALUES(?,?,?,?)";
	/**
	 * Four bindings: selected, sort order, then record id and user id.
	 */
	public static final String RECORD_HEADERS_STATE_UPDATE =
		"UPDATE RECORD_HEADERS_STATE SET SELECTED = ?, SORT_ORDER = ? WHERE RECORD_ID = ? AND USER_ID = ?";
	/**
	 * No record or user filter, so this touches rows of every user. If the same value is bound to
	 * both placeholders, only rows not already at that value are written. Rows with a null
	 * SELECTED fail the <> test and stay unchanged.
	 */
	public static final String RECORD_HEADERS_STATE_UPDATE_ALL_SELECTION =
		"UPDATE RECORD_HEADERS_STATE SET SELECTED = ? WHERE SELECTED <> ?";
	public static final String RECORD_HEADERS_STATE_GET_BY_PRIMARY_KEY =
		"SELECT * FROM RECORD_HEADERS_STATE WHERE RECORD_ID = ? AND USER_ID = ?";
	public static final String RECORD_HEADERS_STATE_DELETE = "DELETE FROM RECORD_HEADERS_STATE WHERE RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Binds user id, then status, to pick header ids. It depends on the matching RECORD_HEADERS
	 * rows still existing; see RECORD_HEADERS_DELETE_BY_USER_ID_AND_STATUS.
	 */
	public static final String RECORD_HEADERS_STATE_DELETE_BY_USER_ID_AND_STATUS = "delete from record_headers_state where record_id in" +
		" (select record_id from record_headers where user_id = ? and status = ?)";

	/***** RECORD INDEXES *****/
	public static final String RECORD_INDEXES_DELETE =
		"DELETE FROM RECORD_INDEXES WHERE INDEX_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Thirteen placeholders in listed order: record, user, three text values, three numeric
	 * values, three dates, TIMESTAMP_UPDATED, CLIENT_UPDATED. INDEX_ID is not listed.
	 */
	public static final String RECORD_INDEXES_INSERT =
		"INSERT INTO RECORD_INDEXES (RECORD_ID , USER_ID, INDEX_TEXT_VALUE_1 , INDEX_TEXT_VALUE_2 , INDEX_TEXT_VALUE_3 , INDEX_NUMERIC_VALUE_1 , INDEX_NUMERIC_VALUE_2 , INDEX_NUMERIC_VALUE_3 , INDEX_DATE_1 , INDEX_DATE_2 , INDEX_DATE_3, TIMESTAMP_UPDATED, CLIENT_UPDATED) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Fourteen bindings: the eleven set values in insert order after the two key columns, then
	 * INDEX_ID, RECORD_ID and USER_ID.
	 */
	public static final String RECORD_INDEXES_UPDATE =
		"UPDATE RECORD_INDEXES SET INDEX_TEXT_VALUE_1 = ?, INDEX_TEXT_VALUE_2 = ?, INDEX_TEXT_VALUE_3 = ?, INDEX_NUMERIC_VALUE_1 = ?, INDEX_NUMERIC_VALUE_2 = ?, INDEX_NUMERIC_VALUE_3 = ?, INDEX_DATE_1 = ?, INDEX_DATE_2 = ?, INDEX_DATE_3 = ?, TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ? WHERE INDEX_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	public static final String RECORD_INDEXES_GET_BY_PRIMARY_KEY =
		"SELECT * FROM RECORD_INDEXES WHERE INDEX_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Returns all index rows of one record for one user.
	 */
	public static final String RECORD_INDEXES_GET_BY_RECORD_ID_AND_USER_ID =
		"SELECT * FROM RECORD_INDEXES WHERE RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Uses the same RECORD_HEADERS subquery pattern, so it must run before the header delete.
	 */
	public static final String RECORD_INDEXES_DELETE_BY_USER_ID_AND_STATUS = "delete from record_indexes where record_id in" +
		" (select record_id from record_headers where user_id = ? and status = ?)";

	/***** ONE_TO_ONE_DATA *****/
	public static final String ONE_TO_ONE_DATA_DELETE =
		"DELETE FROM ONE_TO_ONE_DATA WHERE DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Eight placeholders in listed order. DATA_ID is not listed.
	 */
	public static final String ONE_TO_ONE_DATA_INSERT =
		"INSERT INTO ONE_TO_ONE_DATA( RECORD_ID,USER_ID,FIELD_ID,DATA_VALUE,DATE_VALUE,NOTE,TIMESTAMP_UPDATED,CLIENT_UPDATED) values(?, ?, ?, ?, ?, ?, ?, ?) ";
	/**
	 * Five set values, then RECORD_ID, USER_ID and FIELD_ID. This keys on the field, while
	 * ONE_TO_ONE_DATA_DELETE keys on DATA_ID, record and user.
	 */
	public static final String ONE_TO_ONE_DATA_UPDATE =
		"UPDATE ONE_TO_ONE_DATA SET DATA_VALUE = ?, DATE_VALUE = ?, NOTE = ?, TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ? WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?";
	/**
	 * Writes DATA_VALUE and the two timestamps only, so DATE_VALUE and NOTE keep their stored
	 * values. Six bindings, with the three key columns last.
	 */
	public static final String ONE_TO_ONE_DATA_UPDATE_VALUE_BY_RECORD_USER_AND_FIELD_ID =
		"UPDATE ONE_TO_ONE_DATA SET DATA_VALUE = ?, TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ? " +
			"WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?";
	/**
	 * The lookup key is record, user and field, matching the UPDATE statements rather than
	 * DATA_ID.
	 */
	public static final String ONE_TO_ONE_DATA_GET_BY_PRIMARY_KEY =
		"SELECT * FROM ONE_TO_ONE_DATA WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?";
	public static final String ONE_TO_ONE_DATA_GET_BY_RECORD_ID_AND_USER_ID =
		"SELECT * FROM ONE_TO_ONE_DATA WHERE RECORD_ID = ? AND USER_ID = ?";
	/**
	 * The join to FIELDS restricts the values to fields on one screen. Binds record, user, screen.
	 * Seven columns are returned; CLIENT_UPDATED is not among them.
	 */
	public static final String ONE_TO_ONE_DATA_GET_BY_RECORD_ID_USER_ID_SCREEN_ID =
		"SELECT OD.RECORD_ID, OD.USER_ID, OD.FIELD_ID, OD.DATA_VALUE, OD.DATE_VALUE, OD.NOTE, OD.TIMESTAMP_UPDATED FROM ONE_TO_ONE_DATA OD, FIELDS F WHERE OD.RECORD_ID = ? AND OD.USER_ID = ? AND F.SCREEN_ID = ? AND OD.FIELD_ID = F.FIELD_ID";
	/**
	 * Not scoped to a user, so a value held by several records returns each of those records, and
	 * no match returns an empty result.
	 */
	public static final String ONE_TO_ONE_DATA_GET_RECORD_ID_BY_FIELD_ID_AND_DATA_VALUE =
		"SELECT RECORD_ID FROM ONE_TO_ONE_DATA WHERE FIELD_ID = ? AND DATA_VALUE = ? ";

	/**
	 * Same RECORD_HEADERS subquery pattern; it must run before the header delete.
	 */
	public static final String ONE_TO_ONE_DATA_DELETE_BY_USER_ID_AND_STATUS = "delete from one_to_one_data where record_id in" +
		" (select record_id from record_headers where user_id = ? and status = ?)";

	/***** RECORD CHANGES *****/
	public static final String RECORD_CHANGES_DELETE =
		"DELETE FROM RECORD_CHANGES WHERE RECORD_CHANGE_ID = ? AND RECORD_ID = ? AND USER_ID = ?";

	/**
	 * Deletes all of one user's change rows except those whose RECORD_ID equals the second
	 * binding. Rows with a null RECORD_ID are kept as well, because != against null is unknown.
	 */
	public static final String RECORD_CHANGES_DELETE_BY_USER_ID =
			"DELETE FROM RECORD_CHANGES WHERE USER_ID = ? AND RECORD_ID != ?";


	/**
	 * Six placeholders in listed order. RECORD_CHANGE_ID is not listed.
	 */
	public static final String RECORD_CHANGES_INSERT =
		"INSERT INTO RECORD_CHANGES (RECORD_ID , USER_ID, STATE_FLAG , CHANGE_STATE_VECTOR, TIMESTAMP_UPDATED, CLIENT_UPDATED ) VALUES(?, ?, ?, ?, ?, ?)";
	/**
	 * Seven bindings: four set values, then RECORD_CHANGE_ID, RECORD_ID and USER_ID.
	 */
	public static final String RECORD_CHANGES_UPDATE =
		"UPDATE RECORD_CHANGES SET STATE_FLAG = ?, CHANGE_STATE_VECTOR = ?, TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ? WHERE RECORD_CHANGE_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	public static final String RECORD_CHANGES_GET_BY_PRIMARY_KEY = "SELECT * FROM RECORD_CHANGES WHERE RECORD_CHANGE_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	public static final String RECORD_CHANGES_GET_BY_RECORD_ID_AND_USER_ID = "SELECT * FROM RECORD_CHANGES WHERE RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Returns ids only, one row per change row of the record and user. That can be several rows,
	 * or none.
	 */
	public static final String RECORD_CHANGES_GET_ID = "SELECT RECORD_CHANGE_ID FROM RECORD_CHANGES WHERE RECORD_ID = ? AND USER_ID = ?";

	/**
	 * Same RECORD_HEADERS subquery pattern; it must run before the header delete.
	 */
	public static final String RECORD_CHANGES_DELETE_BY_USER_ID_AND_STATUS = "delete from record_changes where record_id in" +
		" (select record_id from record_headers where user_id = ? and status = ?)";

	/***** RECORD_DATA_LIB *****/
	public static final String[] RECORD_DELETE = { "delete from GPS_FEATURE_ATTRIBUTES where record_id = ? and user_id = ?"
										, "delete from GPS_FEATURES where record_id = ? and user_id = ?"
										, "delete from FILES where record_id = ? and user_id = ?"
										, "delete from MANY_TO_ONE_DATA where record_id = ? and user_id = ?"
										, "delete from MANY_TO_ONE_HEADER_DATA where record_id = ? and user_id = ?"
										, "delete from ONE_TO_ONE_DATA where record_id = ? and user_id = ?"
										, "delete from RECORD_INDEXES where record_id = ? and user_id = ?"
										, "delete from RECORD_CHANGES where record_id = ? and user_id = ?"
										, "delete from RECORD_HEADERS_STATE where record_id = ? and user_id = ?"
                                        , "delete from RECORD_HEADERS where record_id = ? and user_id = ?" };

	/***** GPS *****/
	public static final String GPS_FEATURE_ATTRIBUTES_DELETE_BY_USER_ID_AND_STATUS = "delete from gps_feature_attributes where record_id in" +
		" (select record_id from record_headers where user_id = ? and status = ?)";

	/**
	 * Like the attribute delete before it, this locates records through RECORD_HEADERS. The
	 * per-record RECORD_DELETE batch likewise removes GPS attributes before GPS features and
	 * RECORD_HEADERS last, binding record id then user id in each of its ten statements.
	 */
	public static final String GPS_FEATURES_DELETE_BY_USER_ID_AND_STATUS = "delete from gps_features where record_id in" +
		" (select record_id from record_headers where user_id = ? and status = ?)";

	public static final String GPS_HEADER_DELETE =
		"DELETE FROM GPS_HEADER WHERE GPS_HEADER_ID = ?";

	public static final String GPS_HEADER_GET_BY_PRIMARY_KEY =
		"SELECT * FROM GPS_HEADER WHERE GPS_HEADER_ID = ?";

	/**
	 * Six placeholders, from APPLICATION_ID through SORT_ORDER. GPS_HEADER_ID is not listed.
	 */
	public static final String GPS_HEADER_INSERT =
		"INSERT INTO GPS_HEADER (APPLICATION_ID " +
			", USER_ID " +
			", RECORD_ID " +
			", DATA_HEADER " +
			", SHAPE_TYPE_ID " +
			", SORT_ORDER " +
			") " +
		"VALUES(  ?, ?, ?, ?, ?, ? )";

	/**
	 * Seven bindings: the six columns in insert order, then GPS_HEADER_ID.
	 */
	public static final String GPS_HEADER_UPDATE =
		"UPDATE GPS_HEADER SET APPLICATION_ID = ?" +
			", USER_ID = ?" +
			", RECORD_ID = ?" +
			", DATA_HEADER = ?" +
			", SHAPE_TYPE_ID = ?" +
			", SORT_ORDER = ? " +
			" WHERE GPS_HEADER_ID = ?";

	public static final String GPS_NODES_DELETE =
		"DELETE FROM GPS_NODES WHERE GPS_NODE_ID = ?";

	public static final String GPS_NODES_GET_BY_PRIMARY_KEY =
		"SELECT * FROM GPS_NODES WHERE GPS_NODE_ID = ?";

	/**
	 * Eleven placeholders in listed order, from GPS_HEADER_ID through SORT_ORDER. GPS_NODE_ID is
	 * not listed.
	 */
	public static final String GPS_NODES_INSERT =
		"INSERT INTO GPS_NODES (GPS_HEADER_ID " +
			", LATITUDE " +
			", LONGITUDE " +
			", ALTITUDE " +
			", NORTHING " +
			", EASTING " +
			", DISTANCE " +
			", UTC " +
			", NUMBER_SATELLITES " +
			", NUMBER_READS " +
			", SORT_ORDER" +
			") " +
		"VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";


	/**
	 * Twelve bindings: the eleven insert columns, then GPS_NODE_ID.
	 */
	public static final String GPS_NODES_UPDATE =
		"UPDATE GPS_NODES SET GPS_HEADER_ID = ?" +
			", LATITUDE = ?" +
			", LONGITUDE = ?" +
			", ALTITUDE = ?" +
			", NORTHING = ?" +
			", EASTING = ?" +
			", DISTANCE = ?" +
			", UTC = ?" +
			", NUMBER_SATELLITES = ?" +
			", NUMBER_READS = ?" +
			", SORT_ORDER = ? " +
		" WHERE GPS_NODE_ID = ?";

	/***** FILES *****/
	public static final String FILES_INSERT =
		"INSERT INTO FILES(NAME, TYPE, EXTENSION, DATA_OBJECT, CLIENT_UPDATED, TIMESTAMP_UPDATED, RECORD_ID, USER_ID, FIELD_ID, MANY_TO_ONE_HEADER_DATA_ID) " +
		"VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Keys on FILE_ID together with record and user. The other file statements identify a file by
	 * record, user, field and many-to-one header id instead.
	 */
	public static final String FILES_GET_BY_PRIMARY_KEY =
		"SELECT * FROM FILES WHERE FILE_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Four bindings: record, user, field, many-to-one header id.
	 */
	public static final String FILES_GET_BY_RECORD_USER_FIELD_INSTANCE =
		"SELECT * FROM FILES WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MANY_TO_ONE_HEADER_DATA_ID = ?";
	/**
	 * Removes every file matching the four-part key, not a single FILE_ID.
	 */
	public static final String FILES_DELETE =
		"DELETE FROM FILES WHERE RECORD_ID = ? and USER_ID = ? and FIELD_ID = ? and MANY_TO_ONE_HEADER_DATA_ID = ?";
	/**
	 * Ten bindings: six set values, then record, user, field and header id.
	 */
	public static final String FILES_UPDATE =
		"UPDATE FILES SET NAME = ?, TYPE = ?, EXTENSION = ?, DATA_OBJECT = ?, CLIENT_UPDATED = ?, TIMESTAMP_UPDATED = ? WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND MANY_TO_ONE_HEADER_DATA_ID = ?";

	/**
	 * The placeholder order differs from the other file statements: the sync flag first, then
	 * USER_ID before RECORD_ID, then field and header id.
	 */
	public static final String FILES_UPDATE_SYNC_FLAG = "update FILES set sync_flag = ? where user_id = ? and record_id = ? and field_id = ? and many_to_one_header_data_id = ?";

	/**
	 * Same RECORD_HEADERS subquery pattern; it must run before the header delete.
	 */
	public static final String FILES_DELETE_BY_USER_ID_AND_STATUS = "delete from files where record_id in" +
	" (select record_id from record_headers where user_id = ? and status = ?)";

	/***** FILES SYNC VERSION FLAG *****/
	public static final String FILES_SYNC_VERSION_FLAG_INSERT =
			"insert into FILES_SYNC_VERSION_FLAG( RECORD_ID,USER_ID,FIELD_ID,MANY_TO_ONE_HEADER_DATA_ID) values( ?,?,?,?)";

	/**
	 * Binds header id first, then record id and user id. This order differs from FILES_DELETE.
	 */
	public static final String FILES_SYNC_VERSION_FLAG_DELETE_BY_MTHOD_RECORD_USER_ID= "delete from FILES_SYNC_VERSION_FLAG where MANY_TO_ONE_HEADER_DATA_ID = ? and RECORD_ID = ? and USER_ID = ?";

	/**
	 * Same three-part key as the previous statement. It removes the files of one many-to-one
	 * instance for every field.
	 */
	public static final String FILES_DELETE_BY_MTHOD_RECORD_USER_ID= "delete from FILES where MANY_TO_ONE_HEADER_DATA_ID = ? and RECORD_ID = ? and USER_ID = ?";


	/**
	 * Has no WHERE clause, so it clears every row of FILES_SYNC_VERSION_FLAG.
	 */
	public static final String FILES_SYNC_VERSION_FLAG_DELETE = "delete from FILES_SYNC_VERSION_FLAG";

	/**
	 * Returns only record_id, as an existence test: one row means the flag is set, an empty result
	 * means it is not.
	 */
	public static final String FILES_SYNC_VERSION_FLAG_GET_BY_RECORD_USER_FIELD_INSTANCE=
			"select record_id from FILES_SYNC_VERSION_FLAG where record_id = ? and user_id = ? and field_id = ? and MANY_TO_ONE_HEADER_DATA_ID = ?";

	/**
	 * Returns every flag row of one user.
	 */
	public static final String FILES_SYNC_VERSION_GET_BY_USER =
			"select * from FILES_SYNC_VERSION_FLAG where USER_ID = ?";


	/***** DATA SOURCE *****/
	public static final String DATA_SOURCES_DELETE =
		"DELETE FROM DATA_SOURCES WHERE DATA_SOURCE_ID = ?";
	/**
	 * Seven placeholders in listed order. DATA_SOURCE_ID is not listed.
	 */
	public static final String DATA_SOURCES_INSERT =
		"INSERT INTO DATA_SOURCES (GROUP_ID , USER_ID , NAME , TYPE , DEFAULT_FLAG , DATA_OBJECT , SORT_ORDER  ) VALUES( ?, ?, ?, ?, ?, ?, ? )";
	/**
	 * Eight bindings: seven set values, then DATA_SOURCE_ID.
	 */
	public static final String DATA_SOURCES_UPDATE =
		"UPDATE DATA_SOURCES SET GROUP_ID = ?, USER_ID = ?, NAME = ?, TYPE = ?, DEFAULT_FLAG = ?, DATA_OBJECT = ?, SORT_ORDER = ?  WHERE DATA_SOURCE_ID = ?";
	public static final String DATA_SOURCES_GET_BY_PRIMARY_KEY =
		"SELECT * FROM DATA_SOURCES WHERE DATA_SOURCE_ID = ? ORDER BY SORT_ORDER";
	/**
	 * Returns all data sources of a group, ordered by SORT_ORDER.
	 */
	public static final String DATA_SOURCES_GET_BY_GROUP_ID =
		"SELECT * FROM DATA_SOURCES WHERE GROUP_ID = ? ORDER BY SORT_ORDER";

	/***** GROUP PROPERTIES *****/
	public static final String GROUP_PROPERTIES_DELETE =
		"DELETE FROM GROUP_PROPERTIES WHERE GROUP_PROPERTY_ID = ?";
	public static final String GROUP_PROPERTIES_INSERT =
		"INSERT INTO GROUP_PROPERTIES (GROUP_ID , DEFAULT_FLAG , PREFERENCES , SYNC_SCRIPT_VERSION , SYNC_UPLOAD_FREQUENCY , SYNC_DOWNLOAD_FREQUENCY , SYNC_DIRECTION , SYNC_ALL_FLAG , AUTOSYNC_FLAG , CLIENT_TIMEOUT , COMMIT_CYCLE_TIME , DEFAULT_START_LOCATION ) VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
	/**
	 * Thirteen bindings: twelve set values in the listed order, then GROUP_PROPERTY_ID.
	 */
	public static final String GROUP_PROPERTIES_UPDATE =
		"UPDATE GROUP_PROPERTIES SET GROUP_ID = ?, DEFAULT_FLAG = ?, PREFERENCES = ?, SYNC_SCRIPT_VERSION = ?, SYNC_UPLOAD_FREQUENCY = ?, SYNC_DOWNLOAD_FREQUENCY = ?, SYNC_DIRECTION = ?, SYNC_ALL_FLAG = ?, AUTOSYNC_FLAG = ?, CLIENT_TIMEOUT = ?, COMMIT_CYCLE_TIME = ?, DEFAULT_START_LOCATION = ? WHERE GROUP_PROPERTY_ID = ?";
	public static final String GROUP_PROPERTIES_GET_BY_PRIMARY_KEY =
		"SELECT * FROM GROUP_PROPERTIES WHERE GROUP_PROPERTY_ID = ?";
	/**
	 * Returns every property row of the group, which can be more than one.
	 */
	public static final String GROUP_PROPERTIES_GET_BY_GROUP_ID =
		"SELECT * FROM GROUP_PROPERTIES WHERE GROUP_ID = ?";


	/***** C2DM *****/
	public static final String REGISTRATION_DELETE = "delete from C2DM where USER_NAME = ? and DEVICE_ID = ?";
	/**
	 * Six placeholders. REGISTRATION_ID is supplied by the caller.
	 */
	public static final String REGISTRATION_INSERT =	"insert into C2DM (REGISTRATION_ID, USER_NAME, DEVICE_ID, STATUS, TIMESTAMP_CREATED, TIMESTAMP_UPDATED) values( ?, ?, ?, ?, ?, ?)";
	/**
	 * Binds status and timestamp, then the three-part key: registration id, user name, device id.
	 */
	public static final String REGISTRATION_UPDATE = "update C2DM set STATUS = ?, TIMESTAMP_UPDATED = ? where REGISTRATION_ID = ? and USER_NAME = ? and DEVICE_ID = ?";
	/**
	 * The first binding is compared with USER_NAME. Only rows whose status equals the literal
	 * 'active' are returned.
	 */
	public static final String GET_BY_USER_ID_AND_DEVICE_ID = "select * from C2DM where USER_NAME = ? and DEVICE_ID = ? and status = 'active'";
	/**
	 * No status filter, so inactive registrations are found too.
	 */
	public static final String GET_BY_REGISTRATION_ID_AND_USER_ID_AND_DEVICE_ID = "select * from C2DM where REGISTRATION_ID = ? and USER_NAME = ? and DEVICE_ID = ?";

	/***** MANY TO ONE DATA *****/
	public static final String MANY_TO_ONE_DATA_DELETE =
		"DELETE FROM MANY_TO_ONE_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?";
	/**
	 * Nine placeholders. The many-to-one header id comes first and is supplied by the caller.
	 */
	public static final String MANY_TO_ONE_DATA_INSERT =
		"INSERT INTO MANY_TO_ONE_DATA( MANY_TO_ONE_HEADER_DATA_ID,RECORD_ID,USER_ID,FIELD_ID,DATA_VALUE,DATE_VALUE,NOTE,TIMESTAMP_UPDATED,CLIENT_UPDATED) values( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Nine bindings: five set values, then the key in the order header id, record, user, field.
	 */
	public static final String MANY_TO_ONE_DATA_UPDATE =
		"UPDATE MANY_TO_ONE_DATA SET DATA_VALUE = ?, DATE_VALUE = ?, NOTE = ? , TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ?  WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?";
	public static final String MANY_TO_ONE_DATA_GET_BY_PRIMARY_KEY =
		"SELECT * FROM MANY_TO_ONE_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?";
	/**
	 * Returns the values of one instance across every record, sorted by FIELD_ID.
	 */
	public static final String MANY_TO_ONE_DATA_GET_BY_MTOHD_ID =
		"SELECT * FROM MANY_TO_ONE_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? ORDER BY FIELD_ID";
	public static final String MANY_TO_ONE_DATA_GET_BY_MTOHD_RECORD_USER_ID=
			"SELECT * from MANY_TO_ONE_DATA where MANY_TO_ONE_HEADER_DATA_ID = ? and RECORD_ID = ? and USER_ID = ?";

	/**
	 * Removes the values of every field for one instance of one record and user.
	 */
	public static final String MANY_TO_ONE_DATA_DELETE_BY_MTOHD_RECORD_USER_ID= "delete from MANY_TO_ONE_DATA where MANY_TO_ONE_HEADER_DATA_ID = ? and RECORD_ID = ? and USER_ID = ?";

	/**
	 * Returns the header ids of instances in one record whose field holds the value. Repeated
	 * values give several ids.
	 */
	public static final String MANY_TO_ONE_DATA_GET_BY_RECORD_USER_FIELD_ID_AND_VALUE=
			"SELECT MANY_TO_ONE_HEADER_DATA_ID FROM MANY_TO_ONE_DATA WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ? AND DATA_VALUE = ?";

	/**
	 * Searches across all of one user's records, ascending by RECORD_ID, returning each match's
	 * record and header id.
	 */
	public static final String MANY_TO_ONE_DATA_GET_BY_USER_FIELD_ID_AND_VALUE =
			"SELECT RECORD_ID, MANY_TO_ONE_HEADER_DATA_ID FROM MANY_TO_ONE_DATA WHERE USER_ID = ? AND FIELD_ID = ? AND DATA_VALUE = ? ORDER BY RECORD_ID ASC";

	/**
	 * Same RECORD_HEADERS subquery pattern; it must run before the header delete.
	 */
	public static final String MANY_TO_ONE_DATA_DELETE_BY_USER_ID_AND_STATUS = "delete from many_to_one_data where record_id in" +
	" (select record_id from record_headers where user_id = ? and status = ?)";


	// MANY TO ONE HEADER
	public static final String MANY_TO_ONE_HEADER_DATA_GET_BY_RECORD_USER_PARENT_INSTANCE_ID= "select * from MANY_TO_ONE_HEADER_DATA where RECORD_ID = ? and USER_ID = ? and PARENT_INSTANCE_ID = ? and STATUS = 'ACTIVE'";
	/**
	 * Nine placeholders with the header id supplied by the caller. STATUS is not in the column
	 * list.
	 */
	public static final String MANY_TO_ONE_HEADER_DATA_INSERT =
		"INSERT INTO MANY_TO_ONE_HEADER_DATA (MANY_TO_ONE_HEADER_DATA_ID, RECORD_ID, USER_ID, EXTERNAL_HEADER_ID, SCREEN_ID, PARENT_INSTANCE_ID, SORT_ORDER, TIMESTAMP_UPDATED, CLIENT_UPDATED ) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";
	public static final String MANY_TO_ONE_HEADER_DATA_HARD_DELETE ="delete MANY_TO_ONE_HEADER_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Marks the header instead of removing it: STATUS becomes 'DELETED', so readers that filter on
	 * STATUS = 'ACTIVE' stop returning it, while GET_BY_PRIMARY_KEY and
	 * GET_BY_HEADER_RECORD_USER_ID still do. The MANY_TO_ONE_HEADER_DATA_DELETE_BY_STATUS batch,
	 * with the status bound in each of its six statements, later removes headers of that status
	 * with their data, files, flags and GPS rows. Its header delete comes last because the other
	 * statements find their rows through a subquery on header status.
	 */
	public static final String MANY_TO_ONE_HEADER_DATA_DELETE = 			"update MANY_TO_ONE_HEADER_DATA set STATUS = 'DELETED' WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	/**
	 * Ten bindings: seven set values, then header id, record, user. STATUS is among the set
	 * values, so this can return a 'DELETED' header to 'ACTIVE'.
	 */
	public static final String MANY_TO_ONE_HEADER_DATA_UPDATE =
		"UPDATE MANY_TO_ONE_HEADER_DATA SET EXTERNAL_HEADER_ID = ?, SCREEN_ID = ?, PARENT_INSTANCE_ID = ?, SORT_ORDER = ?, STATUS = ?, TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ? WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	public static final String MANY_TO_ONE_HEADER_DATA_GET_BY_PRIMARY_KEY =
		"SELECT * FROM MANY_TO_ONE_HEADER_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ?";
	/**
	 * No status filter, so soft-deleted headers are included. Ordered by SORT_ORDER, then
	 * TIMESTAMP_CREATED.
	 */
	public static final String MANY_TO_ONE_HEADER_DATA_GET_BY_HEADER_RECORD_USER_ID=
			"SELECT * FROM MANY_TO_ONE_HEADER_DATA WHERE MANY_TO_ONE_HEADER_DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ? ORDER BY SORT_ORDER, TIMESTAMP_CREATED";
	/**
	 * Active headers only, in ascending header id order.
	 */
	public static final String MANY_TO_ONE_HEADER_DATA_GET_BY_RECORD_USER_ID=
			"select * from MANY_TO_ONE_HEADER_DATA where RECORD_ID = ? and USER_ID = ? and STATUS = 'ACTIVE' order by MANY_TO_ONE_HEADER_DATA_ID asc";
	/**
	 * Four bindings in order: record, user, screen, parent instance. Active headers only.
	 */
	public static final String MANY_TO_ONE_HEADER_DATA_GET_BY_RECORD_USER_SCREEN_PARENTINSTANCE_ID=
			"select * from MANY_TO_ONE_HEADER_DATA where RECORD_ID = ? and USER_ID = ? and SCREEN_ID = ? and PARENT_INSTANCE_ID = ? and STATUS = 'ACTIVE' order by MANY_TO_ONE_HEADER_DATA_ID asc";
	/**
	 * Same RECORD_HEADERS subquery pattern; it must run before the header delete.
	 */
	public static final String MANY_TO_ONE_HEADER_DATA_DELETE_BY_USER_ID_AND_STATUS = "delete from many_to_one_header_data where record_id in" +
	" (select record_id from record_headers where user_id = ? and status = ?)";

	/**
	 * The join is on header id only, and SELECT * returns the columns of both tables, so
	 * MANY_TO_ONE_HEADER_DATA_ID appears twice. Record and user are tested on the header rows.
	 * Binds record, user, screen, parent instance.
	 */
	public static final String MANY_TO_ONE_DATA_GET_BY_SCREEN_AND_PARENT_INSTANCE_ID =
			"select * from many_to_one_data md" +
			" join many_to_one_header_data mhd on mhd.many_to_one_header_data_id = md.many_to_one_header_data_id" +
			" where mhd.record_id = ? and mhd.user_id = ?" +
			" and mhd.screen_id = ?" +
			" and mhd.parent_instance_id = ?" +
			" and mhd.STATUS = 'ACTIVE'";

	// delete MTOHD and MTOD records where the MTOHD status matches input.
	public static final String[] MANY_TO_ONE_HEADER_DATA_DELETE_BY_STATUS = {
			"delete many_to_one_data where many_to_one_header_data_id in" +
				" (select many_to_one_header_data_id from many_to_one_header_data where status = ?)",
			"delete files where many_to_one_header_data_id in" +
					" (select many_to_one_header_data_id from many_to_one_header_data where status = ?)",
			"delete files_sync_version_flag where many_to_one_header_data_id in" +
					" (select many_to_one_header_data_id from many_to_one_header_data where status = ?)",
			"delete gps_feature_attributes where mtohd_id in" +
					" (select many_to_one_header_data_id from many_to_one_header_data where status = ?)",
			"delete gps_features where mtohd_id in" +
				" (select many_to_one_header_data_id from many_to_one_header_data where status = ?)",
			"delete many_to_one_header_data where status = ?"
		};

	/***** MACROS _____ */
	public static final String MACROS_GET_BY_PRIMARY_KEY =
	"SELECT * FROM MACROS WHERE MACRO_ID = ?";

	/**
	 * PARENT is fixed at -1 in the text, so this returns the enabled macros with that parent,
	 * sorted by SORT_ORDER.
	 */
	public static final String MACROS_GET_PARENTS_BY_APPLICATION_ID =
	"SELECT * FROM MACROS WHERE APPLICATION_ID = ? AND PARENT = -1 "
	+"AND ENABLE_FLAG = 1 ORDER BY SORT_ORDER";

	/**
	 * Binds application id, then parent macro id. Enabled children only, sorted by SORT_ORDER.
	 */
	public static final String MACROS_GET_CHILDREN_BY_APPLICATION_ID_AND_PARENT_ID =
	"SELECT * FROM MACROS WHERE APPLICATION_ID = ? AND PARENT = ? "
	+"AND ENABLE_FLAG = 1 ORDER BY SORT_ORDER";

	/***** DOWNLOAD TRACK ****/
	public static final String DOWNLOAD_TRACK_GET_BY_PRIMARY_KEY = 	"select * from DOWNLOAD_TRACK where DOWNLOAD_TRACK_ID = ?";
	/**
	 * DOWNLOAD_TRACK_ID is supplied by the caller; DOWNLOAD_TRACK_GET_MAX_ID reads the current
	 * highest id.
	 */
	public static final String DOWNLOAD_TRACK_INSERT = "insert into DOWNLOAD_TRACK(DOWNLOAD_TRACK_ID, ITEM_ID, ITEM_TYPE, ITEM_NAME, TIMESTAMP_UPDATED) values (?, ?, ?, ?, ?)";
	/**
	 * Four set values, then DOWNLOAD_TRACK_ID.
	 */
	public static final String DOWNLOAD_TRACK_UPDATE = "update DOWNLOAD_TRACK set ITEM_ID = ?, ITEM_TYPE = ?, ITEM_NAME = ?, TIMESTAMP_UPDATED = ? where DOWNLOAD_TRACK_ID = ?";
	public static final String DOWNLOAD_TRACK_DELETE = "delete from DOWNLOAD_TRACK where DOWNLOAD_TRACK_ID = ?";
	/**
	 * Removes every tracking row of one item type.
	 */
	public static final String DOWNLOAD_TRACK_DELETE_BY_TYPE =	"delete from DOWNLOAD_TRACK where ITEM_TYPE = ?";

	/**
	 * isnull turns the null max of an empty table into 0. For example, an empty table gives 0, and
	 * ids 3 and 7 give 7.
	 */
	public static final String DOWNLOAD_TRACK_GET_MAX_ID = "select isnull(max(DOWNLOAD_TRACK_ID), 0) from DOWNLOAD_TRACK";
	/**
	 * Returns one timestamp per tracking row of that type.
	 */
	public static final String DOWNLOAD_TRACK_GET_TIMESTAMP = "select TIMESTAMP_UPDATED from DOWNLOAD_TRACK where ITEM_TYPE = ?";

	/**
	 * Sets the same timestamp on every row of the given item type at once.
	 */
	public static final String DOWNLOAD_TRACK_UPDATE_TIMESTAMP = "update DOWNLOAD_TRACK set TIMESTAMP_UPDATED = ? where ITEM_TYPE = ?";


	/***** LISTS ******/
	public static final String LISTS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM LISTS WHERE LISTS_ID = ?";

	public static final String LISTS_GET_BY_GROUP_ID =
			"SELECT * FROM LISTS WHERE GROUP_ID = ?";

	/**
	 * Binds group id, then an exact name.
	 */
	public static final String LISTS_GET_BY_NAME_NO_ACTIVE =
			"SELECT * FROM LISTS WHERE GROUP_ID = ? AND NAME = ?";

	/***** LISTS_LANGUAGES ******/
	public static final String LISTS_LANGUAGES_GET_ALL_BY_LIST_ID =
			"select * from LISTS_LANGUAGES where LISTS_ID = ?";
	/**
	 * Returns the language id flagged as default for a list. The result is empty when none is
	 * flagged and has several rows when several are.
	 */
	public static final String LISTS_LANGUAGES_GET_DEFAULT_LANGUAGE =
			"select LANGUAGE_ID from LISTS_LANGUAGES where LISTS_ID = ? and DEFAULT_FLAG = 1";

	/***** LIST_DATA ******/
	public static final String LIST_DATA_GET_ALL_BY_PRIMARY_KEY =
		"SELECT * FROM LIST_DATA WHERE LIST_DATA_ID = ?";

	/**
	 * The SQL text is identical to LIST_DATA_GET_ALL_BY_PRIMARY_KEY.
	 */
	public static final String LIST_DATA_GET_BY_PRIMARY_KEY =
		"SELECT * FROM LIST_DATA WHERE LIST_DATA_ID = ?";

	public static final String LIST_DATA_GET_BY_LISTS_ID =
		"SELECT * FROM LIST_DATA WHERE LISTS_ID = ?";

	/**
	 * COUNT(1) counts rows the same way COUNT(*) does. The result is one row holding 0 when
	 * nothing matches.
	 */
	public static final String LIST_DATA_COUNT_BY_LEVEL =
			"SELECT COUNT (1) FROM LIST_DATA WHERE LISTS_ID = ? and LEVEL = ?";

	public static final String LIST_DATA_GET_BY_LISTS_ID_AND_LEVEL =
			"SELECT * FROM LIST_DATA WHERE LISTS_ID = ? AND LEVEL = ? ORDER BY SORT_ORDER";

	/**
	 * LISTS_ID is not bound, so this counts the direct children of the parent in every list.
	 */
	public static final String LIST_DATA_COUNT_CHILDREN =
			"SELECT COUNT (*) FROM LIST_DATA WHERE PARENT_ID = ?";

	/**
	 * Counts the items of a list whose PARENT_ID is -1.
	 */
	public static final String LIST_DATA_COUNT_LIST_CHILDREN=
			"SELECT COUNT (*) FROM LIST_DATA WHERE LISTS_ID = ? AND PARENT_ID = -1";

	/**
	 * Binds lists id, then parent id. Results are sorted by SORT_ORDER.
	 */
	public static final String LIST_DATA_GET_BY_LISTS_ID_AND_PARENT_ID =
			"SELECT * FROM LIST_DATA WHERE LISTS_ID = ? AND PARENT_ID = ? ORDER BY SORT_ORDER";

	/**
	 * Returns only the item id matching a backend id within one list.
	 */
	public static final String LIST_DATA_GET_BY_LIST_ID_AND_BACKEND_ID =
		"SELECT LIST_DATA_ID FROM LIST_DATA WHERE LISTS_ID = ? AND BACKEND_ID = ?";

	/**
	 * Placeholders follow the text order, so the LIKE pattern, which sits in the join, is bound
	 * before the lists id. The pattern is used as given, so any % wildcard must be in the bound
	 * value. DISTINCT collapses an item matched in several languages into one row.
	 */
	public static final String LIST_DATA_GET_BY_LIST_ID_AND_ITEM_VALUE =
			"select distinct ld.LIST_DATA_ID, ld.LISTS_ID, ld.BACKEND_ID, ld.PARENT_ID, ld.SORT_ORDER, ld.LEVEL, ld.TIMESTAMP_CREATED, ld.TIMESTAMP_UPDATED" +
					" from list_data ld" +
					" join LIST_DATA_LANGUAGES ldl on ld.LIST_DATA_ID = ldl.LIST_DATA_ID" +
					" and ldl.VALUE like ?" +
					" where ld.lists_id = ?";

	/**
	 * Three bindings: value pattern, description pattern, lists id. Both patterns must match the
	 * same language row.
	 */
	public static final String LIST_DATA_GET_BY_LIST_ID_ITEM_VALUE_DESCRIPTION =
			"select distinct ld.LIST_DATA_ID, ld.LISTS_ID, ld.BACKEND_ID, ld.PARENT_ID, ld.SORT_ORDER, ld.LEVEL, ld.TIMESTAMP_CREATED, ld.TIMESTAMP_UPDATED" +
					" from list_data ld" +
					" join LIST_DATA_LANGUAGES ldl on ld.LIST_DATA_ID = ldl.LIST_DATA_ID" +
					" and ldl.VALUE like ?" +
					" and ldl.DESCRIPTION like ?" +
					" where ld.lists_id = ?";

	/**
	 * Binds lists id, then parent id. The correlated EXISTS keeps an item only when some row in
	 * the same list names it as parent_id, so childless items are left out.
	 */
	public static final String LIST_DATA_GET_IDS_FOR_ITEMS_WITH_CHILDREN =
			"select distinct ld.list_data_id" +
					" from list_data ld" +
					" where ld.lists_id = ? and ld.parent_id = ?" +
					" and exists (select 1 from list_data" +
					" where lists_id = ld.lists_id and ld.list_data_id = parent_id)";

	/**
	 * Returns the distinct parent ids of the items at one level. For example, level-2 items with
	 * parents 5, 5 and 9 give 5 and 9.
	 */
	public static final String LIST_DATA_GET_ITEMIDS_FOR_ITEMS_WITH_CHILDREN_BY_LEVEL =
			"select distinct ld.parent_id" +
					" from list_data ld" +
					" where ld.lists_id = ? and ld.level = ? ";

	/**
	 * COUNT(LD.PARENT_ID) skips nulls, so a null parent group has count 0 and the HAVING clause
	 * drops it. The remaining parent ids come back ascending.
	 */
	public static final String LIST_DATA_GET_ITEMIDS_HAVECHILDREN_BY_LISTS_ID_AND_LEVEL=
			"SELECT LD.PARENT_ID FROM LIST_DATA LD WHERE LD.LISTS_ID = ? AND LD.LEVEL = ? GROUP BY " +
					"LD.PARENT_ID HAVING COUNT(LD.PARENT_ID) > 0 ORDER BY LD.PARENT_ID";

	/**
	 * TOP 1 limits the result to at most one row: one row means the parent has a child in the
	 * list, an empty result means it has none.
	 */
	public static final String LIST_DATA_HAS_CHILD_BY_LISTS_ID_AND_PARENT_ID =
			"SELECT TOP 1 LIST_DATA_ID FROM LIST_DATA WHERE LISTS_ID = ? AND PARENT_ID = ?";

	/***** LIST_DATA_LANGUAGES ******/
	public static final String LIST_DATA_LANGUAGES_GET_BY_PRIMARY_KEY =
			"select * from LIST_DATA_LANGUAGES where LIST_DATA_ID = ? and LANGUAGE_ID = ?";
	/**
	 * Returns every language row of one list item.
	 */
	public static final String LIST_DATA_LANGUAGES_GET_BY_LIST_DATA_ID =
			"select * from LIST_DATA_LANGUAGES where LIST_DATA_ID = ?";

	/**
	 * Returns every language row of every item in one list.
	 */
	public static final String LIST_DATA_LANGUAGES_GET_BY_LIST_ID =
			  "select ldl.* from list_data_languages ldl "
			+" join list_data ld on ld.list_data_id = ldl.list_data_id "
			+" where ld.lists_id = ?";

	/**
	 * An explicit list of 17 language columns, from list_data_id to timestamp_updated. Binds lists
	 * id, then level.
	 */
	public static final String LIST_DATA_LANGUAGES_GET_BY_LIST_ID_LEVEL =
			"select ldl.list_data_id, ldl.language_id, ldl.value, ldl.description, "
					+"ldl.attr_0, ldl.attr_1, ldl.attr_2, ldl.attr_3, ldl.attr_4, "
					+"ldl.attr_5, ldl.attr_6, ldl.attr_7, ldl.attr_8, ldl.attr_9, "
					+"ldl.attr_object, ldl.timestamp_created, ldl.timestamp_updated from list_data_languages ldl "
					+"join list_data ld on ld.list_data_id = ldl.list_data_id "
					+"where ld.lists_id = ? and ld.level = ?";

	/**
	 * Same 17 columns as the level query. Binds lists id, then parent id.
	 */
	public static final String LIST_DATA_LANGUAGES_GET_BY_LIST_ID_PARENT_ID =
			  "select ldl.list_data_id, ldl.language_id, ldl.value, ldl.description, "
					+"ldl.attr_0, ldl.attr_1, ldl.attr_2, ldl.attr_3, ldl.attr_4, "
					+"ldl.attr_5, ldl.attr_6, ldl.attr_7, ldl.attr_8, ldl.attr_9, "
					+"ldl.attr_object, ldl.timestamp_created, ldl.timestamp_updated from list_data_languages ldl "
					+"join list_data ld on ld.list_data_id = ldl.list_data_id "
					+"where ld.lists_id = ? and ld.parent_id = ?";

	/**** LIST_RELATIONSHIPS ****/
	public static final String LIST_RELATIONSHIPS_GET_BY_PRIMARY_KEY =
		"SELECT * FROM LIST_RELATIONSHIPS WHERE LIST_RELATIONSHIP_ID = ?";

	/***** Lang lookup ****/
	public static final String LANGUAGES_LOOKUP_GET_BY_PRIMARY_KEY =
			"SELECT * FROM LANGUAGES_LOOKUP WHERE LANGUAGE_ID = ?";

	public static final String LANGUAGES_LOOKUP_GET_ALL_AVAILABLE =
		"SELECT * FROM LANGUAGES_LOOKUP";

	/**** EVENT JARS ****/

	public static final String EVENT_JARS_GET_ALL =  "SELECT * FROM EVENT_JARS";
	/**
	 * ITEM_TYPE = 2 ties tracking rows to EVENT_JARS, the value
	 * EVENT_JARS_GET_COPY_TO_DOWNLOAD_TRACK writes. A jar is returned when its tracked name still
	 * matches and the tracked timestamp is older: tracked 100 against jar 200 is returned, equal
	 * timestamps are not.
	 */
	public static final String EVENT_JARS_GET_UPDATED = "select t.ITEM_ID, t.ITEM_NAME, t.TIMESTAMP_UPDATED, j.JAR_FILE" +
		" from DOWNLOAD_TRACK t join EVENT_JARS j on t.ITEM_ID = j.EVENT_JAR_ID and t.ITEM_TYPE = 2" +
		" where (t.ITEM_NAME = j.JAR_FILE_NAME) and (t.TIMESTAMP_UPDATED < j.TIMESTAMP_UPDATED)";
	/**
	 * Returns jars that have no type-2 tracking row (the left join leaves ITEM_NAME null) or whose
	 * tracked name differs from the current JAR_FILE_NAME.
	 */
	public static final String EVENT_JARS_GET_NEW = "select j.EVENT_JAR_ID, j.JAR_FILE_NAME, j.TIMESTAMP_UPDATED, j.JAR_FILE" +
		" from EVENT_JARS j left join DOWNLOAD_TRACK t on t.ITEM_ID = j.EVENT_JAR_ID and t.ITEM_TYPE = 2" +
		" where (t.ITEM_NAME IS NULL) or (t.ITEM_NAME <> j.JAR_FILE_NAME)";
	/**
	 * Returns tracking rows whose jar no longer exists (a null EVENT_JAR_ID from the left join) or
	 * whose name differs from the jar's. A renamed jar therefore appears both here and in
	 * EVENT_JARS_GET_NEW.
	 */
	public static final String EVENT_JARS_GET_DELETED = "select t.ITEM_ID, t.ITEM_NAME, t.TIMESTAMP_UPDATED" +
		" from DOWNLOAD_TRACK t left join EVENT_JARS j on t.ITEM_ID = j.EVENT_JAR_ID and t.ITEM_TYPE = 2" +
		" where (j.EVENT_JAR_ID IS NULL) or (t.ITEM_NAME <> j.JAR_FILE_NAME)";
	/**
	 * Has no WHERE clause, so one DOWNLOAD_TRACK row with ITEM_TYPE 2 is inserted for every jar.
	 * DOWNLOAD_TRACK_ID is not listed.
	 */
	public static final String EVENT_JARS_GET_COPY_TO_DOWNLOAD_TRACK = "insert into DOWNLOAD_TRACK(ITEM_ID, ITEM_TYPE, ITEM_NAME, TIMESTAMP_UPDATED)" +
		" select j.EVENT_JAR_ID, 2, j.JAR_FILE_NAME, j.TIMESTAMP_UPDATED" +
		" from EVENT_JARS j";

	/**
	 * Five bindings: group id, type, jar file, update flag, then EVENT_JAR_ID.
	 */
	public static final String EVENT_JARS_UPDATE = "update EVENT_JARS set GROUP_ID = ?, TYPE = ?, JAR_FILE = ?, UPDATE_FLAG = ? where EVENT_JAR_ID = ?";
	/**
	 * Writes only UPDATE_FLAG and leaves the other jar columns unchanged.
	 */
	public static final String EVENT_JARS_UPDATE_FLAG_BY_EVENT_JAR_ID = "update EVENT_JARS set UPDATE_FLAG = ? where EVENT_JAR_ID = ?";
	public static final String EVENT_JARS_GET_BY_PRIMARY_KEY = "SELECT * FROM EVENT_JARS WHERE EVENT_JAR_ID = ?";
	public static final String EVENT_JARS_DELETE = "DELETE FROM EVENT_JARS WHERE EVENT_JAR_ID = ?";

	/**
	 * Only TYPE is bound; there is a single placeholder and no group filter.
	 */
	public static final String EVENT_JARS_GET_BY_GROUP_ID_AND_TYPE = "SELECT * FROM EVENT_JARS WHERE TYPE = ?";


	/**** EVENT CLASS DATA ****/
	public static final String EVENT_CLASS_DATA_GET_ALL =  "select * from EVENT_CLASS_DATA";
	/**
	 * The class counterpart of EVENT_JARS_GET_UPDATED. It uses ITEM_TYPE 1, compares against
	 * COMPILED_CLASS_NAME and returns CLASS_OBJECT.
	 */
	public static final String EVENT_CLASS_DATA_GET_UPDATED = "select t.ITEM_ID, t.ITEM_NAME, t.TIMESTAMP_UPDATED, e.CLASS_OBJECT" +
		" from DOWNLOAD_TRACK t join EVENT_CLASS_DATA e on t.ITEM_ID = e.EVENT_CLASS_DATA_ID and t.ITEM_TYPE = 1" +
		" where (t.ITEM_NAME = e.COMPILED_CLASS_NAME) and (t.TIMESTAMP_UPDATED < e.TIMESTAMP_UPDATED)";
	/**
	 * Returns classes with no type-1 tracking row, or whose tracked name differs from
	 * COMPILED_CLASS_NAME.
	 */
	public static final String EVENT_CLASS_DATA_GET_NEW = "select e.EVENT_CLASS_DATA_ID, e.COMPILED_CLASS_NAME, e.TIMESTAMP_UPDATED, e.CLASS_OBJECT" +
		" from EVENT_CLASS_DATA e left join DOWNLOAD_TRACK t on t.ITEM_ID = e.EVENT_CLASS_DATA_ID and t.ITEM_TYPE = 1" +
		" where (t.ITEM_NAME IS NULL) or (t.ITEM_NAME <> e.COMPILED_CLASS_NAME)";
	/**
	 * Returns tracking rows whose class row is gone or renamed. A renamed class also appears in
	 * EVENT_CLASS_DATA_GET_NEW.
	 */
	public static final String EVENT_CLASS_DATA_GET_DELETED = "select t.ITEM_ID, t.ITEM_NAME, t.TIMESTAMP_UPDATED" +
		" from DOWNLOAD_TRACK t left join EVENT_CLASS_DATA e on t.ITEM_ID = e.EVENT_CLASS_DATA_ID and t.ITEM_TYPE = 1" +
		" where (e.EVENT_CLASS_DATA_ID IS NULL) or (t.ITEM_NAME <> e.COMPILED_CLASS_NAME)";
	/**
	 * Has no WHERE clause, so one type-1 tracking row is inserted for every class row.
	 */
	public static final String EVENT_CLASS_DATA_COPY_TO_DOWNLOAD_TRACK = "insert into DOWNLOAD_TRACK(ITEM_ID, ITEM_TYPE, ITEM_NAME, TIMESTAMP_UPDATED)" +
		" select e.EVENT_CLASS_DATA_ID, 1, e.COMPILED_CLASS_NAME, e.TIMESTAMP_UPDATED" +
		" from EVENT_CLASS_DATA e";

	public static final String EVENT_CLASS_DATA_GET_BY_PRIMARY_KEY = "select * from EVENT_CLASS_DATA where EVENT_CLASS_DATA_ID = ?";
}
