package fw.data.vo;

import fw.data.fk.ActionsFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Value object for an action. The FK is applicationID alone, and the primary key is actionID.
 */
public class ActionsVO extends AValueObject {
    private boolean enabled;

    /**
     * Primary key
     */
    private int actionID;

    /**
     * Foreign key to the application
     */
    private int applicationID;

    private String actionName;

    private String className;

    private int eventClassHeaderID;

    private String level;

    private int sortOrder;
    private Date created;
    private Date updated;

    private Date lastModified;
    private boolean active;

    /**
     * Constructor for ActionsVO.
     * @param actionID
     * @param applicationID
     * @param actionName
     * @param eventClassHeaderID
     * @param className
     * @param level
     * @param enabled
     * @param sortOrder
     * @param created
     * @param updated
     * @param lastModified
     * @param active
     */
    public ActionsVO(
        int actionID,
        int applicationID,
        String actionName,
        int eventClassHeaderID,
        String className,
        String level,
        boolean enabled,
        int sortOrder,
        Date created,
        Date updated,
        Date lastModified,
        boolean active) {
        this.actionID = actionID;
        this.applicationID = applicationID;
        this.actionName = actionName;
        this.className = className;
        this.eventClassHeaderID = eventClassHeaderID;
        this.level = level;
        // Unlike the other fields, this goes through setEnabled. A subclass that overrides
        // setEnabled therefore has its override run during construction, before the later fields
        // are assigned.
        this.setEnabled(enabled);
        this.sortOrder = sortOrder;
        this.created = created;
        this.updated = updated;
        this.lastModified = lastModified;
        this.active = active;
    }

    /**
     * Same as the constructor above, except that applicationID is read from the given ActionsFK.
     * fk must not be null.
     */
    public ActionsVO(
        int actionID,
        ActionsFK fk,
        String actionName,
        int eventClassHeaderID,
        String className,
        String level,
        boolean enabled,
        int sortOrder,
        Date created,
        Date updated,
        Date lastModified,
        boolean active) {
        this.actionID = actionID;
        this.applicationID = fk.getApplicationID();
        this.actionName = actionName;
        this.className = className;
        this.eventClassHeaderID = eventClassHeaderID;
        this.level = level;
        this.setEnabled(enabled);
        this.sortOrder = sortOrder;
        this.created = created;
        this.updated = updated;
        this.lastModified = lastModified;
        this.active = active;
    }

    /**
     * Constructor for ActionsVO, for a new record.
     */
    public ActionsVO() {
        // -1 marks a record not yet stored. All other fields keep Java defaults.
        this.actionID = -1;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getFK()
     */
    @Override
    public IForeignKey getFK() {
       // The FK is rebuilt on each call, so a change made with setApplicationID shows up in the
       // next call.
       return new ActionsFK(this.applicationID);
    }
    
    /**
     * Returns the updated.
     * @return Date
     */
    public Date getUpdated() {
        // compareValues skips getUpdated, getLastModified and getCreated because of their names.
        // It compares the name, class name, level, sort order, enabled flag, event class header,
        // both IDs, isActive and the primary key.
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
     * Returns the lastModified.
     * @return Date
     */
    public Date getLastModified() {
        return lastModified;
    }

    /**
     * Returns the created.
     * @return Date
     */
    public Date getCreated() {
        return created;
    }

    /**
     * Returns the applicationID.
     * @return int
     */
    public int getApplicationID() {
        return applicationID;
    }

    /**
     * Returns the active.
     * @return boolean
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Returns the actionName.
     * @return String
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * Returns the className.
     * @return String
     */
    public String getClassName() {
        return className;
    }

    /**
     * Returns the actionID.
     * @return int
     */
    public int getActionID() {
        return actionID;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
     */
    @Override
    public Number[] getPrimaryKeyValue() {
        Number[] primaryKey = new Number[1];
        // One-element key. For example, actionID 42 gives {42}.
        primaryKey[0] = new Integer(actionID);
        return primaryKey;
    }

    /**
     * Sets the updated.
     * @param updated The updated to set
     */
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Sets the sortOrder.
     * @param sortOrder The sortOrder to set
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Sets the lastModified.
     * @param lastModified The lastModified to set
     */
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Sets the created.
     * @param created The created to set
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * Sets the level.
     * @param level The level to set
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Gets the level.
     * @return String
     */
    public String getLevel() {
        // level is free text; no set of allowed values is enforced here.
        return this.level;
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
     * Sets the actionName.
     * @param actionName The actionName to set
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Sets the className.
     * @param className The className to set
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Sets the actionID.
     * @param actionID The actionID to set
     */
    public void setActionID(int actionID) {
        this.actionID = actionID;
    }

    /**
     * Returns the eventClassHeaderID.
     * @return int
     */
    public int getEventClassHeaderID() {
        return eventClassHeaderID;
    }

    /**
     * Sets the eventClassHeaderID.
     * @param eventClassHeaderID The eventClassHeaderID to set.
     */
    public void setEventClassHeaderID(int eventClassHeaderID) {
        this.eventClassHeaderID = eventClassHeaderID;
    }

    /**
     * Sets the enabled.
     * @param enabled The enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the enabled.
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }
}
