/*
 * Holds one data-source row as a value object: an int primary key, the group it belongs to, a name
 * and type, a default flag, an untyped data payload, a sort position, three timestamps and an
 * active flag. Each constructor fills every field, and the second one takes the group from a
 * DataSourcesFK instead of a raw int. getFK and getPrimaryKeyValue override AValueObject and
 * rebuild their key objects from the current field values on each call, so a setter call changes
 * what later calls return.
 */
package fw.data.vo;

import fw.data.fk.DataSourcesFK;
import fw.data.fk.IForeignKey;

public class DataSourcesVO extends AValueObject {
  /**
   * Variables
   */

  private int dataSourceID;
  /**
   * groupID is the only field that feeds getFK, so it is this record's one link to its group.
   */
  private int groupID;
  private String name;
  private String type;
  private boolean defaultFlag;
  /**
   * dataObject is stored and returned by reference with no type check, so callers must cast it
   * back to whatever type they stored.
   */
  private Object dataObject;
  private int sortOrder;
  private java.util.Date created;
  private java.util.Date updated;
  private java.util.Date lastModified;
  private boolean active;

  /**
   * Constructor.
   */
  public DataSourcesVO(int dataSourceID, int groupID, String name, String type, boolean defaultFlag,
                       Object dataObject, int sortOrder, java.util.Date created, java.util.Date updated,
                       java.util.Date lastModified, boolean active) {
    this.dataSourceID = dataSourceID;
    this.groupID = groupID;
    this.name = name;
    this.type = type;
    this.defaultFlag = defaultFlag;
    this.dataObject = dataObject;
    this.sortOrder = sortOrder;
    this.created = created;
    this.updated = updated;
    this.lastModified = lastModified;
    this.active = active;
  }

  /**
   * Constructor.
   */
  public DataSourcesVO(int dataSourceID, DataSourcesFK fk, String name, String type, boolean defaultFlag,
                       Object dataObject, int sortOrder, java.util.Date created, java.util.Date updated,
                       java.util.Date lastModified, boolean active) {
    this.dataSourceID = dataSourceID;
    // Only the group ID is read from the key object, and a null fk throws NullPointerException
    // here.
    this.groupID = fk.getGroupID();
    this.name = name;
    this.type = type;
    this.defaultFlag = defaultFlag;
    this.dataObject = dataObject;
    this.sortOrder = sortOrder;
    this.created = created;
    this.updated = updated;
    this.lastModified = lastModified;
    this.active = active;
  }

  /**
   * Returns the foreign key.
   */
  @Override
  public IForeignKey getFK() {
    // A new DataSourcesFK is built on each call and nothing is cached, so an earlier setGroupID
    // call is reflected in the key returned here.
    return new DataSourcesFK(groupID);
  }

  public void setDefaultFlag(boolean defaultFlag) {
    this.defaultFlag = defaultFlag;
  }
  public void setDataSourceID(int dataSourceID) {
    this.dataSourceID = dataSourceID;
  }
  public void setDataObject(Object dataObject) {
    this.dataObject = dataObject;
  }
  public void setActive(boolean active) {
    this.active = active;
  }
  public void setGroupID(int groupID) {
    this.groupID = groupID;
  }
  public void setLastModified(java.util.Date lastModified) {
    this.lastModified = lastModified;
  }
  public void setName(String name) {
    this.name = name;
  }
  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }
  public void setType(String type) {
    this.type = type;
  }
  public void setUpdated(java.util.Date updated) {
    this.updated = updated;
  }
  public java.util.Date getUpdated() {
    return updated;
  }
  public String getType() {
    return type;
  }
  public int getSortOrder() {
    return sortOrder;
  }
  public String getName() {
    return name;
  }
  public java.util.Date getLastModified() {
    return lastModified;
  }
  public int getGroupID() {
    return groupID;
  }
  public boolean isDefaultFlag() {
    return defaultFlag;
  }
  public int getDataSourceID() {
    return dataSourceID;
  }
  @Override
  public Number[] getPrimaryKeyValue() {
    // The key is a one-element array holding dataSourceID boxed as Integer, and the group ID is
    // not part of it.
    return new Number[] {new Integer(this.dataSourceID)};
  }
  public Object getDataObject() {
    return dataObject;
  }
  public java.util.Date getCreated() {
    return created;
  }
  public boolean isActive() {
    return active;
  }
}
