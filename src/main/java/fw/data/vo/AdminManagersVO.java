package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Top-level record with no FK; the primary key is managerID. compareValues compares name,
 * password, machineName and managerID, and skips created and updated.
 */
public class AdminManagersVO extends AValueObject {
    /**
     * Primary key
     */
    private int managerID;

    private String name;

    private String password;

    private String machineName;
    private Date created;
    private Date updated;

    /**
     * Constructor for AdminManagersVO.
     * @param managerID
     * @param name
     * @param password
     * @param machineName
     * @param created
     * @param updated
     */
    public AdminManagersVO(
        int managerID,
        String name,
        String password,
        String machineName,
        Date created,
        Date updated) {
        // No argument is checked; null is accepted for every object field.
        this.managerID = managerID;
        this.name = name;
        this.password = password;
        this.machineName = machineName;
        this.created = created;
        this.updated = updated;
    }

    /* (non-Javadoc)
      * @see fw.data.vo.AValueObject#getFK()
      */
    @Override
    public IForeignKey getFK() {
        // Same result as the inherited default, returning null for no FK.
        return null;
    }

    /**
     * Sets the created.
     * @param created The created to set
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * Sets the machineName.
     * @param machineName The machineName to set
     */
    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * Sets the managerID.
     * @param managerID The managerID to set
     */
    public void setManagerID(int managerID) {
        this.managerID = managerID;
    }

    /**
     * Sets the name.
     * @param name The name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the password.
     * @param password The password to set
     */
    public void setPassword(String password) {
        this.password = password;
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
     * Returns the password.
     * @return String
     */
    public String getPassword() {
        return password;
    }

    /**
     * Returns the name.
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the managerID.
     * @return int
     */
    public int getManagerID() {
        return managerID;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
     */
    @Override
    public Number[] getPrimaryKeyValue() {
        Number[] primaryKey = new Number[1];
        // One-element key built from managerID.
        primaryKey[0] = new Integer(this.managerID);

        return primaryKey;
    }

    /**
     * Returns the machineName.
     * @return String
     */
    public String getMachineName() {
        return machineName;
    }

    /**
     * Returns the created.
     * @return Date
     */
    public Date getCreated() {
        return created;
    }
}
