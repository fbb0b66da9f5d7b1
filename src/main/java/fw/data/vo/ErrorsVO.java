/*
 * Holds one error-message row: an ID, a name, a description, the language it is written in, a sort
 * position, a last-modified date and an active flag. It has no parent record, so getFK returns
 * null and callers must handle that before using the key. The primary key is errorID alone.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

public class ErrorsVO extends AValueObject {
  /**
   * Variables
   */

  private int errorID;
  private String name;
  private String description;
  private String language;
  private int sortOrder;
  private java.util.Date lastModified;
  private boolean active;

  /**
   * Constructor.
   */
  public ErrorsVO(int errorID, String name, String description, String language, int sortOrder,
                  java.util.Date lastModified, boolean active) {
    this.errorID = errorID;
    this.name = name;
    this.description = description;
    this.language = language;
    this.sortOrder = sortOrder;
    this.lastModified = lastModified;
    this.active = active;
  }

  /**
   * Returns the foreign key.
   */
  @Override
  public IForeignKey getFK() {
    // Null here means there is no foreign key, so any caller that calls methods on the result must
    // check for null first.
    return null;
  }

  public void setErrorID(int errorID) {
    this.errorID = errorID;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  public void setActive(boolean active) {
    this.active = active;
  }
  public void setLanguage(String language) {
    this.language = language;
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
  public int getSortOrder() {
    return sortOrder;
  }
  public String getName() {
    return name;
  }
  public java.util.Date getLastModified() {
    return lastModified;
  }
  public String getLanguage() {
    return language;
  }
  public int getErrorID() {
    return errorID;
  }
  @Override
  public Number[] getPrimaryKeyValue() {
    // The key holds errorID only, so two rows with the same errorID but different languages yield
    // equal key arrays.
    return new Number[] {new Integer(this.errorID)};
  }
  public String getDescription() {
    return description;
  }
  public boolean isActive() {
    return active;
  }

  private void jbInit() throws Exception {
  }
}
