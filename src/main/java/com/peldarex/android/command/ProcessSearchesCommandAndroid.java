/*
 * Runs the generic search processing, with its application-data DAO looked up by name from
 * fw.data.dao.DAOFactory after the parent constructor.
 */
package com.peldarex.android.command;

import fw.command.ProcessSearchesCommand_Generic;
import fw.data.dao.AApplicationDataDAO;
import fw.data.dao.DAOFactory;

public class ProcessSearchesCommandAndroid extends ProcessSearchesCommand_Generic {

	public ProcessSearchesCommandAndroid() {
		super();
		applicationDataDAO = (AApplicationDataDAO)DAOFactory.getDAO("ApplicationDataDAO");
	}
}
