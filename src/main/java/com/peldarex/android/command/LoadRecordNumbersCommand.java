/*
 * Gives the inherited record-number logic a new Android ApplicationsDAO and RecordHeadersDAO as
 * its application and record-header DAOs.
 */
package com.peldarex.android.command;

import fw.command.LoadRecordNumbersCommand_Generic;
import fw.data.dao.android.ApplicationsDAO;
import fw.data.dao.android.RecordHeadersDAO;

public class LoadRecordNumbersCommand extends LoadRecordNumbersCommand_Generic {
	
	public LoadRecordNumbersCommand() {
		 _appDAO = new ApplicationsDAO();
		 _recordHeadersDAO = new RecordHeadersDAO();
	}
}
