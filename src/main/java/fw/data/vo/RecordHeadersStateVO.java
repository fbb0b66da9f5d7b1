/*
 * Holds per-user display state for one record, keyed by the pair recordID then userID, with a sort
 * position and a selection flag.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

/**
* Value Object for RecordHeaderState settings.
*/
public class RecordHeadersStateVO extends fw.data.vo.AValueObject
{
	private long recordID;
	private int userID; 
	private int sortOrder;
	private boolean selected;
	
	public RecordHeadersStateVO(
		long recordID,
		int userID)
	{
		this.recordID = recordID;
		this.userID = userID;
		// sortOrder defaults to -1, not zero, until setSortOrder is called; selected starts false.
		this.sortOrder = -1;
		this.selected = false;
	}

	/**
	 * No foreign key for this row type; callers get null.
	 */
	public IForeignKey getFK()
	{
		return null;
	}
	
	public Number[] getPrimaryKeyValue()
	{
		// The key is a Long then an Integer, matching the types of recordID and userID.
		return new Number[]{new java.lang.Long(recordID), new java.lang.Integer(userID)};
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public long getRecordID() {
		return recordID;
	}

	public void setRecordID(long recordID) {
		this.recordID = recordID;
	}
}
