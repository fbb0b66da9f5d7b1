// Stand-in for the database API's native-layer exception
// (com.welredex.ultralitejni12.implementation.JniException), thrown when the message tables
// cannot be allocated.
package com.welredex.ultralitejni12.implementation;

public class JniException extends Exception {

	private static final long serialVersionUID = 1L;

	JniException(String message) {
		super(message);
	}

	static void outOfMemory() throws JniException {
		throw new JniException("out of memory");
	}
}
