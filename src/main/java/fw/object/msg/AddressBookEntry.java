package fw.object.msg;

import java.io.Serializable;

public class AddressBookEntry implements Serializable {
	private String name;
	private String address;

	public AddressBookEntry(String name, String address) {
		this.name=name;
		this.address=address;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name=name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public boolean isCommunity() {
		return name!=null && name.endsWith("@community");
	}
	
	/**
	 * Test equity between two instances of AddressBookEntry class.
	 * 
	 * @param o to be compared to this instance.
	 * @return true, if o is AddressBookEntry equal to this instance
	 * otherwise, false 
	 * 
	 */
	public boolean equals(Object o) {
		// Address and name are compared case-sensitively. A null address or name on this instance
		// throws NullPointerException.
		boolean eq = false;		
		if ( o instanceof AddressBookEntry) {			
			AddressBookEntry a = (AddressBookEntry)o;
			eq=true;
			if ( eq && getAddress().equals( a.getAddress() ) ) eq=true; else eq=false;			
			if ( eq && getName().equals( a.getName() ) ) eq=true; else eq=false;			
			if ( eq && isCommunity() == a.isCommunity() ) eq=true; else eq=false;			
		}		
		return eq;
	}	
}
