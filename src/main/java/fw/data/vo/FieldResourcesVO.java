/*
 * Holds the enabled and disabled icons of one field as byte arrays, plus created, updated and
 * last-modified timestamps and an active flag. The record is keyed by the field ID itself rather
 * than by an ID of its own, and getFK returns null.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

public class FieldResourcesVO extends AValueObject {

  private java.util.Date lastModified;
  private java.util.Date timestampCreated;
  private java.util.Date timestampUpdated;
  private int fieldID;
  /**
   * Both icon arrays are stored and returned by reference, so changes a caller makes to an array
   * show through this object.
   */
  private byte[] enabledIcon;
  private byte[] disabledIcon;
  private boolean active;

  /**
   * Initializes the value object.
   */
  public FieldResourcesVO() {
  }

  /**
   * This constructor marks the record active and leaves all three timestamps null, while the
   * no-argument constructor leaves active false.
   */
  public FieldResourcesVO(int fieldID, byte[] enabledIcon, byte[] disabledIcon) {
    this.fieldID = fieldID;
    this.enabledIcon = enabledIcon;
    this.disabledIcon = disabledIcon;
    this.active = true;
  }

  /**
   * Returns the foreign key.
   */
  @Override
  public IForeignKey getFK() {
    return null;
  }

  @Override
  public Number[] getPrimaryKeyValue() {
    // fieldID serves as the primary key, so changing it with setFieldID also changes the key.
    return new Number[] {new Integer(fieldID)};
  }

  public int getFieldID() {
    return this.fieldID;
  }
  public void setFieldID(int fieldID) {
    this.fieldID = fieldID;
  }
  public byte[] getEnabledIcon() {
    return this.enabledIcon;
  }
  public void setEnabledIcon(byte[] enabledIcon) {
    this.enabledIcon = enabledIcon;
  }
  public byte[] getDisabledIcon() {
    return this.disabledIcon;
  }
  public void setDisabledIcon(byte[] disabledIcon) {
    this.disabledIcon = disabledIcon;
  }
  public java.util.Date getTimestampCreated() {
    return this.timestampCreated;
  }
  public void setTimestampCreated(java.util.Date timestampCreated) {
    this.timestampCreated = timestampCreated;
  }
  public java.util.Date getTimestampUpdated() {
    return timestampUpdated;
  }
  public void setTimestampUpdated(java.util.Date timestampUpdated) {
    this.timestampUpdated = timestampUpdated;
  }
  public java.util.Date getLastModified() {
    return this.lastModified;
  }
  public void setLastModified(java.util.Date lastModified) {
    this.lastModified = lastModified;
  }
  public boolean isActive() {
    return this.active;
  }
  public void setActive(boolean active) {
    this.active = active;
  }
}
