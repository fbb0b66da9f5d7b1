package fw.data.vo;

import fw.data.fk.EventJarsFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * A row of EVENT_JARS: a jar of event code for a group, with its file name and bytes.
 */
public class EventJarsVO extends AValueObject {
	private int eventJarID;
	private int groupID;
	private int type;
	private String jarFileName;
	private byte[] jarFile;
	private Date created;
	private Date updated;

	public EventJarsVO() {
	}

	/**
	 * lastModified and active have no column on the device and are not kept.
	 */
	public EventJarsVO(int eventJarID, int groupID, int type, String jarFileName, byte[] jarFile,
			Date created, Date updated, Date lastModified, boolean active) {
		this.eventJarID = eventJarID;
		this.groupID = groupID;
		this.type = type;
		this.jarFileName = jarFileName;
		this.jarFile = jarFile;
		this.created = created;
		this.updated = updated;
	}

	public IForeignKey getFK() {
		return new EventJarsFK(groupID);
	}

	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(eventJarID)};
	}

	public int getEventJarID() {
		return eventJarID;
	}

	public void setEventJarID(int eventJarID) {
		this.eventJarID = eventJarID;
	}

	public int getGroupID() {
		return groupID;
	}

	public int getType() {
		return type;
	}

	public String getJarFileName() {
		return jarFileName;
	}

	public void setJarFileName(String jarFileName) {
		this.jarFileName = jarFileName;
	}

	public byte[] getJarFile() {
		return jarFile;
	}

	public void setJarFile(byte[] jarFile) {
		this.jarFile = jarFile;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}
}
