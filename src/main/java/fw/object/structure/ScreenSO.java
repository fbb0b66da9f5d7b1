package fw.object.structure;

import fw.object.container.LanguageContainer;
import fw.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates a Screen.
 */
public class ScreenSO extends TreeNodeSO
{
	private static final long serialVersionUID = 1L;
	private boolean alternateRowColor;
	/**
	 * The unique backend id for this node
	 */
	private String backendID;

	/** Cached child fields of type 9 */
	private transient List childManyFields;

	/**
	 * The screen id
	 */
	private int id;

	/**
	 * The application linked to
	 */
	private int appId;
	
	/**
	 * The type of the screen
	 */
	private int typeId;
	
	/**
	 * The screen name
	 */
	private String name;

	/**
	 * The parent screen linked to
	 */
	private int parentId;

	/**
	 * Flag indicating whether the screen is hidden
	 */
	private boolean hidden;
	
	/**
	 * The current field of the screen
	 */
	private transient FieldSO currentField;

	/**
	 * The label width
	 */
	private double labelWeight;
	
	/**
	 * The description of the Screen
	 */
	private String tip;
	
	/**
	 * Constructor
	 * 
	 * @param id the screen id
	 * @param appId the application id the screen is part in
	 * @param typeId the type id of the screen (i.e 0 - one-to-one; 1 - many-to-one, 2 - one-to-many)
	 * @param name the name of the screen
	 * @param parentId the parent screen id
	 * @param sortOrder the sort order of the screen
	 * @param hidden flag to hide the screen
	 */
	public ScreenSO(int id, int appId, int typeId, String name, int parentId, int sortOrder, boolean hidden)
	{
		super(null, sortOrder);
		this.id = id;
		this.appId = appId;
		this.typeId = typeId;
		this.name = name;
		this.parentId = parentId;
		this.hidden = hidden;
		currentField = null;
		// Default label weight. The no-argument constructor leaves it at 0.0 until copyValues or
		// setLabelWeight sets it.
		labelWeight = 0.4;
	}
	
	/**
	 * Constructor
	 * 
	 * @param id the screen id
	 * @param appId the application id the screen is part in
	 * @param typeId the type id of the screen (i.e 0 - one-to-one; 1 - many-to-one, 2 - one-to-many)
	 * @param name the name of the screen
	 * @param tip the description of the screen
	 * @param parentId the parent screen id
	 * @param sortOrder the sort order of the screen
	 * @param hidden flag to hide the screen
	 */
	public ScreenSO(int id, int appId, int typeId, String name, String tip,  int parentId, int sortOrder, boolean hidden)
	{
		super(null, sortOrder);
		this.id = id;
		this.appId = appId;
		this.typeId = typeId;
		this.name = name;
		this.tip = tip;
		this.parentId = parentId;
		this.hidden = hidden;
		currentField = null;
		labelWeight = 0.4;
	}
	
	/**
	 * Used by shallowCopy. All fields stay at their defaults until copyValues fills them.
	 */
	public ScreenSO()
	{
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// A null backendID prints as empty brackets, e.g. "Main []". A null name prints as "null".
		return new StringBuffer().append(name).append(" [").append(
					backendID == null ? "" : backendID).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Get the screen id
	 * 
	 * @return the screen id
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Set a flag to indicate this screen should be hidden
	 * 
	 * @param b true to hide, false otherwise
	 */
	public void setHidden(boolean b)
	{
		// Passes setModified whether the value differs, so an unchanged value passes false. setId,
		// setAppId, setTypeId and setParentId follow the same pattern.
		setModified(hidden != b);
		hidden = b;
	}

	/**
	 * Toggles the hidden status of this screen to the opposite value
	 */
	public void toggleHidden()
	{
		// Always reports a change, since the value always flips.
		setModified(true);
		hidden = !hidden;
	}

	/**
	 * Retrieve whether this screen is hidden
	 *  
	 * @return true if the screen is hidden, false otherwise
	 */
	public boolean isHidden()
	{
		return hidden;
	}

	/**
	 * Set the screen id
	 * 
	 * @param id the new screen id
	 */
	public void setId(int id)
	{
		setModified(id != this.id);
		this.id = id;
	}
	
	/**
	 * Get the application id that this screen belongs to  
	 * 
	 * @return the application id
	 */
	public int getAppId()
	{
		return appId;
	}

	/**
	 * Set the application id that this screen belongs to
	 * 
	 * @param appId the application id
	 */
	public void setAppId(int appId)
	{
		setModified(appId != this.appId);
		this.appId = appId;
	}

	/**
	 * Get the type id of the screen. The type 'one-to-many' screen displays a 
	 * one-to-many relationship (i.e Parent --> Children)
	 * 
	 * @return the type id
	 */
	public int getTypeId()
	{
		return typeId;
	}

	/**
	 * Set the type id of the screen. The type 'one-to-many' screen displays a 
	 * one-to-many relationship (i.e Parent --> Children)
	 * 
	 * @param id the type id
	 */
	public void setTypeId(int id)
	{
		setModified(id != this.typeId);
		this.typeId = id;
	}

	/**
	 * Get the name of the screen
	 * 
	 * @return the screen name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set the name of the screen
	 * 
	 * @param name the screen name
	 */
	public void setName(String name)
	{
		// The first name set over a null name reports no change. Once a name is held, a null
		// argument throws NullPointerException from compareTo.
		if (this.name != null)
		{
			setModified(name.compareTo(this.name) != 0);
		}
		this.name = name;
	}

	/**
	 * Helper method for generic nodal access to the object.
	 * 
	 * @param nodeName the name to use.
	 */
	public void setNodeName(String nodeName)
	{
		setName(nodeName);
	}

	/**
	 * Get the description of the screen
	 * 
	 * @return the screen description
	 */
	public String getTip()
	{		
		return tip;
	}

	/**
	 * Set the description of the screen
	 * 
	 * @param tip the screen description
	 */
	public void setTip(String tip)
	{		
		// A change is reported only when both the old and the new tip are non-null. Setting a tip
		// from null or to null is not reported.
		if (this.tip != null)
		{
			if (tip != null)
				setModified(tip.compareTo(this.tip) != 0);
		}
		this.tip = tip;
	}
	
	/**
	 * Get the parent screen id that this screen belongs to
	 * 
	 * @return the parent screen id
	 */
	public int getParentId()
	{
		return parentId;
	}

	/**
	 * Set the parent screen id this screen belongs to
	 * 
	 * @param id the parent screen id
	 */
	public void setParentId(int id)
	{
		setModified(id != this.parentId);
		this.parentId = id;
	}

	/**
	 * Set the current field of the screen
	 */
	public void setCurrentField(FieldSO so)
	{
		currentField = so;
	}

	/**
	 * Get the current field of the screen
	 */
	public FieldSO getCurrentField()
	{
		return currentField;
	}

	/**
	 * @see fw.object.structure.TreeNodeSO#languageChanged(int)
	 */
	public void languageChanged(int langId) 
	{
	}
		
	/**
	 * @see fw.object.structure.TreeNodeSO#addLanguage(fw.object.container.LanguageContainer)
	 */
	public void addLanguage(LanguageContainer lc)
	{
	}

	/**
	 * @see fw.object.structure.TreeNodeSO#removeLanguage(int)
	 */
	public void removeLanguage(int langId)
	{
	}
	
	/**
	 * @see fw.object.structure.TreeNodeSO#setAllLanguages(int[])
	 */
	public void setAllLanguages(int[] langId)
	{
	}
	
	/**
	 * @see fw.object.structure.TreeNodeSO#getAllLanguages()
	 */
	public int[] getAllLanguages()
	{
		// 5: application ancestor
		ApplicationSO appSO = (ApplicationSO) this.findAncestor(TYPE_APPLICATION);
		// Null when no ancestor of type 5 is found.
		return appSO == null ? null : appSO.getAllLanguages();
	}
	
	/**
	 * Get the many children fields
	 * 
	 * @return the many children fields
	 */
	public List getChildManyFields()
	{
		// Built once and cached, so children added or removed later are not reflected. Being
		// transient, it is rebuilt after deserialization.
		if(childManyFields == null)
		{
			childManyFields = new ArrayList();
			
			Iterator i = children();
			while(i.hasNext())
			{
				TreeNodeSO nextSO = (TreeNodeSO) i.next();
				if(nextSO instanceof FieldSO && ((FieldSO) nextSO).getTypeId() == ApplicationConstants.FIELD_TYPE_MANY)
				{
					childManyFields.add(nextSO);
				}
			}
		}
		
		return childManyFields;
	}

	/**
	 * Set the unique backend id for this node
	 * 
	 * @param backendID the unique id
	 */
	public void setBackendID(String backendID)
	{
		this.backendID = backendID;
	}
	
	/**
	 * Get the unique backend id for this node
	 * 
	 * @return the unique id
	 */
	public String getBackendID()
	{
		return backendID;
	}
	
	
	/**
	 * Get the width of the label
	 * 
	 * @return the label width
	 */
	public double getLabelWeight()
	{
		return labelWeight;
	}
	
	/**
	 * Set the label width
	 * 
	 * @param value the new label width
	 */
	public void setLabelWeight(double value)
	{
		// Does not report to setModified. The same holds for setAlternateRowColor, setBackendID
		// and setCurrentField.
		labelWeight = value;
	}

	/**
	 * Indicate if is many field type
	 * 
	 * @return true if the screen is a many field type
	 */
	public boolean isManyFieldType()
	{
		return typeId == ApplicationConstants.SCREEN_TYPE_MANY_FIELD;
	}
	
	/**
	 * Indicate if is one-to-one field type
	 * 
	 * @return true if the screen is a one-to-one field type
	 */
	public boolean isOneToOneType()
	{
		return typeId == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE;
	}
	
	/**
	 * Indicate if is many-to-one field type
	 * 
	 * @return true if the screen is a many-to-one field type
	 */
	public boolean isManyToOneType()
	{
		return typeId == ApplicationConstants.SCREEN_TYPE_MANY_TO_ONE;
	}
	
	/**
	 * Retrieve the node type of this screen.
	 * 
	 * @return 1, the screen node type.
	 */
	public int getNodeType()
	{
		return TYPE_SCREEN;
	}
	
	/**
	 * Helper method for generic nodal access to the same.
	 * 
	 * @return the name of the object.
	 */
	public String getNodeName()
	{
		return getName();
	}
	
	/**
	 * Helper method for generic nodal access to object.
	 * 
	 * @return the nodal coupling string.
	 */
	public String getNodeBackendID()
	{
		return getBackendID();
	}
	
	/**
	 * Helper method for generic nodal access to object.
	 * 
	 * @param backendID the backendID to use for the object.
	 */
	public void setNodeBackendID(String backendID)
	{
		setBackendID(backendID);
	}

	/**
	 * Retrieve the subtype of this object.
	 * 
	 * @return getTypeId().
	 */
	public int getNodeSubType()
	{
		return getTypeId();
	}
	
	/**
	 * Provide generic handling of node Id retrieval for all node types.
	 * 
	 * @return this objects screen id.
	 */
	public int getNodeId()
	{
		return getId();
	}

	/**
	 * Sets the screen id.
	 * 
	 * @param id
	 */
	public void setNodeId(int id)
	{
		// Unlike setId, this does not report the change to setModified.
		this.id = id;
	}
	
	/**
	 * Creates a shallow copy of this node (value copy,
	 * excluding children).
	 * 
	 * @return a new (shallow) copy of this node.
	 */
	public TreeNodeSO shallowCopy()
	{
		ScreenSO copy = new ScreenSO();
		copy.copyValues(this);
		return copy;
	}
	
	/**
	 * Setter for the subtype value of this object.
	 * 
	 * @param subType the subType value to use.
	 */
	public void setNodeSubType(int subType)
	{
		setTypeId(subType);
	}

	/**
	 * Class-cast copy of the permitted fields.
	 * 
	 * @param otherNode the other node.
	 */
	public void copyValues(TreeNodeSO otherNode)
	{
		// Copying a node onto itself does nothing. otherNode must be a ScreenSO, or the cast
		// throws ClassCastException.
		if (this == otherNode) return;
		
		final ScreenSO other = (ScreenSO) otherNode;
		super.copyValues(other);
		
		// id, backendID and currentField are not set here. Most setters below report to
		// setModified; label weight and row color do not.
		setAppId(other.getAppId());
		setParentId(other.getParentId());
		setName(other.getName());
		setTypeId(other.getTypeId());
		setTip(other.getTip());
		setHidden(other.isHidden());
		setLabelWeight(other.getLabelWeight());
		setAlternateRowColor(other.isAlternateRowColor());
	}
	
	/**
	 * Generic parent id setter routine.
	 * 
	 * @param id the value to use.
	 */
	public void setNodeParentID(int id)
	{
		setParentId(id);	
	}
	
	/**
	 * Gets the parent id.
	 * 
	 * @return the parent id.
	 */
	public int getNodeParentID()
	{
		return getParentId();
	}
	
	/**
	 * Gets the fields for this node. It will flatten
	 * grids as it does this.
	 * 
	 * @return a list of field nodes.
	 */
	public List getFields()
	{
		return getFields(true, true);
	}
	
	
	/** 
	 * Get the children of this node. Flatten grid-children fields by giving
	 * the option of returning only their children, a list which includes the parents as well,
	 * or a list that doesn't include anything from the grid.
	 * 
	 * @param addGridField whether to return grid parents as well as their children. Note Grid fields have subtype 13.
	 * @param addGridFieldChildren whether to also return their children.  If <b>false</b> is specified flattening won't occur.
	 * @return the children in a List.  
	 */
	public List getFields(boolean addGridField, boolean addGridFieldChildren)
	{
		// Only field nodes (node type 2) are kept, and child screens are skipped. A grid (subtype
		// 13) is added before its own fields, so order follows the tree. Passing false for both
		// flags drops grids entirely.
		final List children = new ArrayList();
		final Iterator it = children();
		while (it.hasNext())
		{
			final TreeNodeSO childSO = (TreeNodeSO) it.next();

			// 2: field node
			if (childSO.getNodeType() == TYPE_FIELD)
				{
					if (childSO.getNodeSubType() == ApplicationConstants.FIELD_TYPE_GRID) // Expand a grid field.
					{
						if (addGridField) children.add(childSO);
						
						if (addGridFieldChildren) 
						{
							List gridChildren = childSO.getChildren(TYPE_FIELD);
							children.addAll(gridChildren);
						}
					}
					else
						children.add(childSO);
				}
		}
		
		return children;
	}

	/**
	 * Checks for a child of the given type (2: field, 1: screen).
	 */
	public boolean hasChildren(int type)
	{
		Iterator i = this.children();
		while(i.hasNext())
		{
			TreeNodeSO nextSO = (TreeNodeSO) i.next();
			// Any type other than 1 or 2 always yields false.
			if(type == TYPE_FIELD ? nextSO instanceof FieldSO : type == TYPE_SCREEN ? nextSO instanceof ScreenSO : false)
			{
				return true;
			}
		}
		
		return false;
	}

    /** 
     * Get the alternate row color flag 
     */
    public boolean isAlternateRowColor()
    {
        return alternateRowColor;
    }

    /** 
     * Set the alternate row color flag
     */
    public void setAlternateRowColor(boolean alternateRowColor)
    {
        this.alternateRowColor = alternateRowColor;
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
		// Equal when appId and id match. Changing either while the screen is in a hash-based
		// collection makes it unfindable there.
		return obj instanceof ScreenSO 
				&& ((ScreenSO) obj).getAppId() == this.getAppId()
		        && ((ScreenSO) obj).getId() == this.getId();
    }
    

    public int hashCode()
    {
    	// Uses id only, which agrees with equals. Example: id 4 gives 44.
    	return this.getId() * 11;
    }    
}
