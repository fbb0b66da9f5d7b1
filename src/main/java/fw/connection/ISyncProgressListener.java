/*
 * Receives synchronization progress callbacks that carry a byte count and a progress snapshot; the
 * short constants name the states, from UNKNOWN at -1 through CHECKING_LAST_UPLOAD at 16.
 */
package fw.connection;

public interface ISyncProgressListener {
    short UNKNOWN = -1;
	short STARTING = 0;
	short CONNECTING = 1;
	short SENDING_HEADER = 2;
	short SENDING_TABLE = 3;
	short SENDING_DATA = 4;
	short FINISHING_UPLOAD = 5;
	short RECEIVING_UPLOAD_ACK = 6;
	short RECEIVING_TABLE = 7;
	short RECEIVING_DATA = 8;
	short COMMITTING_DOWNLOAD = 9;
	short SENDING_DOWNLOAD_ACK = 10;
	short DISCONNECTING = 11;
	short DONE = 12;
	short ERROR = 13;
	short ROLLING_BACK_DOWNLOAD = 14;
	short CANCELLED = 15;
	short CHECKING_LAST_UPLOAD = 16;

	boolean syncProgressed(int numBytes, ISyncProgressData progressData);
}
