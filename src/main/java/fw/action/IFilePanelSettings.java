package fw.action;

/**
 * Provides methods for accessing settings of file panel.
 */
public interface IFilePanelSettings
{
	/**
	 * Add specified file type to file panel settings. Description and path
	 * contained in file type are overwriten if file type with same extension
	 * as specified already exists.
	 *
	 * @param fileType file type to add.
	 */
	public void addFileType(IFileType fileType);
	
	/**
	 * Delete file type with specified extension from file
	 * panel settings.
	 *
	 * @param extension extension of file type to delete.
	 */
	public void deleteFileType(String extension);
	
	/**
	 * Gets file type with specified extension.
	 *
	 * @param extension extension identifying file type to return.
	 *
	 * @return file type with specified extension.
	 */
	public IFileType getFileType(String extension);
	
	/**
	 * Gets file types contained in file panel settings.
	 *
	 * @return file types contained in file panel settings.
	 */
	public IFileType[] getFileTypes();
	
	/**
	 * Indicates if image is displayed in file panel or in image shell.
	 *
	 * @return true if image is to be displayed in file panel.
	 */
	public boolean isImageDisplayInFilePanel();
	
	/**
	 * Creates new file type which can be added to file panel settings,
	 * with specified description, extension and executable path.
	 *
	 * @param extension   file type extension.
	 * @param description file type description which is to be displayed in
	 *                    file panel.
	 * @param path        path to executable used for opening files with
	 *                    specified extension.
	 *
	 * @return newly created file type.
	 */
	public IFileType newFileType(String extension, String description,
		String path);
	
	/**
	 * Sets if image is displayed in file panel or in image shell.
	 *
	 * @param displayInTwoPanel true to display image in file panel.
	 */
	public void setImageDisplayInFilePanel(boolean displayInTwoPanel);
}
