/*
 * Pairs a searchable list category id with a searchable list id in one foreign key value. The
 * constructor takes the category id first and the list id second, and each is stored unchanged and
 * can be read or replaced on its own.
 */
package fw.data.fk;

// SearchableListItemsFK
public class SearchableListItemsFK implements IForeignKey {
    private int searchableListCategoryId;
    private int searchableListId;

    public SearchableListItemsFK(int searchableListCategoryId, int searchableListId) {
        this.searchableListCategoryId = searchableListCategoryId;
        this.searchableListId = searchableListId;
    }

    public int getSearchableListCategoryId() {
        return searchableListCategoryId;
    }

    public void setSearchableListCategoryId(int searchableListCategoryId) {
        this.searchableListCategoryId = searchableListCategoryId;
    }

    public int getSearchableListId() {
        return searchableListId;
    }

    public void setSearchableListId(int searchableListId) {
        this.searchableListId = searchableListId;
    }
}
