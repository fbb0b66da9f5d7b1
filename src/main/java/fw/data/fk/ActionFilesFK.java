/*
 * Mutable IForeignKey holding one action id, which the constructor sets through its setter.
 */
package fw.data.fk;

public class ActionFilesFK implements IForeignKey {
	private int actionID;

	public ActionFilesFK(int pActionID) {
		setActionID(pActionID);
	}

	public int getActionID() {
		return actionID;
	}

	public void setActionID(int pActionID) {
		actionID = pActionID;
	}
}
