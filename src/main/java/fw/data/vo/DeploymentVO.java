/*
 * Holds one deployment row with its own ID, the application and user it links, three timestamps
 * and an active flag. Its foreign key is composite, made of applicationID and userID, and getFK
 * builds it anew from those two fields on each call. getPrimaryKeyValue wraps deploymentID alone.
 * The class also declares Serializable, and its own fields are ints, booleans and Dates.
 */
package fw.data.vo;

import fw.data.fk.DeploymentFK;
import fw.data.fk.IForeignKey;

import java.io.Serializable;

public class DeploymentVO extends AValueObject implements Serializable {
  /**
   * Variables
   */

  private int deploymentID;
  private int applicationID;
  private int userID;
  private java.util.Date created;
  private java.util.Date updated;
  private java.util.Date lastModified;
  private boolean active;

  /**
   * Constructor.
   */
  public DeploymentVO(int deploymentID, int applicationID, int userID, java.util.Date created,
                      java.util.Date updated, java.util.Date lastModified, boolean active) {
    this.deploymentID = deploymentID;
    this.applicationID = applicationID;
    this.userID = userID;
    this.created = created;
    this.updated = updated;
    this.lastModified = lastModified;
    this.active = active;
  }

  /**
   * Constructor.
   */
  public DeploymentVO(int deploymentID, DeploymentFK fk, java.util.Date created, java.util.Date updated,
                      java.util.Date lastModified, boolean active) {
    this.deploymentID = deploymentID;
    // Both parts of the composite key are read from the same DeploymentFK, and passing null throws
    // NullPointerException at this line.
    this.applicationID = fk.getApplicationID();
    this.userID = fk.getUserID();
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
    // A new key is built on each call, so setApplicationID or setUserID calls made earlier are
    // seen in the returned key.
    return new DeploymentFK(applicationID, userID);
  }

  public void setDeploymentID(int deploymentID) {
    this.deploymentID = deploymentID;
  }
  public void setCreated(java.util.Date created) {
    this.created = created;
  }
  public void setApplicationID(int applicationID) {
    this.applicationID = applicationID;
  }
  public void setActive(boolean active) {
    this.active = active;
  }
  public void setLastModified(java.util.Date lastModified) {
    this.lastModified = lastModified;
  }
  public void setUpdated(java.util.Date updated) {
    this.updated = updated;
  }
  public void setUserID(int userID) {
    this.userID = userID;
  }
  public int getUserID() {
    return userID;
  }
  public java.util.Date getUpdated() {
    return updated;
  }
  public java.util.Date getLastModified() {
    return lastModified;
  }
  public int getDeploymentID() {
    return deploymentID;
  }
  @Override
  public Number[] getPrimaryKeyValue() {
    // A one-element array with deploymentID boxed as Integer, so the application and user IDs play
    // no part in the primary key.
    return new Number[] {new Integer(this.deploymentID)};
  }
  public java.util.Date getCreated() {
    return created;
  }
  public int getApplicationID() {
    return applicationID;
  }
  public boolean isActive() {
    return active;
  }
}
