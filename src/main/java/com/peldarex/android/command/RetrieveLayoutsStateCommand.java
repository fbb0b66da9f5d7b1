/*
 * Loads the saved layout state for the application and its layouts through XmlLayoutHelper into
 * appState, reporting success whenever nothing is thrown.
 */
package com.peldarex.android.command;

import fw.command.RetrieveLayoutsStateCommand_Generic;
import fw.util.xml.XmlLayoutHelper;

public class RetrieveLayoutsStateCommand extends RetrieveLayoutsStateCommand_Generic {
	
	@Override
	public boolean execute() throws Exception {
		appState = XmlLayoutHelper.getInstance().loadLayoutsState(application, layoutSOs);
		return true;
	}
}
