/*
 * Mutable IForeignKey pairing a group profiles id with an application profiles id. The constructor
 * takes them in that order, sets each through its setter, and checks neither value.
 */
package fw.data.fk;

public class GroupProfileApplicationProfileFK implements IForeignKey {
	private int groupProfilesID;
	private int applicationProfilesID;

	public GroupProfileApplicationProfileFK(int pGroupProfilesID, int pApplicationProfilesID) {
		setGroupProfilesID(pGroupProfilesID);
		setApplicationProfilesID(pApplicationProfilesID);
	}

	public int getGroupProfilesID() {
		return groupProfilesID;
	}

	public void setGroupProfilesID(int pGroupProfilesID) {
		groupProfilesID = pGroupProfilesID;
	}

	public int getApplicationProfilesID() {
		return applicationProfilesID;
	}

	public void setApplicationProfilesID(int pApplicationProfilesID) {
		applicationProfilesID = pApplicationProfilesID;
	}
}
