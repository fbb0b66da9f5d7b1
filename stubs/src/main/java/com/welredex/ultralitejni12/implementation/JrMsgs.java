// Stand-in for the database API's message lookup (com.welredex.ultralitejni12.implementation.JrMsgs):
// finds the text of a SQLCODE in the English message table JrMsgsEN.
package com.welredex.ultralitejni12.implementation;

public final class JrMsgs {

	/**
	 * Parallel arrays filled by JrMsgsEN.loadErrMsgs: _codes[i] has the text _msgs[i].
	 */
	static String[] _msgs;
	static int[] _codes;

	private JrMsgs() {
	}

	/**
	 * The text of the code with %1, %2, ... replaced by the parameters (missing ones by an empty
	 * string), or "SQLCODE n" for a code the table does not hold.
	 */
	public static synchronized String getMessage(int code, String... parameters) {
		if (_codes == null) {
			try {
				JrMsgsEN.loadErrMsgs();
			} catch (JniException e) {
				return "SQLCODE " + code;
			}
		}
		for (int i = 0; i < _codes.length; i++) {
			if (_codes[i] == code) {
				String text = _msgs[i];
				for (int p = 9; p >= 1; p--) {
					text = text.replace("%" + p, p <= parameters.length && parameters[p - 1] != null ? parameters[p - 1] : "");
				}
				return text;
			}
		}
		return "SQLCODE " + code;
	}
}
