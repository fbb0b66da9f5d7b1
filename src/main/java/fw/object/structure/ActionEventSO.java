package fw.object.structure;

import fw.object.interfaces.ICloneable;

import java.util.ArrayList;
import java.util.List;

/**
 * Relationships are kept in insertion order. Lookups scan the list linearly and return the first
 * match.
 */
public class ActionEventSO extends EventSO implements ICloneable
{
    private List relationships;

    public ActionEventSO()
    {
        relationships=new ArrayList();
    }

    /**
     *
     * @param id int
     * @param applicationID int
     * @param name String
     * @param eventClassHeaderID int
     * @param className String
     * @param enabled boolean
     * @param level String
     * @param sortOrder int
     */
    public ActionEventSO(int id, int applicationID, String name, int eventClassHeaderID, String className, boolean enabled, String level, int sortOrder){
		super(id, applicationID, name, eventClassHeaderID, className, enabled, level, sortOrder);
        relationships=new ArrayList();
	}

    /**
     *
     * @param id int
     * @param applicationID int
     * @param name String
     * @param eventClassHeaderID int
     * @param className String
     * @param enabled boolean
     * @param level String
     * @param sortOrder int
     * @param relationships List
     */
    public ActionEventSO(int id, int applicationID, String name, int eventClassHeaderID, String className, boolean enabled, String level, int sortOrder, List relationships){
		super(id, applicationID, name, eventClassHeaderID, className, enabled, level, sortOrder);
        setRelationships(relationships);
	}

    /**
     *
     * @return ActionRelationshipSO[]
     */
    public ActionRelationshipSO[] getRelationships() {
        // A fresh array on each call that holds the same relationship objects as this event.
        return (ActionRelationshipSO[]) relationships.toArray(new ActionRelationshipSO[0]);
    }

    /**
     *
     * @param relationships List
     */
    public void setRelationships(List relationships){
        this.relationships.clear();
        // The elements are copied into this object's own list, so later changes to the caller's
        // list are not seen here.
        if(relationships!=null)
            this.relationships.addAll(relationships);
    }

    /**
     *
     * @param relationships ActionRelationshipSO[]
     */
    public void setRelationships(ActionRelationshipSO[] relationships){
        this.relationships.clear();
        if(relationships!=null)
            for (int i = 0; i < relationships.length; i++) {
                this.relationships.add(relationships[i]);
            }
    }


    public ActionRelationshipSO getRelationship(int itemID, int itemType, String event){
        return findRelationship(itemID, itemType, event);
    }

    public boolean hasRelationship(int itemID, int itemType, String event){
        return findRelationship(itemID, itemType, event)!=null;
    }

    /**
     * Adds a relationship if none exists for the item and event; otherwise updates
     * the sort order of the existing one unless sortOrder is -1.
     * Item type 5 denotes an application level relationship.
     * @param itemID int
     * @param itemType int
     * @param event String
     * @param sortOrder int
     * @return ActionRelationshipSO
     */
    public ActionRelationshipSO addRelationship(int itemID, int itemType, String event, int sortOrder){
        // Matching is by item and event. For item type 5 the match follows
        // ActionRelationshipSO.itemEquals.
        ActionRelationshipSO so=findRelationship(itemID, itemType, event);
        if(so==null){
        	// Application level relationships store item id -1 and are matched by application id,
        	// so the itemID argument is not stored.
        	if(itemType == NodeType.TYPE_APPLICATION)
        		so=new ActionRelationshipSO(-1, getId(), getApplicationID(), -1, NodeType.TYPE_APPLICATION, -1, sortOrder, event, null);
        	else
        		so=new ActionRelationshipSO(-1, getId(), getApplicationID(), itemID, itemType, -1, sortOrder, event, null);
        	relationships.add(so);
        }else if(sortOrder!=-1)
            so.setSortOrder(sortOrder);
		return so;
    }

    /**
     * Adds the relationship, replacing an existing one for the same item and event.
     * @param so ActionRelationshipSO
     */
    public void addRelationship(ActionRelationshipSO so){
        ActionRelationshipSO existSO = findRelationship(so.getItemID(), so.getItemType(),
        		so.getSystemEvent());
        if (existSO == null)
            relationships.add(so);
        else{
        	// Replaced in place, so the list position is kept.
        	int index = relationships.indexOf(existSO);
            relationships.set(index, so);
        }
    }

    /**
     *
     * @param itemID int
     * @param itemType int
     * @param event String
     */
    public void removeRelationship(int itemID, int itemType, String event){
        ActionRelationshipSO existSO = findRelationship(itemID, itemType, event);
        // Only the first match goes. List.remove compares with equals, which ActionRelationshipSO
        // does not override, so removal is by identity.
        if(existSO!=null)
            relationships.remove(existSO);
    }

    public ActionRelationshipSO addRelationship(int itemID, int itemType, String event){
        return addRelationship(itemID, itemType, event, -1);
    }


    /**
     *
     * @param itemID int
     * @param itemType int
     * @param event String
     * @return ActionRelationshipSO
     */
    private ActionRelationshipSO findRelationship(int itemID, int itemType, String event){
        for (int i = 0; i < relationships.size(); i++) {
            ActionRelationshipSO so=(ActionRelationshipSO)relationships.get(i);
            if(so.itemEquals(itemID, itemType)){
                // A stored null event never matches, and a null event argument matches nothing.
                if(so.getSystemEvent()!=null && so.getSystemEvent().equals(event))
                    return so;
            }
        }
        return null;
    }

	/**
	 *  Returns the application level relationships.
	 *  Application level relationships are divided from other relationships
	 *  by itemType 5 and the application id as item.
	 *
	 * @return    ActionRelationshipSO[]
	 */
	public ActionRelationshipSO[] getAppRelationships()
	{
		// Item type 5 compares against the application id, so passing this event's application id
		// selects only relationships of that application.
		return getRelationships(getApplicationID(), NodeType.TYPE_APPLICATION);
	}

    /**
     *
     * @param itemID int
     * @param itemType int - type of subject
     * @return ActionRelationshipSO[] - relationships matching the given item
     */
    public ActionRelationshipSO[] getRelationships(int itemID, int itemType){
        List list=new ArrayList();
        for (int i = 0; i < relationships.size(); i++) {
            ActionRelationshipSO so=(ActionRelationshipSO)relationships.get(i);
            if(so.itemEquals(itemID, itemType))
                list.add(so);
        }
        return (ActionRelationshipSO[])list.toArray(new ActionRelationshipSO[0]);
    }

	public int getRelationshipSize(){
		return relationships.size();
	}

	public ActionRelationshipSO getRelationshipAt(int index){
		// An index out of range returns null instead of throwing.
		return relationships.size()>index && index>=0?(ActionRelationshipSO)relationships.get(index):null;
	}

	public Object clone()
    {
    	ActionEventSO copy;
        copy=new ActionEventSO(getId(), getApplicationID(), getName(), getEventClassHeaderID(), getClassName(), isEnabled(),
            getLevel(), getSortOrder());
        // The copy gets its own list, but the relationship objects are shared with this one.
        copy.setRelationships(getRelationships());
        return copy;
    }
}
