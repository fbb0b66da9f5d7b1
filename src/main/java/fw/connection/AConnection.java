/*
 * Wraps one JDBC connection that a subclass opens in connect(), and getConnection() reopens it
 * through restoreConnection() whenever it is null or closed. A nesting counter stops commit() from
 * committing between startCommitBlock() and endCommitBlock(), while rollback() and
 * closeConnection() ignore that counter. closeConnection() commits, then closes and clears the
 * field. finalize() only logs a connection left open, unless a subclass makes closeOnFinalize()
 * return true.
 */
package fw.connection;

import fw.exception.PreConnectionException;
import fw.exception.PreConnectionSQLException;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class AConnection 
{
	protected Connection _connection = null;
	/**
	 * Nesting depth of commit blocks: two starts and one end leave it at 1, so commit() stays
	 * suppressed until the second end.
	 */
	protected int blockCommiting = 0;
	
	public void commit() throws SQLException
	{		
		if(!isCommitBlock() && _connection!=null)
			_connection.commit();		
	}
	
	public void rollback() throws SQLException
	{
		if(_connection!=null)
			_connection.rollback();
	}
	
	public abstract void connect() throws SQLException, PreConnectionException;
	

	public Connection getConnection() throws SQLException
	{
		if (_connection==null || _connection.isClosed()){
			restoreConnection();
		}
		return _connection;
	}
	
	/**
	 * Uses the field directly without reconnecting, so connect() or getConnection() must have run
	 * first.
	 */
	public Statement createStatement() throws SQLException {
		return _connection.createStatement();
	}
	
	public void closeConnection() throws Exception
	{
		if(_connection != null)
		{
			try
			{
				// Close runs in finally, so the connection is closed and the field cleared even
				// when this commit throws.
				_connection.commit();
			}
			finally
			{
				_connection.close();
				_connection = null;
			}
		}	
	}
	
	public void restoreConnection() throws SQLException
	{
		try 
		{
			connect();
		} 
		
		catch (PreConnectionException ex) 
		{
			// in case of pre-connection errors we wrap the exception with an SQL exception
			throw new PreConnectionSQLException(ex);
		}
	}
	
	public boolean getAutoCommit()
	{		
		try 
		{
			if(_connection!=null)
				return _connection.getAutoCommit();
		} 
		
		catch (Exception ex) 
		{
			Logger.error(ex);
		}
		// Also returned when no connection exists or the driver call fails.
		return false;
	}

	public void setAutoCommit(boolean value) 
	{
		try 
		{
			if(_connection!=null)
			{
				_connection.setAutoCommit(value);
			}
			
		} 
		
		catch (Exception ex) 
		{
			Logger.error(ex);
		}
	}	

	public void startCommitBlock() 
	{
		blockCommiting++;
	}
	
	public void endCommitBlock() 
	{
		if(blockCommiting>0)
			blockCommiting--;
	}	
	
	public boolean isCommitBlock() 
	{
		return blockCommiting>0;
	}
	
	protected boolean closeOnFinalize()
	{
		return false;
	}
	
	@Override
	protected void finalize() 
	{
		try
		{
			if(_connection != null)
			{
				Logger.error("AConnection.finalize(): connection was not closed!");
				if(closeOnFinalize())
					closeConnection();
			}
		}
		catch (Throwable th) 
		{
			Logger.error("AConnection.finalize() error: " + th.getMessage());
		}
	}

}
