package fw.data.vo.msg;

import fw.data.vo.AValueObject;

/**
 * A row of MSG_USER_PERMISSIONS: whether a messaging function (with its parameter) is enabled
 * for a user in a community.
 */
public class MSGUserPermissionsVO extends AValueObject {
	private int userPermissionID;
	private int userID;
	private int communityID;
	private String function;
	private boolean enabled;
	private String param;

	public MSGUserPermissionsVO() {
	}

	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(userPermissionID)};
	}

	public void setUserPermissionID(int userPermissionID) {
		this.userPermissionID = userPermissionID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setCommunityID(int communityID) {
		this.communityID = communityID;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
