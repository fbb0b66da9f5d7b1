/*
 * Exposes the file panel settings singleton: the image display flag, the save-without-prompt flag
 * and save type, and the list of file types mapping an extension to a description and an
 * application path. Every read and write goes straight to the shared FilePanelSettings instance.
 * Only addFileType and deleteFileType call save() afterwards. File types are handed out as new
 * wrappers around newly built FileType objects, so changing a returned wrapper leaves the stored
 * list untouched.
 */
package fw.action;

import fw.util.ApplicationConstants;
import fw.util.xml.filepanel.FilePanelSettings;
import fw.util.xml.filepanel.FileType;

import java.util.Vector;

/**
 * This class is the wrapper class for the file panel settings.
 *
 */
public class FilePanelSettingsWrapper implements IFilePanelSettings
{
	/**
	 * Public instance fields hold the save-type constants so callers can compare them with
	 * getSaveType.
	 */
	public int SAVE_TYPE_ALWAYS = ApplicationConstants.FILE_PANEL_SAVE_TYPE_ALWAYS, SAVE_TYPE_NEVER = ApplicationConstants.FILE_PANEL_SAVE_TYPE_NEVER;
	private FilePanelSettings filePanelSettings;
	
	/**
	 * Creates a new FilePanelSettingsWrapper object.
	 *
	 */
  public FilePanelSettingsWrapper(){
  	// Every wrapper refers to the same singleton, so a change made through one wrapper is seen by
  	// all of them.
  	filePanelSettings = FilePanelSettings.getInstance();
  }

  /**
   * @return State of the image display in the filepanel.
   */
  @Override
  public boolean isImageDisplayInFilePanel()
  {
    return filePanelSettings.isImageIntoPeldaRex();
  }

  /**
   * Set State of the image display in the filepanel.
   * @param isImageDisplayInFilePanel
   */
  @Override
  public void setImageDisplayInFilePanel(boolean isImageDisplayInFilePanel)
  {
    filePanelSettings.setIsImageIntoPeldaRex(isImageDisplayInFilePanel);
  }
  
  public boolean isFileSaveNoPrompt()
  {
  	return filePanelSettings.isSaveNoPrompt();
  }
  
  public void setFileSaveNoPrompt(boolean isFileSaveNoPrompt)
  {
  	filePanelSettings.setIsSaveNoPrompt(isFileSaveNoPrompt);
  }
	
  public int getSaveType()
  {
  	return filePanelSettings.getSaveNoPromptType();
  }

  public void setFileSaveType(int saveType)
  {
    filePanelSettings.setSaveNoPromptType(saveType);
  }
  
	@Override
	public IFileType[] getFileTypes()
	{
		// The array is sized from the vector before the loop, so each slot lines up with the
		// vector position of the same index.
		IFileType[] fileTypeArray = new IFileType[filePanelSettings.getFileTypes().size()];
		FileType fileType;
		Vector fileTypeVector = filePanelSettings.getFileTypes();
    for(int ii = 0;ii < fileTypeVector.size();ii++)
    {
    	fileType  = (FileType)fileTypeVector.get(ii);
    	fileTypeArray[ii] = new FileTypeWrapper(fileType.getExtension(), fileType.getName(), fileType.getApplication());
    }
    return(fileTypeArray);
	}
	
	@Override
	public IFileType getFileType(String extension)
	{
		IFileType fileType = null;
		FileType ft;
    Vector fileTypeVector = filePanelSettings.getFileTypes();
    for(int ii = 0;ii < fileTypeVector.size();ii++)
    {
    	ft = (FileType)fileTypeVector.get(ii);
    	// Matching ignores case and the first match wins. A null argument never matches, so the
    	// method returns null.
    	if(ft.getExtension().equalsIgnoreCase(extension))
    	{
    		fileType = new FileTypeWrapper(ft.getExtension(), ft.getName(), ft.getApplication());
    		break;
    	}
    }
    return(fileType);
	}
  
  @Override
  public void addFileType(IFileType fileType)
  {
  	// FileType takes the description first, then the extension, then the path, which is not the
  	// parameter order of newFileType.
  	FileType ft = new FileType(fileType.getDescription(), fileType.getExtension(), fileType.getPath());
  	filePanelSettings.addFileType(ft);
  	filePanelSettings.save();
  }
  
  @Override
  public void deleteFileType(String extension)
  {
  	filePanelSettings.deleteFileType(extension);
  	filePanelSettings.save();
  }
  
  @Override
  public IFileType newFileType(String extension, String description, String path)
  {
    // The new type stays detached until it is passed to addFileType.
    return new FileTypeWrapper(extension,description,path);
  }
  
  private class FileTypeWrapper implements IFileType
  {
  	private FileType fileType;
  	
  	public FileTypeWrapper(String extension, String description, String path)
  	{
  		// The wrapper's description is stored as the FileType name, and its path as the
  		// application.
  		fileType = new FileType(description, extension, path);
  	}
  	
  	@Override
  	public String getExtension()
  	{
  		return fileType.getExtension();
  	}
  	
  	@Override
  	public String getDescription()
  	{
  		return fileType.getName();
  	}

  	@Override
  	public void setDescription(String description)
  	{
      fileType.setName(description);  
  	}
  	
  	@Override
  	public String getPath()
  	{
  		return fileType.getApplication();
  	}

  	@Override
  	public void setPath(String path)
  	{
  		fileType.setApplication(path);  		
  	}
  	
  }
}
