// Part of the stand-in for the sync server (see SyncServer): the sample data set of a new
// consolidated database. Binary columns hold what the app's DAOs write there (JSON of the
// project's attribute, layout and control classes), so the app reads them back as its own.
package com.welredex.ultralitejni12.sync;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import fw.object.attribute.ButtonAttribute;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.attribute.DateTimeAttribute;
import fw.object.attribute.FileAttribute;
import fw.object.attribute.GPSAttribute;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.GridAttribute;
import fw.object.attribute.ListAttribute;
import fw.object.attribute.ManyFieldAttribute;
import fw.object.attribute.NumberAttribute;
import fw.object.attribute.ScreenSOPropertyAttribute;
import fw.object.attribute.SeparatorAttribute;
import fw.object.attribute.SignatureAttribute;
import fw.object.attribute.SketchAttribute;
import fw.object.attribute.TextAttribute;
import fw.object.structure.LayoutSO;
import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchesSO;
import fw.object.structure.SubLayoutSO;
import fw.util.AppControls;
import fw.util.EncryptPWUtil;
import fw.util.json.JSON;

/**
 * One group "Field Team" with the users jdoe (password "secret") and asmith (password
 * "welcome"), English and German, and the application "Inspections" deployed to both: three
 * layouts (list and data panel, map panel, file panel), a screen of the basic field kinds, a
 * screen of the other kinds with a many-to-one screen, two lists, and records of both users.
 */
public class SampleData {

	static final int GROUP = 1;
	static final int JDOE = 1;
	static final int ASMITH = 2;
	static final int EN = 1;
	static final int DE = 2;
	static final int APP = 1;
	static final int GENERAL = 10;
	static final int DETAILS = 11;
	static final int DEFECTS = 12;
	static final int STATUS_LIST = 1;
	static final int SEVERITY_LIST = 2;
	static final int GPS_FIELD = 116;
	static final int FILE_FIELD = 113;

	private final Connection db;

	private SampleData(Connection db) {
		this.db = db;
	}

	/**
	 * Inserts the sample data; the caller commits.
	 */
	static void insert(Connection db) throws Exception {
		// The DAO factory registers the JSON handlers the DAOs read these columns with.
		Class.forName("fw.data.dao.DAOFactory");
		SampleData data = new SampleData(db);
		data.users();
		data.application();
		data.lists();
		data.screens();
		data.records();
		data.secondApplication();
		data.toolbarEvents();
		data.fieldEvents();
		data.userSettings();
	}

	private void row(String table, String columns, Object... values) throws Exception {
		PreparedStatement ps = db.prepareStatement("INSERT INTO " + table + " (" + columns + ") VALUES ("
				+ "?, ".repeat(values.length - 1) + "?)");
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		ps.executeUpdate();
	}

	private static byte[] json(Object object) throws Exception {
		return JSON.serialize(object).getBytes(StandardCharsets.UTF_8);
	}

	private void users() throws Exception {
		row("GROUPS", "GROUP_ID, NAME, DESCRIPTION, ACTIVE", GROUP, "Field Team", "Inspectors in the field", true);
		user(JDOE, "jdoe", "secret", "John", "Doe");
		user(ASMITH, "asmith", "welcome", "Anna", "Smith");
		row("LANGUAGES_LOOKUP", "LANGUAGE_ID, SHORT_NAME, DESCRIPTION", EN, "en", "English");
		row("LANGUAGES_LOOKUP", "LANGUAGE_ID, SHORT_NAME, DESCRIPTION", DE, "de", "Deutsch");
		// PREFERENCES: the app's defaults but for userSettings(), so messaging sync stays off.
		row("GROUP_PROPERTIES", "GROUP_PROPERTY_ID, GROUP_ID, DEFAULT_FLAG, SYNC_SCRIPT_VERSION, SYNC_UPLOAD_FREQUENCY, "
				+ "SYNC_DOWNLOAD_FREQUENCY, SYNC_DIRECTION, SYNC_ALL_FLAG, AUTOSYNC_FLAG, CLIENT_TIMEOUT, COMMIT_CYCLE_TIME",
				1, GROUP, true, "SCRIPT_VERSION_CLIENT_ALL", 15, 15, "Upload and Download", true, false, 0, 0);
	}

	private void user(int id, String name, String password, String first, String last) throws Exception {
		row("USERS", "USER_ID, USER_NAME, PASSWORD, FIRST_NAME, LAST_NAME, EMAIL, RECORD_START, ACTIVE", id, name,
				EncryptPWUtil.getInstance().encrypt(password, SyncEngine.PASSWORD_SALT), first, last, name + "@example.com", 0L, true);
	}

	private void application() throws Exception {
		AppControls controls = new AppControls();
		controls.setPermNew(true);
		controls.setPermDelete(true);
		controls.setPermGPS(true);
		controls.setPermImage(true);
		row("APPLICATIONS", "APPLICATION_ID, GROUP_ID, NAME, DESCRIPTION, APPLICATION_CONTROLS, SORT_ORDER, CHANGED, ACTIVE", APP, GROUP,
				"Inspections", "Site inspections", json(controls), 1, false, true);
		row("APPLICATION_LANGUAGES_CLIENT", "APPLICATION_ID, LANGUAGE_ID, DEFAULT_FLAG", APP, EN, true);
		row("APPLICATION_LANGUAGES_CLIENT", "APPLICATION_ID, LANGUAGE_ID, DEFAULT_FLAG", APP, DE, false);
		row("DEPLOYMENT", "DEPLOYMENT_ID, APPLICATION_ID, USER_ID", 1, APP, JDOE);
		row("DEPLOYMENT", "DEPLOYMENT_ID, APPLICATION_ID, USER_ID", 2, APP, ASMITH);

		SubLayoutSO records = new SubLayoutSO(2);
		records.setScreenTypeAt(SubLayoutSO.LIST_PANEL, 0);
		records.setScreenIDAt(-1, 0);
		records.setScreenTypeAt(SubLayoutSO.DATA_PANEL, 1);
		records.setScreenIDAt(GENERAL, 1);
		records.setVisibleScreensAt(java.util.Arrays.asList(DETAILS), 1);
		layout(1, "Inspection", true, records);
		SubLayoutSO map = new SubLayoutSO(1);
		map.setScreenTypeAt(SubLayoutSO.GPS_PANEL, 0);
		map.setScreenIDAt(-1, 0);
		layout(2, "Map", false, map);
		SubLayoutSO files = new SubLayoutSO(1);
		files.setScreenTypeAt(SubLayoutSO.FILE_PANEL, 0);
		files.setScreenIDAt(-1, 0);
		layout(3, "Files", false, files);
		SearchesSO open = new SearchesSO(10, "Open inspections", 10);
		open.removeAllSearchItems();
		open.addSearchItem(new SearchItemSO(105, SearchItemSO.LIST_EQUAL, java.util.Arrays.asList("Open")));
		open.addOperator(SearchesSO.OPERATOR_NONE);
		row("APPLICATION_DATA", "APPLICATION_DATA_ID, APPLICATION_ID, NAME, DESCRIPTION, TYPE, DATA_DEFINITION, SORT_ORDER", 10, APP,
				open.getSearchName(), "Records whose status is Open", "SEARCH", json(open), 10);
	}

	private void layout(int id, String name, boolean isDefault, SubLayoutSO subLayout) throws Exception {
		LayoutSO layout = new LayoutSO(id, name, id, 0, 1);
		layout.setDefault(isDefault);
		layout.removeSubLayoutAt(0);
		layout.addSubLayout(subLayout);
		row("APPLICATION_DATA", "APPLICATION_DATA_ID, APPLICATION_ID, NAME, DESCRIPTION, TYPE, DATA_DEFINITION, SORT_ORDER", id, APP,
				name, name + " layout", "LAYOUT", json(layout), id);
	}

	private void lists() throws Exception {
		list(STATUS_LIST, "Status", 1, new String[][] {{"Open", "Offen"}, {"In progress", "In Arbeit"}, {"Closed", "Erledigt"}});
		list(SEVERITY_LIST, "Severity", 4, new String[][] {{"Low", "Gering"}, {"Medium", "Mittel"}, {"High", "Hoch"}});
	}

	/**
	 * A one-level list whose items get the ids first, first + 1, ...
	 */
	private void list(int id, String name, int first, String[][] items) throws Exception {
		row("LISTS", "LISTS_ID, GROUP_ID, NAME, DESCRIPTION, SORT_ORDER", id, GROUP, name, name, id);
		row("LISTS_LANGUAGES", "LISTS_ID, LANGUAGE_ID, DEFAULT_FLAG", id, EN, true);
		row("LISTS_LANGUAGES", "LISTS_ID, LANGUAGE_ID, DEFAULT_FLAG", id, DE, false);
		for (int i = 0; i < items.length; i++) {
			row("LIST_DATA", "LIST_DATA_ID, LISTS_ID, BACKEND_ID, PARENT_ID, SORT_ORDER, LEVEL, ACTIVE", first + i, id,
					items[i][0].toUpperCase().replace(' ', '_'), -1, i + 1, 0, true);
			row("LIST_DATA_LANGUAGES", "LIST_DATA_ID, LANGUAGE_ID, VALUE, DESCRIPTION", first + i, EN, items[i][0], items[i][0]);
			row("LIST_DATA_LANGUAGES", "LIST_DATA_ID, LANGUAGE_ID, VALUE, DESCRIPTION", first + i, DE, items[i][1], items[i][1]);
		}
	}

	private void screens() throws Exception {
		screen(GENERAL, 0, "General", -1, 1);
		TextAttribute text = new TextAttribute();
		text.setMandatory(true);
		field(100, GENERAL, 1, text, 0, -1, 1, "Site name", "Name", "Name of the inspected site");
		PreparedStatement url = db.prepareStatement("UPDATE FIELD_LANGUAGES_TEXT SET URL = ? WHERE FIELD_ID = ?");
		url.setString(1, "www.example.com/sites");
		url.setInt(2, 100);
		url.executeUpdate();
		NumberAttribute number = new NumberAttribute();
		number.setNumericType(1);
		number.setDecimals(1);
		number.setNote(true);
		number.setRange(true);
		number.setRangeNumberMin(-50.0);
		number.setRangeNumberMax(60.0);
		field(101, GENERAL, 0, number, 0, -1, 2, "Temperature", "Temperatur", null);
		NumberAttribute slider = new NumberAttribute();
		slider.setDisplayType(1);
		slider.setRange(0, 100);
		slider.setRange(true);
		slider.setRangeNumberMin(0.0);
		slider.setRangeNumberMax(100.0);
		slider.setIncrement(5);
		field(102, GENERAL, 0, slider, 0, -1, 3, "Pressure", "Druck", null);
		NumberAttribute counter = new NumberAttribute();
		counter.setDisplayType(2);
		field(103, GENERAL, 0, counter, 0, -1, 4, "Visitors", "Besucher", null);
		field(104, GENERAL, 2, new DateTimeAttribute(), 0, -1, 5, "Inspection date", "Datum", null);
		field(105, GENERAL, 6, new ListAttribute(), STATUS_LIST, -1, 6, "Status", "Status", null);
		field(106, GENERAL, 7, checkboxes(1, new String[][] {{"Pump", "Pumpe"}, {"Valve", "Ventil"}, {"Meter", "Z\u00e4hler"}}), 0, -1, 7,
				"Equipment", "Ausr\u00fcstung", null);
		field(107, GENERAL, 7, checkboxes(0, new String[][] {{"Good", "Gut"}, {"Fair", "Mittel"}, {"Poor", "Schlecht"}}), 0, -1, 8,
				"Condition", "Zustand", null);
		field(108, GENERAL, 5, new SeparatorAttribute(), 0, -1, 9, "Readings", "Messwerte", null);
		ButtonAttribute button = new ButtonAttribute();
		button.setLabel("Check");
		field(109, GENERAL, 11, button, 0, -1, 10, "Run check", "Pr\u00fcfen", null);

		screen(DETAILS, 0, "Details", -1, 2);
		GridAttribute grid = new GridAttribute();
		grid.setColumnNames(new String[] {"Min", "Max"}, EN);
		field(110, DETAILS, 13, grid, 0, -1, 1, "Range", "Bereich", null);
		field(111, DETAILS, 0, new NumberAttribute(), 0, 110, 2, "Min", "Min", null);
		field(112, DETAILS, 0, new NumberAttribute(), 0, 110, 3, "Max", "Max", null);
		field(FILE_FIELD, DETAILS, 10, new FileAttribute(), 0, -1, 4, "Attachment", "Anhang", null);
		field(114, DETAILS, 4, new SketchAttribute(), 0, -1, 5, "Sketch", "Skizze", null);
		field(115, DETAILS, 14, new SignatureAttribute(), 0, -1, 6, "Signature", "Unterschrift", null);
		GPSAttribute location = new GPSAttribute();
		location.setAllowPenBasedEntry(true);
		field(GPS_FIELD, DETAILS, 12, location, 0, -1, 7, "Location", "Standort", null);
		field(117, DETAILS, 9, new ManyFieldAttribute(), 0, -1, 8, "Defects", "M\u00e4ngel", null);

		screen(DEFECTS, 2, "Defects", 117, 3);
		field(120, DEFECTS, 1, new TextAttribute(), 0, -1, 1, "Defect", "Mangel", null);
		ListAttribute severity = new ListAttribute();
		severity.setNavigationType(1);
		field(121, DEFECTS, 6, severity, SEVERITY_LIST, -1, 2, "Severity", "Schwere", null);
	}

	private void screen(int id, int type, String name, int parent, int sortOrder) throws Exception {
		row("SCREENS", "SCREEN_ID, APPLICATION_ID, SCREEN_TYPE_ID, NAME, BACKEND_ID, PROPERTIES, PARENT_ID, FIELD_FLAG, HIDDEN_FLAG, SORT_ORDER",
				id, APP, type, name, name.toUpperCase(), json(new ScreenSOPropertyAttribute(name)), parent, type == 2, false, sortOrder);
	}

	/**
	 * A checkbox (selectType 1) or radio (0) attribute with values and English and German labels.
	 */
	private static CheckboxAttribute71 checkboxes(int selectType, String[][] labels) {
		CheckboxAttribute71 attribute = new CheckboxAttribute71(EN);
		attribute.setSelectType(selectType);
		for (int i = 0; i < labels.length; i++) {
			attribute.setValueLabel(i, labels[i][0].toUpperCase(), labels[i][0]);
		}
		attribute.addLanguage(DE);
		attribute.setCurrentLanguage(DE);
		for (int i = 0; i < labels.length; i++) {
			attribute.setLabelAt(i, labels[i][1]);
		}
		attribute.setCurrentLanguage(EN);
		return attribute;
	}

	private void field(int id, int screen, int type, GenericAttribute attribute, int list, int parentField, int sortOrder,
			String label, String labelDe, String tip) throws Exception {
		attribute.setBackendId(label.toUpperCase().replace(' ', '_'));
		row("FIELDS", "FIELD_ID, SCREEN_ID, FIELD_TYPE_ID, BACKEND_ID, LIST_ID, BUILD_PROPERTIES, HIDDEN_FLAG, SORT_ORDER, PARENT_FIELD_ID, "
				+ "NUMBER_FLAG, ACTIVE", id, screen, type, attribute.getBackendId(), list, json(attribute), false, sortOrder, parentField,
				type == 0, true);
		row("FIELD_LANGUAGES_TEXT", "FIELD_ID, LANGUAGE_ID, LABEL, TIP", id, EN, label, tip);
		row("FIELD_LANGUAGES_TEXT", "FIELD_ID, LANGUAGE_ID, LABEL, TIP", id, DE, labelDe, tip);
	}

	private void records() throws Exception {
		record(1, JDOE, "1001", "North pump station", "21.5", 1, "PUMP,VALVE", "GOOD");
		record(2, JDOE, "1002", "River weir", "14.0", 2, "METER", "FAIR");
		record(3, JDOE, "1003", "Old mill", null, 3, null, "POOR");
		record(4, ASMITH, "2001", "Harbour crane", "9.5", 1, "VALVE", "GOOD");

		Timestamp now = new Timestamp(System.currentTimeMillis());
		row("GPS_FEATURES", "RECORD_ID, USER_ID, FIELD_ID, MTOHD_ID, TYPE", 1L, JDOE, GPS_FIELD, 0L, "POINT");
		row("GPS_FEATURE_ATTRIBUTES", "GPS_FEATURE_ATTRIBUTE_ID, RECORD_ID, USER_ID, FIELD_ID, MTOHD_ID, SEQUENCE, LATITUDE, LONGITUDE, "
				+ "ALTITUDE, UTM_ZONE, UTM_NORTHING, UTM_EASTING, UTC_TIME, FROM_GPS_DEVICE", 1L, 1L, JDOE, GPS_FIELD, 0L, 0,
				52.5163, 13.3777, 34.0, "33U", 5819917.0, 389913.0, now, false);
		byte[] note = "Visit notes: seal replaced, pressure normal.\n".getBytes(StandardCharsets.UTF_8);
		value(1, JDOE, FILE_FIELD, "notes.txt", null);
		row("FILES", "RECORD_ID, USER_ID, FIELD_ID, MANY_TO_ONE_HEADER_DATA_ID, NAME, TYPE, EXTENSION, DATA_OBJECT, SYNC_FLAG", 1L, JDOE,
				FILE_FIELD, 0L, "notes.txt", "FILE", "txt", note, 0);
		value(2, JDOE, FILE_FIELD, "weir.png", null);
		row("FILES", "RECORD_ID, USER_ID, FIELD_ID, MANY_TO_ONE_HEADER_DATA_ID, NAME, TYPE, EXTENSION, DATA_OBJECT, SYNC_FLAG", 2L, JDOE,
				FILE_FIELD, 0L, "weir.png", "FILE", "png", image(), 0);
		row("MANY_TO_ONE_HEADER_DATA", "MANY_TO_ONE_HEADER_DATA_ID, RECORD_ID, USER_ID, EXTERNAL_HEADER_ID, STATUS, SCREEN_ID, "
				+ "PARENT_INSTANCE_ID, SORT_ORDER", 1L, 1L, JDOE, 1L, "ACTIVE", DEFECTS, 0L, 1);
		row("MANY_TO_ONE_DATA", "MANY_TO_ONE_HEADER_DATA_ID, RECORD_ID, USER_ID, FIELD_ID, DATA_VALUE", 1L, 1L, JDOE, 120, "Cracked seal");
		row("MANY_TO_ONE_DATA", "MANY_TO_ONE_HEADER_DATA_ID, RECORD_ID, USER_ID, FIELD_ID, DATA_VALUE", 1L, 1L, JDOE, 121, "6");
	}

	/**
	 * A small PNG picture, grey, 16 by 8 pixels.
	 */
	private static byte[] image() throws Exception {
		java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(16, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 8; y++) {
				picture.setRGB(x, y, 0x808080);
			}
		}
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(picture, "png", png);
		return png.toByteArray();
	}

	private void record(long id, int user, String number, String site, String temperature, int status, String equipment,
			String condition) throws Exception {
		row("RECORD_HEADERS", "RECORD_ID, APPLICATION_ID, USER_ID, EXTERNAL_RECORD_ID, COMPLETED_FLAG, STATUS", id, APP, user, number, false,
				"ACTIVE");
		value(id, user, 100, site, null);
		value(id, user, 101, temperature, null);
		value(id, user, 104, null, new Timestamp(System.currentTimeMillis() - id * 86400000L));
		value(id, user, 105, String.valueOf(status), null);
		value(id, user, 106, equipment, null);
		value(id, user, 107, condition, null);
	}

	private void value(long record, int user, int field, String value, Timestamp date) throws Exception {
		if (value != null || date != null) {
			row("ONE_TO_ONE_DATA", "RECORD_ID, USER_ID, FIELD_ID, DATA_VALUE, DATE_VALUE", record, user, field, value, date);
		}
	}

	/**
	 * A second application "Audits" for jdoe only, with one layout of a list panel.
	 */
	private void secondApplication() throws Exception {
		row("APPLICATIONS", "APPLICATION_ID, GROUP_ID, NAME, DESCRIPTION, APPLICATION_CONTROLS, SORT_ORDER, CHANGED, ACTIVE", 2, GROUP,
				"Audits", "Site audits", json(new AppControls()), 2, false, true);
		row("APPLICATION_LANGUAGES_CLIENT", "APPLICATION_ID, LANGUAGE_ID, DEFAULT_FLAG", 2, EN, true);
		row("DEPLOYMENT", "DEPLOYMENT_ID, APPLICATION_ID, USER_ID", 3, 2, JDOE);
		SubLayoutSO list = new SubLayoutSO(1);
		list.setScreenTypeAt(SubLayoutSO.LIST_PANEL, 0);
		list.setScreenIDAt(-1, 0);
		LayoutSO layout = new LayoutSO(20, "Audit list", 1, 0, 1);
		layout.setDefault(true);
		layout.removeSubLayoutAt(0);
		layout.addSubLayout(list);
		row("APPLICATION_DATA", "APPLICATION_DATA_ID, APPLICATION_ID, NAME, DESCRIPTION, TYPE, DATA_DEFINITION, SORT_ORDER", 20, 2,
				"Audit list", "Audit list layout", "LAYOUT", json(layout), 1);
	}

	/**
	 * The toolbar events of "Inspections": a group "Checks" with two events. Their classes would
	 * come in the group's event jars, which this sample has none of.
	 */
	private void toolbarEvents() throws Exception {
		String columns = "MACRO_ID, APPLICATION_ID, NAME, PARENT, EVENT_CLASS_HEADER_ID, CLASS_NAME, ENABLE_FLAG, SORT_ORDER";
		row("MACROS", columns, 1, APP, "Checks", -1, 0, null, true, 1);
		row("MACROS", columns, 2, APP, "Check pressure", 1, 0, "com.example.inspections.CheckPressure", true, 1);
		row("MACROS", columns, 3, APP, "Close inspection", 1, 0, "com.example.inspections.CloseInspection", true, 2);
	}

	/**
	 * The button field "Run check" runs an event after it is pressed; its class would come in the
	 * group's event jars, which this sample has none of.
	 */
	private void fieldEvents() throws Exception {
		row("ACTIONS", "ACTION_ID, APPLICATION_ID, ACTION_NAME, CLASS_NAME, EVENT_CLASS_HEADER_ID, ENABLE_FLAG, SORT_ORDER", 1, APP,
				"Run check", "com.example.inspections.RunCheck", 0, true, 1);
		row("ACTION_RELATIONSHIPS", "ACTION_RELATIONSHIP_ID, ACTION_ID, APPLICATION_ID, ITEM_ID, ITEM_TYPE, INDICATOR_ID, SYSTEM_EVENT, "
				+ "SORT_ORDER", 1, 1, APP, 109, 2, 0, "ON_FIELD_BUTTON_AFTER", 1);
	}

	/**
	 * The group's users may change their sync, conflict resolution and general settings.
	 */
	private void userSettings() throws Exception {
		fw.object.database.GroupControls controls = new fw.object.database.GroupControls();
		controls.setSyncUserModification(true);
		controls.setSyncConflictUserModification(true);
		controls.setGeneralUserModification(true);
		PreparedStatement ps = db.prepareStatement("UPDATE GROUP_PROPERTIES SET PREFERENCES = ? WHERE GROUP_ID = ?");
		ps.setBytes(1, json(controls));
		ps.setInt(2, GROUP);
		ps.executeUpdate();
	}
}
