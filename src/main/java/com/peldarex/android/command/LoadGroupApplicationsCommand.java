/*
 * Runs the inherited DAO setup with a null argument at construction.
 */
package com.peldarex.android.command;

public class LoadGroupApplicationsCommand extends fw.command.LoadGroupApplicationsCommand {

	public LoadGroupApplicationsCommand() {
		super();
		initDAOs(null);
	}

}
