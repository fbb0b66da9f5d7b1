/*
 * IForeignKey with one application id, fixed by the constructor and never reassigned.
 */
package fw.data.fk;

public class ShapeFilesFK implements IForeignKey {
	private int applicationId;

	public ShapeFilesFK(int applicationId) {
		this.applicationId = applicationId;
	}

	public int getApplicationId() {
		return applicationId;
	}
}
