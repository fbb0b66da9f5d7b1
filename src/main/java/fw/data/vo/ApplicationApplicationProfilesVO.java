/*
 * Holds one link between an application and an application profile, plus a flag for default screen
 * permissions. The same two ids serve as both the composite primary key and the foreign key, so
 * getFK and getPrimaryKeyValue always describe the same pair. Changing either id through a setter
 * changes both results.
 */
package fw.data.vo;

import fw.data.fk.ApplicationApplicationProfilesFK;
import fw.data.fk.IForeignKey;

import java.io.Serializable;

/**
 * This class represents a row in the Application Application Profiles database table.
 *
 */
public class ApplicationApplicationProfilesVO extends AValueObject implements Serializable {
    private int applicationID;
    private int applicationProfilesID;
    private boolean isDefaultScreenPermissions;

    /**
     * Copies both ids out of the given key. The key object itself is not kept, and a null key
     * throws NullPointerException.
     */
    public ApplicationApplicationProfilesVO(ApplicationApplicationProfilesFK applicationApplicationProfilesFK,
                                            boolean isDefaultScreenPermissions) {
        this.applicationID = applicationApplicationProfilesFK.getApplicationID();
        this.applicationProfilesID = applicationApplicationProfilesFK.getApplicationProfilesID();
        this.isDefaultScreenPermissions = isDefaultScreenPermissions;
    }

    public IForeignKey getFK() {
        return new ApplicationApplicationProfilesFK(applicationID, applicationProfilesID);
    }

    /**
     * The order is fixed, with the application id first and then the profile id, for example {7,
     * 12}.
     */
    public Number[] getPrimaryKeyValue() {
        return new Number[]{new Integer(applicationID), new Integer(applicationProfilesID)};
    }

    public int getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }

    public int getApplicationProfilesID() {
        return applicationProfilesID;
    }

    public void setApplicationProfilesID(int applicationProfilesID) {
        this.applicationProfilesID = applicationProfilesID;
    }

    public boolean isDefaultScreenPermissions() {
        return isDefaultScreenPermissions;
    }

    public void setIsDefaultScreenPermissions(boolean isDefaultScreenPermissions) {
        this.isDefaultScreenPermissions = isDefaultScreenPermissions;
    }
}
