/*
 * Runs the inherited event-jar processing against the Android EventJarsDAO.
 */
package com.peldarex.android.command;

import fw.data.dao.android.EventJarsDAO;

public class ProcessEventJarsCommand extends fw.command.ProcessEventJarsCommand {

	public ProcessEventJarsCommand() {
		super();
		eventJarsDAO = new EventJarsDAO();
	}
}
