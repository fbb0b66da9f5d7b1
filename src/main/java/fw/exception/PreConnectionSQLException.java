package fw.exception;

import java.sql.SQLException;

/**
 * SQLException wrapping a PreConnectionException, for errors that occur
 * before a connection has been created.
 *
 */
public class PreConnectionSQLException extends SQLException{
	
	private PreConnectionException connectionEx;
	public PreConnectionSQLException(PreConnectionException connectionEx)
	{
		// The message is fixed at construction. A null argument throws NullPointerException here.
		super(connectionEx.getMessage());
		this.connectionEx = connectionEx;
	}
	public PreConnectionException getPreConnectionCause()
	{
		return this.connectionEx;
	}
}
