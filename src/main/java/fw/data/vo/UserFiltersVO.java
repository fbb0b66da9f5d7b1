/*
 * Holds one user filter row: its own id, the application profile id it belongs to, a field id and
 * a string value. One constructor fills only the two ids and the other fills all four fields, and
 * setters can change each field afterwards. getPrimaryKeyValue wraps the filter id and getFK wraps
 * the profile id in a new UserFiltersFK, so these two ids decide how the row is keyed.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.UserFiltersFK;

public class UserFiltersVO extends AValueObject {

	//////////////////////////////////////////////////
	// private native members
	//////////////////////////////////////////////////

	private int userFiltersID;
	/**
	 * After construction this is written only through setUserRolesID, and it is the value that
	 * getFK wraps.
	 */
	private int applicationProfilesID;
	private int fieldID;
	private String value;

	/**
	 * Key values constructor
	 * @param userFiltersID
	 * @param applicationProfilesID
	 */
	public UserFiltersVO(int userFiltersID, int applicationProfilesID) {

		// fieldID and value keep their defaults, 0 and null, until setFieldID and setValue are
		// called.
		this.userFiltersID = userFiltersID;
		this.applicationProfilesID = applicationProfilesID;
	}

	/**
	 * Table values constructor
	 * @param userFiltersID
	 * @param applicationProfilesID
	 * @param fieldID
	 * @param value
	 */
	public UserFiltersVO(int userFiltersID, int applicationProfilesID, int fieldID, String value) {

		this.userFiltersID = userFiltersID;
		this.applicationProfilesID = applicationProfilesID;
		this.fieldID = fieldID;
		this.value = value;
	}

	@Override
	public IForeignKey getFK() 
	{
		// Built fresh from applicationProfilesID on each call, so a change made through
		// setUserRolesID shows up in the next key returned.
		return new UserFiltersFK(this.applicationProfilesID);
	}

	/**
	 * This builds and returns the primary key values
	 * @return Number[]
	 */
	@Override
	public Number[] getPrimaryKeyValue() 
	{
		// A one-element array of the boxed filter id; for example userFiltersID 7 gives {7}, and
		// setUserFieldRolesID changes what later calls return.
		return new Number[] {new Integer(this.userFiltersID)};
	}

	//////////////////////////////////////////////////////////
	// public setters
	//////////////////////////////////////////////////////////

	//--------------------------------------------
	// userFiltersID
	//--------------------------------------------
	public void setUserFieldRolesID(int id){this.userFiltersID = id;}

	//--------------------------------------------
	// applicationProfilesID
	//--------------------------------------------
	public void setUserRolesID(int id){this.applicationProfilesID = id;}

	//--------------------------------------------
	// fieldID
	//--------------------------------------------
	public void setFieldID(int id){this.fieldID = id;}

	//--------------------------------------------
	// value
	//--------------------------------------------
	public void setValue(String value){this.value = value;}

	//////////////////////////////////////////////////////////
	// public getters
	//////////////////////////////////////////////////////////

	//--------------------------------------------
	// userFiltersID
	//--------------------------------------------
	public int getUserFiltersID() {return userFiltersID;}

	//--------------------------------------------
	// applicationProfilesID
	//--------------------------------------------
	public int getApplicationProfilesID() {return applicationProfilesID;}

	//--------------------------------------------
	// fieldID
	//--------------------------------------------
	public int getFieldID() {return fieldID;}

	//--------------------------------------------
	// value
	//--------------------------------------------
	public String getValue() {return value;}
}
