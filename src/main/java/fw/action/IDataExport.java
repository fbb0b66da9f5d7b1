package fw.action;

import java.io.File;

/**
 * Exports data to a file.
 */
public interface IDataExport
{
	/**
	 * Both overloads may throw any Exception, so callers must handle a failed export.
	 */
	public void exportData( int[] rowMapping, File file ) throws Exception;	
	public void exportData( IRecord[] records, File file ) throws Exception;	
}
