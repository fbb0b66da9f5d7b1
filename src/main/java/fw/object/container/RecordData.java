package fw.object.container;

import java.util.Vector;

/**
 *
 * Holds a collection of Field Data records
 */
public class RecordData
{
	/**
	 * No constructor assigns this, so it stays null.
	 */
	Vector _fieldData;
	
	public RecordData()
	{
		
	}
}
