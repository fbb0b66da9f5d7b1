/*
 * Mutable IForeignKey holding one screen id, set through its setter.
 */
package fw.data.fk;

public class FieldsFK implements IForeignKey {
	private int screenID;

	public FieldsFK(int pScreenID) {
		setScreenID(pScreenID);
	}

	public int getScreenID() {
		return screenID;
	}

	public void setScreenID(int pScreenID) {
		screenID = pScreenID;
	}
}
