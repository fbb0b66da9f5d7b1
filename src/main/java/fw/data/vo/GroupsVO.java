/*
 * Holds one group record in memory: an int group ID that serves as its single primary key value, a
 * name, password, description, creation and update dates, a default group profile ID and an active
 * flag. It reports no foreign key, so getFK always returns null. Every constructor leaves the
 * group active unless the eight-argument one is given false. The fields are plain mutable state
 * with no validation, filled through the constructors or the setters.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

public class GroupsVO extends AValueObject {
  private boolean active;
  private int groupID;
  private String name;
  private String password;
  private String description;
  private Date created;
  private Date updated;
  private int defaultGroupProfileID;

  /**
   * Only active is set here, so groupID and defaultGroupProfileID start at 0 and the string and
   * date fields start at null until their setters run.
   */
  public GroupsVO() {
    this.setActive(true);
  }

  public GroupsVO(int groupID, String name, String password, String description,
                  Date created, Date updated, int defaultGroupProfileID) {
    this.groupID = groupID;
    this.name = name;
    this.password = password;
    this.description = description;
    this.created = created;
    this.updated = updated;
    this.defaultGroupProfileID = defaultGroupProfileID;
    this.setActive(true);
  }

  public GroupsVO(int groupID, String name, String password, String description,
                  Date created, Date updated, int defaultGroupProfileID, boolean active) {
    this.groupID = groupID;
    this.name = name;
    this.password = password;
    this.description = description;
    this.created = created;
    this.updated = updated;
    this.defaultGroupProfileID = defaultGroupProfileID;
    this.setActive(active);
  }

  @Override
  public IForeignKey getFK() {
    // value object does not have a foreign key parameter
    return null;
  }

  private void jbInit() throws Exception {
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setCreated(Date created) {
    this.created = created;
  }

  public void setGroupID(int groupID) {
    this.groupID = groupID;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUpdated(Date updated) {
    this.updated = updated;
  }

  public Date getUpdated() {
    return updated;
  }

  public String getName() {
    return name;
  }

  public int getGroupID() {
    return groupID;
  }

  /**
   * Wraps groupID in a one-element array, so a group with ID 42 yields {42}.
   */
  public Number[] getPrimaryKeyValue() {
    return new Number[]{new Integer(groupID)};
  }

  public String getDescription() {
    return description;
  }

  public Date getCreated() {
    return created;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public int getDefaultGroupProfileID() {
    return defaultGroupProfileID;
  }

  public void setDefaultGroupProfileID(int defaultGroupProfileID) {
    this.defaultGroupProfileID = defaultGroupProfileID;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }
}
