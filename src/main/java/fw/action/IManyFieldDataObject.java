package fw.action;

/**
 * This interface encapsulates data that has the minimum functionality offered to any third party that wants to lookup a many field data object
 */
public interface IManyFieldDataObject extends IDataObject {

	public IScreenDefinition getChildScreen();

	public IManyFieldInstance newInstance();

	/**
	 * open chooses whether the new instance starts opened.
	 */
	public IManyFieldInstance newInstance(boolean open);

	public IManyFieldInstance[] getManyFieldInstances();

	/**
	 * includeClosed adds closed instances to the result. The no-argument form leaves this choice
	 * to the implementation.
	 */
	public IManyFieldInstance[] getManyFieldInstances(boolean includeClosed);

	public IManyFieldInstance getManyFieldInstance(long instanceID);

	public IManyFieldInstance getManyFieldInstance(long instanceID, boolean loadProgressEnabled);

	/**
	 * screenID is long here but int elsewhere. Int IDs widen to long without loss.
	 */
	public IManyFieldInstance getManyFieldInstanceByScreenID(long screenID, int fieldID, boolean createIfMissing);

	public boolean deleteInstance(long instanceID);

	/**
	 * checkReferences is a caller choice passed on each delete.
	 */
	public boolean deleteInstance(long instanceID, boolean checkReferences);

}
