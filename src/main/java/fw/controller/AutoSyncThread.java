/*
 * Runs periodic synchronization in one direction, upload, download or both, on its own thread. The
 * run method sleeps for the interval and then, if the global auto-sync flag is on or the thread is
 * forced, calls doAutoSync. doAutoSync waits until the listener allows a sync, takes the shared
 * LockObject, tests the server connection and synchronizes over the auto-sync connection. The
 * listener hears about each stage, and stopAutoSync or notifyAutoSync can wake a thread that is
 * waiting inside doAutoSync.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.connection.SyncParameters;
import fw.object.structure.GlobalSettingsSO;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.logging.LogLevel;

public class AutoSyncThread implements Runnable {

    public static final int SYNC_DIRECTION_BOTH = 3;

    public static final int SYNC_DIRECTION_DOWNLOAD = 2;

    public static final int SYNC_DIRECTION_UPLOAD = 1;

    public static final String THREAD_NAME = "AUTOSYNC THREAD";

    private boolean forced;

    private volatile boolean stop = false;

    private final Object syncMonitor = new Object();

    /**
     * This shared lock is taken with this thread as owner for the whole sync, and each exit path
     * of doAutoSync's try block releases it.
     */
    private LockObject lock;

    private int interval;

    /**
     * Holds one of the SYNC_DIRECTION constants; any other value acts as both directions in
     * doAutoSync and setStartStatus.
     */
    private int syncType;

    private ISyncThreadListener listener;

    /**
     * The intervalMillis value is passed to Thread.sleep as milliseconds.
     */
    public AutoSyncThread(int direction, LockObject lock, int intervalMillis, ISyncThreadListener listener) {
        this.lock = lock;
        interval = intervalMillis;
        syncType = direction;
        this.listener = listener;
    }

    /**
     * Builds a log label from syncType: for example, 3 gives "AUTOSYNC THREAD (both)" and an
     * unknown 5 gives "AUTOSYNC THREAD (? 5)".
     */
    private String getMyName() {
        return syncType == SYNC_DIRECTION_BOTH ? THREAD_NAME + " (both)" : syncType == SYNC_DIRECTION_DOWNLOAD ? THREAD_NAME
                + " (download)"
                : syncType == SYNC_DIRECTION_UPLOAD ? THREAD_NAME + " (upload)" : THREAD_NAME
                        + " (? "
                        + syncType
                        + ")";
    }

    /**
     * When true, run syncs even with the global auto-sync flag off; nothing here resets it.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isStopped() {
        return stop;
    }

    public void run() {
        String myName = getMyName();
        // The minutes use integer division, so an interval of 90000 ms is logged as 1 min.
        Logger.finest(myName + ": init, interval: " + interval + "ms " + "(" + (interval / 60 / 1000) + " mins)");
        Thread.yield();
        while (!stop) {
            try {
                Logger.finest(myName + ": sleeping for " + interval + " ms");
                Thread.sleep(interval);
                Logger.finest(myName + ": woken up after " + interval + " ms");
            } catch (InterruptedException e) {
                // An interrupt without stop set falls through and syncs early rather than sleeping
                // again.
                if (stop)
                    break;
            }
            if (stop)
                break;
            GlobalSettingsSO gSO = MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
            // This skips the round but keeps looping, so turning the flag back on resumes syncing
            // after the next sleep.
            if (!gSO.isSyncAutoFlag() && !forced)
                continue;
            Logger.finest(myName + ": trying to get lock");
            doAutoSync();
            Thread.yield();
        }
    }

    private long getVerifyFailTimeout() {
        return 300000L;
    }

    /**
     * Loops only while the listener refuses to sync, checking again every 30 seconds or when
     * notified. Once the listener agrees, a single sync attempt is made and the loop ends.
     */
    private void doAutoSync() {
        String myName = getMyName();
        int port;
        boolean locked;
        while (true) {
            if (listener.canSync(syncType)) {
                Logger.finest(myName + ": trying to get lock");
                locked = lock.getLock(true, this);
                try {
                    Logger.finest(myName + ": lock obtained");
                    Logger.finest("** " + myName + " START **");
                    setStartStatus();
                    SyncParameters sp = MainContainer.getInstance().getGlobalSettingsController().getSyncParameters(false);
                    if (syncType == SYNC_DIRECTION_DOWNLOAD)
                        sp.setDownloadOnly();
                    else if (syncType == SYNC_DIRECTION_UPLOAD)
                        sp.setUploadOnly();
                    else
                        sp.setUploadDownload();
                    // A non-numeric port throws here and lands in the catch block, which reports
                    // the sync to the listener as failed.
                    port = Integer.parseInt(sp.getPort());
                    synchronized (syncMonitor) {
                        boolean conn = MainContainer.getInstance().getComponentController().testConnectionToServerNoEx(sp);
                        // Returning here skips the END log line and the listener's syncCompleted
                        // call.
                        if (!conn) {
                            Logger.finest(myName + ": syncronization interrupted");
                            lock.releaseLock(this);
                            locked = false;
                            setErrorStatus(sp.getIp_address() + ":" + port);
                            return;
                        }
                    }
                    // When the listener rejects the start, the lock is freed and the thread pauses
                    // for 300000 ms, which is 5 minutes, before ending this round.
                    if (!listener.syncStarting(syncType)) {
                        Logger.finest(myName + ": releasing lock");
                        lock.releaseLock(this);
                        locked = false;
                        try {
                            Thread.sleep(getVerifyFailTimeout());
                        } catch (InterruptedException e) {
                            if (stop)
                                return;
                        }
                        break;
                    }
                    boolean success = false;
                    synchronized (syncMonitor) {
                        success = MainContainer.getInstance().getComponentController().synchronize(sp, true,
                                MainContainer.getInstance().getConnectionController().getAutoSyncConnection());
                    }
                    Logger.finest(myName + ": syncronization completed. Reloading...");
                    listener.syncFinishing(syncType, success);
                    Logger.finest(myName + ": releasing lock");
                    lock.releaseLock(this);
                    locked = false;
                    listener.syncCompleted(syncType, success);
                } catch (Throwable th) {
                    Logger.log(LogLevel.SEVERE, "Error in " + getMyName() + " thread");
                    Logger.throwing(LogLevel.SEVERE, th);
                    if (locked) {
                        lock.releaseLock(this);
                        locked = false;
                    }
                    listener.syncCompleted(syncType, false);
                } finally {
                    // This is reached with locked still true only when an earlier path did not
                    // clear it, so the lock is freed and an error is logged.
                    if (locked) {
                        lock.releaseLock(this);
                        Logger.error(getMyName() + ": LOCK WAS NOT RELEASED! Releasing lock...");
                    }
                }
                break;
            }
            try {
                Logger.finest(myName + ": unable to sync, waiting 30 sec...");
                synchronized (this) {
                    // notifyAutoSync or stopAutoSync can cut this 30000 ms wait short.
                    wait(30000);
                }
                if (stop)
                    return;
                continue;
            } catch (InterruptedException e) {
                if (stop)
                    return;
            }
        }
        Logger.finest("** " + myName + " END **");
    }

    /**
     * Shows a start message that names the direction; an unknown syncType is shown as upload and
     * download.
     */
    protected void setStartStatus() {
        String strDirection;
        switch (syncType) {
            case SYNC_DIRECTION_DOWNLOAD:
                strDirection = FwResources_Common.getString("client.common.message.auto_sync.download");
                break;
            case SYNC_DIRECTION_UPLOAD:
                strDirection = FwResources_Common.getString("client.common.message.auto_sync.upload");
                break;
            default:
                strDirection = FwResources_Common.getString("client.common.message.auto_sync.upload_download");
        }
        setStatus(FwResources_Common.getString("client.common.message.auto_sync.start", strDirection));
    }

    /**
     * Falls back to the info log when reaching the frame or its status bar throws.
     */
    protected void setStatus(String message) {
        try {
            MainContainer.getInstance().getFrame().getStatusbar().setStatus(message);
        } catch (Exception e) {
            Logger.info(message);
        }
    }

    protected void setErrorStatus(String address) {
        setStatus(FwResources_Common.getString("client.common.message.auto_sync.cant_connect", address));
    }

    /**
     * Sets stop and wakes a wait inside doAutoSync. notifyAll does not wake Thread.sleep, so run
     * exits once its current sleep ends or is interrupted.
     */
    public void stopAutoSync() {
        try {
            Logger.finest(getMyName() + ": stopping tread");
            stop = true;
            synchronized (this) {
                notifyAll();
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    public void notifyAutoSync() {
        try {
            synchronized (this) {
                notifyAll();
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }
}
