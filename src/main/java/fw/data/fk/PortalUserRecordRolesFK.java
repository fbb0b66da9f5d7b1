/*
 * Holds a single user record roles id as a foreign key value, set by the constructor and later
 * replaceable through setUserRecordRolesID.
 */
package fw.data.fk;

// PortalUserRecordRolesFK
public class PortalUserRecordRolesFK implements IForeignKey {
    private int userRecordRolesID;
    
    public PortalUserRecordRolesFK(int userRecordRolesID) {
        this.userRecordRolesID = userRecordRolesID;
    }

    public int getUserRecordRolesID() {
        return userRecordRolesID;
    }

    public void setUserRecordRolesID(int userRecordRolesID) {
        this.userRecordRolesID = userRecordRolesID;
    }
}
