/*
 * Mutable IForeignKey holding a single application id, which the constructor sets through its
 * setter.
 */
package fw.data.fk;

public class ApplicationDataFK implements IForeignKey {
	private int applicationID;

	public ApplicationDataFK(int pApplicationID) {
		setApplicationID(pApplicationID);
	}

	public int getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(int pApplicationID) {
		applicationID = pApplicationID;
	}
}
