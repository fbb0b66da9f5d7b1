/*
 * Holds one user roles id; getUserRolesID returns it and setUserRoleID overwrites it.
 */
package fw.data.fk;

// PortalUserRolesFK
public class PortalUserRolesFK implements IForeignKey {
    private int userRolesID;
    
    public PortalUserRolesFK(int userRolesID) {
        this.userRolesID = userRolesID;
    }

    public int getUserRolesID() {
        return userRolesID;
    }

    public void setUserRoleID(int userRolesID) {
        this.userRolesID = userRolesID;
    }
}
