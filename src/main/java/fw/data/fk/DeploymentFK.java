/*
 * Mutable IForeignKey for an application id and a user id. The constructor takes them in that
 * order and sets each through its setter, with no checks.
 */
package fw.data.fk;

public class DeploymentFK implements IForeignKey {
	private int applicationID;
	private int userID;

	public DeploymentFK(int pApplicationID, int pUserID) {
		setApplicationID(pApplicationID);
		setUserID(pUserID);
	}

	public int getUserID() {
		return userID;
	}

	public int getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(int pApplicationID) {
		applicationID = pApplicationID;
	}

	public void setUserID(int pUserID) {
		userID = pUserID;
	}
}
