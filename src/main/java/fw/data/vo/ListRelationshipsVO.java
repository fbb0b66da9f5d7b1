/*
 * Describes one link between a parent field on a parent screen and a child field on a child screen
 * within an application. It also holds its own relationship ID as the single primary key, a
 * last-modified date and an active flag. The foreign key is composite: getFK packs the application
 * ID and the four screen and field IDs into a ListRelationshipsFK, and the FK-taking constructor
 * unpacks the same five values. Setting any of those five fields changes the next key that getFK
 * returns.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ListRelationshipsFK;

import java.util.Date;

public class ListRelationshipsVO extends AValueObject {

  private int listRelationshipId;
  private int applicationId;
  private int childScreenId;
  private int childFieldId;
  private int parentScreenId;
  private int parentFieldId;
  private Date lastModified;
  private boolean active;


  public ListRelationshipsVO(int listRelationshipId,
                             int appId,
                             int childScreenId,
                             int childFieldId,
                             int parentScreenId,
                             int parentFieldId,
                             Date lastModified,
                             boolean active) {
    this.listRelationshipId = listRelationshipId;
    this.applicationId = appId;
    this.childScreenId = childScreenId;
    this.childFieldId = childFieldId;
    this.parentScreenId = parentScreenId;
    this.parentFieldId = parentFieldId;
    this.lastModified = lastModified;
    this.active = active;
  }


  /**
   * fk must not be null; each of its five getters is read once to fill the matching field.
   */
  public ListRelationshipsVO(int listRelationshipId,
                             ListRelationshipsFK fk,
                             Date lastModified,
                             boolean active) {
    this.listRelationshipId = listRelationshipId;
    this.applicationId = fk.getApplicationId();
    this.childScreenId = fk.getChildScreenId();
    this.childFieldId = fk.getChildFieldId();
    this.parentScreenId = fk.getParentScreenId();
    this.parentFieldId = fk.getParentFieldId();
  }

  /**
   * The argument order is application, child screen, child field, parent screen, parent field;
   * swapping child and parent here would build a different key from the same object.
   */
  public IForeignKey getFK() {
    return new ListRelationshipsFK(applicationId,
                                   childScreenId,
                                   childFieldId,
                                   parentScreenId,
                                   parentFieldId);
  }

  public int getListRelationshipId() {
    return listRelationshipId;
  }

  /**
   * Only listRelationshipId goes into the primary key, so 9 gives {9}; the five FK values are not
   * part of it.
   */
  public Number[] getPrimaryKeyValue() {
    return new Number[] {
        new Integer(listRelationshipId)
    };
  }

  public void setListRelationshipId(int listRelationshipId) {
    this.listRelationshipId = listRelationshipId;
  }

  public int getApplicationId() {
    return applicationId;
  }

  public void setApplicationId(int applicationId) {
    this.applicationId = applicationId;
  }

  public int getChildScreenId() {
    return childScreenId;
  }

  public void setChildScreenId(int childScreenId) {
    this.childScreenId = childScreenId;
  }

  public int getChildFieldId() {
    return childFieldId;
  }

  public void setChildFieldId(int childFieldId) {
    this.childFieldId = childFieldId;
  }

  public int getParentScreenId() {
    return parentScreenId;
  }

  public void setParentScreenId(int parentScreenId) {
    this.parentScreenId = parentScreenId;
  }

  public int getParentFieldId() {
    return parentFieldId;
  }

  public void setParentFieldId(int parentFieldId) {
    this.parentFieldId = parentFieldId;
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
