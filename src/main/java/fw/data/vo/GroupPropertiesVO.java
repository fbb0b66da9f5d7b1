/*
 * Holds one group's sync and client settings: an own ID, the owning group's ID, and settings
 * copied in as given by the constructors. One constructor takes the group ID as a plain int, one
 * takes it from a GroupPropertiesFK, and one fills every setting from the class constants. The
 * constants are the string labels and numeric defaults that the settings fields are filled with;
 * no setter checks a value against them. getPrimaryKeyValue and getFK are built from
 * groupPropertyID and groupID as they stand when called.
 */
package fw.data.vo;

import fw.data.fk.GroupPropertiesFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * The group properties value object.
 */
public class GroupPropertiesVO extends AValueObject {
	/**
	 * Text labels stored as-is in syncDirection; the defaults constructor chooses the
	 * upload-and-download label.
	 */
	public static final String SYNC_DIRECTION_UPLOAD_ONLY = "Upload Only";
	public static final String SYNC_DIRECTION_DOWNLOAD_ONLY = "Download Only";
	public static final String SYNC_DIRECTION_UPLOAD_DOWNLOAD = "Upload and Download";

	/**
	 * Integer action codes 1 and 2; no field of this class stores them.
	 */
	public static final int SIS_ACTION_SYNC = 1;
	public static final int SIS_ACTION_NOTIFY = 2;

	/**
	 * The minimum and default frequency are both 30; none of the constructors here reads either
	 * value.
	 */
	public static final int SIS_FREQUENCY_MIN = 30;
	public static final int SIS_FREQUENCY_DEFAULT = 30;
	/**
	 * The defaults constructor stores this word in syncScriptVersion.
	 */
	public static final String SYNC_DEFAULT_SCRIPT_VERSION = "default";
	/**
	 * The defaults constructor copies this value into commitCycleTime.
	 */
	public static final int DB_COMMIT_TIME_DEFAULT = 30;
	/**
	 * Start location labels for defaultStartLocation; the defaults constructor picks the current
	 * screen label.
	 */
	public static final String SYNC_DEFAULT_LOCATION_HOME_PAGE = "Home Page";
	public static final String SYNC_DEFAULT_LOCATION_CURRENT_SCREEN = "Current Screen";
	public static final String SYNC_DEFAULT_LOCATION_FIRST_SCREEN = "First Screen";

	/**
	 * The defaults constructor copies this value into clientTimeout.
	 */
	public static final int CLIENT_TIMEOUT_DEFAULT = 30;

	/**
	 * Conflict resolution labels; no field of this class holds a conflict setting.
	 */
	public static final String SYNC_CONFLICT_RESOLUTION_SERVER = "Server";
	public static final String SYNC_CONFLICT_RESOLUTION_CLIENT = "Client";

	/**
	 * Each of these keys is a string equal to its own constant name.
	 */
	public static final String SCRIPT_VERSION_CLIENT_ALL = "SCRIPT_VERSION_CLIENT_ALL";
	public static final String SCRIPT_VERSION_CLIENT_NON_FILES = "SCRIPT_VERSION_CLIENT_NON_FILES";
	public static final String SCRIPT_VERSION_SERVER_ALL = "SCRIPT_VERSION_SERVER_ALL";
	public static final String SCRIPT_VERSION_SERVER_NON_FILES = "SCRIPT_VERSION_SERVER_NON_FILES";
	
	/**
	 * Volume labels; this class stores only the boolean syncAllFlag and no volume string.
	 */
	public static final String SYNC_VOLUME_ALL = "All";
	public static final String SYNC_VOLUME_NONFILES = "Non-Files Only";

	/**
	 * groupPropertyID is the sole element of the primary key array, and groupID is the sole value
	 * in the foreign key.
	 */
	private int groupPropertyID; // PK
	private int groupID; // FK
	private boolean defaultFlag;
	/**
	 * An untyped value passed through without change; the defaults constructor leaves it null.
	 */
	private Object controls;
	private String syncScriptVersion;
	private int syncUploadFrequency;
	private int syncDownloadFrequency;
	private String syncDirection;
	private boolean syncAllFlag;
	private boolean autoSyncFlag;
	private int clientTimeout;
	private int commitCycleTime;
	private String defaultStartLocation;
	private Date lastModified;
	private boolean active;

	/**
	 * Copies every argument as given, with no check that the strings match the label constants or
	 * that numbers meet any minimum.
	 */
	public GroupPropertiesVO(int groupPropertyID, int groupID,
			boolean defaultFlag, Object controls, String syncScriptVersion,
			int syncUploadFrequency, int syncDownloadFrequency,
			String syncDirection, boolean syncAllFlag, boolean autoSyncFlag,
			int clientTimeout, int commitCycleTime,
			String defaultStartLocation, Date lastModified, boolean active) {

		this.groupPropertyID = groupPropertyID;
		this.groupID = groupID;
		this.defaultFlag = defaultFlag;
		this.controls = controls;
		this.syncScriptVersion = syncScriptVersion;
		this.syncUploadFrequency = syncUploadFrequency;
		this.syncDownloadFrequency = syncDownloadFrequency;
		this.syncDirection = syncDirection;
		this.syncAllFlag = syncAllFlag;
		this.autoSyncFlag = autoSyncFlag;
		this.clientTimeout = clientTimeout;
		this.commitCycleTime = commitCycleTime;
		this.defaultStartLocation = defaultStartLocation;
		this.lastModified = lastModified;
		this.active = active;
	}

	/**
	 * Same as the first constructor except that groupID comes from the key; a null key throws
	 * NullPointerException here.
	 */
	public GroupPropertiesVO(int groupPropertyID,
			GroupPropertiesFK groupPropertiesFK, boolean defaultFlag,
			Object controls, String syncScriptVersion,
			int syncUploadFrequency, int syncDownloadFrequency,
			String syncDirection, boolean syncAllFlag, boolean autoSyncFlag,
			int clientTimeout, int commitCycleTime,
			String defaultStartLocation, Date lastModified, boolean active) {

		this.groupPropertyID = groupPropertyID;
		// The one line that differs from the first constructor.
		this.groupID = groupPropertiesFK.getGroupID();
		this.defaultFlag = defaultFlag;
		this.controls = controls;
		this.syncScriptVersion = syncScriptVersion;
		this.syncUploadFrequency = syncUploadFrequency;
		this.syncDownloadFrequency = syncDownloadFrequency;
		this.syncDirection = syncDirection;
		this.syncAllFlag = syncAllFlag;
		this.autoSyncFlag = autoSyncFlag;
		this.clientTimeout = clientTimeout;
		this.commitCycleTime = commitCycleTime;
		this.defaultStartLocation = defaultStartLocation;
		this.lastModified = lastModified;
		this.active = active;
	}

	/**
	 * Default constructor for group properties.
	 * 
	 * @param groupPropertyID
	 * @param groupID
	 * @param lastModified
	 * @param active
	 */
	public GroupPropertiesVO(int groupPropertyID, int groupID,
			Date lastModified, boolean active) {

		this.groupPropertyID = groupPropertyID;
		this.groupID = groupID;
		// Only this constructor forces defaultFlag to true; the others take it from the caller,
		// and setDefaultFlag can change it later.
		this.defaultFlag = true;
		this.controls = null;
		this.syncScriptVersion = SYNC_DEFAULT_SCRIPT_VERSION;
		// Both frequencies start at -1 instead of SIS_FREQUENCY_DEFAULT, which puts them below
		// SIS_FREQUENCY_MIN of 30.
		this.syncUploadFrequency = -1;
		this.syncDownloadFrequency = -1;
		this.syncDirection = SYNC_DIRECTION_UPLOAD_DOWNLOAD;
		// Both sync flags start false, so a group built with defaults neither syncs all data nor
		// syncs automatically until a setter changes them.
		this.syncAllFlag = false;
		this.autoSyncFlag = false;
		this.clientTimeout = CLIENT_TIMEOUT_DEFAULT;
		this.commitCycleTime = DB_COMMIT_TIME_DEFAULT;
		this.defaultStartLocation = SYNC_DEFAULT_LOCATION_CURRENT_SCREEN;
		this.lastModified = lastModified;
		this.active = active;
	}

	/**
	 * A new key is built from the current groupID on each call, so a later setGroupID changes what
	 * this returns.
	 */
	public IForeignKey getFK() {
		return new GroupPropertiesFK(groupID);
	}

	/**
	 * @param groupID
	 *            the groupID to set
	 */
	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	/**
	 * @param defaultStartLocation
	 *            the defaultStartLocation to set
	 */
	public void setDefaultStartLocation(String defaultStartLocation) {
		this.defaultStartLocation = defaultStartLocation;
	}

	/**
	 * @param commitCycleTime
	 *            the commitCycleTime to set
	 */
	public void setCommitCycleTime(int commitCycleTime) {
		this.commitCycleTime = commitCycleTime;
	}

	/**
	 * @param defaultFlag
	 *            the defaultFlag to set
	 */
	public void setDefaultFlag(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	/**
	 * @param clientTimeout
	 *            the clientTimeout to set
	 */
	public void setClientTimeout(int clientTimeout) {
		this.clientTimeout = clientTimeout;
	}

	/**
	 * @param autoSyncFlag
	 *            the autoSyncFlag to set
	 */
	public void setAutoSyncFlag(boolean autoSyncFlag) {
		this.autoSyncFlag = autoSyncFlag;
	}

	/**
	 * @param active
	 *            the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @param groupPropertyID
	 *            the groupPropertyID to set
	 */
	public void setGroupPropertyID(int groupPropertyID) {
		this.groupPropertyID = groupPropertyID;
	}

	/**
	 * @param lastModified
	 *            the lastModified to set
	 */
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * @param controls
	 *            the controls to set
	 */
	public void setControls(Object controls) {
		this.controls = controls;
	}

	/**
	 * @param syncAllFlag
	 *            the syncAllFlag to set
	 */
	public void setSyncAllFlag(boolean syncAllFlag) {
		this.syncAllFlag = syncAllFlag;
	}

	/**
	 * @param syncDirection
	 *            the syncDirection to set
	 */
	public void setSyncDirection(String syncDirection) {
		this.syncDirection = syncDirection;
	}

	/**
	 * @param syncDownloadFrequency
	 *            the syncDownloadFrequency to set
	 */
	public void setSyncDownloadFrequency(int syncDownloadFrequency) {
		this.syncDownloadFrequency = syncDownloadFrequency;
	}

	/**
	 * @param syncScriptVersion
	 *            the syncScriptVersion to set
	 */
	public void setSyncScriptVersion(String syncScriptVersion) {
		this.syncScriptVersion = syncScriptVersion;
	}

	/**
	 * @param syncUploadFrequency
	 *            the syncUploadFrequency to set
	 */
	public void setSyncUploadFrequency(int syncUploadFrequency) {
		this.syncUploadFrequency = syncUploadFrequency;
	}

	/**
	 * @return the syncUploadFrequency
	 */
	public int getSyncUploadFrequency() {
		return syncUploadFrequency;
	}

	/**
	 * @return the syncScriptVersion
	 */
	public String getSyncScriptVersion() {
		return syncScriptVersion;
	}

	/**
	 * @return the syncDownloadFrequency
	 */
	public int getSyncDownloadFrequency() {
		return syncDownloadFrequency;
	}

	/**
	 * @return the syncDirection
	 */
	public String getSyncDirection() {
		return syncDirection;
	}

	/**
	 * @return the syncAllFlag
	 */
	public boolean isSyncAllFlag() {
		return syncAllFlag;
	}

	/**
	 * @return the controls
	 */
	public Object getControls() {
		return controls;
	}

	/**
	 * @return the lastModified
	 */
	public Date getLastModified() {
		return lastModified;
	}

	/**
	 * @return Returns the groupPropertyID.
	 */
	public int getGroupPropertyID() {
		return groupPropertyID;
	}

	/**
	 * Boxes the ID into a one-element array; for example groupPropertyID 7 gives an array holding
	 * Integer 7.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[] { new Integer(groupPropertyID) };
	}

	/**
	 * @return the groupID
	 */
	public int getGroupID() {
		return groupID;
	}

	/**
	 * @return the defaultStartLocation
	 */
	public String getDefaultStartLocation() {
		return defaultStartLocation;
	}

	/**
	 * @return the defaultFlag
	 */
	public boolean isDefaultFlag() {
		return defaultFlag;
	}

	/**
	 * @return the commitCycleTime
	 */
	public int getCommitCycleTime() {
		return commitCycleTime;
	}

	/**
	 * @return the clientTimeout
	 */
	public int getClientTimeout() {
		return clientTimeout;
	}

	/**
	 * @return the autoSyncFlag
	 */
	public boolean isAutoSyncFlag() {
		return autoSyncFlag;
	}

	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}
}
