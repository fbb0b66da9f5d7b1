/*
 * Mutable IForeignKey holding five int ids. The constructor assigns each through its setter, and
 * no value is checked.
 */
package fw.data.fk;

public class ActionRelationshipsFK implements IForeignKey {
	private int actionID;
	private int applicationID;
	private int indicatorID;
	private int itemType;
	private int itemID;
	
	/**
	 * Argument order is action, application, item, item type, indicator. That differs from the
	 * field order, so callers must follow the constructor, not the field list.
	 */
	public ActionRelationshipsFK(int pActionID, int pApplicationID, int pItemID, int pItemType, int pIndicatorID) {
		setActionID(pActionID);
		setApplicationID(pApplicationID);
		setItemID(pItemID);
		setItemType(pItemType);
		setIndicatorID(pIndicatorID);
	}

	public int getActionID() {
		return actionID;
	}

	public int getApplicationID() {
		return applicationID;
	}

	public int getIndicatorID() {
		return indicatorID;
	}

	public void setIndicatorID(int pIndicatorID) {
		indicatorID = pIndicatorID;
	}

	public void setApplicationID(int pApplicationID) {
		applicationID = pApplicationID;
	}

	public void setActionID(int pActionID) {
		actionID = pActionID;
	}

	public void setItemID(int pItemID) {
		itemID = pItemID;
	}

	public int getItemID() {
		return itemID;
	}

	public void setItemType(int pItemType) {
		itemType = pItemType;
	}

	public int getItemType() {
		return itemType;
	}
}
