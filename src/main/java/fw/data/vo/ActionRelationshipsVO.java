package fw.data.vo;

import fw.data.fk.ActionRelationshipsFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Value object for an action relationship row. The FK is built from five fields, and the primary
 * key is actionRelationshipID alone.
 */
public class ActionRelationshipsVO extends AValueObject {
	private static final long serialVersionUID = 1L;

	private int actionRelationshipID;

    private int actionID;

    private int applicationID;

    private int itemID;

    private int itemType;

    private int indicatorID;

    private int sortOrder;

    private String systemEvent;

    private Date created;

    private Date updated;

    private Date lastModified;

    private boolean active;

    /**
     * Constructor for ActionRelationshipsVO.
     * @param actionRelationshipID
     * @param actionID
     * @param applicationID
     * @param itemID
     * @param itemType
     * @param indicatorID
     * @param sortOrder
     * @param systemEvent
     * @param created
     * @param updated
     * @param lastModified
     * @param active
     */
    public ActionRelationshipsVO(int actionRelationshipID, int actionID,
        int applicationID, int itemID, int itemType, int indicatorID,
        int sortOrder, String systemEvent, Date created, Date updated,
        Date lastModified, boolean active) {
        // Dates are stored as passed, not copied, so a later change to the caller's Date object
        // shows up here. No argument is checked.
        this.actionRelationshipID = actionRelationshipID;
        this.actionID = actionID;
        this.applicationID = applicationID;
        this.itemID = itemID;
        this.itemType = itemType;
        this.indicatorID = indicatorID;
        this.sortOrder = sortOrder;
        this.systemEvent = systemEvent;
        this.created = created;
        this.updated = updated;
        this.lastModified = lastModified;
        this.active = active;
    }

    /**
     * Constructor for ActionRelationshipsVO.
     */
    public ActionRelationshipsVO() {
        // All other fields keep Java defaults: 0 for ints, null for objects, false for active.
        this.actionRelationshipID = -1; // -1 identifies this as a new record
    }
    
    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getFK()
     */
    @Override
    public IForeignKey getFK() {
       // A new FK is built on every call from the current fields, so changes made through setters
       // show up in later calls. The argument order is actionID, applicationID, itemID, itemType,
       // indicatorID.
       return new ActionRelationshipsFK(actionID, applicationID, itemID, itemType, indicatorID);
    }

    /**
     * Returns the itemID.
     * @return int
     */
    public int getItemID() {
        return itemID;
    }

    /**
     * Sets the itemID.
     * @param itemID The itemID to set
     */
    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    /**
     * Returns the itemType.
     * @return int
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * Sets the itemType.
     * @param itemType The itemType to set
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the actionID.
     * @return int
     */
    public int getActionID() {
        return actionID;
    }

    /**
     * Returns the actionRelationshipID.
     * @return int
     */
    public int getActionRelationshipID() {
        return actionRelationshipID;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
     */
    @Override
    public Number[] getPrimaryKeyValue() {
        Number[] primaryKey = new Number[1];
        // One-element key. A record built with the no-argument constructor yields {-1}.
        primaryKey[0] = new Integer(actionRelationshipID);
        return primaryKey;
    }

    /**
     * Returns the active.
     * @return boolean
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Returns the applicationID.
     * @return int
     */
    public int getApplicationID() {
        return applicationID;
    }

    /**
     * Returns the created.
     * @return Date
     */
    public Date getCreated() {
        // compareValues skips getCreated, getUpdated and getLastModified because of their names.
        // It compares the ID getters, isActive, getSystemEvent, getSortOrder and
        // getPrimaryKeyValue.
        return created;
    }

    /**
     * Returns the indicatorID.
     * @return int
     */
    public int getIndicatorID() {
        return indicatorID;
    }

    /**
     * Returns the lastModified.
     * @return Date
     */
    public Date getLastModified() {
        return lastModified;
    }

    /**
     * Returns the systemEvent.
     * @return String
     */
    public String getSystemEvent() {
        return systemEvent;
    }

    /**
     * Returns the updated.
     * @return Date
     */
    public Date getUpdated() {
        return updated;
    }
    
    
    /**
     * Returns the sortOrder.
     * @return int
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Sets the sortOrder.
     * @param sortOrder The sortOrder to set
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Sets the updated.
     * @param updated The updated to set
     */
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Sets the systemEvent.
     * @param systemEvent The systemEvent to set
     */
    public void setSystemEvent(String systemEvent) {
        this.systemEvent = systemEvent;
    }

    /**
     * Sets the lastModified.
     * @param lastModified The lastModified to set
     */
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Sets the indicatorID.
     * @param indicatorID The indicatorID to set
     */
    public void setIndicatorID(int indicatorID) {
        this.indicatorID = indicatorID;
    }

    /**
     * Sets the created.
     * @param created The created to set
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * Sets the applicationID.
     * @param applicationID The applicationID to set
     */
    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }

    /**
    * Sets the active.
    * @param active The active to set
    */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Sets the actionRelationshipID.
     * @param actionRelationshipID The actionRelationshipID to set
     */
    public void setActionRelationshipID(int actionRelationshipID) {
        this.actionRelationshipID = actionRelationshipID;
    }

    /**
     * Sets the actionID.
     * @param actionID The actionID to set
     */
    public void setActionID(int actionID) {
        this.actionID = actionID;
    }
}
