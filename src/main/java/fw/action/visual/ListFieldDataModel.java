package fw.action.visual;

import fw.action.IList;
import fw.action.IListItem;

import java.util.Vector;

/**
 * List data model does not contain data, it represents it.
 *
 */
public class ListFieldDataModel implements IListDataModel
{
  /**
   * Zero-length and so never modified; one instance is shared by every call that has no items to
   * return.
   */
  protected static final IListItem[] EMPTY_ARRAY = new IListItem[0];

  /**
   * The list - must be set.
   */
  protected IList list;

  /**
   * Constructor.
   */
  public ListFieldDataModel()
  {
  }

  /**
   * Constructor.
   *
   * @param list the list to generate the model from
   */
  public ListFieldDataModel(IList list)
  {
    this.list = list;
  }

  /**
   * Tell if the item has children.
   *
   * @param listItem the item in the list
   * @return always true
   */
  public boolean hasChildren(Object listItem)
  {
    // Every element reports children, so a leaf shows up only as an empty array from getChildren.
    return true;
  }

  /**
   * Get the children items of the element.
   *
   * @param listItem the item in the list
   * @return the array of children
   */
  public Object[] getChildren(Object listItem)
  {
    Object[] out;

    // IList is tested before IListItem, so an object implementing both is treated as a list. A
    // null element means the model's own list, and gives an empty array when none is set.
    if (listItem instanceof IList)
    {
      out = ((IList)listItem).getChildren();
    }
    else if (listItem instanceof IListItem)
    {
      out = ((IListItem)listItem).getChildren();
    }
    else if (listItem == null && list != null)
    {
      out = list.getChildren();
    }
    else
    {
      out = EMPTY_ARRAY;
    }

    return out;
  }

  /**
   * Get the items of the list at a particular tree level.
   *
   * @param level the tree level
   * @return the array of list items
   */
  public Object[] getChildrenByLevel(int level)
  {
    Object out[];

    if (list == null)
    {
      out = EMPTY_ARRAY;
    }
    else
    {
      Vector items = list.getListItemsByLevel(level);

      if (items == null)
      {
        out = EMPTY_ARRAY;
      }
      else
      {
        // The array is typed IListItem[], so a Vector element of any other type makes copyInto
        // throw ArrayStoreException.
        out = new IListItem[items.size()];

        items.copyInto(out);
      }
    }

    return out;
  }

  /**
   * The String representation of the element.
   *
   * @param listItem the item in the list
   * @return the string representation of the element
   */
  public String getName(Object listItem)
  {
    String out = null;

    if (listItem instanceof IList)
    {
      out = ((IList)listItem).getName();
    }
    else if (listItem instanceof IListItem)
    {
      out = ((IListItem)listItem).getValue();
    }
    else
    {
      // A null element gives the string "null".
      out = String.valueOf(listItem);
    }

    return out;
  }

  /**
   * Get the parent of the specified element.
   *
   * @param item the item to get the parent of
   * @return the parent item
   */
  public Object getParent(Object item)
  {
    Object out = null;

    if (item instanceof IListItem)
    {
      out = ((IListItem)item).getParent();

      // Items with no parent item fall back to their owning list. Anything that is not an
      // IListItem has no parent.
      if (out == null)
      {
        out = ((IListItem)item).getParentList();
      }
    }

    return out;
  }

  /**
   * Set the list the data comes from.
   *
   * @param list the list to build the new model from.
   */
  public void setList(IList list)
  {
    this.list = list;
  }

  public IList getList()
  {
    return list;
  }
}
