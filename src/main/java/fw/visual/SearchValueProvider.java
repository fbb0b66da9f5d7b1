/*
 * Answers list and list-item lookups for search fields by passing each request to the application
 * controller. Collections from the controller are copied into new ArrayLists, and a null result
 * stays null.
 */
package fw.visual;

import fw.object.structure.FieldSO;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchValueProvider extends SearchValueProvider_Generic
 implements ISearchValueProvider
{
 public SearchValueProvider()
 {
  super();
 }

//***************************************************************************
 public ListSO getListSO(int listID)
 {
  return MainContainer.getInstance().getApplicationController().getList(listID);
 }

//***************************************************************************
 public List getAllParentListItems(FieldSO field)
 {
  // Parent items are those one level above the field's effective list level. Example: a field at
  // level 3 gets the level-2 items of its effective list.
  return this.getListItemsByLevel(
      field.getEffectiveListId(),
      field.getListFieldEffectiveLevel() - 1);
 }

//***************************************************************************
 public ListItemSO getListItemSO(int listId, int itemID)
 {
  return MainContainer.getInstance()
      .getApplicationController().getListItem(itemID);
 }

//***************************************************************************
 public List getListItemsByLevel(int listId, int level)
 {
  java.util.Collection items =
      MainContainer.getInstance()
      .getApplicationController().getListItemsByLevel(listId, level);
  // Copying lets callers use the result as a List whatever Collection type the controller returns.
  return (items == null) ? null : new ArrayList(items);
 }

//***************************************************************************
 public List getListItemChildren(int listId, int listItemId)
 {
  Collection items =
      MainContainer.getInstance()
      .getApplicationController().getListItemChildren(listId, listItemId);
  return (items == null) ? null : new ArrayList(items);
 }
}
