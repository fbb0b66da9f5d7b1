/*
 * Contract for a compiled SQL statement: parameters are bound by name or by index, the statement
 * runs through execute or executeQuery, and results come back as a ResultSet or an update count.
 * Large values can be streamed through blob output streams and clob writers instead of being bound
 * whole.
 */
package com.welredex.ultralitejni12;

import java.io.OutputStream;
import java.io.Writer;
import java.util.Date;

public interface PreparedStatement 
{

	boolean execute() throws ULjException;

	boolean hasResultSet() throws ULjException;

	int getUpdateCount() throws ULjException;

	ResultSet getResultSet() throws ULjException;

	String getPlan() throws ULjException;

	String getPlanTree() throws ULjException;

	short getParameterCount() throws ULjException;

	OutputStream getBlobOutputStream(String name) throws ULjException;

	OutputStream getBlobOutputStream(int index) throws ULjException;

	/**
	 * Each setter comes in a name form and an index form; getOrdinal maps a parameter name to its
	 * int index.
	 */
	void setNull(String parameterName) throws ULjException;

	void setNull(int parameterIndex) throws ULjException;

	void set(String parameterName, boolean value) throws ULjException;

	void set(int parameterIndex, boolean value) throws ULjException;

	void set(String parameterName, byte[] value) throws ULjException;

	void set(int parameterIndex, byte[] value) throws ULjException;

	void set(int parameterIndex, double value) throws ULjException;

	void set(String parameterName, double value) throws ULjException;

	void set(String parameterName, float value) throws ULjException;

	void set(int parameterIndex, float value) throws ULjException;

	void set(String parameterName, long value) throws ULjException;

	void set(int parameterIndex, long value) throws ULjException;

	void set(String parameterName, int value) throws ULjException;

	void set(int parameterIndex, int value) throws ULjException;

	void set(String parameterName, String value) throws ULjException;

	void set(int parameterIndex, String value) throws ULjException;

	void set(String parameterName, Date value) throws ULjException;

	void set(int parameterIndex, Date value) throws ULjException;

	Writer getClobWriter(String name) throws ULjException;

	Writer getClobWriter(int index) throws ULjException;

	int getOrdinal(String parameterName) throws ULjException;

	/**
	 * Takes an index only, so a named parameter needs getOrdinal first.
	 */
	short getParameterType(int parameterIndex) throws ULjException;

	/**
	 * Close also declares ULjException, so cleanup code releasing a statement must handle it.
	 */
	void close() throws ULjException;

	ResultSet executeQuery() throws ULjException;

	void set(String parameterName, DecimalNumber value)
			throws ULjException;

	void set(int parameterIndex, DecimalNumber value) throws ULjException;

	void set(String parameterName, UUIDValue value) throws ULjException;

	void set(int parameterIndex, UUIDValue value) throws ULjException;
	
}
