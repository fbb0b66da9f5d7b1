/*
 * Holds one status role row: its own id, the application profile id it belongs to, a status
 * string, an int function value and a my-records-only flag. The role id forms the primary key and
 * the profile id is wrapped in a new UserStatusRolesFK by getFK, so these two ids are what key the
 * row. The other three fields can change through their setters without touching either key.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.UserStatusRolesFK;

public class UserStatusRolesVO extends AValueObject 
{
	private int userStatusRolesID;
	/**
	 * Serves as the foreign key value, and getFK reads it afresh on every call.
	 */
	private int applicationProfilesID;
	private String status;
	private int function;
	private boolean myRecordsOnly;

	/**
	 * Key values constructor
	 * @param userStatusRolesID
	 * @param applicationProfilesID
	 */
	public UserStatusRolesVO(int userStatusRolesID, int applicationProfilesID)
	{
		this.userStatusRolesID = userStatusRolesID;
		// Only the two ids are set here; status stays null, function 0 and myRecordsOnly false
		// until their setters are called.
		this.applicationProfilesID = applicationProfilesID;
	}

	/**
	 * Table values constructor
	 * @param userStatusRolesID
	 * @param applicationProfilesID
	 * @param status
	 * @param function
	 * @param myRecordsOnly
	 */
	public UserStatusRolesVO(int userStatusRolesID, int applicationProfilesID, String status, int function, boolean myRecordsOnly)
	{
		// Fills all five fields directly from the arguments, with no null or range checks on
		// status or function.
		this.userStatusRolesID = userStatusRolesID;
		this.applicationProfilesID = applicationProfilesID;
		this.status = status;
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
		// A new key object is built per call, so two calls give distinct objects holding the same
		// id unless setApplicationProfilesID runs in between.
		return new UserStatusRolesFK(this.applicationProfilesID);
	}

	/**
	 * This builds and returns the primary key values
	 * @return Number[]
	 */
	@Override
	public Number[] getPrimaryKeyValue() 
	{
		// For example userStatusRolesID 5 yields the one-element array {5}; setUserStatusRolesID
		// changes what later calls return.
		return new Number[] {new Integer(this.userStatusRolesID)};
	}

	//////////////////////////////////////////////////
	// public setters
	//////////////////////////////////////////////////

	//--------------------------------------------
	// userStatusRolesID
	//--------------------------------------------
	public void setUserStatusRolesID(int userStatusRolesID){this.userStatusRolesID = userStatusRolesID;}

	//--------------------------------------------
	// applicationProfilesID
	//--------------------------------------------
	public void setApplicationProfilesID(int applicationProfilesID){this.applicationProfilesID = applicationProfilesID;}

	//--------------------------------------------
	// status
	//--------------------------------------------
	public void setStatus(String status){this.status = status;}

	//--------------------------------------------
	// function
	//--------------------------------------------
	public void setFunction(int function){this.function = function;}

	//////////////////////////////////////////////////////////
	// public getters
	//////////////////////////////////////////////////////////

	//--------------------------------------------
	// userStatusRolesID
	//--------------------------------------------
	public int getUserStatusRolesID() {return userStatusRolesID;}

	//--------------------------------------------
	// applicationProfilesID
	//--------------------------------------------
	public int getApplicationProfilesID() {return applicationProfilesID;}

	//--------------------------------------------
	// status
	//--------------------------------------------
	public String getStatus() {return status;}

	//--------------------------------------------
	// function
	//--------------------------------------------
	public int getFunction() {return function;}

	//--------------------------------------------
	// myRecordsOnly
	//--------------------------------------------
	public boolean isMyRecordsOnly() {return myRecordsOnly;}
	
	/**
	 * Changes only the flag, so the values from getFK and getPrimaryKeyValue stay the same.
	 */
	public void setMyRecordsOnly(boolean myRecordsOnly) {this.myRecordsOnly = myRecordsOnly;}

}
