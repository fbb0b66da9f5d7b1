/*
 * Base for connection singletons that open a database through an UltraliteJConnectionProvider and
 * keep the returned SQLConnectionWrapper. Callers set the parameters and Android context before
 * connect or getConnection, since connect reads both. Commit, rollback, close and lazy reconnect
 * lock on the instance, re-check the wrapper inside the lock and then notify one waiting thread.
 */
package fw.connection.ultralitej;

import android.content.Context;

import fw.connection.AConnection;
import fw.connection.ConnectionParameters;
import fw.connection.IConnectionProvider;
import fw.connection.ITransaction;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class GenericConnection extends AConnection {
	/**
	 * Tied to UL for Java
	 */
	protected IConnectionProvider connectionProvider;

	/**
	 * Tied to UL for Java
	 */
	protected SQLConnectionWrapper connectionWrapper;

	/**
	 * Parameters used to open the database connection.
	 */
	protected ConnectionParameters connectionParams;

	protected Context context;

	protected GenericConnection() {
		connectionProvider = new UltraliteJConnectionProvider();
	}

	public void setConnectionParameters(ConnectionParameters connectionParamsInstanse) {
		connectionParams = connectionParamsInstanse;

	}

	public void setContext(Context context) {
		this.context = context;
	}


	@Override
	public void connect() throws SQLException {
		// Any failure, including null parameters, is logged and rethrown as an SQLException
		// carrying only the message.
		try {
			Logger.finest(connectionParams.toString());
			connectionWrapper = (SQLConnectionWrapper) connectionProvider.connect(connectionParams, context);
		}
		catch (Exception ex) {
			Logger.error(ex);
			throw new SQLException(ex.getMessage());
		}

	}


	public String getPort() {
		return connectionParams.m_strDatabasePort;
	}

	@Override
	public void commit() throws SQLException {
		// Checked outside the lock to skip locking when there is no wrapper, then again inside
		// because another thread may have closed it meanwhile.
		if ( connectionWrapper != null ) {
			synchronized ( this ) {
				if ( connectionWrapper != null ) {
					connectionWrapper.commit();
				}
				this.notify();
			}

		}
	}


	@Override
	public void rollback() throws SQLException {
		if ( connectionWrapper != null ) {
			synchronized ( this ) {
				if ( connectionWrapper != null ) {
					connectionWrapper.rollback();
				}
				this.notify();
			}

		}
	}


	@Override
	public void closeConnection() throws Exception {

		if ( connectionWrapper != null ) {
			synchronized ( this ) {
				if ( connectionWrapper != null ) {
					connectionWrapper.close();
					// Clearing the field lets getConnection reconnect on its next call.
					connectionWrapper = null;
				}
				this.notify();
			}
		}

	}

	@Override
	public Connection getConnection() {
		try {
			if ( connectionWrapper == null ) {
				synchronized ( this ) {
					if ( connectionWrapper == null ) {
						this.connect();
					}
					this.notify();
				}
			}
		}
		catch (Exception ex) {
			Logger.error("Unable to re-establish connection", ex);
		}
		// Null if reconnecting failed, since that error is only logged.
		return connectionWrapper;
	}



	/**
	 * Holding the monitor through perform keeps commit, rollback and close from other threads out
	 * until the transaction finishes.
	 */
	public void performTransaction(ITransaction transaction) {

		synchronized ( this ) {
			transaction.perform();
			this.notify();
		}
	}


}
