package fw.data.fk;

/**
 * IndicatorFilesFK class
 * 
 * The class for the foreign key for the Indicator Files table.
 * 
 */
public class IndicatorFilesFK implements IForeignKey
{

	private int applicationID;
	private int indicatorID;

	/**
	 * Argument order is indicator then application, the reverse of the field declarations. Both
	 * are int, so swapped arguments still compile.
	 */
	public IndicatorFilesFK(int indicatorID, int applicationID) {
		setIndicatorID(indicatorID);
		setApplicationID(applicationID);
	}
	
	/**
	 * @uml.property name="indicatorID"
	 */
	public int getIndicatorID() {
		return indicatorID;
	}

	/**
	 * @uml.property name="applicationID"
	 */
	public int getApplicationID() {
		return applicationID;
	}
	
	/**
	 * @param applicationID the applicationID to set
	 * @uml.property  name="applicationID"
	 */
	public void setApplicationID(int applicationID) {
		this.applicationID = applicationID;
	}

	/**
	 * @param indicatorID the indicatorID to set
	 * @uml.property  name="indicatorID"
	 */
	public void setIndicatorID(int indicatorID) {
		this.indicatorID = indicatorID;
	}



}
