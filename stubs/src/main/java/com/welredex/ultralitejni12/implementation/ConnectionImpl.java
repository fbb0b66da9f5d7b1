// Stand-in for the database API's connection (com.welredex.ultralitejni12.Connection): a
// connection to a database that lives in an embedded H2 file database. The database "file" the
// app names is a directory holding H2's files; statements go through SqlTranslator, errors come
// back as ULjException with the SQLCODEs of the message tables.
package com.welredex.ultralitejni12.implementation;

import com.welredex.ultralitejni12.ConfigPersistent;
import com.welredex.ultralitejni12.Connection;
import com.welredex.ultralitejni12.DatabaseInfo;
import com.welredex.ultralitejni12.DecimalNumber;
import com.welredex.ultralitejni12.PreparedStatement;
import com.welredex.ultralitejni12.SQLCode;
import com.welredex.ultralitejni12.SQLInfo;
import com.welredex.ultralitejni12.SyncObserver;
import com.welredex.ultralitejni12.SyncParms;
import com.welredex.ultralitejni12.SyncResult;
import com.welredex.ultralitejni12.ULjEvent;
import com.welredex.ultralitejni12.ULjException;
import com.welredex.ultralitejni12.UUIDValue;
import com.welredex.ultralitejni12.ValidateDatabaseProgressListener;

import org.h2.api.ErrorCode;
import org.h2.jdbc.JdbcException;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The options, database info, database id, encryption key change, drop, validation, last warning,
 * partial download rollback, event, UUID and decimal value operations of this connection only
 * throw UnsupportedOperationException here, whereas the database API carries them out.
 */
public class ConnectionImpl implements Connection {

	private static final Pattern QUOTED_NAME = Pattern.compile("\"([^\"]*)\"");
	private static final Pattern KEY_TABLE = Pattern.compile("ON \\w+\\.(\\w+)");

	private final java.sql.Connection jdbcConnection;
	private final String databaseFile;
	private SyncObserver syncObserver;
	private SyncResult syncResult;

	private ConnectionImpl(java.sql.Connection jdbcConnection, String databaseFile) {
		this.jdbcConnection = jdbcConnection;
		this.databaseFile = databaseFile;
	}

	/**
	 * Opens the database of the configuration, creating it if asked to; without create a missing
	 * database is error -954.
	 */
	public static ConnectionImpl open(ConfigPersistent config, boolean create) throws ULjException {
		File directory = new File(config.getDatabaseName());
		File h2File = new File(directory, directory.getName());
		if (!create && !new File(h2File.getPath() + ".mv.db").exists()) {
			throw new ULjException(SQLCode.SQLE_ULTRALITE_DATABASE_NOT_FOUND, directory.getPath());
		}
		directory.mkdirs();
		SqlTranslator.prepareMode();
		try {
			java.sql.Connection jdbc = DriverManager.getConnection("jdbc:h2:file:" + h2File.getAbsolutePath() + SqlTranslator.URL_SETTINGS
					+ ";TRACE_LEVEL_FILE=0" + (create ? "" : ";IFEXISTS=TRUE"), nonNull(config.getUserName()), nonNull(config.getPassword()));
			jdbc.setAutoCommit(false);
			return new ConnectionImpl(jdbc, directory.getPath());
		} catch (SQLException e) {
			throw error(e);
		}
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * The SQLCODE exception for an H2 error: the first quoted name of H2's message fills %1.
	 */
	public static ULjException error(SQLException e) {
		String text = e instanceof JdbcException ? ((JdbcException) e).getOriginalMessage() : e.getMessage();
		Matcher name = QUOTED_NAME.matcher(text == null ? "" : text);
		String parameter = name.find() ? name.group(1) : text;
		// Only the H2 errors listed below get a matching SQLCODE of the message tables; any other
		// H2 error comes back as the general -300 with H2's message text, whereas the database API
		// reports its own code for the error.
		switch (e.getErrorCode()) {
		case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_1:
		case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_WITH_CANDIDATES_2:
		case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_DATABASE_EMPTY_1:
			return new ULjException(SQLCode.SQLE_TABLE_NOT_FOUND, e, parameter);
		case ErrorCode.COLUMN_NOT_FOUND_1:
			return new ULjException(SQLCode.SQLE_COLUMN_NOT_FOUND, e, parameter);
		case ErrorCode.DUPLICATE_KEY_1:
			Matcher table = KEY_TABLE.matcher(parameter);
			return new ULjException(SQLCode.SQLE_PRIMARY_KEY_NOT_UNIQUE, e, table.find() ? table.group(1) : parameter);
		case ErrorCode.SYNTAX_ERROR_1:
		case ErrorCode.SYNTAX_ERROR_2:
			return new ULjException(SQLCode.SQLE_SYNTAX_ERROR, e, text);
		case ErrorCode.DATA_CONVERSION_ERROR_1:
			return new ULjException(SQLCode.SQLE_CONVERSION_ERROR, e, parameter);
		case ErrorCode.DATABASE_NOT_FOUND_1:
		case ErrorCode.DATABASE_NOT_FOUND_WITH_IF_EXISTS_1:
			return new ULjException(SQLCode.SQLE_ULTRALITE_DATABASE_NOT_FOUND, e, parameter);
		case ErrorCode.WRONG_USER_OR_PASSWORD:
			return new ULjException(SQLCode.SQLE_INVALID_LOGON, e);
		default:
			return new ULjException(SQLCode.SQLE_ERROR, e, text);
		}
	}

	/**
	 * The H2 connection behind this one (auto-commit off).
	 */
	public java.sql.Connection getJdbcConnection() {
		return jdbcConnection;
	}

	/**
	 * The path of the database as the app named it.
	 */
	public String getDatabaseFile() {
		return databaseFile;
	}

	/**
	 * Prepares the translated statement on the H2 connection.
	 */
	public CallableStatement prepareJdbc(String sql) throws ULjException {
		try {
			return jdbcConnection.prepareCall(SqlTranslator.translate(sql));
		} catch (SQLException e) {
			throw error(e);
		}
	}

	public PreparedStatement prepareStatement(String sql) throws ULjException {
		return new PreparedStatementImpl(prepareJdbc(sql));
	}

	public void commit() throws ULjException {
		try {
			jdbcConnection.commit();
		} catch (SQLException e) {
			throw error(e);
		}
	}

	public void rollback() throws ULjException {
		try {
			jdbcConnection.rollback();
		} catch (SQLException e) {
			throw error(e);
		}
	}

	/**
	 * Closes the connection; uncommitted changes are rolled back.
	 */
	public void release() throws ULjException {
		try {
			if (!jdbcConnection.isClosed()) {
				jdbcConnection.rollback();
				jdbcConnection.close();
			}
		} catch (SQLException e) {
			throw error(e);
		}
	}

	public void checkpoint() throws ULjException {
		try {
			jdbcConnection.createStatement().execute("CHECKPOINT");
		} catch (SQLException e) {
			throw error(e);
		}
	}

	/**
	 * The identity value the last INSERT on this connection generated.
	 */
	public long getLastIdentity() {
		try (ResultSet rs = jdbcConnection.createStatement().executeQuery("SELECT SCOPE_IDENTITY()")) {
			rs.next();
			return rs.getLong(1);
		} catch (SQLException e) {
			throw new IllegalStateException(error(e));
		}
	}

	public byte getState() throws ULjException {
		try {
			return jdbcConnection.isClosed() ? NOT_CONNECTED : CONNECTED;
		} catch (SQLException e) {
			throw error(e);
		}
	}

	public String getDatabaseProperty(String name) throws ULjException {
		// Only the database name property is answered, as the last path element of the directory
		// the app named; any other property name throws UnsupportedOperationException here,
		// whereas the database API returns that property's value.
		if (PROPERTY_DATABASE_NAME.equals(name)) {
			return new File(databaseFile).getName();
		}
		throw new UnsupportedOperationException(name);
	}

	public SyncParms createSyncParms(String u, String p) {
		return new SyncParms(u, p);
	}

	public SyncParms createSyncParms(int syncType, String streamType, String authenticationParms) {
		return new SyncParms(syncType, streamType, authenticationParms);
	}

	public SyncObserver getSyncObserver() {
		return syncObserver;
	}

	public void setSyncObserver(SyncObserver observer) {
		syncObserver = observer;
	}

	public void synchronize(SyncParms parms) throws ULjException {
		syncResult = com.welredex.ultralitejni12.sync.SyncEngine.synchronize(this, parms, syncObserver);
	}

	public SyncResult getSyncResult() {
		return syncResult;
	}

	public Date getLastDownloadTime(String pub) throws ULjException {
		return com.welredex.ultralitejni12.sync.SyncEngine.getLastDownloadTime(this, pub);
	}

	public void resetLastDownloadTime(String pub) throws ULjException {
		com.welredex.ultralitejni12.sync.SyncEngine.resetLastDownloadTime(this, pub);
	}

	public void setOption(String option, String value) {
		throw new UnsupportedOperationException(option);
	}

	public String getOption(String option) {
		throw new UnsupportedOperationException(option);
	}

	public DatabaseInfo getDatabaseInfo() {
		throw new UnsupportedOperationException();
	}

	public void setDatabaseId(int id) {
		throw new UnsupportedOperationException();
	}

	public void changeEncryptionKey(String newKey) {
		throw new UnsupportedOperationException();
	}

	public void dropDatabase() {
		throw new UnsupportedOperationException();
	}

	public void validateDatabase(int validationFlags, ValidateDatabaseProgressListener apiCallBack, String tableName) {
		throw new UnsupportedOperationException();
	}

	public SQLInfo getLastWarning() {
		throw new UnsupportedOperationException();
	}

	public void rollbackPartialDownload() {
		throw new UnsupportedOperationException();
	}

	public void registerForEvent(short eventType, String objectName) {
		throw new UnsupportedOperationException();
	}

	public void unregisterForEvent(short eventType, String objectName) {
		throw new UnsupportedOperationException();
	}

	public ULjEvent waitForEvent(int waitMs) {
		throw new UnsupportedOperationException();
	}

	public void cancelWaitForEvent() {
		throw new UnsupportedOperationException();
	}

	public UUIDValue createUUIDValue() {
		throw new UnsupportedOperationException();
	}

	public DecimalNumber createDecimalNumber(int precesion, int scale) {
		throw new UnsupportedOperationException();
	}

	public DecimalNumber createDecimalNumber(int precesion, int scale, String value) {
		throw new UnsupportedOperationException();
	}
}
