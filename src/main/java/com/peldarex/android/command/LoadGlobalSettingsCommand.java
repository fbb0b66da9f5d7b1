/*
 * Gives the inherited global-settings loader a new Android GroupPropertiesDAO as its
 * group-properties DAO at construction.
 */
package com.peldarex.android.command;

import fw.command.LoadGlobalSettingsCommand_Generic;
import fw.data.dao.android.GroupPropertiesDAO;

public class LoadGlobalSettingsCommand extends LoadGlobalSettingsCommand_Generic {
	
	public LoadGlobalSettingsCommand() {
		groupPropsDAO = new GroupPropertiesDAO();
	}
}
