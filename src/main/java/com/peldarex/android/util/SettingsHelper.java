/*
 * Moves settings between Android SharedPreferences and the framework's stores, in both directions.
 * The init methods copy the current values from the global settings, the property storage, the
 * login handler or the client into the preferences, so a settings screen shows them. The update
 * methods read the edited preferences back, write them to the global settings or the storage, and
 * save. Global-settings updates snapshot the old settings first, so listeners get both old and new
 * values through notifySettingsChanged. The is*Property methods let a caller route a changed
 * preference key to the matching update method.
 */
package com.peldarex.android.util;

import android.content.SharedPreferences;

import com.peldarex.android.app.Client;

import fw.connection.SyncParameters;
import fw.controller.GlobalSettingsController_Common;
import fw.object.structure.GlobalSettingsSO;
import fw.util.Logger;
import fw.util.LoginHandler;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.Storage;
import fw.util.logging.LogLevel;

/**
 * Has no instance fields, so every instance behaves the same; all state lives in MainContainer,
 * Retriever, LoginHandler and Client singletons.
 */
public class SettingsHelper {

	public final static String LOGGER_CONSOLE_LEVEL = "logger.console.level";
	public final static String LOGGER_FILE_LEVEL = "logger.file.level";
	public final static String LOGGER_FILE_NAME = "logger.file.name";
	public final static String LOGGER_FILE_APPEND = "logger.file.append";
	public final static String PELDAREX_VERSION = "peldarex.version";
	public final static String ANALYTICS_SUPPORT = "analytics.support";
	
	public final static String SYNC_DIRECTION = "sync.direction";
	public final static String SYNC_CONFLICT = "sync.conflict";
	public final static String SYNC_AUTOSYNC = "sync.autosync";
	public final static String SYNC_AUTOSYNC_FREQUENCY = "sync.autosync.frequency";
	public final static String CLIENT_TIMEOUT = "client.timeout";
	
	public final static boolean DEFAULT_ANALYTICS_SUPPORT = false;
	public final static LogLevel DEFAULT_CONSOLE_LOG_LEVEL = LogLevel.SEVERE;
	public final static LogLevel DEFAULT_FILE_LOG_LEVEL = LogLevel.SEVERE;
	public final static String DEFAULT_PELDAREX_LOG_FILE = "peldarex.log";
	public final static boolean DEFAULT_FILE_APPEND = false;
	public final static int DEFAULT_CLIENT_TIMEOUT = 30;
	
	public final static boolean DEFAULT_CLIENT_SAVE_LOGIN_PASSWORD = false;

	public final static String CLIENT_SAVE_LOGIN_PASSWORD = "client.save.login.password";

	public final static String CONNECTION_HEADER = "connectionSettingsHeader";
	public final static String CONN_TYPE = "conn.type";
	public final static String ENC_TYPE =  "enc.type";
	public final static String SERVER_HOST = "server.host";
	public final static String SERVER_PORT = "server.port";
	public final static String URL_SUFFIX = "url.suffix";
	
	public final static String SISYNC_ENABLE = "sisync.enable";
	public final static String SISYNC_ACTION = "sisync.action";

	/**
	 * Key groups used only for lookup by the is*Property methods; matching ignores case.
	 */
	private final static String[] CONNECTION_PREFERENCE_KEY = {
		SERVER_HOST, SERVER_PORT, CONN_TYPE, URL_SUFFIX, ENC_TYPE
	};

	private static String[] SYNC_PREFERENCE_KEY = {
		SYNC_DIRECTION, SYNC_CONFLICT,
		SYNC_AUTOSYNC, SYNC_AUTOSYNC_FREQUENCY,
		SISYNC_ENABLE, SISYNC_ACTION
	};

	private final static String[] LOGGED_PREFERENCE_KEY = {
		LOGGER_CONSOLE_LEVEL, LOGGER_FILE_LEVEL, LOGGER_FILE_NAME, LOGGER_FILE_APPEND
	};
	
	private final static String[] ANALYTICS_PREFERENCE_KEY = {
		ANALYTICS_SUPPORT
	};

	private final static String[] CLIENT_LOGIN_KEY = {
		CLIENT_SAVE_LOGIN_PASSWORD
	};

	/**
	 *  Updates connection settings extracting them from the provided preferences
	 *  @param preferences
	 *  @return the updated sync parameters
	 */
	public SyncParameters updateConnectionSettings(SharedPreferences preferences) {
		// Keeps the download id loading enabled and leaves the credentials already held in the
		// sync parameters unchanged.
		return updateConnectionSettings(preferences, false, null, null);
	}

	/**
	 *  Updates connection settings extracting them from the provided preferences
	 *  @param preferences
	 *  @return the updated sync parameters
	 */
	public SyncParameters updateConnectionSettings(SharedPreferences preferences, boolean noloadDownloadId,
			String userName, String userPass) {
				
		GlobalSettingsController_Common gController = MainContainer.getInstance().getGlobalSettingsController();
		// The returned parameters come from the controller and are changed in place below, then
		// returned to the caller.
		final SyncParameters params = gController.getSyncParameters(noloadDownloadId);
				
		params.setIp_address(preferences.getString(SERVER_HOST, null));
		// The port is stored as an int preference, falls back to SyncParameters.DEFAULT_PORT when
		// absent, and is passed on as a string.
		params.setPort(String.valueOf(preferences.getInt(SERVER_PORT, Integer.valueOf(SyncParameters.DEFAULT_PORT))));
		
		final int iConnType =  getConnectionType(preferences.getString(CONN_TYPE, null));
		
		params.setType(iConnType);
		
		// A blank or whitespace-only suffix counts as none; for example "  " trims to length 0, so
		// the suffix flag is false and the suffix is null.
		final boolean useURLSuffix = preferences.getString(URL_SUFFIX, "").trim().length() > 0;
		params.setUseUrlSuffix(useURLSuffix);
		params.setUrlSuffix(useURLSuffix ? preferences.getString(URL_SUFFIX, null) : null);

		// HTTPS connection
		if (params.getType() == SyncParameters.HTTPS) {
			// The preferences hold no encryption type, so RSA is used by default
			params.setEncryptionType("rsa");
			// With "rsa" just set, this always yields true for HTTPS; for HTTP the encryption
			// fields keep whatever getSyncParameters returned.
			params.setEncrypted(params.getEncryptionType() != null && params.getEncryptionType().trim().length() > 0);
		}
		
		// Null credentials leave the username and password already in params untouched.
		if (userName != null)
			params.setUsername(userName);
		
		if (userPass != null)
			params.setPassword(userPass);
				
		final GlobalSettingsSO globalSettings = gController.getGlobalSettings();

		// Copies the settings before changing them, so notifySettingsChanged can compare the old
		// values against the new ones; passing the live object twice would show no difference.
		GlobalSettingsSO oldGlobalSettings = new GlobalSettingsSO();
		globalSettings.copyTo(oldGlobalSettings);

		globalSettings.setSyncAddress(params.getIp_address());
		globalSettings.setSyncPort(params.getPortInt());
		globalSettings.setSyncType(params.getType());
		globalSettings.setEncryptionType(params.getEncryptionType());
		globalSettings.setSyncEncrypted(params.isEncrypted());
		globalSettings.setSyncUseUrlSuffix(params.getUseUrlSuffix());
		globalSettings.setSyncUrlSuffix(params.getUrlSuffix());		
		// The controller saves before it notifies, so listeners see values that are already
		// stored.
		gController.save();
		gController.notifySettingsChanged(oldGlobalSettings, globalSettings, false);

		return params;
	}

	/**
	 *  Updates logging settings extracting them from the provided preferences
	 *  @param preferences
	 */
	public void updateLoggingSettings(SharedPreferences preferences) {
	    
        Storage storage = Retriever.instance().getStorage();
        
        // Each stored property uses a default when its preference is absent; here the file level
        // falls back to OFF.
        storage.setProperty(LOGGER_CONSOLE_LEVEL, preferences.getString(LOGGER_CONSOLE_LEVEL, DEFAULT_CONSOLE_LOG_LEVEL.toString()));
        storage.setProperty(LOGGER_FILE_LEVEL, preferences.getString(LOGGER_FILE_LEVEL, LogLevel.OFF.toString()));
        storage.setProperty(LOGGER_FILE_NAME, preferences.getString(LOGGER_FILE_NAME, DEFAULT_PELDAREX_LOG_FILE));
    
        storage.setBooleanProperty(LOGGER_FILE_APPEND, preferences.getBoolean(LOGGER_FILE_APPEND, DEFAULT_FILE_APPEND));
        
        storage.setBooleanProperty(ANALYTICS_SUPPORT, preferences.getBoolean(ANALYTICS_SUPPORT, DEFAULT_ANALYTICS_SUPPORT));
        
        storage.save();
        
        // Runs after storage.save() so the logger is set up again once the new values are stored.
        Client.getInstance().initLogger();
        
	}
	
	/**
	 *  Updates sync settings extracting them from the provided preferences
	 *  @param preferences
	 */
	public  void updateSyncSettings(SharedPreferences preferences) {

		//Notify of sync setting change if appropriate
		if(preferences != null) {
			GlobalSettingsController_Common gController = MainContainer.getInstance().getGlobalSettingsController() ;
			GlobalSettingsSO settings = gController.getGlobalSettings();
			GlobalSettingsSO oldSettings = new GlobalSettingsSO();
			settings.copyTo(oldSettings);
			boolean changed = false;

			// Each group of sync preferences is applied only when the global settings allow the
			// user to change it; otherwise any edited preference is ignored.
			final boolean conflictResolutionModifiction = settings.isSyncConflictUserModification();
			final boolean syncSettingsUserModification = settings.isSyncUserModification();

			if(conflictResolutionModifiction) {
				final String conflictResolution = preferences.getString(SYNC_CONFLICT, settings.getSyncConflictResolution());
				// The match ignores case, so "server" over a stored "Server" is not treated as a
				// change.
				if(!conflictResolution.equalsIgnoreCase(settings.getSyncConflictResolution())) {
					settings.setSyncConflictResolution(conflictResolution);
					changed = true;					
				}
			}

			if(syncSettingsUserModification) {
				final String direction = preferences.getString(SYNC_DIRECTION, settings.getSyncDirection());
				if(direction != null && !direction.equalsIgnoreCase(settings.getSyncDirection())) {
					settings.setSyncDirection(direction);
					changed = true;
				}
				final boolean autoSync = preferences.getBoolean(SYNC_AUTOSYNC, settings.isSyncAutoFlag());
				if(autoSync != settings.isSyncAutoFlag()) {
					settings.setSyncAutoFlag(autoSync);
					changed = true;
				}
				// A missing frequency preference reads as -1.
				final int frequency = preferences.getInt(SYNC_AUTOSYNC_FREQUENCY, -1);
				final boolean uploadOnly = "Upload Only".equalsIgnoreCase(direction);
				final boolean downloadOnly = "Download Only".equalsIgnoreCase(direction);
				// The single frequency preference goes to the field that fits the direction. For
				// example, with "Upload Only", frequency 15 and an upload frequency of 10, upload
				// becomes 15 and download becomes -1; with any other direction except "Download
				// Only", 20 against a download frequency of 10 sets both to 20.
				if(uploadOnly && frequency != settings.getSyncUploadFrequency()) {
					settings.setSyncUploadFrequency(frequency);
					settings.setSyncDownloadFrequency(-1);
					changed = true;
				} else if (downloadOnly && frequency != settings.getSyncDownloadFrequency()) {
					settings.setSyncDownloadFrequency(frequency);
					settings.setSyncUploadFrequency(-1);
					changed = true;
				} else if(!uploadOnly && frequency != settings.getSyncDownloadFrequency()) {
					settings.setSyncDownloadFrequency(frequency);
					settings.setSyncUploadFrequency(frequency);
					changed = true;
				}
			}

			if(conflictResolutionModifiction || syncSettingsUserModification) {
				// Only "All" volume together with a "Server" resolution (exact case) gives
				// SCRIPT_VERSION_SERVER_ALL; every other combination gives
				// SCRIPT_VERSION_CLIENT_ALL. Both getters must be non-null here.
				final boolean resolutionServer = settings.getSyncConflictResolution().equals("Server");
				final boolean allVolume = settings.getSyncVolume().equals("All");
				String syncScriptVersion = "SCRIPT_VERSION_CLIENT_ALL";
				if(allVolume && resolutionServer) {
					syncScriptVersion = "SCRIPT_VERSION_SERVER_ALL";	
				} else if(allVolume && !resolutionServer) {
					syncScriptVersion = "SCRIPT_VERSION_CLIENT_ALL";
				}
				// A stored null version always counts as a change.
				if(settings.getSyncScriptVersion() == null || !settings.getSyncScriptVersion().equalsIgnoreCase(syncScriptVersion)) {
					settings.setSyncScriptVersion(syncScriptVersion);
					changed = true;
				}								
			}
			if(syncSettingsUserModification) {
				if (settings != null) {
					final boolean sisEnable = preferences.getBoolean(SISYNC_ENABLE, settings.isSISyncEnable());
					if (sisEnable != settings.isSISyncEnable()) {
						settings.setSISyncEnable(sisEnable);
						changed = true;
					}

					// The action type is kept as a string preference and parsed back to an int;
					// Integer.parseInt throws NumberFormatException if the string is not a decimal
					// integer.
					final String sisyncActionTypeStr = preferences.getString(SISYNC_ACTION, String.valueOf(settings.getSISyncActionType()));
					if (sisyncActionTypeStr != null) {
						final int sisyncActionType = Integer.parseInt(sisyncActionTypeStr);
						if (sisyncActionType != settings.getSISyncActionType()) {
							settings.setSISyncActionType(sisyncActionType);
							changed = true;
						}
					}
				}					
			}
			// Saves and notifies at most once per call, and only when at least one field differed.
			if(changed) {
				gController.save();
				gController.notifySettingsChanged(oldSettings, settings,false);
			}
		}
	}

	/**
	 *  Updates client timeout settings extracting them from the provided preferences
	 *  @param preferences
	 */
	public void updateTimeoutSettings(SharedPreferences preferences) {
		if(preferences != null) {
			GlobalSettingsController_Common gController = MainContainer.getInstance().getGlobalSettingsController();
			if(gController != null) {

				GlobalSettingsSO settings = gController.getGlobalSettings();
				GlobalSettingsSO oldSettings = new GlobalSettingsSO();
				settings.copyTo(oldSettings);

				if (settings != null) {
					// A missing timeout preference reads as DEFAULT_CLIENT_TIMEOUT (30); nothing
					// is saved unless the value differs.
					final int timeout = preferences.getInt(CLIENT_TIMEOUT, DEFAULT_CLIENT_TIMEOUT);
					if(settings.getClientTimeOut() != timeout) {
						settings.setClientTimeOut(timeout);
						gController.save();
						gController.notifySettingsChanged(oldSettings, settings, false);
					}

				}
			}
		}
	}

	/**
	 * Updates the encryption type from the changed connection type
	 */
	public void updateEncryptionTypeSettings(String newConnType) {
		// Changes only the in-memory global settings and does not call save or
		// notifySettingsChanged.
		GlobalSettingsController_Common gController = MainContainer.getInstance().getGlobalSettingsController();
		if(gController != null) {
			GlobalSettingsSO settings = gController.getGlobalSettings();
			final int connType = getConnectionType(newConnType);
			// HTTPS gets "rsa" and every other type gets a null encryption type.
			if (connType == SyncParameters.HTTPS)
				settings.setEncryptionType(getEncryptionType("rsa"));
			else 
				settings.setEncryptionType(null);

			settings.setSyncType(connType);
		}
	}			


	/**
	 * Checks if a property is part of the connection settings
	 * @param key
	 * @return true - a connection property, false - otherwise
	 */
	public boolean isConnectionProperty(String key) {
		return contains(key, CONNECTION_PREFERENCE_KEY);
	}


	/**
	 * Checks if a property is part of the logging settings
	 * @param key
	 * @return true - a logging property, false - otherwise
	 */
	public boolean isLoggingProperty(String key) {
		// Analytics counts as a logging key because updateLoggingSettings stores it together with
		// the logger values.
		return contains(key, LOGGED_PREFERENCE_KEY) || contains(key, ANALYTICS_PREFERENCE_KEY);
	}


	/**
	 * Checks if a property is part of the synchronization settings
	 * @param key
	 * @return true - a synchronization property, false - otherwise
	 */
	public boolean isSyncProperty(String key) {
		return contains(key, SYNC_PREFERENCE_KEY);
	}

	/**
	 * Checks if a property is part of the client login settings
	 * @param key
	 * @return true - a client login property, false - otherwise
	 */
	public boolean isClientLoginProperty(String key) {
		return contains(key, CLIENT_LOGIN_KEY);
	}

	public void initLoggingPreferences(SharedPreferences preferences) {
		if(preferences != null) {
			try {
				Storage storage = Retriever.instance().getStorage();
				// Each setDefault* call writes the stored value over whatever the preference
				// already holds, with the constant as the fallback when storage lacks the
				// property.
				setDefaultStringValue(preferences, LOGGER_CONSOLE_LEVEL, storage.getProperty(LOGGER_CONSOLE_LEVEL, DEFAULT_CONSOLE_LOG_LEVEL.getName()));
				setDefaultStringValue(preferences, LOGGER_FILE_LEVEL, storage.getProperty(LOGGER_FILE_LEVEL, DEFAULT_FILE_LOG_LEVEL.getName()));
				setDefaultStringValue(preferences, LOGGER_FILE_NAME, storage.getProperty(LOGGER_FILE_NAME, DEFAULT_PELDAREX_LOG_FILE));
				setDefaultBooleanValue(preferences, LOGGER_FILE_APPEND, storage.getBooleanProperty(LOGGER_FILE_APPEND, DEFAULT_FILE_APPEND));
				setDefaultBooleanValue(preferences, ANALYTICS_SUPPORT, storage.getBooleanProperty(ANALYTICS_SUPPORT, DEFAULT_ANALYTICS_SUPPORT));
				
			} catch (Exception e) {
				
				// Any exception is logged and swallowed; values written before it stay in the
				// preferences, because each key is applied on its own.
				Logger.error(e);
				
			}

		}
	}

	public void initSyncPreferences(SharedPreferences preferences) {
		if(preferences != null) {
			GlobalSettingsController_Common gController = MainContainer.getInstance().getGlobalSettingsController();
			GlobalSettingsSO globalSettings = gController.getGlobalSettings();
			if (globalSettings != null) {
				String syncDirection = globalSettings.getSyncDirection();
				setDefaultStringValue(preferences, SYNC_DIRECTION, syncDirection);
				setDefaultStringValue(preferences, SYNC_CONFLICT, globalSettings.getSyncConflictResolution());
				setDefaultBooleanValue(preferences, SYNC_AUTOSYNC, globalSettings.isSyncAutoFlag());
				
				// The single frequency preference shows the upload or the download frequency, depending on the sync direction
				if (syncDirection != null && syncDirection.equalsIgnoreCase("Upload Only")){
					// Mirrors updateSyncSettings: only "Upload Only" shows the upload frequency,
					// and any other or null direction shows the download frequency.
					setDefaultIntValue(preferences, SYNC_AUTOSYNC_FREQUENCY, globalSettings.getSyncUploadFrequency());
				} else {
					setDefaultIntValue(preferences, SYNC_AUTOSYNC_FREQUENCY, globalSettings.getSyncDownloadFrequency());
				}
				setDefaultBooleanValue(preferences, SISYNC_ENABLE, globalSettings.isSISyncEnable());
				// Written as a string, so updateSyncSettings parses it back with Integer.parseInt.
				setDefaultStringValue(preferences, SISYNC_ACTION, String.valueOf(globalSettings.getSISyncActionType()));
			}
		}
	}
	
	
	public void initVersionPreferences(SharedPreferences preferences) {
		if(preferences != null) {
			setDefaultStringValue(preferences, PELDAREX_VERSION, Client.getInstance().getVersion().toString());
		}
	}

	public void initTimeoutPreferences(SharedPreferences preferences) {
		if (preferences != null) {
			GlobalSettingsController_Common gController = MainContainer.getInstance().getGlobalSettingsController();
			GlobalSettingsSO globalSettings = gController.getGlobalSettings();
			if (globalSettings != null) {
				final int timeoutValue = globalSettings.getClientTimeOut();
				setDefaultIntValue(preferences, CLIENT_TIMEOUT, timeoutValue);
			}
		}
	}
	
	/**
	 * Checks if a property is part of the client timeout settings
	 * @param key
	 * @return true - a timeout property, false - otherwise
	 */
	public boolean isTimeoutProperty(String key) {
		// Null-safe; the match ignores case, like contains().
		return (key != null && key.equalsIgnoreCase(CLIENT_TIMEOUT));
	}	
	
	
	public void initLoginPreferences(SharedPreferences preferences) {
		if(preferences != null) {
			setDefaultBooleanValue(preferences, CLIENT_SAVE_LOGIN_PASSWORD, LoginHandler.isSavePassword());
		}
	}
	
	public void updateLoginPreferences(SharedPreferences preferences) {
		if(preferences != null) {
			
			// Only unchecking has an effect: it clears the saved password, while checking the box
			// changes nothing here.
			final boolean savePassword = preferences.getBoolean(CLIENT_SAVE_LOGIN_PASSWORD, false);
			if(!savePassword) {
				LoginHandler.resetSavePassword();
			}
		}
	}

	private void setDefaultStringValue(SharedPreferences preferences, String key, String defaultValue) {
		if(preferences != null) {
			// Each helper opens its own editor for a single key. apply() updates the in-memory
			// preferences at once and writes to disk in the background.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, defaultValue);
			editor.apply();
		}
	}

	private void setDefaultIntValue(SharedPreferences preferences, String key, int defaultValue) {
		if(preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, defaultValue);
			editor.apply();
		}
	}

	private void setDefaultBooleanValue(SharedPreferences preferences, String key, boolean defaultValue) {
		if(preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, defaultValue);
			editor.apply();
		}
	}
	


	private boolean contains(String value, String[] values) {
		boolean found = false;
		for (String strValue : values) {
			// A null key never matches, because equalsIgnoreCase(null) returns false.
			if (strValue.equalsIgnoreCase(value)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	
	// 2 - HTTPS, 1 - HTTP
	private int getConnectionType(String type) {
		// Only "https" in any case maps to HTTPS; null, "http" and any other text map to HTTP.
		return (type != null && type.equalsIgnoreCase("https")) ? SyncParameters.HTTPS : SyncParameters.HTTP;
	}
	
	private String getEncryptionType(String type) {
		
		String encType = null;
		
		if (type != null) {
			// Normalizes case, so "RSA" becomes "rsa"; null or unknown names return null.
			if(type.equalsIgnoreCase("ecc")) {
				encType = "ecc";
			} else if(type.equalsIgnoreCase("rsa")) {
				encType = "rsa";
			}
		}
		
		return encType;
		
	}
		
}
