package com.peldarex.android.command;

import fw.connection.ultralitej.FWConnection;

import java.sql.SQLException;

/**
 * Commits through FWConnection. A SQLException is printed and not rethrown.
 */
public class DeleteGPSFeatureCommand extends fw.command.DeleteGPSFeatureCommand {

	@Override
	protected void commit() {
		try {
			FWConnection.getInstance().commit();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
