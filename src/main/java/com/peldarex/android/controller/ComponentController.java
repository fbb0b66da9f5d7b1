/*
 * Supplies the Android pieces that the shared ComponentController_Common asks for: the hot-key
 * manager, the GPS manager, the search dialog, the notepad, the SIS controller and the
 * synchronization command. For features it does not cover, it returns null or false, or does
 * nothing. UI work is posted to the main looper of the context that ContextObserver holds, and the
 * dialogs built here use that same context. _createGPSManager supplies a GPSManagerImpl in the
 * inherited gpsManager field, and the capture popup and the enable toggle cast it to that type to
 * start and stop it. Background work is handed to Client, while foreground work runs at once with
 * a NullProgressMonitor.
 */
package com.peldarex.android.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.app.Client;
import com.peldarex.android.command.PingServerCommand;
import com.peldarex.android.command.SynchronizeCommand;
import com.peldarex.android.controller.sis.AndroidSISController;
import com.peldarex.android.hotkey.HotKeyManagerAndroid;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.GPSListenerAdapter;
import com.peldarex.android.util.GPSManagerImpl;
import com.peldarex.android.visual.ComponentHandlerAndroid;
import com.peldarex.android.visual.SearchDialogContainer;
import com.peldarex.android.visual.dialog.NotePad;
import com.peldarex.android.visual.util.AndroidNotifierImpl;

import fw.action.Framework;
import fw.action.IFramework;
import fw.action.search.ISearchEngine;
import fw.action.visual.Size;
import fw.command.Command;
import fw.connection.AConnection;
import fw.connection.SyncParameters;
import fw.connection.ultralitej.FWConnection;
import fw.controller.ComponentController_Common;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.controller.NullProgressMonitor;
import fw.controller.SearchController_Common;
import fw.controller.sis.AbstractSISController;
import fw.controller.sis.JSONSISNotification;
import fw.data.vo.ClientVersionsVO;
import fw.gps.GPSCapture;
import fw.gps.GPSManager;
import fw.gps.GPSPosition;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyAction;
import fw.object.container.GPSProperties;
import fw.object.container.VersionContainer;
import fw.util.ExceptionHandler;
import fw.util.ISyncCallback;
import fw.util.Logger;
import fw.util.Retriever;
import fw.visual.IImage;
import fw.visual.dialog.LoginDialog_Logic;
import fw.visual.dialog.ManualGPSDialog;
import fw.visual.dialog.MapPanelPrefsDialog_Generic;
import fw.visual.dialog.SearchDialog_Logic;
import fw.visual.dialog.ServerSearchDialog_Logic;
import fw.visual.fields.INoteDialogListener;
import fw.visual.gps.MapPanelPrefs;
import fw.visual.util.Notifier;

import java.io.IOException;

public class ComponentController extends ComponentController_Common {

	/**
	 * The new instance is discarded, so only its constructor's side effect matters.
	 */
	public ComponentController() {

		//This set the current dialog handlers.
		new ComponentHandlerAndroid();
		
	}
	
	/**
	 * Speed and course updates are accepted and ignored; this method and both newCourse overloads
	 * have empty bodies.
	 */
	public void newSpeed(double speed) {

	}

	public void newCourse(double course) {

	}
	
	public void newCourse(double course, GPSPosition curPos) {

	}
	
	protected HotKeyManager _createHotKeyManager() {
		
		return new HotKeyManagerAndroid();
		
	}
	
	/**
	 * The home path is the app data directory, which is also the root that DexFileClassLoader uses
	 * for its dex cache.
	 */
	protected String _getHomePath() {
		
		return Retriever.instance().getAppDataDirectory();
		
	}
		
	/**
	 * Turns GPS on or off by starting or stopping the thread of the GPSManagerImpl held in
	 * gpsManager.
	 */
	protected void _setGPSEnabled(boolean enabled) {
	
		if (enabled)
			startGPSThread();
		else
			stopGSPThread();

	}
	
	/**
	 * Commit is a no-op on this platform.
	 */
	public void performCommit() {

	}
	
	public void showNotepad(String initialText, INoteDialogListener notePadContainer, boolean readOnly) {
		
		// The notepad is editable exactly when readOnly is false, and a null initialText leaves
		// its default text in place.
		NotePad note = new NotePad(!readOnly, -1, 1, notePadContainer);
		if (initialText != null) {
			note.setNotepadText(initialText);
		}
		note.show();
	}

	protected void showReadOnlyNotepad(String text, boolean isRTF) {

		
	}
	
	/**
	 * Both exitVal and conf are ignored, and the result is whatever Client.shutDown reports.
	 */
	public boolean exit(int exitVal, boolean conf) {

		return Client.getInstance().shutDown();
		
	}

	/**
	 * Only gpsProperties reach the manager, so the serial port, baud rate, data bits and stop bits
	 * have no effect here.
	 */
	protected GPSManager _createGPSManager(String port, int baudRate, int dataBits, int stopBits, GPSProperties gpsProperties) {

		return new GPSManagerImpl(gpsProperties);

	}
	
	protected void _buildGPSImage(IImage result, GPSPosition basePoint, double pixelsPerMeter, double fraction) {
		
		
	}

	/**
	 * Always reports that no GPS preference was selected.
	 */
	protected boolean _gpsPrefSelected(GPSProperties gpsProperties) {
		return false;
	}
	
	/**
	 * Captures one position. The first fix removes the listener, stops the manager, dismisses the
	 * dialog and reports the capture. Cancelling does the same teardown and reports a null capture,
	 * as do the returns without a GPS manager and after the location settings prompt.
	 */
	protected void _showGPSCapturePopup(String outputDir, GPSProperties gpsProperties, final IGPSCaptureListener listener) {

		//Nothing to capture if the GPSManager is not set up
		if (this.gpsManager==null) {
			if (listener!=null) listener.onGPSCapture(null);
			return;
		}

	    //Prompt the user to enable the GPS Provider if necessary
		if (!isGPSProviderEnabled()) {
			showGPSSettingsPrompt();
			if (listener!=null) listener.onGPSCapture(null);
			return;
		}

		// The progress dialog, the listener and the cancel handler all capture these finals, so
		// both teardown paths act on the same dialog and adapter.
		final Context context = ContextObserver.getCurrentContext();
		final ProgressDialog dialog = new ProgressDialog(context);
		
		final GPSListenerAdapter gpsAdapter = new GPSListenerAdapter() {
			
			public void newGPSPosition(GPSPosition point) {

				// Detaching before stopping makes the adapter a one-shot listener that delivers
				// only its first fix.
				gpsManager.removeGPSListener(this);
				((GPSManagerImpl)gpsManager).stop();

				dialog.dismiss();
				if (listener!=null) {
					// Only the position comes from the fix; the other constructor arguments are
					// the constants shown.
					GPSCapture cap = new GPSCapture(point, 0.0, 0.0, 0.0, 0, 0.0, 1, 0);
					listener.onGPSCapture(cap);
				}
			}
		};
		
		dialog.setCancelable(true);
		dialog.setIndeterminate(true);
		dialog.setMessage(context.getString(R.string.map_gps_capture_progress));
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			// Mirrors the teardown on the fix path but reports a null capture, so the caller still
			// hears back when the user backs out.
			public void onCancel(DialogInterface dialog) {

				dialog.dismiss();
				gpsManager.removeGPSListener(gpsAdapter);
				((GPSManagerImpl)gpsManager).stop();
				if (listener!=null) listener.onGPSCapture(null);
			}
		});

		// The listener is registered before the manager starts, so the first position reported
		// after start reaches it.
		gpsManager.addGPSListener(gpsAdapter);
		dialog.show();

		((GPSManagerImpl)gpsManager).start();

	}

	/**
	 * Does nothing without a current context. OK opens the system location-source settings screen,
	 * and Cancel only closes the prompt.
	 */
	private void showGPSSettingsPrompt() {
		final Context context = ContextObserver.getCurrentContext(); 
		if (context == null) return;

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.map_gps_settings_title);
		dialog.setMessage(R.string.map_gps_settings_prompt);
		
		dialog.setPositiveButton(R.string.dlg_button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface Dialog, int which) {
				Intent myIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(myIntent);
			}
		});
		
		dialog.setNegativeButton(R.string.dlg_button_cancel, null);
		dialog.show();
		
	}

	/**
	 * Reports false when there is no current context, which sends the capture popup to the
	 * settings prompt, and that prompt itself returns at once in the same case.
	 */
	private boolean isGPSProviderEnabled() {
		
		Context context = ContextObserver.getCurrentContext();
		if (context != null)
		{
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		else return false;
		
	}

	public void showErrorMsg(String errorMsg) {

		// Error and info messages go through the Framework singleton's dialogs, with an empty
		// string as the second argument.
		Framework.getInstance().showErrorDialog(errorMsg, "");
		
	}

	public void showInfoMsg(String infoMsg) {

		Framework.getInstance().showInfoDialog(infoMsg, "", IFramework.ICON_INFO);
		
	}

	public void showNoAppsDialog(IFramework.IConfirmDialogListener confirmDialogListener) {

		
	}

	public SearchDialog_Logic newSearchDialog(SearchController_Common controller) {

		return new SearchDialogContainer(controller, null);
		
	}
	
	public ServerSearchDialog_Logic newServerSearchDialog(ISearchEngine searchEngine) {

		// Returns null here, as do the map-preferences, save-file, manual-GPS and login dialog
		// factories further down.
		return null;
		
	}

	protected Size _getPhysicalScreenSize() {

		// The physical screen size is reported as 0 by 0.
		return new Size(0,0);
		
	}

	protected MapPanelPrefsDialog_Generic _createMapPanelPrefsDialog(MapPanelPrefs prefs) {
		
		return null;

	}
	
	protected String[] _createSaveFileDialog(String winTitle, String path, String name) {
		
		return null;
		
	}

	protected ManualGPSDialog _createManualGPSDialog(GPSCapture currentEntries, String gpsFieldLabel) {
		
		return null;

	}

	public void requestRestartClient(IProgressMonitor parentMonitor) {

	}

	public AConnection getFWConnection() {

		// This is the same singleton that ConnectionController.getConnection returns.
		return FWConnection.getInstance();
		
	}
	
	protected boolean _executeHotKeyAction(IHotKeyAction hotKeyAction) {
		
		// Hot-key actions are not handled here; false is returned for every action.
		return false;

	}

	protected void showClientUpdateMessage(ClientVersionsVO updateInfo) {
		
		
	}

	/**
	 * Needs ContextObserver to hold a context. Posting to its main looper makes the runnable run
	 * later on the UI thread, even when invokeLater is called from that thread.
	 */
	public void invokeLater(Runnable runnable) {

		Context context = ContextObserver.getCurrentContext();
		Handler handler = new Handler(context.getMainLooper());
		handler.post(runnable);
		
	}
	
	public void resetFrameTitle() {


	}

	protected Command prepareSynchronizationCommand(SyncParameters params, boolean isCancelable, boolean ignoreExceptions, AConnection conn, ISyncCallback callback) {

		// Each input travels as a named property of the command. isCancelable is stored under
		// "AutoSync" and ignoreExceptions under "SupressErrors", and the client's current version
		// is attached as well.
		SynchronizeCommand command = new SynchronizeCommand();
		command.addProperty("SyncParameters", params);
		command.addProperty("AutoSync", new Boolean(isCancelable));
		command.addProperty("currentVersion", Client.getInstance().getVersion());
		command.addProperty("SupressErrors", new Boolean(ignoreExceptions));
		command.addProperty("SyncCallback", callback);

		return command;
		
	}

	public void execute(IRunnableWithProgress runnable, boolean runInBackground, boolean cancelable) throws Exception {

		// Background runs go to Client with both flags forwarded. Otherwise the runnable runs
		// synchronously on the calling thread, the cancelable flag has no effect there, and any
		// exception reaches the caller.
		if (runInBackground) {

			Client.getInstance().execute(runnable, runInBackground, cancelable);
		} else {
			//Runs in current thread.
			runnable.run(new NullProgressMonitor());
		}
		
		
	}

	public void executeHandleEx(IRunnableWithProgress runnable, boolean runInBackground, boolean cancelable) {
		
		// Behaves like execute, except that an exception from either path is passed to
		// ExceptionHandler instead of being thrown.
		try {
			this.execute(runnable, runInBackground, cancelable);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		
	}

	protected void startGPSThread() {

		((GPSManagerImpl)gpsManager).start();
		
	}

	protected void stopGSPThread() {

		// A null gpsManager is skipped here, unlike in startGPSThread.
		if (gpsManager!=null) {
			((GPSManagerImpl)gpsManager).stop();
		}
		
	}

	public void requestPassword(final String user, final String message, final String title, final int requestNumber, final OnRequestPasswordListener onRequestPasswordListener) {

		// The dialog is built on the main looper, so this can be called from any thread. The
		// method returns before the user answers, and the answer arrives through onPasswordEntered
		// with the same requestNumber so the caller can match it up.
		final Context context = ContextObserver.getCurrentContext();

		Handler handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {

			public void run() {
				LayoutInflater inflater = LayoutInflater.from(context);
				View v = inflater.inflate(R.layout.dialog_request_password, null, false);

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				
				builder.setTitle(title);
				builder.setView(v);
				
				TextView messageView = (TextView) v.findViewById(R.id.login_message);
				messageView.setText(message);
				
				TextView loginUserName = (TextView) v.findViewById(R.id.login_username);
				loginUserName.setText(user);
				
				final TextView loginPassword = (TextView) v.findViewById(R.id.login_password);
				loginPassword.requestFocus();
				
				builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// A null text gives a null password, while an empty field gives an empty
						// string.
						String passwordValue = loginPassword.getText() != null ? loginPassword.getText().toString() :  null;
						onRequestPasswordListener.onPasswordEntered(passwordValue, requestNumber);
						
					}
				});
				// Cancel is reported through the same callback, with the literal "CANCELLED" as
				// the value.
				builder.setNegativeButton(R.string.dlg_button_cancel, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						//Cancel
						onRequestPasswordListener.onPasswordEntered("CANCELLED", requestNumber);
						
					}
				});
				
				// The dialog is not cancelable, so it can only be closed through one of the two
				// buttons, each of which calls the listener.
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				
			}
		});

	}

	public boolean testConnectionToServer(SyncParameters params) throws IOException {

		PingServerCommand command = new PingServerCommand();
		command.addProperty("SyncParameters", params);
		command.addProperty("currentVersion", Client.getInstance().getVersion());

		boolean result = false;
		// Any exception from executing the ping is logged and turned into false, so a failed ping
		// and an unreachable server look the same to the caller.
		try {
			result = command.execute();
		} catch (Exception e) {
			Logger.error(e);
			result = false;
		}
		return result;
	}

	public VersionContainer retrieveVersionInfo() {

		return Client.getInstance().getVersion();
		
	}

	public LoginDialog_Logic newLoginDialog() {
		return null;
	}

	@Override
	protected AbstractSISController createSISController() {
		return new AndroidSISController();
	}

	@Override
	protected void onSISUserNotification(JSONSISNotification userNotification) {
		try {
		    boolean indeterminate=false;
		    int numNotifications=0;
			if (userNotification!=null && userNotification.getContent()!=null) {			
				//The message holds the number of records.
				numNotifications = Integer.parseInt(userNotification.getContent().getMessage());
				Context context = ContextObserver.getCurrentContext();
				if (context!=null) {
					// Negative counts leave indeterminate false, so they also get the singular
					// title.
					indeterminate=(numNotifications==0 || numNotifications>1);
					context.getString(R.string.sis_title);
					String message = context.getString(R.string.sis_message); 
					String expandedTitle = null;
					if (indeterminate) {
						expandedTitle = context.getString(R.string.sis_title_plural, numNotifications);
					}
					else {
						expandedTitle = context.getString(R.string.sis_title,numNotifications);
					}
					//Notify activity.
					Intent notificationIntent = new Intent(context, WorkspaceActivity.class);
					// The extra marks this notification as a sync request for WorkspaceActivity
					// when the user opens it.
					notificationIntent.putExtra("com.peldarex.android.syncRequest", true);
					// The cast requires the Notifier singleton to be an AndroidNotifierImpl.
					AndroidNotifierImpl notifier = ((AndroidNotifierImpl)Notifier.getInstance());
					notifier.notify(message, expandedTitle, notificationIntent);
				}
			}
		} catch (Exception e) {
			//Exception trying to parse whole message.
			Logger.error(e);
		}
	}
}
