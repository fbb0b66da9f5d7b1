/*
 * Runs the generic record selection update with the Android RecordHeadersStateDAO, then commits
 * the shared FWConnection only when it succeeds; a false result skips the commit.
 */
package com.peldarex.android.command;

import fw.command.UpdateRecordSelectionCommand_Generic;
import fw.connection.ultralitej.FWConnection;
import fw.data.dao.android.RecordHeadersStateDAO;

public class UpdateRecordSelectionCommand extends UpdateRecordSelectionCommand_Generic {

	public UpdateRecordSelectionCommand(){
		super();
		recordHeaderStateDAO = new RecordHeadersStateDAO();		
	}
	
	@Override
	public boolean execute() throws Exception {
		if(super.execute()){
			FWConnection.getInstance().commit();
			return true;
		}
		return false;
	}
}
