package fw.object.structure;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>Description: Provides relationship between an event that is coming
 * from a user/application and the consequence it has on the data management or display.
 * An event could be creation or destruction of an object, mouse click, display... and
 * others.
 * The consequences are indicators, dataflows, links, categories, components ...
 * In practice this means the applications decides what events in the system to query -
 * and hence which to work(react) on.</p>
 */

public class ActionRelationshipSO implements Serializable
{
	private int id;
	private int actionID;
	private int applicationID;
	private int itemID;
	private int itemType;
	private int indicatorID;
	private String systemEvent;
	private int sortOrder;
	private Date updated;

	/**
	 * ActionRelationshipSO has no equals override, so lists find and remove instances by identity.
	 */
	public ActionRelationshipSO(int id, int actionID, int applicationID,
		int itemID, int itemType, int indicatorID,
		int sortOrder, String systemEvent, Date updated)
	{
		this.id = id;
		this.actionID = actionID;
		this.applicationID = applicationID;
		this.itemID = itemID;
		this.itemType = itemType;
		this.indicatorID = indicatorID;
		this.sortOrder = sortOrder;
		this.systemEvent = systemEvent;
		this.updated = updated;
	}

	/**
	 * @return int
	 */
	public int getItemID() {
		return itemID;
	}

	/**
	 *
	 * @param itemID int
	 */
	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	/**
	 *
	 * @return int
	 */
	public int getItemType() {
		return itemType;
	}

	/**
	 *
	 * @param itemType int
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * @return int
	 */
	public int getActionID() {
		return actionID;
	}

	/**
	 * @return int
	 */
	public int getID(){
		return id;
	}

	/**
	 * @return int
	 */
	public int getApplicationID(){
		return applicationID;
	}

	/**
	 * @return int
	 */
	public int getIndicatorID(){
		return indicatorID;
	}

	/**
	 * @return String
	 */
	public String getSystemEvent() {
		return systemEvent;
	}

	/**
	 * @return Date
	 */
	public Date getUpdated(){
		return updated;
	}

	/**
	 * @return int
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 *
	 * @param sortOrder int
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 *
	 * @param updated Date
	 */
	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	/**
	 *
	 * @param systemEvent String
	 */
	public void setSystemEvent(String systemEvent) {
		this.systemEvent = systemEvent;
	}

	/**
	 *
	 * @param indicatorID int
	 */
	public void setIndicatorID(int indicatorID) {
		this.indicatorID = indicatorID;
	}

	/**
	 *
	 * @param applicationID int
	 */
	public void setApplicationID(int applicationID) {
		this.applicationID = applicationID;
	}

	/**
	 *
	 * @param id int
	 */
	public void setID(int id) {
		this.id = id;
	}

	/**
	 *
	 * @param actionID int
	 */
	public void setActionID(int actionID) {
		this.actionID = actionID;
	}

	/**
	 * For item type 5 (application level) the item id is matched against the
	 * application id, and a negative item id matches any application.
	 */
	public boolean itemEquals(int itemID, int itemType){
		// Item type 5 is application level. The stored item id is ignored, the argument is
		// compared with the application id, and any negative argument acts as a wildcard. Example:
		// with applicationID 7 and type 5, itemEquals(7, 5) and itemEquals(-1, 5) are true, and
		// itemEquals(3, 5) is false. Other types need both item id and type to be equal.
		if(itemType == NodeType.TYPE_APPLICATION){
			return (applicationID == itemID || itemID < 0) && this.itemType == itemType;
		}else
			return this.itemID == itemID && this.itemType == itemType;
	}
}
