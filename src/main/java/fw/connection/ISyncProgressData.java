/*
 * Read-only snapshot of synchronization progress: sent and received insert, update and delete
 * counts, table position and totals, byte counts, a state code and error details.
 */
package fw.connection;

public interface ISyncProgressData {
	public int getSentInserts();
	public int getSentUpdates();
	public int getSentDeletes();

	public int getReceivedInserts();
	public int getReceivedUpdates();
	public int getReceivedDeletes();
	
	public int getTableIndex();
	public int getTableCount();
	
	public int getTableTotal();
	
	public int getSQLCode();
	
	public boolean isError();
	
	public long getSentBytes();
	
	public long getReceivedBytes();
	
	public short getState();
	
	public String getErrorMessage();
}
