// Stand-in for the sync server the app synchronizes with: an H2 TCP server on 127.0.0.1 holding
// the consolidated database (the device's tables, created from the app's schema asset, and a
// sample data set). SyncEngine, on the device, does the synchronization against it.
package com.welredex.ultralitejni12.sync;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.h2.tools.Server;

import com.welredex.ultralitejni12.implementation.SqlTranslator;

/**
 * Starts the sync server: {@code SyncServer [port [schema [directory]]]}, by default port 2439,
 * the schema src/main/assets/schema.sql and the database in target/syncserver. A new database
 * gets the tables and the sample data first.
 */
public class SyncServer {

	public static final int DEFAULT_PORT = 2439;
	public static final String DEFAULT_SCHEMA = "src/main/assets/schema.sql";
	public static final String DEFAULT_DIRECTORY = "target/syncserver";

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File schema = new File(args.length > 1 ? args[1] : DEFAULT_SCHEMA);
		File directory = new File(args.length > 2 ? args[2] : DEFAULT_DIRECTORY);
		Server server = start(port, schema, directory);
		System.out.println("Sync server on 127.0.0.1:" + server.getPort() + ", database " + new File(directory, SyncEngine.DATABASE).getAbsolutePath());
	}

	/**
	 * Creates the consolidated database in the directory if it has none, then serves it on the
	 * port, to this machine only.
	 */
	public static Server start(int port, File schema, File directory) throws Exception {
		if (System.getProperty("h2.bindAddress") == null) {
			System.setProperty("h2.bindAddress", "127.0.0.1");
		}
		SqlTranslator.prepareMode();
		directory.mkdirs();
		try (Connection db = DriverManager.getConnection("jdbc:h2:file:" + new File(directory, SyncEngine.DATABASE).getAbsolutePath()
				+ SqlTranslator.URL_SETTINGS, SyncEngine.DB_USER, SyncEngine.DB_PASSWORD)) {
			if (!SyncEngine.tableExists(db, "USERS")) {
				db.setAutoCommit(false);
				createTables(db, schema);
				SampleData.insert(db);
				db.commit();
			}
		}
		return Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", directory.getAbsolutePath()).start();
	}

	/**
	 * Runs the schema (statements separated by lines "go") and keys the uploaded tables that
	 * have a USER_ID outside their primary key by both, as every device numbers its own rows.
	 */
	static void createTables(Connection db, File schema) throws Exception {
		Statement statement = db.createStatement();
		for (String sql : new String(Files.readAllBytes(schema.toPath()), StandardCharsets.UTF_8).split("(?m)^go\\s*$")) {
			if (sql.trim().length() > 0) {
				statement.execute(SqlTranslator.translate(sql));
			}
		}
		for (String table : SyncEngine.uploadTables()) {
			List<String> key = SyncEngine.keyColumns(db, table);
			if (!key.equals(SyncEngine.primaryKey(db, table))) {
				statement.execute("ALTER TABLE " + table + " DROP PRIMARY KEY");
				statement.execute("ALTER TABLE " + table + " ALTER COLUMN USER_ID SET NOT NULL");
				statement.execute("ALTER TABLE " + table + " ADD PRIMARY KEY (" + String.join(", ", key) + ")");
			}
		}
	}
}
