package fw.data.vo;

import fw.data.fk.AdminGroupAssignmentsFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * The FK is the triple productID, managerID, groupID. The primary key is adminGroupID alone.
 */
public class AdminGroupAssignmentsVO extends AValueObject {
    /**
     * Primary key
     */
    private int adminGroupID;

    /**
     * Part of the foreign key
     */
    private int productID;

    /**
     * Part of the foreign key
     */
    private int managerID;

    /**
     * Part of the foreign key
     */
    private int groupID;
    private Date created;
    private Date updated;

    /**
     * Constructor for AdminGroupAssignmentsVO.
     * @param adminGroupID
     * @param productID
     * @param managerID
     * @param groupID
     * @param created
     * @param updated
     */
    public AdminGroupAssignmentsVO(
        int adminGroupID,
        int productID,
        int managerID,
        int groupID,
        Date created,
        Date updated) {
        this.adminGroupID = adminGroupID;
        this.productID = productID;
        this.managerID = managerID;
        this.groupID = groupID;
        this.created = created;
        this.updated = updated;
    }

    /**
     * fk must not be null. Its three values are copied into fields at construction, so later
     * changes to fk are not seen here.
     */
    public AdminGroupAssignmentsVO(
        int adminGroupID,
        AdminGroupAssignmentsFK fk,
        Date created,
        Date updated) {
        this.adminGroupID = adminGroupID;
        this.productID = fk.getProductID();
        this.managerID = fk.getManagerID();
        this.groupID = fk.getGroupID();
        this.created = created;
        this.updated = updated;
    }

    /**
     * Constructor for AdminGroupAssignmentsVO from its FK values,
     * with created and updated set to now.
     * @param productID
     * @param managerID
     * @param groupID
     */
    public AdminGroupAssignmentsVO(int productID, int managerID, int groupID) {
        // adminGroupID stays at 0 here. Both dates come from separate clock reads, so created and
        // updated can differ by a millisecond.
        this.productID = productID;
        this.managerID = managerID;
        this.groupID = groupID;
        this.created = new Date();
        this.updated = new Date();
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getFK()
     */
    @Override
    public IForeignKey getFK() {
       // Built fresh from current fields on each call, with the arguments in the order productID,
       // managerID, groupID.
       return new AdminGroupAssignmentsFK(this.productID, this.managerID, this.groupID);
    }
    
    /**
     * Returns the Updated.
     * @return Date
     */
    public Date getUpdated() {
        return updated;
    }

    /**
     * Returns the productID.
     * @return int
     */
    public int getProductID() {
        return productID;
    }

    /**
     * Returns the managerID.
     * @return int
     */
    public int getManagerID() {
        return managerID;
    }

    /**
     * Returns the groupID.
     * @return int
     */
    public int getGroupID() {
        return groupID;
    }

    /**
     * Returns the adminGroupID.
     * @return int
     */
    public int getAdminGroupID() {
        return adminGroupID;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
     */
    @Override
    public Number[] getPrimaryKeyValue() {
        Number[] primaryKey = new Number[1];
        // One-element key. For example, adminGroupID 7 gives {7}.
        primaryKey[0] = new Integer(this.adminGroupID);

        return primaryKey;
    }

    /**
     * Returns the Created.
     * @return Date
     */
    public Date getCreated() {
        return created;
    }

    /**
     * Sets the groupID.
     * @param groupID The groupID to set
     */
    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    /**
     * Sets the managerID.
     * @param managerID The managerID to set
     */
    public void setManagerID(int managerID) {
        this.managerID = managerID;
    }

    /**
     * Sets the productID.
     * @param productID The productID to set
     */
    public void setProductID(int productID) {
        this.productID = productID;
    }

    /**
     * Sets the updated.
     * @param updated The updated to set
     */
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Sets the created.
     * @param created The created to set
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * Sets the adminGroupID.
     * @param adminGroupID The adminGroupID to set
     */
    public void setAdminGroupID(int adminGroupID) {
        this.adminGroupID = adminGroupID;
    }
}
