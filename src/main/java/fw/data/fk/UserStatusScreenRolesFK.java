package fw.data.fk;

/**
 * UserStatusScreenRolesFK class
 * 
 * The ForeignKey class for UserStatusScreenRoles.
 * 
 */
public class UserStatusScreenRolesFK implements IForeignKey {
	private int applicationProfilesID;

	/**
	 * The constructor uses the setter, so the setter is the single write path for the id.
	 */
	public UserStatusScreenRolesFK(int applicationProfilesID) {
		setApplicationProfilesID(applicationProfilesID);
	}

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
