// Stand-in for the database API's synchronization observer (com.welredex.ultralitejni12.SyncObserver).
package com.welredex.ultralitejni12;

/**
 * Told of every step of a synchronization.
 */
public interface SyncObserver {

	/**
	 * The states a synchronization passes through.
	 */
	public interface States {
		int STARTING = 0;
		int CONNECTING = 1;
		int SENDING_HEADER = 2;
		int SENDING_TABLE = 3;
		int SENDING_DATA = 4;
		int FINISHING_UPLOAD = 5;
		int RECEIVING_UPLOAD_ACK = 6;
		int RECEIVING_TABLE = 7;
		int RECEIVING_DATA = 8;
		int COMMITTING_DOWNLOAD = 9;
		int SENDING_DOWNLOAD_ACK = 10;
		int DISCONNECTING = 11;
		int DONE = 12;
		int ERROR = 13;
		int ROLLING_BACK_DOWNLOAD = 14;
		int CANCELLED = 15;
	}

	/**
	 * @param state one of States
	 * @param result the counts so far
	 * @return true to cancel the synchronization
	 */
	boolean syncProgress(int state, SyncResult result);
}
