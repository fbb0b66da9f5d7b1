/*
 * Runs one fixed authentication statement on a given connection and commits it, with a class-level
 * lock so only one thread does this at a time; a null connection is skipped.
 */
package fw.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class Authenticator {

	private static final String AUTHENICATE_COMMAND = "SET TEMPORARY OPTION CONNECTION_AUTHENTICATION='Company=Example Vendor Inc;Application=Example Suite;Signature=AUTHENTICATION_SIGNATURE_PLACEHOLDER'";
	
	public static void authenticateConnection(Connection connection)
	throws SQLException {
		synchronized (Authenticator.class) {
			if (connection != null) {
				Statement cs = connection.createStatement();

				try {
					cs.execute(AUTHENICATE_COMMAND);
					connection.commit();
				}
				finally {
					// The statement is closed even when execute or commit throws.
					cs.close();
				}
			}
		}
	}
}
