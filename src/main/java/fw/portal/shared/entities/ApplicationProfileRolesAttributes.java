package fw.portal.shared.entities;

import java.io.Serializable;

/**
 * This class stores user's roles in application.<br>
 * <b>title: </b> ApplicationProfileRolesAttributes.java<br>
 * <b>description: </b><br>
 * 	Holds roles of user in certain application.<br>
 * 
 */
public class ApplicationProfileRolesAttributes implements Serializable {

	static final long serialVersionUID = 1L;
	
	private boolean isCurrentUser;


	public ApplicationProfileRolesAttributes() {
	}
	
	public ApplicationProfileRolesAttributes(boolean isCurrentUser) {
		this.isCurrentUser = isCurrentUser;
	}


	/**
	 * Returns true, if the user has access to application.
	 * @return <code> true </code> if user has access to application.
	 */
	public boolean isCurrentUser() {
		return isCurrentUser;
	}
	
}
