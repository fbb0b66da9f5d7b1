/*
 * Sends framework log entries to Android's log under one fixed tag, filtering by a level that
 * starts at ALL.
 */
package com.peldarex.android.util;

import android.util.Log;

import fw.util.logging.ILogHandler;
import fw.util.logging.LogEntry;
import fw.util.logging.LogLevel;

public class AndroidLogHandler implements ILogHandler {

	private static final String LOG_TAG = "FWClient";
	
	private LogLevel logLevel;
	
	public AndroidLogHandler() {
		logLevel = LogLevel.ALL;
	}
	
	/**
	 * @see fw.util.logging.ILogHandler#getLevel()
	 */
	@Override
	public LogLevel getLevel() {
		return logLevel;
	}

	/**
	 * @see fw.util.logging.ILogHandler#setLevel(fw.util.logging.LogLevel)
	 */
	@Override
	public void setLevel(LogLevel newLogLevel) {
		// A null level is ignored, and the current level stays.
		if (newLogLevel != null) {
			logLevel = newLogLevel;
		}
	}

	/**
	 * @see fw.util.logging.ILogHandler#publish(fw.util.logging.LogEntry)
	 */
	@Override
	public void publish(LogEntry entry) {
		if (entry != null && isLoggable(entry)) {
			String message = entry.getMessage();
			Throwable throwable = entry.getThrowable();
			
			// Entries with a throwable go to error level, and message-only entries go to verbose
			// whatever their own level. Entries with neither are dropped.
			if (message != null && throwable != null) {
				Log.e(LOG_TAG, message, throwable);
			} else if (message != null && throwable == null) {
				Log.v(LOG_TAG, message);
			} else if (message == null && throwable != null) {
				Log.e(LOG_TAG, null, throwable);
			}
		}
	}

	/**
	 * @see fw.util.logging.ILogHandler#isLoggable(fw.util.logging.LogEntry)
	 */
	@Override
	public boolean isLoggable(LogEntry entry) {
		// An entry is loggable when its level is at or above the handler's level. publish checks
		// the entry for null before calling this.
		return entry.getLevel().moreOrEqual(getLevel());
	}

}
