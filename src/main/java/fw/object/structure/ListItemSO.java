package fw.object.structure;

import fw.object.container.LanguageContainer;
import fw.object.interfaces.ICloneable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The ListItemSO - a list item node in the structure manager tree data model.
 */
public class ListItemSO extends TreeNodeSO implements ICloneable {


    /* Unique ID */
    private int id;

    /* Extended ID given by the back end when the list item is created */
    private String backendId;

    /* languages maps */
    private HashMap listItemLanguagesMap;
    /* General properties */
    private int listId = -1; // the id of the list where the item belongs
    private int parentId = -1; // the id of the parent
    private int level = -1;
    private boolean leaf = false;
    private int childrenState = 0;
    private int userId = -1;
    private int currentLanguageID; // handle multi language tree
    private int defaultLanguageID; // handle multi language tree


    /**
     * No parent is given, so both language ids stay 0 and the name and description setters store
     * nothing until a language id other than 0 is set.
     */
    public ListItemSO(int id) {
        super();
        listItemLanguagesMap = new HashMap();
        this.id = id;
    }


    /**
     * Create a listitem with a provided parent and also give an id, name and description 
     * for the default language of the parent node
     * @param id
     * @param name
     * @param parent
     * @param order
     */
    public ListItemSO(int id, String name, TreeNodeSO parent, int order, String backendId, String description) {
        super(parent, order);
        listItemLanguagesMap = new HashMap();
        this.id = id;
        this.backendId = backendId;
        // This must run before setName and setDescription. Those setters write under
        // currentLanguageID, and while it is still 0 they store nothing.
        setLanguageFromParent(parent);
        setName(name);
        setDescription(description);
    }


    /**
     * Create a listitem with a provided parent and a name for the default language of the parent node
     * The ID is not provided
     * @param name
     * @param parent
     */
    public ListItemSO(String name, TreeNodeSO parent, int order) {
        super(parent, order);
        listItemLanguagesMap = new HashMap();
        this.id = -1;
        this.backendId = null;
        setLanguageFromParent(parent);
        setName(name);
    }

    /**
     * Create a listitem with a provided parent and a name for the default language of the parent node
     * The ID is not provided
     * @param name
     * @param parent
     */
    public ListItemSO(String name, TreeNodeSO parent) {
    	this(name, parent, -1);
    }

    
    /**
     * Set the language id details if the parent is an instance of the basic list item so object or list
     * @param parent
     */
    private void setLanguageFromParent(TreeNodeSO parent) {
        // A null parent, or one that is neither a ListSO nor a ListItemSO, leaves both language
        // ids at 0. The name and description given to the constructor are then dropped.
        if (parent != null) {
            if (parent instanceof ListSO) {
                this.setCurrentLanguageID(((ListSO) parent).getCurrentLanguageID());
                this.setDefaultLanguageID(((ListSO) parent).getDefaultLanguageID());
            } else if (parent instanceof ListItemSO) {
                this.setCurrentLanguageID(((ListItemSO) parent).getCurrentLanguageID());
                this.setDefaultLanguageID(((ListItemSO) parent).getDefaultLanguageID());
            }
        }
    }

    @Override
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Returns an empty string instead of null when neither the current nor the default
        // language has an entry.
        String name = getName();
        if (name == null) {
            name = "";
        }
        return name;
    }
    /**
     * Get the ID
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * Set the ID.
     * @param i
     */
    public void setId(int i) {
        id = i;
    }

    /**
     * Get the name for the current language
     * @return
     */
    public String getName() {
        return getName(currentLanguageID);
    }

    /**
     * Get the name for the specified languageID
     * @param languageID
     * @return
     */
    public String getName(int languageID) {
        // Reads fall back to the default language's entry when the requested language has none.
        ListItemLanguage itemLanguage = getListItemByLanguage(languageID, true);
        return (itemLanguage != null) ? itemLanguage.getName() : null;
    }

    /**
     * Set the name for the current language
     * @param s
     */
    public void setName(String s) {
        setName(s, currentLanguageID);
    }

    /**
     * Set the name for the specified languageID
     * @param s
     * @param languageID
     */
    public void setName(String s, int languageID) {
    	// Creates the entry for this language first, seeded from the current language. For
    	// language 0 nothing is created and the name is not stored.
    	ensureLanguageExists(languageID);
        ListItemLanguage l = getListItemByLanguage(languageID, false);
        if (l != null) {
            l.setName(s);
        }
    }

    /**
     * Set the back end ID
     * @param b
     */
    public void setBackendId(String b) {
        this.backendId = b;
    }

    /**
     * Get the backend Id
     * @return
     */
    public String getBackendId() {
        return this.backendId;
    }

    /**
     * Set the description for the current language
     * @param d
     */
    public void setDescription(String d) {
        setDescription(d,currentLanguageID);
    }
    
    /**
     * Set the description for the specified languageID
     * @param d
     * @param languageID
     */
    public void setDescription(String d, int languageID) {
    	ensureLanguageExists(languageID);
        ListItemLanguage l = getListItemByLanguage(languageID, false);
        if (l != null) {
            l.setDescription(d);
        }
    }

    /**
     * Get the descrioption for the current language
     * @return
     */
    public String getDescription() {
    	return getDescription(currentLanguageID);
    }
    
    /**
     * Get the descrioption for the specified languageID
     * @param languageID
     * @return
     */
    public String getDescription(int languageID) {
        ListItemLanguage itemLanguage = getListItemByLanguage(languageID, true);
        return (itemLanguage != null) ? itemLanguage.getDescription() : null;
    }

    /**
     * Get the item language by the provided language id (if it has been set on the item or if fallback = true on the 
     * default language)
     * @param languageID
     * @return
     */
    private ListItemLanguage getListItemByLanguage(int languageID, boolean fallback) {
		// Setters pass fallback = false, so a write never lands in the default language's entry by
		// accident. Readers pass true.
		ListItemLanguage itemLanguage = (ListItemLanguage) listItemLanguagesMap.get(new Integer(languageID));
		if ((itemLanguage == null) && (fallback)) {
			itemLanguage = (ListItemLanguage) listItemLanguagesMap.get(new Integer(defaultLanguageID));
		}
		return itemLanguage;
	}

	/**
     * The current listitem language
     * @return
     */
    public ListItemLanguage getCurrentListItemLanguage() {
    	// Unlike the getters, this has no fallback. It returns null when the current language has
    	// no entry.
    	return (ListItemLanguage) listItemLanguagesMap.get(new Integer(currentLanguageID));
    }
	
    /**
     * Set a language as the current one
     */
	@Override
	public void languageChanged(int langId) {
        // Only this node changes. Children are not updated, unlike setCurrentLanguageID.
        currentLanguageID = langId;
	}

    /**
     * Add a language to the list item
     */
	@Override
	protected void addLanguage(LanguageContainer l) {
		// Don't actually do anything
	}

    /**
     * Remove a language from list item
     */	
	@Override
	protected void removeLanguage(int lang) {
		// If the removed language is the default one, every fallback read for a missing language
		// returns null afterwards.
		listItemLanguagesMap.remove(new Integer(lang));
	}

    /**
     * Does nothing for list items
     */
	@Override
	public void setAllLanguages(int[] lang) {
	}

    /**
     * Return an array of all the items languages
     * @return
     */
	@Override
	public int[] getAllLanguages() {
		int [] langIDs = new int[listItemLanguagesMap.size()];
		int i = 0;
		// The order follows HashMap key iteration, so it is unspecified and can differ between
		// calls after the map changes.
		for (Iterator languages = listItemLanguagesMap.keySet().iterator(); languages.hasNext(); i++) { 
			langIDs[i] = ((Integer) languages.next()).intValue();
		}
		return langIDs;
	}

    /**
     * Get all the levels attributes for the current language
     * @return
     */
    public String[] getListAttributes() {
    	return getListAttributes(currentLanguageID);
    }
    
    /**
     * Get all the levels attributes for the specified languageID
     * @param languageID
     * @return
     */
    public String[] getListAttributes(int languageID) {
        ListItemLanguage itemLanguage = getListItemByLanguage(languageID, true);
        return (itemLanguage != null) ? itemLanguage.getListAttributes() : null;
    }

    /**
     * Set all the levels attributes for the current language
     * @param attributes
     */
    public void setListAttributes(String[] attributes) {
        setListAttributes(attributes,currentLanguageID);
    }
    
    /**
     * Set all the levels attributes for the specified languageID
     * @param attributes
     * @param languageID
     */
    public void setListAttributes(String[] attributes, int languageID) {
        ListItemLanguage l = getListItemByLanguage(languageID, true);
        if (l != null) {
        	l.setListAttributes(attributes);
        }
    }
    
    /**
     * Return the id of the list where this list item is part of
     * @return int
     */
    public int getListId() {
        return listId;
    }

    /**
     * Set the id of the list where this list item is part of.
     * @param listId
     */
    public void setListId(int listId) {
        this.listId = listId;
    }

    /**
     * Get the depth level of the node.
     * @return the level
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * Set the depth level of the node.
     * @param level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Get the state of the direct children level
     * @return
     */
    public int getChildrenState() {
        return childrenState;
    }

    /**
     * Set the children state
     * @param childrenState
     */
    public void setChildrenState(int childrenState) {
        this.childrenState = childrenState;
    }

    /**
     * True if the node is a tree leaf
     * @return boolean
     */
    public boolean isLeaf() {
        return leaf;
    }

    /**
     * Set if the list item is a tree leaf. 
     * @param value
     */
    public void setLeaf(boolean value) {
        leaf = value;
    }

    /**
     * Get the id of the parent node
     * @return int
     */
    public int getParentId() {
        return parentId;
    }

    /**
     * Set the id of the parent node
     * @param parentId
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the userId.
     * @return int
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Sets the userId.
     * @param userId The userId to set
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Propagate this item's userId to all descendants.
     */
    public void resetUserIdForChildren() {
        // Recurses depth first through the whole subtree. Every child must be a ListItemSO, or the
        // cast throws ClassCastException.
        Iterator i = children();
        while (i.hasNext()) {
            ListItemSO c = (ListItemSO) (i.next());
            c.setUserId(this.userId);
            c.resetUserIdForChildren();
        }
    }

    @Override
    public int compareTo(Object obj) {
        int rez = super.compareTo(obj);
        // Items the parent ordering treats as equal are separated by id. Two unsaved items (id -1)
        // still compare as 0.
        if ((rez == 0) && (obj instanceof ListItemSO)) {
            rez = this.id - ((ListItemSO) (obj)).getId();
        }
        return rez;
    }

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#getNodeType()
     */
    @Override
    public int getNodeType() {
        return TYPE_LISTITEM;
    }
    
    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#getNodeParentID()
     */
    @Override
    public int getNodeParentID() {
        return getParentId();
    }

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#setNodeParentID()
     */
    @Override
    public void setNodeParentID(int id, int type) {
        // Both the parent id and the parent type are set, so the two always change together.
        setParentId(id);
        this.setParentType(type);
    }
    
    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#setNodeBackendID()
     */
    @Override
    public void setNodeBackendID(String id) {
        setBackendId(id);
    }    

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#getNodeName()
     */
    @Override
    public String getNodeName() {
        return getName();
    }

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#setNodeName()
     */
    @Override
    public void setNodeName(String name) {
        setName(name);
    }    
    
    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#getNodeBackendID()
     */
    @Override
    public String getNodeBackendID() {
        return backendId;
    } 
    
    /** (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#getNodeId()
     */
    @Override
    public int getNodeId() {
        return getId();
    }

    /**
     * @see fw.object.structure.TreeNodeSO#setNodeId(int)
     */
    @Override
    public void setNodeId(int id) {
        setId(id);
    }  

    /**
     * Add a listitemlanguage do the listitem for a specific language
     * @param itemLanguage
     */
    public void addListItemLanguage (ListItemLanguage itemLanguage) {
		if (itemLanguage != null) {
			// Entries are keyed by their own language id. An entry already stored for that
			// language is replaced, and null is ignored.
			listItemLanguagesMap.put(new Integer(itemLanguage.getLanguageID()), itemLanguage);
		}
    }
	
    /**
     * @return listItemLanguages
     */
    public Collection getListItemLanguages() {
        // This is the map's live values view. Removing through it also removes the entry from this
        // item.
        return  listItemLanguagesMap.values();
    }

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#shallowCopy()
     */
    @Override
    public TreeNodeSO shallowCopy() {
        // With a null parent the copy starts at language 0, so the name and description passed
        // here are not stored. The language entries come from copyValues instead.
        ListItemSO copySO = new ListItemSO(id,getName(),null, getSortOrder(), backendId, getDescription());
        copySO.copyValues(this);
        return copySO;
    }

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#copyValues(fw.object.structure.TreeNodeSO)
     */
    @Override
    public void copyValues(TreeNodeSO other) {
        // other must be a ListItemSO, otherwise the casts throw ClassCastException.
        super.copyValues(other);
        this.setBackendId(((ListItemSO) other).getBackendId());
        this.setUserId(((ListItemSO) other).getUserId());
        this.setLevel(((ListItemSO) other).getLevel());
        this.setParentId(((ListItemSO) other).getParentId());
        this.setParentType(((ListItemSO) other).getParentType());        
        this.setLeaf(((ListItemSO) other).isLeaf());
        this.setListId(((ListItemSO) other).getListId());

        // clone the listitemlanguages
		for (Iterator listItemLanguages = ((ListItemSO) other).getListItemLanguages().iterator(); listItemLanguages.hasNext();) {
			ListItemLanguage listItemLanguage = (ListItemLanguage) listItemLanguages.next(); 
			// Each entry is cloned and not shared, so a later edit on the copy does not go through
			// the source's entry objects. Entries this item already holds for languages the source
			// lacks are kept.
			addListItemLanguage((ListItemLanguage) listItemLanguage.clone());
		}

        // The language ids are set only after the entries are in place. Both setters also push the
        // new values down to this node's children.
        this.setCurrentLanguageID(((ListItemSO) other).getCurrentLanguageID());
        this.setDefaultLanguageID(((ListItemSO) other).getDefaultLanguageID());
    }

    public String getListAttribute(int position) {
    	return getListAttribute(position,currentLanguageID);
    }
    
    public String getListAttribute(int position, int languageID) {
        ListItemLanguage l = getListItemByLanguage(languageID, true);
        return (l != null) ? l.getListAttribute(position) : null;
    }

    public void setListAttribute(int position, String value) {
        setListAttribute(position, value, currentLanguageID);
    }
    
    public void setListAttribute(int position, String value, int languageID) {
    	ensureLanguageExists(languageID);
        ListItemLanguage l = getListItemByLanguage(languageID, false);
        if (l != null) {
            l.setListAttribute(position,value);
        }
    }

    public List getAttrExt() {
    	return getAttrExt(currentLanguageID);
    }

    public List getAttrExt(int languageID) {
        ListItemLanguage l = getListItemByLanguage(languageID, true);
        return (l != null) ? l.getAttrExt() : null;
    }    
    
    public String getListAttributeExt(int position) {
    	return getListAttributeExt(position, currentLanguageID);
    }
    
    public String getListAttributeExt(int position, int languageID) {
        ListItemLanguage l = getListItemByLanguage(languageID, true);
        if (l != null) {
        	return l.getListAttributeExt(position);
        }
        return null;
    }
    
    
    public void setListAttributeExt(int position, String value) {
    	setListAttributeExt(position, value, currentLanguageID);
    }

    public void setListAttributeExt(int position, String value, int languageID) {
    	ensureLanguageExists(languageID);
        ListItemLanguage l = getListItemByLanguage(languageID, false);
        if (l != null) {
            l.setListAttributeExt(position,value);
        }
    }
    
    public void setAttrExt(List object) {
    	setAttrExt(object, currentLanguageID);
    }
    
    public void setAttrExt(List object, int languageID) {
        ensureLanguageExists(languageID);
        ListItemLanguage l = getListItemByLanguage(languageID, false);
		if (l != null) {
			l.setAttrExt(object);
		}
    }
    
    public void clearAttributes() {
    	clearAttributes(currentLanguageID);
    }
    
    public void clearAttributes(int languageID) {
    	ensureLanguageExists(languageID);
		ListItemLanguage l = getListItemByLanguage(languageID, false);
		if (l != null) {
			l.clearAttributes();
		}
    }
    
    public void setAllAttributes(List attributes) {
    	setAllAttributes(attributes, currentLanguageID);
    }

	public void setAllAttributes(List attributes, int languageID) {
		ensureLanguageExists(languageID);
		ListItemLanguage l = getListItemByLanguage(languageID, false);
		if (l != null) {
			l.setAllAttributes(attributes);
		}
	}

    public List getAllAttributes() {
    	return getAllAttributes(currentLanguageID);
    }
    
	public List getAllAttributes(int languageID) {
        ListItemLanguage l = getListItemByLanguage(languageID, true);
        return (l != null) ? l.getAllAttributes() : null;
	}
	
	public int getAllAttributesCount() {
		return getAllAttributesCount(currentLanguageID);
	}
    
	public int getAllAttributesCount(int languageID) {
        ListItemLanguage l = getListItemByLanguage(languageID, true);
        // Returns 0 when neither the requested nor the default language has an entry.
        return (l != null) ? l.getAllAttributesCount() : 0;
	}
	
    @Override
    public Object clone() {
    	return shallowCopy();
    }

	public int getDefaultLanguageID() {
		return defaultLanguageID;
	}

	public void setDefaultLanguageID(int defaultLanguageID) {
		// Propagation only runs on a real change. A child already at the new value is skipped, and
		// so are its descendants.
		if (this.defaultLanguageID != defaultLanguageID) {
			this.defaultLanguageID = defaultLanguageID;
            this.defaultLanguageChanged(defaultLanguageID);
		}
	}

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#defaultLanguageChanged(int)
     */
    @Override
    protected void defaultLanguageChanged(int newLangId) {
        // Every child must be a ListItemSO. Each child's setter recurses into its own children.
        Iterator i = children();
        while (i.hasNext()) {
            ListItemSO c = (ListItemSO) (i.next());
            c.setDefaultLanguageID(newLangId);
        }
    }

	public int getCurrentLanguageID() {
		return currentLanguageID;
	}

	public void setCurrentLanguageID(int currentLanguageID) {
		// Same change check as setDefaultLanguageID. An unchanged child stops the descent into its
		// subtree.
		if (this.currentLanguageID != currentLanguageID) {
			this.currentLanguageID = currentLanguageID;
            this.currentLanguageChanged(currentLanguageID);
		}
	}
	
    protected void currentLanguageChanged(int newLangId) {
        Iterator i = children();
        while (i.hasNext()) {
            ListItemSO c = (ListItemSO) (i.next());
            c.setCurrentLanguageID(newLangId);
        }
    }

    /**
     * Check if the objects represent the same java entity. Used in List's contains method, among
     * others
     */
    @Override
    public boolean equals(Object obj){
    	// Identity is the pair of list id and item id; names and languages are ignored. Two
    	// unsaved items (id -1) in the same list are equal.
    	if (obj instanceof ListItemSO) {
    		if ((((ListItemSO)obj).getListId() == getListId()) && (((ListItemSO)obj).getId() == getId())) { 
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Make sure that this listItem has a {@link ListItemLanguage} instance for the given languageId.
     * @param languageId
     */
    private void ensureLanguageExists(int languageId){
    	// Language id 0 means no language. No entry is created, so any setter aimed at language 0
    	// does nothing.
    	if(languageId == 0){
    		return;
    	}
    	
    	ListItemLanguage listItemLanguage = getListItemByLanguage(languageId, false);
    	if(listItemLanguage == null){
    		// The new entry takes the item's id as it is now. It is seeded from the current
    		// language, falling back to the default, so a new translation starts from the existing
    		// values instead of blanks.
    		listItemLanguage = new ListItemLanguage(getId(), languageId, null, null);
    		ListItemLanguage initialLanguage = getListItemByLanguage(currentLanguageID, true);
    		if(initialLanguage != null){
    			listItemLanguage.copyValues(initialLanguage, null);
    		}
    		addListItemLanguage(listItemLanguage);
    	}
    }
}
