/*
 * Runs the inherited layout processing, with its application-data DAO taken from the Android
 * DAOFactory.
 */
package com.peldarex.android.command;

import fw.data.dao.AApplicationDataDAO;
import fw.data.dao.android.DAOFactory;

public class ProcessLayoutsCommand extends fw.command.ProcessLayoutsCommand {

	public ProcessLayoutsCommand() {
		super();
		applicationDataDAO = (AApplicationDataDAO)DAOFactory.getDAO("ApplicationDataDAO");
	}
}
