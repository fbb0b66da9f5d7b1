package fw.data.vo;

import fw.data.fk.AdminGroupStatesFK;
import fw.data.fk.IForeignKey;

/**
 * The FK is adminStateID with managerID, and the primary key is adminGroupStateID. There is no
 * no-argument constructor, so every instance starts with all four values given.
 */
public class AdminGroupStatesVO extends AValueObject {
    /**
     * Primary key
     */
    private int adminGroupStateID;

    /**
     * Part of the foreign key
     */
    private int adminStateID;

    /**
     * Part of the foreign key
     */
    private int managerID;
    private String name;

    /**
     * Constructor for AdminGroupStatesVO.
     * @param adminGroupStateID
     * @param adminStateID
     * @param managerID
     * @param name
     */
    public AdminGroupStatesVO(
        int adminGroupStateID,
        int adminStateID,
        int managerID,
        String name) {
        this.adminGroupStateID = adminGroupStateID;
        this.adminStateID = adminStateID;
        this.managerID = managerID;
        this.name = name;
    }

    public AdminGroupStatesVO(
            int adminGroupStateID,
            AdminGroupStatesFK fk,
            String name) {
        this.adminGroupStateID = adminGroupStateID;
        // The FK calls this value its state ID; here it fills adminStateID.
        this.adminStateID = fk.getStateID();
        this.managerID = fk.getManagerID();
        this.name = name;
    }

    /* (non-Javadoc)
      * @see fw.data.vo.AValueObject#getFK()
      */
    @Override
    public IForeignKey getFK() {
        // Built fresh on each call, with the state ID first and the manager ID second.
        return new AdminGroupStatesFK(this.adminStateID, this.managerID);
    }

    /**
     * Sets the application ManagerID.
     * @param managerID The application ManagerID to set
     */
    public void setManagerID(int managerID) {
        this.managerID = managerID;
    }

    /**
     * Sets the adminStateID.
     * @param adminStateID The adminStateID to set
     */
    public void setAdminStateID(int adminStateID) {
        this.adminStateID = adminStateID;
    }

    /**
    * Sets the adminGroupStateID.
    * @param adminGroupStateID The adminGroupStateID to set
    */
    public void setAdminGroupStateID(int adminGroupStateID) {
        this.adminGroupStateID = adminGroupStateID;
    }

    /**
     * Sets the name.
     * @param name The name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the name.
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the application ManagerID.
     * @return The application ManagerID
     */
    public int getManagerID() {
        return managerID;
    }

    /**
     * Returns the adminStateID.
     * @return int
     */
    public int getAdminStateID() {
        return adminStateID;
    }

    /**
     * Returns the adminGroupStateID.
     * @return int
     */
    public int getAdminGroupStateID() {
        return adminGroupStateID;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
     */
    @Override
    public Number[] getPrimaryKeyValue() {
        Number[] primaryKey = new Number[1];
        // One-element key built from adminGroupStateID.
        primaryKey[0] = new Integer(this.adminGroupStateID);

        return primaryKey;
    }
}
