package fw.action.search;

import java.io.Serializable;
import java.util.Vector;

/**
 * Ordered collection of search result items. Duplicates and null entries are kept as added.
 */
public class SearchResults implements Cloneable, Serializable {
	static final long serialVersionUID = 1L;
	
	protected Vector items;

	/**
	 * Constructor
	 */
	public SearchResults() {
		items = new Vector();
	}
	
	/**
	 * Constructor
	 * 
	 * @param results A set of search result items
	 */
	public SearchResults(Vector results) {
		items = new Vector();
		if (results != null)
			for (int i = 0; i < results.size(); i++) {
				ISearchResultItem item = (ISearchResultItem) results.elementAt(i);
				items.addElement(item);
			}
	}
	
	/**
	 * Get the number of result items.
	 * 
	 * @return int item count
	 */
	public int size() {
		return items.size();
	}

	/**
	 * Gets the record IDs of the results.
	 * When two different results come from the same record,
	 * only one is returned.
	 */
	public long[] getRecordIDs() {
		Vector recordIDs = new Vector();

		for(int i=0; i<items.size(); i++) {
			ISearchResultItem next = (ISearchResultItem)items.elementAt(i);
			if (next != null) {
				Long id = new Long(next.getRecordID());
				if(!recordIDs.contains(id)) {
					recordIDs.addElement(id);
				}
			}
		}
		
		long[] intIDs = new long[recordIDs.size()];
		for (int i=0; i<recordIDs.size(); i++) {
			intIDs[i] = ((Long) recordIDs.elementAt(i)).longValue();
		}
		return intIDs;
	}
	
	/**
	 * Utility method to parse out the search result items. 
	 * 
	 * To get the record IDs only, use the getRecordIDs() method
	 */
	public ISearchResultItem[] getItems() {
		ISearchResultItem[] res = new ISearchResultItem[items.size()];
		for (int i=0; i<items.size(); i++) {
			res[i] = (ISearchResultItem) items.elementAt(i);
		}
		return res;
	}

	/**
	 * For internal use only
	 */
	protected void addItem(ISearchResultItem item) {
		items.addElement(item);		
	}
	
	/**
	 * For internal use only
	 */
	protected void removeItem(ISearchResultItem item) {
		items.removeElement(item);
	}

	/**
	 * For internal use only
	 */
	protected void removeRecordKey(int index) {
		items.removeElementAt(index);
	}
	
	/**
	 * For internal use only
	 */
	protected void setItem(ISearchResultItem item, int index) {
		if (index >= 0 && index < items.size())
			items.setElementAt(item, index);
	}
	
	/**
	 * Removes all result items
	 */
	public void clear() {
		items.removeAllElements();
	}
}
