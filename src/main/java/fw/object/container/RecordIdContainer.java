package fw.object.container;

/**
 * 
 * This is a helper container object which keeps the record identification
 * information (external record id, internal record id)
 */
public class RecordIdContainer implements Comparable
{
	private long recordID;
	private String externalRecordID;

	public RecordIdContainer()
	{
	}
	
	public RecordIdContainer(long recordID, String externalRecordID)
	{
		this.recordID = recordID;
		this.externalRecordID = externalRecordID;
	}
	
	/**
	 * @return the recordID
	 */
	public long getRecordID( )
	{
		return recordID;
	}

	/**
	 * @param recordID
	 *            the recordID to set
	 */
	public void setRecordID( long recordID)
	{
		this.recordID = recordID;
	}

	/**
	 * @return the externalRecordID
	 */
	public String getExternalRecordID()
	{
		return externalRecordID;
	}

	/**
	 * @param externalRecordID the externalRecordID to set
	 */
	public void setExternalRecordID(String externalRecordID)
	{
		this.externalRecordID = externalRecordID;
	}
	
	public String toString()
	{
		return String.valueOf( externalRecordID);
	}

	/**
	 * Two negative ids compare in reverse order; otherwise ids compare ascending.
	 */
	public int compareTo(Object other)
	{
		int result;
		if(other instanceof RecordIdContainer)
		{
			if( recordID == ((RecordIdContainer)other).recordID)
				result = 0;
			else if( recordID<0 && ((RecordIdContainer)other).recordID<0 && recordID > ((RecordIdContainer)other).recordID)
				result = -1;
			else if( recordID<0 && ((RecordIdContainer)other).recordID<0 && recordID < ((RecordIdContainer)other).recordID)
				result = 1;
			else if( recordID > ((RecordIdContainer)other).recordID)
				result = 1;
			else
				result = -1;
		}
		else
			result = -1;
		return result;
	}
}
