/*
 * Queues incoming SIS notifications and hands them to registered listeners on one background
 * thread. onNewNotification appends to notificationQueue and notifies on it; SISNotificationThread
 * empties the queue under that lock, calling every listener for each notification, then waits.
 * stop sets the volatile flag and wakes the thread so its loop ends, while start creates a fresh
 * thread. A thread also leaves its loop once notificationThread no longer refers to it. Subclasses
 * supply deserialize and may extend start and stop.
 */
package fw.controller.sis;

import fw.connection.SyncParameters;
import fw.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractSISController implements ISISListener {
	public static final int DEFAULT_POLLING_INTERVAL = 30;
	private boolean started;
	private volatile boolean stop;
	private SyncParameters syncParameters;
	private List listeners = Collections.synchronizedList(new ArrayList());
	private List notificationQueue = new ArrayList();
	private int sisNotificationAction = ISISNotification.ACTION_NOTIFY_USER;
	private int pollingInterval = DEFAULT_POLLING_INTERVAL;
	/**
	 * Identifies the current worker; an older thread compares this with itself, so after a restart
	 * only the newest one keeps looping.
	 */
	private volatile SISNotificationThread notificationThread;
	
	/**
	 * Starts the notification thread, unless already started
	 */
	public boolean start() {
		// started turns true only after the thread launched, so a failed launch returns false and
		// a later call can try again.
		if(!started) {
			if(stop) {
				stop = false;
			}		
			try {
				notificationThread = new SISNotificationThread();
				notificationThread.start();
				started = true; 
			}
			catch(Exception e) {
				Logger.error("Unable to start SISController", e);
			}
		}
		else {
			Logger.finest("SIS Controller already started. Skipping startup");
		}
		return started;
	}
	
	public void stop() {
		stop = true;
		started = false;
		// Notifying under the queue lock wakes a worker blocked in wait so it can see stop and
		// leave its loop.
		synchronized(notificationQueue) {
			notificationQueue.notify();
		}
	}

	/**
	 * Totally stop and start again
	 */
	public void restart() {
		stop();
		start();
	}
	
	public boolean isStopped() {
		return stop;
	}

	
	public boolean isStarted() {
		return this.started;
	}
	
	public void addSISNotificationListener(ISISNotificationListener listener) {
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeSISNotificationListener(ISISNotificationListener listener) {
		listeners.remove(listener);
	}
	
	public void onNewNotification(ISISNotification notification) {
		synchronized(notificationQueue) {
			notificationQueue.add(notification);
			notificationQueue.notify();
		}
	}
	
	public void setNotificationAction(int action) {
		this.sisNotificationAction = action;
	}
	
	public int getNotificationAction() {
		return this.sisNotificationAction;
	}
	
	public void setPollingInterval(int interval) {
		// Zero or negative values are ignored and the previous interval is kept.
		if(interval > 0) {
			this.pollingInterval = interval;
		}
	}
	
	public int getPollingInterval() {
		return this.pollingInterval;
	}
	
	public void setSyncParameters(SyncParameters params) {
		syncParameters = params;
	}
	
	public SyncParameters getSyncParameters() {
		return syncParameters;
	}
	
	abstract public JSONSISNotification deserialize(ISISNotification notification);
	
	class SISNotificationThread extends Thread {
		
		public SISNotificationThread() {
			super("SISNotificationThread");			
		}

		public void run() {
			Logger.finest(getName() + ": started");
			while(!stop && notificationThread == this) {			
				synchronized(notificationQueue) {
					try {
						while(!notificationQueue.isEmpty()) {
							// Errors are caught per notification, so the loop goes on to the next
							// queued notification; a failing listener does skip the listeners
							// after it for this one.
							ISISNotification notification = (ISISNotification)notificationQueue.remove(0);
							try {
								notifyListeners(notification);
							}
							catch(Exception e) {
								Logger.error("Error while notifying SIS listeners", e);
							}
						}						
						// All queued notifications are handled per wake-up; the thread then
						// waits for the next add or stop to notify it.
						notificationQueue.wait();
					}
					catch(InterruptedException e) {
						
					}
				}
			}
			Logger.finest(getName() + ": stopped");
		}
		
		private void notifyListeners(ISISNotification notification) {
			// Copying to an array under the list's own lock lets listeners be added or removed
			// while this loop calls them.
			ISISNotificationListener[] listenerArray = 
				(ISISNotificationListener[])listeners.toArray(new ISISNotificationListener[0]);
			for(int i = 0; i < listenerArray.length; i++) {
				listenerArray[i].onSISNotification(notification);
			}
		}
	}
}
