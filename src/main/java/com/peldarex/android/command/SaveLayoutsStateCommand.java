/*
 * Writes the application's appState through XmlLayoutHelper, the reverse of the retrieve command,
 * reporting success whenever nothing is thrown.
 */
package com.peldarex.android.command;

import fw.command.SaveLayoutsStateCommand_Generic;
import fw.util.xml.XmlLayoutHelper;

public class SaveLayoutsStateCommand extends SaveLayoutsStateCommand_Generic {
	
	@Override
	public boolean execute() throws Exception {
    	XmlLayoutHelper.getInstance().saveLayoutsState(application, appState);
		return true;
	}
}
