package fw.action;

/**
 * Represents interface for file browse field.
 */
public interface IFileField extends IField, IFileFieldDO
{
	/**
	 * Return current directory path if it was set
	 * @return absolute path of current directory
	 */
	public String getCurrentDirectory();
	
	/**
	 * Set the current directory for file chooser button to open
	 * @param path absolute path
	 */
	public void setCurrentDirectory(String path);
}
