package com.peldarex.android.util;

import android.content.Context;

import com.peldarex.android.command.ConnectCommand;

import fw.util.Logger;

/**
 * Opens the local database once per process, through ConnectCommand, and tells the screens whether
 * it is open. A new process starts unconnected, so screens restored by Android go back to login.
 */
public class DatabaseManager {

	private static DatabaseManager instance;

	private boolean connected;

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	/**
	 * Creates the database file if it is missing and connects to it. Once connected, later calls
	 * return true without connecting again. A failure is logged and gives false.
	 */
	public synchronized boolean connect(Context context) {
		if (!connected) {
			try {
				connected = new ConnectCommand(context).execute();
			} catch (Exception e) {
				Logger.error("Unable to connect to the database", e);
			}
		}
		return connected;
	}

	public boolean isConnected() {
		return connected;
	}
}
