package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
  *          Map representing user's permissions within different communities.
  */
public class MsgPermissionMap implements Serializable, ICloneable
{
    public static final int NON_COMMUNITY=0;

	/**
	 *          Permissions pertaining to different communities - UserPermissions Map
	 */
    private HashMap permissionsMap=new HashMap();
	private int userID;

    public MsgPermissionMap()
    {
    }

    public MsgPermissionMap(int userID){
        this.userID=userID;
    }

    public int getUserID(){
		return userID;
	}

	public void setUserID(int userID){
		this.userID=userID;
	}

    /**
     *
     * @param userPermissions UserPermissions[]
     */
    public void addUserPermissions(UserPermissions[] userPermissions)
    {
    	// A null array adds nothing. A null element throws when its community id is read.
    	if(userPermissions!=null)
            for (int i = 0; i < userPermissions.length; i++)
                addUserPermissions(userPermissions[i]);
    }

    /**
     *
     * @param userPermissions Collection
     */
    public void addUserPermissions(Collection userPermissions)
    {
    	// A null collection adds nothing. Every element must be a UserPermissions or the cast
    	// throws.
    	if(userPermissions!=null)
	    	for (Iterator it = userPermissions.iterator(); it.hasNext(); )
	            addUserPermissions((UserPermissions) it.next());
    }


    /**
	 * Returns permission object specified by function id
	 * @param communityID int
	 * @param function String
	 * @return Permission
	 */
	public Permission getPermission(int communityID, String function)
	{
	  UserPermissions perm = getUserPermissions(communityID);
	  return perm == null ? null : perm.getPermission(function);
	}

	public Permission addPermission(int communityID, String function)
	{
		UserPermissions perm = getUserPermissions(communityID);
		// Created on first use for this community with this map's user id. Its membership starts
		// false, so adding a permission does not by itself grant membership.
		if(perm==null){
			perm = new UserPermissions(userID, communityID);
			addUserPermissions(perm);
		}
		return perm.addPermission(function);
	}

    public Permission addPermission(int communityID, Permission permission)
    {
        UserPermissions perm = getUserPermissions(communityID);
        if(perm==null)
        {
            perm = new UserPermissions(userID, communityID);
            addUserPermissions(perm);
        }
        return perm.addPermission(permission);
    }

    public Permission addPermission(int communityID, String function, String param)
    {
        UserPermissions perm = getUserPermissions(communityID);
        if(perm==null)
        {
            perm = new UserPermissions(userID, communityID);
            addUserPermissions(perm);
        }
        return perm.addPermission(function, param);
    }

    /**
	 * Checks whether sertain permission is present and enabled,
	 * in a sertain context.
	 * @param communityID int - id of a community
	 * @param function String - id of a permission
	 * @return boolean - false - if permission is not present
	 *						   - or disabled
	 *					 true if permission is present and enabled
	 */
	public boolean hasEnabledPermission(int communityID, String function)
	{
	  UserPermissions perm = getUserPermissions(communityID);
	  return perm != null && perm.hasEnabledPermission(function);
	}

	/**
	 * Method used to get permission param. It returns param
	 * for desired function from permission map.
	 * @param communityID int
	 * @param function String
	 * @return String
	 */
	public String getPermissiomParam(int communityID, String function)
	{
		UserPermissions perm = getUserPermissions(communityID);
	  	return perm == null ? null : perm.getPermissionParam(function);
	}

    /**
     *
     * @param userPermissions UserPermissions
     */
    public void addUserPermissions(UserPermissions userPermissions)
    {
        // Keyed by the community id read at this moment, and an existing entry for the same
        // community is replaced. Changing the id on the object later does not move its entry.
        permissionsMap.put(new Integer(userPermissions.getCommunityID()), userPermissions);
    }

   /**
    * Ads user permissions for a speciffic community
    * @param communityID int
    * @param userPermissions UserPermissions
    */
   public void addUserPermissions(int communityID, UserPermissions userPermissions)
   {
       // The passed object itself is changed and stored, not a copy of it.
       userPermissions.setCommunityID(communityID);
       addUserPermissions(userPermissions);
   }

   /**
    *
    * @return UserPermissions[] - array of UserPermissions for a given user
    */
   public UserPermissions[] getUserPermissions()
   {
      // A fresh array on each call, in whatever order the hash map yields.
      return (UserPermissions[]) permissionsMap.values().toArray(new UserPermissions[0]);
   }

   /**
    * Returns permissions within given context (communityID).
    * @param communityID
    * @return
    */
   public UserPermissions getUserPermissions(int communityID)
   {
      return (UserPermissions) permissionsMap.get(new Integer(communityID));
   }

   /**
    * removes permissions for a given communityID from Permission Map
    * @param communityID
    */
   public void removePermissions(int communityID)
   {
      permissionsMap.remove(new Integer(communityID));
   }

   /**
    * Deletes entire map.
    */
   public void clear()
   {
      permissionsMap.clear();
   }

   public Object clone()
   {
       // Deep copy: each UserPermissions is cloned, so changes to the copy do not reach this map.
       MsgPermissionMap clone=new MsgPermissionMap();
       copyTo(clone);
       return clone;
   }

   public void copyTo(MsgPermissionMap copy){
        // Entries already in the target are discarded first. Null values are skipped, and each key
        // is rebuilt from the entry's own community id.
        copy.clear();
        copy.userID=userID;
        UserPermissions perm;
        for (Iterator iter = permissionsMap.values().iterator(); iter.hasNext();) {
            perm = (UserPermissions) iter.next();
            if(perm!=null){
                copy.permissionsMap.put(new Integer(perm.getCommunityID()), perm.clone());
            }
        }
    }

   public boolean hasMembership(int communityID){
       UserPermissions perm=getUserPermissions(communityID);
       // A community with no entry means no membership.
       return perm==null?false:perm.isHasMembership();
   }
}
