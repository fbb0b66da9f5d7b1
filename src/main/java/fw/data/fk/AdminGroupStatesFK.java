/*
 * Mutable IForeignKey pairing a state id with a manager id. The constructor takes them in that
 * order and assigns each through its setter.
 */
package fw.data.fk;

public class AdminGroupStatesFK implements IForeignKey {
	private int stateID;
	private int managerID;

	public AdminGroupStatesFK(int pStateID, int pManagerID) {
		setStateID(pStateID);
		setManagerID(pManagerID);
	}

	public int getStateID() {
		return stateID;
	}

	public int getManagerID() {
		return managerID;
	}

	public void setManagerID(int pManagerID) {
		managerID = pManagerID;
	}

	public void setStateID(int pStateID) {
		stateID = pStateID;
	}
}
