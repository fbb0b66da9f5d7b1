/*
 * Coordinates a client's GPS serial link, server synchronization, hot keys, idle screen lock and
 * SIS server notifications, and leaves platform work such as dialogs, hardware switching, home
 * path and database commit to subclasses through abstract methods. GPS settings are merged from
 * global settings and local Storage into the one shared gpsProperties object; _initGPS turns that
 * object into port parameters before __setGPSEnabled builds a GPSManager and registers its
 * listeners. A synchronization first turns the GPS off, then runs SYCHRONIZE_COMMAND with an
 * internal callback. On success that callback refreshes records, GPS, themes, settings, SIS and
 * update checks before it reports to the caller's callback. The constructor creates gpsProperties,
 * the serial buffer and the hot key manager, and the later calls depend on all three.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.action.Framework;
import fw.action.Framework_Common;
import fw.action.IFramework;
import fw.action.gps.IGPSProperties;
import fw.action.search.ISearchEngine;
import fw.action.visual.Size;
import fw.command.Command;
import fw.command.CommandManager;
import fw.command.RetrieveVersionInfoCommand;
import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.connection.SyncParameters;
import fw.controller.sis.AbstractSISController;
import fw.controller.sis.ISISNotification;
import fw.controller.sis.ISISNotificationListener;
import fw.controller.sis.JSONSISNotification;
import fw.data.dao.ADownloadTrackDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ClientVersionsVO;
import fw.gps.GPSCapture;
import fw.gps.GPSManager;
import fw.gps.GPSManagerImpl;
import fw.gps.GPSPosition;
import fw.gps.IGPSManagerListener;
import fw.gps.datum.DatumNAD27;
import fw.gps.datum.DatumWGS84;
import fw.gps.datum.IDatum;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.XmlHotkeyHelper;
import fw.hotkey.handlers.CCHandler;
import fw.object.container.GPSProperties;
import fw.object.container.UserData;
import fw.object.container.VersionContainer;
import fw.object.database.HotkeyContainer;
import fw.object.structure.GlobalSettingsSO;
import fw.object.structure.RecordSO;
import fw.serial.ISerialListener;
import fw.serial.SerialPortWrapper;
import fw.theme.FwTheme;
import fw.util.ApplicationConstants;
import fw.util.AsyncCallback;
import fw.util.ExceptionHandler;
import fw.util.ISyncCallback;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.SerialBufferThread;
import fw.util.Storage;
import fw.util.encrypt.SymmetricEncrypt;
import fw.util.logging.LogLevel;
import fw.visual.IField;
import fw.visual.IImage;
import fw.visual.dialog.LoginDialog_Logic;
import fw.visual.dialog.ManualGPSDialog;
import fw.visual.dialog.MapPanelPrefsDialog_Generic;
import fw.visual.dialog.SearchDialog_Logic;
import fw.visual.dialog.ServerSearchDialog_Logic;
import fw.visual.fields.INoteDialogListener;
import fw.visual.gps.GPSImage;
import fw.visual.gps.MapPanelColour;
import fw.visual.gps.MapPanelPrefs;
import fw.visual.util.Notifier;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Base controller for the client components: GPS, synchronization, hot keys,
 * SIS notifications and screen locking.
 */
public abstract class ComponentController_Common extends Controller implements
		IActivityListener, IGPSManagerListener, IHotKeyActionRunner,
		ISerialListener, IExecutor, ISISNotificationListener {

	/**
	 * Null while the GPS is off. __setGPSEnabled creates it on enable and clears it on disable,
	 * and getGPSManager enables the GPS when it finds it null.
	 */
	protected GPSManager gpsManager;

	/**
	 * Set once in the constructor. It only reflects whether the fw.devel system property exists,
	 * not any check of the operating system.
	 */
	private boolean isWin32;

	/**
	 * Set by _setHomePath during construction, so it always ends with File.separator.
	 */
	private String homePath;

	/**
	 * Milliseconds since the epoch. It starts at construction time and is moved forward by
	 * updateLastActivityTime, except on auto-sync threads.
	 */
	protected long lastActivityTime;

	private boolean gpsIsOn;

	/**
	 * Created once in the constructor and changed in place by _loadGPSPrefs, updateGPSProperties
	 * and the subclass preference dialog. Every GPS start reads its port settings from this object
	 * unless a different object is passed in.
	 */
	private GPSProperties gpsProperties;

	/**
	 * Actual bit counts produced by _initGPS from the stored option indexes, or -1 when the index
	 * is not recognised.
	 */
	private int stopBits, dataBits;

	/**
	 * Baud rate that GPSProperties.getActualSpeed derives from the stored speed index in _initGPS.
	 */
	private int speed;

	/**
	 * Rebuilt by _initGPS and by showGPSCapturePopup as "COM" followed by the configured port
	 * number.
	 */
	private String portName;

	/**
	 * Created by the abstract _createHotKeyManager in initHotKeyManager. It holds the default
	 * keymap plus at most one user keymap at a time.
	 */
	private HotKeyManager hotkeyManager;

	String _appName = "%";

	/**
	 * The lock screen starts at attempt 0 and retries while attemptCount < 5, so a user gets six
	 * prompts (counts 0 to 5) before exit(1, true) runs.
	 */
	private static final int LOGIN_ATTEMPT_COUNT = 5;

	/**
	 * A requestPassword implementation hands this exact text to the listener when the user
	 * cancels. The lock listener then exits instead of checking a password.
	 */
	protected final static String CANCEL_SELECTED = "CANCELLED";

	/**
	 * Reset to false when a synchronization passes its pre-checks. The internal sync callback sets
	 * it to the outcome before it calls the caller's callback.
	 */
	protected boolean lastSyncResult = false;

	/**
	 * If lock screen has been activated, set to true.
	 */
	protected boolean componentLocked = false;

	/**
	 * serialDataReady reads from this port, so a subclass has to assign it before serial data
	 * events arrive.
	 */
	protected SerialPortWrapper port;

	/**
	 * Holds byte[] chunks read from the serial port, and also serves as the monitor between
	 * serialDataReady (the producer) and the SerialBufferThread consumer.
	 */
	protected Vector serialBuffer;

	/**
	 * Null until startGPSThread runs. stopGSPThread ends the thread and sets this back to null.
	 */
	protected SerialBufferThread worker;

	/**
	 * Registered on hotkeyManager once. setCurrentHotKeyMap rebuilds its maps after each keymap
	 * change.
	 */
	private CCHandler ccHandler;

	/**
	 * Becomes true once a user keymap has been added. The next setCurrentHotKeyMap then clears the
	 * manager and reloads the default keymap, so user keymaps do not pile up.
	 */
	private boolean currentHotKeyMapChanged = false;

	/** Is the GPS enabled? */
	private boolean isGPSOn;

	/**
	 * Returned by getGPSImage; a subclass assigns it.
	 */
	protected GPSImage gpsImage;

	/**
	 * Looked up once from DAOFactory by getDownloadTrackDAO and reused after that.
	 */
	protected ADownloadTrackDAO downloadTrackDAO;

	/**
	 * Constructor and setup of the Component Controller.
	 */
	public ComponentController_Common() {
		/**
		 * The "win32" flag is set when the "fw.devel" system property is
		 * present.
		 */
		String devel = System.getProperty("fw.devel");
		isWin32 = (devel != null);

		Logger.finest("win32: " + isWin32);

		// Calls the abstract _getHomePath from the superclass constructor. The subclass
		// implementation therefore runs before the subclass's own field initializers have run.
		_setHomePath();

		Logger.finest("home path: " + getHomePath());
		Logger.finest("java lib path: "
				+ System.getProperty("java.library.path"));

		// Registers RetrieveVersionInfoCommand, which retrieveVersionInfo later fetches by name.
		// It is overridable, and it also runs before subclass fields are initialised.
		initializeCommands();

		gpsIsOn = false;
		lastActivityTime = System.currentTimeMillis();

		// Has to exist before any GPS call, because _loadGPSPrefs, updateGPSProperties and
		// _initGPS all write or read it.
		gpsProperties = new GPSProperties();

		// Created before any serial event can arrive, because serialDataReady synchronizes on it.
		serialBuffer = new Vector();
		worker = null;
		
		this.setDefaultLocale();
		// Runs last so the abstract _createHotKeyManager sees a constructed base object. The
		// default keymap is loaded before the CCHandler is built and registered on the same
		// manager.
		initHotKeyManager();
	}

	protected void initHotKeyManager(){
		hotkeyManager = _createHotKeyManager();
		
		_loadDefaultHotKeyMap(hotkeyManager);

		ccHandler = new CCHandler(hotkeyManager, this);
		hotkeyManager.addHandler(ccHandler);
		
	}
	
	/**
	 * Loads the keymap named "default" into the manager. A parse error is logged, but any
	 * container returned is still added; a null container leaves the manager unchanged.
	 */
	private void _loadDefaultHotKeyMap(HotKeyManager manager) {
		HotkeyContainer c = XmlHotkeyHelper.getInstance()
				.readKeymap("default");
		String error = XmlHotkeyHelper.getInstance().getLastParseError();
		if (error != null) {
			Logger.error("Error reading keymap file:\n\n" + error);
		}
		if (c != null) {
			manager.add(c);
		}
	}

	/**
	 * Set the current user's hot key map. First resets the hot key handlers.
	 * 
	 * @param currentHotKeyMap
	 */
	public void setCurrentHotKeyMap(HotkeyContainer currentHotKeyMap) {
		// On the first call nothing is cleared. On later calls the manager is emptied and refilled
		// with the default map first. Example: user A's map is added and the flag becomes true;
		// when user B logs in, the map is cleared, the default is reloaded and B's map is added.
		if (currentHotKeyMapChanged) {
			//manager must be cleared before
			hotkeyManager.clearMap();
			_loadDefaultHotKeyMap(hotkeyManager);
		}
		
		// A null argument after an earlier user map leaves only the default keymap, and the flag
		// stays true.
		if (currentHotKeyMap != null) {
			hotkeyManager.add(currentHotKeyMap);
			currentHotKeyMapChanged = true;
		}
		
		// Runs even when no user map was added, so the handler always matches what the manager
		// currently holds.
		ccHandler.initMaps(hotkeyManager);
	}
	
    /**
     * Sets only the language, with an empty country. For example, "fr" becomes Locale("fr", "").
     * When fw.client.lang is absent the JVM default locale is left as it was.
     */
    protected void setDefaultLocale(){
        final String lang = Retriever.instance().getStorage().getProperty("fw.client.lang");
        if (lang != null){
            final Locale defLocale = new Locale(lang, "");
            Locale.setDefault(defLocale);
        }
    }

	/**
	 * @return true if the "fw.devel" system property was set at startup
	 */
	public boolean isWin32() {
		return isWin32;
	}

	/**
	 * Normalises the platform path to end with a separator. For example, "/opt/app" becomes
	 * "/opt/app/". A null from _getHomePath would throw NullPointerException at endsWith.
	 */
	private void _setHomePath() {
		homePath = _getHomePath();
		if (!homePath.endsWith(File.separator)) {
			homePath += File.separator;
		}
	}

	/**
	 * @return the home directory path that the application was deployed to
	 */
	public String getHomePath() {
		return homePath;
	}

	/**
	 * initialize GPS at the first time
	 */
	public void initGPSFirstTime() {

		// The order matters: prefs are loaded first, so _initGPS derives port values from fresh
		// settings, and then the start-on flag is applied. When GPSOnAtStart is false and the GPS
		// is running, this call turns it off. The sync callback runs it again after every
		// successful synchronization.
		_loadGPSPrefs();
		_initGPS(gpsProperties);
		setGPSEnabled(gpsProperties.getGPSOnAtStart(), gpsProperties);

	}

	/**
	 * Protected so a platform can use other port naming. The default maps 5 to "COM5".
	 */
	protected String getComPort(int portNumber) {
		String comPort = "COM";
		return comPort + portNumber;
	}

	/**
	 * Derive the port name, speed, data bits and stop bits from the GPS
	 * properties.
	 * 
	 * @param gpsProperties
	 *            GPS Properties
	 */
	protected void _initGPS(GPSProperties gpsProperties) {

		// Stores the results in fields that __setGPSEnabled passes straight to createGPSManager.
		// Example: data index 1 becomes 8 data bits and stop index 0 becomes 1 stop bit; any other
		// index becomes -1.
		portName = getComPort(gpsProperties.getPortNum());

		speed = GPSProperties.getActualSpeed(gpsProperties.getPortSpeed());
		int value = gpsProperties.getDataBits();

		if (value == 0) {
			dataBits = 7;
		} else if (value == 1) {
			dataBits = 8;
		} else if (value == 2) {
			dataBits = 9;
		} else {
			dataBits = -1;
		}

		value = gpsProperties.getStopBits();
		if (value == 0) {
			stopBits = 1;
		} else if (value == 1) {
			stopBits = 2;
		} else {
			stopBits = -1;
		}

	}

	/**
	 * Uses getGPSProperties rather than the field directly.
	 */
	public boolean setGPSEnabled(boolean enabled) {
		GPSProperties gpsProps = getGPSProperties();
		return setGPSEnabled(enabled, gpsProps);
	}

	/**
	 * Returns true when no change is needed; otherwise it returns the hardware result. Example:
	 * the GPS is off, enabling it fails to create a manager, so isGPSOn goes back to false and the
	 * method returns false.
	 */
	public boolean setGPSEnabled(boolean enabled, GPSProperties props) {
		boolean result;

		// The flag records the requested state and is changed before the hardware call, then
		// reverted if that call fails. A repeated request with the same value returns true
		// without touching the hardware.
		if (enabled == isGPSOn) {
			// no change
			Logger.finest("setGPSEnabled(" + enabled
					+ "): no change (this.gpsIsOn=" + isGPSOn + ")");
			result = true;
		} else {
			isGPSOn = enabled;
			Logger.finest("setGPSEnabled(" + enabled
					+ "): setting gps hardware on to: " + enabled
					+ ", (this.gpsIsOn is now: " + isGPSOn + ")");
			result = __setGPSEnabled(enabled, props);
			if (!result) {
				isGPSOn = !enabled;
			}
		}

		return result;
	}

	/**
	 * Holds the same monitor (this) as the synchronized synchronize methods, so a GPS switch
	 * cannot interleave with them. Enabling while a manager already exists only falls through to
	 * return true.
	 */
	private boolean __setGPSEnabled(boolean enabled, GPSProperties gpsProperties) {

		synchronized (this) {
			if (enabled && gpsManager == null) {

				// Port values are re-derived from the properties passed in, which may differ from
				// the shared field.
				_initGPS(gpsProperties);
				gpsManager = createGPSManager(portName, speed, dataBits, stopBits,
						gpsProperties);
				if (gpsManager != null) {

					// The hardware is switched on only after a manager exists, so a failed
					// creation leaves it off.
					_setGPSEnabled(true); // platform-specific

					// Notify the workspace controller(s)
					WorkspaceControllerCommon wc = MainContainer.getInstance()
							.getWorkspaceController();

					// The workspace controller may not exist yet early at startup, so the
					// notification is skipped in that case.
					if (wc != null) {
						wc.notifyGPSControllersGPSManagerChanged(gpsManager);
					}

					// Each new manager gets its own UserLocationController registration, because a
					// disable discards the previous manager.
					gpsManager.addGPSListener(UserLocationController.getInstance());

					Logger.info("GPS started: " + gpsProperties);

					return true;
				} else {
					Logger.info("Failed to start GPS: " + gpsProperties);
					return false;
				}
			} else if (!enabled) {
				// disable GPS Manager
				Logger.info("Stopping GPS: " + gpsProperties);
				// The hardware is switched off before the manager disconnects. The null assignment
				// below makes the next enable build a fresh manager.
				_setGPSEnabled(false);
				if (gpsManager != null) {
					gpsManager.disconnect();
				}
				gpsManager = null;
				return true;
			}
			return true; // the GPS Manager already exisits.
		}
	}

	/**
	 * Packs the call arguments as named properties on the registered sync command. The keys and
	 * the Boolean wrapping have to match what that command reads.
	 */
	protected Command prepareSynchronizationCommand(SyncParameters syncParams,
			boolean autoSync, boolean supressErrors, AConnection connection,
			ISyncCallback syncCallback) {
		Command myCommand = CommandManager.Instance().getCommand(
				"SYCHRONIZE_COMMAND");
		
		myCommand.addProperty("SyncParameters", syncParams);
		myCommand.addProperty("AutoSync", new Boolean(autoSync));
		myCommand.addProperty("AConnection", connection);
		myCommand.addProperty("SupressErrors", new Boolean(supressErrors));
		myCommand.addProperty("SyncCallback", syncCallback);
		
		return myCommand;
	}

	/**
	 * Same as the four-argument form with errors not suppressed.
	 */
	public synchronized boolean synchronize(SyncParameters syncParams,
			boolean autoSync, AConnection connection) {

		return synchronize(syncParams, autoSync, false, connection);
	}

	public synchronized boolean synchronize(SyncParameters syncParams,
			boolean autoSync, boolean supressErrors, AConnection connection) {

		// A one-element array lets the anonymous callback, which can only capture final locals,
		// hand its result back. The value returned is whatever the callback stored by the time
		// synchronize returns, or false if it has not run.
		final boolean[] results = new boolean[1];
		ISyncCallback syncCallback = new ISyncCallback() {
			public void onSyncComplete(boolean result) {
				results[0] = result;
			}

			public void onSyncError(Exception e) {
				results[0] = false;
				Logger.error(e);
			}
		};

		synchronize(syncParams, autoSync, supressErrors, connection,
				syncCallback);

		return results[0];
	}

	/**
	 * Pre-checks that can veto the sync each report onSyncComplete(false) and clear the
	 * framework's synchronizing flag before returning. Only after they pass is the command built
	 * with an internal callback that does the post-sync work.
	 */
	public synchronized void synchronize(final SyncParameters syncParams,
			final boolean autoSync, final boolean supressErrors, AConnection connection,
			final ISyncCallback syncCallback) {
		final ApplicationController_Common appC = MainContainer
				.getInstance().getApplicationController();
		final WorkspaceControllerCommon wc = MainContainer
				.getInstance().getWorkspaceController();

		// see if this is a first-time sync or an incremental (date dependent)
		// sync
		final Date localLastDownLoadTimestamp;
		// A first-time sync uses a null timestamp, which later reaches resetListCache. Otherwise
		// the stored last-sync date is captured before the sync replaces it.
		if (!syncParams.isFirstTime()) {
			localLastDownLoadTimestamp = getLastSyncDate();
		} else {
			localLastDownLoadTimestamp = null;
		}

		final Framework_Common framework = (Framework_Common) Framework
				.getInstance();
		// Set early so onSISNotification drops messages while this run is in progress. Every exit
		// path clears it again.
		if (framework != null) {
			framework.setSynchronizing(true);
		}
		// A manual sync first closes the open application. If the close is refused, the sync stops
		// without touching the GPS or the server.
		if (!autoSync && appC != null && appC.getCurrentApp() != null
				&& !appC.closeApplication(false)) {
			// we coudn't close application manualy
			if (syncCallback != null) {
				syncCallback.onSyncComplete(false);
			}
			if (framework != null) {
				framework.setSynchronizing(false);
			}
			return;
		} else if (wc != null && !wc.verifyFormData(!autoSync)) {
			// we have somethnig unsaved and we were unable to save it
			// (probably user canceld)
			if (syncCallback != null) {
				syncCallback.onSyncComplete(false);
			}
			if (framework != null) {
				framework.setSynchronizing(false);
			}
			return;
		}
		// The GPS is stopped for the duration of the sync. After a success, initGPSFirstTime
		// restarts it only if GPSOnAtStart is set.
		setGPSEnabled(false, gpsProperties);

		Logger.info("Synchronizing...");

		lastSyncResult = false;
		// The application's ON_APPLICATION_SYNC_BEFORE handler can veto the sync by returning
		// false.
		if (appC != null && appC.getCurrentApp() != null
				&& !appC.getWrapper().onApplicationEvent(
						"ON_APPLICATION_SYNC_BEFORE", true)) {
			// we did not pass before sync. event -> we won't let synchronize
			// again
			if (syncCallback != null) {
				syncCallback.onSyncComplete(false);
			}
			if (framework != null) {
				framework.setSynchronizing(false);
			}
			return;
		} else {
			// Progress reporting is only shown for manual syncs, and the status text names the
			// server as host:port.
			if (!autoSync) {
				startSyncProgressStatus();

				String server = syncParams.getIp_address() + ":" + syncParams.getPort();
				setSyncProgressStatus(FwResources_Common.getString("client.common.message.sync_status.in_progress", server), false);
			}
			if (appC != null) {
				// Application state is always saved first; the current record is saved only for a
				// manual sync.
				appC.saveState();
				if (!autoSync) {
					if (appC.getCurrentRecord() != null) {
						appC.saveCurrentRecord();
					}
				}
			}

			// Wraps the caller's callback. It does the post-sync refresh or the error handling,
			// updates lastSyncResult and then passes the outcome on.
			final ISyncCallback internalSyncCallback = new ISyncCallback() {
				public void onSyncComplete(boolean result) {
					// Passed as the error flag for the status line only when the result is false.
					final boolean isError = true;

					if (framework != null) {
						framework.setSynchronizing(false);
					}

					if (result) {
						// sync complete

						updateLastSyncDate(getSyncType(syncParams));

						setSyncProgressStatus(FwResources_Common.getString("client.common.progress.refresh_data"), false);

						//in case when CURRENT APP may be changed
						final String scriptVersion = syncParams.getScriptVersion(); 

						// Both branches clean up records in the calling thread. The manual branch
						// runs through executeHandleEx with fork false, which also runs in the
						// current thread, but with a NullProgressMonitor instead of the status
						// bar.
						if (autoSync) {
							//we are in separate thread
							//we cannot create another thread in GUI
							removeDeletedRecordsProgress(getStatusProgressMonitor());
						} else {
							IRunnableWithProgress runnable = new IRunnableWithProgress() {
								public void run(IProgressMonitor monitor) {
									removeDeletedRecordsProgress(monitor);
								}
							};
							MainContainer.getInstance().getComponentController().executeHandleEx(runnable, false, false);
						}

						// The after-sync event and the record-change cleanup need a loaded
						// application wrapper. The record queue is processed only for manual
						// syncs.
						if (appC != null && appC.getWrapper() != null) {
							appC.getWrapper().onApplicationEvent("ON_APPLICATION_SYNC_AFTER", false);

							clearFilesSyncVersionFlag(scriptVersion);
							clearRecordChanges(autoSync, appC.getCurrentRecord());

							// proccess records from queue on separate thread
							if (!autoSync) {
								appC.proccessRecordQueue(true);
							}
						}

						// Prefs are re-read because the sync may have brought new GPS global
						// settings.
						initGPSFirstTime();

						reloadThemes();

						// The first-time flag lets the settings controller know whether this was
						// an initial sync.
						MainContainer.getInstance().getGlobalSettingsController()
								.reloadAfterSync(syncParams.isFirstTime());

						Notifier.getInstance().clear();

						// restart SIS client
						initSIS();

						if (appC != null) {
							// Uses the timestamp taken before the sync, so list caches can be
							// invalidated from the previous sync point; it is null for a
							// first-time sync.
							appC.resetListCache(localLastDownLoadTimestamp);
							// clear all application caches
							appC.resetApplications();
						}
						
						// The update check runs last, after all local data has been refreshed.
						checkForClientUpdates();

					} else {
						// sync failed - we need to reopen the application
						if (!autoSync && appC != null) {
							// Reopens the application that was closed at the start of a manual
							// sync.
							appC.reopenApplication();
						}
					}
					if (framework != null) {
						framework.setSynchronizing(false);
					}

					final String statusMessage;
					if (result) {
						statusMessage = FwResources_Common.getString("client.common.message.sync_status.done");
					} else {
						statusMessage = FwResources_Common.getString("client.common.message.sync_status.failed");
					}
					if (!autoSync) {
						// The status line is only updated for manual syncs, but
						// endSyncProgressStatus below runs for every sync.
						setSyncProgressStatus(statusMessage, (result ? false : isError));
					}
					endSyncProgressStatus();

					// Set before the caller is notified, so the caller's callback can read it
					// through getLastSyncResult.
					lastSyncResult = result;
					if (syncCallback != null) {
						syncCallback.onSyncComplete(result);
					}
				}

				// With supressErrors set, the exception is only logged; otherwise ExceptionHandler
				// shows it.
				public void onSyncError(Exception e) {
					if (!supressErrors) {
						ExceptionHandler.handle(e);
					} else {
						Logger.error(e);
					}
					if (framework != null) {
						framework.setSynchronizing(false);
					}

					final String statusMessage = FwResources_Common.getString("client.common.message.sync_status.failed");
					if (!autoSync) {
						setSyncProgressStatus(statusMessage, true);
					}
					endSyncProgressStatus();

					lastSyncResult = false;
					if (syncCallback != null) {
						syncCallback.onSyncError(e);
					}
				}

			};

			// Any exception from building or executing the command goes to the same error path, so
			// the caller's callback receives onSyncError instead of seeing a thrown exception.
			try {
				Command myCommand = prepareSynchronizationCommand(syncParams,
						autoSync, supressErrors, connection, internalSyncCallback);
				myCommand.execute();
			} catch (Exception ex) {
				internalSyncCallback.onSyncError(ex);
			}
		}
	}

	/**
	 * Reloads all predefined themes, then reloads the active theme by name so it picks up
	 * synchronized changes. Without a theme controller nothing happens.
	 */
	protected void reloadThemes() {
		ThemeController_Common themeController = MainContainer
				.getInstance().getThemeController();
		if (themeController != null) {
			// reload all
			themeController.loadPredefinedThemes();

			FwTheme currentTheme = themeController.getCurrentTheme();
			if (currentTheme != null) {
				themeController.loadTheme(currentTheme.getName());
			}
		}
	}

	/**
	 * Download-only is checked first, so a parameter set with both flags true yields "Download
	 * Only". The text is what updateLastSyncDate records.
	 */
	public static String getSyncType(SyncParameters params) {
		return (params.isDownloadOnly() ? "Download Only"
				: (params.isUploadOnly() ? "Upload Only"
						: "Upload and Download"));
	}

	/**
	 * Reads from the download-track DAO. onSISNotification treats a null result as no previous
	 * sync.
	 */
	public Date getLastSyncDate() {
		return getDownloadTrackDAO().getLastSyncDate();
	}

	protected void updateLastSyncDate(String syncType) {
		getDownloadTrackDAO().updateLastSyncDate(syncType);
	}

	protected ADownloadTrackDAO getDownloadTrackDAO() {
		if (downloadTrackDAO == null) {
			downloadTrackDAO = (ADownloadTrackDAO) DAOFactory
					.getDAO("DownloadTrackDAO");
		}
		return downloadTrackDAO;
	}

	/**
	 * Any Throwable while reaching the status bar, for example before the frame is built, falls
	 * back to the shared NullProgressMonitor.MONITOR.
	 */
	public IProgressMonitor getStatusProgressMonitor() {
		IProgressMonitor statusProgressMonitor;
		try {
			statusProgressMonitor = MainContainer.getInstance().getFrame()
					.getStatusbar().getStatusProgressMonitor();
		} catch (Throwable e) {
			statusProgressMonitor = NullProgressMonitor.MONITOR;
		}
		return statusProgressMonitor;
	}

	/**
	 * Empty hooks for subclasses with a visible status display. The sync calls start, then set,
	 * then end; end is also called for auto-syncs.
	 */
	protected void startSyncProgressStatus() {
	}

	protected void setSyncProgressStatus(String message, boolean error) {
	}

	protected void endSyncProgressStatus() {
	}

	/**
	 * Clear the "synchronized to server" flag in the Files table for all of
	 * files for the logged user and provided script version
	 * 
	 * @param scriptVersion
	 */
	public void clearFilesSyncVersionFlag(String scriptVersion) {
		// Uses the logged-in user's id. The commit only runs if the command executed; a failure is
		// logged and not rethrown, so the sync still counts as successful.
		Command clearFilesSyncFlagCommand = CommandManager.Instance()
				.getCommand("CLEAR_FILES_SYNC_VERSION_FLAG_COMMAND");
		clearFilesSyncFlagCommand.addProperty("UserID", new Integer(
				UserData.getUser().getUserId()));
		clearFilesSyncFlagCommand.addProperty("ScriptVersion", scriptVersion);
		try {
			clearFilesSyncFlagCommand.execute();
			// commit changes to the database
			performCommit();

		} catch (Exception ex) {
			ex.printStackTrace();
			Logger
					.info("Error updating synchronization flag in Files table.\nFiles will be uploaded again during the next synchronization.");
		}
	}

	/**
	 * Accepts a null monitor. The monitor is put in indeterminate mode while both cleanup commands
	 * run, then marked done.
	 */
	protected void removeDeletedRecordsProgress(IProgressMonitor monitor) {
		if (monitor != null) {
			monitor.setTaskName("Refreshing data, please wait...");
			monitor.setIntermediate(true);
		}

		// Deleted records are removed before undeployed ones. Each command commits separately, so
		// a failure in the first does not stop the second.
		removeDeletedRecords();
		removeUndeployedRecords();

		if (monitor != null) {
			monitor.done();
		}
	}

	public void removeDeletedRecords() {

		// Sends both the user id and the user name of the logged-in user. A failure is logged and
		// left for the next synchronization.
		Command removeDeletedRecordsCmd = CommandManager.Instance()
				.getCommand("REMOVE_DELETED_RECORDS_COMMAND");
		removeDeletedRecordsCmd.addProperty("UserID", new Integer(UserData
				.getUser().getUserId()));
		removeDeletedRecordsCmd.addProperty("UserName", UserData.getUser()
				.getUserName());
		try {
			removeDeletedRecordsCmd.execute();

			// commit changes to the database
			performCommit();

		} catch (Exception ex) {
			ex.printStackTrace();
			Logger
					.info("Error removing deleted records.\nAnother attempt to remove deleted records will be done on the next synchronization.");
		}
	}

	public void removeUndeployedRecords() {
		Command removeUndeployedRecordsCmd = CommandManager
				.Instance().getCommand("REMOVE_UNDEPLOYED_RECORDS_COMMAND");
		// This command reads its user id under the key USER_ID, unlike the UserID key the other
		// cleanup commands use.
		removeUndeployedRecordsCmd.addProperty("USER_ID",
				new Integer(UserData.getUser().getUserId()));

		try {
			removeUndeployedRecordsCmd.execute();

			// commit changes to the database
			performCommit();

		} catch (Exception ex) {
			ex.printStackTrace();
			Logger
					.info("Error removing undeployed records.\nAnother attempt to remove undeployed records will be done on the next synchronization.");
		}
	}

	/**
	 * Clear the inserted/updated/deleted records in RecordChanges for the
	 * provided user
	 */
	public void clearRecordChanges(boolean autoSync, RecordSO currentRecord) {
		// Runs after the after-sync event. A failure is logged as an error but does not change the
		// sync result.
		Command deleteRecordChangedCmd = CommandManager.Instance().getCommand(
				"DELETE_RECORD_CHANGES_COMMAND");
		deleteRecordChangedCmd.addProperty("UserID", new Integer(UserData
				.getUser().getUserId()));

		final int currentRecordId = 0;
		deleteRecordChangedCmd.addProperty("RecordID",
				new Integer(currentRecordId));

		try {
			deleteRecordChangedCmd.execute();

			// commit changes to the database
			performCommit();

		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error("Error clearing the record changes.", ex);
		}
	}

	/**
	 * @return true if the last synchronization completed successfully, false
	 *         otherwise
	 */
	public boolean getLastSyncResult() {
		return lastSyncResult;
	}

	public boolean synchronizeFirstTime() {
		return synchronizeFirstTime(true);
	}

	public boolean synchronizeFirstTime(boolean loadEventJars) {
		// Fetches first-time sync parameters and runs a blocking manual sync.
		SyncParameters params = MainContainer
				.getInstance().getGlobalSettingsController()
				.getSyncParameters(true);
		AConnection connection = MainContainer.getInstance()
				.getConnectionController().getConnection();
		boolean result = synchronize(params, false, connection);
		// Event JARs are reloaded only after a successful sync, with a null monitor.
		if (result && loadEventJars) {
			loadEventJars(true, null);
		}
		return result;
	}

	/**
	 * Build the Main Frame.
	 */
	public void buildFrame(AsyncCallback callback) {
		// Frame construction is delegated to the application controller, which calls the callback
		// when it is done.
		MainContainer.getInstance().getApplicationController().buildFrame(
				callback);
	}

	/**
	 * Called when this controller is being initialized.
	 */
	public void initializeCommands() {
		// Called from the constructor. Subclasses that override it and add their own commands
		// would need to keep this registration, because retrieveVersionInfo casts the command
		// fetched under this name.
		CommandManager.Instance().addCommand(
				new RetrieveVersionInfoCommand());
	}

	/**
	 * Used to setup the menus completely through an abstract class to get
	 * completely menu drive system.
	 */
	public void setupMenuListeners() {
	}

	/**
	 * Returns null when the command fails, and logs the error. checkForClientUpdates catches
	 * anything that follows from that.
	 */
	public VersionContainer retrieveVersionInfo(){
        try{
            RetrieveVersionInfoCommand command = 
                (RetrieveVersionInfoCommand) CommandManager.Instance().getCommand("RETRIEVE_VERSION_INFO_COMMAND");
            command.execute();
            return command.getVersionInfo();
        }catch(Exception ex){
            Logger.error(ex);
            return null;
        }
        
    }

	/**
	 * With fork set, the runnable runs on a new thread in the caller's thread group named
	 * ExecutionThread, and its failures are handled inside that thread. Without fork it runs
	 * inline and exceptions reach the caller. The cancellable flag is not read.
	 */
	public void execute(final IRunnableWithProgress runnable, boolean fork,
			boolean cancellable) throws Exception {
		if (fork) {
			Thread thread = new Thread(Thread.currentThread().getThreadGroup(),
					new Runnable() {
						public void run() {
							NullProgressMonitor monitor = new NullProgressMonitor();
							try {
								runnable.run(monitor);
							} catch (Exception ex) {
								ExceptionHandler.handle(ex);
							} catch (Throwable th) {
								Logger.severe("ComponentController_Common.execute(): Error occured when running "
										+ runnable);
								Logger.throwing(LogLevel.SEVERE, th);
							}
						}
					}, "ExecutionThread");
			thread.start();
		} else {
			// execute in the current thread
			runnable.run(new NullProgressMonitor());
		}
	}

	/**
	 * Catches the exceptions that execute lets through on the non-fork path and hands them to
	 * ExceptionHandler.
	 */
	public void executeHandleEx(IRunnableWithProgress runnable, boolean fork,
			boolean cancellable) {
		try {
			execute(runnable, fork, cancellable);
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Focus is set later through the platform's invokeLater rather than directly from the calling
	 * thread.
	 */
	public void grabFocus(final IField field) {
		Runnable grabber = new Runnable() {
			public void run() {
				field.setFocus();
			}
		};
		invokeLater(grabber);
	}

	public abstract void invokeLater(Runnable r);

	public abstract AConnection getFWConnection();

	public abstract LoginDialog_Logic newLoginDialog();

	/**
	 * Lock the Component Controller.
	 */
	public void lockComponent() {
		// A lock happens only when the component is not already locked and the application's
		// timeout-before hook agrees. Setting the flag before the prompt makes repeated timeout
		// calls do nothing.
		if (!isComponentLocked() && onApplicationTimeoutBefore()) {
			componentLocked = true;
			Logger.info("PeldaRex Client is locked by timeout. ");

			Runnable lockProcess = new Runnable() {
				public void run() {
					final String title = FwResources_Common
							.getString("client.common.message.application_locked_title");

					String message = FwResources_Common
							.getString("client.common.message.application_locked_mess");
					
					final String messagePasswInvalid = FwResources_Common
							.getString("client.common.message.application_locked_error");
					
					final String user = UserData.getUser().getUserName();

					// The first prompt passes attempt 0. Retries reuse this same listener with the
					// count raised by one.
					requestPassword(user, message, title, 0, new OnRequestPasswordListener() {
						public void onPasswordEntered(String password, int attemptCount) {
							boolean cancelled = false;

							// A non-cancel entry is encrypted with the symmetric encryptor when
							// one exists. The comparison below is then between that result and
							// getUserPassword().
							if ((password != null)
									&& (password.compareTo(CANCEL_SELECTED) != 0)) {
								// encrypt the password
								SymmetricEncrypt symmetricEncrypt = MainContainer
										.getInstance().getSymmetricEncrypt();
								if (symmetricEncrypt != null) {
									try {
										password = symmetricEncrypt.encrypt(password,
												ApplicationConstants.AES_KEY_DATA);
									} catch (Exception e) {
										// we will be using password in clear
										// text
										Logger.error(e);
									}
								}
							}
							// A null entry becomes an empty string and is checked as a wrong
							// password; only the cancel marker counts as a cancel.
							if (password == null) {
								password = "";
							} else if (password.compareTo(CANCEL_SELECTED) == 0) {
								cancelled = true;
							}
							if (!cancelled) {
								boolean login = (password
										.equals(UserData.getUser().getUserPassword()));

								// A match unlocks the component and runs the application's
								// timeout-after hook.
								if (login) {
									// OK - go back to current database
									componentLocked = false;
									onApplicationTimeoutAfter();
								} else {
									// try again up to LOGIN_ATTEMPT_COUNT
									// times, otherwise exit...
									if (attemptCount < LOGIN_ATTEMPT_COUNT) {
										// The retry shows the invalid-password message instead of
										// the first lock message.
										requestPassword(user, messagePasswInvalid, title, attemptCount + 1, this);
									} else {
										// The process exits with error level 1, flagged as coming
										// from the auto-lock.
										exit(1, true);
									}
								}
							} else {
								// Cancelling the lock prompt exits at once, with no retry.
								exit(1, true);
							}
							
							
						}
					});
				}
			};

			// With wait false the prompt runs on its own UIRunnableThread, so lockComponent
			// returns right away.
			executeUIRunnable(lockProcess, false);
		}
	}

	public abstract void requestPassword(String user, String message, String title, int attemptCount, OnRequestPasswordListener listener);
	
	/**
	 * Prepare to shutdown dependent threads cleanly.
	 */
	public abstract boolean exit(int errorLevel, boolean fromAutolock);

	/**
	 * Runs the runnable in the current thread when wait is set, otherwise in a
	 * new thread.
	 * 
	 * @param runnable
	 * @param wait
	 */
	public void executeUIRunnable(Runnable runnable, boolean wait) {
		// With wait set, the runnable runs synchronously on the caller's thread; otherwise it runs
		// on a new thread named UIRunnableThread.
		if (wait) {
			runnable.run();
		} else {
			new Thread(runnable, "UIRunnableThread").start();
		}
	}

	/**
	 * @return the timestamp of the last user activity
	 */
	public long getLastActivityTime() {
		return lastActivityTime;
	}

	/**
	 * Update the timestamp of the last user activity. Used to discern period of
	 * "inactivity" by the application.
	 */
	public void updateLastActivityTime() {
		// Ignore auto-sync activity
		if (!Thread.currentThread().getName().startsWith("AUTOSYNC THREAD")) {
			// A thread named SIS-AUTOSYNC, as started by onSISNotification, does not match this
			// prefix, so its activity is counted.
			lastActivityTime = System.currentTimeMillis();
		}
	}

	/**
	 * Instantiate the appropriate GPS Manager.
	 **/
	public GPSManager createGPSManager(String port, int bps, int data, int stop,
			GPSProperties properties) {
		// May return null. __setGPSEnabled treats null as a failed start.
		return _createGPSManager(port, bps, data, stop,
				properties);
	}

	/***************************************************************************
	 * Platform factory methods to be abstracted out
	 **************************************************************************/

	/**
	 * Build the GPS image.
	 * 
	 * @param img
	 *            the image (Win32 or WinCE specific implementation)
	 * @param topleft
	 *            the Northwestern-most position
	 * @param xscale
	 *            horizontal scale (pixels per decimal degrees)
	 * @param yscale
	 *            vertical scale (pixels per decimal degrees)
	 */
	protected abstract void _buildGPSImage(IImage img, GPSPosition topleft,
			double xscale, double yscale);

	/**
	 * @param portName
	 *            the GPS port name (e.g., "COM5")
	 */
	protected abstract GPSManager _createGPSManager(String portName,
			int portBPS, int portDataBits, int portStopBits,
			GPSProperties properties);

	protected abstract ManualGPSDialog _createManualGPSDialog(GPSCapture capture,
			String desc);

	/**
	 * Enable/disable the GPS hardware.
	 */
	protected abstract void _setGPSEnabled(boolean state);

	/**
	 * @return a String representing the current platform's home path.
	 */
	protected abstract String _getHomePath();

	public boolean isComponentLocked() {
		return componentLocked;
	}

	/**
	 * Create a search dialog.
	 */
	public abstract SearchDialog_Logic newSearchDialog(
			SearchController_Common bc);

	public abstract ServerSearchDialog_Logic newServerSearchDialog(
			ISearchEngine searchEngine);

	/**
	 * Produce a "No Apps" Dialog.
	 */
	public abstract void showNoAppsDialog(IFramework.IConfirmDialogListener fl);

	/**
	 * Display an information dialog.
	 */
	public abstract void showInfoMsg(String txt);

	/**
	 * Display an error dialog.
	 */
	public abstract void showErrorMsg(String txt);

	/**
	 * Commit changes to the database.
	 */
	public abstract void performCommit();

	/***************************************************************************
	 * Shared methods to be abstracted out
	 **************************************************************************/

	/**
	 * Reset the Frame title.
	 */
	public abstract void resetFrameTitle();

	/**
	 * Read in the World File Path (GPS Properties).
	 */
	protected void _readWorldFilePath() {
		// Copies the world-file data path to the Storage key worldfile.dir and saves Storage. A
		// null path leaves Storage untouched.
		String worldFilePath = gpsProperties.getWorldfileData();
		if (worldFilePath != null) {
			Retriever.instance().getStorage().setProperty(
					"worldfile.dir", worldFilePath);
			Retriever.instance().getStorage().save();
		}
	}

	/**
	 * Return the appropriate Datum.
	 */
	public IDatum getDatum() {
		// Builds a new datum object on every call. An unrecognised datum code is logged and
		// returns null, which callers must handle.
		int type = gpsProperties.getDatum();

		IDatum datum;

		switch (type) {
		case IGPSProperties.DATUM_WGS84:
			datum = new DatumWGS84();
			break;

		case IGPSProperties.DATUM_NAD27:
			datum = new DatumNAD27();
			break;

		default:
			Logger
					.error("ApplicationController_Common._getDatum(): unknown datum '"
							+ type + "'");
			datum = null;
			break;
		}

		return datum;
	}

	private boolean _isTSIP() {
		// Hardware type codes compared here: 1 for TSIP, 2 for GPSID and 3 for WLS (see _isWLS).
		return gpsProperties.getHardwareType() == 1;
	}

	private boolean _isGPSID() {
		return gpsProperties.getHardwareType() == 2;
	}

	/**
	 * Display the GPS popup.
	 */
	public void showGPSCapturePopup(IGPSCaptureListener linsetener) {
		// Also overwrites the portName field. Example: port 3 gives "COM3 TSIP" for type 1,
		// "GPSID" for type 2, "Location Services" for type 3 and "COM3" otherwise.
		portName = getComPort(gpsProperties.getPortNum());
		String desc = portName;

		if (_isTSIP()) {
			desc += " TSIP";
		} else if (_isGPSID()) {
			desc = "GPSID";
		} else if (_isWLS()) {
			desc = "Location Services";
		}

		_showGPSCapturePopup(desc, gpsProperties, linsetener);
	};

	/**
	 * Abstract method to display the GPS capture dialog.
	 * 
	 * @param desc
	 *            GPS Properties description
	 * @param gpsProperties
	 */
	protected abstract void _showGPSCapturePopup(String desc,
			GPSProperties gpsProperties, IGPSCaptureListener linsetener);

	/**
	 * Perform several housekeeping tasks after the GPS Prerfernces are saved
	 * from the GPS Preferences dialog.
	 */
	public void gpsPrefSelected() {
		// Prefs are saved only when the subclass dialog reports success. A running GPS is
		// restarted off then on, so it opens the port with the new settings; a stopped GPS stays
		// stopped.
		if (_gpsPrefSelected(gpsProperties)) {
			_saveGPSPrefs();

			if (isGPSOn) {
				// restart the GPS manager
				setGPSEnabled(false, gpsProperties);
				setGPSEnabled(true, gpsProperties);
			}
		}
	}

	/**
	 * Public entry point to the private writer that stores every GPS preference.
	 */
	public void saveGPSPrefs() {
		_saveGPSPrefs();
	}

	/**
	 * Abstract method to perform GPS preference handling.
	 * 
	 * @param gpsProperties
	 * @return true if preferences successfully handled, false otherwise
	 */
	protected abstract boolean _gpsPrefSelected(GPSProperties gpsProperties);

	/**
	 * Default implementation does nothing.
	 */
	public void newGPSPosition(GPSPosition pos) {
	}

	/**
	 * Returns the shared properties object, so callers see and can change the live settings.
	 */
	public GPSProperties getGPSProperties() {
		if (gpsProperties == null) {
			_loadGPSPrefs();
		}
		return gpsProperties;
	}

	/**
	 * Accuracy defaults to 10.0. A stored value that does not parse is ignored, so "abc" keeps
	 * 10.0 while "5.5" gives 5.5.
	 */
	protected void _loadGPSPrefs() {
		String accStr = Retriever.instance().getStorage().getProperty(
				"fw.gps.accuracy");
		double acc = 10.0;

		if (accStr != null) {
			try {
				acc = Double.valueOf(accStr).doubleValue();
			} catch (NumberFormatException e) {
			}
		}

		gpsProperties.setAccuracy(acc);

		// Global settings are reloaded from the database before merging, and then saved back after
		// updateGPSProperties runs without applying to the hardware.
		GlobalSettingsController_Common gsc = MainContainer
				.getInstance().getGlobalSettingsController();
		gsc.reloadSettingsFromDB();
		final GlobalSettingsSO so = gsc.getGlobalSettings();

		updateGPSProperties(so, false);
		gsc.save();

	}

	/**
	 * Copies the capture-quality, datum, password and capture-timing settings from the global
	 * settings into the given object, with no Storage lookups.
	 */
	public static void resetGpsSettings(GPSProperties gpsProperties,
			GlobalSettingsSO so) {
		gpsProperties.setMaxHDOP(so.getMaxHDOP());
		gpsProperties.setMaxPDOP(so.getMaxPDOP());
		gpsProperties.setMaxVDOP(so.getMaxVDOP());
		gpsProperties.setMinimumSatellites(so.getMinSat());

		gpsProperties.setUseMaxHDOP(so.getUseMaxHDOP());
		gpsProperties.setUseMaxVDOP(so.getUseMaxVDOP());
		gpsProperties.setUseMaxPDOP(so.getUseMaxPDOP());
		gpsProperties.setUseMinsat(so.getUseMinSat());

		gpsProperties.setDatum(so.getGPSDatum());
		gpsProperties.setPassword(so.getClientGPSPassword());
		gpsProperties.setNeedPassword(so.getNeedClientGPSPassword());
		gpsProperties.setUseMultiplePoints(so.getUseMultiplePoints());
		gpsProperties.setUseInterval(so.getUseInterval());
		gpsProperties.setNumPoints(so.getNumPoints());
		gpsProperties.setInterval(so.getGPSInterval());
		gpsProperties.setUseMinCaptureTime(so.getUseMinCaptureTime());
		gpsProperties.setMinCaptureTime(so.getMinCaptureTime());
		gpsProperties.setUseDGPS(so.getUseDGPS());
	}

	/**
	 * Copies the serial port, speed, parity, data and stop bits, hardware type and start-on flag
	 * from the global settings.
	 */
	public static void resetHardwareSettings(GPSProperties gpsProperties,
			GlobalSettingsSO so) {
		gpsProperties.setPortNum(so.getSerialPort());
		gpsProperties.setPortSpeed(so.getSerialSpeed());
		gpsProperties.setParity(so.getSerialParity());
		gpsProperties.setDataBits(so.getSerialData());
		gpsProperties.setStopBits(so.getSerialStop());
		gpsProperties.setHardwareType(so.getHardwareType());
		gpsProperties.setGPSOnAtStart(so.getGPSOnAtStart());
	}

	/**
	 * For each group (capture settings, then serial hardware), locally stored values win only when
	 * the global settings allow user modification; otherwise the global values overwrite the
	 * properties and the local copy is marked for rewrite.
	 */
	public void updateGPSProperties(GlobalSettingsSO so, boolean apply) {
		boolean save = false;
		Storage stg = Retriever.instance().getStorage();

		boolean wasSaved;
		// The fw.gps.saved marker is written by _saveGPSPrefs. Its presence means local GPS prefs
		// have been stored at least once.
		if (stg.getProperty("fw.gps.saved") != null) {
			wasSaved = true;
		} else {
			wasSaved = false;
		}

		// The GPS password fields always come from global settings, whichever branch runs below.
		gpsProperties.setPassword(so.getClientGPSPassword());
		gpsProperties.setNeedPassword(so.getNeedClientGPSPassword());

		// Each Storage getter falls back to the global value when its key is missing, so a partly
		// saved local set mixes both sources.
		if (so.isGpsUserModification()) {
			gpsProperties.setDatum(stg.getIntProperty("fw.gps.datum", so
					.getGPSDatum()));
			gpsProperties
					.setMaxHDOP(stg.getDoubleProperty("fw.gps.max_hdop", so
							.getMaxHDOP()));
			gpsProperties
					.setMaxPDOP(stg.getDoubleProperty("fw.gps.max_pdop", so
							.getMaxPDOP()));
			gpsProperties
					.setMaxVDOP(stg.getDoubleProperty("fw.gps.max_vdop", so
							.getMaxVDOP()));
			gpsProperties.setMinimumSatellites(stg.getIntProperty(
					"fw.gps.min_sat", so.getMinSat()));

			gpsProperties.setUseMaxHDOP(stg.getBooleanProperty(
					"fw.gps.use_max_hdop", so.getUseMaxHDOP()));
			gpsProperties.setUseMaxVDOP(stg.getBooleanProperty(
					"fw.gps.use_max_vdop", so.getUseMaxVDOP()));
			gpsProperties.setUseMaxPDOP(stg.getBooleanProperty(
					"fw.gps.use_max_pdop", so.getUseMaxPDOP()));
			gpsProperties.setUseMinsat(stg.getBooleanProperty(
					"fw.gps.use_min_sat", so.getUseMinSat()));

			gpsProperties.setUseMultiplePoints(stg.getBooleanProperty(
					"fw.gps.use_multi_points", so.getUseMultiplePoints()));
			gpsProperties.setUseInterval(stg.getBooleanProperty(
					"fw.gps.use_interval", so.getUseInterval()));
			gpsProperties.setNumPoints(stg.getIntProperty("fw.gps.num_point",
					so.getNumPoints()));
			gpsProperties.setInterval(stg.getDoubleProperty("fw.gps.interval",
					so.getGPSInterval()));

			gpsProperties.setUseMinCaptureTime(stg.getBooleanProperty(
					"fw.gps.use_capture_time", so.getUseMinCaptureTime()));
			gpsProperties.setMinCaptureTime(stg.getIntProperty(
					"fw.gps.capture_time", so.getMinCaptureTime()));
			gpsProperties.setUseDGPS(stg.getIntProperty("fw.gps.dgps", so
					.getUseDGPS()));
		} else {
			resetGpsSettings(gpsProperties, so);
			save = true;
		}

		if (so.isSerialPortUserModification()) {
			gpsProperties.setGPSOnAtStart(stg.getBooleanProperty(
					"fw.gps.start_on", so.getGPSOnAtStart()));
			gpsProperties.setHardwareType(stg.getIntProperty("fw.gps.hw_type",
					so.getHardwareType()));
			gpsProperties.setPortNum(stg.getIntProperty("fw.gps.portnum", so
					.getSerialPort()));
			gpsProperties.setPortSpeed(stg.getIntProperty("fw.gps.portspeed",
					so.getSerialSpeed()));
			gpsProperties.setDataBits(stg.getIntProperty("fw.gps.databits", so
					.getSerialData()));
			gpsProperties.setParity(stg.getIntProperty("fw.gps.parity", so
					.getSerialParity()));
			gpsProperties.setStopBits(stg.getIntProperty("fw.gps.stopbits", so
					.getSerialStop()));
		} else {
			resetHardwareSettings(gpsProperties, so);
			save = true;
		}

		// Collection type, display mode and world-file settings always come from local Storage,
		// with defaults 0, 0 and zone 17.
		gpsProperties.setCollectType(stg.getIntProperty("fw.gps.collect", 0));
		gpsProperties.setDisplay(stg.getIntProperty("fw.gps.display", 0));

		gpsProperties.setWorldfileImage(stg.getProperty("fw.gps.worldfile.image"));
		gpsProperties.setWorldfileData(stg.getProperty("fw.gps.worldfile.data"));
		gpsProperties.setWorldfileZone(stg.getIntProperty(
				"fw.gps.worldfile.zone", 17));

		// Local prefs are rewritten only when global values were forced in and a local set already
		// existed. Example: modification is not allowed and fw.gps.saved exists, so the global
		// values replace the stored ones. On a first run with no marker nothing is written here.
		if (save && wasSaved) {
			_saveGPSPrefs();
		}

		// Here apply only takes effect while the isGPSOn field is true. The restart goes through
		// off then on so the new port settings are picked up.
		if (apply && isGPSOn) {
			setGPSEnabled(false, gpsProperties);
			setGPSEnabled(true, gpsProperties);
		}

	}

	/**
	 * Writes every GPS property plus the fw.gps.saved marker, then saves Storage once at the end.
	 * The key names have to stay in step with updateGPSProperties and _loadGPSPrefs.
	 */
	private void _saveGPSPrefs() {
		Storage stg = Retriever.instance().getStorage();

		stg.setBooleanProperty("fw.gps.start_on", gpsProperties
				.getGPSOnAtStart());
		// Accuracy is stored as a decimal string, which _loadGPSPrefs parses back with
		// Double.valueOf.
		stg.setProperty("fw.gps.accuracy", ""
				+ gpsProperties.getAccuracy());
		stg.setIntProperty("fw.gps.portnum", gpsProperties.getPortNum());
		stg.setIntProperty("fw.gps.portspeed", gpsProperties.getPortSpeed());
		stg.setIntProperty("fw.gps.databits", gpsProperties.getDataBits());
		stg.setIntProperty("fw.gps.parity", gpsProperties.getParity());
		stg.setIntProperty("fw.gps.stopbits", gpsProperties.getStopBits());
		stg.setIntProperty("fw.gps.hw_type", gpsProperties.getHardwareType());

		stg.setIntProperty("fw.gps.datum", gpsProperties.getDatum());

		// save various gps properties
		stg.setDoubleProperty("fw.gps.max_hdop", gpsProperties.getMaxHDOP());
		stg.setDoubleProperty("fw.gps.max_pdop", gpsProperties.getMaxPDOP());
		stg.setDoubleProperty("fw.gps.max_vdop", gpsProperties.getMaxVDOP());
		stg.setIntProperty("fw.gps.min_sat", gpsProperties
				.getMinimumSatellites());

		stg.setBooleanProperty("fw.gps.use_max_hdop", gpsProperties
				.getUseMaxHDOP());
		stg.setBooleanProperty("fw.gps.use_max_vdop", gpsProperties
				.getUseMaxVDOP());
		stg.setBooleanProperty("fw.gps.use_max_pdop", gpsProperties
				.getUseMaxPDOP());
		stg.setBooleanProperty("fw.gps.use_min_sat", gpsProperties.getUseMinSat());

		stg.setBooleanProperty("fw.gps.use_multi_points", gpsProperties
				.getUseMultiplePoints());
		stg.setBooleanProperty("fw.gps.use_interval", gpsProperties
				.getUseInterval());

		stg.setIntProperty("fw.gps.num_point", gpsProperties.getNumPoints());
		stg.setDoubleProperty("fw.gps.interval", gpsProperties
				.getInterval());
		stg.setBooleanProperty("fw.gps.use_capture_time", gpsProperties
				.getUseMinCaptureTime());
		stg.setIntProperty("fw.gps.capture_time", gpsProperties
				.getMinCaptureTime());

		stg.setIntProperty("fw.gps.dgps", gpsProperties.getUseDGPS());
		stg.setIntProperty("fw.gps.collect", gpsProperties.getCollectType());
		stg.setIntProperty("fw.gps.display", gpsProperties.getDisplay());

		// Map file properties
		stg.setProperty("fw.gps.worldfile.image", gpsProperties
				.getWorldfileImage());
		stg
				.setProperty("fw.gps.worldfile.data", gpsProperties
						.getWorldfileData());
		stg.setIntProperty("fw.gps.worldfile.zone", gpsProperties
				.getWorldfileZone());

		stg.setBooleanProperty("fw.gps.saved", true);
		stg.save();
	}

	private boolean _isWLS() {
		return gpsProperties.getHardwareType() == 3;
	}

	/**
	 * Has a side effect: a null manager triggers an enable with the shared properties. The result
	 * can still be null if creation fails.
	 */
	public GPSManager getGPSManager() {

		// If the GPSManager is not yet active, we will turn
		// things on.
		if (gpsManager == null) {
			setGPSEnabled(true, gpsProperties);
		}
		return gpsManager;
	}

	/**
	 * Delegates to the platform's image builder with the northwest corner and pixels-per-degree
	 * scales.
	 */
	public void createGPSImage(IImage img, GPSPosition topleft, double xscale, double yscale) {
		_buildGPSImage(img, topleft, xscale, yscale);
	}

	public GPSImage getGPSImage() {
		return gpsImage;
	}

	/**
	 * Always false here; subclasses can override it.
	 */
	public boolean progressBarShowing() {
		return false;
	}

	public boolean isGPSOn() {
		return isGPSOn;
	}

	public void mapPanelPrefSelected() {
		_doMapPanelPrefs();
	}

	/**
	 * Returns the physical screen size reported by the platform.
	 */
	public Size getScreenSize() {
		return _getPhysicalScreenSize();
	}

	/***************************************************************************
	 * To BE ABSTRACTED
	 **************************************************************************/

	/**
	 * @return the physical screen size in pixels
	 */
	protected abstract Size _getPhysicalScreenSize();

	/**
	 * Writes each size and each RGB component under its own key. The keys must match those read by
	 * loadMapPanelPrefs, which otherwise falls back to its defaults.
	 */
	private void _saveMapPanelPrefs(MapPanelPrefs prefs) {

		Storage storage = Retriever.instance().getStorage();

		int value;

		//
		// Sizes
		//

		// Point
		value = prefs.getPointSize();
		storage.setIntProperty("fw.mappanel.point_size", value);

		// Poly
		value = prefs.getPolySize();
		storage.setIntProperty("fw.mappanel.poly_size", value);

		// Line
		value = prefs.getLineSize();
		storage.setIntProperty("fw.mappanel.line_size", value);

		// Label Font
		value = prefs.getLabelFontSize();
		storage.setIntProperty("fw.mappanel.labelfont_size", value);

		// Text Font
		value = prefs.getTextFontSize();
		storage.setIntProperty("fw.mappanel.textfont_size", value);

		//
		// Colours
		//

		// Point
		MapPanelColour colour = prefs.getPointColour();
		storage.setIntProperty("fw.mappanel.point_colour_red", colour.getRed());
		storage.setIntProperty("fw.mappanel.point_colour_green", colour
				.getGreen());
		storage
				.setIntProperty("fw.mappanel.point_colour_blue", colour
						.getBlue());

		// Line
		colour = prefs.getLineColour();
		storage.setIntProperty("fw.mappanel.line_colour_red", colour.getRed());
		storage.setIntProperty("fw.mappanel.line_colour_green", colour
				.getGreen());
		storage.setIntProperty("fw.mappanel.line_colour_blue", colour.getBlue());

		// Area
		colour = prefs.getPolyColour();
		storage.setIntProperty("fw.mappanel.poly_colour_red", colour.getRed());
		storage
				.setIntProperty("fw.mappanel.poly_colour_green", colour
						.getGreen());
		storage.setIntProperty("fw.mappanel.poly_colour_blue", colour.getBlue());

		// Label Font
		colour = prefs.getLabelFontColour();
		storage.setIntProperty("fw.mappanel.labelfont_colour_red", colour
				.getRed());
		storage.setIntProperty("fw.mappanel.labelfont_colour_green", colour
				.getGreen());
		storage.setIntProperty("fw.mappanel.labelfont_colour_blue", colour
				.getBlue());

		// Text Font
		colour = prefs.getTextFontColour();
		storage.setIntProperty("fw.mappanel.textfont_colour_red", colour
				.getRed());
		storage.setIntProperty("fw.mappanel.textfont_colour_green", colour
				.getGreen());
		storage.setIntProperty("fw.mappanel.textfont_colour_blue", colour
				.getBlue());

	}

	/**
	 * Missing keys take defaults: sizes 2, point colour (10,10,10), line and area (70,10,10), and
	 * label and text fonts (255,255,255).
	 */
	public MapPanelPrefs loadMapPanelPrefs() {
		Storage storage = Retriever.instance().getStorage();

		MapPanelPrefs prefs = new MapPanelPrefs();

		int value;

		//
		// Sizes
		//

		// Point
		value = storage.getIntProperty("fw.mappanel.point_size", 2);
		prefs.setPointSize(value);

		// Line
		value = storage.getIntProperty("fw.mappanel.line_size", 2);
		prefs.setLineSize(value);

		// Poly
		value = storage.getIntProperty("fw.mappanel.poly_size", 2);
		prefs.setPolySize(value);

		// Label Font
		value = storage.getIntProperty("fw.mappanel.labelfont_size", 2);
		prefs.setLabelFontSize(value);

		// Text Font
		value = storage.getIntProperty("fw.mappanel.textfont_size", 2);
		prefs.setTextFontSize(value);

		//
		// Colours
		//
		// Point
		int red = storage.getIntProperty("fw.mappanel.point_colour_red", 10);
		int green = storage.getIntProperty("fw.mappanel.point_colour_green", 10);
		int blue = storage.getIntProperty("fw.mappanel.point_colour_blue", 10);
		prefs.setPointColour(new MapPanelColour(red, green, blue));

		// Line
		red = storage.getIntProperty("fw.mappanel.line_colour_red", 70);
		green = storage.getIntProperty("fw.mappanel.line_colour_green", 10);
		blue = storage.getIntProperty("fw.mappanel.line_colour_blue", 10);
		prefs.setLineColour(new MapPanelColour(red, green, blue));

		// Area
		red = storage.getIntProperty("fw.mappanel.poly_colour_red", 70);
		green = storage.getIntProperty("fw.mappanel.poly_colour_green", 10);
		blue = storage.getIntProperty("fw.mappanel.poly_colour_blue", 10);
		prefs.setPolyColour(new MapPanelColour(red, green, blue));

		// Label Font
		red = storage.getIntProperty("fw.mappanel.labelfont_colour_red", 255);
		green = storage.getIntProperty("fw.mappanel.labelfont_colour_green", 255);
		blue = storage.getIntProperty("fw.mappanel.labelfont_colour_blue", 255);
		prefs.setLabelFontColour(new MapPanelColour(red, green, blue));

		// Text Font
		red = storage.getIntProperty("fw.mappanel.textfont_colour_red", 255);
		green = storage.getIntProperty("fw.mappanel.textfont_colour_green", 255);
		blue = storage.getIntProperty("fw.mappanel.textfont_colour_blue", 255);
		prefs.setTextFontColour(new MapPanelColour(red, green, blue));

		return prefs;
	}

	/**
	 * OK saves and then notifies the GPS controllers. Cancel after Apply only notifies them, so
	 * the applied change is not stored and the next load returns the saved values.
	 */
	private void _doMapPanelPrefs() {
		MapPanelPrefs prefs = loadMapPanelPrefs();
		MapPanelPrefsDialog_Generic dlg = _createMapPanelPrefsDialog(prefs);

		WorkspaceControllerCommon wc = MainContainer
				.getInstance().getWorkspaceController();

		if (dlg.show()) {
			_saveMapPanelPrefs(prefs);
			wc.notifyGPSControllersMapPreferencesChanged(prefs);
		} else {
			// applied preferences are passed on without being saved
			if (dlg.wasApplied()) {
				wc.notifyGPSControllersMapPreferencesChanged(prefs);
			}
		}
	}

	protected abstract MapPanelPrefsDialog_Generic _createMapPanelPrefsDialog(
			MapPanelPrefs prefs);

	/**
	 * Loads the event JARs.
	 */
	public void loadEventJars() {
		// Loads without a full reload and with a monitor that discards progress.
		loadEventJars(false, new NullProgressMonitor());
	}

	/**
	 * Loads the event JARs and requests a client restart if needed.
	 * 
	 * @param reloadAll
	 * @param monitor
	 */
	public void loadEventJars(boolean reloadAll, IProgressMonitor monitor) {
		// A client restart is requested only when the events loader reports that a change needs
		// it.
		if (EventsLoader.getInstance().loadEvents(reloadAll, monitor)) {
			requestRestartClient(monitor);
		}
	}

	public abstract void requestRestartClient(IProgressMonitor monitor);

	/**
	 * A successful TCP connect to the configured address and port gives the result of
	 * isSocketOpen; a failed connect throws IOException. The socket is always closed, and close
	 * errors are ignored.
	 */
	public boolean testConnectionToServer(SyncParameters params)
			throws IOException {
		Socket socket = null;
		try {
			socket = new Socket(params.getIp_address(), params.getPortInt());
			return isSocketOpen(socket);
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Converts any connection exception into false and logs it at the finest level with the target
	 * host and port.
	 */
	public boolean testConnectionToServerNoEx(SyncParameters params) {
		boolean result;
		try {
			result = testConnectionToServer(params);
		} catch (Exception ex) {
			Logger.finest("Cannot connect to " + params.getIp_address() + ":"
					+ params.getPort() + " [" + ex.getMessage() + "]");
			result = false;
		}
		return result;
	}

	/**
	 * Protected so subclasses can apply a stricter check to the connected socket.
	 */
	protected boolean isSocketOpen(Socket socket) {
		return (socket != null);
	}

	public HotKeyManager getHotKeyManager() {
		return hotkeyManager;
	}

	/**
	 * Hot keys actions methods.
	 */
	public boolean executeHotKeyAction(IHotKeyAction action) {
		return _executeHotKeyAction(action);
	}

	public void action_exit() {
		// Exit code 0, not flagged as coming from the auto-lock.
		exit(0, false);
	}

	public void action_sync() {
		// Starts a framework-level synchronization with the default sync mode.
		Framework.getInstance().synchronize(true, IFramework.SYNC_DEFAULT);
		Logger.finest("Hotkey sync action.");
	}

	public void action_switchApp(int id) {
		final ApplicationController_Common ac = MainContainer
				.getInstance().getApplicationController();
		// Switches application through the application controller by the given id.
		ac.action_switchApp(id);
	}

	protected abstract boolean _executeHotKeyAction(IHotKeyAction action);

	protected abstract HotKeyManager _createHotKeyManager();

	public abstract void showNotepad(String text, INoteDialogListener listener, boolean readOnly);

	protected abstract void showReadOnlyNotepad(String text, boolean modal);

	/**
	 * Save file dialog
	 * 
	 * @param title
	 * @param fileName
	 * @return
	 */
	protected abstract String[] _createSaveFileDialog(String title,
			String fileName, String defaultExtension);

	/**
	 * Only the last entry of the update list is considered. A Storage flag keyed by that version
	 * id and set to "true", in any letter case, hides the message; when the key is absent the
	 * default is "false". Any failure is logged.
	 */
	public void checkForClientUpdates(){
	    try{
	        List allUpdates = getAllClientUpdates();
	        if (allUpdates != null && allUpdates.size() > 0){
                ClientVersionsVO lastUpdate = (ClientVersionsVO)allUpdates.get(allUpdates.size() - 1);
                String strDoNotShow = Retriever.instance().getStorage().getProperty("fw.client.updates.do_not_show." + lastUpdate.getClientVersionID(), "false");
                if (!Boolean.valueOf(strDoNotShow).booleanValue()){
                    showClientUpdateMessage(lastUpdate);
                }
            }
	    }catch(Exception ex){
	        Logger.error(ex);
	    }
	}
	
	protected abstract void showClientUpdateMessage(ClientVersionsVO update);
	
	/**
     * @return List of greater versions
     * @throws Exception
     */
    public List getAllClientUpdates() throws Exception {
        VersionContainer vc = retrieveVersionInfo();
        return getAllClientUpdates(vc);
    }
	
    /**
     * Keeps the order returned by getAllClientVersions and keeps only the versions newer than vc.
     * A null list from the helper gives an empty result.
     */
    public List getAllClientUpdates(VersionContainer vc)
            throws Exception {
        ArrayList updates = new ArrayList();
        List allVersions = UtilCommandHelper.getInstance().getAllClientVersions();
        if (allVersions != null) {
            for (int i = 0; i < allVersions.size(); i++) {
                ClientVersionsVO next = (ClientVersionsVO) allVersions.get(i);
                if (isGreaterThan(next, vc)) {
                    updates.add(next);
                }
            }
        }
        return updates;
    }
    
    /**
     * Compares major, minor and build numbers in that order.
     * 
     * @param updates
     * @param vc
     * @return true if the version of updates is greater than the version of vc
     */
    protected boolean isGreaterThan(ClientVersionsVO updates, VersionContainer vc) {
        // Compares major, then minor, then build. Example: 2.1.0 against a current 2.0.9 is newer
        // because the minor 1 beats 0; 2.0.5 against 2.0.9 is not; an equal version is not.
        boolean greater;
        
        if (updates.getMajorVer() > vc.getMajorVersion()) {
            greater = true;
        }
        else {
            greater = false;
        }
        if (!greater) {
            if (updates.getMajorVer() == vc.getMajorVersion()) {
                if (updates.getMinorVer() > vc.getMinorVersion()) {
                    greater = true;
                } else {
                    greater = false;
                }
                if (!greater) {
                    if (updates.getMinorVer() == vc.getMinorVersion()) {
                        if (updates.getBuildNum() > vc.getBuild()) {
                            greater = true;
                        } else {
                            greater = false;
                        }
                    }
                }
            }
        }

        return greater;
    }

	/**
	 * Goes through setGPSEnabled, so it is a no-op when the GPS is already off and also switches
	 * the hardware off.
	 */
	protected void shutDownGPSManager() {
		Logger.finest("Shutting down GPS Manager");
		setGPSEnabled(false);
		Logger.finest("GPS Manager has been shut down");		
	}
	
	/**
	 * On inactivity only the GPS is stopped; locking is done separately by lockComponent.
	 */
	public void inactivityTimeout() {
		shutDownGPSManager();
	}

	/**
	 * Reads whatever bytes are currently available, possibly zero (which gives an empty chunk),
	 * and queues them as one chunk. The notify in finally wakes one waiting consumer even after a
	 * read error, and a read error also stops the GPS.
	 */
	public void serialDataReady() {
		synchronized (serialBuffer) {
			try {
				// need to know how many bytes are available
				int avail = port.getInputStream().available();
				byte[] buf = new byte[avail];
				// Read in the data from the input stream
				// into the byte array (buf) at offset 0
				port.getInputStream().read(buf);
				serialBuffer.addElement(buf);
			}
			catch (IOException ex) {
				Logger.error(ex);
				shutDownGPSManager();
				return;
			}finally{
				if (serialBuffer != null){	
					serialBuffer.notify();
				}
			}
		}
	}

	protected void startGPSThread() {
		// The manager is cast to GPSManagerImpl, so this is only valid while the active manager is
		// of that type. The new thread consumes the shared serialBuffer.
		worker = new SerialBufferThread(serialBuffer, (GPSManagerImpl)gpsManager);
		worker.start();
	}
	
	/**
	 * Ends the consumer thread if one is running and drops the reference, so startGPSThread can
	 * create a new one.
	 */
	protected void stopGSPThread() {
		if (worker != null){
			worker.endThread();
			worker = null;
		}
	}
	
	/**
	 * With no application controller, locking is allowed by default.
	 */
	private boolean onApplicationTimeoutBefore() {
		boolean result = true;
		ApplicationController_Common appController = MainContainer
			.getInstance().getApplicationController();
		if (appController != null) {
			result = appController.onApplicationTimeoutBefore();
		}
		return result;
	}

	/**
	 * With no application controller the hook reports true. Its result is not used by the lock
	 * listener.
	 */
	private boolean onApplicationTimeoutAfter() {
		boolean result = true;
		ApplicationController_Common appController = MainContainer
			.getInstance().getApplicationController();
		if (appController != null) {
			result = appController.onApplicationTimeoutAfter();
		}
		return result;
	}

	/**
	 * Created lazily by getSISController through the abstract factory.
	 */
	private AbstractSISController sisController;
	/**
	 * Non-null while a SIS-triggered sync thread is active. Its own completion callback clears it.
	 */
	private AutoSyncThread sisSyncThread;
	
	/**
	 * If the factory returns null, a later call tries again; callers here check for null.
	 */
	public AbstractSISController getSISController() {
		if (sisController == null) {
			sisController = createSISController();
		}
		
		return sisController;
	}
	
	/**
	 * Checks run in order: null notification, a sync already in progress, a missing SIS
	 * controller, and a message that fails to deserialize or is stale. Only then is the action
	 * dispatched.
	 */
	public void onSISNotification(ISISNotification notification) {
		if (notification == null) {
			return;
		}
		
		if (Framework.getInstance().isSynchronizing()) {
			Logger.finest("SIS message received while synchornizing, skipping message.");
			return;
		}
		
		AbstractSISController sisController = getSISController();
		if (sisController == null) {
			return;
		}
		
		JSONSISNotification jsonNotification = sisController.deserialize(notification);
		
		final Date lastSyncDate = getLastSyncDate();
		// A message is taken only if its timestamp is strictly after the last sync date, so a
		// message with exactly that time is skipped. With no previous sync every message is taken.
		if (jsonNotification == null
				|| (lastSyncDate != null && !jsonNotification.getContent().getTimestamp().after(lastSyncDate))) {
			Logger.finest("SIS message is older than last synchronization date, skipping message.");
			return;
		}

		// Dispatches on the raw notification's action, while the user-message handler receives the
		// deserialized form.
		switch (notification.getAction()) {
		case ISISNotification.ACTION_SYNCHRONIZE:
			// synchronization request
			Logger.finest("ComponentController: received synchronization request from SIS notification");
			
			// A second sync request is ignored while the previous SIS sync thread exists and has
			// not stopped.
			if ((sisSyncThread != null) && !sisSyncThread.isStopped()) {
				Logger.finest("ComponentController: client is already synchronizing");
				break;
			}
			Logger.finest("ComponentController: initializing sync as result of SIS notification");
			
			final ApplicationController_Common appController = MainContainer
    			.getInstance().getApplicationController();
			LockObject lock = appController.getSyncLockObject();
			
			ISyncThreadListener syncListener = new ISyncThreadListener () {
				public boolean syncStarting(int syncType) {
					return appController.syncStarting(syncType);
				}
				
				public void syncFinishing(int syncType, boolean success) {
					Logger.finest("ComponentController: sync finishing as result of SIS notification");
					appController.syncFinishing(syncType, success);
				}
				
				public void syncCompleted(int syncType, boolean success) {
					Logger.finest("ComponentController: sync completed: stopping autosync");
					// On completion the auto-sync loop is stopped and the field is cleared, so a
					// later notification can start a new thread.
					sisSyncThread.stopAutoSync();
					
					Logger.finest("ComponentController: sync completed: notifying app controller");
					appController.syncCompleted(syncType, success);

					sisSyncThread = null;
					Logger.finest("ComponentController: sync completed: done");
				}
				
				public boolean canSync(int syncType) {
					return appController.canSync(syncType);
				}
			};
			// The sync runs in both directions under the application's sync lock object and is
			// marked as forced.
			sisSyncThread = new AutoSyncThread(AutoSyncThread.SYNC_DIRECTION_BOTH, lock, 0, syncListener);
			sisSyncThread.setForced(true);

			final Thread sisAutoSyncThread = new Thread(sisSyncThread, "SIS-AUTOSYNC");
			// The thread runs at minimum priority so it competes less with the interface thread.
			sisAutoSyncThread.setPriority(Thread.MIN_PRIORITY);
			sisAutoSyncThread.start();
			break;
		case ISISNotification.ACTION_NOTIFY_USER:
			// user message
			onSISUserNotification(jsonNotification);
			break;
		}
	}
	
	protected abstract void onSISUserNotification(JSONSISNotification jsonNotification);
	
	protected abstract AbstractSISController createSISController();
	
	public void initSIS() {
		initSIS(false);
	}
	
	/**
	 * Reconfigures the SIS controller from the current global settings on every call, then starts,
	 * stops or restarts it. It runs after each successful sync.
	 */
	public void initSIS(boolean forceRestart) {
		final GlobalSettingsController_Common gSettingsController= MainContainer
		.getInstance().getGlobalSettingsController();
		final GlobalSettingsSO settings = gSettingsController.getGlobalSettings();
		final SyncParameters syncParameters = gSettingsController.getSyncParameters(false);
		
		final boolean startSIS = settings.isSISyncEnable();
		final int actionType = settings.getSISyncActionType();
		
		// 0 = synchronize, 1 = show a user message
		int sisAction = ISISNotification.ACTION_SYNCHRONIZE;
		
		final AbstractSISController sisCtrl = getSISController();
		if (sisCtrl != null) {
			// Only action type 2 selects the user-message action; every other value, including 1,
			// keeps the synchronize action.
			if (actionType == 2) {
				sisAction = ISISNotification.ACTION_NOTIFY_USER;
			}
			// Action, polling interval and sync parameters are pushed even when the controller is
			// already running.
			sisCtrl.setNotificationAction(sisAction);
			sisCtrl.setPollingInterval(settings.getSISFrequency());
			sisCtrl.setSyncParameters(syncParameters);
			
			// When enabled and stopped, this object is registered and the controller started. When
			// disabled and running, it is unregistered, stopped and its notifications cleared.
			// When enabled and running, a restart happens only with forceRestart; any other case
			// leaves the controller as it is.
			if (startSIS && !sisCtrl.isStarted()) {
				sisCtrl.addSISNotificationListener(this);
				sisCtrl.start();
			} else if (!startSIS && sisCtrl.isStarted()) {
				sisCtrl.removeSISNotificationListener(this);
				sisCtrl.stop();
				Notifier.getInstance().clear();
			} else if (startSIS && forceRestart && sisCtrl.isStarted()) {
				sisCtrl.restart();
			}
		}	
	}

    /**
     * Callback given to _showGPSCapturePopup to receive the captured position.
     */
    public interface IGPSCaptureListener {
        void onGPSCapture(GPSCapture capture);
    }
    
    /**
     * attemptCount is the count that was passed to requestPassword, so the listener can decide
     * when to stop retrying.
     */
    public interface OnRequestPasswordListener{
    	void onPasswordEntered(String passwordValue, int attemptCount);
    }
}
