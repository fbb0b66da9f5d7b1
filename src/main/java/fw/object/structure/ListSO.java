package fw.object.structure;

import fw.object.container.LanguageContainer;
import fw.object.interfaces.ICloneable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

/**
 * 
 * The ListSO - a list node in the structure manager tree data model.
 */
public class ListSO extends TreeNodeSO implements ICloneable {

    /* Internal object properties */
    private String name;
    /**
     * The sort order is kept here as well as being passed to the superclass. getSortOrder and
     * setSortOrder are overridden to use this field.
     */
    private int sortOrder;
    private int groupId;
    private int id;
    private String description;
    private Properties properties;
    private int currentLanguageID; // handle multi language tree
    private int defaultLanguageID; // handle multi language tree
    /**
     * The list's languages are a set of Integer ids, so duplicates collapse.
     */
    private HashSet languageSet = new HashSet();
    
    /**
     * init is not called here. Name, description and properties stay null, and groupId and
     * sortOrder stay 0.
     */
    public ListSO(int id) {
        super();
        this.id = id;
    }
    
    /**
     * Creates a listso with the name, id and group id of the list
     */
    public ListSO(int id, String name, int groupId) {
        // Order -1 is also stored in sortOrder by init, so both copies agree until setSortOrder is
        // called.
        super(null,-1); // we use -1 for the order of the list just initially, until something else is specified
        init(id, name, groupId, -1, "", null);
    }

    /**
     * Create a listso with additional information
     */
    public ListSO(int id, String name, int groupId, int order, String desc, Properties props) {
        super(null,order);
        init(id, name, groupId, order, desc, props);
    }

    /**
     * Create a listso with sortOrder = -1 and no ID.
     */
    public ListSO(String name, int groupId) {
        super(null,-1);// we use -1 for the order of the list just initially, until something else is specified
        init(-1, name, groupId, -1, "", null);
    }

    private void init(int id, String name, int groupId, int order, String desc, Properties props) {
        this.id = id;
        this.name = name;
        this.groupId = groupId;
        this.sortOrder = order;
        this.description = desc;
        
        // After init, properties is never null. A later setProperties(null) can still make it
        // null.
        if(props == null){
        	this.setProperties(new Properties());
        }
        else {
        	this.setProperties(props);
        }
    }
 
   /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Can return null, unlike ListItemSO.toString.
        return name;
    }

    /**
     * Get the name
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name
     * @param s
     */
    public void setName(String s) {
        name = s;
    }

    /**
     * Get the ID
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * Set the ID
     * @param i
     */
    public void setId(int i) {
        this.id = i;
    }

    /**
     * Get the group ID
     * @return int
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * set the group id
     * @param i
     */
    public void setGroupId(int i) {
        this.groupId = i;
    }

    /**
     * Get the sorting order.
     * @return int
     */
    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Set the sorting order.
     * @param i
     */
    @Override
    public void setSortOrder(int i) {
        this.sortOrder = i;
    }

    /**
     * Get the description.
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set the description.
     * @param s
     */
    public void setDescription(String s) {
        this.description = s;
    }
    
	/**
	 * Set a language as the current one
	 */
	@Override
	public void languageChanged(int langId) {
		// Only this list's field changes. The list items are not updated, unlike
		// setCurrentLanguageID.
		currentLanguageID = langId;
	}

    /**
     * Add a language to the list
     */
	@Override
	public void addLanguage(LanguageContainer l) {
		// A null container throws NullPointerException. Adding an id that is already present
		// changes nothing.
		languageSet.add(new Integer(l.getId()));
	}

    /**
     * Remove a language from list
     */	
	@Override
	public void removeLanguage(int lang) {
		languageSet.remove(new Integer(lang));
	}

    /**
     * Set the languages of a list with an array of language IDs
     */
	@Override
	public void setAllLanguages(int[] langId) {
		// This replaces the whole set. Duplicate ids in the array collapse, so getAllLanguages may
		// return fewer ids than were passed. A null array throws NullPointerException.
		languageSet.clear();
		for (int i=0; i<langId.length; i++) {
			languageSet.add(new Integer(langId[i]));
		}
	}

    /**
     * Return an array of all the languages in the list 
     * @return
     */
	@Override
	public int[] getAllLanguages() {
		int [] langID = new int[languageSet.size()];
		int i = 0;
		// The order follows HashSet iteration and is unspecified.
		for (Iterator it=languageSet.iterator(); it.hasNext(); i++) {
			Integer languageID = (Integer) it.next();
			langID[i] = languageID.intValue();
		}
		return langID;
	}
     
/* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#getNodeType()
     */
    @Override
    public int getNodeType() {
        return TYPE_LIST;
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
      
    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#shallowCopy()
     */
    @Override
    public TreeNodeSO shallowCopy() {
        // The Properties object is passed by reference and init stores it as is. The copy and the
        // source therefore share one Properties instance.
        ListSO copySO = new ListSO(id,name,groupId,getSortOrder(), description, properties);
        copySO.copyValues(this);
        return copySO;
    }

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#copyValues(fw.object.structure.TreeNodeSO)
     */
    @Override
    public void copyValues(TreeNodeSO other) {
        super.copyValues(other);
        this.setName(((ListSO) other).getName());
        this.setDescription(((ListSO) other).getDescription());
        // The parent id and type are copied together through the inherited node methods.
        this.setNodeParentID(other.getNodeParentID(),other.getParentType());
        this.setCurrentLanguageID(((ListSO) other).getCurrentLanguageID());
        this.setDefaultLanguageID(((ListSO) other).getDefaultLanguageID());
    }

   
	public void setProperties(Properties properties) {
		this.properties = properties;
	}	

	public Properties getProperties() {
		return properties;
	}

	@Override
	public Object clone() {
		return shallowCopy();
	}

	public int getCurrentLanguageID() {
		return currentLanguageID;
	}

	public void setCurrentLanguageID(int currentLanguageID) {
		// There is no change check here, unlike ListItemSO. Every call pushes the value to all
		// list items, whose own setters then stop at unchanged subtrees.
		this.currentLanguageID = currentLanguageID;
        currentLanguageChanged(currentLanguageID);
	}

	public int getDefaultLanguageID() {
		return defaultLanguageID;
	}

	public void setDefaultLanguageID(int defaultLanguageID) {
		this.defaultLanguageID = defaultLanguageID;
        defaultLanguageChanged(defaultLanguageID);
	}

    /* (non-Javadoc)
     * @see fw.object.structure.TreeNodeSO#defaultLanguageChanged(int)
     */
    @Override
    protected void defaultLanguageChanged(int newLangId) {
        Iterator i = children();
        while (i.hasNext()) {
            // Every child of a list must be a ListItemSO, or the cast throws ClassCastException.
            ListItemSO c = (ListItemSO) (i.next());
            c.setDefaultLanguageID(newLangId);
        }
    }
    
    /**
     * Propagate the new current language to the list items.
     */
    protected void currentLanguageChanged(int newLangId) {
        Iterator i = children();
        while (i.hasNext()) {
            ListItemSO c = (ListItemSO) (i.next());
            c.setCurrentLanguageID(newLangId);
        }
    }
    
	public void removeAllLanguages() {
		languageSet.clear();
		// The fields are set directly, so existing list items keep their old ids. Items created
		// under this list afterwards inherit 0, and the names they are given are not stored.
		this.currentLanguageID = 0;
		this.defaultLanguageID = 0;
    }
}
