package fw.object.structure;

import fw.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *  Defines a StructureObject in a tree structure.
 */


public abstract class TreeNodeSO
        extends fw.object.structure.StructureObject
        implements NodeType, java.lang.Comparable {
    private static final long serialVersionUID = 1L;
    private static final TreeNodeSO[] EMPTY_ARRAY = new TreeNodeSO[0];
    private TreeNodeSO parent;

	private boolean softDeleted;
    private java.util.Date updated;
    private int sortOrder = -1;
    private int parentType = -1;        //node type of parent
    private java.util.SortedSet children;
    private boolean modified;
    private boolean childrenLoaded;


    public TreeNodeSO(TreeNodeSO parent, int sortOrder) {
       this.sortOrder = sortOrder;

       if (parent != null) {
            // This runs before children is created and after the order passed in is set, so the
            // parent's set files this node under its final order; for -1 or 0 addChild assigns
            // the next free order.
            parent.addChild(this);
       }
       children = new java.util.TreeSet();

       // This clears the modified flag that the sort-order assignment inside addChild may have
       // set.
       modified    = false;
       childrenLoaded = false;
    }


    public TreeNodeSO() {
       this(null, -1);
    }

	public TreeNodeSO(TreeNodeSO parent) {
		this(parent, -1);
	}


    private void _addChild(TreeNodeSO child) {
       if (children.contains(child) == false) {
         children.add(child);
       }
    }

    private void _setParent(TreeNodeSO parent) {
    	this.parent = parent;
    	if (this.parent != null) setParentType(this.parent.getNodeType());
    }

    public void setParent(TreeNodeSO parent) {
    	_setParent(parent);
    }


    private void _removeChild(TreeNodeSO child) {
      children.remove(child);
    }

	public void removeChild(TreeNodeSO child) {
		_removeChild(child);
	}

    public void removeAllChildren()
    {
        Iterator iter = children.iterator();

        TreeNodeSO child = null;

        // Each child's parent is cleared; its sort order is kept.
        while (iter.hasNext()) {
            child = (TreeNodeSO)iter.next();
            child._setParent(null);
        }
         children.clear(); //remove all at once
    }

    /**
     * Finds the depth of this node in the tree.
     *
     * @return Returns the depth of this node as an int.
     */
    public int getDepth() {
        // The root has depth 0. Each call walks up the parent chain.
        return (parent == null) ? 0 : parent.getDepth() + 1;
    }


	public Vector depthFirstEnumeration(int type) {
		Vector coll = new Vector();
        _depthFirstEnumeration(coll, type);
        return coll;
	}

    /**
     * Completes a depth-first enumeration from this TreeNode.
     *
     * @return a Vector containing all nodes hierarchically contained by
     * this node.
     */
    public Vector depthFirstEnumeration() {
        Vector coll = new Vector();
        _depthFirstEnumeration(coll, TYPE_ANY);
        return coll;
    }

    private void _depthFirstEnumeration(Collection coll, int type) {
    	// Type 0 matches every node. The walk is pre-order, with siblings in sort order.
    	if (type == TYPE_ANY || type == getNodeType()) {
        	coll.add(this);
    	}

        Iterator iter = children.iterator();

        TreeNodeSO so = null;
        while(iter.hasNext()) {
            so = (TreeNodeSO)iter.next();
            so._depthFirstEnumeration(coll, type);
        }
    }

    /**
     * Appends a child.  This will set the appended node's parent to
     * this node.  If the appended node was previously in a tree,
     * it is removed from that tree.
     *
     * @param child the TreeNode to add.
     */
    public void addChild(TreeNodeSO child) {
        // A sort order of -1 or 0 means unassigned. The child is appended after the current last
        // child: if the last child has order 4, the new one gets 5, and an empty parent gives 1.
        if (child.getSortOrder() == -1 || child.getSortOrder() == 0) {
            if (children.size()>0) {
                child.setSortOrder(((TreeNodeSO)children.last()).getSortOrder() + 1);
            } else {
                child.setSortOrder(1);
            }
        }
        // The child is detached from its previous parent only after its sort order is final, so
        // that parent's set can still find it by its current key.
        if ( child.getParent() != null) {
            child.getParent()._removeChild(child);
        }

        _addChild(child);

        child.setParent(this);
    }

	/**
	 * Unlike addChild(child), this does not remove the child from a previous parent.
	 */
	public void addChild(TreeNodeSO child, int sortOrder) {
		child.setSortOrder(sortOrder);
		_addChild(child);
        child.setParent(this);
	}

	//returns parent SO
    public TreeNodeSO getParent() {
        return parent;
    }


	public Vector getByLevel(int level){
        Vector vect = new Vector();

        _getByLevel(level, vect);

        return vect;
    }

    private void _getByLevel(int level, Vector vect)
    {
   		// Depth is measured from the root of the whole tree, not from this node. Level 2 therefore
   		// yields the root's grandchildren. Descent stops at a match because deeper nodes cannot
   		// match.
   		if (getDepth() == level) {
			vect.addElement(this);
		} else {
			Iterator i = children.iterator();

			TreeNodeSO childSO = null;
			while(i.hasNext()) {
				childSO = (TreeNodeSO)i.next();
				childSO._getByLevel(level, vect);
			}
		}
    }


    public Collection getChildren() {
		// This returns the live set; changes through it bypass parent bookkeeping.
		return children;
    }


    public Iterator children() {
		return children.iterator();
    }

	public List childrenToList()
	{
		return new ArrayList(children);
	}


	public TreeNodeSO[] childrenToArray() {
		return (TreeNodeSO[]) children.toArray(EMPTY_ARRAY);
	}

	public Object[] childrenToArray(Object[] array) {
		// This returns null only when children is null; the other accessors assume it is set.
		return (children != null) ? children.toArray(array) : null;
	}

    public boolean hasChildren() {
		return children != null && children.size() > 0;
    }

	public int getChildrenCount() {
		return (children != null) ? children.size() : 0;
	}


	public Vector getAllModified() {
 		Vector al = new Vector();

		// This node comes first, then its modified descendants in pre-order.
		if (isModified()) {
			al.add(this);
		}

		_getAllModifiedDescendents(al);

		return al;
	}

	private void _getAllModifiedDescendents(Collection coll) {
		Iterator iter = children.iterator();
		TreeNodeSO so = null;

		while(iter.hasNext()) {
			so = (TreeNodeSO)iter.next();
			if (so.isModified()) {
				coll.add(so);
			}
			so._getAllModifiedDescendents(coll);
		}
	}


    /**
     * Returns previous sibling of this node in parent's children.
     *
     * @return returns a TreeNodeSO that is the previous sibling of this node;
     * or null, if this node is the first child.
     */
    public TreeNodeSO getPreviousSibling() {
        return (parent == null) ? null : parent.getPreviousChild(this);
    }


    public void resetChildrenSortOrder()
    {
		// The current order is snapshotted before the set is cleared, then renumbered from 1. For
		// example, orders 3, 7, 10 become 1, 2, 3. Every node whose order changes is marked
		// modified.
		TreeNodeSO copy[] = childrenToArray();

		children.clear();
		for (int i=0; i< copy.length; i++)
		{
			copy[i].setSortOrder(i+1);
			children.add(copy[i]);
		}
    }

    /**
     * Returns next sibling of this node in parent's children.
     *
     * @return returns a TreeNodeSO that is the next sibling of this node;
     * or null, if this node is the last child.
     */
    public TreeNodeSO getNextSibling() {
        return (parent == null) ? null : parent.getNextChild(this);
    }

	private TreeNodeSO getPreviousChild(TreeNodeSO child) {

		Iterator iter = children.iterator();

		TreeNodeSO prev = null;
		TreeNodeSO cur  = null;

		if (iter.hasNext()) {
			cur = (TreeNodeSO)iter.next();
			// Nodes are matched by identity. This returns null when the child is first or is not
			// among the children.
			while(iter.hasNext() && cur != child) {
				prev = cur;
				cur = (TreeNodeSO)iter.next();
			}
		}

		if (cur == child) {
			// Found the previous node
			return prev;
		} else {
			return null;
		}
	}


	private TreeNodeSO getNextChild(TreeNodeSO child) {
		Iterator iter = children.iterator();

		TreeNodeSO cur  = null;
		// If the child is absent, the loop reaches the end and null is returned.
		while(iter.hasNext() && cur != child) {
			cur = (TreeNodeSO)iter.next();
		}

		return (iter.hasNext())?(TreeNodeSO)iter.next():null;
	}


    /**
     *  Search for a node with the given name and type.
     *
     *@param name The node name
     *@param type The node type
     *@return Returns null if it cannot be found.
     */
    public TreeNodeSO findNode(String name, int type) {
    	TreeNodeSO temp = null;

    	String nodeName = getNodeName();

    	// Pre-order search that returns the first match. A node whose name is null never matches
    	// by name.
    	if(type == TYPE_ANY || type == getNodeType()) {
    		if(nodeName != null && nodeName.equals(name)) {
    			return this; //we found it
    		}
    	}


        Iterator iter = children.iterator();
		TreeNodeSO node = null;

        while(iter.hasNext()) {
            node = (TreeNodeSO)iter.next();
            temp = node.findNode(name, type);

            if(temp != null) break; //found it
        }

        return temp;
    }

    /**
     *  Search for a node with the given id and type.
     *
     *@param id The node id
     *@param type The node type
     *@return Returns null if it cannot be found.
     */
    public TreeNodeSO findNode(int id, int type) {
    	TreeNodeSO temp = null;

		if(type == TYPE_ANY || type == getNodeType()) {
    		if(id == getNodeId()) {
	        	return this; //we found it
	        }
        }

        Iterator iter = children.iterator();
		TreeNodeSO node = null;

        while(iter.hasNext()) {
            node = (TreeNodeSO)iter.next();
            temp = node.findNode(id, type);

            if(temp != null) break; //found it
        }

        return temp;
    }


    /**
     *  Search for a node with the given backend ID and type.
     *
     *@param backendId The node backend ID
     *@param type The node type
     *@return Returns null if it cannot be found.
     */
    public TreeNodeSO findNodeByBackendId(String backendId, int type) {
    	TreeNodeSO temp = null;

    	// By default the backend ID is the string form of getNodeId.
    	String nodeBckndID = getNodeBackendID();

    	if(type == TYPE_ANY || type == getNodeType()) {
    		if(nodeBckndID != null && nodeBckndID.equals(backendId)) {
    			return this; //we found it
    		}
    	}

        Iterator iter = children.iterator();
		TreeNodeSO node = null;

        while(iter.hasNext()) {
            node = (TreeNodeSO)iter.next();
            temp = node.findNodeByBackendId(backendId, type);

            if(temp != null) break; //found it
        }

        return temp;
    }


    public void swapChildren(TreeNodeSO node1, TreeNodeSO node2) {
		if (node1 == null) {
			Logger.severe("TreeNodeSO.swapChildren(): ERROR: node1 is null!");
		} else {
			if (node2 == null) {
				Logger.severe("TreeNodeSO.swapChildren(): ERROR: node2 is null!");
			} else {
				// Both nodes are removed before their orders change and re-added afterwards, so
				// each is re-sorted under its new key. _setSortOrder is used instead of
				// setSortOrder because the nodes are already out of the set. For example, orders 2
				// and 5 become 5 and 2, and both nodes are marked modified.
				if (children.contains(node1) && children.contains(node2)==true) {
					children.remove(node1);
					children.remove(node2);

					int temp = node1.getSortOrder();

					node1._setSortOrder(node2.getSortOrder());
					node2._setSortOrder(temp);

					children.add(node1);
					children.add(node2);
				} else {
					if (children.contains(node1)==false) {
						Logger.severe("TreeNodeSO.swapChildren(): ERROR: node1 not found!  node1: " + node1);
					}

					if (children.contains(node2)==false) {
						Logger.severe("TreeNodeSO.swapChildren(): ERROR: node2 not found!  node2: " + node2);
					}
				}
			}
		}
    }


 	public void detach() {
		// Does nothing for a root.
		if(parent != null) {
			parent._removeChild(this);
			_setParent(null);
		}
    }

	public int getSortOrder()
	{
		return sortOrder;
	}

	/**
	 * The parent's TreeSet locates this node by compareTo, which reads sortOrder. The node is
	 * therefore taken out before the change and put back after it, so the set stays ordered and
	 * remove/contains keep finding it.
	 */
	public void setSortOrder(int s)
	{
		if (sortOrder != s) {
			if (parent != null) parent._removeChild(this);
			_setSortOrder(s);
			if (parent != null) parent._addChild(this);
		}
	}

	private void _setSortOrder(int s)
	{
		// This must run before the assignment so it can compare the new value with the old one.
		setModified(s!=sortOrder);
		sortOrder = s;
	}

	/**
	 * Children sit in a TreeSet ordered by this method, so it must return 0 only for the same
	 * node. Ties on sortOrder fall through to name (only when both are non-null), then node ID,
	 * then hashCode. Any pair still left at 0 would be treated as a duplicate and dropped from the
	 * set.
	 */
	public int compareTo(Object o)
	{
		long rez;

		if (o instanceof TreeNodeSO) {
			TreeNodeSO nodeSO = (TreeNodeSO)o;

			rez = sortOrder-nodeSO.getSortOrder();
			if (rez == 0) {
				// sortOrder is the same => check "name" for any null or equal strings or "id"

				String s1, s2;
				s1 = getNodeName();
				s2 = nodeSO.getNodeName();

				if (s1 != null && s2 != null)
				 	rez = s1.compareTo(s2);

				if (rez == 0) rez = getNodeId() - nodeSO.getNodeId();
				if (rez == 0) rez = this.hashCode() - nodeSO.hashCode();
			}
		} else {
			String s1, s2;
			s1 = this.toString();
			s2 = o.toString();
			if (s1 == null) {
				rez = 1;
			} else if (s2 == null) {
				rez = -1;
			} else {
				rez = s1.compareTo(s2);
			}
		}

		// Clamped to -1, 0 or 1. Objects that are not TreeNodeSO are compared by toString, and a
		// null string sorts after a non-null one.
		if (rez<0) rez = -1;
		else if (rez>0) rez = 1;
		else rez = 0;

		return (int)rez;
	}


	public boolean isModified()
	{
		return modified;
	}


	protected void setModified(boolean m)
	{
		// The modified flag is sticky. Passing false never clears it; only clearModified does.
		modified = m || modified;
	}

	public void clearModified()
	{
		modified = false;
	}

	public void forceModified()
	{
		modified = true;
	}


        //returns first TreeNodeSO or null if this is leaf
    public TreeNodeSO getFirstChild() {
		return children.size()>0?(TreeNodeSO)children.first():null;
    }


        //returns last TreeNodeSO or null if this is leaf
    public TreeNodeSO getLastChild() {
		return children.size()>0?(TreeNodeSO)children.last():null;
    }




	/**
	 * This is a strict test: a node is never its own ancestor.
	 */
	public boolean isAncestorOf(TreeNodeSO so) {
		TreeNodeSO parent = so.getParent();
		while (parent != null) {
			if (parent == this) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}

   protected void changeChildLanguages(int langId) {
        // Only descendants are notified, each before its own children.
        Iterator i = children.iterator();
        TreeNodeSO nextChild = null;

        while(i.hasNext()) {
           nextChild = (TreeNodeSO)i.next();
           nextChild.languageChanged(langId);
           nextChild.changeChildLanguages(langId);
        }
   }

   protected void changeDefaultChildLanguages(int langId) {
        Iterator i = children.iterator();
        TreeNodeSO nextChild = null;

        while(i.hasNext()) {
           nextChild = (TreeNodeSO)i.next();
           nextChild.defaultLanguageChanged(langId);
           nextChild.changeDefaultChildLanguages(langId);
        }
   }


   /**
    * Children are placed by compareTo, not by their position in the array.
    */
   public void setChildren(TreeNodeSO[] o) {
   		children.clear();
   		if (o != null) {
	        for (int x = 0; x < o.length; x++) {
	            o[x]._setParent(this);
	            children.add(o[x]);
	        }
	    }
   }


   public boolean getChildrenLoaded() {
   		return childrenLoaded;
   }

   public void setChildrenLoaded(boolean b) {
   		childrenLoaded = b;
   }


   /**
    * Iterate through children, setting this node to be
    * the parent, and do the same for all descendants.
    */
    public void reattachChildren() {
         TreeNodeSO child = null;

 		Iterator it = children();
 		while(it.hasNext())
 		{
 			child = (TreeNodeSO)it.next();
 			// This restores parent links and parentType across the whole subtree.
 			child._setParent(this);

 			child.reattachChildren();
 		}
    }


    protected abstract void languageChanged(int langId);
    protected abstract void addLanguage(fw.object.container.LanguageContainer lc);
    protected abstract void removeLanguage(int langId);
    protected void defaultLanguageChanged(int newLangId) {
    }


   /**
    * get the children of this node of the given type
    * @param type node type, or 0 for all types
    * @return list of matching children
    */
    public List getChildren(int type)
    {
    	List ch = new ArrayList();
    	TreeNodeSO nextSO = null;
    	Iterator i = children();
		while(i.hasNext()) {
			nextSO = (TreeNodeSO)i.next();

			if (type == TYPE_ANY || type == nextSO.getNodeType())
				ch.add(nextSO);
		}
    	return ch;
    }

	/**
	*   Get the type of this node
	*
	*/
	public abstract int getNodeType();

	/**
	*   Get the subtype of this node
	*
	*/
	public int getNodeSubType()
	{
		return 0;
	}

	/**
	*   Get the name of this node
	*
	*/
	public  String getNodeName()
	{
 		return toString();
	}

	/**
	*   Get the Id of this node
	*
	*/
	public int getNodeId()
	{
		// By default the node ID is the hash code.
		return hashCode();
	}

	/**
	*   Set the Id of this node
	*
	*/
	public void setNodeId(int id)
	{
	}


	/**
	*   Get the backend ID of this node
	*
	*/
	public String getNodeBackendID() {
		return String.valueOf(getNodeId());
	}

	/**
	*   Set the backend ID of this node
	*
	*/
	public void setNodeBackendID(String backendID)
	{
	}


	/**
	*   find ancestor of specific type
	*   @param type
	*   @return anc node or null if not found
	*/
	public TreeNodeSO findAncestor(int type)
	{
		// The search starts at the parent, so this node itself is never returned.
		TreeNodeSO parent = this.getParent();

		while (parent != null) {
			if (type == parent.getNodeType()) {
				return parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	public abstract int[] getAllLanguages();

    public abstract void setAllLanguages(int [] languages);

    public void setNodeSubType(int subType)
    {
    }

	public boolean hasChild(TreeNodeSO child) {
		if (children.contains(child) == true) {
			return true;
		} else {
			return false;
		}
	}

	public void setNodeName(String s) {
		//does nothing

	}

    /**
     * Parent, children, name and the modified flag are not copied. setSortOrder may move this node
     * within its current parent and mark it modified.
     */
    public void copyValues(TreeNodeSO other) {
        if (this != other) {
            setNodeId(other.getNodeId());
            setNodeBackendID(other.getNodeBackendID());
            setNodeSubType(other.getNodeSubType());
            setParentType(other.getParentType());
            setSoftDeleted(other.isSoftDeleted());
            setSortOrder(other.getSortOrder());
            setUpdated(other.getUpdated());
        }
    }

  	public abstract TreeNodeSO shallowCopy();

    /**
	 * @return Returns the deleted.
	 */
	public boolean isSoftDeleted() {
		return softDeleted;
	}
	/**
	 * @param value The deleted to set.
	 */
	public void setSoftDeleted(boolean value) {
		this.softDeleted = value;
	}

    public int getNodeParentID() {
        // A root reports 0.
        return (getParent()!=null)?getParent().getNodeId():0;
    }
    public void setNodeParentID(int id, int parentType) {}


	public Date getUpdated() {
		return updated;
	}
	public void setUpdated(Date time) {
		this.updated = time;
	}
	public void setUpdated() {
		this.updated = new Date();
	}
	public int getParentType() {
		return parentType;
	}
	public void setParentType(int type) {
		this.parentType = type;
	}


    /**
     * This node is not counted. Two children with three children each give 8.
     */
    public int getChildrenDeepCount() {
        int count = children.size();
        if(count > 0) {
            Iterator it = children.iterator();
            while(it.hasNext()) {
                count += ((TreeNodeSO)it.next()).getChildrenDeepCount();
            }
        }
        return count;
    }

}
