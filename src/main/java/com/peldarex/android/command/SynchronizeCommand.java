/*
 * Runs one synchronisation over a connection and reports its progress and outcome. execute reads
 * its inputs from _commandProperties, sets a proxy for HTTP with proxy, fills authentication and
 * certificate settings, then runs a SyncProgress on the calling thread with a notification or the
 * shared ProgressMonitor. The connection feeds state numbers back to SyncProgress, which turns
 * them into messages and a progress value out of 100 through the static table and
 * getProgressValue. Results pass through nested callbacks that close the log, restore the proxy
 * and stop the analytics timer. Failures go to handleSyncException, which may prompt for a
 * password and rerun the sync through RequestPasswordHandler.
 */
package com.peldarex.android.command;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.app.Client;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SyncLogger;
import com.peldarex.android.util.analytics.Analytics;
import com.peldarex.android.visual.ProgressMonitor;
import com.welredex.ultralitejni12.ULjException;

import fw.command.Command;
import fw.connection.ISyncProgressData;
import fw.connection.ISyncProgressListener;
import fw.connection.ISynchronizableConnection;
import fw.connection.SyncParameters;
import fw.connection.ultralitej.AutoSyncConnection;
import fw.connection.ultralitej.FWConnection;
import fw.controller.ComponentController_Common;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.controller.NullProgressMonitor;
import fw.object.container.UserData;
import fw.object.container.VersionContainer;
import fw.util.ApplicationConstants;
import fw.util.EncryptedStorage;
import fw.util.ExceptionHandler;
import fw.util.ISyncCallback;
import fw.util.Logger;
import fw.util.LoginHandler;
import fw.util.MainContainer;
import fw.util.Retriever;

import java.util.HashMap;

/**
 * Performs synchronisation.
 */
public class SynchronizeCommand extends Command {

    /**
     * Maps each connection state number to a string resource id; it is filled once by the static
     * block and read by getMessage, so any state the connection may report needs an entry here.
     */
    private static HashMap<Integer, Integer> syncMessages = new HashMap<Integer, Integer>();

    static {
        // States 0 to 16 each get a message, and -1 and 16 share the default text; 6 and 13 have
        // messages but no progress step in getProgressValue.
        addMessage(0,
                R.string.sync_state_starting);

        addMessage(1,
                R.string.sync_state_connecting);

        addMessage(2,
                R.string.sync_state_sending_header);

        addMessage(3,
                R.string.sync_state_sending_table);

        addMessage(4,
                R.string.sync_state_sending_data);

        addMessage(5,
                R.string.sync_state_finishing_upload);

        addMessage(6,
                R.string.sync_state_receiving_upload_ack);

        addMessage(7,
                R.string.sync_state_receiving_table);

        addMessage(8,
                R.string.sync_state_receiving_data);

        addMessage(9,
                R.string.sync_state_commiting_download);

        addMessage(10,
                R.string.sync_state_sending_download_ack);

        addMessage(11,
                R.string.sync_state_disconnecting);

        addMessage(12,
                R.string.sync_state_done);

        addMessage(13,
                R.string.sync_state_error);

        addMessage(14,
                R.string.sync_state_rollback_download);

        addMessage(15,
                R.string.sync_state_cancelled);

        addMessage(-1,
                R.string.sync_state_default);

        addMessage(16,
                R.string.sync_state_default);
    }

    /**
     * Used only for HTTPS in onPrepareSyncParameters; the trusted certificate file is looked up in
     * the app data directory.
     */
    private static final String CERTIFICATE_COMMON_NAME = "HTTPSSync";
    private static final String CERTIFICATE_COMPANY = "PeldaRex";
    private static final String CERTIFICATE_ORG_UNIT = "PeldaRex";
    private static final String TRUSTED_CERTIFICATE_NAME = "fw_rsa_cert.pem";
    /**
     * Scale for both the monitor maximum and getProgressValue, so with 100 each fraction there
     * reads as a percentage.
     */
    private static final int MAX_PROGRESS_VALUE = 100;
    /**
     * Set by execute and read later by SyncProgress, onPrepareSyncParameters, handleSyncException
     * and RequestPasswordHandler, so those paths work only after execute has run.
     */
    ISynchronizableConnection conn;
    SyncParameters syncParam;
    VersionContainer currVersion;
    public static final String CURRENT_VERSION = "currentVersion";
    /**
     * Taken at construction; the constructor swaps in the application context when no current
     * context is registered.
     */
    private Context context = ContextObserver.getCurrentContext();

    /**
     * Empty constructor.
     */
    public SynchronizeCommand() {
        this("SynchronizeCommand");
    }

    public SynchronizeCommand(String name) {
        super(name);

        // Falls back so later getString and notification calls have a context when no current one
        // is registered.
        if (context == null)
        {
            context = Client.getInstance().getApplicationContext();
        }
    }

    /**
     * This is a hook that lets non overriden children make changes to the
     * SyncParameters.
     * 
     * @param syncParam
     *            the sync param
     */
    protected void onPrepareSyncParameters(SyncParameters syncParam) {
        // Five authentication strings in fixed order: major, minor and build of currVersion, the
        // license key, then 1 or 0 for client wins. currVersion must have been set from the
        // currentVersion property, or this call throws NullPointerException.
        syncParam.setAuthenticationParms(new String[] {
                String.valueOf(currVersion.getMajorVersion()),
                String.valueOf(currVersion.getMinorVersion()),
                String.valueOf(currVersion.getBuild()),
                ApplicationConstants.LICENSE_DB_KEY,
                syncParam.isClientWins() ? String.valueOf(1)
                        : String.valueOf(0) });

        // The trusted certificate path is the app data directory joined directly to the file name,
        // so that directory string must end with a separator.
        if (syncParam.getType() == SyncParameters.HTTPS) {
            syncParam.setTrustedCertificate(Retriever.instance()
                    .getAppDataDirectory()
                    + TRUSTED_CERTIFICATE_NAME);

            syncParam.setCertificateCompany(CERTIFICATE_COMPANY);

            syncParam.setCertificateName(CERTIFICATE_COMMON_NAME);

            syncParam.setCertificateUnit(CERTIFICATE_ORG_UNIT);
        }

        // Applied for every connection type, not just HTTPS.
        syncParam.setSubscription(SyncParameters.DEFAULT_SUBSCRIPTION_ANDROID);
    }

    /**
     * Runs synchronously on the calling thread: it returns only after conn.synchronize and all
     * callbacks have finished, with the success flag from SyncProgress.
     */
    public boolean execute() throws Exception {
        Logger.finest("Synchronizing...");
        Analytics.logTimedEvent(Analytics.Events.General, "Synchronization");

        // SyncParameters is required, since it is used below without a null check. AutoSync,
        // SupressErrors and SyncCallback may be absent and then default to false, false and no
        // callback.
        syncParam = (SyncParameters) _commandProperties
                .get("SyncParameters");

        // if not passed in, use false as default
        Boolean autoSync = (Boolean) _commandProperties.get("AutoSync");

        currVersion = (VersionContainer) _commandProperties
                .get(CURRENT_VERSION);

        Boolean supressErrors = (Boolean) _commandProperties
                .get("SupressErrors");
        final ISyncCallback syncCallback = (ISyncCallback) _commandProperties.get("SyncCallback");

        if (autoSync == null) {
            autoSync = Boolean.FALSE;
        }

        // A one-element array lets the anonymous callback below read the flag through a final
        // reference.
        final boolean[] supressErr = new boolean[1];
        if (supressErrors == null) {
            supressErr[0] = Boolean.FALSE;
        } else {
            supressErr[0] = supressErrors;
        }

        // Outermost callback: it clears the first-time flag on completion, undoes the proxy set
        // below and stops the analytics timer on both paths before reaching the caller. Errors
        // become messages only when a caller callback was given; without one, handleSyncException
        // is not reached.
        ISyncCallback internalSyncCallback = new ISyncCallback() {

            public void onSyncComplete(boolean isSuccessful) {
                syncParam.setFirstTime(false);
                if (syncParam.getType() == SyncParameters.HTTP
                        && syncParam.useProxy()) {
                    Retriever.instance().restoreProxyServerSettings();
                }

                Analytics.stopTimedEvent(Analytics.Events.General, "Synchronization");

                if (syncCallback != null) {
                    syncCallback.onSyncComplete(isSuccessful);
                }
            }

            public void onSyncError(Exception ex) {
                if (syncParam.getType() == SyncParameters.HTTP
                        && syncParam.useProxy()) {
                    Retriever.instance().restoreProxyServerSettings();
                }

                Analytics.stopTimedEvent(Analytics.Events.General, "Synchronization");

                if (syncCallback != null) {
                    handleSyncException(ex, supressErr[0], syncCallback);
                }
            }
        };

        // The proxy is set before the sync and restored in each callback, so both exit paths undo
        // it.
        if (syncParam.getType() == SyncParameters.HTTP
                && syncParam.useProxy()) {
            Retriever.instance().setProxyServer(syncParam.getProxyServer(),
                    syncParam.getProxyPort());
        }

        // Kept in a field because SyncProgress.run synchronizes, commits and rolls back through
        // it.
        conn = getConnection();

        // Runs after getConnection and just before the sync, so an override can adjust syncParam
        // last.
        onPrepareSyncParameters(syncParam);

        final SyncProgress runnable = new SyncProgress(autoSync,
                internalSyncCallback);

        IProgressMonitor monitor;
        // Auto-sync reports through a status-bar notification; otherwise the shared
        // ProgressMonitor is used, and a NullProgressMonitor replaces it when no instance exists.
        if (autoSync) {
            monitor = new NotificationMonitor(context);
        } else
        {
            monitor = com.peldarex.android.visual.ProgressMonitor
                    .instance();
        }

        if (monitor == null) {
            monitor = new NullProgressMonitor();
        }

        runnable.run(monitor);
        // False when synchronize returned false or threw, since success then keeps its initial
        // value.
        return runnable.success();
    }

    private static void addMessage(int state, int resId) {
        syncMessages.put(state, resId);
    }

    /**
     * An unknown state gives a null id, and unboxing it to int throws NullPointerException; every
     * state from -1 to 16 is present and resolves.
     */
    public static String getMessage(Context context, int state) {

        return context.getString(syncMessages.get(state));
    }

    /**
     * Maps a state to a progress value: fixed checkpoints for most states, and one-percent steps
     * for the sending states 3 and 4 (capped at 50%) and the receiving states 7 and 8 (capped at
     * 90%). States without a case, such as 6, 13, -1 and 16, keep oldValue, and 15 resets to 0.
     */
    private int getProgressValue(int state, int oldValue, int maxValue) {
        int newValue = oldValue;
        switch (state) {
        case 0:
            // Casts truncate: with maxValue 100, 100 * .03 gives 3, while smaller maxima can round
            // a checkpoint down to 0.
            newValue = (int) (maxValue * .03);
            break;
        case 1:
            newValue = (int) (maxValue * .05);
            break;
        case 2:
            newValue = (int) (maxValue * .10);
            break;
        case 3:
        case 4:
            // Example with maxValue 100: oldValue 48 becomes 49, then 50, and further steps stay
            // at min(51, 50) = 50. A step happens only when syncProgressed sees a state change, so
            // alternating 3 and 4 moves the bar.
            newValue = oldValue + (int) (maxValue * .01);
            newValue = Math.min(newValue, (int) (maxValue * .50));
            break;
        case 5:
            newValue = (int) (maxValue * .50);
            break;
        case 7:
        case 8:
            newValue = oldValue + (int) (maxValue * .01);
            newValue = Math.min(newValue, (int) (maxValue * .90));
            break;
        case 9:
            newValue = (int) (maxValue * .90);
            break;
        case 10:
            newValue = (int) (maxValue * .93);
            break;
        case 11:
            newValue = (int) (maxValue * .95);
            break;
        case 12:
            newValue = maxValue;
            break;
        case 14:
            // Rolling back the download drops the bar back to the halfway mark.
            newValue = (int) (maxValue * .50);
            break;
        case 15:
            newValue = 0;
            break;
        }

        return newValue;
    }

    /**
     * Gets the connection which is used for sync.
     * 
     * @return the connection
     */
    protected ISynchronizableConnection getConnection() {
        ISynchronizableConnection conn;
        Boolean autoSync = (Boolean) _commandProperties.get("AutoSync");
        if (autoSync != null && autoSync.booleanValue() == true) {
            conn = (ISynchronizableConnection) AutoSyncConnection
                    .getInstance().getConnection();
        } else {
            conn = (ISynchronizableConnection) FWConnection
                    .getInstance().getConnection();
        }
        return conn;
    }

    /**
     * Picks a user message from the error code, then, unless the authentication value is 4000,
     * shows it when not suppressed and forwards the error to the caller's callback.
     */
    private void handleSyncException(Throwable ex, boolean supressErrors,
            ISyncCallback syncCallback) {
        String message = null;
        int errorCode = 0;
        final String title = context
                .getString(R.string.sync_error_title);

        // Read from FWConnection even in auto-sync mode, where the sync itself ran on
        // AutoSyncConnection.
        long authenicationValue = ((ISynchronizableConnection) FWConnection
                .getInstance().getConnection()).getAuthenticationValue();

        // Any other exception type leaves errorCode 0 and so falls to the default message.
        if (ex instanceof ULjException) {
            errorCode = ((ULjException) ex).getErrorCode();
            Logger.error("Auth value: " + authenicationValue);

        }

        switch (errorCode) {
        case -1497:
            long authResult = ((ISynchronizableConnection) FWConnection
                    .getInstance().getConnection())
                    .getAuthenticationValue();
            // Each known authentication value picks its own message; other values get the generic
            // sync error text.
            if (authResult == 3000) {
                message = context
                        .getString(R.string.sync_error_expired_password);

            } else if (authResult == 4000) {
                message = context
                        .getString(R.string.sync_error_invalid_password);
            } else if (authResult == 4200) {
                message = context
                        .getString(R.string.sync_error_invalid_username);
            } else if (authResult == 4500) {
                message = context
                        .getString(R.string.sync_error_license_expired);
            } else if (authResult == 4800) {
                message = context
                        .getString(R.string.sync_error_no_field_access);
            } else if (authResult == 4900) {
                message = context
                        .getString(R.string.sync_error_authenticate_error);
            } else {
                message = context.getString(R.string.sync_error_message);
            }

            // In auto-sync mode this only logs, and the caller's callback gets no error because
            // the check below skips it. Otherwise the prompt is shown on the UI thread, and its
            // handler reruns the sync with the new password.
            if (authResult == 4000)
                // Invalid password
            {
                final boolean autoSync = Boolean.TRUE.equals(_commandProperties
                        .get("AutoSync"));
                if (autoSync) {
                    message = context
                            .getString(R.string.sync_error_invalid_password);
                    Logger.error(message, ex);
                } else if (!autoSync) {
                    final String pwdReqMessage = message;
                    final String pwdReqTitle = title;

                    // The current context must be an Activity; a plain Context gives
                    // ClassCastException and a null one NullPointerException.
                    Activity activity = (Activity) ContextObserver
                            .getCurrentContext();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            MainContainer
                                    .getInstance()
                                    .getComponentController()
                                    .requestPassword(
                                            syncParam.getUsername(),
                                            pwdReqMessage,
                                            pwdReqTitle,
                                            0,
                                            new RequestPasswordHandler(
                                                    pwdReqTitle,
                                                    pwdReqMessage, autoSync,
                                                    syncCallback));
                        }
                    });

                }

            }
            break;

        case -1305:
            message = context
                    .getString(R.string.sync_error_network_connection);
            break;
        case -1110:
            message = context
                    .getString(R.string.sync_error_sync_in_progress);
            break;
        case -857:
            message = context
                    .getString(R.string.sync_error_server_error);
            break;

        default:
            message = context.getString(R.string.sync_error_message);
            break;
        }

        // Skipped for an invalid password, which is handled above
        if (authenicationValue != 4000) {
            // Without suppression the message is shown through ExceptionHandler; either way the
            // caller's callback receives the original exception wrapped in a new one.
            if (!supressErrors) {
                ExceptionHandler.handle(ex, message, title);
            }

            syncCallback.onSyncError(new Exception(ex));
        }
    }

    /**
     * Shows each task name as a status-bar notification under one fixed ID, so every update
     * replaces the previous one and done removes it; tapping it opens WorkspaceActivity. All other
     * monitor calls keep NullProgressMonitor behaviour.
     */
    class NotificationMonitor extends NullProgressMonitor {
        private static final int NOTIFICATION_ID = 1;

        private NotificationManager mNotificationManager;
        private Context context;

        public NotificationMonitor(Context context) {
            this.context = context;
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        public void setTaskName(String task) {
            int icon = android.R.drawable.stat_notify_sync;
            CharSequence tickerText = context
                    .getText(R.string.notify_ticker_autosync);
            long when = System.currentTimeMillis();
            CharSequence contentTitle = context
                    .getText(R.string.notify_title_autosync);

            Intent notificationIntent = new Intent(context,
                    WorkspaceActivity.class);

            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, 0, notificationIntent, 0);

            Notification notification = new Notification(icon, tickerText,
                    when);

            notification.setLatestEventInfo(context, contentTitle, task,
                    contentIntent);

            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }

        @Override
        public void done() {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Listener for the password prompt: it encrypts the entry, reruns the sync with it, saves
     * credentials on completion and reopens the prompt on failure.
     */
    class RequestPasswordHandler implements
            ComponentController_Common.OnRequestPasswordListener {
        private String pwdReqMessage;
        private String pwdReqTitle;
        private boolean autoSync;
        private ISyncCallback syncCallback;

        public RequestPasswordHandler(String pwdReqTitle,
                String pwdReqMessage, Boolean autoSync,
                ISyncCallback syncCallback) {
            this.pwdReqMessage = pwdReqMessage;
            this.pwdReqTitle = pwdReqTitle;
            this.autoSync = autoSync;
            this.syncCallback = syncCallback;

        }

        public void onPasswordEntered(String password, int actionID) {

            boolean canceled = false;

            final String[] plainPwd = new String[1];

            // Null is treated as an empty password and stored without encryption, while the
            // literal CANCELLED marks a cancelled prompt and ends here.
            if (password == null) {
                password = "";
                plainPwd[0] = "";
            } else if (password != null
                    && password.compareTo("CANCELLED") != 0) {
                try {
                    // The plain text is kept for saved credentials while password becomes the
                    // encrypted form; if encryption throws, the error is logged and password stays
                    // plain.
                    plainPwd[0] = password;

                    password = MainContainer
                            .getInstance()
                            .getSymmetricEncrypt()
                            .encrypt(password,
                                    ApplicationConstants.AES_KEY_DATA);
                } catch (Exception ex) {
                    Logger.error(ex);

                }
            } else if (password != null
                    && password.compareTo("CANCELLED") == 0) {
                canceled = true;
            }

            if (!canceled) {
                // The value goes to both the current user and syncParam, so the rerun
                // authenticates with it.
                UserData.getUser().setUserPassword(password);
                syncParam.setPassword(password);

                // Completion persists the username always and the plain password only when saving
                // is enabled, then loads event jars and informs the caller. Failure reopens the
                // prompt with this same handler, so the user is asked again until a sync completes
                // without an exception or the prompt is cancelled; the caller hears nothing on
                // that path.
                ISyncCallback internalSyncCallback = new ISyncCallback() {

                    public void onSyncComplete(boolean isSuccessful) {

                        if (syncParam.getType() == SyncParameters.HTTP
                                && syncParam.useProxy()) {
                            Retriever.instance().restoreProxyServerSettings();
                        }

                        // persist the credentials
                        EncryptedStorage storage = Retriever
                                .instance().getEncryptedStorage();
                        storage.setProperty("db.username",
                                syncParam.getUsername());
                        // save password if we previously did
                        if (LoginHandler.isSavePassword()) {
                            storage.setProperty("db.password",
                                    plainPwd[0]);
                        }
                        storage.save();

                        if (syncParam.isFirstTime()) {
                            syncParam.setFirstTime(false);
                        }

                        MainContainer.getInstance()
                                .getComponentController().loadEventJars();

                        if (syncCallback != null) {
                            syncCallback.onSyncComplete(isSuccessful);
                        }
                    }

                    public void onSyncError(Exception ex) {
                        if (syncParam.getType() == SyncParameters.HTTP
                                && syncParam.useProxy()) {
                            Retriever.instance().restoreProxyServerSettings();
                        }

                        // requestPassword
                        MainContainer
                                .getInstance()
                                .getComponentController()
                                .requestPassword(
                                        syncParam.getUsername(),
                                        pwdReqMessage,
                                        pwdReqTitle,
                                        0,
                                        RequestPasswordHandler.this);
                    }

                };

                // The proxy set here is restored by whichever callback runs.
                if (syncParam.getType() == SyncParameters.HTTP
                        && syncParam.useProxy()) {
                    Retriever.instance().setProxyServer(syncParam.getProxyServer(),
                            syncParam.getProxyPort());
                }

                // Reuses SyncProgress with the stored auto-sync flag, so its commit or rollback
                // and log closing happen before these callbacks run.
                Client.getInstance().execute(
                        new SyncProgress(autoSync, internalSyncCallback),
                        true, false);
            }
        }

    }

    /**
     * Serves as both the progress listener handed to conn.synchronize and the runnable driven with
     * a monitor; it keeps the progress value and last state between events.
     */
    private class SyncProgress implements ISyncProgressListener,
            IRunnableWithProgress {
        private IProgressMonitor monitor;
        private SyncLogger syncLogger;
        private boolean success = false;
        private int progressValue = 0;
        /**
         * Starts at -1, so the first reported state other than -1 updates the monitor.
         */
        private int oldState = -1;
        private boolean autosync = false;
        private ISyncCallback syncCallback;

        public SyncProgress(boolean autosync, ISyncCallback syncCallback) {
            this.autosync = autosync;
            this.syncCallback = syncCallback;
        }

        /**
         * Every event is logged, but the monitor only changes when the state number differs from
         * the last one, which drives the one-percent steps; the monitor's cancel flag is handed
         * back to the connection each time.
         */
        public boolean syncProgressed(int idx, ISyncProgressData data) {
            syncLogger.log(data);

            // Looked up on every call, so an unmapped state throws even when repeated.
            String mess = SynchronizeCommand.getMessage(context, idx);
            if (oldState != idx) {
                progressValue = getProgressValue(idx, progressValue,
                        MAX_PROGRESS_VALUE);
                monitor.setValue(progressValue);
                monitor.setTaskName(mess);

                oldState = idx;
                Logger.finest(mess);
            }

            return monitor.isCancelled();

        }

        public void run(IProgressMonitor monitor) {
            this.monitor = monitor;

            // A new log for each run; the callbacks below close it.
            syncLogger = new SyncLogger(context, false);
            monitor.setMaximumValue(MAX_PROGRESS_VALUE);

            monitor.setTitle(context.getString(R.string.sync_title));
            monitor.setValue(progressValue);
            monitor.setIntermediate(false);
            monitor.setMaximumValue(MAX_PROGRESS_VALUE);

            // Wraps the given callback so the monitor is finished and the log closed before the
            // caller is told, on both paths.
            ISyncCallback internalSyncCallback = new ISyncCallback() {
                public void onSyncComplete(boolean isSuccessful) {
                    monitor.done();

                    if (syncLogger != null) {
                        syncLogger.close();
                    }
                    if (syncCallback != null) {
                        syncCallback.onSyncComplete(isSuccessful);
                    }
                }

                public void onSyncError(Exception ex) {
                    monitor.done();

                    if (syncLogger != null) {
                        syncLogger.close();
                    }
                    if (syncCallback != null) {
                        syncCallback.onSyncError(ex);
                    }
                }
            };

            // A commit failure is only logged, and completion is still reported with synchronize's
            // result. An exception from synchronize triggers rollback, whose own failure is also
            // only logged, then the error path.
            try {
                success = conn.synchronize(syncParam,
                        SyncProgress.this);
                try {
                    conn.commit();
                } catch (Exception ex) {
                    Logger.error(ex);
                }

                internalSyncCallback.onSyncComplete(success);
            } catch (Exception ex) {
                try {
                    conn.rollback();
                } catch (Exception ex2) {
                    Logger.error(ex2);
                }

                internalSyncCallback.onSyncError(ex);
            }
        }

        public boolean success() {
            return success;
        }
    }
}
