package fw.data.vo;

import fw.data.vo.msg.MSGUsersVO;
import fw.object.database.UserAttributes;
import fw.object.database.UserLocation;

import java.util.Date;

/**
 * A row of USERS: the user columns it shares with MSG_USERS, plus the password hash and the start
 * of the user's record id range. The last known location is held in memory only; USERS has no
 * column for it.
 */
public class UsersVO extends MSGUsersVO {
	private String password;
	private long recordStart;
	private UserLocation lastKnownLocation;

	public UsersVO(int userID) {
		setUserID(userID);
	}

	/**
	 * lastModified, active and the last flag have no column on the device and are not kept.
	 */
	public UsersVO(int userID, String userName, String password, String firstName, String lastName,
			String email, UserAttributes userAttributes, long recordStart, Date timestampCreated,
			Date timestampUpdated, Date lastModified, boolean active, boolean flag) {
		setUserID(userID);
		setUserName(userName);
		this.password = password;
		setFirstName(firstName);
		setLastName(lastName);
		setEmail(email);
		setUserAttributes(userAttributes);
		this.recordStart = recordStart;
		setTimestampCreated(timestampCreated);
		setTimestampUpdated(timestampUpdated);
	}

	public String getPassword() {
		return password;
	}

	public long getRecordStart() {
		return recordStart;
	}

	public void setRecordStart(long recordStart) {
		this.recordStart = recordStart;
	}

	public void setLastKnownLocation(UserLocation lastKnownLocation) {
		this.lastKnownLocation = lastKnownLocation;
	}
}
