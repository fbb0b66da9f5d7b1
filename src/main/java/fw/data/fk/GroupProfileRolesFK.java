/*
 * Mutable IForeignKey holding one group profiles id, set by the constructor through its setter.
 */
package fw.data.fk;

public class GroupProfileRolesFK implements IForeignKey {
	private int groupProfilesID;

	public GroupProfileRolesFK(int pGroupProfilesID) {
		setGroupProfilesID(pGroupProfilesID);
	}

	public int getGroupProfilesID() {
		return groupProfilesID;
	}

	public void setGroupProfilesID(int pGroupProfilesID) {
		groupProfilesID = pGroupProfilesID;
	}
}
