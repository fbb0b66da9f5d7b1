/*
 * Models one application as the root of a tree of screens and fields, and holds its settings,
 * permission flags, languages and the three three-slot arrays of indexed field IDs (text, date,
 * numeric). Screens are attached through addScreen, which places them under a parent screen found
 * with findNode. findNode can keep screen and field hits in a per-type table once
 * setNodesCacheEnable(true) has been called. Language changes go first to this node's own list,
 * then down to every descendant node. cacheIndexes builds a field-to-position map from the index
 * arrays; hasIndexes and getFieldIndexPos read only that map, so cacheIndexes must run again after
 * the arrays change.
 */
package fw.object.structure;

import fw.object.container.ApplicationVersion;
import fw.object.container.LanguageContainer;
import fw.object.database.HotkeyContainer;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ApplicationSO extends TreeNodeSO
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient, so it is null after deserialization; slot 0 holds screens and slot 1 holds
	 * fields, each keyed by an Integer node ID.
	 */
	private transient Hashtable[] nodesCache;
	
	/**
	 * findNode and removeFromCache use nodesCache only while this is true; setNodesCacheEnable
	 * sets it together with the tables.
	 */
	private boolean nodesCacheEnable = false;
	
	private boolean loaded = false;
	
	private ApplicationVersion appVersion;
	
	private int applicationID;
	private String applicationName;
	private int adminState;
	private int groupId;
	private int previewSize;
	private boolean permExportData;
	private boolean permNew;
	private boolean permDelete;
	private boolean permImage;
	private boolean permGPS;
	private boolean permDevice;
	private boolean isGPSApp;
	private String recordName;
	private String recordNamePlural;
	/**
	 * Each index array holds three field IDs, and -1 marks an empty slot; initIndexes fills every
	 * slot with -1.
	 */
	private int[] textIndex;
	private int[] numericIndex;
	private int[] dateIndex;
	private int defaultLanguage;
	private int currentLanguage;
	/**
	 * Vector of LanguageContainer for the whole application; addLanguage and removeLanguage also
	 * pass each change down to descendant nodes.
	 */
	private Vector languages;
	private boolean active = true;
	private HotkeyContainer hotkeyContainer;
	private String defaultTheme;
	private boolean permMassUpdate;
	private boolean isLinearFieldDisplay;
	private boolean permCalendaring;
	private int recordPickerDisplayType;
	/** whether the application shows the messaging icon */
	private boolean permMessaging;
	private boolean permModifyTheme;
	
	private String description;

	/** override list panel columns? */
	private boolean overrideListPanelColumns;
	/** ids of fields that override the list panel columns */
	private int[] overrideListPanelColumnsFieldIDs;
	/** whether the Android action bar is overridden */
	private boolean overrideAndroidActionBar;
	
	private int[] defaultAndroidActionBarButtonIDs;
	
	/** maps an indexed fieldID to its position: text 0-2, date 3-5, numeric 6-8 */
	private HashMap indexesMap;

	/**
	 * Passes null and 0 to the tree node as the root. Fields this constructor does not set keep
	 * Java defaults, so permNew is false here, while the no-argument constructor sets it to true.
	 */
	public ApplicationSO(int id, int groupId, String name, int adminState, String recordName)
	{
		super(null, 0);
		this.applicationID = id;
		this.groupId = groupId;
		this.applicationName = name;
		this.adminState = adminState;
		initIndexes();
		this.recordName = recordName;
		isGPSApp = false;
	}
	
	public ApplicationSO()
	{
		super(null, 0);
		applicationID = -1;
		applicationName = null;
		adminState = -1;
		currentScreen = null;
		groupId = -1;
		this.previewSize = 0;
		permExportData = false;
		permNew = true;
		permDelete = false;
		permImage = false;
		permGPS = false;
		permDevice = false;
		permCalendaring = false;
		recordName = null;
		initIndexes();
		isGPSApp = false;		
	}
	
	/**
	 * Besides clearing the index slots, this replaces the language list and sets both language IDs
	 * to -1, so calling it on a loaded application would drop its languages.
	 */
	private void initIndexes()
	{
		textIndex = new int[3];
		dateIndex = new int[3];
		numericIndex = new int[3];
		for (int x = 0; x < 3; x++)
		{
			textIndex[x] = -1;
			dateIndex[x] = -1;
			numericIndex[x] = -1;
		}
		languages = new Vector();
		
		defaultLanguage = -1;
		currentLanguage = -1;
	}
	
	public String toString()
	{
		return getApplicationName() + " [" + applicationID + "]";
	}
	
	public String print()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("ID: " + applicationID + " NAME: "
				+ applicationName);
		buffer.append("* Screen *\n");
		return buffer.toString();
	}
	
	public int getApplicationID()
	{
		return this.applicationID;
	}
	
	public void setApplicationID(int applicationID)
	{
		// The comparison must run before the assignment, or it would always see equal values.
		this.setModified(applicationID != this.applicationID);
		this.applicationID = applicationID;
	}
	
	public String getApplicationName()
	{
		return this.applicationName;
	}
	
	public void setApplicationName(String applicationName)
	{
		// Counts as a change when the old name is null or compareTo reports a difference.
		this.setModified(this.applicationName == null 
			|| this.applicationName.compareTo(applicationName)!=0);
		this.applicationName = applicationName;
	}
	
	public void setNodeName(String name)
	{
		setApplicationName(name);
	}

	public int getAdminState()
	{
		return this.adminState;
	}
	
	public void setAdminState(int state)
	{
		setModified(this.adminState != state);
		this.adminState = state;
	}
	
	/**
	 * A screen whose parent ID is -1 becomes a direct child. Otherwise its parent screen must
	 * already be in the tree, so parents have to be added before their children; if the parent is
	 * absent, nothing is added and false is returned.
	 */
	public boolean addScreen(ScreenSO screenSO)
	{
		boolean success = true;
		
		if (screenSO.getParentId() == -1)
		{
			addChild(screenSO);
		}
		else
		{
			// 1 = screen node type
			TreeNodeSO parentSO = findNode(screenSO.getParentId(), TYPE_SCREEN);
			if (parentSO != null)
			{
				parentSO.addChild(screenSO);
			}
			else
			{
				success = false;
			}
		}
		return success;
	}
	
	/**
	 * Transient, so the current screen is not kept through serialization.
	 */
	private transient ScreenSO currentScreen = null;
	
	public void setCurrentScreen(ScreenSO screenSO)
	{
		this.currentScreen = screenSO;
	}

	public ScreenSO getCurrentScreen()
	{
		return this.currentScreen;
	}
	
	public int[] getTextIndexes()
	{
		return this.textIndex;
	}
	/**
	 * Returns -1 only when the array is null; ind outside 0-2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getTextIndex(int ind)
	{
		return (textIndex==null) ? -1 : textIndex[ind];
	}
	public FieldSO[] getTextIndexFields()
	{
		return findFields(this.textIndex);
	}
	/**
	 * Values are copied into the existing array and the caller's array is not kept; this setter
	 * does not call setModified.
	 */
	public void setTextIndexes(int[] indexes)
	{
		if(textIndex == null)
		{
			this.textIndex = new int[3];
		}
		copyIndexes(this.textIndex, indexes);
	}
	public static void clearIndexes(int[] indexes)
	{
		for (int i = 0; i < indexes.length; i++)
		{
			indexes[i] = -1;
		}
	}
	/** copies as many entries as both arrays hold; clears the target when source is null */
	public static void copyIndexes(int[] target, int[] source)
	{
		if(source == null)
		{
			clearIndexes(target);
		}
		else
		{
			int length = Math.min(target.length, source.length);
			for (int i = 0; i < length; i++)
			{
				target[i] = source[i];
			}
		}
	}
	/**
	 * Marks the node modified only when the slot value changes; num must be 0-2.
	 */
	public void setTextIndex(int num, int fieldID)
	{
		setModified(textIndex[num] != fieldID);
		this.textIndex[num] = fieldID;
	}
	public int[] getNumericIndexes()
	{
		return this.numericIndex;
	}
	public int getNumericIndex(int ind)
	{
		return (numericIndex==null) ? -1 : numericIndex[ind];
	}
	public FieldSO[] getNumericIndexFields()
	{
		return findFields(this.numericIndex);
	}
	public void setNumericIndexes(int[] indexes)
	{
		if(numericIndex == null)
		{
			this.numericIndex = new int[3];
		}
		copyIndexes(this.numericIndex, indexes);
	}
	public void setNumericIndex(int num, int fieldID)
	{
		setModified(numericIndex[num] != fieldID);
		this.numericIndex[num] = fieldID;
	}
	public int[] getDateIndexes()
	{
		return this.dateIndex;
	}
	 
	public int getDateIndex(int ind)
	{
		return (dateIndex==null) ? -1 : dateIndex[ind];
	}
	public FieldSO[] getDateIndexFields()
	{
		return findFields(this.dateIndex);
	}
	/**
	 * Returns an array of the same length, with null in every slot holding -1 and in every slot
	 * whose ID findNode cannot locate.
	 */
	private FieldSO[] findFields(int[] fieldIDs)
	{
		FieldSO[] fields;
		if (fieldIDs == null)
		{
			fields = null;
		}
		else
		{
			fields = new FieldSO[fieldIDs.length];
			for (int i = 0; i < fieldIDs.length; i++)
			{
				if (fieldIDs[i] != -1)
				{
					// 2 = field node type
					fields[i] = (FieldSO) findNode(fieldIDs[i], TYPE_FIELD);
				}
			}
		}
		return fields;
	}

	public void setDateIndexes(int[] indexes)
	{
		if(dateIndex == null)
		{
			this.dateIndex = new int[3];
		}
		copyIndexes(this.dateIndex, indexes);
	}
	public void setDateIndex(int num, int fieldID)
	{
		setModified(dateIndex[num] != fieldID);
		this.dateIndex[num] = fieldID;
	}

	public int getGroupId()
	{
		return this.groupId;
	}
	
	public void setGroupId(int id)
	{
		this.setModified(this.groupId != id);
		this.groupId = id;	
	}
	/**
	 * Returns the first child screen of header type
	 * @return headerSO, or null if there is none
	 */
	public ScreenSO getHeaderScreen()
	{
		ScreenSO so;
		Iterator i = children();
		while(i.hasNext())
		{
			so = (ScreenSO)i.next();
			if(so.getTypeId() == ApplicationConstants.SCREEN_TYPE_HEADER)
			{
				return so;
			}
		}
		return null;
	}
	
    /**
     * Returns the slot position (0-2) of the first match. Date, text and numeric are checked at
     * each position, so the result does not say which kind of index matched; a field in
     * numericIndex[1] gives 1.
     */
    public int isIndexField(FieldSO so)
	{
		return this.isIndexField(so.getId());
	}
    /**
     * Validates if the field exists in the index
     * @param fieldID
     * @return index value
     */
	public int isIndexField(int fieldID)
	{
		int x;
		for(x=0; x < 3; x++)
		{
			if(dateIndex[x] == fieldID ||
					textIndex[x] == fieldID ||
					numericIndex[x]==  fieldID )
				return x;
		}
		return -1;
	}
	public void removeIndexField(FieldSO so)
	{
		if(so != null)
			this.removeIndexField(so.getId());
	}

	/**
	 * Clears only the first matching slot, scanning position by position and, within a position,
	 * date, then text, then numeric. The modified flag is not changed.
	 */
	public void removeIndexField(int fieldID)
	{
		for(int x=0; x < 3; x++)
		{
			if(dateIndex[x]==fieldID)
			{
				dateIndex[x] = -1;
				return;
			}
			if(textIndex[x]==fieldID)
			{
				textIndex[x] = -1;
				return;
			}
			if(numericIndex[x]==fieldID)
			{
				numericIndex[x] = -1;
				return;
			}
		}
	}
	
	/**
	 * The target array is chosen by the field's build-property index type, and the ID goes into
	 * the first slot holding 0.
	 */
	public boolean addIndex(FieldSO so, boolean force)
	{
		boolean success = true;
		boolean addedIndex = false;
		int[] index;
		// determine which array to put the id in
		if(so.getBuildProperties().getIndexType()
				== ApplicationConstants.INDEX_TYPE_NUMERIC)
		{
			index = numericIndex;
		}
		else if(so.getBuildProperties().getIndexType()
				== ApplicationConstants.INDEX_TYPE_TEXT)
		{
			index = textIndex;
		}
		else if(so.getBuildProperties().getIndexType()
				== ApplicationConstants.INDEX_TYPE_DATE)
		{
			index = dateIndex;
		}
		else
		{
			index = null;
		}
		
		// force the new array + left shift with drop off
		int x;
		for(x = 0; x < 3; x++)
		{
			if(index[x] == 0)
			{
				index[x] = so.getId();
				Logger.finest("added index to position: " + x);
				addedIndex = true;
				break;
			}
		}
		// With no such slot and force set, entries move one slot right and the last is dropped:
		// {4,5,6} forced with 9 becomes {9,4,5}. Without force the array is left as it was and
		// false is returned.
		if(!addedIndex)
		{
			if(force)
			{
				for(x = 2; x > 0; x--)
					index[x] = index[x-1];
				index[0] = so.getId();
			}
			else
			{
				success = false;
			}
		}
		return success;
	}

	/**
	 * Empties the children, languages and cache contents, but keeps the cache enabled; index
	 * arrays and settings are not touched.
	 */
	public void reset()
	{
		removeAllChildren();
		languages = new Vector();
		defaultLanguage = -1;
		currentLanguage = -1;
		setModified(false);
		clearNodeCache();
		loaded = false;
	}

	public void setPermExportData(boolean enabled)
	{
		this.permExportData = enabled;
	}
	public boolean getPermExportData()
	{
		return this.permExportData;
	}
	public void setPermNew(boolean enabled)
	{
		this.permNew = enabled;
	}
	public boolean getPermNew()
	{
		return this.permNew;
	}
	public void setPermDelete(boolean enabled)
	{
		this.permDelete = enabled;
	}
	public boolean getPermDelete()
	{
		return this.permDelete;
	}
	public void setPermImage(boolean enabled)
	{
		this.permImage = enabled;
	}
	public boolean getPermImage()
	{
		return this.permImage;
	}
	public void setPermGPS(boolean enabled)
	{
		this.permGPS = enabled;
	}
	public boolean getPermGPS()
	{
		return this.permGPS;
	}
	
	public void setPermDevice(boolean enabled)
	{
		this.permDevice = enabled;
	}
	public boolean getPermDevice()
	{
		return this.permDevice;
	}
	
	public int getPreviewSize()
	{
		return previewSize;
	}
	public void setPreviewSize(int size)
	{
		this.previewSize = size;
	}
	public String getRecordName()
	{
		return this.recordName;
	}
	
	public void setRecordName(String name)
	{
		this.recordName = name;
	}
	
	public String getRecordNamePlural()
	{
		return this.recordNamePlural;
	}
	
	public void setRecordNamePlural(String name)
	{
		this.recordNamePlural = name;
	}
	
	/**
	 * Sets only this node's language; setCurrentLanguage also calls changeChildLanguages to update
	 * the subtree.
	 */
	protected void languageChanged(int newLangId)
	{
		currentLanguage = newLangId;
	}
	
	public int getCurrentLanguage()
	{
		return currentLanguage;
	}
	
	public void setCurrentLanguage(int langId)
	{
		languageChanged(langId);
		changeChildLanguages(langId);
	}
	
	/**
	 * A duplicate ID only prints a stack trace and is still appended, so the list can hold the
	 * same ID twice.
	 */
	public void addLanguage(LanguageContainer lc)
	{
		// check for duplicates then add
		for (int x = 0; x < languages.size(); x++)
		{
			if (((LanguageContainer) languages.elementAt(x)).getId() 
				== lc.getId())
				(new Exception("ApplicationSO.addLanguage(): LANGUAGE EXISTS!"
					+ lc)).printStackTrace();
		}
		languages.addElement(lc);
		// update children
		Vector children = depthFirstEnumeration();
		for (int x = 1; x < children.size(); x++)	// always exclude 'this' node
		{
			TreeNodeSO nextSO = (TreeNodeSO) children.elementAt(x);
			nextSO.addLanguage(lc);
		}
	}
	
	/**
	 * Returns a new array in list order.
	 */
	public LanguageContainer[] getLanguages()
	{
		LanguageContainer[] lc = new LanguageContainer[languages.size()];
		for (int x = 0; x < lc.length; x++)
		{
			lc[x] = (LanguageContainer) languages.elementAt(x);
		}
		return lc;
	}

	public int getLanguagesCount()
	{
		return (languages==null) ? 0 : languages.size();
	}

	/**
	 * Stores the default and passes it down through changeDefaultChildLanguages.
	 */
	public void setDefaultLanguage(int langId)
	{
		defaultLanguage = langId;
		changeDefaultChildLanguages(langId);
	}
	
	public int getDefaultLanguage()
	{
		return defaultLanguage;
	}
	
	/**
	 * Removes only the first entry with this ID. Descendants are still told to remove it even when
	 * none was found here.
	 */
	public void removeLanguage(int id)
	{
		int x;
		for (x = 0; x < languages.size(); x++)
		{
			LanguageContainer lc = (LanguageContainer) languages.elementAt(x);
			if (lc.getId() == id)
			{
				languages.removeElementAt(x);
				break;
			}
		}
		Vector children = depthFirstEnumeration();
		for (x = 1; x < children.size(); x++)	// always exclude 'this' node
		{
			TreeNodeSO nextSO = (TreeNodeSO) children.elementAt(x);
			nextSO.removeLanguage(id);
		}
	}
	
	protected void removeLanguage(LanguageContainer lc)
	{
		removeLanguage(lc.getId());		
	}
	
	/** unused in Application class (since it holds the global languages list) */
	public void setAllLanguages(int[] langId)
	{}
	
	/**
	 * Returns the IDs in list order; setAllLanguages in this class does nothing with them.
	 */
	public int[] getAllLanguages()
	{
		int[] langId = new int[languages.size()];
		for (int x = 0; x < langId.length; x++)
		{
			langId[x] = ((LanguageContainer) languages.elementAt(x)).getId();
		}
		return langId;
	}
	
	/** searches this application tree, storing results in the node cache when it is enabled
	 * public callers should use findFieldSO, findScreenSO */
	public TreeNodeSO findNode(int id, int type)
	{
		TreeNodeSO so;
		if (nodesCacheEnable)
		{
			Hashtable hasht = null;
			switch (type)
			{
				case TYPE_SCREEN:
					hasht = nodesCache[0];
					break;
				case TYPE_FIELD:
					hasht = nodesCache[1];
					break;
			}
			if (hasht != null)
			{
				Integer iId = new Integer(id);
				TreeNodeSO node = (TreeNodeSO) hasht.get(iId);
				if (node == null)
				{
					so = super.findNode(id, type);
					if (so != null)
						hasht.put(iId, so);
					return so;
				}
			}
		}
		return super.findNode(id, type);
	}
	
	/**
	 * Enabling creates two empty tables only when none exist, so turning the cache on again keeps
	 * earlier entries; disabling discards the tables.
	 */
	public void setNodesCacheEnable(boolean value)
	{
		this.nodesCacheEnable = value;
		if (nodesCacheEnable)
		{
			if (nodesCache == null)
			{
				nodesCache = new Hashtable[2];
				for (int i = 0; i < nodesCache.length; i++)
				{
					nodesCache[i] = new Hashtable();
				}
			}
		}
		else
		{
			nodesCache = null;
		}
	}
	
	/**
	 * Empties the tables but leaves nodesCacheEnable unchanged.
	 */
	public void clearNodeCache()
	{
		if (nodesCache != null)
		{
			for (int i = 0; i < nodesCache.length; i++)
			{
				nodesCache[i].clear();
			}
		}
	}
	
	public boolean isLoaded()
	{
		return loaded;
	}
	
	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	public void setIsGPSApp(boolean enabled)
	{
		this.isGPSApp = enabled;
	}

	public boolean getIsGPSApp()
	{
		return this.isGPSApp;
	}	
	
	public boolean isActive()
	{
		return active;
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * Creates a container named "hotkeyspec" on first use, so the level lookup below always has a
	 * container to query.
	 */
	public HotkeyContainer getHotkeyContainer()
	{
		if (hotkeyContainer == null)
			hotkeyContainer = new HotkeyContainer("hotkeyspec");
		return hotkeyContainer;
	}

	public HotkeyContainer getHotkeyContainer(String level)
	{
		return getHotkeyContainer().getContainer(level);
	}
	
	public void setHotkeyContainer(HotkeyContainer container)
	{
		this.hotkeyContainer = container;
	}

	/**
	 * Takes a snapshot of the arrays: text slots map to 0-2, date to 3-5 and numeric to 6-8. For
	 * example, dateIndex {-1,12,-1} maps 12 to 4. If one ID appears in two arrays, the later array
	 * (date over text, numeric over both) wins.
	 */
	public void cacheIndexes()
	{
		if (indexesMap == null)
		{
			indexesMap = new HashMap();
		}
		else
		{
			indexesMap.clear();
		}

		// cache all indexed fieldIDs
		int shift = 0;
		
		if (textIndex != null)
		{
			for (int i = 0; i < textIndex.length; i++)
			{
				if (textIndex[i] != -1)
					indexesMap.put(new Integer(textIndex[i]), new Integer(i + shift));
			}
		}
		shift += 3;
		
		if (dateIndex != null)
		{
			for (int i = 0; i < dateIndex.length; i++)
			{
				if (dateIndex[i] != -1)
					indexesMap.put(new Integer(dateIndex[i]), new Integer(i + shift));
			}
		}
		shift += 3;
		
		if (numericIndex != null)
		{
			for (int i = 0; i < numericIndex.length; i++)
			{
				if (numericIndex[i] != -1)
					indexesMap.put(new Integer(numericIndex[i]), new Integer(i + shift));
			}
		}
		shift += 3;
	}

	/**
	 * False until cacheIndexes has run with at least one slot that is not -1.
	 */
	public boolean hasIndexes()
	{
		return (indexesMap != null && indexesMap.size() > 0);
	}
	
	/**
	 * Returns -1 for IDs missing from the map and whenever cacheIndexes has not run.
	 */
	public int getFieldIndexPos(int fieldID)
	{
		Integer pos = null;
		if (indexesMap != null)
			pos = (Integer) indexesMap.get(new Integer(fieldID));
		return (pos == null) ? -1 : pos.intValue();
	}
	
	public String getDefaultTheme()
	{
		return defaultTheme;
	}

	public boolean getPermMassUpdate()
	{
		return permMassUpdate;
	}

	public void setDefaultTheme(String defaultTheme)
	{
		this.defaultTheme = defaultTheme;
	}

	public void setPermMassUpdate(boolean permMassUpdate)
	{
		this.permMassUpdate = permMassUpdate;
	}

	public boolean isLinearFieldDisplay()
	{
		return isLinearFieldDisplay;
	}

	public void setLinearFieldDisplay(boolean isLinearFieldDisplay)
	{
		this.isLinearFieldDisplay = isLinearFieldDisplay;
	}

	/**
	 * A slot outside 0-2 or an unknown index type is ignored without error; this method does not
	 * call setModified.
	 */
	public void setIndex(int intValue, int fieldID, int indexType)
	{
		if (intValue >= 0 && intValue < 3)
		{
			switch(indexType)
			{
				case ApplicationConstants.INDEX_TYPE_TEXT:
					textIndex[intValue] = fieldID;
					break;
				case ApplicationConstants.INDEX_TYPE_DATE:
					dateIndex[intValue] = fieldID;
					break;
				case ApplicationConstants.INDEX_TYPE_NUMERIC:
					numericIndex[intValue] = fieldID;
					break;
			}
		}
	}
	
	public int getNodeType()
	{
		return TYPE_APPLICATION;
	}
	
	public String getNodeName()
	{
		return getApplicationName();
	}
	
	public int getNodeId()
	{
		return getApplicationID();
	}

	public boolean isNodeCacheEnabled()
	{
		return nodesCacheEnable;
	}

	/**
	 * Drops the node's ID from its type's table so the cache no longer keeps an entry for it; does
	 * nothing when the cache is off or the type is not screen or field.
	 */
	public void removeFromCache(TreeNodeSO node)
	{
		if (nodesCacheEnable)
		{
			Hashtable hasht = null;
			switch(node.getNodeType())
			{
				case TYPE_SCREEN:
					hasht = nodesCache[0];
					break;
				case TYPE_FIELD:
					hasht = nodesCache[1];
					break;
			}
			if (hasht != null)
				hasht.remove(new Integer(node.getNodeId()));
		}
		
	}
	
	/**
	 * The copy has no children. Its language list stays empty because setAllLanguages does nothing
	 * here. Permissions, theme, version and the override settings are not copied; the ID, group,
	 * name, admin state, record name, indexes, active flag and description are.
	 */
	public TreeNodeSO shallowCopy()
	{
		ApplicationSO copy = new ApplicationSO(getNodeId(), getGroupId(), getNodeName(), getAdminState(),
				getRecordName());
		copy.setAllLanguages(getAllLanguages());
		copy.setCurrentLanguage(getCurrentLanguage());
		copy.setDateIndexes(copyIntArray(getDateIndexes()));
		copy.setNumericIndexes(copyIntArray(getNumericIndexes()));		
		copy.setTextIndexes(copyIntArray(getTextIndexes()));
		copy.setActive(isActive());
		copy.setDescription(getDescription());
		return copy;
	}
	
	/**
	 * A null array stays null, and the index setter then clears that copy's slots to -1.
	 */
	private int[] copyIntArray(int[] original)
	{
		int[] newArray = null;
		if (original != null)
		{
			newArray = new int[original.length];
			for (int i = 0; i < original.length; i++)
				newArray[i] = original[i];
		}
		return newArray;
	}
	
	public ApplicationVersion getVersion()
	{
		return appVersion;
	}
	
	public void setVersion(ApplicationVersion version)
	{
		this.appVersion = version;
	}
	
	public String getVersionString()
	{
		return (appVersion == null) ? null : appVersion.toString();
	}

	/** returns the record picker display type */
	public int getRecordPickerDisplayType()
	{
		return recordPickerDisplayType;
	}
	
	/** sets the record picker display type */
	public void setRecordPickerDisplayType(int type)
	{
		// Unlike most plain setters here, this one marks the node modified on a change.
		setModified(this.recordPickerDisplayType != type);
		this.recordPickerDisplayType = type;
	}

	public FieldSO findFieldSO(int fieldID)
	{
		return (FieldSO) findNode(fieldID, TYPE_FIELD);
	}
	
	public ScreenSO findScreenSO(int screenID)
	{
		return (ScreenSO) findNode(screenID, TYPE_SCREEN);
	}
	
	/** sets whether this application supports calendaring */
	public void setPermCalendaring(boolean permCalendaring)
	{
		this.permCalendaring = permCalendaring;
	}
	
	/** returns whether this application supports calendaring */
	public boolean getPermCalendaring()
	{
		return permCalendaring;
	}

	/**
	 * Clears only this node's list; unlike removeLanguage, descendants are not updated.
	 */
	public void removeAllLanguages()
	{
		if (languages != null)
		{
			languages.clear();
		}
	}

	public void setAllowModifyTheme(boolean modify)
	{
		this.permModifyTheme = modify;
	}

	public boolean isAllowModifyTheme()
	{
		return permModifyTheme;
	}

	/** returns whether the messaging icon should be displayed */
	public boolean isDisplayMessagingIcon()
	{
		return permMessaging;
	}
	
	/** sets whether the application should display the messaging icon
	 * @param display true to show the messaging icon */
	public void setDisplayMessagingIcon(boolean display)
	{
		this.permMessaging = display;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setOverrideListPanelColumns(boolean override)
	{
		this.overrideListPanelColumns = override;
	}

	public boolean isOverrideListPanelColumns()
	{
		return overrideListPanelColumns;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show through the getter.
	 */
	public void setOverrideListPanelColumnsFieldIDs(int[] fieldIDs)
	{
		this.overrideListPanelColumnsFieldIDs = fieldIDs;
	}

	public int[] getOverrideListPanelColumnsFieldIDs()
	{
		return overrideListPanelColumnsFieldIDs;
	}

	public void setOverrideAndroidActionBar(boolean override)
	{
		this.overrideAndroidActionBar = override;
	}

	public boolean isOverrideAndroidActionBar()
	{
		return overrideAndroidActionBar;
	}

	public void setDefaultAndroidActionBarButtonIDs(int[] defaultAndroidActionBarButtonIDs)
	{
		this.defaultAndroidActionBarButtonIDs = defaultAndroidActionBarButtonIDs;
	}

	public int[] getDefaultAndroidActionBarButtonIDs()
	{
		return this.defaultAndroidActionBarButtonIDs;
	}
}
