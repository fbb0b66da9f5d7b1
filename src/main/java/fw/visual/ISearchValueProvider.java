/*
 * Declares lookups of list items and checkbox values for fields: by field, by list id and level
 * (level 0 is the top), by item id, as all parent items, and as the children of an item.
 */
package fw.visual;

import fw.object.structure.FieldSO;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;

import java.util.List;

public interface ISearchValueProvider {
	public abstract List getListOrCheckboxValues(FieldSO fieldSO, ListItemSO hierarchy,boolean lightColor);
	public abstract CheckboxValue getCheckboxValue(FieldSO fieldSO, String name);

    /**
     * Get items by level starting at 0 (top level)
     * @param listId
     * @param level
     */
    public abstract List getListItemsByLevel( int listId, int level);

    public abstract ListItemSO getListItemSO( int listId, int listItemId);

    public abstract ListSO getListSO( int fieldId);
        
	public abstract List getAllParentListItems(FieldSO fieldSO);

	public abstract List getListItemChildren(int listId, int listItemId);
}
