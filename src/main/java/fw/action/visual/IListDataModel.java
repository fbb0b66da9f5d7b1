package fw.action.visual;

/**
 * Defines methods for retrieving list results to be displyed in
 * a generic data field.
 * A tree-like structure can be easily retrieved from the methods
 * in this interface.
 */
public interface IListDataModel {
	/**
	 * Returns an array of objects contained in the list, starting from
	 * the given level. 
	 * @param level the level in the list from which to start.
	 * @return a flat collection of objects
	 */
	public Object[] getChildrenByLevel(int level); 

	/**
	 * Returns the name of the object, that identifies it to the user.
	 * @return
	 */
	public String getName(Object obj);
	
	/**
	 * Returns the set of children for the given element in the List.
	 * May contain only the direct children, and should return an empty
	 * array if no children are present.
	 * @param parent
	 * @return
	 */
	public Object[] getChildren(Object parent);
	
	/**
	 * Determines if a certain element (ListItem) has more level (children) under it.
	 * Can be used to optimize processing time if the datastructure is a tree
	 * or a list encapsulated in paths (levels).
	 * @return <code>true</code> if the list has more levels.
	 */
	public boolean hasChildren(Object parent);
	
	/**
	 * Returns the parent of the given element.
	 * @param child
	 * @return
	 */
	public Object getParent(Object child);
}
