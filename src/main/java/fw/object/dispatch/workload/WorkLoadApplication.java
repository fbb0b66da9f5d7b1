/*
 * Holds a workload rule's settings for one application: identifiers, field ID and field name, a
 * maximum value, and a WorkloadApplicationProperties store of keyed options such as the two keys
 * declared here. A changed flag rises when setMaxValue or a property mutator actually alters
 * something. The ID and name setters leave it untouched, and only setChanged lowers it. Every
 * property method first checks for a null store; reads then return null or false and writes do
 * nothing.
 */
package fw.object.dispatch.workload;

import fw.object.database.WorkloadApplicationProperties;

import java.io.Serializable;

public class WorkLoadApplication implements Serializable {

    public static final String PROPERTY_EXCLUDE_COMPLETED = "exclude.completed";
    public static final String PROPERTY_TREAT_NUMERIC_VALUE_AS_WEIGHT = "numeric.as.weight";

    private String applicationName;
    private boolean changed;
    private String fieldName;
    private int applicationID;
    private int fieldID;
    private int ruleID;
    private double maxValue;
    private WorkloadApplicationProperties properties;

    /**
     * Convenience form that supplies a newly constructed properties store.
     */
    public WorkLoadApplication(int ruleID, int appID, int fieldID, double maxValue) {
      this(ruleID, appID, fieldID, maxValue, new WorkloadApplicationProperties());
    }

    public WorkLoadApplication(int ruleID, int appID, int fieldID, double maxValue,
                               WorkloadApplicationProperties properties) {
      this.ruleID = ruleID;
      applicationID = appID;
      this.fieldID = fieldID;
      this.maxValue = maxValue;
      // Stores the given properties object itself, and getProperties returns that same object, so
      // edits made through either reference skip the changed flag.
      this.properties = properties;
    }

    public int getRuleID() {
      return ruleID;
    }

    public void setRuleID(int ruleID) {
      this.ruleID = ruleID;
    }

    public int getApplicationID() {
      return applicationID;
    }

    public void setApplicationID(int applicationID) {
      this.applicationID = applicationID;
    }

    public String getApplicationName() {
      return applicationName;
    }

    public void setApplicationName(String applicationName) {
      this.applicationName = applicationName;
    }

    public int getFieldID() {
      return fieldID;
    }

    public void setFieldID(int fieldID) {
      this.fieldID = fieldID;
    }

    public String getFieldName() {
      return fieldName;
    }

    public void setFieldName(String fieldName) {
      this.fieldName = fieldName;
    }

    public double getMaxValue() {
      return maxValue;
    }

    public void setMaxValue(double maxValue) {
      // Exact double comparison: setting 5.0 when maxValue is already 5.0 leaves the flag as it
      // was.
      if (this.maxValue != maxValue) {
      this.maxValue = maxValue;
      setChanged(true);
      }
    }

    public boolean isChanged() {
      return changed;
    }

    public void setChanged(boolean changed) {
      this.changed = changed;
    }

    public void setProperty(String key, String value) {
      if (properties != null) {
        String oldValue = properties.getValue(key);
        // Only keys that already hold a non-null value are updated; a key with no current value is
        // never added through this method.
        if (oldValue != null) {
          // Passing null for an existing key always writes null and marks the application changed;
          // an equal non-null value does neither.
          if (value == null || !oldValue.equals(value)) {
            properties.setValue(key, value);
            setChanged(true);
          }
        }
      }
    }

    public void setBooleanProperty(String key, boolean value) {
      if (properties != null) {
        boolean oldValue = properties.getBooleanValue(key);
        if (oldValue != value) {
          properties.setBooleanValue(key, value);
          setChanged(true);
        }
      }
    }

    public String getProperty(String key) {
      return (properties != null) ? properties.getValue(key) : null;
    }

    public boolean getBooleanProperty(String key) {
      return (properties != null) ? properties.getBooleanValue(key) : false;
    }

    public boolean hasProperty(String key) {
      return (properties != null) ? properties.hasValue(key) : false;
    }

    public void clearProperties() {
      // Clearing a store that is already empty does not mark the application changed.
      if (properties != null && !properties.isEmpty()) {
        properties.clear();
        setChanged(true);
      }
    }

    public void copyProperties(WorkloadApplicationProperties other) {
      // A null or empty source does nothing; otherwise the flag is raised after copying even if
      // every copied value matched the current one.
      if (properties != null && other != null && !other.isEmpty()) {
        properties.copy(other);
        setChanged(true);
      }
    }

    public WorkloadApplicationProperties getProperties() {
      return properties;
    }

}
