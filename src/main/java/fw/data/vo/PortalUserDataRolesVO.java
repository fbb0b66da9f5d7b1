/*
 * Holds one row that links a user role (userRolesID) to a screen, a status string and a function
 * code, keyed by userDataRolesID. getFK and getPrimaryKeyValue both derive from that one id.
 * Changing the id through its setter therefore changes the key and the foreign key reported after
 * the change.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.PortalUserDataRolesFK;

/**
 * Value Object for table PortalUserDataRoles.
 * Holds, per user role, a screen, a status and a function.
 * 
 */
public class PortalUserDataRolesVO extends fw.data.vo.AValueObject {

    private int userDataRolesID;
    private int userRolesID;
    private String status;
    private int screenID;
    private int function;
    
    /**
     * The two-argument form leaves status null and screenID and function at zero until their
     * setters are called.
     */
    public PortalUserDataRolesVO(
        int userDataRolesID,
        int userRolesID) {
        
        this.userDataRolesID = userDataRolesID;
        this.userRolesID = userRolesID;
    } 
    
    public PortalUserDataRolesVO(
        int userDataRolesID,
        int userRolesID,
        String status,
        int screenID,
        int function) {
        
        this.userDataRolesID = userDataRolesID;
        this.userRolesID = userRolesID;
        this.status = status;
        this.screenID = screenID;
        this.function = function;
    }

    /**
     * A new foreign-key object is built on each call from the current userDataRolesID, not from
     * userRolesID.
     */
    public IForeignKey getFK()
    {
        return new PortalUserDataRolesFK(userDataRolesID);
    }

    public Number[] getPrimaryKeyValue()
    {
        return new Number[]{new java.lang.Integer(userDataRolesID)};
    }
    
    public void setUserDataRolesID(int userDataRolesID) {
        this.userDataRolesID = userDataRolesID;
    }
    public void setUserRolesID(int userRolesID) {
        this.userRolesID = userRolesID;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setScreenID(int screenID) {
        this.screenID = screenID;
    }
    public void setFunction(int function) {
        this.function = function;
    }
    public int getUserDataRolesID() {
        return userDataRolesID;
    }
    public int getUserRolesID() {
        return userRolesID;
    }
    public String getStatus() {
        return status;
    }
    public int getScreenID() {
        return screenID;
    }
    public int getFunction() {
        return function;
    }
}
