/*
 * Holds one role entry with its ID, the user-role ID, a screen ID, a status string and a function
 * code. Unset numbers stay -1 and the status stays "", so -1 can tell a caller that a value was
 * never given.
 */
package fw.object.structure;

/**
 * Represents the state of a user's role data pertaining to a specific field or screen on a form.
 */
public class PortalUserDataRoleSO
{
    private int userDataRoleId = -1;
    private int userRolesId = -1;
    private String status = "";
    private int screenId = -1;
    private int function = -1;

    public PortalUserDataRoleSO()
    {
    }

    /**
     * Takes screenId before status, whereas the four-argument constructor takes status before
     * screenId.
     */
    public PortalUserDataRoleSO(int userDataRoleId, int userRolesId, int screenId, String status, int function)
    {
        this.userDataRoleId = userDataRoleId;
        this.userRolesId = userRolesId;
        this.status = status;
        this.screenId = screenId;
        this.function = function;
    }

    /**
     * Leaves userDataRoleId at -1, for an entry that has no ID of its own yet.
     */
    public PortalUserDataRoleSO(int userRolesId, String status, int screenId, int function)
    {
        this.userRolesId = userRolesId;
        this.status = status;
        this.screenId = screenId;
        this.function = function;
    }

    //---------------------------------------------------------------------------
    public void setUserDataRoleId(int id)
    {
        userDataRoleId = id;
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
    public void setScreenId(int i)
    {
        screenId = i;
    }
    //---------------------------------------------------------------------------
    public int getUserDataRoleId()
    {
        return userDataRoleId;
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
    //---------------------------------------------------------------------------
    public int getScreenId()
    {
        return screenId;
    }
}
