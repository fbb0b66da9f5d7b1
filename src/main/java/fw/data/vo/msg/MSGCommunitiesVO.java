/*
 * Built empty and filled through setters, one per column; the community id, creation time and
 * last-modified time can be set but not read back through this class.
 */
package fw.data.vo.msg;

import fw.data.vo.AValueObject;

import java.util.Date;

/**
 * A row of MSG_COMMUNITIES: a messaging community with its attributes (a CommunityAttribute).
 * The sixth column, TIMESTAMP_UPDATED, is read as lastModified.
 */
public class MSGCommunitiesVO extends AValueObject {
	private int communityID;
	private String name;
	private String description;
	/**
	 * Typed as Object; a caller reading it back must cast.
	 */
	private Object attributes;
	private Date timestampCreated;
	private Date lastModified;

	public MSGCommunitiesVO() {
	}

	/**
	 * Boxes the community id, which is 0 until setCommunityID is called.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(communityID)};
	}

	public void setCommunityID(int communityID) {
		this.communityID = communityID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Object getAttributes() {
		return attributes;
	}

	public void setAttributes(Object attributes) {
		this.attributes = attributes;
	}

	public void setTimestampCreated(Date timestampCreated) {
		this.timestampCreated = timestampCreated;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
}
