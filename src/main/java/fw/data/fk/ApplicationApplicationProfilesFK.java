/*
 * Pairs an application id with an application profile id as one IForeignKey; the constructor is
 * the only place either value is set.
 */
package fw.data.fk;

/**
 * Holds the application and application profile ids as given.
 */
public class ApplicationApplicationProfilesFK implements IForeignKey {
	private int applicationID;
	private int applicationProfilesID;

	/**
	 * No range check is made, so zero or negative ids are kept unchanged.
	 */
	public ApplicationApplicationProfilesFK(int applicationID, int applicationProfilesID) {
		this.applicationID = applicationID;
		this.applicationProfilesID = applicationProfilesID;
	}

	public int getApplicationID() {
		return applicationID;
	}

	public int getApplicationProfilesID() {
		return applicationProfilesID;
	}
}
