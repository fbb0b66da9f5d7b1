/*
 * Fetches one ListItemSO by its integer ID.
 */
package fw.util.db;

import fw.object.structure.ListItemSO;

public interface IListItemRetriever {

    public ListItemSO getListItem(int id);

}
