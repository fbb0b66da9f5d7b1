/*
 * Splits "||"-separated search list values, taking the first token as the backend ID and the last
 * token as the value.
 */
package fw.util;

import java.util.StringTokenizer;

public class FWTokenizer {
	public static final String delimiter = "||";

	// Returns the last token, or the value itself if it has no tokens
	public static String parseSearchListValue(String value){
		if (value != null) {
			// StringTokenizer treats each '|' as a delimiter on its own and skips empty tokens, so
			// "12||Name" gives "12" and "Name".
			StringTokenizer st = new StringTokenizer(value, delimiter);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (!st.hasMoreTokens()) {
					return token;
				}
			}
		}
		return value;
	}
	
	public static String parseSearchListBackendID(String value){
		if (value != null) {
			StringTokenizer st = new StringTokenizer(value, delimiter);
			if (st.hasMoreTokens()) {
				return st.nextToken();
			}
		}
		// Returns "" for null, or for a value made only of '|' characters.
		return "";
	}
	
}
