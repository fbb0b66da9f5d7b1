package com.peldarex.android.controller;

import fw.connection.SyncParameters;
import fw.controller.GlobalSettingsController_Common;
import fw.object.structure.GlobalSettingsSO;

/**
 * GlobalSettingsController - Android implementation of the GlobalSettingsController
 */
public class GlobalSettingsController extends GlobalSettingsController_Common
{
	/**
	 * Sets the sync script version according to the current settings retrieved from the database.
	 *   @param gs Global settings
	 *   @param sp Synch parameters from fw.connection package
	 */
	@Override
	protected void setSyncScriptVersion(GlobalSettingsSO gs, SyncParameters sp)
	{
		boolean clientWins = true;	//Default setting for client wins

		String syncConflictRes = gs.getSyncConflictResolution();
		if(syncConflictRes!=null)
		{
			// Only the exact, case-sensitive value "Server" turns client wins off. Null or any
			// other value keeps client wins.
			if(syncConflictRes.equals("Server"))
				clientWins = false;
		}

		// The script version is always the Android one, whatever the settings say.
		sp.setScriptVersion(SyncParameters.SYNC_ALL_ANDROID);
	    sp.setClientWins(clientWins);
	}
}
