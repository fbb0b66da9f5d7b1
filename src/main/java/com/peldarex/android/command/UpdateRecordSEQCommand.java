/*
 * Runs the generic UpdateRecordSEQCommand_Generic update with the Android RecordHeadersStateDAO,
 * committing the shared FWConnection only after a successful run; a false result skips the commit.
 */
package com.peldarex.android.command;

import fw.command.UpdateRecordSEQCommand_Generic;
import fw.connection.ultralitej.FWConnection;
import fw.data.dao.android.RecordHeadersStateDAO;

public class UpdateRecordSEQCommand extends UpdateRecordSEQCommand_Generic {
	
	public UpdateRecordSEQCommand(){
		super();
		recordHeadersStateDAO = new RecordHeadersStateDAO();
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
