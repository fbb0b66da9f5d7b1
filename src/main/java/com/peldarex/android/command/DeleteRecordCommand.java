/*
 * Marks one record inactive: sets STATUS to 'INACTIVE' in RECORD_HEADERS for the record and user
 * IDs taken from the command properties, through the shared FWConnection.
 */
package com.peldarex.android.command;

import fw.command.Command;
import fw.connection.ultralitej.FWConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DeleteRecordCommand extends Command {

	public DeleteRecordCommand() {
		super("DELETE_RECORD_COMMAND");
	}

	@Override
	public boolean execute() throws SQLException, Exception {
		String statement = "UPDATE RECORD_HEADERS SET STATUS = 'INACTIVE' WHERE RECORD_ID = ? AND USER_ID = ?";
		// RecordID must be a Long and UserID an Integer; a missing value fails with a
		// NullPointerException when unboxed, and the statement is still closed by the finally
		// block.
		Long recordID = (Long) _commandProperties.get("RecordID");
		Integer userID = (Integer) _commandProperties.get("UserID");
		Connection conn = FWConnection.getInstance().getConnection();
		PreparedStatement ps = conn.prepareStatement(statement);
		try {
			ps.setLong(1, recordID);
			ps.setInt(2, userID);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
		return true;
	}

}
