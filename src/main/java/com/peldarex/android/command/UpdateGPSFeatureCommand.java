package com.peldarex.android.command;

import fw.connection.ultralitej.FWConnection;

import java.sql.SQLException;

public class UpdateGPSFeatureCommand extends fw.command.UpdateGPSFeatureCommand {

	@Override
	protected void commit() {
		// A SQLException from the commit is printed and rethrown unchecked.
		try {
			FWConnection.getInstance().commit();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
}
