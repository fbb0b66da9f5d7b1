// Stand-in for the database API's exception (com.welredex.ultralitejni12.ULjException): an error
// of the embedded database with its SQLCODE and the English text of the message tables.
package com.welredex.ultralitejni12;

import com.welredex.ultralitejni12.implementation.JrMsgs;

/**
 * A database error. The error code is the SQLCODE of the message tables (for example -141 for a
 * missing table, -954 for a missing database), the message is that code's text with its
 * %1, %2, ... placeholders filled from the given parameters.
 */
public class ULjException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public ULjException(int errorCode, String... parameters) {
		this(errorCode, null, parameters);
	}

	public ULjException(int errorCode, Throwable cause, String... parameters) {
		super(JrMsgs.getMessage(errorCode, parameters), cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
