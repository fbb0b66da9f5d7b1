package fw.data.vo;

import java.util.Date;

/**
 * Adds className to ActionRelationshipsVO. compareValues on this class looks only at getters
 * declared here, so it compares getClassName and none of the inherited fields.
 */
public class ActionRelationshipsVOEx extends ActionRelationshipsVO {
    /**
     * Constructor for ActionRelationshipsVOEx.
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
    public ActionRelationshipsVOEx(
        int actionRelationshipID,
        int actionID,
        int applicationID,
        int itemID,
        int itemType,
        int indicatorID,
        int sortOrder,
        String systemEvent,
        Date created,
        Date updated,
        Date lastModified,
        boolean active) {
        	
        super(actionRelationshipID, actionID, applicationID, itemID, 
        			itemType, indicatorID, sortOrder, systemEvent, 
        			created, updated, lastModified, active);
	}

	/**
     * Constructor for ActionRelationshipsVOEx.
     */
    public ActionRelationshipsVOEx() {
        // Keeps actionRelationshipID at -1, as set by the parent's no-argument constructor.
        super();
    }

    public void setClassName(String className) {
        this.className = className;
    }
    
    public String getClassName() {
        return className;
    }
    
    /**
     * Neither constructor sets this field, so it stays null until setClassName is called.
     */
    private String className;

}
