package fw.data.vo;

import fw.data.fk.AdminProductAssignmentsFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * The FK is productID with managerID. adminProductID is stored and exposed through its own getter
 * and setter.
 */
public class AdminProductAssignmentsVO extends AValueObject {
    /**
     * ID of this assignment record
     */
    private int adminProductID;

    /**
     * Part of the foreign key
     */
    private int productID;

    /**
     * Part of the foreign key
     */
    private int managerID;
    /**
     * Names of the first and last use getters contain none of the excluded substrings, so
     * compareValues compares them to the second through compareDates.
     */
    private Date firstUseDate;
    private Date lastUseDate;
    private Date created;
    private Date updated;

    /**
     * Constructor for AdminProductAssignmentsVO.
     * @param adminProductID
     * @param productID
     * @param managerID
     * @param firstUseDate
     * @param lastUseDate
     * @param created
     * @param updated
     */
    public AdminProductAssignmentsVO(
        int adminProductID,
        int productID,
        int managerID,
        Date firstUseDate,
        Date lastUseDate,
        Date created,
        Date updated) {
        this.adminProductID = adminProductID;
        this.productID = productID;
        this.managerID = managerID;
        this.firstUseDate = firstUseDate;
        this.lastUseDate = lastUseDate;
        this.created = created;
        this.updated = updated;
    }
    
    /**
     * fk must not be null. productID and managerID are copied from it at construction.
     */
    public AdminProductAssignmentsVO(
            int adminProductID,
            AdminProductAssignmentsFK fk,
            Date firstUseDate,
            Date lastUseDate,
            Date created,
            Date updated) {
            this.adminProductID = adminProductID;
            this.productID = fk.getProductID();
            this.managerID = fk.getManagerID();
            this.firstUseDate = firstUseDate;
            this.lastUseDate = lastUseDate;
            this.created = created;
            this.updated = updated;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getFK()
     */
    @Override
    public IForeignKey getFK() {
       // Built fresh from current fields on each call, with the arguments in the order productID,
       // managerID.
       return new AdminProductAssignmentsFK(this.productID, this.managerID);
    }
    
    /**
     * Sets the firstUseDate.
     * @param firstUseDate The firstUseDate to set
     */
    public void setFirstUseDate(Date firstUseDate) {
        this.firstUseDate = firstUseDate;
    }

    /**
     * Sets the created.
     * @param created The created to set
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * Sets the adminProductID.
     * @param adminProductID The adminProductID to set
     */
    public void setAdminProductID(int adminProductID) {
        this.adminProductID = adminProductID;
    }

    /**
     * Sets the lastUseDate.
     * @param lastUseDate The lastUseDate to set
     */
    public void setLastUseDate(Date lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
     */
    @Override
    public Number[] getPrimaryKeyValue() {
        Number[] primaryKey = new Number[1];
        primaryKey[0] = new Integer(this.productID);

        return primaryKey;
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
     * Returns the updated.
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
     * Returns the lastUseDate.
     * @return Date
     */
    public Date getLastUseDate() {
        return lastUseDate;
    }

    /**
     * Returns the firstUseDate.
     * @return Date
     */
    public Date getFirstUseDate() {
        return firstUseDate;
    }

    /**
     * Returns the created.
     * @return Date
     */
    public Date getCreated() {
        return created;
    }

    /**
     * Returns the adminProductID.
     * @return int
     */
    public int getAdminProductID() {
        return adminProductID;
    }
}
