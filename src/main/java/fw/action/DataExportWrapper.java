/*
 * Both export methods throw a generic Exception and write nothing to the given file.
 */
package fw.action;

import java.io.File;

public class DataExportWrapper implements fw.action.IDataExport
{
  public void exportData(IRecord[] records, File file) throws Exception
  {
    throw new Exception("DataExportWrapper.exportData() not implemented!");
  }

  public void exportData(int[] definitionIDs, File file) throws Exception
  {
    throw new Exception("DataExportWrapper.exportData() not implemented!");
  }
}
