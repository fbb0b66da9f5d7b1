/*
 * Holds one node of a two-level record tree: a level-1 object owns a list of level-2 children, and
 * every object owns a map of per-field OneToOneSO values keyed by field ID. Children go in through
 * addManyToOneSO or setManyToOneSOs, which keep a set of child IDs so that an ID already present
 * is not added twice. isDirty rolls up change state by checking the object's own flag, then its
 * children (level 1 only), then its fields, and it latches the flag to true on the first dirty one
 * it finds. load() fills the object once through an IRecordDataProvider, and the find methods look
 * up a child by instance ID and then a field by field ID.
 */
package fw.object.structure;

import fw.util.Logger;
import fw.util.db.IRecordDataProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * <code>ManyToOneSO</code> is the structure object of multiple Are of one screen_instance
 *
 */
public class ManyToOneSO implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The only two levels that init accepts; a level-1 object searches and dirty-checks its child
     * list, while a level-2 object matches only itself in findLevel2SO.
     */
    public static int LEVEL_1 = 1;
    public static int LEVEL_2 = 2;


    private long recordID;
    private long ID;
    private int screenID;
    private int sourceFieldID;
    private long parentInstanceID;
    private int sortOrder;

    private int userID;
    /**
     * The -1 default is always overwritten by both constructors before init validates it.
     */
    private int level = -1;
    private boolean dirty;
    /**
     * Keyed by Integer field ID through addOneToOneSO, so each field holds at most one value
     * object.
     */
    private HashMap oneToOneSOs;
    /**
     * Stays in step with loadedInstances only when changed through addManyToOneSO,
     * removeManyToOneSO and setManyToOneSOs.
     */
    private List manyToOneSOs;
    /**
     * Stays -1 until setChangeState, setChangeStateChanged or markDeleted changes it.
     */
    private int changeState = -1;
    private String status;

    private Date clientUpdated;
    private Date timestampCreated;
    private Date timestampUpdated;

    /**
     * Null means no choice has been made, as opposed to TRUE or FALSE.
     */
    private Boolean updateInstancesByCreationDate = null;
    private long externalHeaderID;

    private IRecordDataProvider dataProvider;
    private boolean loaded;
    /**
     * Long IDs of the children already added, checked by addManyToOneSO to skip repeats; ID 0 is
     * never stored here.
     */
    private HashSet loadedInstances = new HashSet();

    //---------------------------------------------------------------------------
    public ManyToOneSO(int level)
    {
        this.level = level;
        this.status = "ACTIVE";

        // init runs after level is set because it validates level.
        init();
    }
    //---------------------------------------------------------------------------
    public ManyToOneSO( int level, long ID, int screenID, int sourceFieldID, long parentInstanceID, long recordID, int userID, int sortOrder, boolean dirty )
    {
        this.level = level;

        // init reads only level, so it can run before the other fields are assigned.
        init();

        // A parent ID of -1 is only logged with a stack trace; the object is still built.
        if (parentInstanceID==-1)
        {
            Exception ex = new Exception("constructor: parent instance id is -1.");
            Logger.error(ex);
        }

        this.ID = ID;
        this.screenID = screenID;
        this.sourceFieldID = sourceFieldID;
        this.parentInstanceID = parentInstanceID;
        this.recordID = recordID;
        this.userID = userID;
        this.sortOrder = sortOrder;
        this.dirty = dirty;
        this.status = "ACTIVE";
    }
    //---------------------------------------------------------------------------
    private void init()
    {
        // Both collections are fresh, so each object starts with no fields and no children.
        oneToOneSOs = new HashMap();
        manyToOneSOs = new ArrayList();

        // A bad level is logged, not thrown; such an object then has findLevel2SO return null and
        // isDirty skip the child list.
        if ( !( (level == LEVEL_2) || (level == LEVEL_1) ) )
        {
            Exception ex = new Exception("ManyToOneSO level is incorrect: " + level + "! Should be one of ManyToOneSO.LEVEL_x");
            Logger.error(ex);
        }
    }
    //---------------------------------------------------------------------------
    public long getID()
    {
        return ID;
    }
    //---------------------------------------------------------------------------
    public void setID( long ID )
    {
        this.ID = ID;
    }
    //---------------------------------------------------------------------------
    public int getScreenID()
    {
        return screenID;
    }
    //---------------------------------------------------------------------------
    public void setScreenID( int screenID )
    {
        this.screenID = screenID;
    }
    //---------------------------------------------------------------------------
    public int getSourceFieldID()
    {
        return sourceFieldID;
    }
    //---------------------------------------------------------------------------
    public void setSourceFieldID( int sourceFieldID )
    {
        this.sourceFieldID = sourceFieldID;
    }
    //---------------------------------------------------------------------------
    public int getUserID()
    {
        return userID;
    }
    //---------------------------------------------------------------------------
    public void setUserID( int userID )
    {
        this.userID = userID;
    }
    //---------------------------------------------------------------------------
    public Collection getOneToOneSOs()
    {
        // Returns the map's live values view, in no set order; removing through it also removes
        // from the map.
        return oneToOneSOs.values();
    }
    //---------------------------------------------------------------------------
    public void setOneToOneSOs( Collection oneToOneSOs )
    {
        // Clearing first means a null argument leaves the map empty; when two items share a field
        // ID, the later one replaces the earlier.
        this.oneToOneSOs.clear();

        if (oneToOneSOs!=null)
        {
            Iterator it = oneToOneSOs.iterator();
            while (it.hasNext())
            {
                OneToOneSO otoSO = (OneToOneSO)it.next();
                addOneToOneSO(otoSO);
            }
        }
    }
    //---------------------------------------------------------------------------
    public List getManyToOneSOs()
    {
        // Returns the internal list itself; adding to it directly skips the duplicate-ID
        // bookkeeping.
        return manyToOneSOs;
    }
    //---------------------------------------------------------------------------
    public void setManyToOneSOs (Collection manyToOneSOList)
    {
        manyToOneSOs.clear();
        // The ID set is cleared as well, so IDs from the old list do not block the new one.
        loadedInstances.clear();

        if (manyToOneSOList!=null)
        {
            Iterator instances = manyToOneSOList.iterator();
            while (instances.hasNext())
            {
                ManyToOneSO so = (ManyToOneSO)instances.next();
                addManyToOneSO(so);
            }
        }
    }
    //---------------------------------------------------------------------------
    public void addManyToOneSO(ManyToOneSO soToAdd)
    {
        if (soToAdd!=null)
        {
            // instances already added are skipped
            if ( !isManyToOneSOLoaded(soToAdd.getID()) )
            {
                manyToOneSOs.add(soToAdd);
                // The child takes this object's parent ID, not this object's own ID; for example,
                // adding a child to an object whose parentInstanceID is 42 sets the child's
                // parentInstanceID to 42.
                soToAdd.setParentInstanceID(getParentInstanceID());

                // ID 0 is never recorded, so any number of children with ID 0 can be added, while
                // a second child with ID 7 is skipped.
                if (soToAdd.getID() != 0)
                    setManyToOneSOLoaded(soToAdd.getID());
            }
        }
    }
    //---------------------------------------------------------------------------
    public void removeManyToOneSO( ManyToOneSO removeSO)
    {
        if (removeSO!=null)
        {
            // The list removes by identity because equals is not overridden, and dropping the ID
            // from the set lets that ID be added again.
            manyToOneSOs.remove(removeSO);
            loadedInstances.remove( new Long (removeSO.getID()) );
        }
    }
    //---------------------------------------------------------------------------
    public int getSortOrder()
    {
        return this.sortOrder;
    }
    //---------------------------------------------------------------------------
    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }
    //---------------------------------------------------------------------------
    public boolean isDirty()
    {
        // Returns true at once if the own flag is set; otherwise the children and fields are
        // checked, and the first dirty one sets this flag, so later calls return true without
        // searching.
        boolean result = true;

        if (dirty==false)
        {
            // Only a level-1 object looks at its children; a level-2 object checks only its own
            // fields.
            if (level == LEVEL_1)
            {
               Iterator it = manyToOneSOs.iterator();
               while (it.hasNext())
               {
                   ManyToOneSO level2 = (ManyToOneSO)it.next();
                   if (level2.isDirty())
                   {
                       setDirty(true);
                       return result;
                   }
               }
            }

            Iterator i = oneToOneSOs.values().iterator();
            while (i.hasNext())
            {
                OneToOneSO so = (OneToOneSO)i.next();
                if (so.isDirty())
                {
                    setDirty(true);
                    return result;
                }
            }
        }

        // Reached when the flag was already true or when nothing dirty was found, in which case it
        // is false.
        return dirty;
    }
    //---------------------------------------------------------------------------
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    //---------------------------------------------------------------------------
    public long getRecordID()
    {
        return recordID;
    }
    //---------------------------------------------------------------------------
    public void setRecordID( long recordID )
    {
        this.recordID = recordID;
    }
    //---------------------------------------------------------------------------
    public long getParentInstanceID()
    {
        return parentInstanceID;
    }
    //---------------------------------------------------------------------------
    public void setParentInstanceID( long parentInstanceID )
    {
        this.parentInstanceID = parentInstanceID;
    }
    //---------------------------------------------------------------------------
    public OneToOneSO findOneToOneSO( int fieldId, long instanceId )
    {
        OneToOneSO so = null;
        // Finds the child with the given instance ID first, then the field in that child; null if
        // either is missing.
        ManyToOneSO level2 = findLevel2SO( instanceId );
        if (level2!=null)
        {
            so = level2.findOneToOneSO( fieldId );
        }

        return so;
    }
    //---------------------------------------------------------------------------
    public ManyToOneSO findLevel2SO( long instanceID )
    {
        ManyToOneSO level2SO = null;
        if (level == LEVEL_2)
        {
            // A level-2 object answers only for its own ID.
            if (instanceID == ID)
                level2SO = this;
        }
        else
        if (level == LEVEL_1)
        {
            // Linear scan; the first child with a matching ID wins.
            int size = manyToOneSOs.size();
            for (int x=0; x<size; x++)
            {
                ManyToOneSO nextManySO = (ManyToOneSO)manyToOneSOs.get(x);
                if (nextManySO.getID() == instanceID)
                {
                    level2SO = nextManySO;
                    break;
                }
            }
        }

        return level2SO;
    }
    //---------------------------------------------------------------------------
    public OneToOneSO findOneToOneSO( int fieldId )
    {
        // The Integer key matches the boxing in addOneToOneSO; returns null when the field has no
        // value object.
        return (OneToOneSO)oneToOneSOs.get( new Integer(fieldId) );
    }
    //---------------------------------------------------------------------------
    public long getExternalHeaderID()
    {
        return this.externalHeaderID;
    }
    //---------------------------------------------------------------------------
    public void setExternalHeaderID( long id )
    {
        this.externalHeaderID = id;
    }
    //---------------------------------------------------------------------------
    public int getChangeState()
    {
        return changeState;
    }
    //---------------------------------------------------------------------------
    public void setChangeState( int state )
    {
        changeState = state;
    }
    //---------------------------------------------------------------------------
    public void setChangeStateChanged()
    {
        // Moves -1 to 1 only, so a state such as 3 from markDeleted is not overwritten.
        if (changeState==-1)
            changeState = 1;
    }
    //---------------------------------------------------------------------------
    public void markDeleted()
    {
        // isMarkedDeleted tests for this same value 3.
        changeState = 3;
    }
    //---------------------------------------------------------------------------
    public boolean isMarkedDeleted()
    {
        return (changeState == 3);
    }
    //---------------------------------------------------------------------------
    public Boolean getUpdateInstancesByCreationDate()
    {
        return updateInstancesByCreationDate;
    }
    //---------------------------------------------------------------------------
    public void setUpdateInstancesByCreationDate(Boolean value)
    {
        updateInstancesByCreationDate = value;
    }
    //---------------------------------------------------------------------------
    public void addOneToOneSO( OneToOneSO newSO )
    {
        // A value object for the same field replaces the old one; a null argument throws
        // NullPointerException at getFieldID.
        oneToOneSOs.put( new Integer(newSO.getFieldID()), newSO );
    }
    //---------------------------------------------------------------------------
    public int getLevel()
    {
        return this.level;
    }
    //---------------------------------------------------------------------------
    public void setLevel(int level)
    {
        // Does not rerun the level check done in init.
        this.level = level;
    }
    //---------------------------------------------------------------------------
    public boolean isLoaded()
    {
        return this.loaded;
    }
    //---------------------------------------------------------------------------
    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }
    //---------------------------------------------------------------------------
    public void setDataProvider(IRecordDataProvider dp)
    {
        dataProvider = dp;
    }
    //---------------------------------------------------------------------------
    public IRecordDataProvider getDataProvider()
    {
        return dataProvider;
    }
    //---------------------------------------------------------------------------
    public boolean isManyToOneSOLoaded(long instanceID)
    {
        // Long keys compare by value, so a fresh Long matches the one stored by
        // setManyToOneSOLoaded.
        return loadedInstances.contains(new Long(instanceID));
    }
    //---------------------------------------------------------------------------
    private void setManyToOneSOLoaded(long instanceID)
    {
        loadedInstances.add(new Long(instanceID));
    }
    //---------------------------------------------------------------------------
    public void load()
    {
        // Loads at most once per object and does nothing while no provider is set.
        if ( (!isLoaded()) && (dataProvider!=null) )
        {
            dataProvider.loadManyToOneSOs(this, false);
            // Set only after the provider returns, so if it throws the flag stays false and a
            // later load() tries again.
            setLoaded(true);
        }
    }
    //---------------------------------------------------------------------------
    public Date getTimestampCreated()
    {
        return timestampCreated;
    }
    //---------------------------------------------------------------------------
    public void setTimestampCreated(Date timestampCreated)
    {
        this.timestampCreated = timestampCreated;
    }
    //---------------------------------------------------------------------------
    public Date getTimestampUpdated()
    {
        return timestampUpdated;
    }
    //---------------------------------------------------------------------------
    public void setTimestampUpdated(Date timestampUpdated)
    {
        this.timestampUpdated = timestampUpdated;
    }

    //---------------------------------------------------------------------------
    public String getStatus()
    {
        return status;
    }
    //---------------------------------------------------------------------------
    public void setStatus(String status)
    {
        this.status = status;
    }
    //---------------------------------------------------------------------------
    public String toString()
    {
        // Shows screen, own ID and parent ID only; children and fields are left out.
        return "screen: " + screenID + " instanceId: " + ID + " parentInstanceId: " + parentInstanceID;
    }
    //---------------------------------------------------------------------------
    public Date getClientUpdated()
    {
        return clientUpdated;
    }
    //---------------------------------------------------------------------------
    public void setClientUpdated(Date date)
    {
        this.clientUpdated = date;
    }
    //---------------------------------------------------------------------------

}
