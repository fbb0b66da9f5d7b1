/*
 * Records what one group profile may do: user add, edit and delete rights, access flags for
 * several tools, calendar event rights, and two lists of other group profile IDs it may manage or
 * edit in calendaring. The owning profile ID is fixed at construction and has no setter. Every
 * boolean starts false, so a new instance grants nothing until setters turn rights on.
 */
package fw.object.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GroupProfilePermissions implements Serializable
{
	/** Group Profile owning the permissions **/
	private int groupProfileID;
	private boolean addUsers;
	private boolean editUsers;
	private boolean deleteUsers;
	private boolean designerAccessAllowed;
	private boolean manageViews;
	private boolean integrationManagerAccessAllowed;
	private boolean manageApplicationRoles;
	private boolean autoAssignmentAccessAllowed;
	/** Allowed Group Profiles to manage **/
	private List allowedGroupProfileIDs;
	/** Group Profile IDs which this group can edit in calendaring**/
	private List allowedCalendaringGroupProfileIDs;
	
	/** Rights for selected Group Profile **/
	private boolean addEventsAllowed;
	/**
	 * Modify and delete rights are stored separately from add, so each can be granted on its own.
	 */
	private boolean modifyEventsAllowed;
	private boolean deleteEventsAllowed;
	
	/**
	 * True if this group can add/modify/delete 
	 * Events associated with other group profiles. 
	 * 
	 */
	private boolean otherUsersCalendarInteractionAllowed;

	/**
	 * Constructor
	 * 
	 * @param groupProfileID
	 */
	public GroupProfilePermissions(int groupProfileID)
	{
		// Both lists start empty rather than null, so callers can add IDs straight away; the two
		// lists use different List classes.
		this.groupProfileID = groupProfileID;
		allowedGroupProfileIDs = new Vector();
		allowedCalendaringGroupProfileIDs = new ArrayList();
	}

	public int getGroupProfileID()
	{
		return groupProfileID;
	}

	public boolean isAddUsers()
	{
		return addUsers;
	}

	public void setAddUsers(boolean addUsers)
	{
		this.addUsers = addUsers;
	}

	public boolean isEditUsers()
	{
		return editUsers;
	}

	public void setEditUsers(boolean editUsers)
	{
		this.editUsers = editUsers;
	}

	public boolean isDeleteUsers()
	{
		return deleteUsers;
	}

	public void setDeleteUsers(boolean deleteUsers)
	{
		this.deleteUsers = deleteUsers;
	}

	public boolean isDesignerAccessAllowed()
	{
		return designerAccessAllowed;
	}

	public void setDesignerAccessAllowed(boolean designerAccessAllowed)
	{
		this.designerAccessAllowed = designerAccessAllowed;
	}

	public boolean isManageViews()
	{
		return manageViews;
	}

	public void setManageViews(boolean manageViews)
	{
		this.manageViews = manageViews;
	}

	public boolean isIntegrationManagerAccessAllowed()
	{
		return integrationManagerAccessAllowed;
	}

	public void setIntegrationManagerAccessAllowed(
		boolean integrationManagerAccessAllowed)
	{
		this.integrationManagerAccessAllowed = integrationManagerAccessAllowed;
	}

	public boolean isManageApplicationRoles()
	{
		return manageApplicationRoles;
	}

	public void setManageApplicationRoles(boolean manageApplicationRoles)
	{
		this.manageApplicationRoles = manageApplicationRoles;
	}

	/**
	 * Returns the live list, not a copy, so IDs a caller adds change this object's permissions
	 * directly; the list is raw, so element types are not checked.
	 */
	public List getAllowedGroupProfileIDs()
	{
		return allowedGroupProfileIDs;
	}

	/**
	 * Replaces the list reference as given, so passing null makes getAllowedGroupProfileIDs return
	 * null.
	 */
	public void setAllowedGroupProfileIDs(List allowedGroupProfileIDs)
	{
		this.allowedGroupProfileIDs = allowedGroupProfileIDs;
	}

	public boolean isAutoAssignmentAccessAllowed()
	{
		return autoAssignmentAccessAllowed;
	}

	public void setAutoAssignmentAccessAllowed(
		boolean autoAssignmentAccessAllowed)
	{
		this.autoAssignmentAccessAllowed = autoAssignmentAccessAllowed;
	}

	public boolean isAddEventsAllowed()
	{
		return addEventsAllowed;
	}

	public void setAddEventsAllowed(boolean addEventsAllowed)
	{
		this.addEventsAllowed = addEventsAllowed;
	}

	public boolean isModifyEventsAllowed()
	{
		return modifyEventsAllowed;
	}

	public void setModifyEventsAllowed(boolean modifyEventsAllowed)
	{
		this.modifyEventsAllowed = modifyEventsAllowed;
	}

	public boolean isDeleteEventsAllowed()
	{
		return deleteEventsAllowed;
	}

	public void setDeleteEventsAllowed(boolean deleteEventsAllowed)
	{
		this.deleteEventsAllowed = deleteEventsAllowed;
	}

	/**
	 * Returns the live list, so edits by the caller take effect here.
	 */
	public List getAllowedCalendaringGroupProfileIDs()
	{
		return allowedCalendaringGroupProfileIDs;
	}

	/**
	 * Stores the reference as given, the same way as setAllowedGroupProfileIDs; a null here
	 * replaces the empty list built in the constructor.
	 */
	public void setAllowedCalendaringGroupProfileIDs(List allowedCalendaringGroupProfileIDs)
	{
		this.allowedCalendaringGroupProfileIDs = allowedCalendaringGroupProfileIDs;
	}

	public boolean isOtherUsersCalendarInteractionAllowed()
	{
		return otherUsersCalendarInteractionAllowed;
	}

	public void setOtherUsersCalendarInteractionAllowed(
		boolean otherCalendarUsersAllowed)
	{
		this.otherUsersCalendarInteractionAllowed = otherCalendarUsersAllowed;
	}
	
	
}
