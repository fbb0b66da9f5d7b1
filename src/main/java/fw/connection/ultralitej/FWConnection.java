package fw.connection.ultralitej;

public class FWConnection extends GenericConnection {


	protected static volatile GenericConnection myConnection = null;

	// package-private constructor restricts instantiation to this package
	FWConnection() {}


	/**
	 * Creates the instance on the first call. The second null check inside the lock stops two
	 * threads from both creating one.
	 */
	public static GenericConnection getInstance( ) {
		if ( myConnection == null ) {
			synchronized ( FWConnection.class ) {
				if ( myConnection == null ) {
					myConnection = new FWConnection();
				} // end check 2
			} // end synchronized
		}

		return myConnection;

	}


}
