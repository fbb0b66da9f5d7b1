/*
 * Holds one application's location settings under a rule: location type, field ID, rule ID,
 * application ID and a display name, plus a changed flag. Only setFieldID and setLocationType
 * raise the flag, and only when the new value differs. The other setters leave it alone, and only
 * setChanged lowers it. Equality and hash code use the application ID alone, so entries for
 * different rules or fields that share an application ID collapse into one in sets and map keys.
 */
package fw.object.dispatch.location;

import java.io.Serializable;

public class LocationApplication implements Serializable {
    private int locationType;
    private String applicationName;
    private int applicationID;
    private int fieldID;
    private int ruleID;
    /**
     * Starts false at construction, so a freshly built entry reads as unchanged.
     */
    private boolean changed;

    /**
     * applicationName is not set here and stays null until setApplicationName is called.
     */
    public LocationApplication(int ruleID, int appID, int locType, int fieldID) {
      this.ruleID = ruleID;
      applicationID = appID;
      locationType = locType;
      this.fieldID = fieldID;
    }

    public boolean isChanged() {
      return changed;
    }

    public void setChanged(boolean changed) {
      this.changed = changed;
    }

    public int getFieldID() {
      return fieldID;
    }

    public void setFieldID(int fieldID) {
      if (this.fieldID != fieldID) {
        this.fieldID = fieldID;
        setChanged(true);
      }
    }

    public String getApplicationName() {
      return applicationName;
    }

    public void setApplicationName(String applicationName) {
      this.applicationName = applicationName;
    }

    public int getApplicationID() {
      return applicationID;
    }

    public void setApplicationID(int applicationID) {
      this.applicationID = applicationID;
    }

    public int getRuleID() {
      return ruleID;
    }

    public void setRuleID(int ruleID) {
      this.ruleID = ruleID;
    }

    public int getLocationType() {
      return locationType;
    }

    public void setLocationType(int locationType) {
      if (this.locationType != locationType) {
        this.locationType = locationType;
        setChanged(true);
      }
    }

    /**
     * Compares only applicationID, matching hashCode, so locationType, fieldID and ruleID play no
     * part in equality.
     */
    public boolean equals(Object other) {
      boolean res = false;
      if (other instanceof LocationApplication) {
        res = (((LocationApplication) other).applicationID == applicationID);
      }
      return res;
    }

    public int hashCode() {
      return applicationID;
    }

}
