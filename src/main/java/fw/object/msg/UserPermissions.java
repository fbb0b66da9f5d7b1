package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
  *          Collection of permissions for a user.
  *          The permissions can pertain to a community and thus
  *          contain the permissions the user has for the community (subject).
  *          Each permission collection has identity in the form of userID - who the permissions are for.
  */
public class UserPermissions implements Serializable, ICloneable
{
  private static final long serialVersionUID = 1L;

  /**
   *          A user is allowed to send messages to the community
   */
  public static String MSG_COMMUNITY_POST_MESSAGES = "post.message";

  public static String MSG_COMMUNITY_CHANGE_USER_SUBSCRIPTIONS = "change.subscription";
  public static String MSG_COMMUNITY_VIEW_MESSAGE_HISTORY = "history.view";
  public static String MSG_COMMUNITY_CLEAR_MESSAGE_HISTORY = "history.clear";

  /**
   *          A user is allowed to modify permissions of other users within the community
   */
  public static String MSG_USER_CHANGE_PERMISSIONS = "change.permissions";

  /**
   *          Permission parent user
   */
  private int userID;

  /**
   * Permission parent community
   */
  private int communityID;

  /**
   *          Map of permissions - Permission Map
   */
  private HashMap permissions = new HashMap();

  /**
   * Determines if user has membership in the community
   */
    private boolean hasMembership;

  public UserPermissions()
  {
  }

  /**
   *
   * @param userID int
   * @param communityID int
   */
  public UserPermissions(int userID, int communityID)
  {
    this.userID = userID;
    this.communityID = communityID;
  }

  /**
   *
   * @return int
   */
  public int getUserID()
  {
    return userID;
  }

  /**
   *
   * @param userID int
   */
  public void setUserID(int userID)
  {
    this.userID = userID;
  }
  
  /**
   * 
   * @return Permission[]
   */
  public Permission[] getPermissions(){
  	// A fresh array on each call, in hash map order. Disabled permissions are included.
  	return (Permission[]) permissions.values().toArray(new Permission[0]);
  }

  public void clearPermissions()
  {
    permissions.clear();
  }

  /**
   * Returns permission object specified by permission id
   * @param function String
   * @return Permission
   */
  public Permission getPermission(String function)
  {
    // Null when the function was never added. A disabled permission is still returned.
    return (Permission) permissions.get(function);
  }

  /**
   * Alwayes puts the permission in the permissions map overriding
   * permission which func already identified - in a case of permission collisions
   * the new permission overrides the old one.
   * @param permission Permission
   * @return the same permission
   */
  public Permission addPermission(Permission permission)
  {
    // The key is the function at this moment. The passed object itself is stored, so later changes
    // to it show through here. A null argument throws.
    permissions.put(permission.getFunction(), permission);
    return permission;
  }

    /**
     * Adds permission to the permission list
     * @param function
     * @return returns the added permission
     */
  public Permission addPermission(String function)
    {
        // Created enabled and with no parameter.
        return addPermission(new Permission(function));
    }

    /**
     * Adds permission to the permission list
     * @param function
     * @return returns the added permission
     */
  public Permission addPermission(String function, String param)
    {
      return addPermission(new Permission(function, param));
    }

  /**
   *
   * @param permissions Permission[] - array of Permission objects
   */
  public void addPermissions(Permission[] permissions)
  {
  	// A null array adds nothing. A later entry with the same function replaces an earlier one.
  	if(permissions!=null)
	    for (int i = 0; i < permissions.length; i++)
	      addPermission(permissions[i]);
  }

  /**
   *
   * @param permissions Collection - collection of Permission objects
   */
  public void addPermissions(Collection permissions)
  {
  	// A null collection adds nothing. Elements must be Permission objects or the cast throws.
  	if(permissions!=null)
	    for (Iterator it = permissions.iterator(); it.hasNext(); )
	      addPermission( (Permission) it.next());
  }

  /**
   * Removes de facto permission identified by object fucntion
   * @param permission Permission
   */
  public void removePermission(Permission permission)
  {
    // Removes whatever is stored under this function, even when it is a different object.
    permissions.remove(permission.getFunction());
  }

  /**
   * Removes permission specified by its id - function
   * @param function String
   */
  public void removePermission(String function)
  {
    permissions.remove(function);
  }

  /**
   * Method used to get parameter for specified permission.
   * @param function String
   * @return String
   */
  public String getPermissionParam(String function)
  {
      Permission p=getPermission(function);
    // Null both when the permission is absent and when its parameter is null.
    return p==null?null:p.getParam();
  }

  /**
   * Checks whether sertain permission is present and enabled
   * @param function String - id of a permission
   * @return boolean - false - if permission is not present
   *						   - or disabled
   *					 true if permission is present and enabled
   */
  public boolean hasEnabledPermission(String function)
  {
      Permission p=getPermission(function);
      return p==null?false:p.isEnabled();
  }

  /**
   * Replaces an already filled permission set with the set specified
   * @param permissions Permission[] - specified permission set
   */
  public void setPermissions(Permission[] permissions)
  {
    // Cleared first, so a null argument leaves the set empty.
    clearPermissions();
    addPermissions(permissions);
  }

  /**
   * Replaces an already filled permission set with the set specified
   * @param permissions Collection - specified permission set
   */
  public void setPermissions(Collection permissions)
  {
    clearPermissions();
    addPermissions(permissions);
  }

  public Object clone()
  {
      UserPermissions clone=new UserPermissions();
      copyTo(clone);
      return clone;
  }

  public void copyTo(UserPermissions copy){
      copy.userID=userID;
      copy.communityID=communityID;
      // Deep copy: the target's own permissions are dropped first, then each Permission is cloned,
      // so the two sets are independent. Null values are not copied.
      copy.permissions.clear();
      copy.hasMembership=hasMembership;

      for (Iterator iter = permissions.entrySet().iterator(); iter.hasNext();) {
          Map.Entry entry= (Map.Entry) iter.next();
          String key=(String)entry.getKey();
          Permission p= (Permission) entry.getValue();
          if(p!=null){
              copy.permissions.put(key, p.clone());
          }
      }
  }

  /**
   *
   * @param communityID int
   */
public void setCommunityID(int communityID)
{
  this.communityID = communityID;
}

/**
  *
  * @return int
  */
public int getCommunityID()
{
  return communityID;
}

/**
 * @param hasMembership
 */
public void setHasMembership(boolean hasMembership) {
	this.hasMembership = hasMembership;
}

/**
 *
 * @return boolean
 */
public boolean isHasMembership() {
	return hasMembership;
}

public Iterator permissions(){
    // This is a live view: removing through the iterator removes from this object, and adding
    // permissions during iteration makes the hash map iterator throw.
    return permissions.values().iterator();
}
}
