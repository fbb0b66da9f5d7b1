/*
 * Builds a tree of InstanceNode objects from records that may arrive in any order, and indexes
 * each node by its record id. When a record names a parent that has not been added yet, the node
 * waits in an orphan list keyed by that parent id. Adding that parent later attaches all of its
 * waiting children. A parent id of 0 leaves the node without a parent.
 */
package fw.util;

import fw.object.structure.ManyToOneSO;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class InstanceTree implements Serializable {
	private static final long serialVersionUID = 1L;

	private Hashtable htNode= new Hashtable();
	private Hashtable htOrphans= new Hashtable();

	private void _addOrphan(InstanceNode node, long parentInstanceId)
	{
		Long key= new Long(parentInstanceId);
		Vector children=(Vector) htOrphans.get(key);

		if(children == null)
		{
			 children= new Vector();
			 children.addElement(node);

			htOrphans.put(key, children);
		}
		else
		{
			children.addElement(node);
		}
	}

	private void _adoptOrphans(InstanceNode node)
	{
		Long key= new Long(node.getId());
		// The list is removed rather than read, so each group of orphans is adopted only once.
		Vector children=(Vector) htOrphans.remove(key);

		if(children != null)
		{
			int size= children.size();
			InstanceNode nextNode; 

    	    for(int x= 0; x < size; x++)
			{		    
				nextNode= (InstanceNode) children.elementAt(x);
				node.addChild(nextNode);
			}
		}
	}

	public void add(ManyToOneSO level2SO, long parentInstanceId)
	{
		Long key= new Long(parentInstanceId);
		InstanceNode node = new InstanceNode(null, level2SO);

		if(parentInstanceId != 0)
		{
			InstanceNode parentNode= (InstanceNode) htNode.get(key);
			if(parentNode == null)
			{
                // parent not added yet: keep the node until the parent shows up
                _addOrphan(node, parentInstanceId);
			}
			else
			{
				parentNode.addChild(node);
			}

		}
		// An id of 0 is logged, but the node is still indexed under key 0.
		if(node.getId() == 0)
		{
			Exception exc= new Exception("id is null");
			Logger.error(exc);
		}

        htNode.put(new Long(node.getId()), node);
        _adoptOrphans(node);
	}

	public ManyToOneSO get(long instanceId)
	{
		Long key= new Long(instanceId);
		InstanceNode node= (InstanceNode) htNode.get(key);
		ManyToOneSO so;
		
		if(node == null)
		{
			Logger.error("InstanceTree.get(): key: "+instanceId+" not found.");
			so= null;
		}
		else
		{
			so= node.getLeve2SO();
		}

		return so;
	}

	public ManyToOneSO [] getChildren(long parentInstanceId)
	{
		Long key= new Long(parentInstanceId);
		InstanceNode node= (InstanceNode) htNode.get(key);
		ManyToOneSO [] children;

		if(node == null)
		{
			children= null;	
		}
		else
		{
			int x= 0;
			Iterator i= node.children();
			// The array is sized from the child count and filled in sort order, so an unknown id
			// gives null and a childless node gives an empty array.
			children= new ManyToOneSO [node.getChildrenCount()];

			while(i.hasNext())
			{
				children[x]=((InstanceNode) i.next()).getLeve2SO();
				x++;
			}
		}	

		return children;
	}

	public void remove(long instanceId)
	{
		Long key= new Long(instanceId);

		if(htNode.remove(key) == null)
		{
		}
			
		// Only the index entry and any orphans waiting on this id are dropped; the node itself
		// stays linked under its parent's children.
		if(htOrphans.remove(key) == null)
		{

		}	
	}
}
