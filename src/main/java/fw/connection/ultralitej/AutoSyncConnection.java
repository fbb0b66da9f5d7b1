/*
 * Lazily creates one shared FWConnection with double-checked locking; the volatile field lets
 * other threads see the finished instance.
 */
package fw.connection.ultralitej;

public class AutoSyncConnection extends GenericConnection {

	private static volatile GenericConnection connection = null;


	public static GenericConnection getInstance() {
		if ( connection == null ) {
			synchronized ( AutoSyncConnection.class ) {
				if ( connection == null ) {
					connection = new FWConnection();
				} // end check 2
			} // end synchronized
		}

		return connection;
	}

}
