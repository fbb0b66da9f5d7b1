/*
 * Links a user, an application and an application profile through three int ids, which together
 * form the record's key. It is built only from a UserApplicationProfileFK and can rebuild an
 * equivalent key object from its current fields.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.UserApplicationProfileFK;

public class UserApplicationProfileVO extends AValueObject
{
    private int userID;
    private int applicationID;
    private int applicationProfilesID;

    /**
     * Construct UserApplicationProfileVO with data from UserApplicationProfileFK
     * @param userApplicationProfileFK UserApplicationProfileFK object
     */
    public UserApplicationProfileVO(UserApplicationProfileFK userApplicationProfileFK)
    {
        // The key object must be non-null; its three ids are copied as ints.
        this.userID = userApplicationProfileFK.getUserID();
        this.applicationID = userApplicationProfileFK.getApplicationID();
        this.applicationProfilesID = userApplicationProfileFK.getApplicationProfilesID();
    }

    public IForeignKey getFK()
    {
        // Builds a new key from the current fields on each call, so values changed through setters
        // show up here.
        return new UserApplicationProfileFK(userID, applicationID, applicationProfilesID);
    }


    public Number[] getPrimaryKeyValue()
    {
        // Key order is user, application, profile; for ids 4, 9 and 2 it returns {4, 9, 2}.
        return new Number[] { new Integer(userID), new Integer(applicationID),
                           new Integer(applicationProfilesID) };
    }

    public int getUserID()
    {
        return userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }

    public int getApplicationID()
    {
        return applicationID;
    }

    public void setApplicationID(int applicationID)
    {
        this.applicationID = applicationID;
    }

    public int getApplicationProfilesID()
    {
        return applicationProfilesID;
    }

    public void setApplicationProfilesID(int applicationProfilesID)
    {
        this.applicationProfilesID = applicationProfilesID;
    }

}
