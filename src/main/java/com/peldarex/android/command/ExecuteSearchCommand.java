/*
 * Search command with the default ID "USER_SEARCH_COMMAND" that plugs the Android
 * SearchQueryCreator into the inherited search logic through createSearchQueryCreator.
 */
package com.peldarex.android.command;

import com.peldarex.android.util.SearchQueryCreator;

import fw.controller.IApplicationController;
import fw.util.SearchQueryCreator_Logic;

public class ExecuteSearchCommand extends fw.command.ExecuteSearchCommand {
	
	public ExecuteSearchCommand() {
		this("USER_SEARCH_COMMAND");
	}
	
	public ExecuteSearchCommand(String commandID) {
		super(commandID);
	}

	@Override
	public SearchQueryCreator_Logic createSearchQueryCreator(IApplicationController appController) {
		return new SearchQueryCreator(appController);
	}
}
