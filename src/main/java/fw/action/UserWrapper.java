/*
 * Exposes a UserData record through IUser by delegating each call, with the user's group taken as
 * the first group ID.
 */
package fw.action;

import fw.object.container.UserData;

public class UserWrapper implements IUser {

	private UserData userData;

	public UserWrapper(UserData userData) {
		this.userData = userData;
	}

	public int getID() {
		return userData.getUserId();
	}

	public String getName() {
		return userData.getUserName();
	}

	public int getGroupID() {
		// Uses only the first entry of the user's group ID list, so the user must belong to at
		// least one group.
		return ((Integer)userData.getUserGroupIDs().get(0)).intValue();
	}

	public String getGroupName() {
		return userData.getUserGroupName(getGroupID());
	}

	public String getEmail() {
		return userData.getEmail();
	}

	public String getFirstName() {
		// First and last name are null when the user has no users VO.
		return userData.getUsersVO() != null ? userData.getUsersVO().getFirstName(): null;
	}

	public String getLastName() {
		return userData.getUsersVO() != null ? userData.getUsersVO().getLastName(): null;
	}
}
