// Stand-in for the database API's synchronization result (com.welredex.ultralitejni12.SyncResult).
package com.welredex.ultralitejni12;

/**
 * Counts and outcome of a synchronization; filled while it runs.
 */
public class SyncResult {

	/**
	 * Authentication values: valid, invalid password, unknown user.
	 */
	public static final int AUTH_VALID = 1000;
	public static final int AUTH_INVALID_PASSWORD = 4000;
	public static final int AUTH_UNKNOWN_USER = 4200;

	private int authValue;
	private int sentInserts;
	private int sentUpdates;
	private int sentDeletes;
	private int receivedInserts;
	private int receivedUpdates;
	private int receivedDeletes;
	private int tableIndex;
	private int tableCount;
	private long sentBytes;
	private long receivedBytes;
	private int errorCode;
	private String errorMessage;

	public int getAuthValue() {
		return authValue;
	}

	public void setAuthValue(int authValue) {
		this.authValue = authValue;
	}

	public int getSentInserts() {
		return sentInserts;
	}

	public int getSentUpdates() {
		return sentUpdates;
	}

	public int getSentDeletes() {
		return sentDeletes;
	}

	public int getReceivedInserts() {
		return receivedInserts;
	}

	public int getReceivedUpdates() {
		return receivedUpdates;
	}

	public int getReceivedDeletes() {
		return receivedDeletes;
	}

	/**
	 * Counts one row sent: 'I'nsert, 'U'pdate or 'D'elete, with its size.
	 */
	public void addSent(char op, long bytes) {
		if (op == 'I') sentInserts++;
		else if (op == 'U') sentUpdates++;
		else sentDeletes++;
		sentBytes += bytes;
	}

	/**
	 * Counts one row received: 'I'nsert, 'U'pdate or 'D'elete, with its size.
	 */
	public void addReceived(char op, long bytes) {
		if (op == 'I') receivedInserts++;
		else if (op == 'U') receivedUpdates++;
		else receivedDeletes++;
		receivedBytes += bytes;
	}

	public int getCurrentTableIndex() {
		return tableIndex;
	}

	public int getTotalTableCount() {
		return tableCount;
	}

	public void setTable(int tableIndex, int tableCount) {
		this.tableIndex = tableIndex;
		this.tableCount = tableCount;
	}

	public long getSentByteCount() {
		return sentBytes;
	}

	public long getReceivedByteCount() {
		return receivedBytes;
	}

	/**
	 * The SQLCODE the synchronization failed with, 0 while none.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
