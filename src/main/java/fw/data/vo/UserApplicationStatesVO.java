/*
 * Holds one user application state row: its own id, the application, admin state and manager ids,
 * and a last-modified date. The constructors cover a full row, a row whose three ids come from a
 * UserApplicationStatesFK, and a row not yet given its own id. getFK regroups the three ids into a
 * fresh key object, and getPrimaryKeyValue wraps the state id alone.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.UserApplicationStatesFK;

import java.util.Date;

public class UserApplicationStatesVO extends AValueObject 
{
	// private native members
	private int userApplicationStateID;
	private int applicationID;
	private int adminStateID;
	private int managerID;
	private Date lastModified;

	public UserApplicationStatesVO(int userApplicationStateID, int applicationID, int adminStateID, int managerID, Date lastModified) 
	{
		this.userApplicationStateID = userApplicationStateID;
		this.applicationID = applicationID;
		this.adminStateID = adminStateID;
		this.managerID = managerID;
		this.lastModified = lastModified;
	}

	public UserApplicationStatesVO(int userApplicationStateID, UserApplicationStatesFK fk) 
	{
		this.userApplicationStateID = userApplicationStateID;
		// fk must not be null, since its three ids are read here; lastModified is not assigned and
		// stays null.
		this.applicationID = fk.getApplicationID();
		this.adminStateID = fk.getAdminStateID();
		this.managerID = fk.getManagerID();
	}

	public UserApplicationStatesVO(int applicationID, int adminStateID, int managerID) 
	{
		// With the id at -1, getPrimaryKeyValue returns {-1} until setUserApplicationStateID is
		// called.
		this.userApplicationStateID = -1;
		this.applicationID = applicationID;
		this.adminStateID = adminStateID;
		this.managerID = managerID;
		this.lastModified = null;
	}

	@Override
	public IForeignKey getFK() 
	{
		// A new key is built on each call from the current ids, so it reflects changes made
		// through setManagerID and setAdminStateID since construction.
		return new UserApplicationStatesFK(this.applicationID, this.adminStateID, this.managerID);
	}

	private void jbInit() throws Exception 
	{
	}

	public int getManagerID() {
		return managerID;
	}

	public int getUserApplicationStateID() {
		return userApplicationStateID;
	}

	/**
	 * This builds and returns the primary key values
	 * @return Number[]
	 */
	@Override
	public Number[] getPrimaryKeyValue() 
	{
		return new Number[] {new Integer(this.userApplicationStateID)};
	}

	public int getAdminStateID() {
		return adminStateID;
	}

	public int getApplicationID() {
		return applicationID;
	}
	
	public void setManagerID(int managerID)
	{
		this.managerID = managerID;
	}

	public void setAdminStateID(int adminStateID)
	{
		this.adminStateID = adminStateID;
	}

	public void setUserApplicationStateID(int userApplicationStateID)
	{
		this.userApplicationStateID = userApplicationStateID;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
	
	
}
