/*
 * Describes one field on a screen: its ID, the screen, its field type, a backend ID, a list ID,
 * untyped build properties, a hidden flag, a sort position, timestamps, an active flag and an
 * optional parent field. Four mls arrays hold language IDs, labels, tips and URLs, and each is set
 * and read through its own accessors. getFK builds a FieldsFK from screenID alone, and
 * getPrimaryKeyValue wraps fieldID. isSoftDeleted compares the field type with a constant from
 * ApplicationConstants.
 */
package fw.data.vo;

import fw.data.fk.FieldsFK;
import fw.data.fk.IForeignKey;
import fw.util.ApplicationConstants;

public class FieldsVO extends AValueObject {
  /**
   * Variables
   */
  public static final int ALPHA = 21;
  public static final int SKETCH = 23;

  /**
   * Each mls array is stored and returned by reference, and nothing here checks that the four
   * arrays have equal lengths.
   */
  private int[] mlsLangId;
  private String[] mlsLabel;
  private String[] mlsTip;
  private String[] mlsUrl;

  private int fieldID;
  private int screenID;
  private int fieldTypeID;
  private String backendId;
  private int listId;
  /**
   * buildProperties is an untyped Object held by reference, so callers must cast it back to the
   * type they stored.
   */
  private Object buildProperties;
  private boolean hiddenFlag;
  private int sortOrder;
  private java.util.Date created;
  private java.util.Date updated;
  private java.util.Date lastModified;
  private boolean active;

  // designates the parent field to which this field belongs (if exists)
  private int parentFieldId;

  // Constructor.
  public FieldsVO() {
  }

  public FieldsVO(int fieldID, int screenID, int fieldTypeID, String backendId, int listId,
                  Object buildProperties, boolean hiddenFlag, int sortOrder, java.util.Date created,
                  java.util.Date updated, java.util.Date lastModified, boolean active, int parentFieldId) {
    // The full constructor sets every field except the four mls arrays, which stay null until
    // their setters are called.
    this.fieldID = fieldID;

    this.screenID = screenID;
    this.fieldTypeID = fieldTypeID;
    this.backendId = backendId;
    this.listId = listId;
    this.buildProperties = buildProperties;
    this.hiddenFlag = hiddenFlag;
    this.sortOrder = sortOrder;
    this.created = created;
    this.updated = updated;
    this.lastModified = lastModified;
    this.active = active;
    this.parentFieldId = parentFieldId;
  }

  /**
   * Returns the foreign key.
   */
  @Override
  public IForeignKey getFK() {
    // Only screenID goes into the foreign key, and parentFieldId is kept as a plain int rather
    // than as a key object.
    return new FieldsFK(screenID);
  }

  public void setFieldTypeID(int fieldTypeID) {
    this.fieldTypeID = fieldTypeID;
  }

  public void setFieldID(int fieldID) {
    this.fieldID = fieldID;
  }

  public void setCreated(java.util.Date created) {
    this.created = created;
  }

  public void setBuildProperties(Object buildProperties) {
    this.buildProperties = buildProperties;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setHiddenFlag(boolean hiddenFlag) {
    this.hiddenFlag = hiddenFlag;
  }

  public void setBackendId(String backendId) {
    this.backendId = backendId;
  }

  public void setListId(int listId) {
    this.listId = listId;
  }

  public void setLastModified(java.util.Date lastModified) {
    this.lastModified = lastModified;
  }

  public void setScreenID(int screenID) {
    this.screenID = screenID;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setUpdated(java.util.Date updated) {
    this.updated = updated;
  }

  public java.util.Date getUpdated() {
    return updated;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public int getScreenID() {
    return screenID;
  }

  public java.util.Date getLastModified() {
    return lastModified;
  }

  public String getBackendId() {
    return backendId;
  }

  public int getListId() {
    return listId;
  }

  public boolean isHiddenFlag() {
    return hiddenFlag;
  }

  public int getFieldTypeID() {
    return fieldTypeID;
  }

  public int getFieldID() {
    return fieldID;
  }

  @Override
  public Number[] getPrimaryKeyValue() {
    // A one-element array of fieldID boxed as Integer.
    return new Number[] {new Integer(fieldID)};
  }

  public java.util.Date getCreated() {
    return created;
  }

  public Object getBuildProperties() {
    return buildProperties;
  }

  public boolean isActive() {
    return active;
  }

  // mls stuff
  public int[] getMlsLangId() {
    return mlsLangId;
  }

  public void setMlsLangId(int[] id) {
    this.mlsLangId = id;
  }

  public String[] getMlsLabel() {
    return mlsLabel;
  }

  public void setMlsLabel(String[] label) {
    this.mlsLabel = label;
  }

  public String[] getMlsTip() {
    return mlsTip;
  }

  public void setMlsTip(String[] tip) {
    this.mlsTip = tip;
  }

  public String[] getMlsUrl() {
    return mlsUrl;
  }

  public void setMlsUrl(String[] url) {
    this.mlsUrl = url;
  }

  // field type 101 marks a soft-deleted field
  public boolean isSoftDeleted() {
    // The answer is derived from fieldTypeID on each call, so setFieldTypeID changes it, and the
    // active flag is not consulted.
    return fieldTypeID == ApplicationConstants.FIELD_TYPE_SOFT_DELETED;
  }

  public void setParentFieldId(int parentFieldId) {
    this.parentFieldId = parentFieldId;
  }

  /**
   * Returns 0 when the object was built with the no-argument constructor and never given a parent.
   */
  public int getParentFieldId() {
    return parentFieldId;
  }
}
