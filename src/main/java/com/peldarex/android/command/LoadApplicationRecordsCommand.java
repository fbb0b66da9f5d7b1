/*
 * Gives the inherited record-loading logic a new Android RecordHeadersDAO and RecordChangesDAO for
 * each command instance.
 */
package com.peldarex.android.command;

import fw.data.dao.android.RecordChangesDAO;
import fw.data.dao.android.RecordHeadersDAO;

public class LoadApplicationRecordsCommand extends fw.command.LoadApplicationRecordsCommand {
	
	public LoadApplicationRecordsCommand() {
		recordHeadersDAO = new RecordHeadersDAO();
		recordChangesDAO = new RecordChangesDAO();
	}
}
