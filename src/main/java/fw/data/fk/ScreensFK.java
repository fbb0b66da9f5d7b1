/*
 * IForeignKey carrying one application id, given at construction and only read afterwards.
 */
package fw.data.fk;

public class ScreensFK implements IForeignKey {
	private int applicationId;

	public ScreensFK(int applicationId) {
		this.applicationId = applicationId;
	}

	public int getApplicationId() {
		return applicationId;
	}
}
