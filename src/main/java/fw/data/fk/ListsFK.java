package fw.data.fk;

/**
 * ListsFK class
 * 
 * The ForeignKey class for Lists.
 * 
 */
public class ListsFK implements IForeignKey {
	/**
	 * The group id is kept unchecked, and the constructor routes through setGroupID.
	 */
	private int groupID;

	public ListsFK(int groupID) {
		setGroupID(groupID);
	}

	public int getGroupID() {
		return groupID;
	}

	/**
	 * @uml.property  name="groupID"
	 */
	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

}
