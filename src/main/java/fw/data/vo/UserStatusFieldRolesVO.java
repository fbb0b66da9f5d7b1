/*
 * Holds one status field role row: its own id, a status string, a field id, an int function value
 * and a my-records-only flag, tied to an application profile. The single constructor reads the
 * profile id from a UserStatusFieldRolesFK and keeps only that number, and getFK later wraps it in
 * a new key of the same type, so the key object passed in is not retained. The role id alone forms
 * the primary key, and every field has a setter, so any of them can change after construction.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.UserStatusFieldRolesFK;

public class UserStatusFieldRolesVO extends AValueObject 
{
	private int userStatusFieldRolesID;
	private String status;
	private int fieldID;
	/**
	 * Stored as given, with no range check.
	 */
	private int function;
	private boolean myRecordsOnly;
	/**
	 * Copied out of the foreign key at construction and the sole input to getFK.
	 */
	private int applicationProfilesID;

	/**
	 * userStatusFieldRolesFK must not be null, because its profile id is read in the last
	 * statement; a null key throws NullPointerException and no object is returned.
	 */
	public UserStatusFieldRolesVO(int userStatusFieldRolesID, String status, int fieldID, int function, boolean myRecordsOnly, UserStatusFieldRolesFK userStatusFieldRolesFK)
	{
		this.userStatusFieldRolesID = userStatusFieldRolesID;
		this.status = status;
		this.fieldID = fieldID;
		this.function = function;
		this.myRecordsOnly = myRecordsOnly;
		this.applicationProfilesID = userStatusFieldRolesFK.getApplicationProfilesID();
	}

	//////////////////////////////////////////////////
	// override value object super's methods
	//////////////////////////////////////////////////

	/**
	 * This builds and returns the foreign keys.
	 * @return IForeignKey
	 */
	@Override
	public IForeignKey getFK() 
	{
		// Each call returns a new key holding the current applicationProfilesID, so a
		// setApplicationProfilesID call changes what later calls return.
		return new UserStatusFieldRolesFK(this.applicationProfilesID);
	}

	/**
	 * This builds and returns the primary key values
	 * @return Number[]
	 */
	@Override
	public Number[] getPrimaryKeyValue() 
	{
		// For example userStatusFieldRolesID 12 yields the one-element array {12};
		// setUserStatusFieldRolesID changes what later calls return.
		return new Number[] {new Integer(this.userStatusFieldRolesID)};
	}

	//////////////////////////////////////////////////
	// public setters
	//////////////////////////////////////////////////

	//--------------------------------------------
	// userStatusFieldRolesID
	//--------------------------------------------
	public void setUserStatusFieldRolesID(int userStatusFieldRolesID){this.userStatusFieldRolesID = userStatusFieldRolesID;}

	//--------------------------------------------
	// applicationProfilesID
	//--------------------------------------------
	public void setApplicationProfilesID(int applicationProfilesID){this.applicationProfilesID = applicationProfilesID;}

	//--------------------------------------------
	// status
	//--------------------------------------------
	public void setStatus(String status){this.status = status;}

	//--------------------------------------------
	// fieldID
	//--------------------------------------------
	public void setFieldID(int fieldID){this.fieldID = fieldID;}

	//--------------------------------------------
	// function
	//--------------------------------------------
	public void setFunction(int function){this.function = function;}

	//////////////////////////////////////////////////////////
	// public getters
	//////////////////////////////////////////////////////////

	//--------------------------------------------
	// userStatusFieldRolesID
	//--------------------------------------------
	public int getUserStatusFieldRolesID() {return userStatusFieldRolesID;}

	//--------------------------------------------
	// applicationProfilesID
	//--------------------------------------------
	public int getApplicationProfilesID() {return applicationProfilesID;}

	//--------------------------------------------
	// status
	//--------------------------------------------
	public String getStatus() {return status;}

	//--------------------------------------------
	// fieldID
	//--------------------------------------------
	public int getFieldID() {return fieldID;}

	//--------------------------------------------
	// function
	//--------------------------------------------
	public int getFunction() {return function;}

	//--------------------------------------------
	// myRecordsOnly
	//--------------------------------------------
	public boolean isMyRecordsOnly() {return myRecordsOnly;}
	
	/**
	 * Changes only the flag; neither the key from getFK nor the value from getPrimaryKeyValue
	 * depends on it.
	 */
	public void setMyRecordsOnly(boolean myRecordsOnly) {this.myRecordsOnly = myRecordsOnly;}

}
