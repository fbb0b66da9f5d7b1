package fw.action;

/**
 * Provides methods for accessing properties of file type.
 */
public interface IFileType
{
	/**
	 * Gets description of file type which is to be displayed in file panel.
	 *
	 * @return description of file type which is to be displayed in file panel.
	 */
	public String getDescription();
	
	/**
	 * Gets file type extension.
	 *
	 * @return file type extension.
	 */
	public String getExtension();
	
	/**
	 * Gets path to executable used for opening this file type.
	 *
	 * @return path to executable used for opening this file type.
	 */
	public String getPath();
	
	/**
	 * Sets description of file type which is to be displayed in file panel.
	 *
	 * @param description file type description to be set.
	 */
	public void setDescription(String description);
	
	/**
	 * Sets path to executable used for opening this file type.
	 *
	 * @param path file type path.
	 */
	public void setPath(String path);
}
