/*
 * Holds one application row: ids, name, description, an untyped controls object, sort order,
 * changed and active flags, and three timestamps. The application id alone is the primary key, and
 * the group id is the only value in the foreign key. Besides the row columns, it carries language
 * data for the application (an array of language ids, an array of language names and a default
 * language id) and a version string. Only setters fill these extra values.
 */
package fw.data.vo;

import fw.data.fk.ApplicationsFK;
import fw.data.fk.IForeignKey;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represents a row in the Applications database table.
 */

public class ApplicationsVO extends AValueObject implements Serializable {
    /**
     * Set only through setVersion; both value constructors leave it null.
     */
    private String version;
    /**
     * Set only through setDefaultLang, so it stays 0 until then.
     */
    private int defaultLang;

    private boolean active;
    private Date updated;
    /**
     * Neither constructor sets these arrays, so they stay null until their setters run.
     */
    private int[] mlsLangId;
    private String[] mlsLangName;

    private int applicationID;
    private int groupID;
    private String name;
    private String description;
    private Object applicationControls;
    private int sortOrder;
    private boolean changed;
    private Date created;
    private Date lastModified;

    /**
     * Leaves every field at its Java default: numbers 0, flags false, references null.
     */
    public ApplicationsVO() {
    }

    public ApplicationsVO(int applicationID, int groupID, String name, String description,
                          Object applicationControls, int sortOrder, boolean changed, Date created,
                          Date updated, Date lastModified, boolean active) {
        this.applicationID = applicationID;
        this.groupID = groupID;
        this.name = name;
        this.description = description;
        this.applicationControls = applicationControls;
        this.sortOrder = sortOrder;
        this.changed = changed;
        this.created = created;
        this.updated = updated;
        this.lastModified = lastModified;
        this.active = active;
    }

    /**
     * The group id is read from the key, which must not be null. The key object itself is not
     * kept.
     */
    public ApplicationsVO(int applicationID, ApplicationsFK applicationFK, String name, String description,
                          Object applicationControls, Object applicationDefinition, int sortOrder, boolean changed, Date created,
                          Date updated, Date lastModified, boolean active) {
        this.applicationID = applicationID;
        this.groupID = applicationFK.getGroupID();
        this.name = name;
        this.description = description;
        this.applicationControls = applicationControls;
        this.sortOrder = sortOrder;
        this.changed = changed;
        this.created = created;
        this.updated = updated;
        this.lastModified = lastModified;
        this.active = active;
    }

    public IForeignKey getFK() {
        // Built fresh from groupID on each call, so it follows any later setGroupID.
        return new ApplicationsFK(groupID);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setChanged(boolean b) {
        changed = b;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }

    public void setApplicationControls(Object applicationControls) {
        this.applicationControls = applicationControls;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public Object getApplicationControls() {
        return applicationControls;
    }

    public Date getCreated() {
        return created;
    }

    public int getApplicationID() {
        return applicationID;
    }

    public Number[] getPrimaryKeyValue() {
        // A single-element key holding only the application id, for example {15}.
        return new Number[]{new Integer(applicationID)};
    }

    public String getDescription() {
        return description;
    }

    public int getGroupID() {
        return groupID;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isChanged() {
        return changed;
    }

    public Date getUpdated() {
        return updated;
    }

    /**
     * Returns the stored array itself, so changes made to it show up in this object.
     */
    public int[] getMlsLangId() {
        return mlsLangId;
    }

    public int getMlsLangCount() {
        // A null array counts as zero, so callers can loop without a null check. For example, {1,
        // 3} gives 2.
        return mlsLangId == null ? 0 : mlsLangId.length;
    }

    /**
     * Stores the caller's array without copying it, so later changes to that array are seen here.
     */
    public void setMlsLangId(int[] id) {
        this.mlsLangId = id;
    }

    public String[] getMlsLangName() {
        return mlsLangName;
    }

    public void setMlsLangName(String[] s) {
        // Kept apart from the id array; nothing here checks that the two lengths match.
        this.mlsLangName = s;
    }

    public void setDefaultLang(int id) {
        this.defaultLang = id;
    }

    public int getDefaultLang() {
        // Returns 0 when setDefaultLang was never called.
        return defaultLang;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
