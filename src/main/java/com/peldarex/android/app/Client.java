/*
 * Android Application subclass that, on creation, stores itself as the static instance and then
 * sets up the framework in order: exception handler, demo assets, notifier and retriever, version,
 * logging, helper objects and finally the MainContainer controllers and theme. Every execute
 * method forwards to ProgressMonitor, and the two-argument-context-free variant takes its context
 * from ContextObserver. initLogger can be called again to rebuild logging from the current storage
 * settings. shutDown saves settings, theme and storage, stops the application controller, then
 * kills its own process.
 */
package com.peldarex.android.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.peldarex.android.R;
import com.peldarex.android.command.CommandManager;
import com.peldarex.android.controller.ApplicationController;
import com.peldarex.android.controller.ComponentController;
import com.peldarex.android.controller.ConnectionController;
import com.peldarex.android.controller.EventsLoaderAndroid;
import com.peldarex.android.controller.GlobalSettingsController;
import com.peldarex.android.controller.LanguageController;
import com.peldarex.android.controller.MessageController;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidExceptionHandler;
import com.peldarex.android.util.AndroidLogHandler;
import com.peldarex.android.util.AssetHelper;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.IAndroidExecutor;
import com.peldarex.android.util.IExecutorCallback;
import com.peldarex.android.util.IRunnableWithProgressResult;
import com.peldarex.android.util.RetrieverImpl;
import com.peldarex.android.util.SettingsHelper;
import com.peldarex.android.util.SystemKeyEventAndroid;
import com.peldarex.android.util.analytics.Analytics;
import com.peldarex.android.util.analytics.FlurryAnalyticsDelegate;
import com.peldarex.android.util.xml.XMLLayoutHelper;
import com.peldarex.android.util.xml.XMLThemeHelper;
import com.peldarex.android.visual.ComponentFrameContainer;
import com.peldarex.android.visual.ProgressMonitor;
import com.peldarex.android.visual.util.AndroidNotifierImpl;
import com.peldarex.android.visual.util.ImageHelper;
import com.peldarex.android.visual.util.JPEGEncoder;
import com.peldarex.device.PowerManagerAndroid;

import fw.controller.ApplicationController_Common;
import fw.controller.IRunnableWithProgress;
import fw.data.dao.android.DAOFactory;
import fw.object.container.VersionContainer;
import fw.util.ExceptionHandler;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.Storage;
import fw.util.logging.ConsoleHandler;
import fw.util.logging.FileHandler;
import fw.util.logging.ILogHandler;
import fw.util.logging.LogLevel;
import fw.util.logging.SystemStreamWrapper;
import fw.visual.util.Notifier;

import java.io.File;

public class Client extends Application implements IAndroidExecutor {

	/**
	 * Set in onCreate, so getInstance returns null until the platform has created the application.
	 */
	private static Client instance;
	/**
	 * Assigned at the start of initClient; loadVersion, isDebugBuild and copyAssets all read it,
	 * so they can only run after that point.
	 */
	private Context applicationContext;
	private static final String PELDAREX_STORAGE = "peldarex";
	/**
	 * Used both as the versionName suffix that marks a demo build and as the asset folder copied
	 * for it.
	 */
	private static final String DEMO = "demo";

	/**
	 * Never null once loadVersion has run, because that method falls back to a default.
	 */
	private VersionContainer version;

	/**
	 * Order matters: initLogger reads Retriever storage, so RetrieverImpl must be built first, and
	 * the ApplicationController needs the ComponentController already placed in the container.
	 */
	private void initClient(Context applicationContext) {

		this.applicationContext = applicationContext;
		this.applicationContext.setTheme(R.style.Theme_PeldaRex_Light);
		
		// Installed before the other steps so that the rest of setup runs with this handler in
		// place.
		ExceptionHandler.setHandler(new AndroidExceptionHandler());
		// Runs before initLogger, so a failure here is reported through whatever Logger is active
		// at that moment.
		copyAssets();

		// Initialize the notifier
		new AndroidNotifierImpl();
		// Create the retriever
		new RetrieverImpl(this.applicationContext);

		loadVersion();
		
		initLogger();

		// These objects are built only for their constructors; none of the instances is kept here.
		new XMLLayoutHelper();
		new XMLThemeHelper();
		new DAOFactory();
		new CommandManager();
		new ImageHelper();
		new JPEGEncoder();
		new EventsLoaderAndroid();
		new PowerManagerAndroid();
		
		new SystemKeyEventAndroid();

		//Initialize main container and assign controllers
		MainContainer container = MainContainer.getInstance();
		container.setFrame(new ComponentFrameContainer());
		container.setLanguageController(new LanguageController());
		container.setGlobalSettingsController(new GlobalSettingsController());
		container.setComponentController(new ComponentController());
		container.setConnectionController(new ConnectionController());
		container.setMessageController(new MessageController());
		// Reads the hot key manager back from the container, which is why setComponentController
		// has to come first; the second argument is passed as null.
		container.setApplicationController(new ApplicationController(container.getComponentController().getHotKeyManager(), null));
		// Called after all controllers are in the container.
		ThemeController.init();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initClient so getInstance already works during setup.
		instance = this;

		// init the client
		initClient(this);
	}

	public static Client getInstance() {
		return instance;
	}
	
	public VersionContainer getVersion() {
		return version;
	}
	
	/**
	 * Parses the package versionName when it is present and not blank; a missing package, a null
	 * PackageInfo or a blank name leaves version null and the default below applies.
	 */
	private void loadVersion() {

		try {
			PackageManager pManager = applicationContext.getPackageManager();
	
			if (pManager != null) {
				PackageInfo pInfo = pManager.getPackageInfo(applicationContext.getPackageName(), 0);
				if (pInfo != null) {
					String versionName = pInfo.versionName;
					if (versionName != null && versionName.trim().length() > 0) {
						version = VersionContainer.parse(versionName);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("Unable to retrieve version information", e);
		}
		
		// For example a versionName of "   " skips parsing and yields 9.0.0.0.
		if (version == null) {
			// Default version values.  Should rarely be required
			version = new VersionContainer(9, 0, 0, 0);
		}
	}

	/**
	 * The fork flag is not passed on; the current context comes from ContextObserver.
	 */
	@Override
	public void execute(IRunnableWithProgress runnable, boolean fork, boolean cancelable) {
		execute(ContextObserver.getCurrentContext(), runnable, cancelable);
	}

	@Override
	public void execute(Context context, IRunnableWithProgress runnable, boolean cancellable) {
		ProgressMonitor.execute(context, runnable, cancellable);
	}

	@Override
	public <T> void execute(Context context, IRunnableWithProgressResult<T> runnable, boolean cancellable,
			IExecutorCallback<T> callback) {
		ProgressMonitor.execute(context, runnable, cancellable, callback);
	}

	public void execute(Context context, IRunnableWithProgress runnable, boolean indeterminate, boolean cancellable) {
		ProgressMonitor.execute(context, runnable, indeterminate, cancellable);
	}

	public <T> void execute(Context context, IRunnableWithProgressResult<T> runnable, boolean indeterminate,
			boolean cancellable, IExecutorCallback<T> callback) {
		ProgressMonitor.execute(context, runnable, indeterminate, cancellable, callback);
	}

	public void executeOnUIThread(Context context, IRunnableWithProgress runnable, boolean indeterminate,
			boolean cancellable) {
		ProgressMonitor.executeOnUIThread(context, runnable, indeterminate, cancellable);
	}
	
	//---------------------------  Logging Configuration  ----------------------------------
	public void initLogger() {
	
		// Remove any previously registered handlers.
		ILogHandler[] arrFileHandler = Logger.getInstance().getHandlers(FileHandler.class);
		// Old file handlers are stopped before removal so their file is released; console and
		// Android handlers are only removed. The removal works on Logger.getInstance(), and a new
		// Logger then replaces it.
		if (arrFileHandler != null) {
			for (ILogHandler handler :  arrFileHandler) {
				FileHandler fileHandler = ((FileHandler)handler);
				fileHandler.stop();
				Logger.getInstance().removeHandler(handler);
			}
		}
		ILogHandler[] arrConsoleHandler = Logger.getInstance().getHandlers(ConsoleHandler.class);
		if (arrConsoleHandler != null)
			for (ILogHandler handler : arrConsoleHandler)
				Logger.getInstance().removeHandler(handler);
		ILogHandler[] arrAndroidHandler = Logger.getInstance().getHandlers(AndroidLogHandler.class);
		if (arrAndroidHandler != null)
			for (ILogHandler handler : arrAndroidHandler)
				Logger.getInstance().removeHandler(handler);
	
		// Each missing setting falls back to a default: SettingsHelper levels, "peldarex.log",
		// and no append.
		Storage storage = Retriever.instance().getStorage();
		// Each level is parsed from storage, defaulting to the SettingsHelper level's name when
		// the property is absent.
		LogLevel consoleLevel = LogLevel.parse(storage.getProperty("logger.console.level",
				SettingsHelper.DEFAULT_CONSOLE_LOG_LEVEL.getName()));
		LogLevel fileLevel = LogLevel.parse(storage.getProperty("logger.file.level",
				SettingsHelper.DEFAULT_FILE_LOG_LEVEL.getName()));
	
		String logFileName = storage.getProperty("logger.file.name", "peldarex.log");
		boolean append = storage.getBooleanProperty("logger.file.append", false);
	
		// Built separately and only installed at setLogger, so messages logged before that still
		// go to the old logger.
		Logger logger = new Logger();
	
		// A level of OFF adds no Android log handler at all.
		if (consoleLevel != LogLevel.OFF) {
			AndroidLogHandler handler = new AndroidLogHandler();
			handler.setLevel(consoleLevel);
			logger.addHandler(handler);
		}
	
		// The log file goes in the "peldarex" folder on external storage, for example
		// <external>/peldarex/peldarex.log.
		if (fileLevel != LogLevel.OFF) {
			File logFile = null;
	
			File peldaRexFolder = getExternalStorage();
	
			logFile = new File(peldaRexFolder, logFileName);
	
			// With default settings this writes to <external>/peldarex/peldarex.log and overwrites
			// the file, since append defaults to false.
			FileHandler handler = new FileHandler(logFile.getAbsolutePath());
			handler.setLevel(fileLevel);
			handler.setAppend(append);
			logger.addHandler(handler);
	
			// Override system out and error
			SystemStreamWrapper outWrapper = new SystemStreamWrapper(System.out, handler, LogLevel.INFO);
			// Only done when file logging is on: everything printed to System.out is logged at
			// INFO and System.err at SEVERE through the file handler.
			SystemStreamWrapper errWrapper = new SystemStreamWrapper(System.err, handler, LogLevel.SEVERE);
			System.setOut(outWrapper);
			System.setErr(errWrapper);
		}
	
		Logger.setLogger(logger);
		
		// Defaults to false; the Flurry delegate is set either way, and the enabled flag decides
		// whether it is used.
		boolean analyticsEnabled = storage.getBooleanProperty("analytics.support", false);
		Logger.info("Analytics support enabled: " + analyticsEnabled);
	
		Analytics.setDelegate(new FlurryAnalyticsDelegate());
		Analytics.setEnabled(analyticsEnabled);
	}
	
	/**
	 * Creates the "peldarex" folder under the external storage root when it does not exist and
	 * returns it.
	 */
	public File getExternalStorage() {
		File externalStorage = Environment.getExternalStorageDirectory();
	
		// Retrieve the base external storage folder
		File peldaRexFolder = new File(externalStorage, PELDAREX_STORAGE);
		if (!peldaRexFolder.exists())
			peldaRexFolder.mkdirs();
	
		return peldaRexFolder;
	}

	/**
	 * An exception at any step is logged and skips the remaining steps, including the kill; true
	 * is returned either way.
	 */
	public boolean shutDown() {

		try {
			Logger.info("PeldaRex Client for Android Shutting down...");
			if (MainContainer.getInstance().getGlobalSettingsController() != null)
				MainContainer.getInstance().getGlobalSettingsController().save();
			if (MainContainer.getInstance().getThemeController() != null)
				MainContainer.getInstance().getThemeController().saveState();

			ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
			if (appController != null) {
				appController.closeApplication();
				appController.stopAutoSync();
				appController.stopInactivityThread();
			}

			Retriever.instance().getStorage().save();
			Notifier.getInstance().clear();

			// Kills this process, so this must stay the last step; nothing after it is reached.
			android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
		} catch (Exception ex) {
			Logger.error(ex);
		}

		return true;
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the application info; any failure reports false.
	 */
	public boolean isDebugBuild() {
		boolean dbg = false;
		try {
			PackageManager pm = applicationContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(applicationContext.getPackageName(), 0);
			dbg = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		} catch (Exception e) {
		}
		return dbg;
	}

	/**
	 * Only runs when versionName ends with "demo", for example "3.1 demo"; the "demo" asset folder
	 * is then copied into the parent of getFilesDir(), the app's data directory.
	 */
	private void copyAssets() {
		try {
			PackageManager pm = applicationContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(applicationContext.getPackageName(), 0);
			if (pi.versionName != null && pi.versionName.endsWith(DEMO)) {

				AssetHelper assetHelper = new AssetHelper();
				assetHelper.copyAssets(getAssets(), DEMO, this.getFilesDir().getParentFile());
			}
		} catch (Exception e) {
			Logger.error("Unable to copy assets", e);
		}
	}
}
