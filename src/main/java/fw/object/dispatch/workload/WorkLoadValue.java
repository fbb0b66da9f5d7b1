/*
 * Serializable record of one workload value: its own ID, the rule and application it belongs to, a
 * string value and a double weight. Every field is set in the constructor and has an unchecked
 * getter and setter. There is no changed flag, and equals is inherited from Object, so lists
 * compare these entries by identity.
 */
package fw.object.dispatch.workload;

import java.io.Serializable;

public class WorkLoadValue implements Serializable {
    private String value;
    private double weight;
    private int applicationID;
    private int workloadValueID;
    private int ruleID;

    public WorkLoadValue(int ID, int ruleID, int appID, String value, double weight) {
      workloadValueID = ID;
      this.ruleID = ruleID;
      applicationID = appID;
      this.value = value;
      this.weight = weight;
    }

    public int getWorkloadValueID() {
      return workloadValueID;
    }

    public void setWorkloadValueID(int workloadValueID) {
      this.workloadValueID = workloadValueID;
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

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }

    public double getWeight() {
      return weight;
    }

    public void setWeight(double weight) {
      this.weight = weight;
    }

}
