/*
 * Runs the inherited deleted-record removal, using Android record-header and user DAOs created
 * after the parent constructor.
 */
package com.peldarex.android.command;

import fw.data.dao.android.RecordHeadersDAO;
import fw.data.dao.android.UsersDAO;

public class RemoveDeletedRecordsCommand extends fw.command.RemoveDeletedRecordsCommand {

	public RemoveDeletedRecordsCommand() {
		super();
		recordHeadersDAO = new RecordHeadersDAO();
		usersDAO = new UsersDAO();
	}
}
