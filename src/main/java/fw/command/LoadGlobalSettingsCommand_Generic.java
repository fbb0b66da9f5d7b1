package fw.command;

import fw.data.dao.AGroupPropertiesDAO;
import fw.data.vo.GroupPropertiesVO;
import fw.object.database.GroupControls;
import fw.object.structure.GlobalSettingsSO;

/**
 * Load the Global Settings (synch params)
 */
public class LoadGlobalSettingsCommand_Generic extends Command {
	protected GlobalSettingsSO		globalSettingsSO;
	protected AGroupPropertiesDAO 	groupPropsDAO;

	public LoadGlobalSettingsCommand_Generic() {
		super("LOAD_GLOBAL_SETTINGS_COMMAND");
	}

	/**
	 * Returns true only when globalSettingsSO is non-null after the run. With no DAO set or no
	 * matching group row, the field keeps whatever an earlier execute left in it.
	 */
	public boolean execute() throws Exception {
		// Load the group properties
		if (groupPropsDAO != null) {
			// The group id is passed to the DAO unchanged, even when the property is missing.
			Integer 		groupID  = (Integer) _commandProperties.get("groupID");
			GroupPropertiesVO groupPropertiesVO = (GroupPropertiesVO) groupPropsDAO.getByGroupId(groupID);

			// Build the global settings from the group properties
			if (groupPropertiesVO != null) {
				// Every successful load builds a new object, so any setting not written below
				// keeps the GlobalSettingsSO default.
				globalSettingsSO = new GlobalSettingsSO();

				//Set SO
				setGroupPropertiesSO(groupPropertiesVO, globalSettingsSO);
			}
		}

		// return true if loaded
		return ((globalSettingsSO != null) ? true : false);

	} //end execute

	/**
	 * Method set global settings.
	 * @param groupPropertiesVO GroupPropertiesVO
	 * @param so    GlobalSettingsSO
	 */
	private void setGroupPropertiesSO(GroupPropertiesVO groupPropertiesVO, GlobalSettingsSO so) {
		boolean bCheck=true;
		// The conflict resolution is resolved first so it can be stored before the script version
		// is derived from it.
		String syncConflictResolution = getSyncConflictResolution(groupPropertiesVO); // get a string

		so.setSyncAutoFlag(groupPropertiesVO.isAutoSyncFlag());
		so.setClientTimeOut(groupPropertiesVO.getClientTimeout());
		so.setCommitCycleTime(groupPropertiesVO.getCommitCycleTime());
		so.setSyncDefaultLocation(groupPropertiesVO.getDefaultStartLocation());

		// Sync volume is only written when the sync-all flag is set. Otherwise it keeps the new
		// object's default.
		if (groupPropertiesVO.isSyncAllFlag()==true) {
			so.setSyncVolume("All");
		}


		so.setSyncDirection(groupPropertiesVO.getSyncDirection());
		so.setSyncDownloadFrequency(groupPropertiesVO.getSyncDownloadFrequency() );
		so.setSyncUploadFrequency((groupPropertiesVO.getSyncUploadFrequency() ));

		// Use default controls when none are stored
		GroupControls mainGpC=(GroupControls)groupPropertiesVO.getControls();
		// Falls back to a default GroupControls so the setters below and _setGPSparams never
		// dereference null.
		if (mainGpC==null)
		{
			mainGpC=new GroupControls();
		}
		so.setSyncUserModification(mainGpC.isSyncUserModification());
		so.setGeneralUserModification(mainGpC.isGeneralUserModification());
		so.setSyncAddress(mainGpC.getSyncAddress());
		so.setSyncPort(mainGpC.getSyncPort());
		// Sync type is always 0, whatever the stored properties hold.
		so.setSyncType(0);
		so.setSyncConflictUserModification(mainGpC.isSyncConflictUserModification());
		so.setSyncConflictResolution(syncConflictResolution);

		//O.K. Resolve syncConflictResolution here
		if (so.getSyncConflictResolution()=="Server") {
			bCheck=true;
		}
		else {
			bCheck=false;
		}

		// Only the two *_ALL script versions are ever written back.
		if (bCheck) {
			so.setSyncScriptVersion("SCRIPT_VERSION_SERVER_ALL");
		}
		else {
			so.setSyncScriptVersion("SCRIPT_VERSION_CLIENT_ALL");
		}

		// GPS Related Params - get with defaults if not present
		_setGPSparams(so, mainGpC);

		// Set the application's theme
		so.setThemes(mainGpC.getThemes());

		// Reads the stored controls again instead of mainGpC. When none are stored, these settings
		// take the explicit defaults below rather than GroupControls defaults.
		GroupControls controls = (GroupControls)groupPropertiesVO.getControls();
		so.setMessagingUserModification(controls != null ? controls.isMessagingUserModification() : false);
		so.setRemoveDeletedMessagesFromServer(controls != null ? controls.isRemoveDeletedMessagesFromServer() : false);
		so.setAutoSyncMessages(controls != null ? controls.isAutoSyncMessages() : false);
		so.setAutoSynchMessagesMin(controls != null ? controls.getAutoSynchMessagesMin() : 0);
		so.setSISyncEnable(controls != null ? controls.isSISyncEnable() : false);
		// A stored 0 counts as unset: action type 0 becomes 2 and frequency 0 becomes 30.
		so.setSISyncActionType((controls != null && controls.getSISyncActionType() != 0) ? controls.getSISyncActionType()   : 2);
		so.setSISFrequency    ((controls != null && controls.getSISFrequency()     != 0) ? controls.getSISFrequency()       : 30);

		so.setAutoSyncRecordDeletionNotification(controls != null ? controls.isAutoSyncRecordDeletionNotification() : false);

	} //end method

	/**
	 *   getSyncConflictResolution() maps the stored sync script version
	 *   to the conflict resolution string.
	 * @param gpVO GroupPropertiesVO
	 * @return String "Server" or "Client"
	 */
	private String getSyncConflictResolution(GroupPropertiesVO gpVO)     {

		// Only the exact stored value "SCRIPT_VERSION_SERVER_ALL" maps to "Server". Any other
		// value maps to "Client".
		String conflictResolution="Client"; // default = client set CLIENT
		String scriptVersion=gpVO.getSyncScriptVersion();

		// perform TEST
		if (scriptVersion.equals("SCRIPT_VERSION_SERVER_ALL")) {
			conflictResolution="Server";
		}
		else {
			conflictResolution="Client";
		}

		return conflictResolution;
	}




	/**
	 * Return the global settings.
	 *
	 * @return GlobalSettingsSO
	 */
	public GlobalSettingsSO getGlobalSettings() {
		// Null until an execute has found the group's properties.
		return globalSettingsSO;
	}


	/**
	 * Getting GPS params from GroupControls and set them in GlobalSettingsSO
	 * @param so GlobalSettingsSO
	 * @param gc GroupControls
	 */
	private void _setGPSparams(GlobalSettingsSO so, GroupControls gc) {
		// A one-to-one copy of the GPS and serial port settings. With default controls, every
		// value is the GroupControls default.
		so.setClientGPSPassword(gc.getClientGPSPassword());
		so.setGPSDatum(gc.getGPSDatum());
		so.setHardwareType(gc.getHardwareType());
		so.setMaxHDOP(gc.getMaxHDOP());
		so.setMaxPDOP(gc.getMaxPDOP());
		so.setMaxVDOP(gc.getMaxVDOP());
		so.setMinSat(gc.getMinSat());
		so.setNeedClientGPSPassword(gc.getNeedClientGPSPassword());
		so.setSerialData(gc.getSerialData());
		so.setSerialParity(gc.getSerialParity());
		so.setSerialPort(gc.getSerialPort());
		so.setSerialSpeed(gc.getSerialSpeed());
		so.setSerialStop(gc.getSerialStop());
		so.setUseMaxHDOP(gc.getUseMaxHDOP());
		so.setUseMaxVDOP(gc.getUseMaxVDOP());
		so.setUseMaxPDOP(gc.getUseMaxPDOP());
		so.setUseMinSat(gc.getUseMinSat());
		boolean use_gps = gc.getGPSSyncFlag();
		so.setGPSSyncFlag(use_gps);
		so.setNeedClientGPSPassword(gc.getNeedClientGPSPassword());
		so.setClientGPSPassword(gc.getClientGPSPassword());
		so.setMinCaptureTime(gc.getMinCaptureTime());
		so.setUseMinCaptureTime(gc.getUseMinCaptureTime());
		so.setGPSInterval(gc.getInterval());
		so.setUseInterval(gc.getUseInterval());
		so.setUseMultiplePoints(gc.getUseMultiplePoints());
		so.setNumPoints(gc.getNumPoints());
		so.setGPSOnAtStart(gc.getGPSOnAtStart());
		so.setSerialPortUserModification(gc.isSerialPortUserModification());
		so.setGpsUserModification(gc.isGpsUserModification());
		so.setUseDGPS(gc.getUseDGPS());
	}

}
