/*
 * Carries a compiled class as raw bytes, together with its class name and the header record it
 * belongs to, plus three timestamps and an active flag. The field initialisers set both IDs to -1
 * and active to true, so the no-argument constructor yields a record with no ID, no header and no
 * bytes. The three-argument constructor builds a record whose ID is -1 and whose timestamps are
 * null. The eight-argument constructor sets every field from its arguments. getFK returns null,
 * and the primary key is eventClassDataId alone.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

public class EventClassDataVO extends AValueObject {
  private static final long serialVersionUID = 1L;
  /**
   * -1 stands for no ID assigned, and getPrimaryKeyValue returns it unchanged, so the key holds -1
   * until setEventClassDataId supplies a value.
   */
  private int eventClassDataId = -1;
  private int eventClassHeaderId = -1;
  private boolean active = true;
  private String compiledClassName;
  /**
   * The byte array is stored and returned by reference in the constructor, getter and setter, so
   * changes a caller makes to the array show through this object.
   */
  private byte[] classObject;
  private java.util.Date created;
  private java.util.Date updated;
  private java.util.Date lastModified;

  /**
   * Constructs an empty object.
   */
  public EventClassDataVO() {
    super();
  }

  public EventClassDataVO(int eventClassDataId, int eventClassHeaderId, String compiledClassName, byte[] classObject,
                          java.util.Date created, java.util.Date updated, java.util.Date lastModified, boolean active) {
    super();
    this.eventClassDataId = eventClassDataId;
    this.eventClassHeaderId = eventClassHeaderId;
    this.compiledClassName = compiledClassName;
    this.classObject = classObject;
    this.created = created;
    this.updated = updated;
    this.lastModified = lastModified;
    this.active = active;
  }

  /**
   * Constructs a new EventClassDataVO object.
   */
  public EventClassDataVO(int eventClassHeaderId, String compiledClassName, byte[] classObject) {
    // These assignments repeat the field initialisers, and created, updated and lastModified stay
    // null until their setters are called.
    this.eventClassDataId = -1;
    this.eventClassHeaderId = eventClassHeaderId;
    this.compiledClassName = compiledClassName;
    this.classObject = classObject;
    this.active = true;
  }

  // Getters / Setters.
  
  public int getEventClassDataId() {
    return eventClassDataId;
  }

  public void setEventClassDataId(int eventClassDataId) {
    this.eventClassDataId = eventClassDataId;
  }

  public int getEventClassHeaderId() {
    return eventClassHeaderId;
  }

  public void setEventClassHeaderId(int eventClassHeaderId) {
    this.eventClassHeaderId = eventClassHeaderId;
  }

  public String getCompiledClassName() {
    return compiledClassName;
  }

  public void setCompiledClassName(String compiledClassName) {
    this.compiledClassName = compiledClassName;
  }

  public byte[] getClassObject() {
    return classObject;
  }

  public void setClassObject(byte[] classObject) {
    this.classObject = classObject;
  }

  public java.util.Date getUpdated() {
    return updated;
  }
  
  public void setUpdated(java.util.Date updated) {
    this.updated = updated;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public IForeignKey getFK() {
    // No foreign key object exists for this record, so callers must check the result for null.
    return null;
  }

  @Override
  public Number[] getPrimaryKeyValue() {
    return new Number[] {new Integer(this.eventClassDataId)};
  }
  
  public void setCreated(java.util.Date created) {
    this.created = created;
  }

  public java.util.Date getCreated() {
    return created;
  }

  /**
   * This is the only setter for lastModified, the value that getLastModified returns.
   */
  public void setLasModified(java.util.Date lastModified) {
    this.lastModified = lastModified;
  }

  public java.util.Date getLastModified() {
    return lastModified;
  }
}
