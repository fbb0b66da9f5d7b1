/*
 * Holds one field-level role entry: its ID, the user-role ID, a field ID and a string value.
 * Numbers default to -1 and the value to "" until set.
 */
package fw.object.structure;

/**
 * Represents the state of a user's role data pertaining to a specific field on a form.
 */
public class PortalUserFieldRoleSO
{
    private int userFieldRoleID = -1;
    private int userRoleID = -1;
    private int fieldID = -1;
    private String value = "";

    public PortalUserFieldRoleSO()
    {
    }

    public PortalUserFieldRoleSO(int userFieldRoleID, int userRoleID, int fieldID, String value)
    {
        this.userFieldRoleID = userFieldRoleID;
        this.userRoleID = userRoleID;
        this.fieldID = fieldID;
        this.value = value;
    }

    /**
     * Leaves fieldID at -1 and value at "", so only the two IDs are known after this call.
     */
    public PortalUserFieldRoleSO(int userFieldRoleID, int userRoleID)
    {
        this.userFieldRoleID = userFieldRoleID;
        this.userRoleID = userRoleID;
    }

    //---------------------------------------------------------------------------
    public void setUserFieldRoleID(int userFieldRoleID)
    {
        this.userFieldRoleID = userFieldRoleID;
    }
    //---------------------------------------------------------------------------
    public void setUserRoleID(int userRoleID)
    {
        this.userRoleID = userRoleID;
    }
    //---------------------------------------------------------------------------
    public void setFieldID(int fieldID)
    {
        this.fieldID = fieldID;
    }
    //---------------------------------------------------------------------------
    public void setValue(String value)
    {
        this.value = value;
    }
    //---------------------------------------------------------------------------
    public int getUserFieldRoleID()
    {
        return userFieldRoleID;
    }
    //---------------------------------------------------------------------------
    public int getUserRoleID()
    {
        return userRoleID;
    }
    //---------------------------------------------------------------------------
    public int getFieldID()
    {
        return fieldID;
    }
    //---------------------------------------------------------------------------
    public String getValue()
    {
        return value;
    }
}
