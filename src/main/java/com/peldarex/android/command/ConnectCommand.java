/*
 * Opens the application database: reads name, user, password, key and schema from encrypted
 * storage, creates the database file from the schema asset when it is missing, then hands the
 * parameters to FWConnection and AutoSyncConnection. After connecting it runs
 * DatabaseUpgradePerformer. A missing database name stops with a PreConnectionException before any
 * file work.
 */
package com.peldarex.android.command;

import android.content.Context;
import android.content.res.AssetManager;

import com.peldarex.android.util.DatabaseUpgradePerformer;

import fw.command.Command;
import fw.connection.ConnectionParameters;
import fw.connection.ultralitej.AutoSyncConnection;
import fw.connection.ultralitej.DatabaseCreator;
import fw.connection.ultralitej.FWConnection;
import fw.exception.PreConnectionErrorCode;
import fw.exception.PreConnectionException;
import fw.util.EncryptedStorage;
import fw.util.Logger;
import fw.util.Retriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ConnectCommand extends Command {
	
	public static final String DATABASE_DIR = "fw.database.dir";
	private static final String DATABASE_FOLDER = "database";

	public static final String DB_LOGIN_USER = "db.login.user";
	private static final String DB_LOGIN_PASSWORD = "db.login.password";
	private static final String DB_LOGIN_KEY = "db.login.key";
	private static final String DB_NAME = "db.name";
	private static final String DB_SCHEMA = "db.schema";

	private Context context;

	public ConnectCommand (Context context) {
		super("ConnectCommand");
		// Keeps the application context rather than the caller's, since it is handed to long-lived
		// connection singletons.
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean execute() throws Exception {
		connect();
		return true;
	}

	private void connect() throws Exception {

		ConnectionParameters params = new ConnectionParameters();

		EncryptedStorage st = Retriever.instance().getEncryptedStorage();

		// Only the database name is checked here; the other values may be null and are passed on
		// as they are.
		String dbName = st.getProperty(DB_NAME);
		String dbUser = st.getProperty(DB_LOGIN_USER);
		String dbPassword = st.getProperty(DB_LOGIN_PASSWORD);
		String key = st.getProperty(DB_LOGIN_KEY);
		String schema = st.getProperty(DB_SCHEMA);

		if (dbName == null)
			throw new PreConnectionException(PreConnectionErrorCode.CONNECT_Database_Name_Missing);

		Logger.finest("restoring");

		// Create the database file if it does not exist yet.
		String dbFilePath = restoreDatabase(dbName, dbUser, dbPassword, key, schema);

		Logger.finest("finished restoring");

		params.m_strDatabaseURL = dbFilePath;

		Logger.finest("connecting to database: " + params.m_strDatabaseURL);

		params.m_strDBLoginName = dbUser;
		params.m_strDBLoginPwd = dbPassword;

		// An empty or null key both become null in the parameters.
		if (key == null || key.length() == 0)
			params.m_strDBKey = null;
		else
			params.m_strDBKey = key;

		// connect to database
		initDBConnection(params);
	}

	// open the database connection
	private void initDBConnection(ConnectionParameters params) throws Exception {
		// Both connections receive the same parameters object and context, but only FWConnection
		// is connected here.
		FWConnection.getInstance().setConnectionParameters(params);
		FWConnection.getInstance().setContext(context);

		AutoSyncConnection.getInstance().setConnectionParameters(params);
		AutoSyncConnection.getInstance().setContext(context);

		try {
			// The upgrade runs only after a successful connect, and its errors go through the same
			// handling below.
			FWConnection.getInstance().connect();

			DatabaseUpgradePerformer upgrade = new DatabaseUpgradePerformer(
					context);
			upgrade.performUpgrade();
		} catch (Exception ex) {

			String message = ex.getMessage();

			// A "was not found" error becomes an InterruptedException when the file exists and a
			// FileNotFoundException naming the path when it does not; any other error is rethrown
			// unchanged.
			if (message != null && message.indexOf("was not found") != -1) {
				File f = new File(params.m_strDatabaseURL);
				if (f.exists()) {
					// The file exists but could not be opened
					throw new InterruptedException();
				} else {
					// The database file is missing
					throw new FileNotFoundException(params.m_strDatabaseURL);
				}
			} else
				throw ex;
		}
	}

	/**
	 * Returns <appDataDir>/database/<dbName>, for example .../database/main.db, creating the
	 * folder if needed. An existing file is returned as is; otherwise the schema asset is opened
	 * and the database built from it, with an IOException turned into a plain Exception.
	 */
	public String restoreDatabase(String dbName, String dbUser, String dbPassword,
			String dbKey, String schema) throws Exception {
	
		String homePath = Retriever.instance().getAppDataDirectory();
		AssetManager assetManager = context.getAssets();

		File dbDir = new File(homePath + File.separator + DATABASE_FOLDER);
		File dbFile = new File(dbDir, dbName);
		Logger.info("dbDir: " + dbDir);

		if (!dbDir.exists()) {
			Logger.info("dbDir does not exist.");
			dbDir.mkdirs();
		}

		if (!dbFile.exists()) {
			Logger.info("Database \"" + dbFile + "\" does not exist, restoring.");
			try {
				InputStream dbSchema = assetManager.open(schema);
				DatabaseCreator.createDatabase(dbFile.getAbsolutePath(),
						dbUser, dbPassword, dbKey, dbSchema, context);
			} catch (IOException ex) {
				ex.printStackTrace();
				throw new Exception("Error copying database");
			}
		} else {
			Logger.finest("Database \"" + dbFile + "\" exists.");
		}

		return dbFile.getAbsolutePath();
	}

}
