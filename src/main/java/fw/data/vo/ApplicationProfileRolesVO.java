/*
 * Holds one role row that belongs to an application profile: a function number, a my-records-only
 * flag, a query string and an untyped attributes object. The row's own id is the primary key. The
 * owning profile id is the only value carried into and out of the foreign key.
 */
package fw.data.vo;

import fw.data.fk.ApplicationProfileRolesFK;
import fw.data.fk.IForeignKey;

/**
 * This class represents a row in the ApplicationProfileRoles database table.
 */

public class ApplicationProfileRolesVO extends AValueObject {

    private int applicationProfileRolesID;
    private int function;
    private boolean myRecordsOnly;
    private String query;
    private int applicationProfilesID;
    /**
     * Kept as an untyped Object, so callers must cast it back to whatever type they stored.
     */
    private Object attributes;

    public ApplicationProfileRolesVO(int applicationProfileRolesID, int function, boolean myRecordsOnly, String query,
                                     ApplicationProfileRolesFK applicationProfileRolesFK, Object attributes) {
        this.applicationProfileRolesID = applicationProfileRolesID;
        this.function = function;
        this.myRecordsOnly = myRecordsOnly;
        this.query = query;
        // Only the profile id is read from the key, which must not be null. The key object is not
        // kept, so getFK later builds a fresh key from this field.
        this.applicationProfilesID = applicationProfileRolesFK.getApplicationProfilesID();
        this.attributes = attributes;
    }

    public IForeignKey getFK() {
        return new ApplicationProfileRolesFK(applicationProfilesID);
    }

    public Number[] getPrimaryKeyValue() {
        // A single-element key such as {31}; the profile id is not part of it.
        return new Number[]{new Integer(applicationProfileRolesID)};
    }

    public int getApplicationProfileRolesID() {
        return applicationProfileRolesID;
    }

    public void setApplicationProfileRolesID(int applicationProfileRolesID) {
        this.applicationProfileRolesID = applicationProfileRolesID;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public boolean isMyRecordsOnly() {
        return myRecordsOnly;
    }

    public void setMyRecordsOnly(boolean myRecordsOnly) {
        this.myRecordsOnly = myRecordsOnly;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getApplicationProfilesID() {
        return applicationProfilesID;
    }

    /**
     * Changing this id also changes the key that getFK returns.
     */
    public void setApplicationProfilesID(int applicationProfilesID) {
        this.applicationProfilesID = applicationProfilesID;
    }

    public Object getAttributes() {
        return attributes;
    }

    public void setAttributes(Object attributes) {
        this.attributes = attributes;
    }

}
