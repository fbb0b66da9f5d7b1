package fw.object.database;

import java.io.Serializable;

/**
 * Attributes of a user, stored as JSON with the user row (the users' counterpart of
 * fw.object.msg.CommunityAttribute).
 */
public class UserAttributes implements Serializable
{
	private static final long serialVersionUID = 1L;

	public UserAttributes()
	{
	}
}
