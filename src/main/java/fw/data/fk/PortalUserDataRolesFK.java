/*
 * Holds one user role data id; getUserRoleDataID reads it and setUserRoleID overwrites the same
 * field.
 */
package fw.data.fk;

// PortalUserDataRolesFK
public class PortalUserDataRolesFK implements IForeignKey {
    private int userRoleDataID;
    
    public PortalUserDataRolesFK(int userRoleDataID) {
        this.userRoleDataID = userRoleDataID;
    }

    public int getUserRoleDataID() {
        return userRoleDataID;
    }

    public void setUserRoleID(int userRoleDataID) {
        this.userRoleDataID = userRoleDataID;
    }
}
