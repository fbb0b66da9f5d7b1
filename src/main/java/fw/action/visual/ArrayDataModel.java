/*
 * Presents a flat array as a one-level list model: the array is the children of the null root,
 * items have no children or parent, and names come from toString.
 */
package fw.action.visual;

/**
 * This implementation of <code>IListDataModel</code> uses array as data source.
 * 
 */
public class ArrayDataModel implements IListDataModel
{
    protected static Object[] _emptyArray = new Object[0];
    protected Object[] items;
    
    public ArrayDataModel(Object[] items)
    {
        this.items = items;
    }
    
    public Object[] getChildren(Object listItem)
    {
        return listItem == null ? items : _emptyArray;
    }

    public String getName(Object listItem)
    {
        return listItem == null ? "" : listItem.toString();
    }
    
    public Object getParent(Object listItem)
    {
        return null;
    }

    public Object[] getChildrenByLevel(int level)
    {
        // Level 0 yields the whole array; every other level yields the shared empty array.
        return level == 0 ? getChildren(null) : _emptyArray; 
    }

    public boolean hasChildren(Object listItem)
    {
        return false;
    }
}
