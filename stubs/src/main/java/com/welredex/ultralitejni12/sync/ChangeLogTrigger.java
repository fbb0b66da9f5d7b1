// Part of the stand-in for the database API's synchronization (com.welredex.ultralitejni12): notes
// on the device which rows of the synchronized tables changed since the last upload.
package com.welredex.ultralitejni12.sync;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.h2.api.Trigger;

/**
 * H2 trigger on an uploaded table: logs the key of each inserted ('I'), updated ('U') or deleted
 * ('D') row in ULJ_CHANGE_LOG. Rows the sync downloads (@ULJ_SYNC_DOWNLOAD = 1) are not logged,
 * nor deletes while synchronization deletes are stopped (@ULJ_STOP_SYNC_DELETE = 1).
 */
public class ChangeLogTrigger implements Trigger {

	private String table;
	private int[] keyIndexes;

	public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before, int type) throws SQLException {
		table = tableName;
		List<String> key = SyncEngine.keyColumns(conn, tableName);
		keyIndexes = new int[key.size()];
		for (int i = 0; i < keyIndexes.length; i++) {
			keyIndexes[i] = SyncEngine.columnPosition(conn, tableName, key.get(i)) - 1;
		}
	}

	public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
		ResultSet flags = conn.createStatement().executeQuery("SELECT @ULJ_SYNC_DOWNLOAD, @ULJ_STOP_SYNC_DELETE");
		flags.next();
		if (flags.getInt(1) == 1) {
			return;
		}
		boolean deletesStopped = flags.getInt(2) == 1;
		if (oldRow != null && (newRow == null || !key(oldRow).equals(key(newRow))) && !deletesStopped) {
			log(conn, key(oldRow), "D");
		}
		if (newRow != null) {
			log(conn, key(newRow), oldRow == null ? "I" : "U");
		}
	}

	private String key(Object[] row) {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < keyIndexes.length; i++) {
			key.append(i > 0 ? SyncEngine.KEY_SEPARATOR : "").append(row[keyIndexes[i]]);
		}
		return key.toString();
	}

	/**
	 * An insert not yet uploaded stays an insert when the row is updated again.
	 */
	private void log(Connection conn, String key, String op) throws SQLException {
		PreparedStatement select = conn.prepareStatement("SELECT OP FROM ULJ_CHANGE_LOG WHERE TABLE_NAME = ? AND PK_VALUE = ?");
		select.setString(1, table);
		select.setString(2, key);
		ResultSet rs = select.executeQuery();
		String logged = rs.next() ? rs.getString(1) : null;
		if (logged != null && logged.equals("I") && op.equals("U")) {
			return;
		}
		PreparedStatement merge = conn.prepareStatement("MERGE INTO ULJ_CHANGE_LOG (TABLE_NAME, PK_VALUE, OP) KEY (TABLE_NAME, PK_VALUE) VALUES (?, ?, ?)");
		merge.setString(1, table);
		merge.setString(2, key);
		merge.setString(3, op);
		merge.executeUpdate();
	}

	public void close() {
	}

	public void remove() {
	}
}
