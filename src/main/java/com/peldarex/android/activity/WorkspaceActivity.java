package com.peldarex.android.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.peldarex.android.R;
import com.peldarex.android.app.Client;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.util.DatabaseManager;

import fw.controller.ApplicationController_Common;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.controller.LanguageController_Common;
import fw.controller.LayoutController_Common;
import fw.object.container.LanguageContainer;
import fw.object.structure.ApplicationSO;
import fw.object.structure.LayoutSO;
import fw.util.AsyncCallback;
import fw.util.MainContainer;

import java.util.List;

/**
 * The main workspace screen of the application.
 * 
 */
public class WorkspaceActivity extends BaseActivity {

	/**
	 * An intent extra that can be used to signal to the workspace that it should load the applications.
	 */
	public static final String EXTRA_LOAD_APPS = "com.peldarex.android.loadApps";
	/**
	 * An intent extra that can be used to signal to the workspace that it should open the specified application id.
	 */
	public static final String EXTRA_CURRENT_APP_ID = "com.peldarex.android.currentAppID";
	/**
	 * An intent extra that can be used to signal to the workspace that it should open the specified layout id.
	 */
	public static final String EXTRA_CURRENT_LAYOUT_ID = "com.peldarex.android.currentLayoutID";
	/**
	 * An intent extra that can be used to signal to the workspace that it should switch to the specified language id.
	 */
	public static final String EXTRA_CURRENT_LANGUAGE_ID = "com.peldarex.android.currentLanguageID";
	/**
	 * An intent extra that can be used to signal to the workspace that it should start a sync.
	 */
	public static final String EXTRA_SYNC_REQUESTED = "com.peldarex.android.syncRequest";

	private static final String TAG = "WorkspaceActivity";

	private ActionMenuHelper actionMenuHelper;
	private Handler uiHandler;
	private boolean locked;
	private Menu menuHandle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout mainView = new FrameLayout(this);
		setContentView(mainView);
		mainView.requestTransparentRegion(mainView);
		uiHandler = new Handler();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		actionMenuHelper = new ActionMenuHelper(this);

		// onNewIntent sends later intents through the same method, so a directive works both on
		// first launch and when this instance is reused.
		handleExtras(getIntent());
	}

	/**
	 * Returns true if the activity is currently locked.
	 */
	public boolean isLocked(){
		return locked;
	}

	/**
	 * The UI thread hook.
	 */
	public Handler getUiHandler() {
		return uiHandler;
	}

	/**
	 * The actionbar menu to use.
	 */
	public Menu getMenuHandle() {
		return menuHandle;
	}

	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		handleExtras(intent);
	}

	/**
	 * Allows the user to start the workspace with a certain directive.
	 * @param intent
	 */
	private void handleExtras(Intent intent) {
		// Without a database connection no extra is read; the user is sent to login instead.
		if (DatabaseManager.getInstance().isConnected()){ // only do this if we definitely have a connection
			if (intent != null) {
				boolean loadApps = intent.getBooleanExtra(EXTRA_LOAD_APPS, false);
				// -1 is the "not given" marker for every ID extra, so an ID of -1 can never be
				// requested.
				int currentAppID = intent.getIntExtra(EXTRA_CURRENT_APP_ID, -1);
				int currentLayoutID = intent.getIntExtra(EXTRA_CURRENT_LAYOUT_ID, -1);
				int currentLanguageID = intent.getIntExtra(EXTRA_CURRENT_LANGUAGE_ID, -1);
				boolean syncRequested = intent.getBooleanExtra(EXTRA_SYNC_REQUESTED, false);

				// Only one directive runs per intent, in this order: load apps, application,
				// layout, language, sync. An intent carrying both an app ID and a layout ID opens
				// only the app.
				if (loadApps){
					// load the applications
					loadApplications();
				} else if (currentAppID != -1){
					// a certain app should be opened
					setCurrentApplication(currentAppID);
				} else if (currentLayoutID != -1){
					// a new layout is to be opened.
					setCurrentLayout(currentLayoutID);
				} else if (currentLanguageID != -1){
					// a new language is to be opened
					setCurrentLanguage(currentLanguageID);
				} else if (syncRequested){
					// a new sync operation has been requested
					actionMenuHelper.onSyncRequested();
				}
			}
		} else {
			// if not, go back to login to ensure that this activity does not open without the client being present
			ensureClientInitialized();
		}
	}

	/**
	 * Loads the client's applications..
	 */
	private void loadApplications() {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws Exception {
				loadApplications(monitor);
			}
		};
		Client.getInstance().execute(this, runnable, false);
	}

	/**
	 * Loads the client's applications in a progress monitor.
	 * @param monitor
	 */
	private void loadApplications(IProgressMonitor monitor) {
		// May run off the UI thread, so every view change below is posted through uiHandler. That
		// handler was created in onCreate, so its posts run on the main thread.
		monitor.setIntermediate(true);
		monitor.setTitle(getString(R.string.ap_load_apps));

		ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();

		// With no application controller the UI is left untouched.
		if (appController != null){
			boolean appLoaded = appController.loadApplications(monitor);
			if (appLoaded){
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						updateTitle();
						invalidateActionBarMenu();
					}
				});
			} else {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						setNoAppsContent();
						invalidateActionBarMenu();
					}
				});
			}
		}
	}	
	
	/**
	 * Sets an application as current, and updates the UI when done.
	 * @param applicationID
	 */
	public void setCurrentApplication(int applicationID){
		final ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
		// An ID that matches no loaded application does nothing.
		List<ApplicationSO> applications = appController.getApplications();
		for (final ApplicationSO app :applications){
			if (app.getApplicationID() == applicationID) { 
				IRunnableWithProgress runnable = new IRunnableWithProgress(){
					@Override
					public void run(IProgressMonitor monitor) throws Exception {
						boolean success = appController.setCurrentApp(app, true, monitor);
						// A current app ID of 0 means no app is open. A failed switch that leaves
						// a non-zero app current keeps the existing screen.
						if (success && appController.getCurrentAppID() != 0){
							// The title and menu are refreshed only once the frame has been built.
							appController.buildFrame(new AsyncCallback(){
								@Override
								public void onResult(Object result){
									uiHandler.post(new Runnable(){
										@Override
										public void run() {
											updateTitle();
											invalidateActionBarMenu();
										}
									});
								}
							});
						} else {
							// ensure empty dashboard is shown.
							if (appController.getCurrentAppID() == 0){
								uiHandler.post(new Runnable(){
									@Override
									public void run() {
										setNoAppsContent();
										invalidateActionBarMenu();
									}
								});
							}
						}
					}
				};
				Client.getInstance().execute(this, runnable, false);
				return;
			}
		}	
	}
	
	/**
	 * Switches the current layout
	 * @param layoutID
	 */
	private void setCurrentLayout(int layoutID){
		LayoutController_Common layoutController = MainContainer.getInstance().getApplicationController().getLayoutController();
		// No switch happens when no layout is current, when the ID is already current, or when no
		// layout has that ID.
		if (layoutController.getCurrentLayout() != null && layoutController.getCurrentLayout().getId() != layoutID){
			for (Object item :layoutController.getLayouts()){
				// getLayouts is iterated as plain objects, so each item is cast.
				LayoutSO layout = (LayoutSO) item;
				if (layout.getId() == layoutID){
					setCurrentLayout(layout);
					return;
				}
			}
		}
	}
	
	/**
	 * Changes the current layout to the one provided.
	 * @param layout
	 */
	public void setCurrentLayout(final LayoutSO layout){
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			
			@Override
			public void run(IProgressMonitor monitor) throws Exception {
				MainContainer.getInstance().getApplicationController().setCurrentLayout(layout, monitor);
			}
		};
		
		Client.getInstance().execute(this, runnable, false);
	}
	
	/**
	 * Sets the layout language as current.
	 * @param languageID
	 */
	private void setCurrentLanguage(int languageID){
		LanguageController_Common langController = MainContainer.getInstance().getLanguageController();
		// Asking for the language that is already current does nothing.
		if (langController.getCurrentApplicationLanguageID() != languageID) { 
			LanguageContainer[] languages = langController.getLanguages();
			for (LanguageContainer language :languages){
				if (language.getId() == languageID){
					setCurrentLanguage(language);
					return;
				}
			}
		}
	}
	
	/**
	 * Sets the language as active for the current app.
	 */
	public void setCurrentLanguage(final LanguageContainer language){
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			
			@Override
			public void run(IProgressMonitor monitor) throws Exception {
				LanguageController_Common langController = MainContainer.getInstance().getLanguageController();
				langController.setCurrentLanguage(language, true, monitor);
			}
		};
		
		Client.getInstance().execute(this, runnable, false);
	}
	
	/**
	 * Updates the navigation bar title.
	 */
	private void updateTitle() {
		ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
		final ApplicationSO currentApp = appController.getCurrentApp();
		// With no current app the title and background are kept.
		if (currentApp != null){
			getSupportActionBar().setTitle(currentApp.getApplicationName());
			setActionBarBackground();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Kept so setLocked can reach the menu. It stays null until the menu is first created, and
		// setMenuLocked skips null.
		menuHandle = menu;
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		actionMenuHelper.updateActionMenu();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == android.R.id.home){
			// the logo image has been tapped, show dashboard
			Intent intent = new Intent(this, DashboardActivity.class);
			startActivity(intent);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}	
	
	@Override
	public boolean onBackButtonPressed() {
		boolean handled = super.onBackButtonPressed();
		if (!handled) {
			// When the base class does not handle back, shutDown decides. A false result counts as
			// handled and the activity stays open; only true finishes it.
			handled = Client.getInstance().shutDown() == false;
			if (!handled) {
				finish();
			}
		}
		return handled;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		
		// Either controller can be null, for example before any application is loaded.
		ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
		if (appController != null){
			LayoutController_Common layoutController = appController.getLayoutController();
			if (layoutController != null){
				layoutController.saveLayoutsState();
			}
		}
	}

	/**
	 * Sets the activity into a locked state in which the user can't use the menu items anymore.
	 * @param b
	 */
	public void setLocked(final boolean b) {
		// The flag changes at once on the caller's thread, while the menu items change later on
		// the UI thread. This lets setLocked be called from any thread.
		this.locked = b;
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				setMenuLocked(menuHandle, b);
			}});
	}

	/**
	 * Disables items in a menu
	 * @param menu
	 * @param locked
	 */
	private void setMenuLocked(Menu menu, boolean locked) {
		if (menu != null){
			for (int i= 0; i<menu.size(); i++){
				MenuItem menuItem = menu.getItem(i);
				menuItem.setEnabled(!locked);
			}
		}		
	}
	
	@Override
	protected void onRestart(){
		// Checked before super in onRestart, onStart and onResume, so a lost connection closes
		// this screen at any of these points.
		ensureClientInitialized();
		super.onRestart();
	}
	
	@Override
	protected void onResume(){
		ensureClientInitialized();
		super.onResume();
	}
	
	@Override
	public void onStart(){
		ensureClientInitialized();
		super.onStart();
	}
	
	/**
	 * Ensures the activity does not remain in an invalid state.
	 */
	private void ensureClientInitialized(){
		if (!DatabaseManager.getInstance().isConnected()){
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			// NEW_TASK plus CLEAR_TOP makes login the top screen. EXTRA_LOAD_APPS=true is passed
			// along with it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(EXTRA_LOAD_APPS, true);
			startActivity(intent);
		}
	}
	
	/**
	 * Sets the "no apps" content layout
	 */
	private void setNoAppsContent() {
		// Replaces the whole content view, including the FrameLayout set in onCreate.
		setContentView(R.layout.no_apps_layout);
	}

	/**
	 * Invalidates the action bar menu.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void invalidateActionBarMenu(){
		// invalidateOptionsMenu exists only from API 11. On older devices onPrepareOptionsMenu
		// refreshes the menu the next time it is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			invalidateOptionsMenu();
		}
	}
}
