/*
 * Represents one logged action: who performed it, in which application, on which item, with what
 * severity and action name, plus an ActionDescription of details and a timestamp. A new record
 * starts with an empty description and the current time, so callers only set what differs.
 * IHistoryLogger receives a filled record through logRecord.
 */
package fw.history;

import java.io.Serializable;
import java.util.Date;

public class HistoryRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private String action;
    private String component;
    /**
     * Unlike the -1 defaults below, groupId starts at 0 as a plain int field.
     */
    private int groupId;
    private int id = -1; // history log id
    private int userId = -1; // id of user who performed the action
    private int applicationId = -1; // id of application where the action was performed
    private String version;
    /**
     * itemId and itemType also start at -1 until they are set.
     */
    private int itemId = -1;
    private int itemType = -1;
    private ActionDescription description;
    private ActionLevel severity;
    /**
     * Milliseconds since the epoch, as from System.currentTimeMillis; toString turns it into a
     * Date shown in the default time zone.
     */
    private long time;


    public HistoryRecord() {
        // A non-null description lets callers add properties right away; setDescription can still
        // replace it, including with null.
        this.description = new ActionDescription();
        this.time = System.currentTimeMillis();
    }

    public String getVersion () {
        return version;
    }

    public void setVersion (String version) {
        this.version = version;
    }
    /**
     * Class ActionLevel contains several predefined values as INFO, MINOR,
     * CRITICAL,... Note: user may extend this list, so you should not
     * distinguish action level values using == (!). Check this actionLevel using
     * Object.equals(Object) method.
     */
    public ActionLevel getSeverity() {
        return severity;
    }

    public void setSeverity(ActionLevel severity) {
        this.severity = severity;
    }

    /**
     * See ActionType for string values of predefined actions (e.g. ADD,
     * DELETE). Action types are case-sensitive, so you should not compare
     * them ignoring cases!
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ActionDescription getDescription() {
        return description;
    }

    public void setDescription(ActionDescription description) {
        this.description = description;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Static, so it reports the class constant 1 and does not depend on any record.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Lists every field, printing the description through ActionDescription.toString and any unset
     * object field as null, e.g. severity=null before setSeverity is called.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("History Record { ");
        buffer.append("id=");
        buffer.append(id);
        buffer.append(", component=");
        buffer.append(component);
        buffer.append(", groupId=");
        buffer.append(groupId);
        buffer.append(", userId=");
        buffer.append(userId);
        buffer.append(", applicationId=");
        buffer.append(applicationId);
        buffer.append(", version=");
        buffer.append(version);
        buffer.append(", severity=");
        buffer.append(severity);
        buffer.append(", action=");
        buffer.append(action);
        buffer.append(", itemId=");
        buffer.append(itemId);
        buffer.append(", itemType=");
        buffer.append(itemType);
        buffer.append(", description=");
        buffer.append(description);
        buffer.append(", time=");
        buffer.append(new Date(time));
        buffer.append(" }");
        return buffer.toString();
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getComponent() {
        return component;
    }
}
