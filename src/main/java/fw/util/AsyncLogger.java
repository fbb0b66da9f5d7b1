package fw.util;

import fw.util.logging.ILogHandler;
import fw.util.logging.LogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an asynchronous logger. Messages are placed into a
 * queue and processed on a different thread.
 *
 */
public class AsyncLogger extends Logger {

	/**
	 * Creates an async logger with the specified thread name.
	 *
	 * @param name thread name
	 */
	public AsyncLogger(String name) {
		// The thread starts at construction, so each instance owns one consumer thread for its
		// lifetime.
		new LoggingThread(name).start();
	}

	/**
	 * Creates a default logger thread.
	 */

	public AsyncLogger() {
		this("LoggingThread");
	}


	/**
	 * Contains the queue elements.
	 */
	private List queue = new ArrayList();

	/**
	 * Adds the entry to the queue.
	 */
	@Override
	public void logEntry(LogEntry entry) {
		synchronized (queue) {
			queue.add(entry);
			queue.notify();
		}
	}

	private void asyncLogEntry(LogEntry entry) {
		for (int i = 0; i < handlers.size(); i++) {
			ILogHandler handler = (ILogHandler)handlers.elementAt(i);
            if (handler.isLoggable(entry)) {
			    handler.publish(entry);
            }
		}
	}

	private class LoggingThread extends Thread {
		public LoggingThread(String name) {
			super(name);
			setPriority(Thread.MIN_PRIORITY);
			// As a daemon thread it does not keep the JVM alive, so entries still queued at exit
			// may never be published.
			setDaemon(true);
		}

		@Override
		public void run() {
			Thread.yield();

			// After stop() the loop continues until the queue is drained, so entries logged before
			// stopping are still published.
			for (int size = 0; !stop || size > 0;) {
				LogEntry l = null;

				synchronized (queue) {
					// Waits only when the queue is empty. Wake-ups come from logEntry and stop,
					// and an interrupt just re-runs the checks.
					if (queue.size() == 0) {
						try {
							queue.wait();
						} catch (InterruptedException e) {
						}
					}

					size = queue.size();
					if (size > 0) {
						// Removing from the front keeps entries in arrival order.
						l = (LogEntry) queue.remove(0);
					}
				}

				if (l != null) {
					// Published outside the lock so slow handlers do not block threads calling
					// logEntry.
					asyncLogEntry(l);
				}
			}
		}
	}

	private volatile boolean stop = false;

	/**
	 * Stops this logger and ends its thread.
	 */
	public void stop() {
		stop = true;
		synchronized (queue) {
			queue.notify();
		}
	}
}
