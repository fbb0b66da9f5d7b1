/*
 * Runs the generic all-records selection update with the Android RecordHeadersStateDAO and commits
 * the shared FWConnection only on success.
 */
package com.peldarex.android.command;

import fw.command.UpdateAllRecordsSelectionCommandGeneric;
import fw.connection.ultralitej.FWConnection;
import fw.data.dao.android.RecordHeadersStateDAO;

public class UpdateAllRecordsSelectionCommand extends UpdateAllRecordsSelectionCommandGeneric {

	public UpdateAllRecordsSelectionCommand() {
        super();
        recordHeadersStateDAO = new RecordHeadersStateDAO();        
    }

	@Override
	public boolean execute() throws Exception {
		// A false result skips the commit and is returned unchanged.
		if(super.execute()){
			FWConnection.getInstance().commit();
			return true;
		}
		return false;
	}
}
