/*
 * Provides Android connections: the main connection is the FWConnection singleton and auto-sync
 * uses the AutoSyncConnection singleton. Messaging has no connection, so getMessagingConnection
 * returns null and isMessagingConnection is false for any input.
 */
package com.peldarex.android.controller;

import fw.connection.AConnection;
import fw.connection.ultralitej.AutoSyncConnection;
import fw.connection.ultralitej.FWConnection;
import fw.controller.ConnectionControllerCommon;

public class ConnectionController extends ConnectionControllerCommon {

	public AConnection getConnection() {

		return FWConnection.getInstance();
	}

	public AConnection getMessagingConnection() {

		return null;
		
	}

	public AConnection getAutoSyncConnection() {
		
		return AutoSyncConnection.getInstance();
	}

	public boolean isMessagingConnection(AConnection currentConnection) {

		return false;
	}


}
