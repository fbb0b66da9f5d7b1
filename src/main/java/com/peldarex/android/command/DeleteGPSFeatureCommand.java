package com.peldarex.android.command;

import fw.connection.ultralitej.FWConnection;

import java.sql.SQLException;

/**
 * Commits through FWConnection. A SQLException is printed and rethrown unchecked.
 */
public class DeleteGPSFeatureCommand extends fw.command.DeleteGPSFeatureCommand {

	@Override
	protected void commit() {
		try {
			FWConnection.getInstance().commit();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
}
