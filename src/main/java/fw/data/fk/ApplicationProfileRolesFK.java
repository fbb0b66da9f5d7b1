/*
 * Mutable IForeignKey holding one application profiles id, set by the constructor through its
 * setter. The setter can change it afterwards.
 */
package fw.data.fk;

public class ApplicationProfileRolesFK implements IForeignKey {
	private int applicationProfilesID;

	public ApplicationProfileRolesFK(int pApplicationProfilesID) {
		setApplicationProfilesID(pApplicationProfilesID);
	}

	public int getApplicationProfilesID() {
		return applicationProfilesID;
	}

	public void setApplicationProfilesID(int pApplicationProfilesID) {
		applicationProfilesID = pApplicationProfilesID;
	}
}
