/*
 * Extends a JDBC connection with synchronization, optionally reported to a progress listener, plus
 * a server ping, a pair of calls around synchronization deletes, and an authentication value.
 */
package fw.connection;

import java.sql.Connection;

public interface ISynchronizableConnection 
extends Connection
{
    abstract boolean synchronize(SyncParameters syncParameters, ISyncProgressListener progressListener)
            throws Exception;
    abstract boolean synchronize(SyncParameters syncParameters)
            throws Exception;
	boolean pingServer(SyncParameters params);
	void startSynchronizationDelete() throws Exception;
	void stopSynchronizationDelete() throws Exception;
	long getAuthenticationValue();
}
