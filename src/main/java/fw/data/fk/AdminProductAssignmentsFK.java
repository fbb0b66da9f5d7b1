/*
 * Mutable IForeignKey pairing a product id with a manager id. The constructor takes them in that
 * order and assigns each through its setter.
 */
package fw.data.fk;

public class AdminProductAssignmentsFK implements IForeignKey {
	private int productID;
	private int managerID;

	public AdminProductAssignmentsFK(int pProductID, int pManagerID) {
		setProductID(pProductID);
		setManagerID(pManagerID);
	}

	public int getProductID() {
		return productID;
	}

	public int getManagerID() {
		return managerID;
	}

	public void setManagerID(int pManagerID) {
		managerID = pManagerID;
	}

	public void setProductID(int pProductID) {
		productID = pProductID;
	}
}
