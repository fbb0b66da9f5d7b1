/*
 * Keeps global synchronization settings in two copies, one read from local property storage and
 * one loaded from the database through a command, and merges the database copy into the local one
 * according to per-group user-modification flags. Callers reach the merged values through
 * getGlobalSettings, which runs updateSettings first: localSettings is read from storage once and
 * then reused, and dbSettings is loaded only when the call is not a first-time one.
 * getSyncParameters starts from a clone of the default parameters and fills it from the merged
 * settings and the current user's credentials, with optional messaging overrides. save writes
 * localSettings back to storage. reset and reloadAfterSync reload the database copy and re-merge;
 * reset then saves, and reloadAfterSync notifies the application and component controllers
 * instead.
 */
package fw.controller;

import fw.command.CommandManager;
import fw.command.LoadGlobalSettingsCommand_Generic;
import fw.connection.SyncParameters;
import fw.object.container.UserData;
import fw.object.structure.GlobalSettingsSO;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.Storage;
import fw.util.logging.LogLevel;

public abstract class GlobalSettingsController_Common extends Controller {

	/**
	 * Storage keys that loadSettingsFromStorage reads and save writes; changing a key string means
	 * values already stored under the old key are no longer read.
	 */
	public static final String VERSION_PROP = "fw.global.sync.script_version";
	public static final String IP_ADDRESS_PROP = "fw.global.sync.ip_address";
	public static final String PORT_PROP = "fw.global.sync.port";
	public static final String VOLUME_PROP = "fw.global.sync.volume";
	public static final String RESOLUTION_PROP = "fw.global.sync.resolution";
	public static final String DIRECTION_PROP = "fw.global.sync.direction";
	public static final String AUTO_SYNC_PROP = "fw.global.sync.auto";
	public static final String UPLOAD_FREQUENCY_PROP = "fw.global.sync.upload_freq";
	public static final String DOWNLOAD_FREQUENCY_PROP = "fw.global.sync.download_freq";
	public static final String CLIENT_TIMEOUT_PROP = "fw.global.client.timeout";
	public static final String CLIENT_COMMIT_CYCLE_PROP = "fw.global.client.commit_cycle"; 
	public static final String TYPE_PROP = "fw.global.sync.type";
	public static final String USE_PROXY_PROP = "fw.global.sync.use_proxy";
	public static final String PROXY_SERVER_PROP = "fw.global.sync.proxy_server";
	public static final String PROXY_PORT_PROP = "fw.global.sync.proxy_port";
	public static final String SYNC_ENCRYPTED_PROP = "fw.global.sync.encrypted";
	public static final String SYNC_ENCRYPTION_TYPE_PROP = "fw.global.sync.encryption.type";
	public static final String SYNC_USE_URL_SUFFIX_PROP = "fw.global.sync.use.url.suffix";
	public static final String SYNC_URL_SUFFIX_PROP = "fw.global.sync.url.suffix";
	public static final String ALLOW_SYNC_MODIFICATION = "fw.global.sync.user_modification"; 
	public static final String ALLOW_CONFLICT_MODIFICATION = "fw.global.sync.conflict_modification"; 
	public static final String ALLOW_CLIENT_MODIFICATION = "fw.global.client.user_modification"; 
	public static final String ALLOW_MESSAGING_MODIFICATION = "fw.global.sync.messaging.user.modification";
	public static final String AUTO_SYNC_MESSAGES = "fw.global.sync.messaging.auto";
	public static final String AUTO_SYNC_MESSAGES_MIN = "fw.global.sync.messaging.min";
	public static final String REMOVE_DELETED_MESSAGES_FROM_SERVER = "fw.global.sync.messaging.remove.deleted.from.server";
	public static final String SI_SYNC_ENABLE = "fw.global.server.initiated.sync";
	public static final String SI_SYNC_ACTION = "fw.global.server.initiated.sync.action";
	public static final String SI_SYNC_FREQUENCY = "fw.global.server.initiated.sync.freq";
	public static final String DEFAULT_SCREEN_LOCATION_PROP = "fw.global.default.screen.location";

    /**
     * Merged settings used by the rest of the controller; read from storage on first use, then
     * overwritten group by group from dbSettings in updateSettings, and persisted by save.
     */
    protected GlobalSettingsSO localSettings = null; 
    /**
     * Last settings returned by the database command; stays null on first-time updates and
     * whenever the command is missing, fails or throws, and in those cases no merge happens.
     */
    protected GlobalSettingsSO dbSettings = null;  
    /**
     * Template cloned by getSyncParameters and the source of the default port, type and proxy
     * values in loadSettingsFromStorage.
     */
    protected SyncParameters defaultSyncParams = null;
	
    public GlobalSettingsController_Common() {
    	super();
    	 // Must run before anything calls loadSettingsFromStorage, which reads defaults from this
    	 // field; because this runs in the superclass constructor, a subclass override of
    	 // createDefaultSyncParameters runs before the subclass's own field initializers.
    	 defaultSyncParams = createDefaultSyncParameters();
    	 initializeCommands();
    }

    /**
     * Override point for subclasses that need different default connection parameters.
     */
    protected SyncParameters createDefaultSyncParameters(){
    	return new SyncParameters();
    }
    
	public void setupMenuListeners() { 
	}

    public void initializeCommands() {
    }
    
	public SyncParameters getSyncParameters(boolean firstTime) {
		return getSyncParameters(firstTime,false);
	}

	public SyncParameters getSyncParameters(boolean firstTime, boolean messaging) {
		return getSyncParameters(firstTime, messaging, false);
	}
	
	/**
	 * Each call starts from a clone of the defaults. Messaging overrides are applied last, so
	 * their script version and subscription take effect over anything set while filling.
	 */
	public SyncParameters getSyncParameters(boolean firstTime, boolean messaging, boolean sendReceive) {
        SyncParameters params = (SyncParameters)defaultSyncParams.clone();
        fillSyncParameters(params, firstTime);
        params.setFirstTime(firstTime);
        if (messaging) {
            fillMessagingSyncParameters(params, sendReceive);
        }
        return params;
    }
    public void fillMessagingSyncParameters(SyncParameters params){
    	fillMessagingSyncParameters(params, false); 
    }
    
    /**
     * Null params are ignored; sendReceive picks the send-and-receive script and subscription,
     * otherwise the all-messages pair is set.
     */
    public void fillMessagingSyncParameters(SyncParameters params, boolean sendReceive){
        if(params!=null){
        	if(!sendReceive){
	        	params.setScriptVersion(SyncParameters.SYNC_DATA_MSG_ALL);
	        	params.setSubscription(SyncParameters.MSG_SUBSCRIPTION_ALL);
        	}else{
	        	params.setScriptVersion(SyncParameters.SYNC_DATA_MSG_SEND_AND_RECEIVE);
	        	params.setSubscription(SyncParameters.MSG_SUBSCRIPTION_SEND_RECEIVE); 
        	}
        }
    }
    
    /**
     * Requires UserData.getUser() to return a user. Reading settings through
     * getGlobalSettings(firstTime) also triggers the merge with database settings before any value
     * is copied.
     */
    public void fillSyncParameters(SyncParameters params, boolean firstTime){
        GlobalSettingsSO so = getGlobalSettings(firstTime);
        params.setUsername(UserData.getUser().getUserName());
        params.setPassword(UserData.getUser().getUserPassword());
        params.setIp_address(so.getSyncAddress());
        // The settings hold the port as an int, while the parameters take it as a string.
        params.setPort(String.valueOf(so.getSyncPort())); 
        params.setType(so.getSyncType());
        params.setUseProxy(so.isSyncUseProxy());
        params.setProxyServer(so.getSyncProxyServer());
        params.setProxyPort(so.getSyncProxyPort());
        params.setUseUrlSuffix(so.isSyncUseUrlSuffix());
        params.setUrlSuffix(so.getSyncUrlSuffix());
    
        // The match is exact and case-sensitive: "Download Only" and "Upload Only" select one
        // direction, and any other value, null included, selects both. A fresh install defaults to
        // "Download Only" in storage, so it downloads only.
        String direction = so.getSyncDirection();
        if(direction != null && direction.equals("Download Only")){
        	params.setDownloadOnly();
        }else if(direction != null && direction.equals("Upload Only")){
        	params.setUploadOnly();
        }else{
        	params.setUploadDownload();
        }
        
        params.setEncrypted(so.isSyncEncrypted());
        params.setEncryptionType(so.getEncryptionType());
        setSyncScriptVersion(so, params);
    }
    
    /**
     * Only the exact string "Server" makes the server win. Null, "Client" or any other text leaves
     * clientWins true. The method is protected so subclasses can change how the conflict choice
     * reaches the parameters.
     */
    protected void setSyncScriptVersion(GlobalSettingsSO so, SyncParameters params){
        boolean clientWins = true;
        String resolution = so.getSyncConflictResolution();
        if (resolution!=null && resolution.equals("Server")) 
            clientWins = false;
        
        params.setClientWins(clientWins);
    }

    public GlobalSettingsSO getGlobalSettings() {
		return getGlobalSettings(false);
    }
	
    /**
     * Returns the live localSettings object rather than a snapshot, so changes made by callers are
     * written by the next save.
     */
    public GlobalSettingsSO getGlobalSettings(boolean firstTime) {
    	updateSettings(firstTime);
    	return localSettings;
    }

    /**
     * For each group (sync, conflict, general, messaging), database values replace local ones
     * unless both the database and the local copy flag user modification. The condition !a || (a
     * && !b) reduces to !(a && b). The local flag is then set to the database flag. Example: the
     * database allows sync modification and the local flag is false, so values are copied and the
     * local flag becomes true; on a later update both are true, so the user's values are kept.
     */
    public void updateSettings(boolean firstTime) {
		// Storage is read only once per controller instance; later calls work on the in-memory
		// copy.
		if(localSettings == null) localSettings = loadSettingsFromStorage();
		// On a first-time load the database is not consulted, so settings come only from storage.
		if(!firstTime && dbSettings == null) dbSettings = loadSettingsFromDb(); //skipped on first load

		if(dbSettings != null){  
			if (!dbSettings.isSyncUserModification()
					|| (dbSettings.isSyncUserModification() && !localSettings
							.isSyncUserModification())) {
				// get the current synscriptVersion
				boolean serverWins = isServerConflictResolution(localSettings
						.getSyncScriptVersion());
				dbSettings.copySyncParamsTo(localSettings); 
				// now check if user modif for conflict is on
				if (dbSettings.isSyncConflictUserModification()
						&& localSettings.isSyncConflictUserModification()) {
					// Only SCRIPT_VERSION_SERVER_ALL, in any letter case, counts as server-wins;
					// any other previous value, including null, becomes the client script.
					String scriptVersion = getSyncScriptVersion(serverWins);
					Logger
							.finest("Changing sync script version from "
									+ localSettings.getSyncScriptVersion()
									+ " to " + scriptVersion
									+ " since user modified conflict resolution");
					localSettings.setSyncScriptVersion(scriptVersion);
				}
			}
			
			// Set only after the check above has read the local flag, so the next update compares
			// against the database's flag.
			localSettings.setSyncUserModification(dbSettings.isSyncUserModification());
			
			// Same keep-or-copy rule as above, applied to the conflict-resolution parameters.
			if(!dbSettings.isSyncConflictUserModification() || (dbSettings.isSyncConflictUserModification() && !localSettings.isSyncConflictUserModification()))
				dbSettings.copySyncConflictParamsTo(localSettings);
			localSettings.setSyncConflictUserModification(dbSettings.isSyncConflictUserModification());
			
			if(!dbSettings.isGeneralUserModification() || (dbSettings.isGeneralUserModification() && !localSettings.isGeneralUserModification()))
				dbSettings.copyUserParamsTo(localSettings);
			localSettings.setGeneralUserModification(dbSettings.isGeneralUserModification());
			
			if(!dbSettings.isMessagingUserModification() || (dbSettings.isMessagingUserModification() && !localSettings.isMessagingUserModification()))
				dbSettings.copyMessagingParamsTo(localSettings);
			localSettings.setMessagingUserModification(dbSettings.isMessagingUserModification());
			
			//GPS settings gets updated always
            dbSettings.copyGPSParamsTo(localSettings);
            //Same with Themes
			localSettings.setThemes(dbSettings.getThemes());
			
			localSettings.setAutoSyncRecordDeletionNotification(dbSettings.isAutoSyncRecordDeletionNotification());
			
			//set sync default location if already never set
			if(localSettings.getSyncDefaultLocation() == null){
				localSettings.setSyncDefaultLocation(dbSettings.getSyncDefaultLocation());
			}
		}
    }
    
	/**
	 * The comparison ignores case, and null counts as not server.
	 */
	private boolean isServerConflictResolution(String scriptVersion) {
		return scriptVersion!=null && scriptVersion.equalsIgnoreCase("SCRIPT_VERSION_SERVER_ALL");
	}

	private String getSyncScriptVersion(boolean serverWins) {
		String syncScriptVersion;
		if (serverWins) {
			syncScriptVersion = "SCRIPT_VERSION_SERVER_ALL";
		} else {
			syncScriptVersion = "SCRIPT_VERSION_CLIENT_ALL";
		}
		return syncScriptVersion;
	}
    
	/**
	 * Unlike updateSettings, this copies the sync, general and messaging groups whatever the local
	 * flags say. It does not copy conflict, GPS or theme values. It saves even when the database
	 * load returns null, in which case the current local values are written unchanged.
	 */
	public void reset() {
		if(localSettings == null) localSettings = loadSettingsFromStorage();
		dbSettings = loadSettingsFromDb(); 

		if(dbSettings != null){  
			
			localSettings.setSyncUserModification(dbSettings.isSyncUserModification());
			dbSettings.copySyncParamsTo(localSettings); 
			
			localSettings.setGeneralUserModification(dbSettings.isGeneralUserModification());
			dbSettings.copyUserParamsTo(localSettings);
			
			localSettings.setMessagingUserModification(dbSettings.isMessagingUserModification());
			dbSettings.copyMessagingParamsTo(localSettings);
		}
		save();
	}
    
    /**
     * Builds a fresh settings object from stored properties, falling back to defaults. Port,
     * script version and a missing type are written back, so they exist in storage after the first
     * run.
     */
    protected GlobalSettingsSO loadSettingsFromStorage(){
        GlobalSettingsSO so = new GlobalSettingsSO();
        Storage storage = Retriever.instance().getStorage();

        String address = storage.getProperty(IP_ADDRESS_PROP);
        so.setSyncAddress(address);
        String port = storage.getProperty(PORT_PROP,defaultSyncParams.getPort());
        // Fallback when the stored port, or the default from defaultSyncParams, is not a number.
        // Example: "abc" fails to parse, a warning is logged, and 2439 is used and stored back.
        int iPort = 2439;
        try{iPort = Integer.parseInt(port);}catch(Exception ex){Logger.throwing(LogLevel.WARNING,ex);};
        so.setSyncPort(iPort);
        storage.setProperty(PORT_PROP, String.valueOf(iPort));
        
        String scriptVersion = storage.getProperty(VERSION_PROP, "SCRIPT_VERSION_CLIENT_ALL");
        so.setSyncScriptVersion(scriptVersion);
        storage.setProperty(VERSION_PROP, scriptVersion);

        String type = storage.getProperty(TYPE_PROP);
        // An unparsable stored type is logged and the default type is kept, but unlike the port it
        // is not written back.
        int iType = defaultSyncParams.getType();
        if(type == null){
        	storage.setProperty(TYPE_PROP, String.valueOf(iType));
        }else{        
		    try{
		    	iType = Integer.parseInt(type);
		    }catch(NumberFormatException ex) {Logger.throwing(LogLevel.WARNING,ex);}    
        }
        so.setSyncType(iType);

		// Boolean.valueOf gives true only for "true" in any letter case; any other stored text
		// reads as false.
		boolean useProxy =  Boolean.valueOf(storage.getProperty(USE_PROXY_PROP, String.valueOf(defaultSyncParams.useProxy()))).booleanValue();
		so.setSyncUseProxy(useProxy);

		so.setSyncProxyServer(storage.getProperty(PROXY_SERVER_PROP, defaultSyncParams.getProxyServer()));
		so.setSyncProxyPort(storage.getProperty(PROXY_PORT_PROP, defaultSyncParams.getProxyPort()));
		
		String syncVolume = storage.getProperty(VOLUME_PROP, "All");
        so.setSyncVolume(syncVolume);

        String syncConflictResolution = storage.getProperty(RESOLUTION_PROP, "Client");
        so.setSyncConflictResolution(syncConflictResolution);

        String direction = storage.getProperty(DIRECTION_PROP, "Download Only");
        so.setSyncDirection(direction);
		
        boolean syncAuto = Boolean.valueOf(storage.getProperty(AUTO_SYNC_PROP, "false")).booleanValue();
        so.setSyncAutoFlag(syncAuto);

		// When a key is absent, parseInt(null) throws and the exception is swallowed, so the
		// defaults 12, 12, 1200 and 120 apply to upload frequency, download frequency, timeout and
		// commit cycle. None of these are written back here.
		String strUploadFr = storage.getProperty(UPLOAD_FREQUENCY_PROP);
		int iUploadFr = 12;
		try { iUploadFr = Integer.parseInt(strUploadFr); } catch (Exception e) {}
		so.setSyncUploadFrequency(iUploadFr);

		String strDownloadFr = storage.getProperty(DOWNLOAD_FREQUENCY_PROP);
		int iDownloadFr = 12;
		try { iDownloadFr = Integer.parseInt(strDownloadFr); } catch (Exception e) {}
		so.setSyncDownloadFrequency(iDownloadFr);
		
		String clientTimeOut = storage.getProperty(CLIENT_TIMEOUT_PROP);
		int timeout = 1200;
		try { timeout = Integer.parseInt(clientTimeOut); } catch (Exception e) {}
		so.setClientTimeOut(timeout);
		
		String commitCycleTime = storage.getProperty(CLIENT_COMMIT_CYCLE_PROP);
		int commitCycle = 120;
		try { commitCycle = Integer.parseInt(commitCycleTime); } catch (Exception e) {}
		so.setCommitCycleTime(commitCycle);
	
		boolean allowSyncModif = storage.getBooleanProperty(ALLOW_SYNC_MODIFICATION,false);
		so.setSyncUserModification(allowSyncModif);

		boolean allowClientModif = storage.getBooleanProperty(ALLOW_CLIENT_MODIFICATION,false);
		so.setGeneralUserModification(allowClientModif);

		boolean allowConflictModif = storage.getBooleanProperty(ALLOW_CONFLICT_MODIFICATION,false);
		so.setSyncConflictUserModification(allowConflictModif);
		
		boolean syncEncrypted = storage.getBooleanProperty(SYNC_ENCRYPTED_PROP,false);
		so.setSyncEncrypted(syncEncrypted);
		so.setEncryptionType(storage.getProperty(SYNC_ENCRYPTION_TYPE_PROP));
		
		boolean useUrlSuffix = storage.getBooleanProperty(SYNC_USE_URL_SUFFIX_PROP,false);
		so.setSyncUseUrlSuffix(useUrlSuffix);
		so.setSyncUrlSuffix(storage.getProperty(SYNC_URL_SUFFIX_PROP));
		
		boolean autoSyncMessages = storage.getBooleanProperty(AUTO_SYNC_MESSAGES,false);
		so.setAutoSyncMessages(autoSyncMessages);
		
		boolean removeDeletedMessages = storage.getBooleanProperty(REMOVE_DELETED_MESSAGES_FROM_SERVER,false);
		so.setRemoveDeletedMessagesFromServer(removeDeletedMessages);
		boolean allowMessagingUserModification = storage.getBooleanProperty(ALLOW_MESSAGING_MODIFICATION,false);
		so.setMessagingUserModification(allowMessagingUserModification);
		
		
		
		// The same silent fallback gives 12 for message auto-sync, 2 for the server-initiated
		// action and 30 for its frequency.
		String strAutoSyncMessagesMin = storage.getProperty(AUTO_SYNC_MESSAGES_MIN);
		int iAutoSyncMessagesMin = 12;
		try { iAutoSyncMessagesMin = Integer.parseInt(strAutoSyncMessagesMin); } catch (Exception e) {}
		so.setAutoSynchMessagesMin(iAutoSyncMessagesMin);
		
		boolean SISyncEnable = storage.getBooleanProperty(SI_SYNC_ENABLE,false);
		so.setSISyncEnable(SISyncEnable);
		
		String strSISyncActionType = storage.getProperty(SI_SYNC_ACTION);
		int iSISyncActionType = 2;
		try { iSISyncActionType = Integer.parseInt(strSISyncActionType); } catch (Exception e) {}
		so.setSISyncActionType(iSISyncActionType);
		
		String strSISFreq = storage.getProperty(SI_SYNC_FREQUENCY);
		int iSISFreq = 30;
		try { iSISFreq = Integer.parseInt(strSISFreq); } catch (Exception e) {}
		so.setSISFrequency(iSISFreq);
		
		String defaultScreenLocation = storage.getProperty(DEFAULT_SCREEN_LOCATION_PROP); 
		// Left unset when absent, so updateSettings can later fill it from the database.
		if(defaultScreenLocation != null)
			so.setSyncDefaultLocation(defaultScreenLocation);

		
        return so;
    }
   
    /**
     * Replaces dbSettings without merging; the next updateSettings call applies it to
     * localSettings.
     */
    public void reloadSettingsFromDB(){
    	dbSettings = loadSettingsFromDb();
    }
    
    /**
     * Finds the command by name and passes the user's first group ID, or -1 when the user has no
     * groups; the first group ID must be an Integer. Exceptions are logged and yield null, which
     * makes callers skip the merge.
     */
    protected GlobalSettingsSO loadSettingsFromDb(){
        GlobalSettingsSO so = null;
        
        try{        	
			LoadGlobalSettingsCommand_Generic command = 
			   (LoadGlobalSettingsCommand_Generic) CommandManager.Instance().getCommand("LOAD_GLOBAL_SETTINGS_COMMAND");
        	if (command != null) {
        		Integer groupID;
        		if (UserData.getUser().getUserGroupIDs().size() > 0 )
        			groupID=(Integer)UserData.getUser().getUserGroupIDs().get(0);
        		else
        			groupID=new Integer(-1);
        		
        		command.addProperty("groupID", groupID);
        		if(command.execute())
        			so = command.getGlobalSettings();
        	}
        }
        catch(Exception ex){
            Logger.error(ex);
        }
        
    	return so;
    }

    public void save() {
	   // Nothing is written until settings have been loaded.
	   if(localSettings != null){
		   Storage storage = Retriever.instance().getStorage();
		   
		   storage.setProperty(IP_ADDRESS_PROP,localSettings.getSyncAddress());
		   storage.setProperty(PORT_PROP,String.valueOf(localSettings.getSyncPort()));
	   		// A missing script version is derived from volume and resolution. "All" with "Server"
	   		// gives the server script; "All" with anything else gives the client script. Any other
	   		// volume writes nothing, leaving the previously stored version in place.
	   		if(localSettings.getSyncScriptVersion() == null){
		   		boolean allVolume; 
		   		if("All".equals(localSettings.getSyncVolume())) allVolume = true;
		   		else allVolume = false;
		   		boolean resolutionServer;
		   		if("Server".equals(localSettings.getSyncConflictResolution())) resolutionServer = true;
		   		else resolutionServer = false; 
		   		if(allVolume && resolutionServer){
		   			storage.setProperty(VERSION_PROP, "SCRIPT_VERSION_SERVER_ALL");
		   		}else if(allVolume && !resolutionServer){
		   			storage.setProperty(VERSION_PROP, "SCRIPT_VERSION_CLIENT_ALL");
		   		}
		   	}else{
		   		storage.setProperty(VERSION_PROP,localSettings.getSyncScriptVersion());   
		   }
	   	 	storage.setProperty(TYPE_PROP,String.valueOf(localSettings.getSyncType()));
	   	 	storage.setProperty(USE_PROXY_PROP, String.valueOf(localSettings.isSyncUseProxy()));
	   	 	storage.setProperty(PROXY_SERVER_PROP, localSettings.getSyncProxyServer());
	   	 	storage.setProperty(PROXY_PORT_PROP, localSettings.getSyncProxyPort());
	   	 	
		   storage.setProperty(VOLUME_PROP,localSettings.getSyncVolume());
		   storage.setProperty(RESOLUTION_PROP,localSettings.getSyncConflictResolution());
		   storage.setProperty(DIRECTION_PROP,localSettings.getSyncDirection());
		   storage.setProperty(AUTO_SYNC_PROP,String.valueOf(localSettings.isSyncAutoFlag()));
		   storage.setProperty(UPLOAD_FREQUENCY_PROP,String.valueOf(localSettings.getSyncUploadFrequency()));
		   storage.setProperty(DOWNLOAD_FREQUENCY_PROP,String.valueOf(localSettings.getSyncDownloadFrequency())); 
		   storage.setProperty(CLIENT_TIMEOUT_PROP,String.valueOf(localSettings.getClientTimeOut()));
		   storage.setProperty(CLIENT_COMMIT_CYCLE_PROP,String.valueOf(localSettings.getCommitCycleTime()));
		   storage.setProperty(SYNC_USE_URL_SUFFIX_PROP,String.valueOf(localSettings.isSyncUseUrlSuffix()));
		   storage.setProperty(SYNC_URL_SUFFIX_PROP,localSettings.getSyncUrlSuffix());
		   storage.setBooleanProperty(ALLOW_SYNC_MODIFICATION, localSettings.isSyncUserModification());
		   storage.setBooleanProperty(ALLOW_CLIENT_MODIFICATION, localSettings.isGeneralUserModification());
		   storage.setBooleanProperty(ALLOW_CONFLICT_MODIFICATION, localSettings.isSyncConflictUserModification());
		   storage.setBooleanProperty(SYNC_ENCRYPTED_PROP,localSettings.isSyncEncrypted());
		   storage.setProperty(SYNC_ENCRYPTION_TYPE_PROP,localSettings.getEncryptionType());
		   storage.setBooleanProperty(ALLOW_MESSAGING_MODIFICATION, localSettings.isMessagingUserModification());
		   storage.setBooleanProperty(AUTO_SYNC_MESSAGES, localSettings.isAutoSyncMessages());
		   storage.setBooleanProperty(REMOVE_DELETED_MESSAGES_FROM_SERVER, localSettings.isRemoveDeletedMessagesFromServer());
		   storage.setIntProperty(AUTO_SYNC_MESSAGES_MIN, localSettings.getAutoSynchMessagesMin());
		   storage.setProperty(SI_SYNC_ENABLE, String.valueOf(localSettings.isSISyncEnable()));
		   storage.setProperty(SI_SYNC_ACTION, String.valueOf(localSettings.getSISyncActionType()));
		   storage.setIntProperty(SI_SYNC_FREQUENCY, localSettings.getSISFrequency());
	
		   // Written only when set, so a null location never clears a stored one.
		   if (localSettings.getSyncDefaultLocation() != null){
			   storage.setProperty(DEFAULT_SCREEN_LOCATION_PROP, localSettings.getSyncDefaultLocation());
		   }
	   	 
	   }
    }
    
    public void reloadAfterSync(boolean firstTime){
    	// localSettings is changed in place by the merge, so a copy of its old values is taken
    	// first; if it was null, the old settings are a blank object.
    	GlobalSettingsSO oldSettings = new GlobalSettingsSO();
    	if(localSettings != null)
    		localSettings.copyTo(oldSettings);
    	// Kept so the old and new database GPS values can be compared after the reload.
    	GlobalSettingsSO oldDbSettings = dbSettings;
    	dbSettings = null;
    	reloadSettingsFromDB();
    	// The merge result is not saved here; a later save is needed to persist it.
    	updateSettings(firstTime);
    	// Same object as localSettings; this runs updateSettings(false) again, which retries the
    	// database load if the reload above left dbSettings null.
    	final GlobalSettingsSO newSettings = getGlobalSettings();
    	boolean updateGpsSettings = gpsSettingsChanged(oldDbSettings, dbSettings);
    	notifySettingsChanged(oldSettings, newSettings, updateGpsSettings);
    }

    /**
     * Both database snapshots must exist; a first load or a failed reload reports no GPS change.
     */
    protected boolean gpsSettingsChanged(GlobalSettingsSO oldDbSettings, GlobalSettingsSO newDbSettings){
    	return oldDbSettings != null && newDbSettings != null && !oldDbSettings.hasSameGPSParams(newDbSettings);
    }

    /**
     * Each controller is notified only when present, and the GPS update is pushed only when
     * updateGpsSettings is true.
     */
    public void notifySettingsChanged(GlobalSettingsSO oldSettings, GlobalSettingsSO newSettings, boolean updateGpsSettings){
    	if(MainContainer.getInstance().getApplicationController() != null)	
    		MainContainer.getInstance().getApplicationController().globalSettingsChanged(oldSettings, newSettings);
    	if(updateGpsSettings && MainContainer.getInstance().getComponentController() != null)
    		MainContainer.getInstance().getComponentController().updateGPSProperties(newSettings, true);
    }
    
}
