/*
 * Carries five integer ids for a searchable list relationship: an application id, plus a field id
 * and a screen id on the child side and on the parent side. All are stored exactly as given, and
 * each has its own getter and setter, so a caller can change one without touching the rest.
 */
package fw.data.fk;

// SearchableListRelationshipsFK
public class SearchableListRelationshipsFK implements IForeignKey {
    private int applicationId;
    private int childFieldId;
    private int parentFieldId;
    private int childScreenId;
    private int parentScreenId;

    /**
     * Unlike ListRelationshipsFK, both field ids come before both screen ids, so reusing that
     * class's argument order here mixes fields with screens.
     */
    public SearchableListRelationshipsFK(int applicationId, int childFieldId, int parentFieldId, int childScreenId, int parentScreenId) {
        this.applicationId = applicationId;
        this.childFieldId = childFieldId;
        this.parentFieldId = parentFieldId;
        this.childScreenId = childScreenId;
        this.parentScreenId = parentScreenId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getChildFieldId() {
        return childFieldId;
    }

    public void setChildFieldId(int childFieldId) {
        this.childFieldId = childFieldId;
    }

    public int getParentFieldId() {
        return parentFieldId;
    }

    public void setParentFieldId(int parentFieldId) {
        this.parentFieldId = parentFieldId;
    }

    public int getChildScreenId() {
        return childScreenId;
    }

    public void setChildScreenId(int childScreenId) {
        this.childScreenId = childScreenId;
    }

    public int getParentScreenId() {
        return parentScreenId;
    }

    public void setParentScreenId(int parentScreenId) {
        this.parentScreenId = parentScreenId;
    }
}
