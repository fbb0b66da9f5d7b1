/*
 * Holds one LISTS row; the constructor fills every column except the properties, which start null.
 * getFK wraps the group id in a new ListsFK on each call and getPrimaryKeyValue boxes the list id,
 * so repeated calls give equal-valued but distinct objects.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ListsFK;

import java.util.Date;

/**
 * A row of LISTS: a list definition of a group, with its serialized properties.
 */
public class ListsVO extends AValueObject {
	private int listsId;
	private int groupId;
	private String name;
	private String description;
	private int sortOrder;
	private Object properties;
	private Date timestampCreated;
	private Date timestampUpdated;

	/**
	 * lastModified and active have no column on the device and are not kept.
	 */
	public ListsVO(int listsId, int groupId, String name, String description, int sortOrder,
			Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) {
		// All values are stored as given, with no checks on ids or sort order.
		this.listsId = listsId;
		this.groupId = groupId;
		this.name = name;
		this.description = description;
		this.sortOrder = sortOrder;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
	}

	public IForeignKey getFK() {
		return new ListsFK(groupId);
	}

	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(listsId)};
	}

	public int getListsId() {
		return listsId;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public Object getProperties() {
		return properties;
	}

	/**
	 * The only setter, so the properties are the only column that can change after construction.
	 */
	public void setProperties(Object properties) {
		this.properties = properties;
	}

	public Date getTimestampCreated() {
		return timestampCreated;
	}

	public Date getTimestampUpdated() {
		return timestampUpdated;
	}
}
