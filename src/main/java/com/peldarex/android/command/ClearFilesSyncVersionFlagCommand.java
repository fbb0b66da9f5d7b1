/*
 * Supplies the inherited flag-clearing logic with a new Android FilesDAO at construction.
 */
package com.peldarex.android.command;

import fw.data.dao.android.FilesDAO;

public class ClearFilesSyncVersionFlagCommand extends fw.command.ClearFilesSyncVersionFlagCommand {

	public ClearFilesSyncVersionFlagCommand() {
		filesDAO = new FilesDAO();
	}
}
