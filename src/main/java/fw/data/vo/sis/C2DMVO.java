/*
 * Holds one push registration row. It can be filled through setters after the empty constructor,
 * or all at once through the six-argument one.
 */
package fw.data.vo.sis;

import fw.data.vo.AValueObject;

import java.util.Date;

/**
 * A row of C2DM: the push registration id of a user on a device, with its status ("active").
 */
public class C2DMVO extends AValueObject {
	private String registrationId;
	private String userName;
	private String deviceId;
	private String status;
	private Date timestampCreated;
	private Date timestampUpdated;

	public C2DMVO() {
	}

	/**
	 * Stores each argument as given, with no checks; the two Dates are kept by reference, so later
	 * changes to them show here.
	 */
	public C2DMVO(String registrationId, String userName, String deviceId, String status,
			Date timestampCreated, Date timestampUpdated) {
		this.registrationId = registrationId;
		this.userName = userName;
		this.deviceId = deviceId;
		this.status = status;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
