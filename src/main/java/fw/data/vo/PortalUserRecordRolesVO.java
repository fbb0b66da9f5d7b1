/*
 * Holds one record-level permission row for a user role: a status string and a function code, tied
 * to the role by userRolesID and keyed by userRecordRolesID. Both key methods read
 * userRecordRolesID when called. Changing it with setUserRecordRolesID therefore moves the object
 * to another key.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.PortalUserRecordRolesFK;

/**
 * Value Object for table PortalUserRecordRoles.
 * Holds, per user role, a function allowed for a record status.
 */
public class PortalUserRecordRolesVO extends fw.data.vo.AValueObject {

    private int userRecordRolesID;
    private int userRolesID;
    /**
     * Stored as given; nothing here checks it against a set of allowed statuses.
     */
    private String status;
    private int function;
    
    /**
     * The short form leaves status null and function at zero.
     */
    public PortalUserRecordRolesVO(
        int userRecordRolesID,
        int userRolesID) {
        
        this.userRecordRolesID = userRecordRolesID;
        this.userRolesID = userRolesID;
    } 
    
    public PortalUserRecordRolesVO(
        int userRecordRolesID,
        int userRolesID,
        String status,
        int function) {
        
        this.userRecordRolesID = userRecordRolesID;
        this.userRolesID = userRolesID;
        this.status = status;
        this.function = function;
    }

    /**
     * A new foreign-key object is created per call; it carries only this row's own id, not
     * userRolesID.
     */
    public IForeignKey getFK()
    {
        return new PortalUserRecordRolesFK(userRecordRolesID);
    }

    public Number[] getPrimaryKeyValue()
    {
        return new Number[]{new java.lang.Integer(userRecordRolesID)};
    }
    
    public void setUserRecordRolesID(int userRecordRolesID) {
        this.userRecordRolesID = userRecordRolesID;
    }
    public void setUserRolesID(int userRolesID) {
        this.userRolesID = userRolesID;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setFunction(int function) {
        this.function = function;
    }
    public int getUserRecordRolesID() {
        return userRecordRolesID;
    }
    public int getUserRolesID() {
        return userRolesID;
    }
    public String getStatus() {
        return status;
    }
    public int getFunction() {
        return function;
    }
}
