/*
 * Holds one record-level role entry: its ID, the user-role ID, a status string and a function
 * code. Numbers default to -1 and the status to "" until set.
 */
package fw.object.structure;

/**
 * Represents the state of a user's role data pertaining to records.
 */
public class PortalUserRecordRoleSO
{
    private int userRecordRoleId = -1;
    private int userRolesId = -1;
    private String status = "";
    private int function = -1;

    public PortalUserRecordRoleSO()
    {
    }

    public PortalUserRecordRoleSO(int userRecordRoleId, int userRolesId, String status, int function)
    {
        this.userRecordRoleId = userRecordRoleId;
        this.userRolesId = userRolesId;
        this.status = status;
        this.function = function;
    }

    /**
     * Leaves userRecordRoleId at -1, for an entry that has no ID of its own yet.
     */
    public PortalUserRecordRoleSO(int userRolesId, String status, int function)
    {
        this.userRolesId = userRolesId;
        this.status = status;
        this.function = function;
    }

    //---------------------------------------------------------------------------
    public void setUserRecordRoleId(int id)
    {
        userRecordRoleId = id;
    }
    //---------------------------------------------------------------------------
    public void setUserRolesId(int id)
    {
        userRolesId = id;
    }
    //---------------------------------------------------------------------------
    public void setStatus(String s)
    {
        status = s;
    }
    //---------------------------------------------------------------------------
    public void setFunction(int i)
    {
        function = i;
    }
    //---------------------------------------------------------------------------
    public int getUserRecordRoleId()
    {
        return userRecordRoleId;
    }
    //---------------------------------------------------------------------------
    public int getUserRolesId()
    {
        return userRolesId;
    }
    //---------------------------------------------------------------------------
    public String getStatus()
    {
        return status;
    }
    //---------------------------------------------------------------------------
    public int getFunction()
    {
        return function;
    }
}
