/*
 * Checks a user name and password against the users held in the local database. On a match it
 * fills the shared UserData singleton with the user's record, ID, group IDs, name and the
 * encrypted password the caller passed in. The constructor fetches both DAOs from DAOFactory, and
 * authenticate reads through them and returns one of the int status codes. Any exception goes to
 * ExceptionHandler and yields LOGIN_ERROR, while execute does no work and reports success.
 */
package com.peldarex.android.command;

import fw.command.Command;
import fw.data.dao.AGroupsDAO;
import fw.data.dao.AUsersDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.GroupsVO;
import fw.data.vo.UsersVO;
import fw.object.container.UserData;
import fw.util.EncryptPWUtil;
import fw.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LoginCommand extends Command {

	public static int LOGIN_ERROR = -1;
	public static int INCORRECT_USER_NAME = 1;
	public static int INCORRECT_USER_PASSWORD = 2;
	public static int SYNCHRONIZATION_FAILED = 3;
	public static int NO_USER_FOUND = 4;
	public static int AUTHENTICATED = 0;


	private AGroupsDAO groupsDAO = null;
	private AUsersDAO usersDAO = null;


	public LoginCommand() {
		super("LOGIN_COMMAND");

		groupsDAO = (AGroupsDAO)DAOFactory.getDAO("GroupsDAO");
		usersDAO = (AUsersDAO)DAOFactory.getDAO("UsersDAO");
	}

	/**
	 * Authenticates the user against the users stored in the local database
	 * and fills the current user data on success.
	 */
	public int authenticate(String userName, String password, String encryptedPwd, int accountID) {
		// Stays LOGIN_ERROR when an exception is caught or userName is null, since neither path
		// sets another code.
		int authenticationInfo = LOGIN_ERROR;

		try {

			int count = usersDAO.countAll();

			//no users in the local database
			if(count <= 0)
				return NO_USER_FOUND;

			UsersVO userVO = usersDAO.getByUserName(userName);

			if(userVO == null) {
				return INCORRECT_USER_NAME;
			} else {
				String user = userVO.getUserName();
				String pwd = userVO.getPassword();

				if(userName != null) {
					if(userName.equals(user)) {
						String hashedPwd = null;
						if(password != null)
							hashedPwd = EncryptPWUtil.getInstance().encrypt(password, "PASSWORD_SALT_PLACEHOLDER");

						// A hash on one side and null on the other counts as a wrong password.
						if((pwd == null && hashedPwd != null) ||
								(pwd != null && hashedPwd == null)) {
							authenticationInfo = INCORRECT_USER_PASSWORD;
							return authenticationInfo;
						}

						// The typed password is hashed with the salt before comparing, so stored
						// passwords must be kept in that same hashed form.
						if(hashedPwd != null && !hashedPwd.equals(pwd)) {
							authenticationInfo = INCORRECT_USER_PASSWORD;
							return authenticationInfo;
						}

						UserData.getUser().setUsersVO(userVO);
						// The ID must be set before the next line, which reads it back from
						// UserData to fill the group IDs.
						UserData.getUser().setUserId(userVO.getUserID());
						UserData.getUser().setUserGroupIDs(getUserGroupIDs(UserData.getUser().getUserId()));
						UserData.getUser().setUserName(userName);
						UserData.getUser().setUserPassword(encryptedPwd);

						authenticationInfo = AUTHENTICATED;
					} else {
						authenticationInfo = INCORRECT_USER_NAME;
					}
				}
			}
		} catch(Exception e) {
			ExceptionHandler.handle(e);
		}

		return authenticationInfo;
	}

	/**
	 * Boxes the ID of every group from getAllGroups into an Integer, in iteration order; an empty
	 * collection gives an empty list.
	 */
	private List getUserGroupIDs(int userID) throws Exception {
		Collection groups = groupsDAO.getAllGroups();
		Iterator it = groups.iterator();
		List groupIDs = new ArrayList();
		while(it.hasNext()) {
			GroupsVO groupsVO = (GroupsVO)it.next();
			groupIDs.add(new Integer(groupsVO.getGroupID()));
		}

		return groupIDs;
	}

	@Override
	public boolean execute() {
		return true;
	}
}
