/*
 * Keeps one lazily created, process-wide instance holding the signed-in user's details and two
 * group caches: a list of group IDs and an ID-to-name table. loadGroups fills both from the groups
 * DAO, and getUserGroupIDs calls it when the list is empty. getUserGroupName looks up a single
 * group by key and caches the result.
 */
package fw.object.container;

import fw.data.dao.AGroupsDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.GroupsVO;
import fw.data.vo.UsersVO;
import fw.util.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Helper class for statically holding a user's name and password
 * */

public class UserData
{
	private static UserData user;
	
	private String email;
	private String userName = "";
	private String userPassword = "";
	private UsersVO userVO;
	private List userGroupIDs = new ArrayList();
	private Hashtable groupNames = new Hashtable();
	private int userId;
	
	private UserData()
	{
	}

	public static UserData getUser()
	{
		// The first call creates the single instance; every later call returns that same object.
		if(user == null) user = new UserData();
		
		return user;
	}

	public int getUserId()
	{
		return userId;
	}

	public void setUsersVO(UsersVO userVO)
	{
		this.userVO = userVO;
	}
	
	public UsersVO getUsersVO()
	{
		return userVO;
	}
	
	public void setUserId(int id)
	{
		userId = id;
	}

	public void setUserGroupIDs(List groupIDs)
	{
		userGroupIDs = groupIDs;
	}
	
	/**
	 * Returns the group IDs, loading them if none are set.
	 */
	public List getUserGroupIDs()
	{
		// An empty list counts as unloaded, so when the DAO returns no groups every call queries
		// it again.
		if(userGroupIDs == null || userGroupIDs.size() == 0)
			loadGroups();
		
		return userGroupIDs;
	}

	/**
	 * Loads all groups, caching their IDs and names.
	 */
	public void loadGroups()
	{
		try
		{
			AGroupsDAO groupsDAO = (AGroupsDAO)DAOFactory.getDAO("GroupsDAO");
			java.util.Collection groups = groupsDAO.getAllGroups();
			Iterator i = groups.iterator();
	
			// Clearing first keeps repeated loads from duplicating IDs, but the name table is only
			// overwritten key by key, so names of groups no longer returned stay cached. A failure
			// before this line leaves the old list intact; one during the loop leaves a partial
			// list.
			userGroupIDs.clear();
			while (i.hasNext())
			{
				GroupsVO group = (GroupsVO) i.next();
				Integer groupID = new Integer(group.getGroupID());
				userGroupIDs.add(groupID);
				groupNames.put(groupID, group.getName());
			}
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
	}

	public String getUserName()
	{
		return userName;
	}
	
	public void setUserName(String name)
	{
		userName = name;
	}

	public String getUserPassword()
	{
		return userPassword;
	}
	
	public void setUserPassword(String password)
	{
		userPassword = password;
	}
	
	/**
	 * Returns the cached group name, loading it from the database if missing.
	 */
	public String getUserGroupName(int groupID)
	{
		String groupName = (String) groupNames.get(new Integer(groupID));
	
		if (groupName == null)
		{
			// On a failed lookup the error is logged, nothing is cached and null is returned, so
			// the next call for that ID queries the database again.
			try
			{
				AGroupsDAO groupsDAO = (AGroupsDAO) DAOFactory.getDAO("GroupsDAO");
				GroupsVO groupVO = (GroupsVO) groupsDAO.getByPrimaryKey(new Number[]
	{ new Integer(groupID) });
				groupName = groupVO.getName();
				groupNames.put(new Integer(groupID), groupName);
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	
		return groupName;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}
}
