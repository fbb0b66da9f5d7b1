/*
 * Mutable IForeignKey holding one group id, set through its setter.
 */
package fw.data.fk;

public class GroupPropertiesFK implements IForeignKey {
	private int groupID;

	public GroupPropertiesFK(int pGroupID) {
		setGroupID(pGroupID);
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int pGroupID) {
		groupID = pGroupID;
	}
}
