package fw.data.fk;

/**
 * UserApplicationStatesFK class
 * 
 * The class for the foreign key for the UserApplicationStates table.
 * 
 */
public class UserApplicationStatesFK implements IForeignKey {

	private int adminStateID;
	private int applicationID;
	private int managerID;

	/**
	 * Order is application, admin state, manager, unlike the field declarations, which list admin
	 * state first. All are int, so a swap compiles.
	 */
	public UserApplicationStatesFK(int applicationID, int adminStateID,
			int managerID) {
		setApplicationID(applicationID);
		setStateID(adminStateID);
		setManagerID(managerID);
	}

	/**
	 * @uml.property name="adminStateID"
	 */
	public int getAdminStateID() {
		return adminStateID;
	}

	/**
	 * @uml.property name="managerID"
	 */
	public int getManagerID() {
		return managerID;
	}

	/**
	 * @uml.property name="applicationID"
	 */
	public int getApplicationID() {
		return applicationID;
	}

	/**
	 * @param applicationID
	 *            the applicationID to set
	 * @uml.property name="applicationID"
	 */
	public void setApplicationID(int applicationID) {
		this.applicationID = applicationID;
	}

	/**
	 * @param managerID
	 *            the managerID to set
	 * @uml.property name="managerID"
	 */
	public void setManagerID(int managerID) {
		this.managerID = managerID;
	}

	/**
	 * @param stateID
	 *            the adminStateID to set
	 * @uml.property name="adminStateID"
	 */
	public void setStateID(int stateID) {
		// setStateID is the only writer of adminStateID, and the constructor relies on it.
		this.adminStateID = stateID;
	}

}
