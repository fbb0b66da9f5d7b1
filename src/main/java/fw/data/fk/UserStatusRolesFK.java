package fw.data.fk;

/**
 * UserStatusRolesFK class
 * 
 * The ForeignKey class for UserStatusRoles.
 * 
 */
public class UserStatusRolesFK implements IForeignKey {
	/**
	 * The application profiles id is kept unchecked. There is no equals or hashCode, so two keys
	 * for one profile are not equal.
	 */
	private int applicationProfilesID;

	public UserStatusRolesFK(int applicationProfilesID) {
		setApplicationProfilesID(applicationProfilesID);
	}

	/**
	 * @return  Returns the applicationProfilesID.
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
