/*
 * Authenticates a user name and password against the local users table and records the signed-in
 * user's details in the shared UserData holder. When the users table is empty, it stores the
 * credentials, runs a first-time synchronization, then calls itself once more with the retry
 * counter raised, so the second pass checks the users just loaded. A successful pass after syncing
 * also loads events and can turn the result into AUTHENTICATED_PROMPT_FOR_RESTART. Results are the
 * integer codes declared as static fields, and any exception thrown along the way is passed to
 * ExceptionHandler and becomes LOGIN_ERROR.
 */
package fw.command;

import fw.controller.EventsLoader;
import fw.controller.NullProgressMonitor;
import fw.data.dao.AGroupsDAO;
import fw.data.dao.AUsersDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.GroupsVO;
import fw.data.vo.UsersVO;
import fw.object.container.UserData;
import fw.util.ApplicationConstants;
import fw.util.EncryptPWUtil;
import fw.util.ExceptionHandler;
import fw.util.MainContainer;
import fw.util.encrypt.SymmetricEncrypt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LoginCommand_Generic extends Command {
	public static int LOGIN_ERROR = -1;
	public static int INCORRECT_USER_NAME = 1;
	public static int INCORRECT_USER_PASSWORD = 2;
	public static int SYNCHRONIZATION_FAILED = 3;
	public static int NO_USER_FOUND = 4;
	// no error occurred
	public static int AUTHENTICATED = 0;
	public static int AUTHENTICATED_PROMPT_FOR_RESTART = 5;

	
	AGroupsDAO groupsDAO = (AGroupsDAO) DAOFactory.getDAO("GroupsDAO");
	AUsersDAO usersDAO = (AUsersDAO) DAOFactory.getDAO("UsersDAO");

	public LoginCommand_Generic() {
		super("LOGIN_COMMAND");
	}

	/**
	 * triedSyncing is 0 on the outer call. For example, with an empty table: 0 leads to a sync and
	 * a recursive call with 1, and if the table is still empty then, that call returns
	 * NO_USER_FOUND instead of syncing again.
	 */
	public int authenticate(String userName, String password, int triedSyncing)
	{
		int result = AUTHENTICATED;
		try {
			String encrypt = null;
			SymmetricEncrypt encrypter = MainContainer.getInstance().getSymmetricEncrypt();
			// An empty users table is the only case that triggers synchronization; otherwise the
			// stored row is checked directly.
			if (usersDAO.countAll() <= 0){
				if(triedSyncing < 1) {
					if (encrypter != null)
						encrypt = encrypter.encrypt(password, ApplicationConstants.AES_KEY_DATA);
					// The AES-encrypted password is placed in UserData before syncing, and the
					// clear password for the retry is recovered from it afterwards.
					UserData.getUser().setUserName(userName);
					UserData.getUser().setUserPassword(encrypt);
					if (!onSyncFirstTime())
						return SYNCHRONIZATION_FAILED;
					
					// With no encrypter, nothing was encrypted, so the original argument is reused
					// for the second pass.
					String secret = (encrypter != null) ? encrypter.decrypt(UserData.getUser().getUserPassword(), ApplicationConstants.AES_KEY_DATA): password;

					
					UserData.getUser().setUserGroupIDs(getUserGroupIDs(UserData.getUser().getUserId()));

					result = authenticate(userName, secret, triedSyncing + 1);
					
					if(result == AUTHENTICATED)
					{
						if(EventsLoader.getInstance().loadEvents(true, new NullProgressMonitor()))
							result = AUTHENTICATED_PROMPT_FOR_RESTART;
					}
				}
				else
					return NO_USER_FOUND;
			}
			else{
				UsersVO user = usersDAO.getByUserName(userName);
				if (user == null)
					return INCORRECT_USER_NAME;
				String userNameFromDB = user.getUserName();
				String pwdFromDB = user.getPassword();

				if (userName != null)  {
					if (userName.equals(userNameFromDB))  {
						//encrypt password
						String secret = EncryptPWUtil.getInstance().encrypt(password, "PASSWORD_HASH_KEY");

						// Exactly one of the stored value and the computed hash being null counts
						// as a wrong password; both null passes this check and the next.
						if ((pwdFromDB == null && secret != null) || (pwdFromDB != null && secret == null))
							return INCORRECT_USER_PASSWORD;

						// The password is hashed with EncryptPWUtil and compared to the stored
						// value as strings, so only an identical hash authenticates.
						if (secret != null && !secret.equals(pwdFromDB))
							return INCORRECT_USER_PASSWORD;
						if (encrypter != null)
							encrypt = encrypter.encrypt(password, ApplicationConstants.AES_KEY_DATA);
						// UserData is filled only after both name and password have matched;
						// earlier returns leave it as it was.
						UserData.getUser().setUsersVO(user);
						UserData.getUser().setUserId(user.getUserID());
						UserData.getUser().setUserGroupIDs(getUserGroupIDs(UserData.getUser().getUserId()));
						UserData.getUser().setUserName(userName);
						UserData.getUser().setUserPassword(encrypt);
						UserData.getUser().setEmail(user.getEmail());
					}
					else
						return INCORRECT_USER_NAME;
				}
				else
					result = LOGIN_ERROR;
			}
		} catch (Exception e1) {
			ExceptionHandler.handle(e1);
			result = LOGIN_ERROR;
		}
		return result;
	}
	
	/**
	 * Collects the IDs of every group returned by getAllGroups, boxed as Integer; the userID
	 * argument does not filter the result.
	 */
	private List getUserGroupIDs(int userID) throws Exception{
		Collection groups = groupsDAO.getAllGroups();
		Iterator it = groups.iterator();
		GroupsVO groupsVO;
		List groupIDs = new ArrayList();
		while(it.hasNext()){
			groupsVO = (GroupsVO)it.next();
			groupIDs.add(new Integer(groupsVO.getGroupID()));
		}
		return groupIDs;
	}

	/**
	 * Always returns true; the login work is done by calling authenticate.
	 */
	public boolean execute()  {
		return true;
	}
	
	/**
	 * Protected hook; a false return makes authenticate stop with SYNCHRONIZATION_FAILED.
	 */
	protected boolean onSyncFirstTime() {
		return MainContainer.getInstance().getComponentController().synchronizeFirstTime(false);
	}
}
