/*
 * Checks that the server answers, reusing the sync state of SynchronizeCommand. execute reads the
 * SyncParameters and current version from the command properties, lets onPrepareSyncParameters
 * adjust them, and returns the connection's ping result.
 */
package com.peldarex.android.command;

import fw.connection.SyncParameters;
import fw.object.container.VersionContainer;

public class PingServerCommand extends SynchronizeCommand {

	public static final String NAME = "PingServerCommand";

	public PingServerCommand() {
		super(NAME);
	}

	@Override
	public boolean execute() throws Exception {
		syncParam = (SyncParameters)_commandProperties.get("SyncParameters");
		currVersion = (VersionContainer)_commandProperties.get("currentVersion");

		onPrepareSyncParameters(syncParam);

		return getConnection().pingServer(syncParam);
	}
}
