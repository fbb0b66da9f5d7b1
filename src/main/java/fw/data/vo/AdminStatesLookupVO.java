package fw.data.vo;

import fw.data.fk.IForeignKey;

/**
 * Lookup row with no FK; the primary key is adminStateID. The only constructor takes all three
 * values.
 */
public class AdminStatesLookupVO extends AValueObject {
    /**
     * Primary key
     */
    private int adminStateID;
    private String name;
    private String description;

    /**
     * Constructor for AdminStatesLookupVO.
     * @param adminStateID
     * @param name
     * @param description
     */
    public AdminStatesLookupVO(
        int adminStateID,
        String name,
        String description) {
        this.adminStateID = adminStateID;
        this.name = name;
        this.description = description;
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
     * Sets the description.
     * @param description The description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the adminStateID.
     * @param adminStateID The adminStateID to set
     */
    public void setAdminStateID(int adminStateID) {
        this.adminStateID = adminStateID;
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
     * Returns the description.
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the adminStateID.
     * @return int
     */
    public int getAdminStateID() {
        return adminStateID;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
     */
    @Override
    public Number[] getPrimaryKeyValue() {
        Number[] primaryKey = new Number[1];
        // One-element key built from adminStateID.
        primaryKey[0] = new Integer(this.adminStateID);

        return primaryKey;
    }
}
