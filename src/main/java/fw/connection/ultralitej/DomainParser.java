/*
 * Turns a column type text such as "char(32)" into an IDomain holding a short type code and a
 * size. parseDomain returns null for null input, and parse returns null when the name before any
 * parenthesis matches none of the listed names, compared ignoring case. The main method prints the
 * result for a set of sample strings.
 */
package fw.connection.ultralitej;

import fw.util.Logger;

public class DomainParser {
	
	/**
	 * TODO: Expand this list to include other types.
	 */
	public IDomain parseDomain(String domain) {
		IDomain d = null;
		
		if (domain != null) {			
			d = parse(domain);
		}
		
		return d;
	}
	
	private IDomain parse(String domain) {
		short type = 30; // 30 marks an unknown type
		int size = 0;

		// parse out the type
		String typeName = null;
		// Splits at the first '(' so "char(32)" gives the name "char"; with no parenthesis the
		// whole trimmed text is the name.
		int index = domain.indexOf('(');
		if (index != -1) {
			typeName = domain.substring(0, index).trim();
		} else {
			typeName = domain.trim();
		}
		if (typeName.equalsIgnoreCase("integer")) {
			type = 2;

		} else if (typeName.equalsIgnoreCase("char")) {
			type = 9;
		} else if (typeName.equalsIgnoreCase("big")) {
			type = 20;
		} else if (typeName.equalsIgnoreCase("long binary")) {
			type = 12;
		} else if (typeName.equalsIgnoreCase("timestamp")) {
			type = 13;
		} else if (typeName.equalsIgnoreCase("bit")) {
			type = 24;
		} else if (typeName.equalsIgnoreCase("double")) {
			type = 5;
		} else if (typeName.equalsIgnoreCase("uuid")) {
			type = 29;
		} else if (typeName.equalsIgnoreCase("long varchar")) {
			type = 10;
		}

		// parse out the size
		if (index != -1) {
			try {
				// The size is the text between the first '(' and the last ')', so "char(32)" gives
				// 32; a missing ')' or a non-number is logged and leaves size at 0.
				String sizeString = domain.substring(index + 1, domain.lastIndexOf(")"));
				size = Integer.parseInt(sizeString);
			}
			catch (Exception e) {
				Logger.error("Unable to parse domain size", e);
			}
		}
		
		
		// An unknown name such as "blah(54)" yields null even when a size was parsed.
		return type != 30 ? new IDomain(type, size) : null;
	}
	
	public static void main(String[] args) {
		String str[]= {"uuid", "char(32)", "double", "integer", "big", "long varchar", "long binary", "timestamp", "bit", "blah(54)"};
		
		DomainParser parser = new DomainParser();
		for(int i = 0; i < str.length; i++) {
			IDomain d = parser.parseDomain(str[i]);
			System.out.println(d);
		}
	}
	
	/**
	 * Non-static inner class, so each IDomain keeps a reference to the DomainParser that built it.
	 */
	public class IDomain {

		private short type;
		private int size;
		
		public IDomain(short type, int size) {
			this.type = type;
			this.size = size;
		}
		
		public short getType() {
			return type;
		}
		public void setType(short type) {
			this.type = type;
		}
		public int getSize() {
			return size;
		}
		public void setSize(int size) {
			this.size = size;
		}
		
	}
}
