/*
 * Opens a synchronizable connection from connection parameters and an Android context.
 */
package fw.connection;

import android.content.Context;

public interface IConnectionProvider
{
	public ISynchronizableConnection connect(ConnectionParameters params, Context context)
	throws Exception;

}
