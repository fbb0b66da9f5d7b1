package fw.object.msg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Messages constants.
 *
 */
public class Messages {
	/**
	 * isUidNull also treats null and "unknown" as no uid.
	 */
	public static final String UID_NULL = "";
	public static final int PRIORITY_NORMAL = 0;
	public static final int PRIORITY_ATTENTION = 1;
	public static final int PRIORITY_URGENT = 2;
	public static final int PRIORITY_DEFAULT = PRIORITY_NORMAL;

	/**
	 * The default content type is the same as plain text.
	 */
	public static final String CONTENT_DEFAULT = "text/plain";
	public static final String CONTENT_HTML = "text/html";
	public static final String CONTENT_PLAIN = "text/plain";
	public static final String CONTENT_RICH = "text/richtext";

	public static final String STATUS_NEW = "NEW";
	public static final String STATUS_READY = "READY";
	public static final String STATUS_SENT = "SENT";
	public static final String STATUS_RECEIVED = "RECEIVED";
	public static final String STATUS_DELETED = "DELETED";
	public static final String STATUS_UNKNOWN = "UNKNOWN";
	public static final String STATUS_INACTIVE = "INACTIVE";
	public static final String STATUS_EXPIRED = "EXPIRED";

	public static final String ITEM_SUBJECT = "subject";
	public static final String ITEM_BODY = "body";
	public static final String ITEM_SENDER = "sender";
	public static final String ITEM_RECEIVER = "receiver";
	public static final String ITEM_PRIORITY = "priority";
	public static final String ITEM_SENT_DATE = "sent_date";
	public static final String ITEM_RECEIVED_DATE = "received_date";
	public static final String ITEM_CREATED_DATE = "created_date";

	public static final String ACTION_NEW = "new";
	public static final String ACTION_REPLY = "reply";
	public static final String ACTION_FORWARD = "forward";
	public static final String ACTION_REPLY_ALL = "reply_all";

	public static final String ADDRESS_SEPRATOR = ",";
	/**
	 * Each character is a separate delimiter: space, comma and semicolon. join uses only the
	 * comma, so "a; b" splits into "a" and "b" and joins back as "a,b".
	 */
	public static final String ADDRESS_DELIM = " ,;";
	public static final String AT = "@";

	public static final String DOMAIN_USER = "fieldtalker";
	public static final String DOMAIN_COMMUNITY = "community";

	public static final String SUBJECT_RE = "RE: ";
	public static final String SUBJECT_FW = "FW: ";

	public static final String PATH_DRAFT = "$draft$";
	public static final String PATH_OUTBOX = "$outbox$";
	public static final String PATH_SENT = "$sent$";
	public static final String PATH_INBOX = "$inbox$";
	public static final String PATH_DELETED = "$deleted$";

 	public static final String TEMPLATE_RE_PLAIN = "ReplyTemplatePlain";

	public static List splitAddresses(String address) {
		return split(address, ADDRESS_DELIM);
	}

	/**
	 * Splits an input string on any of the delimiter token.
	 * 
	 * @param str delimited string
	 * @param delim delimiters
	 * 
	 * @return A list of string tokens, which are comprised of the
	 * string elements separated by one or more of the delimiters.
	 */
	public static List split(String str, String delim) {
		List splitList = new ArrayList();
		if (str != null) {
			// Runs of delimiters yield no empty tokens. Null input gives an empty list.
			StringTokenizer tokenizer = new StringTokenizer(str, delim);
			while (tokenizer.hasMoreTokens()) {
				splitList.add(tokenizer.nextToken());
			}
		}
		return splitList;
	}

	/**
	 * Joins elements of a collection with separator.
	 * 
	 * @param list elements to be joined
	 * @param separator
	 * 
	 * @return joined strings
	 */
	public static String join(Collection list, String separator) {
		// A null separator is treated as empty. A null list throws NullPointerException.
		if (separator == null) separator = "";
		StringBuffer buffer = new StringBuffer();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			// The separator is skipped while nothing has been written yet. So [null, "a", "b"]
			// gives "a,b", but ["a", null, "b"] gives "a,,b".
			if (buffer.length() > 0) 
				buffer.append(separator);
			Object next = it.next();
			if (next != null) 
				buffer.append(next);
		}
		return buffer.toString();
	}

	/**
	 * Joins string elements of string collection with address separator.
	 * 
	 * @param addresses addresses to be joined
	 * 
	 * @return joined strings
	 */
	public static String joinAddresses(Collection addresses) {
		return join(addresses, ADDRESS_SEPRATOR);
	}

	/**
	 * Joins addresses of AddressBookEntry array with address separator.
	 * 
	 * @param entries entries whose addresses are to be joined
	 * 
	 * @return joined strings
	 */
	public static String joinAddresses(AddressBookEntry[] entries) {
		ArrayList addresses = new ArrayList();
		// A null array or a null entry throws NullPointerException. A null address adds nothing
		// but its separator.
		for (int i = 0; i < entries.length; i++) 
			addresses.add(entries[i].getAddress());
		return join(addresses, ADDRESS_SEPRATOR);
	}
	
	/**
	 * Add default fieldtalker domain to unknown addresses.
	 * 
	 * @param address joined address uids
	 * 
	 * @return valid addresses joined with address separator
	 */
	public static String normalizeAddress(String address) {
		List split = split(address, ADDRESS_DELIM);
		return join(normalizeAddresses(split), ADDRESS_SEPRATOR);
	}

	/**
	 * Add default fieldtalker domain to unknown addresses.
	 * 
	 * @param addressList address uids
	 * 
	 * @return valid addresses
	 */
	public static List normalizeAddresses(List addressList) {
		List result = new ArrayList();
		for (int i = 0; i < addressList.size(); i++) {
			String next = (String)addressList.get(i);
			if (next != null) {
				next = next.trim();
				if (next.length() > 0) {
					// "bob" and "bob@" both become "bob@fieldtalker", while "bob@x" is kept as is.
					// Duplicates are then dropped by exact, case-sensitive match, and the first
					// occurrence keeps its place.
					int atIndex = next.indexOf(AT);
					if (atIndex == -1) 
						next = getSenderAddress(next);
					else if ((atIndex == (next.length() - 1)) ) {
						next = getSenderAddress(next.substring(0, atIndex));
					} 
					if (!result.contains(next)) 
						result.add(next);
				}
			}
		}
		return result;
	}

	/**
	 * Removes address from address list.
	 * 
	 * @param addresses address uids
	 * @param exclAddr uid to be excluded
	 *  
	 * @return valid addresses (does not contains exclusion)
	 */
	public static List excludeAddress(List addresses, String exclAddr) {
		List result = new ArrayList();
		for (int i = 0; i < addresses.size(); i++) {
			String next = (String)addresses.get(i);
			// Null entries are kept in the result.
			if (next == null || !isSameAddress(next, exclAddr))
				result.add(next);
		}
		return result;
	}

	/**
	 * Checks if addresses points the same uid.
	 * 
	 * @return true if both addresses are same uid
	 */
	public static boolean isSameAddress(String address1, String address2) {
		// Prefixes are compared case-sensitively and domains ignoring case. A missing domain
		// counts as DOMAIN_USER, so "bob" matches "bob@FIELDTALKER". Either argument null gives
		// false.
		boolean z = false; 
		if (address1 != null && address2 != null) {
			String prefix1 = getPrefix(address1);
			String prefix2 = getPrefix(address2);
			String postfix1 = getDomain(address1, DOMAIN_USER);
			String postfix2 = getDomain(address2, DOMAIN_USER);		
			if (prefix1.equals(prefix2) && postfix1.equalsIgnoreCase(postfix2)) 
				z = true;
		}
		return z;
	}

	public static String getPrefix(String address) {
		int index = address.indexOf(AT);
		// Takes the text before the first '@', or the whole string if there is none. A null
		// address throws NullPointerException.
		return (index != -1) ? address.substring(0, index) : address;
	}

	public static String getDomain(String address, String defaultDomain) {
		int index = address.indexOf(AT);
		// A missing or trailing '@' gives defaultDomain. Otherwise everything after the first '@'
		// is returned, so "a@b@c" gives "b@c".
		if (index == -1 || index == (address.length() - 1)) 
			return defaultDomain;		
		return address.substring(index + 1);
	}
	
	public static String getSenderAddress(String username) {
		StringBuffer sender = new StringBuffer();
		// A null username gives an empty string.
		if (username != null) {
			sender.append(username).append(AT);
			sender.append(DOMAIN_USER);
		}		
		return sender.toString();
	}

	public static boolean isUidNull(String uid) {
		// "unknown" is matched case-sensitively.
		return (uid == null || uid.equals(Messages.UID_NULL) || uid.equals("unknown"));
	}

	public static boolean isAction(String actionVariable, String actionConstant) {
		// A null action counts as ACTION_NEW, and case is ignored, so isAction(null, "NEW") is
		// true.
		String actionValue = (actionVariable == null) ? ACTION_NEW : actionVariable;
		return actionValue.equalsIgnoreCase(actionConstant);
	}

	public static boolean isStatus(String statusVariable, String statusConstant) {
		// A null status counts as STATUS_NEW, and case is ignored.
		String statusValue = (statusVariable == null) ? STATUS_NEW : statusVariable;
		return statusValue.equalsIgnoreCase(statusConstant);
	}
}
