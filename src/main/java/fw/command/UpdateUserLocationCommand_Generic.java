package fw.command;

import fw.data.dao.AUsersDAO;
import fw.data.vo.UsersVO;
import fw.object.database.UserLocation;
import fw.util.Logger;

/**
 * Command for updating a user's last known location. Commands that extend this
 * class are required to supply database connection commits.
 * 
 * @see fw.data.vo.UsersVO
 */

public abstract class UpdateUserLocationCommand_Generic extends Command
{

	public static final String USER_ID = "USER_ID";
	public static final String LOCATION = "LOCATION";

	protected AUsersDAO userDAO;

	public UpdateUserLocationCommand_Generic()
	{
		super("UPDATE_USER_LOCATION_COMMAND");
	}

	/**
	 * Returns true only when the user row is found and updated. Missing parameters return false
	 * silently, and an unknown user is logged and returns false without a commit.
	 */
	public boolean execute() throws Exception
	{
		Integer userID = (Integer) getParameter(USER_ID);
		UserLocation location = (UserLocation) getParameter(LOCATION);
		boolean result = false;
		
		if(userID != null && location != null) 
        {
            UsersVO userVO = (UsersVO)userDAO.getByPrimaryKey(new Number[] {userID});
            if(userVO != null) 
            {
				userVO.setLastKnownLocation(location);
				userDAO.update(userVO);
				// The commit runs only after a successful update, through the subclass.
				commit();
				result = true;
			}
			else
			{
				Logger.error("Unable to find user with ID: " + userID);
			}
        }			
        
		return result;
	}

	/**
	 * Commits the connection after the user has been updated. Subclasses
	 * supply the commit for the connection they use.
	 * 
	 * @throws Exception
	 */
	protected abstract void commit() throws Exception;
}
