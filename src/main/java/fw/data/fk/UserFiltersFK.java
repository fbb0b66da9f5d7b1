package fw.data.fk;

/**
 * UserFiltersFK class
 * 
 * The class for the foreign key for the UserFilters table.
 * 
 */
public class UserFiltersFK implements IForeignKey
{
	private int applicationProfilesID;
	
	/**
	 * Keyed by an application profiles id, the same single-field shape as the UserStatus role
	 * keys.
	 */
	public UserFiltersFK(int applicationProfilesID){
		setApplicationProfilesID(applicationProfilesID);
	}
	
	/**
	 * @return Returns the applicationProfilesID.
	 * @uml.property  name="applicationProfilesID"
	 */
	public int getApplicationProfilesID() {
		return applicationProfilesID;
	}
	/**
	 * @param applicationProfilesID The applicationProfilesID to set.
	 * @uml.property  name="applicationProfilesID"
	 */
	public void setApplicationProfilesID(int applicationProfilesID) {
		this.applicationProfilesID = applicationProfilesID;
	}
	
	
}
