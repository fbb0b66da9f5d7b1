/*
 * Mutable IForeignKey holding one group id, set through its setter.
 */
package fw.data.fk;

public class EventJarsFK implements IForeignKey {
	private int groupID;

	public EventJarsFK(int groupId) {
		setGroupID(groupId);
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}
}
