/*
 * Holds one change-history entry: the component and action, the group, user and application
 * involved, the application version, a severity, the affected item's id and type, an untyped
 * description and a date. The primary key is the entry id alone, which starts at -1 until a
 * constructor or setter supplies one, and no foreign key is built. The full constructor sets every
 * field. The two shorter constructors leave the id at -1 and differ only in whether the date is
 * passed in or taken as now.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

public class ChangesHistoryVO extends AValueObject {

    /**
     * A fixed serialization version id for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * -1 marks an entry whose id has not been assigned; the no-argument constructor and both
     * shorter constructors keep it.
     */
    private int changesHistoryId = -1;
    private String component;
    private int groupId;
    private int userId;
    private int applicationId;
    private String applicationVesrion;
    private int severity;
    private String action;
    private int itemId;
    private int itemType;
    /**
     * Declared as Object, though the two shorter constructors accept only a String; the full
     * constructor and the setter accept any object.
     */
    private Object description;
    private Date date;

    /**
     * Leaves the id at -1, every reference null and every other number 0.
     */
    public ChangesHistoryVO() {
    }

    /**
     * Sets all twelve fields, including the id, so the -1 default is replaced.
     */
    public ChangesHistoryVO(int id, String component, int groupId, int userId, int applicationId, String vesrion,
                            int severity, String action, int itemId, int itemType, Object description,
                            Date date) {
        this.changesHistoryId = id;
        this.component = component;
        this.groupId = groupId;
        this.userId = userId;
        this.applicationId = applicationId;
        this.applicationVesrion = vesrion;
        this.severity = severity;
        this.action = action;
        this.itemId = itemId;
        this.itemType = itemType;
        this.description = description;
        this.date = date;
    }

    // changesHistoryId keeps its default of -1; date is set to now.
    public ChangesHistoryVO(String component, int groupId, int userId, int applicationId, String applicationVesrion,
                            int severity, String action, int itemId, int itemType, String description) {
        this.component = component;
        this.groupId = groupId;
        this.userId = userId;
        this.applicationId = applicationId;
        this.applicationVesrion = applicationVesrion;
        this.severity = severity;
        this.action = action;
        this.itemId = itemId;
        this.itemType = itemType;
        this.description = description;
        date = new Date();
    }

    // changesHistoryId keeps its default of -1.
    public ChangesHistoryVO(String component, int groupId, int userId, int applicationId, String applicationVesrion,
                            int severity, String action, int itemId, int itemType, String description,
                            Date date) {
        this.component = component;
        this.groupId = groupId;
        this.userId = userId;
        this.applicationId = applicationId;
        this.applicationVesrion = applicationVesrion;
        this.severity = severity;
        this.action = action;
        this.itemId = itemId;
        this.itemType = itemType;
        this.description = description;
        this.date = date;
    }

    public String getComponent() {
        return component;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public IForeignKey getFK() {
        // Returns null, so history entries carry no foreign key object.
        return null;
    }

    public Number[] getPrimaryKeyValue() {
        // Yields {-1} while the id is unassigned, for example right after either shorter
        // constructor.
        return new Number[]{new Integer(changesHistoryId)};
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

    public void setApplicationVesrion(String applicationVesrion) {
        this.applicationVesrion = applicationVesrion;
    }

    public String getApplicationVesrion() {
        return applicationVesrion;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Object getDescription() {
        // Returns whatever object was stored; callers that need text must cast or convert it.
        return description;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Replaces the -1 default, so getPrimaryKeyValue then returns the new id.
     */
    public void setChangesHistoryId(int changesHistoryId) {
        this.changesHistoryId = changesHistoryId;
    }

    public int getChangesHistoryId() {
        return changesHistoryId;
    }
}
