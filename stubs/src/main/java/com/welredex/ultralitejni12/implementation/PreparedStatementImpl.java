// Stand-in for the database API's prepared statement
// (com.welredex.ultralitejni12.PreparedStatement): a statement prepared on the embedded H2
// database, with parameters set by position (1-based).
package com.welredex.ultralitejni12.implementation;

import com.welredex.ultralitejni12.DecimalNumber;
import com.welredex.ultralitejni12.PreparedStatement;
import com.welredex.ultralitejni12.ResultSet;
import com.welredex.ultralitejni12.ULjException;
import com.welredex.ultralitejni12.UUIDValue;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

class PreparedStatementImpl implements PreparedStatement {

	private interface JdbcCall<T> {
		T call() throws SQLException;
	}

	private final java.sql.PreparedStatement statement;
	private boolean hasResultSet;

	PreparedStatementImpl(java.sql.PreparedStatement statement) {
		this.statement = statement;
	}

	private static <T> T run(JdbcCall<T> call) throws ULjException {
		try {
			return call.call();
		} catch (SQLException e) {
			throw ConnectionImpl.error(e);
		}
	}

	public boolean execute() throws ULjException {
		hasResultSet = run(() -> statement.execute());
		return hasResultSet;
	}

	public boolean hasResultSet() {
		return hasResultSet;
	}

	public int getUpdateCount() throws ULjException {
		return run(() -> statement.getUpdateCount());
	}

	public short getParameterCount() throws ULjException {
		return run(() -> (short) statement.getParameterMetaData().getParameterCount());
	}

	public void close() throws ULjException {
		run(() -> {
			statement.close();
			return null;
		});
	}

	public void setNull(int parameterIndex) throws ULjException {
		run(() -> {
			statement.setNull(parameterIndex, Types.NULL);
			return null;
		});
	}

	public void set(int parameterIndex, boolean value) throws ULjException {
		run(() -> {
			statement.setBoolean(parameterIndex, value);
			return null;
		});
	}

	public void set(int parameterIndex, byte[] value) throws ULjException {
		run(() -> {
			statement.setBytes(parameterIndex, value);
			return null;
		});
	}

	public void set(int parameterIndex, double value) throws ULjException {
		run(() -> {
			statement.setDouble(parameterIndex, value);
			return null;
		});
	}

	public void set(int parameterIndex, float value) throws ULjException {
		run(() -> {
			statement.setFloat(parameterIndex, value);
			return null;
		});
	}

	public void set(int parameterIndex, long value) throws ULjException {
		run(() -> {
			statement.setLong(parameterIndex, value);
			return null;
		});
	}

	public void set(int parameterIndex, int value) throws ULjException {
		run(() -> {
			statement.setInt(parameterIndex, value);
			return null;
		});
	}

	public void set(int parameterIndex, String value) throws ULjException {
		run(() -> {
			statement.setString(parameterIndex, value);
			return null;
		});
	}

	public void set(int parameterIndex, Date value) throws ULjException {
		run(() -> {
			statement.setTimestamp(parameterIndex, value == null ? null : new Timestamp(value.getTime()));
			return null;
		});
	}

	// Parameters are positional only; named parameters, streams, the other value types and
	// result sets are not used.

	public ResultSet getResultSet() {
		throw new UnsupportedOperationException();
	}

	/**
	 * executeQuery and getResultSet throw UnsupportedOperationException here, whereas the database
	 * API runs the query and hands back its ResultSet; execute still runs a query on H2, and
	 * hasResultSet then tells whether its first result was rows.
	 */
	public ResultSet executeQuery() {
		throw new UnsupportedOperationException();
	}

	public String getPlan() {
		throw new UnsupportedOperationException();
	}

	public String getPlanTree() {
		throw new UnsupportedOperationException();
	}

	public OutputStream getBlobOutputStream(String name) {
		throw new UnsupportedOperationException();
	}

	public OutputStream getBlobOutputStream(int index) {
		throw new UnsupportedOperationException();
	}

	public void setNull(String parameterName) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, boolean value) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, byte[] value) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, double value) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, float value) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, long value) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, int value) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, String value) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, Date value) {
		throw new UnsupportedOperationException();
	}

	public Writer getClobWriter(String name) {
		throw new UnsupportedOperationException();
	}

	public Writer getClobWriter(int index) {
		throw new UnsupportedOperationException();
	}

	public int getOrdinal(String parameterName) {
		throw new UnsupportedOperationException();
	}

	public short getParameterType(int parameterIndex) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, DecimalNumber value) {
		throw new UnsupportedOperationException();
	}

	public void set(int parameterIndex, DecimalNumber value) {
		throw new UnsupportedOperationException();
	}

	public void set(String parameterName, UUIDValue value) {
		throw new UnsupportedOperationException();
	}

	public void set(int parameterIndex, UUIDValue value) {
		throw new UnsupportedOperationException();
	}
}
