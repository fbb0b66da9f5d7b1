/*
 * A data record that is made up of screen instances. It exposes a status, a change state, and an
 * open or current flag. Screens, instances and field data objects are addressed either by int
 * screen or field ID or by String backend ID, so nearly every operation has a pair of overloads.
 * Open and close can target the whole record or a given set of screens.
 */
package fw.action;

public interface IRecord {

	/**
	 * Status strings returned by getStatus.
	 */
	public static final String STATUS_WIP = "WIP";
	public static final String STATUS_COMPLETED = "COMPLETED";
	public static final String STATUS_APPROVED = "APPROVED";

	/**
	 * Change state codes for getState: NEW is 0, CHANGED is 1, and UNCHANGED is -1.
	 */
	public  static final int STATE_NEW      = 0;
	public  static final int STATE_CHANGED  = 1;
	public  static final int STATE_UNCHANGED     = -1;

	public long getID();
	
	public IRecordHeader getHeader();

	public boolean isHighlighted();

	public String getStatus();

	public void setCompleted(boolean completed);

	public boolean isCompleted();

	public int getState();

	public boolean isOpened();

	public IApplication getApplication();

	/**
	 * Returns only the IDs; getInstances returns the instance objects for the same screen.
	 */
	public long[] getInstanceIDs(int screenID);

	public long[] getInstanceIDs(String screenBackendID);

	public IInstance[] getInstances(int screenID);

	public IInstance[] getInstances(int screenID, boolean includeClosed);

	public IInstance[] getInstances(String screenBackendID);

	public IInstance[] getInstances(String screenBackendID, boolean includeClosed);

	/**
	 * Fetches one instance by its screen and its long instance ID; the longer overloads add a
	 * loadProgressEnabled flag.
	 */
	public IInstance getInstance(int screenID, long instanceID);
	
	public IInstance getInstance(int screenID, long instanceID, boolean loadProgressEnabled);

	public IInstance getInstance(String screenBackendID, long instanceID);

	public IInstance getInstance(String screenBackendID, long instanceID, boolean loadProgressEnabled);

	/**
	 * The array overloads narrow the operation: openRecord takes only the listed screens, while
	 * closeRecord takes screens to exclude.
	 */
	public boolean openRecord();

	public boolean closeRecord();

	public boolean openRecord(int[] onlyScreenIDs);

	public boolean closeRecord(int[] excludedScreenIDs);

	public boolean openRecord(String[] onlyScreenBackendIDs);

	public boolean closeRecord(String[] excludedScreenBackendIDs);

	public boolean openScreen(int screenID);

	public boolean closeScreen(int screenID);

	public boolean openScreen(String screenBackendID);

	public boolean closeScreen(String screenBackendID);

	public boolean isScreenOpened(int screenID);

	public boolean isScreenOpened(String screenBackendID);

	public boolean isCurrent();

	public int getExternalID();

	public String getExternalIDString();

	/**
	 * The overloads with visible take an extra visibility flag.
	 */
	public IInstance newInstance(int screenID);

	public IInstance newInstance(int screenID, boolean visible);

	public IInstance newInstance(String screenBackendID);

	public IInstance newInstance(String screenBackendID, boolean visible);

	/**
	 * The four-argument overloads add a checkReferences flag.
	 */
	public boolean deleteInstance(int screenID, long instanceID);

	public boolean deleteInstance(int screenID, long instanceID, boolean checkReferences);

	public boolean deleteInstance(String screenBackendID, long instanceID);

	public boolean deleteInstance(String screenBackendID, long instanceID, boolean checkReferences);

	/**
	 * A record-level field lookup; IInstance has its own equivalent scoped to one instance.
	 */
	public IDataObject getFieldDataObject(int fieldID);

	public IDataObject getFieldDataObject(int fieldID, boolean loadProgressEnabled);

	public IDataObject getFieldDataObject(String fieldBackendID);

	public IDataObject getFieldDataObject(String fieldBackendID, boolean loadProgressEnabled);

	public boolean save();
}
