/*
 * Holds one field-level setting for a user role: a field id and a string value, tied to the role
 * through userRolesID and keyed by userFieldRolesID. getFK and getPrimaryKeyValue both read
 * userFieldRolesID at call time.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.PortalUserFieldRolesFK;

/**
 * Value Object for table PortalUserFieldRoles.
 * 
 * userRolesID: the role ID to which this record is linked.
 */
public class PortalUserFieldRolesVO extends fw.data.vo.AValueObject {

    private int userFieldRolesID;
    private int userRolesID;
    private int fieldID;
    private String value; 
    
    /**
     * This form leaves fieldID at zero and value null until the setters are called.
     */
    public PortalUserFieldRolesVO(
        int userFieldRolesID,
        int userRolesID) {
        
        this.userFieldRolesID = userFieldRolesID;
        this.userRolesID = userRolesID;
    } 
    
    public PortalUserFieldRolesVO(
        int userFieldRolesID,
        int userRolesID,
        int fieldID,
        String value) {
        
        this.userFieldRolesID = userFieldRolesID;
        this.userRolesID = userRolesID;
        this.fieldID = fieldID;
        this.value = value;
    }

    /**
     * Built fresh on each call from userFieldRolesID, so a later setter call shows up in the next
     * key returned.
     */
    public IForeignKey getFK()
    {
        return new PortalUserFieldRolesFK(userFieldRolesID);
    }

    public Number[] getPrimaryKeyValue()
    {
        // The key array has one element, the id boxed as an Integer.
        return new Number[]{new java.lang.Integer(userFieldRolesID)};
    }
    
    public void setUserFieldRolesID(int userFieldRolesID) {
        this.userFieldRolesID = userFieldRolesID;
    }
    public void setUserRolesID(int userRolesID) {
        this.userRolesID = userRolesID;
    }
    public void setFieldID(int fieldID) {
        this.fieldID = fieldID;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public int getUserFieldRolesID() {
        return userFieldRolesID;
    }
    public int getUserRolesID() {
        return userRolesID;
    }
    public int getFieldID() {
        return fieldID;
    }
    public String getValue() {
        return value;
    }
}
