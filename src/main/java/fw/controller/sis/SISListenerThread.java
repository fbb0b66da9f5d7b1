package fw.controller.sis;

import fw.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A blocking listener for sis notifications.  A new Socket is accepted
 * for each notification.
 */
class SISListenerThread extends Thread {

  private InputStream    inputStream;
  private int            numRead;
  /**
   * Set by stopThread from another thread and read once per pass of the loop, hence volatile.
   */
  private volatile boolean stop;
  private ServerSocket   socket;
  private ISISListener   listener;
  private String         ackToken;
  /**
   * May be changed by setDefaultAction from another thread; each notification takes the value
   * current when it is created.
   */
  private volatile int   defaultAction;

  private byte[] buffer;

  /**
   * Creates a new thread for listening for SiS notifications
   * and notifying the listener.
   * @param socket The socket to listen on.
   * @param listener The listener to notify of new notifications.
   * @param ackToken A String sent back as an acknowledgement, or null
   * to send no acknowledgement back.
   * @param defaultAction action for new notification to default to.
   */
  public SISListenerThread(ServerSocket socket, ISISListener listener,
      String ackToken, int defaultAction) {
    super("SISListenerThread");
    this.socket        = socket;
    this.listener      = listener;
    this.ackToken      = ackToken;
    this.defaultAction = defaultAction;
    buffer             = new byte[1024];
  }

  /**
   * Call this to stop listening for notifications.  No notifications will be
   * processed after this method is called.
   */
  public void stopThread() {
    Logger.finest(getName() + " thread stop method called");
    // The loop sees this only after accept returns or throws. Closing the server socket makes a
    // blocked accept throw, and that error is then ignored.
    stop = true;
  }
  
  /**
   * Set the default action to take when a notification arrives.
   * @param action the default action.
   */
  public void setDefaultAction(int action) {
    defaultAction = action;
  }

  public void run() {
    Logger.finest(getName() + ": started, Port: " + socket.getLocalPort());
    while(!stop) {
      Socket sock = null;
      try {
        // blocking
        sock  = socket.accept();
        inputStream  = sock.getInputStream();
        Logger.finest("Receiving message...");
        // One read of at most 1024 bytes makes up the whole message; anything sent beyond that is
        // not read.
        numRead = inputStream.read(buffer); // blocking
        if(numRead < 0) {
          continue;
        }

        // The acknowledgement goes out before the message is parsed or the listener runs, so the
        // sender is acknowledged even if those steps fail.
        if(ackToken != null) {
          OutputStream os = sock.getOutputStream();
          os.write(ackToken.getBytes());
          os.flush();
          os.close();
        }

        Logger.finest("Notifying listeners...");

        // convert buffer into string
        String      message      = new String(buffer, 0, numRead);
        ISISNotification notification = createNotification(message);
        listener.onNewNotification(notification);
      }
      catch(Throwable th) {
        // errors after a stop request are expected and ignored
        if(!stop) {
          try {
            // Waits a minute after an error before accepting again, so a failure that keeps
            // repeating does not spin the loop.
            Thread.sleep(60000); // 1 minute
          }
          catch(InterruptedException ex) {
            Logger.error(ex);
          }
          Logger.error(th);
        }
      }
      finally {
        if(sock != null) {
          try {
            sock.close();
          }
          catch(IOException ex) {
            Logger.error(ex);
          }
        }
      }
    }
    Logger.finest(getName() + ": stopped");
  }
  
  /**
   * Parse the message to create a notification.
   * @param message The encoded string from sis.
   * @return an AndroidSISNotificationImpl
   * to be accepted in onNewNotification(ISISNotification);
   */
  private ISISNotification createNotification(String message) {
    return new com.peldarex.android.controller.sis.AndroidSISNotificationImpl(defaultAction, message);
  }
}
