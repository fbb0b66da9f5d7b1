package fw.util;

import fw.object.structure.ListItemSO;

import java.util.Collection;
import java.util.Iterator;

/**
 * Provides search functionality on ListItems.
 *
 */
public class ListSearch {
    /**
     * Search ListItems on Value.
     */
    public static final int VALUE = 0;

    /**
     * Search ListItems on Description.
     */
    public static final int DESCRIPTION = 1;

    /**
     * Search ListItems on a combination of Value and Description.
     */
    public static final int BOTH= 2;

    /**
     * Searches the ListItems.
     *
     * @param listItems collection to search.
     * @param value the value to look for.
     * @param description the description to look for.
     * @param result collection of search results.
     * @param searchType the type of search.
     */
    public static void search(Collection listItems, String value, String description, Collection result, int searchType) {
        // Matches are appended to result without clearing it, in the iteration order of listItems.
        Iterator i = listItems.iterator();
        while (i.hasNext()) {
            ListItemSO listItem = (ListItemSO)i.next();
            searchListItem(listItem, value, description, result, searchType);
        }
    }

    /**
     * Searches one ListItem.
     *
     * @param listItem the item to search.
     * @param value the value to look for.
     * @param description the description to look for.
     * @param result collection of search results.
     * @param searchType the type of search.
     */
    public static void searchListItem(ListItemSO listItem, String value, String description, Collection result, int searchType) {

        // Matching is a case-insensitive substring test using the default locale. A null name or
        // description never matches, and an empty search string matches every item whose field is
        // non-null.
        if (searchType == VALUE) {
            if (listItem.getName() == null) {
                //Do nothing
            } else {
                // value must be non-null here; description is not used for this search type.
                if (listItem.getName().toLowerCase().indexOf(value.toLowerCase()) > -1) {
                    result.add(listItem);
                }
            }
        } else if (searchType == DESCRIPTION) {
            if (listItem.getDescription() == null) {
                //Do nothing
            } else {
                if (listItem.getDescription().toLowerCase().indexOf(description.toLowerCase()) > -1) {
                    result.add(listItem);
                }
            }
        } else { //Combo
            if (listItem.getDescription() == null) {
                //Do nothing
            } else {
                if (listItem.getDescription().toLowerCase().indexOf(description.toLowerCase()) > -1) {
                    if (listItem.getName() == null) {
                        //Do nothing
                    } else {
                        if (listItem.getName().toLowerCase().indexOf(value.toLowerCase()) > -1) {
                            result.add(listItem);
                        }
                    }
                }
            }
        }
    }

}
