/*
 * Represents one list data entry: its own list data ID as the single primary key, the owning lists
 * ID, a backend ID string, a parent ID, a sort order, three timestamps and an active flag. getFK
 * wraps the lists ID, and the FK-taking constructor reads that same ID back out, so a key produced
 * by getFK can be passed back in to set the link. The state is mutable through setters, and no
 * constructor checks its arguments.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ListDataFK;

import java.util.Date;

public class ListDataVO extends AValueObject {

  /**
   * Along with level and userID, this is set only through setters after construction, so a freshly
   * built object reports leaf false, level 0 and userID 0.
   */
  private boolean leaf;
  private int level;
  private int userID;
  private int listDataId;
  private int listsId;
  private String backendId;
  private int parentId;
  private int sortOrder;
  private Date timestampCreated;
  private Date timestampUpdated;
  private Date lastModified;
  private boolean active;


  public ListDataVO(int listDataId,
                    int listsId,
                    String backendId,
                    int parentId,
                    int sortOrder,
                    Date created,
                    Date updated,
                    Date modified,
                    boolean active) {
    this.listDataId = listDataId;
    this.listsId = listsId;
    this.backendId = backendId;
    this.parentId = parentId;
    this.sortOrder = sortOrder;
    this.timestampCreated = created;
    this.timestampUpdated = updated;
    this.lastModified = modified;
    this.active = active;
  }

  /**
   * Short form: the three dates are set to null and active is forced to true, whereas the
   * nine-argument form takes both from its arguments.
   */
  public ListDataVO(int listDataId,
                    int listsId,
                    String backendId,
                    int parentId,
                    int sortOrder) {
    this.listDataId = listDataId;
    this.listsId = listsId;
    this.backendId = backendId;
    this.parentId = parentId;
    this.sortOrder = sortOrder;
    this.timestampCreated = null;
    this.timestampUpdated = null;
    this.lastModified = null;
    this.active = true;
  }


  public ListDataVO(int listDataId,
                    ListDataFK fk,
                    String backendId,
                    int parentId,
                    int sortOrder,
                    String attr0,
                    String attr1,
                    String attr2,
                    String attr3,
                    String attr4,
                    String attr5,
                    String attr6,
                    String attr7,
                    String attr8,
                    String attr9,
                    Object attrObject,
                    Date created,
                    Date updated,
                    Date modified,
                    boolean active) {
    this.listDataId = listDataId;
    // fk must not be null, or this line throws a NullPointerException; the lists ID is the only
    // value read from it.
    this.listsId = fk.getListsID();
    this.backendId = backendId;
    this.parentId = parentId;
    this.sortOrder = sortOrder;
    this.timestampCreated = created;
    this.timestampUpdated = updated;
    this.lastModified = modified;
    this.active = active;
  }

  /**
   * Builds a fresh ListDataFK from the current listsId on each call, so a later setListsId shows
   * up in the next key.
   */
  public IForeignKey getFK() {
    return new ListDataFK(listsId);
  }

  public int getListDataId() {
    return listDataId;
  }

  /**
   * For example, listDataId 12 yields {12}; the lists ID is not part of the primary key.
   */
  public Number[] getPrimaryKeyValue() {
    return new Number[] {
        new Integer(listDataId)
    };
  }

  public void setListDataId(int listDataId) {
    this.listDataId = listDataId;
  }

  public int getListsId() {
    return listsId;
  }

  public void setListsId(int listsId) {
    this.listsId = listsId;
  }

  public String getBackendId() {
    return backendId;
  }

  public void setBackendId(String backendId) {
    this.backendId = backendId;
  }

  public int getParentId() {
    return parentId;
  }

  public void setParentId(int parentId) {
    this.parentId = parentId;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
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

  public void setLevel(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  public boolean isLeaf() {
    return leaf;
  }

  public int getUserID() {
    return userID;
  }

  public void setLeaf(boolean value) {
      leaf = value;
  }

  public void setUserID(int userID) {
    this.userID = userID;
  }


}
