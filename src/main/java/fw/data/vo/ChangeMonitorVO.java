/*
 * Holds one change-monitor row that records a change state object for a given application, user
 * and record, with a processed flag and created and updated times. Its own id is the primary key.
 * The application, user and record ids together form the foreign key, which getFK rebuilds on each
 * call.
 */
package fw.data.vo;

import fw.data.fk.ChangeMonitorFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * This class represents a row in the Change Monitor database table.
 */
public class ChangeMonitorVO extends AValueObject {
    /**
     * Untyped, so callers cast it back to the type they stored.
     */
    private Object changeStateVector;
    private int applicationID;
    private int changeMonitorID;
    private Date created;
    private int recordID;
    private Date updated;
    private int userID;
    private boolean processed;

    /**
     * Stores every value as given; unlike the key-based constructor, the three ids come straight
     * from the arguments.
     */
    public ChangeMonitorVO(int changeMonitorID, int applicationID, int userID, int recordID,
                           Object changeStateVector, boolean processed, Date created, Date updated) {
        this.changeMonitorID = changeMonitorID;
        this.applicationID = applicationID;
        this.userID = userID;
        this.recordID = recordID;
        this.changeStateVector = changeStateVector;
        this.processed = processed;
        this.created = created;
        this.updated = updated;
    }

    /**
     * All three key ids are taken from the given key, which must not be null. getFK then rebuilds
     * a key with the same three ids from these fields.
     */
    public ChangeMonitorVO(int changeMonitorID, ChangeMonitorFK changeMonitorFK, int userID, int recordID,
                           Object changeStateVector, boolean processed, Date created, Date updated) {
        this.changeMonitorID = changeMonitorID;
        this.applicationID = changeMonitorFK.getApplicationID();
        this.userID = changeMonitorFK.getUserId();
        this.recordID = changeMonitorFK.getRecordId();
        this.changeStateVector = changeStateVector;
        this.processed = processed;
        this.created = created;
        this.updated = updated;
    }

    public IForeignKey getFK() {
        // The id order matches the constructor: application, user, record. Changing any of the
        // three through a setter changes this result.
        return new ChangeMonitorFK(applicationID, userID, recordID);
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setChangeStateVector(Object changeStateVector) {
        this.changeStateVector = changeStateVector;
    }

    public void setChangeMonitorID(int changeMonitorID) {
        this.changeMonitorID = changeMonitorID;
    }

    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }

    public void setProcessed(boolean processed) {
        // Setting this flag does not touch the updated time; that has its own setter.
        this.processed = processed;
    }

    public void setRecordID(int recordID) {
        this.recordID = recordID;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getUserID() {
        return userID;
    }

    public Date getUpdated() {
        return updated;
    }

    public int getRecordID() {
        return recordID;
    }

    public boolean isProcessed() {
        return processed;
    }

    public Date getCreated() {
        return created;
    }

    public Object getChangeStateVector() {
        return changeStateVector;
    }

    public int getChangeMonitorID() {
        return changeMonitorID;
    }

    public Number[] getPrimaryKeyValue() {
        // A single-element key holding only the monitor id, for example {88}.
        return new Number[]{new Integer(changeMonitorID)};
    }

    public int getApplicationID() {
        return applicationID;
    }
}
