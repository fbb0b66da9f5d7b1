/*
 * Models one node in a tree of ManyToOneSO records, where each node keeps its parent and a TreeSet
 * of its children. Children are ordered by compareTo: sort order first, then record id, then hash
 * code. addChild numbers a child that has no order yet, detaches it from any previous parent, and
 * then links it in both directions.
 */
package fw.util;

import fw.object.container.LanguageContainer;
import fw.object.structure.ManyToOneSO;

import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeSet;

public class InstanceNode implements Comparable, Serializable
{
    private final static long serialVersionUID= 1L;

    private InstanceNode parent;
    /**
     * -1 means no order yet; addChild treats both -1 and 0 as unassigned and replaces them.
     */
    private int 		 sortOrder= -1;
	private ManyToOneSO 	 level2SO;
	private TreeSet    children;

	public InstanceNode(InstanceNode parent, ManyToOneSO level2SO)
	{
		// A null record is only logged and the node is still built, so later id lookups on it
		// throw NullPointerException.
		if(level2SO == null)
		{
			Exception exc= new Exception("level2SO is null.");
			Logger.error(exc);
		}	

		this.level2SO= level2SO;
		this.children= new TreeSet();
	}

    public ManyToOneSO getLeve2SO()
    {
        return level2SO;
    }

    public long getId()
    {
        return level2SO.getID();
    }

    public void setAllLanguages(int[] i)
    {

    }

    public void removeLanguage(int id)
    {

    }

    public void languageChanged(int id)
    {

    }

    public int[] getAllLanguages()
    {
    	return null;
    }
	
    public void addLanguage(LanguageContainer lc)
    {

    }
	
	@Override
	public String toString()
	{
		return "INSTANCE "+level2SO.getID();
	}

	public long getNodeId()
	{
		return level2SO.getID();
	}

	public String getNodeBackendID()
	{
		return String.valueOf(level2SO.getExternalHeaderID());
	}
	
	public void addChild(InstanceNode child)
	{
        // The order must be set before the child enters the TreeSet, because compareTo fixes its
        // place there at insert time. Example: if the last child has order 3, the new one gets 4;
        // with no children it gets 1.
        if (child.getSortOrder() == -1 || child.getSortOrder() == 0)
        {
            if (children.size() > 0) {
                child.setSortOrder(((InstanceNode) children.last()).getSortOrder() + 1);
            } else {
                child.setSortOrder(1);
            }
        }
		// Taking the child out of its old parent's set first keeps it from being listed under two
		// parents.
		if(child.getParent() != null)
		{
			// need to remove from old parent first.
			child.getParent()._removeChild(child);			
		} 

		_addChild(child);
		child.setParent(this);
	}
	
    /**
     * Returns the sort order of item in the collection if this one is sorted.
     * This value is used first in compareTo() method.
     */
    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int s) {
        this.sortOrder = s;
    }

	private void _addChild(InstanceNode child)
	{
		children.add(child);
	}
	
	private void _setParent(InstanceNode parent)
	{
		this.parent= parent;	
	}
	
	public void setParent(InstanceNode parent)
	{
		_setParent(parent);
	}

	private void _removeChild(InstanceNode child)
	{
		children.remove(child);
	}
	
	public void removeChild(InstanceNode child)
	{
		_removeChild(child);	
	}

	public InstanceNode getParent()	
	{
		return parent;
	}
		
	public Iterator children()
	{
		return children.iterator();
	}

	public int getChildrenCount()
	{
 		return (children != null)?children.size():0;
	}

	@Override
    public int compareTo(Object compareTo)
	{ long rez;
            
		if(compareTo instanceof InstanceNode)
		{
            InstanceNode o = (InstanceNode) compareTo;

            // Example: orders 2 and 2 with ids 10 and 7 give rez 3, so the result is 1 and id 7
            // sorts first.
            rez = this.sortOrder - o.getSortOrder();

            if (rez == 0) {
                if (rez == 0) {
                    rez = this.getNodeId() - o.getNodeId();
                }
                if (rez == 0) {
                    rez = this.hashCode() - o.hashCode();
                }
            }
        }
        else
        {
            // Any other object is compared by text, which for this class is "INSTANCE " followed
            // by the id.
            String myString = this.toString();
            String objString = compareTo.toString();
            if(myString == null)
            {	rez = 1;
            }
            else if(objString == null)
            {
                rez = -1;
            }
            else
            {
                rez = myString.compareTo(objString);
            }
        }

        return rez < 0 ? -1 : rez > 0 ? 1 : 0;
    }
}
