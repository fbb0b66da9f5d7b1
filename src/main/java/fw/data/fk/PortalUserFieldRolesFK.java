/*
 * Holds one user field roles id as a foreign key value; getUserRecordRolesID and
 * setUserRecordRolesID read and overwrite that same field.
 */
package fw.data.fk;

// PortalUserFieldRolesFK
public class PortalUserFieldRolesFK implements IForeignKey {
    private int userFieldRolesID;
    
    public PortalUserFieldRolesFK(int userFieldRolesID) {
        this.userFieldRolesID = userFieldRolesID;
    }

    public int getUserRecordRolesID() {
        return userFieldRolesID;
    }

    public void setUserRecordRolesID(int userFieldRolesID) {
        this.userFieldRolesID = userFieldRolesID;
    }
}
