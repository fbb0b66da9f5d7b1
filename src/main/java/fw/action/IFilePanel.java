package fw.action;

/**
 * Represents interface for a panel capable of displaying files (images
 * and documents).
 *
 */
public interface IFilePanel extends IPanel
{
	/**
	 * Clears and closes panel.
	 */
	public void clear();

	/**
	 * Gets file field backend identifier.
	 * 
	 * @return file field backend identifier.
	 */
	public String getFieldBackendID();
	
	/**
	 * Gets file field identifier.
	 *
	 * @return file field identifier.
	 */
	public int getFieldID();

	/**
	 * Gets file name that file panel is displaying. 
	 * 
	 * @return file name that file panel is displaying.
	 */
	public String getFileName();

	/**
	 * Gets instance ID.
	 * 
	 * @return instance ID.
	 */
	public long getInstanceID();
	
	/**
	 * Gets zoom factor.
	 * 
	 * @return zoom factor.
	 */
	public double getZoom();

	/**
	 * Opens file displayed on panel. If the file was already opened, it is
	 * refreshed.
	 * 
	 * @param fieldID field identifier.
	 * @param instanceID instance identifier.
	 * 
	 * @return true if file was opened successfully.
	 */
	public boolean openFile(int fieldID, long instanceID);

	/**
	 * Opens file displayed on panel. If the file was already opened, it is
	 * refreshed.
	 * 
	 * @param fieldBackID field backend identifier.
	 * @param instanceID instance identifier.
	 * 
	 * @return true if file was opened successfully.
	 */
	public boolean openFile(String fieldBackID, long instanceID);
	
	/**
	 * Reloads currently opened file from disk, without taking time stamp in account.
	 * 
	 * @param fieldID field identifier.
	 * @param instanceID instance identifier.
	 * 
	 * @return true if file was opened successfully.
	 */
	public boolean reloadFileFromDisk(int fieldID, long instanceID);

	/**
	 * Reloads currently opened file from disk, without taking time stamp in account.
	 * 
	 * @param fieldBackendID field backend identifier.
	 * @param instanceID instance identifier.
	 * 
	 * @return true if file was opened successfully.
	 */
	public boolean reloadFileFromDisk(String fieldBackendID, long instanceID);

	/**
	 * Sets zoom factor for imafe being displayed.
	 * 
	 * @param zoom zoom factor.
	 */
	public void setZoom(double zoom);
}
