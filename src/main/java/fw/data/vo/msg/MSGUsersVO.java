/*
 * Holds the columns of one user row, read and written through plain getters and setters with no
 * checks. The key is the single userID column, boxed as an Integer, so a VO whose userID was never
 * set reports key 0.
 */
package fw.data.vo.msg;

import fw.data.vo.AValueObject;
import fw.object.database.UserAttributes;

import java.util.Date;

/**
 * A row of MSG_USERS, the users known to messaging. UsersVO extends it with the login columns of
 * USERS.
 */
public class MSGUsersVO extends AValueObject {
	private int userID;
	private String userName;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * Held by reference: setUserAttributes stores the caller's object, not a copy.
	 */
	private UserAttributes userAttributes;
	/**
	 * Both timestamps are Date objects shared with the caller and null until set.
	 */
	private Date timestampCreated;
	private Date timestampUpdated;

	public MSGUsersVO() {
	}

	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(userID)};
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public UserAttributes getUserAttributes() {
		return userAttributes;
	}

	public void setUserAttributes(UserAttributes userAttributes) {
		this.userAttributes = userAttributes;
	}

	public Date getTimestampCreated() {
		return timestampCreated;
	}

	public void setTimestampCreated(Date timestampCreated) {
		this.timestampCreated = timestampCreated;
	}

	public Date getTimestampUpdated() {
		return timestampUpdated;
	}

	public void setTimestampUpdated(Date timestampUpdated) {
		this.timestampUpdated = timestampUpdated;
	}
}
