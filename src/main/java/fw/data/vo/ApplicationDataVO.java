package fw.data.vo;

import fw.data.fk.ApplicationDataFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * This class represents a row in the Application Data database table.
 */

public class ApplicationDataVO extends AValueObject {
	private boolean active;
	private Date updated;
	private String type;
	private int sortOrder;
	private String name;
	/**
	 * lastModified is kept apart from updated; each is set only through its own argument or
	 * setter.
	 */
	private java.util.Date lastModified;
	private String description;
	/**
	 * Stored as given, with no copy or type check; callers must agree on its runtime type.
	 */
	private Object dataDefinition;
	private int applicationID;
	private int applicationDataID;
	private Date created;

	/**
	 * Arguments are positional: data id, application id, name, description, type, definition, sort
	 * order, then the created, updated and lastModified dates, then active. Swapping two dates or
	 * two strings still compiles.
	 */
	public ApplicationDataVO(int applicationDataID, int applicationID, String name, String description, String type,
							 Object _dataDefinition, int sortOrder, Date created, Date updated, Date lastModified,
							 boolean active) {
		this.applicationDataID = applicationDataID;
		this.applicationID = applicationID;
		this.name = name;
		this.description = description;
		this.type = type;
		this.dataDefinition = _dataDefinition;
		this.sortOrder = sortOrder;
		this.created = created;
		this.updated = updated;
		this.lastModified = lastModified;
		this.active = active;
	}

	/**
	 * Fills the same fields as the int constructor. Only applicationID is read from the key
	 * object, so a null key throws NullPointerException.
	 */
	public ApplicationDataVO(int applicationDataID, ApplicationDataFK applicationFK, String name, String description,
							 String type, Object _dataDefinition, int sortOrder, Date created, Date updated,
							 Date lastModified, boolean active) {
		this.applicationDataID = applicationDataID;
		this.applicationID = applicationFK.getApplicationID();
		this.name = name;
		this.description = description;
		this.type = type;
		this.dataDefinition = _dataDefinition;
		this.sortOrder = sortOrder;
		this.created = created;
		this.updated = updated;
		this.lastModified = lastModified;
		this.active = active;
	}

	/**
	 * Built from the current applicationID, so setApplicationID changes what this returns.
	 */
	public IForeignKey getFK() {
		return new ApplicationDataFK(applicationID);
	}

	/**
	 * Single-element key holding applicationDataID only; applicationID is not part of it.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[]{new Integer(applicationDataID)};
	}

	/**
	 * Returns the active.
	 *
	 * @return boolean
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Returns the updated.
	 *
	 * @return Date
	 */
	public Date getUpdated() {
		return updated;
	}

	/**
	 * Returns the type.
	 *
	 * @return String
	 */
	public String getType() {
		return type;
	}

	/**
	 * Returns the sortOrder.
	 *
	 * @return int
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Returns the name.
	 *
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the lastModified.
	 *
	 * @return Date
	 */
	public java.util.Date getLastModified() {
		return lastModified;
	}

	/**
	 * Returns the description.
	 *
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the dataDefinition.
	 *
	 * @return Object
	 */
	public Object getDataDefinition() {
		return dataDefinition;
	}

	/**
	 * Returns the applicationID.
	 *
	 * @return int
	 */
	public int getApplicationID() {
		return applicationID;
	}

	/**
	 * Returns the applicationDataID.
	 *
	 * @return int
	 */
	public int getApplicationDataID() {
		return applicationDataID;
	}

	/**
	 * Returns the created.
	 *
	 * @return Date
	 */
	public Date getCreated() {
		return created;
	}

	/**
	 * Sets the active.
	 *
	 * @param active The active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Sets the applicationDataID.
	 *
	 * @param applicationContentStoreID The applicationDataID to set
	 */
	public void setApplicationDataID(int applicationContentStoreID) {
		this.applicationDataID = applicationContentStoreID;
	}

	/**
	 * Sets the applicationID.
	 *
	 * @param applicationID The applicationID to set
	 */
	public void setApplicationID(int applicationID) {
		this.applicationID = applicationID;
	}

	/**
	 * Sets the created.
	 *
	 * @param created The created to set
	 */
	public void setCreated(Date created) {
		this.created = created;
	}

	/**
	 * Sets the dataDefinition.
	 *
	 * @param dataDefinition The dataDefinition to set
	 */
	public void setDataDefinition(Object dataDefinition) {
		this.dataDefinition = dataDefinition;
	}

	/**
	 * Sets the description.
	 *
	 * @param description The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the lastModified.
	 *
	 * @param lastModified The lastModified to set
	 */
	public void setLastModified(java.util.Date lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Sets the name.
	 *
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the sortOrder.
	 *
	 * @param sortOrder The sortOrder to set
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Sets the type.
	 *
	 * @param type The type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Sets the updated.
	 *
	 * @param updated The updated to set
	 */
	public void setUpdated(Date updated) {
		this.updated = updated;
	}

}
