/*
 * Wraps one searchable list id as a foreign key value; the constructor stores it unchanged and
 * setSearchableListId can replace it.
 */
package fw.data.fk;

// SearchableListCategoriesFK
public class SearchableListCategoriesFK implements IForeignKey {
    private int searchableListId;

    public SearchableListCategoriesFK(int searchableListId) {
        this.searchableListId = searchableListId;
    }

    public int getSearchableListId() {
        return searchableListId;
    }

    public void setSearchableListId(int searchableListId) {
        this.searchableListId = searchableListId;
    }
}
