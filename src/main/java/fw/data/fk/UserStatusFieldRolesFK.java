package fw.data.fk;

/**
 * UserStatusFieldRolesFK class
 * 
 * The ForeignKey class for UserStatusFieldRoles.
 * 
 */
public class UserStatusFieldRolesFK implements IForeignKey {
	private int applicationProfilesID;

	/**
	 * This calls an overridable setter, so a subclass override runs before the subclass's own
	 * fields are initialised.
	 */
	public UserStatusFieldRolesFK(int applicationProfilesID) {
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
