/*
 * IForeignKey holding a single application id, set once by the constructor.
 */
package fw.data.fk;

public class MacrosFK implements IForeignKey {
	private int applicationId;

	public MacrosFK(int applicationId) {
		this.applicationId = applicationId;
	}

	public int getApplicationId() {
		return applicationId;
	}
}
