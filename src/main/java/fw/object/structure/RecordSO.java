/*
 * Holds one record's field data in memory and fills it lazily from an IRecordDataProvider.
 * One-to-one values sit in a map keyed by field id. Many-to-one data is a list of level-1
 * containers, one per screen and parent instance, each holding level-2 instance SOs; GPS features
 * and an instance tree linking instances to their parent instance sit beside them. Readers go
 * through findOneToOneSO, getOneScreenInstance and getManyScreenInstances, which check the
 * loaded-field, loaded-screen and loaded-header sets before calling the provider, and which cache
 * the instance objects they build. Edits come back through the add and update methods, which write
 * values into SOs, set dirty and change-state flags, and record screen, instance and field change
 * states in recordChanges. A cached RecordHeaderSO mirrors some fields: each setter either updates
 * it or drops it so getHeader rebuilds it.
 */
package fw.object.structure;

import fw.object.container.FieldChangesContainer;
import fw.object.container.FieldValuePair;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.fielddata.IFieldDataObject;
import fw.util.ApplicationConstants;
import fw.util.InstanceTree;
import fw.util.Logger;
import fw.util.db.IRecordDataProvider;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

// The RecordSO holds all ManyToOneSOs and OneToOneSOs for this record
// and the instances built from them

public class RecordSO implements Serializable
{
	private static final long serialVersionUID = 1L;

	// Object state constants
	public static int STATE_UNLOADED = 0;
	public static int STATE_LOADED_ONE_TO_ONE = 1;
	public static int STATE_LOADED_MANY_TO_ONE = 2;

	/**
	 * Change states used across the class: -1 unchanged, 0 new, 1 changed. The literals -1, 0 and
	 * 1 in the update and add methods stand for these same states.
	 */
	public static int CHANGE_STATE_NEW = 0;
	public static int CHANGE_STATE_CHANGED = 1;
	public static int CHANGE_STATE_UNCHANGED = -1;


 	/**
 	 * Level numbers come from ManyToOneSO, so removeManySO and the SO constructors agree on what
 	 * level 1 and level 2 mean.
 	 */
 	public static int LEVEL_1 = ManyToOneSO.LEVEL_1;
	public static int LEVEL_2 = ManyToOneSO.LEVEL_2;

	private int applicationID;
	private int authorID;
	private IRecordDataProvider dataProvider;
	/**
	 * Maps a screen id string to its changes. For many-to-one screens the value is a Hashtable
	 * from instance id string to FieldChangesContainer; for one-to-one screens it is a
	 * FieldChangesContainer directly. Each container holds a parent status and a Hashtable from
	 * field id string to an Integer state.
	 */
	private Hashtable recordChanges;
	private RecordIndexSO recordIndexSO;
	private String replaceExternalID;

	/**
	 * These Boolean flags may be set to null; getCompletedValue, getSyncFlagValue and
	 * getAutoAssignFlagValue read null as false.
	 */
	private Boolean completed = new Boolean(false);
	private String status = null;
	private int sortOrder = -1;

	private Boolean syncFlag  = new Boolean(true);
	private Date syncScheduleDate = null;
	private Date timestampUpdated = null;
	/**
	 * Lazily built by getHeader. setExternalRecordID, setSelected, setSortOrder and the
	 * setChangeState methods push their value into it, while setID and setUserID set it to null so
	 * that it is rebuilt with the new key values.
	 */
	private RecordHeaderSO header = null;

	// tracking loaded instances, screens and headers
 	private Hashtable oneToOneInstances = new Hashtable();
 	/**
 	 * Keyed by the level-2 ManyToOneSO object itself, not by its id, so lookups depend on the SO's
 	 * own equality.
 	 */
 	private Hashtable manyToOneInstances = new Hashtable();
	/**
	 * Screen ids whose one-to-one SOs were fetched as a batch; loadOneToOneSO skips single-field
	 * loads for these screens.
	 */
	private HashSet loadedScreens = new HashSet();
	/**
	 * Field ids already present in oneToOneSOs, or already fetched once from the provider.
	 */
	private HashSet loadedFields = new HashSet();
	/**
	 * Keys "screenID-parentInstanceID", for example "3-0", of level-1 containers already
	 * registered in manyToOneSOs.
	 */
	private HashSet loadedScreenHeaders = new HashSet();
	private HashMap descendantMap = new HashMap(); //key=AncestorInstanceID-AncestorScreenID-DescendantScreenID;value=WeakReference<ManyToOneSO>

	private Boolean autoAssignFlag = new Boolean(false);

    private long ID;
	/**
	 * Integer field id to OneToOneSO for the record-level, instance 0, fields.
	 */
	private HashMap oneToOneSOs;
    /**
     * Level-1 containers. Each one groups the level-2 instance SOs of one screen under one parent
     * instance.
     */
    private List manyToOneSOs;
	/**
	 * Level-2 SOs indexed by instance id and by parent instance id; getChildInstances and
	 * getManyScreenInstance read from it.
	 */
	private InstanceTree instanceTree;
	/**
	 * Keyed by "recordId_userId_fieldId_instanceId", as built by _getHashKey.
	 */
	private HashMap gpsFeatureSOs;
 	private int userID;
    private String externalRecordID;
	private boolean selected;
	private int changeState;

    public RecordSO()
    {
        // -1 marks a record that has no ID assigned yet.
        this.ID = -1;
        oneToOneSOs = new HashMap();
        manyToOneSOs = new ArrayList();
        instanceTree = new InstanceTree();
        gpsFeatureSOs = new HashMap();
    }

    public RecordSO(long ID, List oneToOneSOs, List manyToOneSOs)
    {
        this.ID = ID;
        setOneToOneSOs(oneToOneSOs);
        // The caller's list is kept itself, not copied, so later calls to setManyToOneSOs or
        // addManyToOneSO change that same list.
        this.manyToOneSOs = manyToOneSOs;
        this.instanceTree = new InstanceTree();
        this.gpsFeatureSOs = new HashMap();
    }

	public RecordSO(RecordHeaderSO headerSO)
	{
		this();
		// The header is kept, not cleared, so setters that mirror values write straight into the
		// header that was passed in.
		this.header = headerSO;
		this.ID = headerSO.getRecordID();
		this.userID = headerSO.getUserID();
		this.externalRecordID = headerSO.getExternalRecordIDString();
		this.selected = headerSO.isSelected();
		this.changeState = headerSO.getChangeState();
		this.sortOrder = headerSO.getSortOrder();
	}

    @Override
    public String toString()
    {
        // A numeric external ID below zero is shown as its absolute value followed by " *", so
        // "-42" becomes "42 *". A null or non-numeric ID throws inside the try and falls through
        // to the plain string, and a null ID prints as "null".
        try
        {
            BigInteger bigID = new BigInteger(externalRecordID);
            if (bigID.compareTo(BigInteger.ZERO) < 0)
            {
                return new StringBuffer().append(bigID.abs().toString()).append(" *").toString();
            }
        }
        catch (Exception e) { /* do nothing */ }
        return ""+externalRecordID;
    }

    public long getID(){return this.ID;}
	public void setID(long ID)
	{
		this.ID = ID;
		// The header caches the record ID, so it is dropped here and getHeader rebuilds it on its
		// next call.
		this.header = null;
	}

    /**
     * Returns a copy, so callers cannot change the map through it.
     */
    public Collection getOneToOneSOs(){return new ArrayList(oneToOneSOs.values());}
	public void setOneToOneSOs(List oneToOneSOs)
	{
		// Only the cached screen instances are cleared. Existing entries in oneToOneSOs stay
		// unless the new list has an SO with the same field id, which replaces them.
		oneToOneInstances.clear();
		addOneToOneSOs(oneToOneSOs);
	}

	private void addOneToOneSOs(List oneToOneSOs)
	{
		if(oneToOneSOs!=null)
		{
			for(int i=0; i< oneToOneSOs.size(); i++)
			{
				OneToOneSO so = (OneToOneSO)oneToOneSOs.get(i);
				addOneToOneSO(so);
			}
		}
	}

	public void addOneToOneSO(OneToOneSO so)
	{
		if (so!=null)
		{
			// put replaces any SO already stored for this field id. Marking the field loaded stops
			// loadOneToOneSO from fetching it again.
			this.oneToOneSOs.put(new Integer(so.getFieldID()), so);
			setFieldLoaded(so.getFieldID());
		}
	}

	/**
	 * Returns a copy, or null when the list itself is null.
	 */
	public List getManyToOneSOs(){return (this.manyToOneSOs!=null)? new ArrayList(this.manyToOneSOs):null;}

	public void setManyToOneSOs(Collection manyToOneSOs)
	{
		// Cached many-to-one instances are dropped, but loadedScreenHeaders and instanceTree are
		// left as they are.
		manyToOneInstances.clear();

		this.manyToOneSOs.clear();
		if(manyToOneSOs!=null)
		{
 			this.manyToOneSOs.addAll(manyToOneSOs);
		}
	}

	public void addManyToOneSO(ManyToOneSO manyToOneSO)
	{
		if(manyToOneSOs == null)
		{
			manyToOneSOs = new ArrayList();
		}

		// A container is added only once for each screen and parent instance pair. For a
		// duplicate, only its children are registered below; they are not merged into the
		// container already in the list.
		if(isScreenHeaderLoaded(manyToOneSO.getScreenID(), manyToOneSO.getParentInstanceID()) == false)
		{
			manyToOneSOs.add(manyToOneSO);
			setScreenHeaderLoaded(manyToOneSO.getScreenID(), manyToOneSO.getParentInstanceID());
			manyToOneSO.setDataProvider(getDataProvider());
		}

		// The children of every container passed in, including a duplicate, go into the instance
		// tree under their own parent instance id and get this record's provider.
		Iterator manyToOneSOChildren = manyToOneSO.getManyToOneSOs().iterator();
		while (manyToOneSOChildren.hasNext())
		{
		    ManyToOneSO child = (ManyToOneSO)manyToOneSOChildren.next();
		    addToInstanceTree(child, child.getParentInstanceID());
		    child.setDataProvider(getDataProvider());
	    }
	}

    public String getStatus() {return this.status;}
    public void setStatus(String status) {this.status = status;}

	public String getExternalRecordID() {return this.externalRecordID;}
	public void setExternalRecordID(String externalRecordID)
	{
		this.externalRecordID = externalRecordID;
		// The header keeps the external ID as a string, so it is updated in place rather than
		// dropped.
		if(header != null)header.setExternalRecordIDString(this.externalRecordID);
	}

	public int getUserID() {return this.userID;}
	public void setUserID(int userID)
	{
		this.userID = userID;
		// The header is keyed by the user as well as the record, so it is rebuilt on the next
		// getHeader call.
		this.header = null;
	}

	public int getApplicationID() {return this.applicationID;}
	public void setApplicationID(int applicationID) {this.applicationID = applicationID;}

    public RecordIndexSO getRecordIndexSO() {return this.recordIndexSO;}
    public void setRecordIndexSO(RecordIndexSO recordIndexSO) {this.recordIndexSO = recordIndexSO;}

	public boolean isSelected() {return this.selected;}
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		if(header != null)header.setSelected(this.selected);
	}

	public Boolean getAutoAssignFlag(){return this.autoAssignFlag;}
	public void setAutoAssignFlag(Boolean autoAssignFlag){this.autoAssignFlag = autoAssignFlag;}
	public boolean getAutoAssignFlagValue(){return (this.autoAssignFlag == null) ? false : this.autoAssignFlag.booleanValue();}

	public int getAuthorID() {return authorID;}
	public void setAuthorID(int authorID) {this.authorID = authorID;}

	public int getSortOrder() {return this.sortOrder;}
	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
		if(header != null)header.setSortOrder(this.sortOrder);
	}

	public Date getSyncScheduleDate() {return syncScheduleDate;}
	public void setSyncScheduleDate(Date syncScheduleDate){this.syncScheduleDate = syncScheduleDate;}

	/**
	 * Fetches a single field only when neither the field nor its whole screen has been loaded.
	 * Without a provider the call does nothing.
	 */
	private void loadOneToOneSO(int fieldID)
	{
		if(dataProvider != null)
		{
			int screenID = dataProvider.getScreenIDForField(fieldID);
			if(isFieldLoaded(fieldID) == false && isScreenLoaded(screenID) == false)
			{
				OneToOneSO so = dataProvider.getOneToOneSO(fieldID);
				// When the provider has no SO, an empty one for this record and user is stored, so
				// later lookups hit the map instead of calling the provider again.
				if(so == null)
				{
					so = new OneToOneSO();
					so.setFieldID(fieldID);
					so.setRecordID(getID());
					so.setUserID(getUserID());
				}
				addOneToOneSO(so);
				setFieldLoaded(fieldID);
			}
		}
	}

	/**
	 * The screen is marked loaded even when the provider returns null, so a failed or empty fetch
	 * is not retried.
	 */
	private void loadOneToOneSOs(int screenID)
	{
		if(dataProvider != null && isScreenLoaded(screenID) == false)
		{
			List oneToOneSOs = dataProvider.getOneToOneSOsForScreen(screenID);
			if (oneToOneSOs!=null) addOneToOneSOs(oneToOneSOs);
			setScreenLoaded(screenID);
		}
	}

    /**
     * An instanceId of 0 selects the record-level field, which is lazily loaded. Any other id
     * searches the level-1 containers for the level-2 instance without loading anything, and the
     * first container holding that instance decides the result, which is null when no container
     * holds it.
     */
    public OneToOneSO findOneToOneSO(int fieldId, long instanceId)
    {
		if(instanceId != 0)
		{
			int size = manyToOneSOs.size();
			for(int x=0; x<size; x++)
			{
				ManyToOneSO nextManySO = (ManyToOneSO)manyToOneSOs.get(x);
				ManyToOneSO leve2SO = nextManySO.findLevel2SO(instanceId);
				if(leve2SO != null)
				{
					return leve2SO.findOneToOneSO(fieldId);
				}
			}
			return null;
		}
		else
		{
			// Loading first means the map read below sees either the provider's SO or the empty
			// placeholder.
			loadOneToOneSO(fieldId);
			return (OneToOneSO)oneToOneSOs.get(new Integer(fieldId));
		}
    }

	public List getDataForOneToOneScreen(ScreenSO screenSO)
	{
  		ArrayList vect = new ArrayList();
		// The batch load for the screen marks it loaded, so the per-field lookups in the loop do
		// not call the provider one field at a time.
		loadOneToOneSOs(screenSO.getId());
		List children = screenSO.getChildren(NodeType.TYPE_FIELD);
  		for(int i=0; i<children.size(); i++)
  		{
  			FieldSO fieldSO = (FieldSO)children.get(i);
  			OneToOneSO so = findOneToOneSO(fieldSO.getId(), 0);
  			if(so != null)
  			{
  				vect.add(so);
  			}
  		}
		return vect;
	}

	public OneToOneInstance getOneScreenInstance(ScreenSO screenSO, boolean lazyLoad)
	{
		// Instances are cached per screen id. A lazily built, empty instance is cached as well, so
		// later calls with lazyLoad false get that same instance back.
		OneToOneInstance instance = 	(OneToOneInstance)oneToOneInstances.get(new Integer(screenSO.getId()));
  		if(instance == null)
  		{
			if(lazyLoad)
			{
				instance = new OneToOneInstance(screenSO, this);
			}
			else
			{
  				// Loads the screen's SOs as a batch before building, then attaches each field that
  				// has an SO; fields with no SO are left out of the instance.
  				loadOneToOneSOs(screenSO.getId());
	  			instance = new OneToOneInstance(screenSO, this);
	  			List children = screenSO.getChildren(NodeType.TYPE_FIELD);
  				for(int i=0; i<children.size(); i++)
  				{
  					FieldSO fieldSO = (FieldSO)children.get(i);
  					OneToOneSO nextSO = findOneToOneSO(fieldSO.getId(), 0);
  					if(nextSO != null)
  					{
  						 instance.addOneToOne(nextSO, fieldSO);
  					}
  				}
			}
			oneToOneInstances.put(new Integer(screenSO.getId()), instance);
  		}
		return instance;

	}

	public Vector getManyScreenInstances(ScreenSO screenSO, long parentInstanceId)
	{
		return getManyScreenInstances(screenSO, parentInstanceId, true);
	}

	/**
	 * Optionally loads the screen's containers first. It then walks every level-1 container for
	 * this screen and wraps each level-2 SO that is not marked deleted, reusing cached instances.
	 */
	public Vector getManyScreenInstances(ScreenSO screenSO, long parentInstanceId, boolean loadIfNeeded)
	{
		Vector vect = new Vector();
		int screenId = screenSO.getId();
		if(loadIfNeeded)
		{
			loadManyToOneSOs(screenId, parentInstanceId);
		}
  		int size = manyToOneSOs.size();
  		for(int x=0; x<size; x++)
  		{
  			ManyToOneSO level1so = (ManyToOneSO)manyToOneSOs.get(x);
  			// A parentInstanceId of 0 matches containers under any parent.
  			if(parentInstanceId == 0 || parentInstanceId == level1so.getParentInstanceID())
  			{
				if(level1so.getScreenID() == screenId)
				{
  					List level2SOs = level1so.getManyToOneSOs();
					int size2 = level2SOs.size();
					for(int y=0; y< size2; y++)
					{
						ManyToOneSO level2so = (ManyToOneSO)level2SOs.get(y);
						if (!level2so.isMarkedDeleted())
						{
							// Reusing the cached instance keeps any unsaved values the UI holds in
							// it.
							ManyToOneInstance manyInstance = (ManyToOneInstance)manyToOneInstances.get(level2so);
							if(manyInstance == null)
							{
								manyInstance = createManyToOneInstance(screenSO, level2so);
								manyToOneInstances.put(level2so, manyInstance);
							}
							vect.addElement(manyInstance);
						}
					}
  				}
			}
		}
		return vect;
	}

	private ManyToOneInstance createManyToOneInstance(ScreenSO screenSO, ManyToOneSO level2so)
	{
		ManyToOneInstance manyInstance = new ManyToOneInstance(screenSO, this, level2so);

		// Only fields for which the level-2 SO has a OneToOneSO are attached; the others stay
		// empty in the instance.
		List children = screenSO.getFields(false, true);
 		for(int i=0; i<children.size(); i++)
  		{
  			FieldSO fieldSO = (FieldSO)children.get(i);
  			OneToOneSO oneToOneSO = level2so.findOneToOneSO(fieldSO.getId());
  			if(oneToOneSO != null)
  			{
  				 manyInstance.addOneToOne(oneToOneSO, fieldSO);
  			}
  		}
		return manyInstance;
	}

	public Vector getManyScreenInstances(ScreenSO screenSO)
	{
 		return getManyScreenInstances(screenSO, true);
	}
	public Vector getManyScreenInstances(ScreenSO screenSO, boolean loadIfNeeded)
	{
 		return getManyScreenInstances(screenSO, 0, loadIfNeeded);
	}
	// remove the level2SO from the level 1 array
  public boolean removeLevel2SO(ManyToOneSO so)
  {
      // Removes the SO from the first container whose search finds an SO with the same id. Unlike
      // removeManySO at level 2, this leaves the cached ManyToOneInstance in manyToOneInstances.
      int level1size = manyToOneSOs.size();
      for(int x=0; x<level1size; x++)
      {
          ManyToOneSO level1SO = (ManyToOneSO)manyToOneSOs.get(x);
          ManyToOneSO level2SO = level1SO.findLevel2SO(so.getID());
          if(level2SO != null)
          {
              level1SO.removeManyToOneSO(so);
              return true;
          }
      }
      return false;
  }

	/**
	 * Searches the containers in list order and returns the first level-2 SO with this id, or
	 * null.
	 */
	public ManyToOneSO findLevel2SO(long id)
	{
		ManyToOneSO so;
		int level1size = manyToOneSOs.size();
		for(int x=0; x<level1size; x++)
		{
			ManyToOneSO level1SO = (ManyToOneSO)manyToOneSOs.get(x);
			so = level1SO.findLevel2SO(id);
			if(so != null)
			{
				return so;
			}
		}
		return null;
	}

	/**
	 * Only the first match is removed at either level.
	 */
	public void removeManySO(long id, int level)
	{
		if(level == LEVEL_1)
		{
			int size1 = manyToOneSOs.size();
			for(int x=0; x<size1; x++)
			{
				ManyToOneSO level1SO = (ManyToOneSO)manyToOneSOs.get(x);
				if(level1SO.getID() == id)
				{
					manyToOneSOs.remove(x);
					// Clearing the header flag lets addManyToOneSO accept a container for the same
					// screen and parent instance again.
					removeScreenHeaderLoaded(level1SO.getScreenID(), level1SO.getParentInstanceID());
					return;
				}
			}
		}
		else if(level == LEVEL_2)
		{
			int size1 = manyToOneSOs.size();
			for(int x=0; x<size1; x++)
			{
				ManyToOneSO level1SO = (ManyToOneSO)manyToOneSOs.get(x);
				ManyToOneSO level2SO = level1SO.findLevel2SO(id);
				if(level2SO != null)
				{
					level1SO.removeManyToOneSO(level2SO);
					// Drops the cached instance too, so getManyScreenInstances cannot return it
					// again.
					manyToOneInstances.remove(level2SO);
					return;
				}
			}
		}
		else
		{
			// Any level other than LEVEL_1 or LEVEL_2 is only logged, and nothing is removed.
			Logger.severe("RecordSO.removeManySO(): invalid level parameter: " + level);
		}
	}

	public ManyToOneSO findParentSO(long parentInstanceId, int screenId)
	{
		// Asks the provider for header data first, unless this screen and parent pair is already
		// flagged loaded. The value it returns is not used here; the search below sees only
		// containers already in manyToOneSOs.
		loadManyHeader(screenId, parentInstanceId);
		ManyToOneSO so;
		int size = manyToOneSOs.size();
		for(int x=0; x<size; x++)
		{
			so = (ManyToOneSO)manyToOneSOs.get(x);
			if(so.getParentInstanceID() == parentInstanceId && so.getScreenID() == screenId)
			{
				return so;
			}
		}
		return null;
	}

	/**
	 * Returns the level-1 container that holds the given instance, not the instance itself.
	 */
	public ManyToOneSO findLevel1SO(long instanceId)
	{
		ManyToOneSO so;
		int size = manyToOneSOs.size();
		for(int x=0; x<size; x++)
		{
			so = (ManyToOneSO)manyToOneSOs.get(x);
			ManyToOneSO so1 = so.findLevel2SO(instanceId);
			if(so1 != null)
			{
				return so;
			}
		}
		return null;
	}

	public boolean addManyInstance(long newInstanceID, ManyToOneInstance instance, ScreenSO screenSO, long parentInstanceId)
	{
		// An instance that already has an SO is treated as an edit, not an insert.
		ManyToOneSO level2so = instance.getManyToOneSO();
		if(level2so != null)
		{
			return updateManyInstance(instance);
		}

		// Both lookups run before the new SO exists: the container for this screen under the
		// parent, and the parent instance itself, which is null when the parent is the record (id
		// 0).
		ManyToOneSO level1so = findParentSO(parentInstanceId, screenSO.getId());
		ManyToOneSO parentInstance = findLevel2SO(parentInstanceId);
		if(level1so == null)
		{
			Logger.error(new Exception("Could not find level1so with id: " + parentInstanceId));
		    return false;
		}

		// The new level-2 SO carries the caller's instance ID, this screen, the parent instance,
		// and this record and user. It is flagged loaded so loadManyToOneSO will not fetch it from
		// the provider.
		level2so = new ManyToOneSO(LEVEL_2, newInstanceID, screenSO.getId(), -1, parentInstanceId, getID(), getUserID(), -1, true);
		level2so.setLoaded(true);
		level1so.addManyToOneSO(level2so);
		// State 0 marks the instance as new. instanceTree is not updated here; rebuildInstanceTree
		// picks the SO up from its container.
		level2so.setChangeState(0);
		level2so.setDirty(true);
		int parentState;
		instance.setManyToOneSO(level2so);
		manyToOneInstances.put(level2so, instance);

		if(parentInstance != null)
		{
			parentState = parentInstance.getChangeState();
			// A parent that is unchanged (-1) becomes changed (1), and the container's source
			// field is then recorded as changed on the parent's screen, so the parent shows that a
			// child was added.
			if(parentState == -1)parentInstance.setChangeState(1);
		    setChangeState(parentInstance.getScreenID(), parentInstance.getID(), level1so.getSourceFieldID(), parentInstance.getChangeState(), true);
		}
		FieldValuePair[] pairs = instance.getFieldValues();
		ArrayList vect = new ArrayList();
		for(int x=0; x<pairs.length; x++)
		{
			// Each value is turned into a fresh SO. Values that are empty, have no note and are
			// not forced come back null and are dropped; the rest are marked new.
			OneToOneSO oneSO = updateOneToOneSO(pairs[x], null, true);
			if(oneSO != null)
			{
				oneSO.setChangeState(0);
				vect.add(oneSO);
			}
		}
		level2so.setOneToOneSOs(vect);
		return true;
	}

	// updates the values in all fields of one instance
	public boolean updateOneToOneInstance(OneToOneInstance instance)
	{
		return updateOneToOneInstance(instance, false, true);
	}

	/**
	 * |= runs every field's update, where || would stop after the first change and leave later
	 * fields unwritten.
	 */
	public boolean updateOneToOneInstance(OneToOneInstance instance, boolean onlyDirty, boolean resetDataObject)
	{
		boolean changed = false;
		FieldValuePair[] pairs = instance.getFieldValues();
		if(pairs != null)
		{
			for (int i =0; i< pairs.length; i++)
			{
				changed |= updateOneToOneField(pairs[i], resetDataObject);
			}
		}
		return changed;
	}

	// updates the value in one field
	public boolean updateOneToOneField(FieldValuePair valuePair, boolean resetDataObject)
	{
		return updateOneToOneField(valuePair, 0, resetDataObject);
	}

	public boolean updateOneToOneField(FieldValuePair valuePair, long instanceId, boolean resetDataObject)
	{
		boolean changed = false;
		// field type 12 holds GPS features
		if(valuePair.getFieldTypeId() == ApplicationConstants.FIELD_TYPE_GPS)
		{
			// GPS fields are looked up by their key and only checked for dirtiness here; their
			// value is not copied from the pair.
			GPSFeatureSO gpsFeatureSO = getGPSFeatureSO(getID(), getUserID(), valuePair.getFieldId(), instanceId);
			changed |= updateGPSField(valuePair.getScreenId(), instanceId, gpsFeatureSO, false);
		}
		else
		{
		    OneToOneSO oldSO = findOneToOneSO(valuePair.getFieldId(), instanceId);
		    OneToOneSO newSO = updateOneToOneSO(valuePair, oldSO, resetDataObject);
		    if(newSO != null)
		    {
		        if(oldSO == null)
		        {
		            // A new SO goes into the record-level map keyed by field id, whatever
		            // instanceId is.
		            oneToOneSOs.put(new Integer(newSO.getFieldID()), newSO);
		        }
				    changed |= newSO.isDirty();
				    if(newSO.isDirty())
				    {
				        newSO.setChangeStateChanged();
				        // The field is recorded as changed (1) on the one-to-one screen.
				        setChangeState(valuePair.getScreenId(), instanceId, newSO.getFieldID(), 1, false);
				    }
		    }
  		}
		// The record is promoted only from unchanged to changed; a new record stays new.
		if(changed) setChangeStateChanged();
		return changed;

	}

	/* updates the values in several fields on the same instance */
	public boolean updateManyInstance(ManyToOneInstance instance)
	{
	    return updateManyInstance(instance, true, true);
	}

	public boolean updateManyInstance(ManyToOneInstance instance, boolean setInstanceChanged, boolean setSOChanged)
	{
	    return updateManyInstance(instance, setInstanceChanged, setSOChanged, true);
	}

	public boolean updateManyInstance(ManyToOneInstance instance, boolean setInstanceChanged, boolean setSOChanged, boolean resetDataObject)
	{
		boolean result;

			ManyToOneSO manySO = instance.getManyToOneSO();
			if(manySO == null)
			{
				Logger.error(new Exception("RecordSO.updateManyInstance: ManyToOneSO is null"));
				result = false;
			}
			else
			{
    			// Re-caching first means the instance passed in replaces any instance cached
    			// earlier for the same SO.
    			manyToOneInstances.put(manySO, instance);
    			GPSFeatureSO gpsFeatureSO;
    		    int screenChangeState;
    		    int parentState;
    		    boolean isChanged = false;
    			FieldValuePair[] pairs = instance.getFieldValues();
    			// Each pair is handled as either a GPS feature or a plain field, and its change is
    			// recorded with the instance's id.
    			for(int x=0; x<pairs.length; x++)
    			{
    				// field type 12 holds GPS features
    				if(pairs[x].getFieldTypeId() == ApplicationConstants.FIELD_TYPE_GPS)
    				{
    					gpsFeatureSO = getGPSFeatureSO(getID(), getUserID(), pairs[x].getFieldId(), instance.getInstanceId());
    					isChanged |= updateGPSField(pairs[x].getScreenId(), instance.getInstanceId(), gpsFeatureSO, true);
    				}
    				else
    				{
    					OneToOneSO oldSO = findOneToOneSO(pairs[x].getFieldId(), instance.getInstanceId());
    					OneToOneSO newSO = updateOneToOneSO(pairs[x], oldSO, resetDataObject);
    					if(newSO != null)
    					{
    						if(oldSO == null)
    						{
    							// A field first set on this instance is attached to the instance's
    							// own SO, not to the record-level map.
    							instance.getManyToOneSO().addOneToOneSO(newSO);
    						}
    						isChanged |= newSO.isDirty();
    						// When setSOChanged is false the dirty flag is cleared, so the
    						// change-recording block below is skipped for this field.
    						newSO.setDirty(newSO.isDirty() && setSOChanged);
    						if(newSO.isDirty())
    						{
    						    newSO.setChangeStateChanged();
    						    screenChangeState = instance.getManyToOneSO().getChangeState();
    						    // An unchanged instance (-1) records its fields as changed (1); a
    						    // new instance (0) keeps 0 in its container.
    						    if(screenChangeState == -1) screenChangeState = 1;
    						    setChangeState(manySO.getScreenID(), instance.getInstanceId(), newSO.getFieldID(), screenChangeState, true);
    						}
    				        // isChanged accumulates across the loop, so every SO processed after
    				        // the first dirty one is also set to changed.
    				        if(isChanged)newSO.setChangeStateChanged();
		  			   }
    		       }
    			}
    			if(isChanged  && setInstanceChanged)
    			{
       			// The instance, the record and, below, the parent instance are promoted to
       			// changed, and the parent's source field is recorded as changed.
       			instance.getManyToOneSO().setDirty(true);
    				instance.getManyToOneSO().setChangeStateChanged();
			    setChangeStateChanged();

				ManyToOneSO parentInstance = findLevel2SO(manySO.getParentInstanceID());
				if(parentInstance != null)
				{
					ManyToOneSO level1so = findParentSO(manySO.getParentInstanceID(), manySO.getScreenID());
					parentState = parentInstance.getChangeState();
					if(parentState == -1)parentInstance.setChangeState(1);
				    setChangeState(parentInstance.getScreenID(), parentInstance.getID(), level1so.getSourceFieldID(), parentInstance.getChangeState(), true);
    			}
    			}
				// Returns false whenever setInstanceChanged is false, even if field values
				// changed.
				result = isChanged & setInstanceChanged;
			}

		return result;
	}

  	/**
  	 * Reports the feature's dirtiness and records its field as changed (1) on the given screen and
  	 * instance; a missing feature counts as unchanged.
  	 */
  	private boolean updateGPSField(int screenId, long instanceId, GPSFeatureSO gpsFeatureSO, boolean isManyOne)
	{
		boolean changed = false;
		if(gpsFeatureSO != null)
		{
			int fieldId = gpsFeatureSO.getFieldId();
			changed |= gpsFeatureSO.isDirty();
			if(gpsFeatureSO.isDirty())
			{
				gpsFeatureSO.setChangeStateChanged();
				setChangeState(screenId, instanceId, fieldId, 1, isManyOne);
			}
		}
		return changed;
	}


    // returns the given or a new onetoone so, updated from the field data object when something changed;
    // returns null if there is no so and nothing to store
	private OneToOneSO updateOneToOneSO(FieldValuePair valueContainer, OneToOneSO so, boolean resetDataObject)
	{
  		// Returns the SO to keep for this pair. With no data object the given SO (possibly null)
  		// comes back untouched. With no SO, an empty value with no note and no force flag gives
  		// null, and anything else gets a new SO built from the current string value. Example: no
  		// SO, value "5", no note gives a new SO; no SO, empty value, no note gives null.
  		OneToOneSO so1 = null;
  		IFieldDataObject fdo = valueContainer.getFieldDataObject();
		if(fdo == null)
		{
			so1 = so;
		}
		else
		{
  		String stringValue = fdo.getStringValue();
    		  String note = valueContainer.getNote();
    		  if(so == null)
    		  {
    			if(fdo.isEmpty() && note == null && fdo.isForceDirty()==false)
    		    {
    					return so1;
    		    }
    		    else
    		    {
    				so = new OneToOneSO(valueContainer.getFieldId(), ID, userID, stringValue, null, null, note, null, true);
    		    }
  		  }
  			else
  			{
  				// The pair's note always replaces the stored note, even when the pair's note is
  				// null.
  				so.setNote(note);
  			}
			// The data object writes its value into the SO only when something is dirty or forced.
			// A forced write marks the SO dirty so callers record it as changed.
			if(fdo.isDirty() || so.isDirty()|| fdo.isForceDirty())
  		    {
  		        fdo.updateOneToOneSO(so);
            	if(fdo.isForceDirty())so.setDirty(true);
  		        // Resetting old values makes the data object compare later edits against this
  		        // saved value.
  		        if(resetDataObject)fdo.resetOldValues();
  		        so1 = so;
  		    }
    		  else
    		  {
    			  so1 = so;

    		  }
		}
		return so1;
	}

	public Object getFieldValue(int fieldId)
      {
          return getFieldValue(fieldId, 0);
      }
	public Object getFieldValue(int fieldId, long instanceId)
      {
          OneToOneSO so = findOneToOneSO(fieldId, instanceId);
          return so != null ? so.getDataValue() : null;
      }

  	public String getNoteValue(int fieldId, long instanceId)
  	{
		  OneToOneSO so = findOneToOneSO(fieldId, instanceId);
      // A missing field yields an empty note, while the other getters return null.
      return so != null ? so.getNote() : "";
	}

  	public Date getDateValue(int fieldId, long instanceId)
  	{
          OneToOneSO so = findOneToOneSO(fieldId, instanceId);
          return so != null ? so.getDateValue() : null;
	}

    public Boolean getCompleted() {return this.completed;}
	public boolean getCompletedValue(){return (this.completed == null) ? false : this.completed.booleanValue();}
    public void setCompleted(Boolean completed) {this.completed = completed;}


	public Boolean getSyncFlag(){return syncFlag;}
	public boolean getSyncFlagValue(){return (this.syncFlag == null) ? false : this.syncFlag.booleanValue();}
	public void setSyncFlag(Boolean syncFlag){this.syncFlag = syncFlag;}


	public String getReplaceExternalID() {return replaceExternalID;}
	public void setReplaceExternalID(String replaceExternalID){this.replaceExternalID = replaceExternalID;}

    public int getChangeState() {return this.changeState;}

 	public void addToInstanceTree(ManyToOneSO manySO, long parentInstanceId)
	{
	    instanceTree.add(manySO, parentInstanceId);
	}

	public ManyToOneSO[] getChildInstances(long parentInstanceId)
	{
	    return instanceTree.getChildren(parentInstanceId);
	}

	public ManyToOneSO instanceTree_getManyToOneSO(long instanceId)
	{
	    return instanceTree.get(instanceId);
	}

	public ManyToOneSO instanceTree_getParentManyToOneSO(long instanceId)
	{
		// The instance must be in the tree, since the result of get is used directly.
		long parentId = instanceTree.get(instanceId).getParentInstanceID();
	    return instanceTree.get(parentId);
	}

	public void rebuildInstanceTree()
	{
	    // Rebuilt from the containers: every level-2 SO is filed under its container's parent
	    // instance id.
	    instanceTree = new InstanceTree();
	    if (manyToOneSOs != null)
	    {
            int sizeLevel1 = manyToOneSOs.size();
            for(int x=0; x<sizeLevel1; x++)
            {
                ManyToOneSO level1SO = (ManyToOneSO)manyToOneSOs.get(x);
		    	Iterator iterator = level1SO.getManyToOneSOs().iterator();
		    	while (iterator.hasNext())
		    	{
					ManyToOneSO manyToOneSO = (ManyToOneSO)iterator.next();
				    instanceTree.add(manyToOneSO, level1SO.getParentInstanceID());
		    	}
            }
	    }
	}

	public void setChangeState(int changeState)
	{
	    this.changeState = changeState;
		if(header != null)header.setChangeState(this.changeState);
	}

	public void setChangeStateChanged()
	{
	    // Only unchanged (-1) is promoted to changed (1); a new record (0) keeps its state.
	    if(this.changeState == CHANGE_STATE_UNCHANGED)changeState = CHANGE_STATE_CHANGED;
		if(header != null)header.setChangeState(this.changeState);
	}

	public Hashtable getRecordChanges(){return recordChanges;}
	public void setRecordChanges(Hashtable recordChanges){this.recordChanges = recordChanges;}

	public Date getTimestampUpdated() {return timestampUpdated;}
	public void setTimestampUpdated(Date timestampUpdated){this.timestampUpdated = timestampUpdated;}

    private String _getHashKey(GPSFeatureSO so)
    {
        return _getHashKey(so.getRecordId(), so.getUserId(), so.getFieldId(), so.getMTOHDId());
    }

    private String _getHashKey(long recId, int userId, int fieldId, long mtohd_id)
    {
        // Example: record 5, user 2, field 9, instance 0 gives "5_2_9_0". One-to-one features use
        // instance 0.
        return new StringBuffer().append("").append(recId).append("_").append(userId).append("_").append(fieldId).append("_").append(mtohd_id).toString();
    }

	public void addGPSFeatureSO(GPSFeatureSO so)
	{
        String key = _getHashKey(so);
        gpsFeatureSOs.put(key, so);
        Logger.finest(new StringBuffer().append("RecordSO.addGPSFeatureSO(): added a featureso: recId: ").append(this.ID).append(", userId: ").append(this.userID).append(", fieldId: ").append(so.getFieldId()).append(", mtohdid: ").append(so.getMTOHDId()).append(", count is: ").append(gpsFeatureSOs.size()).toString());
    }

    public GPSFeatureSO getGPSFeatureSO(long recordId, int userId, int fieldId)
	{
        String key = _getHashKey(recordId, userId, fieldId, 0); // one-to-one features use instance id 0
	    return (GPSFeatureSO)gpsFeatureSOs.get(key);

	}

    public GPSFeatureSO getGPSFeatureSO(long recordId, int userId, int fieldId, long mtohd_id)
	{
	    String key = _getHashKey(recordId, userId, fieldId, mtohd_id);
        return (GPSFeatureSO)gpsFeatureSOs.get(key);
	}

	public int getGPSFeatureSize()
	{
	    return gpsFeatureSOs.size();
	}

	public void removeGPSFeature(GPSFeatureSO so)
	{
	    long recordId = so.getRecordId();
	    int userId = so.getUserId();
	    int fieldId = so.getFieldId();
	    long mtohd_id = so.getMTOHDId();
	    String key = _getHashKey(recordId, userId, fieldId, mtohd_id);
	    gpsFeatureSOs.remove(key);
	}

	public RecordHeaderSO getHeader()
	{
		if(header == null)
		{
			// Built from the current fields on first use and kept until setID or setUserID drops
			// it.
			header = new RecordHeaderSO(ID, userID, externalRecordID, selected, sortOrder, changeState);
		}
		return header;
	}

  	public List getGPSFeatures() {
  		List features = new ArrayList();
  		features.addAll(gpsFeatureSOs.values());
  		return features;
  	}

    public ManyToOneInstance findManyToOneScreenInstance(ManyToOneSO level2so)
    {
        return (ManyToOneInstance)manyToOneInstances.get(level2so);
    }

    //
// screen status
    //



public int getManyToOneScreenChangeState(int manyToOneScreenID, long instanceID)
{
    return getScreenChangeState(manyToOneScreenID, instanceID, true);
}
public int getOneToOneScreenChangeState(int oneToOneScreenID)
{
    return getScreenChangeState(oneToOneScreenID, 0, false);
}

// field status


public int getManyToOneFieldChangeState(int manyToOneScreenID, long instanceID, int fieldID)
{
    return getFieldChangeState(manyToOneScreenID, instanceID, fieldID, true);
}

public int getManyToOneFieldChangeState(int manyToOneFieldScreenID, long parentInstanceID)
{
  return getManyScreenChangeState(manyToOneFieldScreenID, parentInstanceID, true);
}

public int getOneToOneFieldChangeState(int oneToOneScreenID, int fieldID)
{
    return getFieldChangeState(oneToOneScreenID, 0, fieldID, false);
}

/**
 * Scans the instance keys under the screen, and for each one finds the level-1 container holding
 * that instance; it returns the parent status of the first instance whose container's ID equals
 * parentInstanceId. It returns -1 when nothing matches or no changes are recorded.
 */
private int getManyScreenChangeState(int screenID, long parentInstanceId, boolean manyToOne)
{

  if(recordChanges != null)
    {
      Object value = recordChanges.get("" + screenID);
      if (manyToOne)
      {
        //only return the pending one for the matching parentID
        if (!(value instanceof Hashtable) || ((Hashtable)value).isEmpty())
        {
          return -1;
        }
        Enumeration intances = ((Hashtable)value).keys();
        while(intances.hasMoreElements())
        {
          // Keys written by setChangeState are decimal instance ids, so new Long can parse them.
          String instanceID = (String)intances.nextElement();
          ManyToOneSO parent = findLevel1SO(
          (new Long(instanceID)).longValue());
          if(parent!=null)
          {
            if(parent.getID() == parentInstanceId)
            {
              FieldChangesContainer instance = (FieldChangesContainer)((Hashtable)value).get(instanceID);
              if (instance != null)
              {
                return instance.getParentStatus();
              }
            }
          }
        }
      }
      //a change recorded for the whole screen returns the screen's change state
      if(value instanceof FieldChangesContainer)
      {

        return ((FieldChangesContainer)value).getParentStatus();
      }
    }
  return -1;
}

private int getScreenChangeState(int screenID, long instanceID, boolean manyToOne)
{

	// With manyToOne set, the instance's own container is checked first. A screen-level container,
	// the one-to-one form, answers for either kind of call, and -1 means no recorded change.
	if(recordChanges != null)
	{
		Object value = recordChanges.get("" + screenID);
		if (manyToOne)
		{
		if (value instanceof Hashtable)
		{
			FieldChangesContainer instance = (FieldChangesContainer)((Hashtable)value).get(
				"" + instanceID);
			if (instance != null)
			{
				return instance.getParentStatus();
			}
		}
		}
		//a change recorded for the whole screen returns the screen's change state
		if(value instanceof FieldChangesContainer)
		{
			 return ((FieldChangesContainer)value).getParentStatus();
		}
	}
	return -1;
}


private int getFieldChangeState(int screenID, long instanceID, int fieldID, boolean manyToOne)
{
	// The field's state is taken from the instance's container when there is one, otherwise from a
	// screen-level container, and -1 is returned when neither holds the field.
	if(recordChanges != null)
	{
		Object value = recordChanges.get("" + screenID);
		if (manyToOne)
		{
		if (value instanceof Hashtable)
		{
			FieldChangesContainer instance = (FieldChangesContainer)((Hashtable)value).get("" + instanceID);
			if (instance != null)
			{
				Hashtable fields = instance.getFields();
				if (fields != null)
				{
					Integer state = (Integer)fields.get("" + fieldID);
					if (state != null)
					{
						return state.intValue();
					}
				}
			}
		}
		//a change recorded for the whole screen returns the field's change state
		if(value instanceof FieldChangesContainer)
		{

		    Hashtable fields = ((FieldChangesContainer)value).getFields();
			if (fields != null)
			{
				Integer state = (Integer)fields.get("" + fieldID);
				if (state != null)
				{
					return state.intValue();
				}
			}
		}

		}
		else
		{
			if (value instanceof FieldChangesContainer)
			{
				Hashtable fields = ((FieldChangesContainer)value).getFields();
				if (fields != null)
				{
					Integer state = (Integer)fields.get("" + fieldID);
					if (state != null)
					{
						return state.intValue();
					}
				}
			}
		}
	}

    return -1;
}

    //

public int setChangeState(int screenID, long instanceID, int fieldID, int changeState, boolean manyToOne)
{
	// Records the field as changed and returns its previous state, or -1 if none was stored. The
	// stored field value is always 1; changeState only sets the parent status of a screen or
	// instance container created by this call, and an existing container keeps its status.
	Object oldState = null;
	if(recordChanges == null)
	{
		recordChanges = new Hashtable();
	}
	String screenKey = new String("" + screenID);
	String instanceKey = new String("" + instanceID);
	String fieldKey = new String("" + fieldID);
		Hashtable stateMap = null;
		if (manyToOne)
		{

	// When the screen already holds a value that is not a Hashtable, stateMap stays null and
	// nothing is recorded for this call.
	if (recordChanges.containsKey(screenKey))
	{
		Object value = recordChanges.get(screenKey);
		if(value instanceof Hashtable)
		{
			Hashtable instances = (Hashtable)value;
			value = instances.get(instanceKey);
			if (value instanceof FieldChangesContainer)
			{
				stateMap = ((FieldChangesContainer)value).getFields();
			}
			else
			{
				// First change for this instance on an existing screen: a container is created
				// with changeState as its parent status.
				stateMap = new Hashtable();
				FieldChangesContainer screenContainer = new FieldChangesContainer(changeState, stateMap);
				instances.put(instanceKey, screenContainer);
				recordChanges.put(screenKey, instances);
			}
		}
	}
	else
	{
		// First change on this screen: the instance table and the instance container are created
		// together.
		Hashtable instances = new Hashtable();
		stateMap = new Hashtable();
		FieldChangesContainer screenContainer = new FieldChangesContainer(changeState, stateMap);
		instances.put(instanceKey, screenContainer);
		recordChanges.put(screenKey, instances);
	}
		}
		else
		{
			Object value = recordChanges.get(screenKey);

			// Any non-container value for a one-to-one screen is replaced by a new container.
			if (value instanceof FieldChangesContainer)
		    {
				stateMap = ((FieldChangesContainer)value).getFields();
			}
			else
			{
				stateMap = new Hashtable();
				FieldChangesContainer screenContainer = new FieldChangesContainer(changeState, stateMap);
				recordChanges.put(screenKey, screenContainer);
			}
		}
	if (stateMap != null)
	{
		oldState = stateMap.put(fieldKey, new Integer(1));
	}

	return (oldState instanceof Integer) ? ((Integer)oldState).intValue() : -1;
}

  public void removeInstance(ManyToOneInstance instance)
  {
      ManyToOneSO manySO = instance.getManyToOneSO();
      if(manySO == null)
      {
          // Falls back to looking the SO up by instance id when the instance object has none.
          manySO = findLevel2SO(instance.getInstanceId());
      }
      if(manySO != null)
      {
          removeInstances(manySO);
      }
  }

  private void removeInstances(ManyToOneSO manyToOneSO)
  {
      // Children are read from instanceTree. The container of the first child is used for all of
      // them; each level-2 SO in it is removed recursively, then the child itself, then that
      // container, and finally the SO passed in.
      ManyToOneSO[] instances = getChildInstances(manyToOneSO.getID());
      ManyToOneSO level1SO = null;
      for(int i=0; instances!=null && i<instances.length; i++)
      {
          if(i == 0)
          {
              level1SO = findLevel1SO(instances[i].getID());
          }
          if(level1SO!=null)
          {
              Iterator iterator = level1SO.getManyToOneSOs().iterator();
              while(iterator.hasNext())
              {
                  ManyToOneSO level2Child = (ManyToOneSO)iterator.next();
                  removeInstances(level2Child);
                  removeManySO(level2Child.getID(), LEVEL_2);
              }
          }

          removeInstances(instances[i]);
      }
      if(level1SO != null) removeManySO(level1SO.getID(), LEVEL_1);
      removeManySO(manyToOneSO.getID(), LEVEL_2);
  }

  /**
   * Unknown instance ids are ignored.
   */
  public void markInstanceDeleted(long instanceID)
  {
      ManyToOneSO manySO = findLevel2SO(instanceID);
      if(manySO != null)
      {
          markInstancesDeleted(manySO);
      }
  }

  public void markInstanceDeleted(ManyToOneInstance instance)
  {
      ManyToOneSO manySO = instance.getManyToOneSO();
      if(manySO == null)
      {
          manySO = findLevel2SO(instance.getInstanceId());
      }
      if(manySO != null)
      {
          markInstancesDeleted(manySO);
      }
  }

  public void markInstancesDeleted(ManyToOneSO manyToOneSO)
  {
      // Walks the same tree as removeInstances but only sets deleted marks, so
      // getManyScreenInstances and getManyScreenInstance skip these SOs while they stay in their
      // containers.
      ManyToOneSO[] instances = getChildInstances(manyToOneSO.getID());
      ManyToOneSO level1SO = null;
      for(int i=0; instances!=null && i<instances.length; i++)
      {
          if(i == 0)
          {
              level1SO = findLevel1SO(instances[i].getID());
          }
          if(level1SO!=null)
          {
              Iterator iterator = level1SO.getManyToOneSOs().iterator();
              while(iterator.hasNext())
              {
                  ManyToOneSO level2Child = (ManyToOneSO)iterator.next();
                  markInstancesDeleted(level2Child);
              }
          }

          markInstancesDeleted(instances[i]);
      }
      manyToOneSO.markDeleted();
  }
    public void clearRecordChanges()
    {
        // Only the map's entries are cleared; the map itself is kept.
        if(recordChanges!=null) recordChanges.clear();
    }

  public Iterator oneToOneInstances()
  {
	  return oneToOneInstances.values().iterator();
  }

  public Iterator manyToOneInstances()
  {
	  return manyToOneInstances.values().iterator();
  }

    public void clearGPSFeatures()
    {
        gpsFeatureSOs.clear();
    }

  public long findParentInstanceID(long childInstanceID, int parentScreenID)
  {
	  // Walks up through parent instances until an instance's container is on parentScreenID.
	  // Example: instance 40 sits on screen 7 under instance 12, which sits on screen 3; asking
	  // for screen 3 moves to 12 and returns 12, asking for screen 7 returns 40, and any other
	  // screen returns 0.
	  long parentInstanceID = childInstanceID;
	  ManyToOneSO parentSO = findLevel1SO(childInstanceID);
	  while(parentSO != null)
	  {
		  if(parentSO.getScreenID() == parentScreenID)
		  {
			  return parentInstanceID;
		  }
		  else
		  {
			  parentInstanceID = parentSO.getParentInstanceID();
              parentSO = findLevel1SO(parentInstanceID);
		  }
	  }
	   return 0;
  }

  public ManyToOneInstance getManyScreenInstance(ScreenSO screenSO, long instanceId, long parentInstanceId)
  {
	  ManyToOneInstance instance = null;
	  // Loads the instance, and its container if needed, before reading the tree, so the lookup
	  // below finds a freshly fetched SO.
	  loadManyToOneSO(instanceId, screenSO.getId(), 0, parentInstanceId);
	  ManyToOneSO manyToOne = instanceTree_getManyToOneSO(instanceId);
	  if(manyToOne != null && !manyToOne.isMarkedDeleted())
	  {
		  instance = findManyToOneScreenInstance(manyToOne);
		  if(instance == null)
		  {
			  instance = createManyToOneInstance(screenSO, manyToOne);
			  manyToOneInstances.put(manyToOne, instance);
		  }
	  }
	  return instance;
  }

    /**
	Get the descendant container of descendantScreenID below the ancestor instance, cached by weak reference
	*/
	public ManyToOneSO getDescendant(long ancestorInstanceID, int ancestorScreenID, int descendantScreenID)
	{
		ManyToOneSO headerContainer = null;
		// Example key: ancestor instance 15, ancestor screen 3, descendant screen 7 gives
		// "15-3-7".
		String key = new StringBuffer().append(ancestorInstanceID).append("-").append(ancestorScreenID).append("-").append(descendantScreenID).toString();
		WeakReference headerContainerWeakReference = (WeakReference)descendantMap.get(key);
		if (headerContainerWeakReference != null)
		{
			headerContainer = (ManyToOneSO)headerContainerWeakReference.get();
		}
		if (headerContainer == null && dataProvider != null)
		{
			headerContainer = dataProvider.loadManyToOneDescendant(ancestorScreenID, ancestorInstanceID, descendantScreenID);
			// A null result is stored too. Its reference always reads null, so the next call asks
			// the provider again.
			descendantMap.put(key, new WeakReference(headerContainer));  // put in map even if not found
		}
		return headerContainer;
	}
	
	public IRecordDataProvider getDataProvider()
	{
		return dataProvider;

	}

	public void setDataProvider(IRecordDataProvider dataProvider)
	{
		this.dataProvider = dataProvider;
		// Registers this record with the provider as its current record.
		if(dataProvider != null)
		{
			this.dataProvider.setCurrentRecord(this);
		}
	}

	public boolean isScreenLoaded(int screenID)
	{
		return loadedScreens.contains(new Integer(screenID));
	}

	public void setScreenLoaded(int screenID)
	{
		loadedScreens.add(new Integer(screenID));
	}

	public boolean isFieldLoaded(int fieldID)
	{
		return loadedFields.contains(new Integer(fieldID));
	}

	public void setFieldLoaded(int fieldID)
	{
		loadedFields.add(new Integer(fieldID));
	}

	private void loadManyToOneSO(long instanceID, int screenID, int sourceFieldID, long parentInstanceID)
	{
		if(dataProvider != null)
		{
			// A container that is unloaded, or lacks this instance, gets the instance from the
			// provider. A missing container under a real parent makes the parent instance load
			// first with parent id 0 under the same screen id, then retries. A missing top-level
			// container is created empty with id 0 and registered, then the load is retried.
			ManyToOneSO manyToOneSOContainer = findParentSO(parentInstanceID, screenID);
			if(manyToOneSOContainer != null && (manyToOneSOContainer.isLoaded() == false || manyToOneSOContainer.isManyToOneSOLoaded(instanceID) == false))
			{
				ManyToOneSO manyToOneSO = dataProvider.getManyToOneSO(screenID, instanceID);
				if(manyToOneSO != null)
				{
					manyToOneSOContainer.addManyToOneSO(manyToOneSO);
					addToInstanceTree(manyToOneSO, manyToOneSO.getParentInstanceID());
				}
			}
			else if(manyToOneSOContainer == null && parentInstanceID != 0)
			{
				loadManyToOneSO(parentInstanceID, screenID, sourceFieldID, 0);
				loadManyToOneSO(instanceID, screenID, sourceFieldID, parentInstanceID);
			}
			else if(manyToOneSOContainer == null && parentInstanceID == 0)
			{
				ManyToOneSO container = new ManyToOneSO(ManyToOneSO.LEVEL_1, 0, screenID, sourceFieldID, parentInstanceID, ID, userID, 0, false);
				addManyToOneSO(container);
				loadManyToOneSO(instanceID, screenID, sourceFieldID, parentInstanceID);
			}
		}
	}

	private void loadManyToOneSOs(int screenID, long parentInstanceID)
	{
		if(dataProvider != null)
		{
			ManyToOneSO manyToOneSOContainer = findParentSO(parentInstanceID, screenID);
			// Nothing is added here; the provider's loadManyToOneSOs is called only for a missing
			// or not-yet-loaded container.
			if(manyToOneSOContainer == null || manyToOneSOContainer.isLoaded() == false)
			{
				if(manyToOneSOContainer != null)
				{
					dataProvider.loadManyToOneSOs(manyToOneSOContainer, false);
				}
				else
				{
					dataProvider.loadManyToOneSOs(screenID, parentInstanceID, false);
				}
			}
		}
	}

  private ManyToOneSO loadManyHeader(int screenID, long parentInstanceID)
  {
    // Returns null without a provider or when the header is already flagged loaded.
    return
    dataProvider != null && !isScreenHeaderLoaded(screenID, parentInstanceID) ?
    dataProvider.loadManyToOneHeaderData(screenID, parentInstanceID) : null;
  }

	private String getScreenHeaderKey(int screenID, long parentInstanceID) {
		// Example: screen 3 under parent 0 gives "3-0".
		return new StringBuffer().append(screenID).append("-").append(parentInstanceID).toString();
	}

	private boolean isScreenHeaderLoaded(int screenID, long parentInstanceID)
	{
		return loadedScreenHeaders.contains(getScreenHeaderKey(screenID, parentInstanceID));
	}

	private void setScreenHeaderLoaded(int screenID, long parentInstanceID)
	{
		loadedScreenHeaders.add(getScreenHeaderKey(screenID, parentInstanceID));
	}

  private boolean removeScreenHeaderLoaded(int screenID, long parentInstanceID)
  {
    // Returns whether the key had been present.
    return loadedScreenHeaders.remove(getScreenHeaderKey(screenID, parentInstanceID));
  }

	/**
	 * Collects every container, on any screen, under the given parent instance.
	 */
	public Collection getManyToOneSOContainersByParentInstance(long parentInstanceId)
	{
		Collection manyToOnes = new ArrayList();
		if(manyToOneSOs != null)
		{
			for(int i = 0; i < manyToOneSOs.size(); i++)
			{
				ManyToOneSO manyToOne = (ManyToOneSO)manyToOneSOs.get(i);
				if(manyToOne.getParentInstanceID() == parentInstanceId)
				{
					manyToOnes.add(manyToOne);
				}
			}
		}
		return manyToOnes;
	}

	/**
	 * Returns the first level-2 SO on the screen whose external header id matches, or null.
	 */
	public ManyToOneSO  findParentSOByParentInstanceExternalIdAndScreenId(long parentInstanceExternalId, int screenId)
	{
		if(manyToOneSOs != null)
		{
			int size = manyToOneSOs.size();
			for(int x=0; x<size; x++)
			{
				ManyToOneSO nextContainerSO = (ManyToOneSO)manyToOneSOs.get(x);
				if(nextContainerSO.getScreenID() == screenId)
				{
					List instances = nextContainerSO.getManyToOneSOs();
					if(instances != null && instances.isEmpty() == false)
					{
						for(int i = 0; i < instances.size(); i++)
						{
							ManyToOneSO so = (ManyToOneSO)instances.get(i);
							if(so.getExternalHeaderID() == parentInstanceExternalId)
							{
								return so;
							}
						}
					}
				}
			}
		}
		return null;
	}

    @Override
    public boolean equals(Object other)
    {
        // Equal only when ID, application, user and external record ID all match; when either
        // external ID is null the records never compare equal.
        return other instanceof RecordSO
        && ((RecordSO)other).getID() == getID()
        && ((RecordSO)other).getApplicationID() == getApplicationID()
        && ((RecordSO)other).getUserID() == getUserID()
        && ((RecordSO)other).getExternalRecordID() != null
        && getExternalRecordID() != null  &&
        ((RecordSO)other).getExternalRecordID().equals(getExternalRecordID());
    }
}
