/*
 * Mutable IForeignKey holding a single application id, set through the constructor or the setter.
 */
package fw.data.fk;

public class ActionsFK implements IForeignKey {
	private int applicationID;

	public ActionsFK(int pApplicationID) {
		setApplicationID(pApplicationID);
	}

	public int getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(int pApplicationID) {
		applicationID = pApplicationID;
	}
}
