/*
 * Once built, no setter can change these ids; the constructor takes them in the order user,
 * application, profile, and swapped arguments still compile because all three are int.
 */
package fw.data.fk;

/**
 * Holds the user, application and application profile ids as given.
 */
public class UserApplicationProfileFK implements IForeignKey {
	private int userID;
	private int applicationID;
	private int applicationProfilesID;

	public UserApplicationProfileFK(int userID, int applicationID, int applicationProfilesID) {
		this.userID = userID;
		this.applicationID = applicationID;
		this.applicationProfilesID = applicationProfilesID;
	}

	public int getUserID() {
		return userID;
	}

	public int getApplicationID() {
		return applicationID;
	}

	public int getApplicationProfilesID() {
		return applicationProfilesID;
	}
}
