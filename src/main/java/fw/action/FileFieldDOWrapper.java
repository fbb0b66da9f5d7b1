package fw.action;

import fw.command.helper.UtilCommandHelper;
import fw.data.vo.FilesVO;
import fw.object.container.OneToOneInstance;
import fw.object.container.UserData;
import fw.object.fielddata.IFieldDataObject;
import fw.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * DataObject wrapper for the file field. This will provide support for saving to disk the file
 * stored in a file field.
 *
 */
public class FileFieldDOWrapper extends fw.action.DataObjectWrapper implements IFileFieldDO
{
	private IRecord currentRecord; 
	private IInstance instance;
	private IFieldDefinition fieldDef;

  public FileFieldDOWrapper(IRecord record, IFieldDefinition fieldDef, IFieldDataObject fieldDO, OneToOneInstance oneToOneInstance, IInstance instance)
  {
    super(record, fieldDef, fieldDO, oneToOneInstance, instance);
    this.currentRecord = record;
    this.instance = instance;
    this.fieldDef = fieldDef; 
  }
  
  /* (non-Javadoc)
   * @see fw.action.IFileFieldDO#saveFile(java.lang.String, java.lang.String)
   */
  @Override
  public boolean saveFile(String filePath, String fileName)
  {
    FilesVO fileVO = getFilesVO();
    
    String fileExtenstion = null;
  	byte[] fileContents = null;
  	
  	if (fileVO != null)
  	{
    	fileExtenstion = fileVO.getExtension();
    	fileContents = (byte[])fileVO.getDataObject();
    	 	
    	// Returns false when there is no content or no usable name. Returns false without writing
    	// anything when the file record itself is missing.
    	if (fileContents == null || fileContents.length <= 0 || fileName == null || fileName.equals(""))
    	{
    		return false;
    	}
    	
  	  //check to see if the filename has an extension.  If not use the one from the file.
      
      if (fileName.lastIndexOf('.') <= 0)
      {
      	//Add a . + the extension to the filename so that programs will know what to do with it.
        fileName = fileName + "." + fileExtenstion;
      }
    	
    	// An index of zero or less means no dot, or only a leading one. "report" becomes
    	// "report.pdf", while "a.txt" keeps its own extension.
    	File fileDirectory = new File(filePath); // if the directory does not exist, create it
      if (!fileDirectory.exists())
      {
        // The mkdirs result is not checked. If the directory cannot be created, the stream
        // constructor throws and false is returned.
        fileDirectory.mkdirs();
      }
      
      File newFile = new File(filePath + File.separator + fileName);
      FileOutputStream out = null;
      try
      {
      	// An existing file with the same name is overwritten.
      	out = new FileOutputStream(newFile);
      	out.write(fileContents);
      	return true;
     	}
      catch (Exception e)
      {
      	Logger.error(e);
      }
      finally
      {
      	if (out != null)
      	{
      	  try
          {
            // A failure while closing is ignored and does not change the result already returned.
            out.close();
          }
          catch (Exception e)
          {
          }
      	}
      }
  	}
  	return false;
  }
  
  /* (non-Javadoc)
   * @see fw.action.IFileFieldDO#getFileContents()
   */
  @Override
  public byte[] getFileContents()
  {
    byte[] fileContents;
    
    FilesVO fileVO = getFilesVO();
    
  	// Returns an empty array when there is no file record, but null when the record holds no data.
  	if (fileVO != null)
  	{
    	fileVO.getExtension();
    	fileContents = (byte[])fileVO.getDataObject();
  	}
  	else
  	{
  	  fileContents = new byte[0];
  	}
  	return fileContents;
  }

  /**
   * Gets the FilesVO from the command for the file stored in this field
   * 
   * @return
   */
  private FilesVO getFilesVO()
  {
    // Instance id 0 is used when this wrapper has no instance. currentRecord must not be null.
    long currentInstanceID = 0;
    
    if (instance != null)
    {
      currentInstanceID = instance.getID();
    }  
    
    return UtilCommandHelper.getInstance().getFileByRecordUserFieldInstance(currentRecord.getID(), UserData.getUser().getUserId(), fieldDef.getID(), currentInstanceID);
  }

}
