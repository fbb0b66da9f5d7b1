/*
 * Holds one indicator file record: an int ID used as the single primary key, the indicator ID, an
 * untyped image file payload, an update flag, three dates and an active flag. The two constructors
 * differ only in how they get the indicator ID: it is either passed in directly or read from an
 * IndicatorFilesFK. getFK always returns null. All of the state can be changed through setters.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.IndicatorFilesFK;

import java.util.Date;

public class IndicatorFilesVO extends AValueObject {
  private boolean active;
  private int id;
  private int indicatorID;
  /**
   * Typed Object, so whoever builds the record decides the payload's concrete type, and the getter
   * and setter pass it through without copying or checking it.
   */
  private Object imageFile;
  private boolean updateFlag;
  private Date timestampCreated;
  private Date timestampUpdated;
  private Date lastModified;


  public IndicatorFilesVO(int id,
                          int indicatorID,
                          Object imageFile,
                          boolean updateFlag,
                          Date timestampCreated,
                          Date timestampUpdated,
                          Date lastModified,
                          boolean active) {
    this.id = id;
    this.indicatorID = indicatorID;
    this.imageFile = imageFile;
    this.updateFlag = updateFlag;
    this.timestampCreated = timestampCreated;
    this.timestampUpdated = timestampUpdated;
    this.lastModified = lastModified;
  }
  public IndicatorFilesVO(int id,
                          IndicatorFilesFK fk,
                          Object imageFile,
                          boolean updateFlag,
                          Date timestampCreated,
                          Date timestampUpdated,
                          Date lastModified,
                          boolean active) {
    this.id = id;
    // fk must not be null here, or this line throws a NullPointerException; the indicator ID is
    // the only value read from it.
    this.indicatorID = fk.getIndicatorID();
    this.imageFile = imageFile;
    this.updateFlag = updateFlag;
    this.timestampCreated = timestampCreated;
    this.timestampUpdated = timestampUpdated;
    this.lastModified = lastModified;
  }

  public IForeignKey getFK() {
    // value object does not have a foreign key parameter
    return null;
  }

  public int getID() {
    return id;
  }

  /**
   * One-element array holding id, so id 7 gives {7}.
   */
  public Number[] getPrimaryKeyValue() {
    return new Number[] {new Integer(id)};
  }

  public void setID(int id) {
    this.id = id;
  }

  public int getIndicatorID() {
    return indicatorID;
  }

  public void setIndicatorID(int indicatorID) {
    this.indicatorID = indicatorID;
  }

  public Object getImageFile() {
    return imageFile;
  }

  public void setImageFile(Object imageFile) {
    this.imageFile = imageFile;
  }

  public boolean isUpdateFlag() {
    return updateFlag;
  }

  public void setUpdateFlag(boolean updateFlag) {
    this.updateFlag = updateFlag;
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

}
