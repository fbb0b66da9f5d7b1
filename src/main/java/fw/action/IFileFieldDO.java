package fw.action;

/**
 * A data object whose content is a file; it keeps every IDataObject value and dirty method.
 */
public interface IFileFieldDO extends IDataObject
{
	/**
	* Get file contents from FileField data object
	* @return byte array with file content
	*/
	public byte[] getFileContents();
	
	/**
	 * Save the current file contents to the given path and file name
	 * @param path absolute path to file
	 * @param name the name to be given to the new file
	 * @return true if file was saved successfully to disk, or false otherwise
	 */
	public boolean saveFile(String path, String name);
}
