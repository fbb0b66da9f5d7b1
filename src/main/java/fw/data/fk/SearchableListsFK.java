/*
 * Holds one group id; getGroupId reads it and setGroups replaces it after construction.
 */
package fw.data.fk;

// SearchableListsFK
public class SearchableListsFK implements IForeignKey {
    private int groupId;

    public SearchableListsFK(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroups(int groupId) {
        this.groupId = groupId;
    }
}
