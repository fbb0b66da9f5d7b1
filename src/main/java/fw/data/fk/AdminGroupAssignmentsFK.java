/*
 * Mutable IForeignKey for a product, manager and group id. The constructor sets each through its
 * setter, and the getters return them unchanged.
 */
package fw.data.fk;

public class AdminGroupAssignmentsFK implements IForeignKey {
	private int productID;
	private int managerID;
	private int groupID;

	/**
	 * Argument order is product, manager, group; all three are plain ints with no range check.
	 */
	public AdminGroupAssignmentsFK(int pProductID, int pManagerID, int pGroupID) {
		setProductID(pProductID);
		setManagerID(pManagerID);
		setGroupID(pGroupID);
	}

	public int getProductID() {
		return productID;
	}

	public int getManagerID() {
		return managerID;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int pGroupID) {
		groupID = pGroupID;
	}

	public void setManagerID(int pManagerID) {
		managerID = pManagerID;
	}

	public void setProductID(int pProductID) {
		productID = pProductID;
	}
}
