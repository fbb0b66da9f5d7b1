package fw.action.search;

/**
 * Defines informations that are necessary for an search result item. 
 */
public interface ISearchResultItem
{
	/**
	 * Returns the user ID to which this list item is assigned. 
	 * @return The nummerical user ID for a information object.
	 */
	public int getUserID();
	
	/**
	 * Returns the internal instance ID to which this list item is assigned.
	 * @return Value for a unique id of the object at the given storage.
	 */
	public long getInstanceID();
	
	/**
	 * Returns the internal record number to which this list item is assigned. 
	 * @return Value for a unique id of the object at the given storage.
	 */
	public long getRecordID();
}
