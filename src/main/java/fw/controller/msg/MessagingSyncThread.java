/*
 * Runs periodic message synchronization on a background thread. Each cycle sleeps for the
 * interval; syncMessages then asks the listener whether sync is allowed, takes the shared lock,
 * checks the server connection and the listener's go-ahead, and synchronizes through the message
 * controller. It reports finishing while holding the lock and completion after releasing it. When
 * sync is not allowed it waits on this thread's monitor and asks again, and stopSynch sets the
 * stop flag and interrupts, ending a sleep or wait in progress.
 */
package fw.controller.msg;

import fw.FwResources_Common;
import fw.connection.SyncParameters;
import fw.controller.IMessageSyncThreadListener;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.logging.LogLevel;
import fw.visual.msg.MessageListPanelLogic;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessagingSyncThread extends Thread {

  ///////////////////////////////////////////////////////////////////////////
  // constants
  ///////////////////////////////////////////////////////////////////////////

  public final static String THREAD_NAME = "Messaging Thread";

  ///////////////////////////////////////////////////////////////////////////
  // fields
  ///////////////////////////////////////////////////////////////////////////

  private boolean stop;
  /**
   * Only run and syncMessages use this formatter, for debug timestamps; stopSynch runs on another
   * thread and builds its own.
   */
  DateFormat df = new SimpleDateFormat("MMM dd HH:mm:ss");

  ///////////////////////////////////////////////////////////////////////////
  // private fields
  ///////////////////////////////////////////////////////////////////////////

  private MessageControllerCommon controller;
  /**
   * The lock is shared with other sync users, and each acquisition and release names this thread
   * as owner.
   */
  private LockObject lock;
  /**
   * Milliseconds, per the log text. It is used for the cycle sleep, the retry wait and the
   * back-off after a refused start.
   */
  private int interval;
  private boolean sendReceive;

  private IMessageSyncThreadListener listener;

  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////

  public MessagingSyncThread(MessageControllerCommon controller,
                             LockObject lock,
                             int interval,
                             boolean sendReceiveFlag,
                             IMessageSyncThreadListener listener) {
    super(THREAD_NAME);
    this.controller = controller;
    this.lock = lock;
    this.interval = interval;
    this.sendReceive = sendReceiveFlag;
    this.listener = listener;
  }

  public void run() {
    Thread.yield();
    Logger.debug("##### !!!!! MessagingSyncThread.run at " + df.format(new Date()));

    // stop is checked once per cycle, so a sync already running completes before the loop ends.
    while (!stop) {
      try {
        Logger.finest("Messaging Thread: sleeping for " + interval + " ms");
        sleep(interval);
        Logger.finest("Messaging Thread: woken up after " + interval + " ms");
      }
      catch (InterruptedException e) {
        // An interrupt without stop only cuts the sleep short, and a sync starts at once.
        if (stop) {
          return;
        }
      }

      syncMessages();
      Thread.yield();
    }

    Logger.info("Messaging Thread: stopped");
  }

  private void syncMessages() {
    boolean gotLock = false;
    Logger.debug("##### !!!!! MessagingSyncThread.syncMessages at " + df.format(new Date()));
    // Parameters are fetched once per attempt, so retries after a refused canSync reuse them.
    SyncParameters sp =
        MainContainer.getInstance().
        getGlobalSettingsController().getSyncParameters(controller.isSyncFirstTime(),
        true, sendReceive);

    while (true) {
      if (listener.canSync(sp.getType())) {
        Logger.finest("Messaging Thread: trying to get lock");
        // Every explicit release below resets gotLock, so the finally block never releases the
        // same lock a second time.
        gotLock = lock.getLock(true, this);
        try {
          Logger.finest("Messaging Thread Lock obtained: " + gotLock + ". Startring up...");
          // a port that is not a number ends in the error path below
          Integer.parseInt(sp.getPort());

          synchronized (this) {
            boolean hasConnection = MainContainer.getInstance().
                getComponentController().testConnectionToServerNoEx(sp);

            if (!hasConnection) {
              Logger.finest("Messaging Thread: syncronization interrupted. No connection to server.");

              lock.releaseLock(this);
              gotLock = false;
              // A missing connection ends this attempt without notifying the listener; the next
              // cycle tries again.
              return;
            }
          } // synchronized (this)

          if (!listener.syncStarting(sp.getType())) {
            Logger.finest("Messaging Thread: releasing lock");
            lock.releaseLock(this);
            gotLock = false;

            try {
              // A refused start sleeps a further interval before returning, and run then sleeps
              // again. With an interval of 60000, the next attempt comes after about 120000 ms.
              Thread.sleep(interval);
              return;
            }
            catch (InterruptedException e) {
              if (stop) {
                return;
              }
            }
            return;
          }

          boolean success = true;

          synchronized (this) {
            success = MessageControllerCommon.getInstance().synchronize(true,
                !sendReceive, true);
          }
          Logger.finest(
              "Messaging Thread: syncronization completed. Reloading...");
          // syncFinishing runs while the lock is still held, whereas syncCompleted runs after the
          // lock is released.
          listener.syncFinishing(sp.getType(), success);

          Logger.finest("Messaging Thread: releasing lock");
          lock.releaseLock(this);
          gotLock = false;

          listener.syncCompleted(sp.getType(), success);
          return;

        }
        catch (Throwable ex) {
          Logger.log(LogLevel.SEVERE, "Error in Messaging Thread thread");
          Logger.throwing(LogLevel.SEVERE, ex);
          // Any error, including a non-numeric port, releases a held lock and reports completion
          // as failed.
          if (gotLock){
            lock.releaseLock(this);
            gotLock = false;
          }
          listener.syncCompleted(sp.getType(), false);
          return;
        }
        finally {
          if (gotLock) {
            Logger.finest("Messaging Thread: releasing lock");
            lock.releaseLock(this);
          }
        }
      }
      else {
        try {
          Logger.finest("Messaging Thread: unable to sync, waiting " +
                        interval + "ms...");

          synchronized (this) {
            // Waits up to one interval and then checks canSync again with the same parameters.
            // Nothing in this class calls notify, so only the timeout or an interrupt ends the
            // wait.
            wait(interval);
          }
        }
        catch (InterruptedException e) {
          if (stop) {
            return;
          }
        }
      }
    }
  }

  /**
   * Does nothing when the panel controller or panel is null.
   */
  protected void setStatus(String message) {
    try {
      MessageListPanelControllerCommon messagePanelController = MainContainer.
          getInstance().getWorkspaceController().
          getMessageListPanelController();
      if (messagePanelController != null) {
        MessageListPanelLogic messageListPanelLogic = messagePanelController.
            getMessagePanel();
        if (messageListPanelLogic != null) {
          messageListPanelLogic.getStatusBar().setStatus(message);
        }
      }
    }
    catch (Exception e) {
      // status bar not reachable: log the message instead
      Logger.info(message);
    }
  }

  protected void setErrorStatus(String address) {
    // The address is passed as the argument for the cant_connect resource string.
    setStatus(FwResources_Common.getString("client.common.message.auto_sync.cant_connect",
                             address));
  }

  public void stopSynch() {
    try {
      Logger.finest("Messaging Thread: stopping thread");
      // The flag is set before interrupting, so each InterruptedException handler sees it and
      // returns instead of syncing.
      stop = true;
      synchronized (this) {
        interrupt();
        Logger.debug("##### !!!!! MessagingSyncThread.stopSynch at " + new SimpleDateFormat("MMM dd HH:mm:ss").format(new Date()));
      }
    }
    catch (Throwable ex) {
      Logger.error(ex);
    }
  }
}
