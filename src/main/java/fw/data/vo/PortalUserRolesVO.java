/*
 * Holds one role assignment, keyed by userRolesID: a user id, an application id, an add-record
 * permission flag and a query string. The sibling role rows carry a field of the same name,
 * userRolesID. Here, getFK and getPrimaryKeyValue both derive from userRolesID alone.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.PortalUserRolesFK;

/**
 * Value Object for table PortalUserRoles.
 * Stores the roles assigned to each portal user per application.
 * 
 */
public class PortalUserRolesVO extends fw.data.vo.AValueObject {

    private int userRolesID;
    private int userID;
    private int applicationID;
    private boolean permAddRecord;
    /**
     * Stored as an opaque string; nothing in this class parses or runs it.
     */
    private String query;
    
    /**
     * The three-argument form leaves permAddRecord false and query null until their setters are
     * called.
     */
    public PortalUserRolesVO(
        int userRolesID,
        int userID,
        int applicationID) {
        
        this.userRolesID = userRolesID;
        this.userID = userID;
        this.applicationID = applicationID;

    } 
    
    public PortalUserRolesVO(
        int userRolesID,
        int userID,
        int applicationID,
        boolean permAddRecord,
        String query) {
        
        this.userRolesID = userRolesID;
        this.userID = userID;
        this.applicationID = applicationID;
        this.permAddRecord = permAddRecord;
        this.query = query;

    }

    /**
     * Built anew per call from the current userRolesID; userID and applicationID play no part in
     * the key.
     */
    public IForeignKey getFK()
    {
        return new PortalUserRolesFK(userRolesID);
    }

    public Number[] getPrimaryKeyValue()
    {
        return new Number[]{new java.lang.Integer(userRolesID)};
    }
    
    public void setUserRolesID(int userRolesID) {
        this.userRolesID = userRolesID;
    }
    public void setUserID(int userID) {
        this.userID = userID;
    }
    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }
    public void setPermAddRecord(boolean permAddRecord) {
        this.permAddRecord = permAddRecord;
    }
    public void setQuery(String query) {
        this.query = query;
    }
    public int getUserRolesID() {
        return userRolesID;
    }
    public int getUserID() {
        return userID;
    }
    public int getApplicationID() {
        return applicationID;
    }
    public boolean isPermAddRecord() {
        return permAddRecord;
    }
    public String getQuery() {
        return query;
    }
}
