/*
 * Extends the field wrapper for file fields, letting callers write the file stored for the current
 * record to disk, read its bytes, and read or change the visual field's current directory. Both
 * file methods look up the data panel from the screen id on first use and keep it in the inherited
 * field. They then fetch the file by current record id, user id, field id and the data panel
 * controller's current instance id. When no current record or data panel is found, saveFile
 * reports true and getFileContents returns an empty array.
 */
package fw.action;

import fw.command.helper.UtilCommandHelper;
import fw.controller.DataPanelController_Common;
import fw.data.vo.FilesVO;
import fw.object.container.UserData;
import fw.util.Logger;
import fw.visual.fields.FileField_Generic;

import java.io.File;
import java.io.FileOutputStream;

public class FileFieldWrapper extends FieldWrapper implements IFileField
{
  protected FileField_Generic fileFieldObj;

  public FileFieldWrapper(FileField_Generic fileFieldObj)
  {
    super(fileFieldObj);
    this.fileFieldObj = fileFieldObj;
  }
 
  /*
   * (non-Javadoc)
   * @see fw.action.IFileField#saveFile(java.lang.String, java.lang.String)
   */
  @Override
  public boolean saveFile(String filePath, String fileName)
  {
    boolean result;
    
    IRecord currentRecord = ApplicationWrapper.getCurrentInstance().getCurrentRecord();
    if (dataPanel == null)
    {
      dataPanel = Framework.getInstance().findDataPanel(fieldSO.getScreenId());
    }
    
    if (currentRecord != null && dataPanel != null)
    {
      // The data panel is cast to DataPanelWrapper because its controller supplies the current
      // instance id that selects which stored file belongs to this field.
      DataPanelController_Common dpc = ((DataPanelWrapper) dataPanel).getDataPanelController();
      
      final FilesVO fileVO;
      fileVO = UtilCommandHelper.getInstance().getFileByRecordUserFieldInstance(currentRecord.getID(), UserData.getUser().getUserId(), fieldDef.getID(), dpc.getCurrentInstanceID());
    
      String fileExtenstion = null;
      byte[] fileContents = null;
  	
      if (fileVO != null)
      {
        fileExtenstion = fileVO.getExtension();
        fileContents = (byte[])fileVO.getDataObject();
       	 	
        // Empty or missing content, or a null or empty target name, returns false before anything
        // is written to disk.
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
        
        // Missing parent directories are created. If creation fails, opening the stream below
        // throws, which is logged and yields false.
        File fileDirectory = new File(filePath); // if the directory does not exist, create it
        if (!fileDirectory.exists())
        {
          fileDirectory.mkdirs();
        }
        
        // The extension rule above turns "report" with extension "pdf" into "report.pdf". A name
        // like ".profile" has its dot at index 0, so it also gets the extension appended. An
        // existing file at this path is overwritten.
        File newFile = new File(filePath + File.separator + fileName);
        FileOutputStream out = null;
        try
        {
          out = new FileOutputStream(newFile);
          out.write(fileContents);
          result = true;
        }
        catch (Exception e)
        {
          Logger.error(e);
          result = false;
        }
        finally
        {
          // The stream is closed whether or not the write succeeded, and an exception from closing
          // is discarded.
          if (out != null)
          {
            try
            {
              out.close();
            }
            catch (Exception e)
            {
            }
          }
        }
      }
      else
      {
        result = false;
      }
    }
    else
    {
      // With no current record or data panel there is nothing to save, and this case is reported
      // as success.
      result = true;
    }
    
    return result;
  }
  
  /* (non-Javadoc)
   * @see fw.action.IFileField#getFileContents()
   */
  @Override
  public byte[] getFileContents()
  {
    byte[] fileContents;
    
    IRecord currentRecord = ApplicationWrapper.getCurrentInstance().getCurrentRecord();
    if (dataPanel == null)
    {
      dataPanel = Framework.getInstance().findDataPanel(fieldSO.getScreenId());
    }
    
    if (currentRecord != null && dataPanel != null)
    {
      DataPanelController_Common dpc = ((DataPanelWrapper) dataPanel).getDataPanelController();
      
      final FilesVO fileVO;
      // Uses the same lookup key as saveFile, so both methods see the same stored file.
      fileVO = UtilCommandHelper.getInstance().getFileByRecordUserFieldInstance(currentRecord.getID(), UserData.getUser().getUserId(), fieldDef.getID(), dpc.getCurrentInstanceID());
    
      if (fileVO != null)
      {
        fileVO.getExtension();
        fileContents = (byte[])fileVO.getDataObject();
      }
      else
      {
        fileContents = new byte[0];
      }
    }
    else
    {
      // Callers get an empty array rather than null when there is no record or data panel.
      fileContents = new byte[0];
    }
    return fileContents;
  }

  /*
   * (non-Javadoc)
   * @see fw.action.IFileField#getCurrentDirectory()
   */
  @Override
  public String getCurrentDirectory()
  {
    return this.fileFieldObj.getCurrentDirectory();
  }

  /*
   * (non-Javadoc)
   * @see fw.action.IFileField#setCurrentDirectory(java.lang.String)
   */
  @Override
  public void setCurrentDirectory(String dir)
  {
    this.fileFieldObj.setCurrentDirectory(dir);
  }
}
