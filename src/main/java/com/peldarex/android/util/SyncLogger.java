/*
 * Appends a plain-text record of sync progress to the app-private file fwsync.log. The constructor
 * opens the file, either truncating it or appending to it, and starts a timer. Each log() call
 * writes one block of timestamped lines for a progress snapshot and flushes it; close() flushes,
 * closes and logs the elapsed time. If the file cannot be opened, the writer stays null and both
 * log() and close() do nothing.
 */
package com.peldarex.android.util;

import android.content.Context;

import com.peldarex.android.command.SynchronizeCommand;

import fw.connection.ISyncProgressData;
import fw.util.Logger;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple logger that dumps sync logging in a text file.
 */
public class SyncLogger {

	private static final String SYNC_LOG_FILE = "fwsync.log";
	
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	private static final String TABLE = "Table (index/total): ";
	private static final String INSERTS = "Inserts (uploaded/downloaded): ";
	private static final String UPDATES = "Updates (uploaded/downloaded): ";
	private static final String DELETES = "Deletes (uploaded/downloaded): ";
	private static final String BYTES_UPLOADED = "Bytes uploaded: ";
	private static final String BYTES_DOWNLOADED = "Bytes downloaded: ";
	private static final String SQL_CODE = "SQL code: ";
	private static final String ERROR_MESSAGE = "Error message: ";
	
	
	private PrintWriter writer;
	
	private SimpleDateFormat dateFormat;
	
	private long start;
	private long stop;

	private Context context;
	
	/**
	 * Constructs a sync logger that will either create or append to the sync log file
	 * @param context
	 * @param append
	 */
	public SyncLogger(Context context, boolean append) {
		try {
			start = System.currentTimeMillis();
			// getFileStreamPath resolves the name inside the app's private files directory; with
			// append false, any earlier log is overwritten.
			writer = new PrintWriter(new FileOutputStream(context.getFileStreamPath(SYNC_LOG_FILE), append));
			dateFormat = new SimpleDateFormat(DATE_FORMAT);
			
			// Set only after the writer opened, so a failed constructor leaves both null.
			this.context = context;
			
		} catch (Exception e) {
			Logger.error("Unable to create a sync log", e);
		}

	}

	/**
	 * Writes the sync progress data to the log
	 * @param syncData
	 */
	public void log(ISyncProgressData syncData) {
		
		if (writer != null && syncData != null) {

			logSyncData(syncData);
			
			// Two blank lines separate one snapshot block from the next.
			writer.println();
			writer.println();
			
			// Flushing after each block puts entries in the file even if close() is never called.
			writer.flush();
			
		}
		
	}


	private void logSyncData(ISyncProgressData syncData) {
		
		if (syncData != null) {
			// The state code is turned into readable text through SynchronizeCommand using the
			// stored context.
			print("[" + SynchronizeCommand.getMessage(context, syncData.getState()) + "]");
			print(BYTES_UPLOADED + syncData.getSentBytes());
			print(BYTES_DOWNLOADED + syncData.getReceivedBytes());
			print(INSERTS + syncData.getSentInserts() + "/" + syncData.getReceivedInserts());
			print(UPDATES + syncData.getSentUpdates() + "/" + syncData.getReceivedUpdates());
			print(DELETES + syncData.getSentDeletes() + "/" + syncData.getReceivedDeletes());
			print(TABLE   + syncData.getTableIndex() + "/" + syncData.getTableTotal());
			
			// The SQL code is printed only for error snapshots, and the message line only when the
			// message is non-null.
			if (syncData.isError()) {
				print(SQL_CODE + syncData.getSQLCode());
				if (syncData.getErrorMessage() != null)
					print(ERROR_MESSAGE + syncData.getErrorMessage());
			}			
		}
		
	}

	
	private void print(String message) {
		
		// Relies on the writer being non-null, which log() checks before it gets here.
		writer.println(dateFormat.format(new Date()) + ": " + message);
		
	}
	
	public void close() {
		if (writer != null) {
			try {
				writer.flush();
				writer.close();
			} catch(Exception e) {
				Logger.error("Unable to close sync log", e);
			} finally {
				// Runs in finally, so the time from construction to close is logged even if
				// closing throws.
				stop = System.currentTimeMillis();
				Logger.info("Sync log file time: " + (stop - start) + " ms");
			}
		}
	}

}
