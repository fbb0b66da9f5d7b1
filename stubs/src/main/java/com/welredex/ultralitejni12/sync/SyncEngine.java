// Part of the stand-in for the database API's synchronization (com.welredex.ultralitejni12): the
// device side of a sync with the sync server that SyncServer starts.
package com.welredex.ultralitejni12.sync;

import java.security.Provider;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.welredex.ultralitejni12.SyncObserver;
import com.welredex.ultralitejni12.SyncParms;
import com.welredex.ultralitejni12.SyncResult;
import com.welredex.ultralitejni12.ULjException;
import com.welredex.ultralitejni12.implementation.ConnectionImpl;
import com.welredex.ultralitejni12.implementation.SqlTranslator;

import fw.util.ApplicationConstants;
import fw.util.EncryptPWUtil;
import fw.util.encrypt.SymmetricEncrypt;

/**
 * Synchronizes a device database with the consolidated database of the sync server, over H2's
 * TCP protocol to the host and port of the sync parameters. One sync: authenticate the user
 * against the server's USERS, upload the rows the change log names, download the user's rows,
 * then commit the server and the device.
 */
public class SyncEngine {

	/**
	 * The name of the consolidated database on the server, and its login.
	 */
	static final String DATABASE = "consolidated";
	static final String DB_USER = "sa";
	static final String DB_PASSWORD = "";

	/**
	 * The salt LoginCommand hashes passwords with; USERS.PASSWORD holds the hash.
	 */
	static final String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";

	/**
	 * Tables of device data: uploaded from the change log and downloaded for the user since the
	 * last download.
	 */
	static final String[] RECORD_TABLES = {"RECORD_HEADERS", "ONE_TO_ONE_DATA", "MANY_TO_ONE_HEADER_DATA",
			"MANY_TO_ONE_DATA", "RECORD_INDEXES", "FILES", "GPS_FEATURES", "GPS_FEATURE_ATTRIBUTES"};

	/**
	 * Upload-only tables. The app empties the first two after every sync, so only their inserts
	 * and updates are logged.
	 */
	static final String[] LOG_TABLES = {"RECORD_CHANGES", "FILES_SYNC_VERSION_FLAG"};
	static final String[] UPLOAD_ONLY_TABLES = {"RECORD_CHANGES", "FILES_SYNC_VERSION_FLAG", "C2DM"};

	private static final String USER = "USER_ID = ?";
	private static final String APPS = "APPLICATION_ID IN (SELECT APPLICATION_ID FROM DEPLOYMENT WHERE USER_ID = ?)";
	private static final String GROUPS = "GROUP_ID IN (SELECT A.GROUP_ID FROM APPLICATIONS A JOIN DEPLOYMENT D "
			+ "ON D.APPLICATION_ID = A.APPLICATION_ID WHERE D.USER_ID = ?)";
	private static final String SCREENS = "SCREEN_ID IN (SELECT SCREEN_ID FROM SCREENS WHERE " + APPS + ")";
	private static final String FIELDS = "FIELD_ID IN (SELECT FIELD_ID FROM FIELDS WHERE " + SCREENS + ")";
	private static final String LISTS = "LISTS_ID IN (SELECT LISTS_ID FROM LISTS WHERE " + GROUPS + ")";

	/**
	 * Download-only tables with the rows of the user (each ? is the user's id; null = all rows):
	 * the applications deployed to the user, their groups and everything that defines them. The
	 * device's copy is replaced by them.
	 */
	static final String[][] DEFINITION_TABLES = {
			{"USERS", USER}, {"GROUPS", GROUPS}, {"GROUP_PROPERTIES", GROUPS}, {"LANGUAGES_LOOKUP", null},
			{"DEPLOYMENT", USER}, {"APPLICATIONS", APPS}, {"APPLICATION_LANGUAGES_CLIENT", APPS},
			{"APPLICATION_DATA", APPS}, {"SCREENS", APPS}, {"FIELDS", SCREENS}, {"FIELD_LANGUAGES_TEXT", FIELDS},
			{"FIELD_RESOURCES", FIELDS}, {"LISTS", GROUPS}, {"LISTS_LANGUAGES", LISTS}, {"LIST_DATA", LISTS},
			{"LIST_DATA_LANGUAGES", "LIST_DATA_ID IN (SELECT LIST_DATA_ID FROM LIST_DATA WHERE " + LISTS + ")"},
			{"LIST_RELATIONSHIPS", APPS}, {"ACTIONS", APPS}, {"ACTION_RELATIONSHIPS", APPS}, {"MACROS", APPS},
			{"EVENT_JARS", GROUPS}, {"EVENT_CLASS_DATA", null}, {"CLIENT_VERSIONS", null}};

	/**
	 * Separates the key values of a row in the change log.
	 */
	static final String KEY_SEPARATOR = "\u0001";

	private static final Set<String> running = new HashSet<String>();

	public static SyncResult synchronize(ConnectionImpl connection, SyncParms parms, SyncObserver observer) throws ULjException {
		return synchronize(connection.getJdbcConnection(), connection.getDatabaseFile(), parms, observer);
	}

	/**
	 * Synchronizes the device database behind the given connection; on failure both sides are
	 * rolled back and the ULjException is thrown.
	 */
	static SyncResult synchronize(Connection device, String database, SyncParms parms, SyncObserver observer) throws ULjException {
		synchronized (running) {
			if (!running.add(database)) {
				throw new ULjException(-1110);
			}
		}
		SyncResult result = new SyncResult();
		Connection server = null;
		boolean downloading = false;
		try {
			progress(observer, SyncObserver.States.STARTING, result);
			if (parms.getSyncType() == SyncParms.HTTPS_STREAM) {
				throw new ULjException(-956, "stream type: the sync server speaks plain TCP, not HTTPS");
			}
			installChangeLog(device);
			progress(observer, SyncObserver.States.CONNECTING, result);
			server = connect(parms.getHost(), parms.getPort());
			int userID = authenticate(server, parms.getUserName(), parms.getPassword(), result);
			progress(observer, SyncObserver.States.SENDING_HEADER, result);
			if (!parms.isDownloadOnly()) {
				upload(device, server, observer, result);
			}
			progress(observer, SyncObserver.States.FINISHING_UPLOAD, result);
			progress(observer, SyncObserver.States.RECEIVING_UPLOAD_ACK, result);
			if (!parms.isUploadOnly()) {
				downloading = true;
				download(device, server, userID, parms.getPublications() == null ? com.welredex.ultralitejni12.Connection.SYNC_ALL_DB_PUB_NAME
						: parms.getPublications(), observer, result);
			}
			progress(observer, SyncObserver.States.COMMITTING_DOWNLOAD, result);
			server.commit();
			device.commit();
			if (observer != null) {
				// committed: too late to cancel
				observer.syncProgress(SyncObserver.States.SENDING_DOWNLOAD_ACK, result);
				observer.syncProgress(SyncObserver.States.DISCONNECTING, result);
				observer.syncProgress(SyncObserver.States.DONE, result);
			}
			return result;
		} catch (ULjException e) {
			fail(device, server, observer, result, downloading, e);
			throw e;
		} catch (SQLException e) {
			ULjException error = new ULjException(-857, e, e.getMessage());
			fail(device, server, observer, result, downloading, error);
			throw error;
		} finally {
			try {
				if (server != null) {
					server.close();
				}
				device.createStatement().execute("SET @ULJ_SYNC_DOWNLOAD = 0");
			} catch (SQLException e) {
				// the sync's own outcome stands
			}
			synchronized (running) {
				running.remove(database);
			}
		}
	}

	/**
	 * Tells the observer; a cancel from it ends the sync with -299.
	 */
	private static void progress(SyncObserver observer, int state, SyncResult result) throws ULjException {
		if (observer != null && observer.syncProgress(state, result)) {
			result.setError(-299, "cancelled");
			throw new ULjException(-299);
		}
	}

	private static void fail(Connection device, Connection server, SyncObserver observer, SyncResult result, boolean downloading, ULjException e) {
		boolean cancelled = result.getErrorCode() == -299;
		result.setError(e.getErrorCode(), e.getMessage());
		try {
			if (server != null) {
				server.rollback();
			}
			device.rollback();
		} catch (SQLException ex) {
			// the first error is the one reported
		}
		if (observer != null) {
			if (downloading) {
				observer.syncProgress(SyncObserver.States.ROLLING_BACK_DOWNLOAD, result);
			}
			observer.syncProgress(cancelled ? SyncObserver.States.CANCELLED : SyncObserver.States.ERROR, result);
		}
	}

	/**
	 * The URL of the consolidated database at host:port.
	 */
	static String url(String host, int port) {
		return "jdbc:h2:tcp://" + host + ":" + port + "/" + DATABASE + SqlTranslator.URL_SETTINGS;
	}

	/**
	 * Connects to the sync server; -1305 when none answers there.
	 */
	static Connection connect(String host, int port) throws ULjException {
		if (host == null || host.trim().length() == 0) {
			throw new ULjException(-956, "host");
		}
		Properties login = new Properties();
		login.setProperty("user", DB_USER);
		login.setProperty("password", DB_PASSWORD);
		try {
			Connection server = org.h2.Driver.load().connect(url(host.trim(), port), login);
			server.setAutoCommit(false);
			return server;
		} catch (SQLException e) {
			if (e.getErrorCode() == org.h2.api.ErrorCode.CONNECTION_BROKEN_1) {
				throw new ULjException(-1305, e, String.valueOf(e.getErrorCode()), host + ":" + port, e.getMessage());
			}
			throw new ULjException(-857, e, e.getMessage());
		}
	}

	/**
	 * True when a sync server answers at host:port.
	 */
	public static boolean pingServer(String host, int port) {
		try (Connection server = connect(host, port); Statement statement = server.createStatement()) {
			return statement.executeQuery("SELECT COUNT(*) FROM USERS").next();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Checks the user name and the (AES-encrypted) password against the server's USERS; the
	 * result gets the authentication value, and anything but a valid login throws -1497.
	 */
	static int authenticate(Connection server, String userName, String encryptedPassword, SyncResult result) throws SQLException, ULjException {
		PreparedStatement ps = server.prepareStatement("SELECT USER_ID, USER_NAME, PASSWORD FROM USERS WHERE USER_NAME = ?");
		ps.setString(1, userName);
		ResultSet rs = ps.executeQuery();
		if (!rs.next() || !rs.getString(2).equals(userName)) {
			result.setAuthValue(SyncResult.AUTH_UNKNOWN_USER);
			throw new ULjException(-1497, "unknown user", String.valueOf(SyncResult.AUTH_UNKNOWN_USER));
		}
		String password = decrypt(encryptedPassword);
		if (password == null || !EncryptPWUtil.getInstance().encrypt(password, PASSWORD_SALT).equals(rs.getString(3))) {
			result.setAuthValue(SyncResult.AUTH_INVALID_PASSWORD);
			throw new ULjException(-1497, "invalid", String.valueOf(SyncResult.AUTH_INVALID_PASSWORD));
		}
		result.setAuthValue(SyncResult.AUTH_VALID);
		return rs.getInt(1);
	}

	/**
	 * The password as the app encrypted it (SymmetricEncrypt with AES_KEY_DATA), in clear; null if
	 * it is no such text.
	 */
	private static String decrypt(String encrypted) {
		try {
			return new SymmetricEncrypt() {
				protected Provider getProvider() {
					return new BouncyCastleProvider();
				}
			}.decrypt(encrypted, ApplicationConstants.AES_KEY_DATA);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Creates the change log, the sync state and the log triggers on a device database that has
	 * none yet.
	 */
	static void installChangeLog(Connection device) throws SQLException {
		if (tableExists(device, "ULJ_SYNC_STATE")) {
			return;
		}
		Statement statement = device.createStatement();
		statement.execute("CREATE TABLE IF NOT EXISTS ULJ_CHANGE_LOG (TABLE_NAME VARCHAR(128), PK_VALUE VARCHAR(1024), OP CHAR(1), "
				+ "PRIMARY KEY (TABLE_NAME, PK_VALUE))");
		for (String table : uploadTables()) {
			if (tableExists(device, table)) {
				statement.execute("CREATE TRIGGER IF NOT EXISTS ULJ_LOG_" + table + " AFTER INSERT, UPDATE"
						+ (contains(LOG_TABLES, table) ? "" : ", DELETE") + " ON " + table + " FOR EACH ROW CALL '"
						+ ChangeLogTrigger.class.getName() + "'");
			}
		}
		statement.execute("CREATE TABLE ULJ_SYNC_STATE (PUBLICATION VARCHAR(128) PRIMARY KEY, LAST_DOWNLOAD TIMESTAMP)");
		device.commit();
	}

	static String[] uploadTables() {
		String[] tables = new String[RECORD_TABLES.length + UPLOAD_ONLY_TABLES.length];
		System.arraycopy(RECORD_TABLES, 0, tables, 0, RECORD_TABLES.length);
		System.arraycopy(UPLOAD_ONLY_TABLES, 0, tables, RECORD_TABLES.length, UPLOAD_ONLY_TABLES.length);
		return tables;
	}

	private static boolean contains(String[] tables, String table) {
		for (String t : tables) {
			if (t.equalsIgnoreCase(table)) {
				return true;
			}
		}
		return false;
	}

	static boolean tableExists(Connection connection, String table) throws SQLException {
		PreparedStatement ps = connection.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ?");
		ps.setString(1, table);
		ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getInt(1) > 0;
	}

	/**
	 * The primary key columns of a table, in key order.
	 */
	static List<String> primaryKey(Connection connection, String table) throws SQLException {
		List<String> key = new ArrayList<String>();
		PreparedStatement ps = connection.prepareStatement("SELECT K.COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C "
				+ "JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K ON K.CONSTRAINT_NAME = C.CONSTRAINT_NAME AND K.TABLE_NAME = C.TABLE_NAME "
				+ "WHERE C.TABLE_SCHEMA = 'PUBLIC' AND C.TABLE_NAME = ? AND C.CONSTRAINT_TYPE = 'PRIMARY KEY' ORDER BY K.ORDINAL_POSITION");
		ps.setString(1, table);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			key.add(rs.getString(1));
		}
		return key;
	}

	/**
	 * The columns that identify a row of an uploaded table: its primary key, plus USER_ID where
	 * the table has one outside the key (the server keys such tables by both).
	 */
	static List<String> keyColumns(Connection connection, String table) throws SQLException {
		List<String> key = primaryKey(connection, table);
		if (!key.contains("USER_ID") && columnPosition(connection, table, "USER_ID") > 0) {
			key.add("USER_ID");
		}
		return key;
	}

	/**
	 * The 1-based position of a column in its table, 0 if the table has no such column.
	 */
	static int columnPosition(Connection connection, String table, String column) throws SQLException {
		PreparedStatement ps = connection.prepareStatement("SELECT ORDINAL_POSITION FROM INFORMATION_SCHEMA.COLUMNS "
				+ "WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ? AND COLUMN_NAME = ?");
		ps.setString(1, table);
		ps.setString(2, column);
		ResultSet rs = ps.executeQuery();
		return rs.next() ? rs.getInt(1) : 0;
	}

	private static String where(List<String> key) {
		StringBuilder where = new StringBuilder(" WHERE ");
		for (int i = 0; i < key.size(); i++) {
			where.append(i > 0 ? " AND " : "").append(key.get(i)).append(" = ?");
		}
		return where.toString();
	}

	/**
	 * Sends the rows the change log names: rows still on the device are merged into the server,
	 * logged deletes of rows gone are deleted there. The log entries sent are removed.
	 */
	private static void upload(Connection device, Connection server, SyncObserver observer, SyncResult result) throws SQLException, ULjException {
		Map<String, Map<String, String>> log = new LinkedHashMap<String, Map<String, String>>();
		ResultSet entries = device.createStatement().executeQuery("SELECT TABLE_NAME, PK_VALUE, OP FROM ULJ_CHANGE_LOG");
		while (entries.next()) {
			Map<String, String> rows = log.get(entries.getString(1));
			if (rows == null) {
				log.put(entries.getString(1), rows = new LinkedHashMap<String, String>());
			}
			rows.put(entries.getString(2), entries.getString(3));
		}
		String[] tables = uploadTables();
		PreparedStatement clear = device.prepareStatement("DELETE FROM ULJ_CHANGE_LOG WHERE TABLE_NAME = ? AND PK_VALUE = ?");
		for (int t = 0; t < tables.length; t++) {
			result.setTable(t + 1, tables.length);
			progress(observer, SyncObserver.States.SENDING_TABLE, result);
			Map<String, String> rows = log.get(tables[t]);
			if (rows == null) {
				continue;
			}
			List<String> key = keyColumns(device, tables[t]);
			PreparedStatement select = device.prepareStatement("SELECT * FROM " + tables[t] + where(key));
			PreparedStatement delete = server.prepareStatement("DELETE FROM " + tables[t] + where(key));
			for (Map.Entry<String, String> row : rows.entrySet()) {
				String[] values = row.getKey().split(KEY_SEPARATOR, -1);
				for (int i = 0; i < values.length; i++) {
					select.setString(i + 1, values[i]);
				}
				ResultSet rs = select.executeQuery();
				if (rs.next()) {
					result.addSent(row.getValue().equals("I") ? 'I' : 'U', merge(server, tables[t], key, rs));
				} else if (row.getValue().equals("D")) {
					for (int i = 0; i < values.length; i++) {
						delete.setString(i + 1, values[i]);
					}
					delete.executeUpdate();
					result.addSent('D', row.getKey().length());
				}
				clear.setString(1, tables[t]);
				clear.setString(2, row.getKey());
				clear.executeUpdate();
			}
			progress(observer, SyncObserver.States.SENDING_DATA, result);
		}
	}

	/**
	 * Inserts or updates the current row of rs, by the key columns, in the table of the target;
	 * returns the size of the row.
	 */
	private static long merge(Connection target, String table, List<String> key, ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			columns.append(i > 1 ? ", " : "").append(meta.getColumnName(i));
			values.append(i > 1 ? ", ?" : "?");
		}
		PreparedStatement merge = target.prepareStatement("MERGE INTO " + table + " (" + columns + ") KEY (" + String.join(", ", key)
				+ ") VALUES (" + values + ")");
		long size = copyRow(rs, merge);
		merge.executeUpdate();
		return size;
	}

	/**
	 * Binds the columns of the current row of rs to the statement; returns their size.
	 */
	private static long copyRow(ResultSet rs, PreparedStatement target) throws SQLException {
		long size = 0;
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			Object value = rs.getObject(i);
			target.setObject(i, value);
			size += value == null ? 0 : value instanceof byte[] ? ((byte[]) value).length : value.toString().length();
		}
		return size;
	}

	/**
	 * Brings the user's rows: the definitions replace the device's, the device data of the user
	 * changed since the last download is merged, except rows with changes not yet uploaded and
	 * deleted rows the device no longer has.
	 */
	private static void download(Connection device, Connection server, int userID, String publication, SyncObserver observer, SyncResult result)
			throws SQLException, ULjException {
		Timestamp since = lastDownload(device, publication);
		ResultSet now = server.createStatement().executeQuery("SELECT LOCALTIMESTAMP");
		now.next();
		Timestamp downloadTime = now.getTimestamp(1);
		Set<String> pending = new HashSet<String>();
		ResultSet entries = device.createStatement().executeQuery("SELECT TABLE_NAME, PK_VALUE FROM ULJ_CHANGE_LOG");
		while (entries.next()) {
			pending.add(entries.getString(1) + KEY_SEPARATOR + entries.getString(2));
		}
		// The device numbers its new records below USERS.RECORD_START; that survives the download.
		PreparedStatement start = device.prepareStatement("SELECT RECORD_START FROM USERS WHERE USER_ID = ?");
		start.setInt(1, userID);
		ResultSet rs = start.executeQuery();
		Long recordStart = rs.next() ? rs.getLong(1) : null;
		device.createStatement().execute("SET @ULJ_SYNC_DOWNLOAD = 1");
		int tables = DEFINITION_TABLES.length + RECORD_TABLES.length;
		for (int t = 0; t < DEFINITION_TABLES.length; t++) {
			String table = DEFINITION_TABLES[t][0];
			result.setTable(t + 1, tables);
			progress(observer, SyncObserver.States.RECEIVING_TABLE, result);
			rs = select(server, table, DEFINITION_TABLES[t][1], userID, null);
			int removed = device.createStatement().executeUpdate("DELETE FROM " + table);
			int inserted = 0;
			PreparedStatement insert = null;
			while (rs.next()) {
				if (insert == null) {
					insert = device.prepareStatement("INSERT INTO " + table + " (" + columnList(rs.getMetaData()) + ") VALUES ("
							+ "?, ".repeat(rs.getMetaData().getColumnCount() - 1) + "?)");
				}
				long size = copyRow(rs, insert);
				insert.executeUpdate();
				result.addReceived(inserted++ < removed ? 'U' : 'I', size);
			}
			for (int i = inserted; i < removed; i++) {
				result.addReceived('D', 0);
			}
			progress(observer, SyncObserver.States.RECEIVING_DATA, result);
		}
		if (recordStart != null) {
			PreparedStatement keep = device.prepareStatement("UPDATE USERS SET RECORD_START = ? WHERE USER_ID = ? AND RECORD_START > ?");
			keep.setLong(1, recordStart);
			keep.setInt(2, userID);
			keep.setLong(3, recordStart);
			keep.executeUpdate();
		}
		for (int t = 0; t < RECORD_TABLES.length; t++) {
			String table = RECORD_TABLES[t];
			result.setTable(DEFINITION_TABLES.length + t + 1, tables);
			progress(observer, SyncObserver.States.RECEIVING_TABLE, result);
			List<String> key = keyColumns(device, table);
			PreparedStatement exists = device.prepareStatement("SELECT COUNT(*) FROM " + table + where(key));
			rs = select(server, table, USER, userID, since);
			int status = columnPosition(device, table, "STATUS");
			while (rs.next()) {
				StringBuilder pk = new StringBuilder();
				for (int i = 0; i < key.size(); i++) {
					pk.append(i > 0 ? KEY_SEPARATOR : "").append(rs.getString(key.get(i)));
					exists.setString(i + 1, rs.getString(key.get(i)));
				}
				if (pending.contains(table + KEY_SEPARATOR + pk)) {
					continue;
				}
				ResultSet count = exists.executeQuery();
				count.next();
				boolean local = count.getInt(1) > 0;
				if (!local && status > 0 && ("DELETED".equals(rs.getString(status)) || "INACTIVE".equals(rs.getString(status)))) {
					continue;
				}
				result.addReceived(local ? 'U' : 'I', merge(device, table, key, rs));
			}
			progress(observer, SyncObserver.States.RECEIVING_DATA, result);
		}
		PreparedStatement state = device.prepareStatement("MERGE INTO ULJ_SYNC_STATE (PUBLICATION, LAST_DOWNLOAD) KEY (PUBLICATION) VALUES (?, ?)");
		state.setString(1, publication);
		state.setTimestamp(2, downloadTime);
		state.executeUpdate();
	}

	/**
	 * The rows of a table on the server for the user: each ? of the condition is the user's id;
	 * with a time, only rows updated after it.
	 */
	private static ResultSet select(Connection server, String table, String condition, int userID, Timestamp since) throws SQLException {
		String sql = "SELECT * FROM " + table + (condition == null ? "" : " WHERE " + condition)
				+ (since == null ? "" : " AND TIMESTAMP_UPDATED > ?");
		PreparedStatement ps = server.prepareStatement(sql);
		int parameters = condition == null ? 0 : condition.length() - condition.replace("?", "").length();
		for (int i = 1; i <= parameters; i++) {
			ps.setInt(i, userID);
		}
		if (since != null) {
			ps.setTimestamp(parameters + 1, since);
		}
		return ps.executeQuery();
	}

	private static String columnList(ResultSetMetaData meta) throws SQLException {
		StringBuilder columns = new StringBuilder();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			columns.append(i > 1 ? ", " : "").append(meta.getColumnName(i));
		}
		return columns.toString();
	}

	private static Timestamp lastDownload(Connection device, String publication) throws SQLException {
		if (!tableExists(device, "ULJ_SYNC_STATE")) {
			return null;
		}
		PreparedStatement ps = device.prepareStatement("SELECT LAST_DOWNLOAD FROM ULJ_SYNC_STATE WHERE PUBLICATION = ?");
		ps.setString(1, publication);
		ResultSet rs = ps.executeQuery();
		return rs.next() ? rs.getTimestamp(1) : null;
	}

	public static Date getLastDownloadTime(ConnectionImpl connection, String publication) throws ULjException {
		try {
			return lastDownload(connection.getJdbcConnection(), publication);
		} catch (SQLException e) {
			throw ConnectionImpl.error(e);
		}
	}

	/**
	 * The next sync downloads all of the user's rows again.
	 */
	public static void resetLastDownloadTime(ConnectionImpl connection, String publication) throws ULjException {
		try {
			Connection device = connection.getJdbcConnection();
			if (tableExists(device, "ULJ_SYNC_STATE")) {
				PreparedStatement ps = device.prepareStatement("UPDATE ULJ_SYNC_STATE SET LAST_DOWNLOAD = NULL WHERE PUBLICATION = ?");
				ps.setString(1, publication);
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			throw ConnectionImpl.error(e);
		}
	}
}
