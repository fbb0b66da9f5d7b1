/*
 * Holds one status screen role row: its own id, the application profile id it belongs to, a status
 * string, a screen id, an int function value and a my-records-only flag. One constructor fills
 * just the two ids and the other fills all six fields, and each field has a setter for later
 * changes. The role id forms the primary key and the profile id is wrapped in a new
 * UserStatusScreenRolesFK by getFK, so only those two ids key the row.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.UserStatusScreenRolesFK;

public class UserStatusScreenRolesVO extends AValueObject 
{
	private int userStatusScreenRolesID;
	/**
	 * Read afresh by getFK on every call, so it is the only field that shapes the foreign key.
	 */
	private int applicationProfilesID;
	private String status;
	/**
	 * Holds 0 when the object comes from the two-argument constructor, until setScreenID is
	 * called.
	 */
	private int screenID;
	private int function;
	private boolean myRecordsOnly;

	/**
	 * Sets only the two ids; status stays null, screenID and function 0, and myRecordsOnly false
	 * until their setters are called.
	 */
	public UserStatusScreenRolesVO(int userStatusScreenRolesID, int applicationProfilesID)
	{
		this.userStatusScreenRolesID = userStatusScreenRolesID;
		this.applicationProfilesID = applicationProfilesID;
	}

	/**
	 * Fills all six fields directly from the arguments, with no null or range checks.
	 */
	public UserStatusScreenRolesVO(int userStatusScreenRolesID, int applicationProfilesID, String status, int screenID, int function, boolean myRecordsOnly)
	{
		this.userStatusScreenRolesID = userStatusScreenRolesID;
		this.applicationProfilesID = applicationProfilesID;
		this.status = status;
		this.screenID = screenID;
		this.function = function;
		this.myRecordsOnly = myRecordsOnly;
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
		// Each call returns a new key holding the current applicationProfilesID, so
		// setApplicationProfilesID changes what later calls return.
		return new UserStatusScreenRolesFK(this.applicationProfilesID);
	}

	/**
	 * This builds and returns the primary key values
	 * @return Number[]
	 */
	@Override
	public Number[] getPrimaryKeyValue() 
	{
		// For example userStatusScreenRolesID 9 yields the one-element array {9};
		// setUserStatusScreenRolesID changes what later calls return.
		return new Number[] {new Integer(this.userStatusScreenRolesID)};
	}

	//////////////////////////////////////////////////
	// public setters
	//////////////////////////////////////////////////

	//--------------------------------------------
	// userStatusScreenRolesID
	//--------------------------------------------
	public void setUserStatusScreenRolesID(int userStatusScreenRolesID){this.userStatusScreenRolesID = userStatusScreenRolesID;}

	//--------------------------------------------
	// applicationProfilesID
	//--------------------------------------------
	public void setApplicationProfilesID(int applicationProfilesID){this.applicationProfilesID = applicationProfilesID;}

	//--------------------------------------------
	// status
	//--------------------------------------------
	public void setStatus(String status){this.status = status;}

	//--------------------------------------------
	// screenID
	//--------------------------------------------
	public void setScreenID(int screenID){this.screenID = screenID;}

	//--------------------------------------------
	// function
	//--------------------------------------------
	public void setFunction(int function){this.function = function;}

	//////////////////////////////////////////////////////////
	// public getters
	//////////////////////////////////////////////////////////

	//--------------------------------------------
	// userStatusScreenRolesID
	//--------------------------------------------
	public int getUserStatusScreenRolesID() {return userStatusScreenRolesID;}

	//--------------------------------------------
	// applicationProfilesID
	//--------------------------------------------
	public int getApplicationProfilesID() {return applicationProfilesID;}

	//--------------------------------------------
	// status
	//--------------------------------------------
	public String getStatus() {return status;}

	//--------------------------------------------
	// screenID
	//--------------------------------------------
	public int getScreenID() {return screenID;}

	//--------------------------------------------
	// function
	//--------------------------------------------
	public int getFunction() {return function;}

	//--------------------------------------------
	// myRecordsOnly
	//--------------------------------------------
	public boolean isMyRecordsOnly() {return myRecordsOnly;}
	
	/**
	 * Changes only the flag, leaving both the primary key value and the foreign key unaffected.
	 */
	public void setMyRecordsOnly(boolean myRecordsOnly) {this.myRecordsOnly = myRecordsOnly;}
}
