/*
 * Links one event jar to one application, with a class-path flag, a sync flag, three timestamps
 * and an active flag, and is keyed by its own id. clone makes a new instance with the no-argument
 * constructor and copies each field across through the setters. The Date fields are copied as
 * references, so both objects share the same Date instances, and mutating a Date through one is
 * seen through the other. getFK returns null, so the jar and application IDs are kept as plain
 * ints rather than a foreign key object.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.object.interfaces.ICloneable;

import java.util.Date;

public class EventJarsApplicationVO extends AValueObject implements ICloneable {

  private static final long serialVersionUID = 1L;

  private int id;
  private int eventJarID;
  private int applicationID;
  private boolean classPathFlag;
  private boolean syncFlag;
  private Date created;
  private Date updated;
  private Date lastModified;
  private boolean active;

  /**
   * Constructor.
   */
  public EventJarsApplicationVO() {
    super();
    // id starts at -1 here, while the other ints start at 0 and the booleans at false because they
    // have no initialisers.
    this.id = -1;
  }
  public EventJarsApplicationVO(int id, int eventJarID, int applicationID, boolean classPathFlag, boolean syncFlag,
                                java.util.Date created, java.util.Date updated, java.util.Date lastModified, boolean active) {
    this.id = id;
    this.eventJarID = eventJarID;
    this.applicationID = applicationID;
    this.classPathFlag = classPathFlag;
    this.syncFlag = syncFlag;
    this.created = created;
    this.updated = updated;
    this.lastModified = lastModified;
    this.active = active;
  }

  @Override
  public IForeignKey getFK() {
    // There is no foreign key object, so callers must check the result for null before using it.
    return null;
  }
  @Override
  public Number[] getPrimaryKeyValue() {
    // The key is a one-element array of id alone, so a link built with the no-argument constructor
    // has the key -1.
    return new Number[] {new Integer(this.id)};
  }
  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  public int getEventJarID() {
    return eventJarID;
  }
  public void setEventJarID(int eventJarID) {
    this.eventJarID = eventJarID;
  }
  public int getApplicationID() {
    return applicationID;
  }
  public void setApplicationID(int applicationID) {
    this.applicationID = applicationID;
  }
  public boolean isClassPathFlag() {
    return classPathFlag;
  }
  public void setClassPathFlag(boolean classPathFlag) {
    this.classPathFlag = classPathFlag;
  }
  public boolean isSyncFlag() {
    return syncFlag;
  }
  public void setSyncFlag(boolean syncFlag) {
    this.syncFlag = syncFlag;
  }
  public Date getCreated() {
    return created;
  }
  public void setCreated(Date created) {
    this.created = created;
  }
  public Date getUpdated() {
    return updated;
  }
  public void setUpdated(Date updated) {
    this.updated = updated;
  }
  public Date getLastModified() {
    return lastModified;
  }
  public void setLastModified(Date lastModified) {
    this.lastModified = lastModified;
  }
  public boolean isActive() {
    return active;
  }
  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public Object clone() {
    // The no-argument constructor sets id to -1 first, and the next line overwrites it, so the
    // copy keeps the source's id.
    EventJarsApplicationVO copy = new EventJarsApplicationVO();
    copy.setId(this.getId());
    copy.setEventJarID(this.getEventJarID());
    copy.setApplicationID(this.getApplicationID());
    copy.setClassPathFlag(this.isClassPathFlag());
    copy.setSyncFlag(this.isSyncFlag());
    // Only the Date references are copied, not the Date objects, so the copy and the source share
    // timestamp instances.
    copy.setCreated(this.getCreated());
    copy.setUpdated(this.getUpdated());
    copy.setLastModified(this.getLastModified());
    copy.setActive(this.isActive());
    return copy;
  }

}
