/*
 * Holds one weighted workload value string for a rule and application. Only workloadValueID forms
 * the key. Several values can therefore share one rule and application pair, each under its own
 * ID.
 */
package fw.data.vo.dispatch;

public class WorkloadValuesVO extends AbstractDispatchVO {
    private int workloadValueID;
    private int ruleID;
    private int applicationID;
    private String value;
    /**
     * Defaults to 0.0 until setWeight is called; the setter accepts any double.
     */
    private double weight;
    
    /**
     * For example, ID 21 gives {21}; the rule, application, value and weight are left out.
     */
    public Number[] getPrimaryKeyValue() {
        return new Number[]{new Integer(workloadValueID)};
    }
    
    public int getWorkloadValueID() {
        return workloadValueID;
    }
    
    public void setWorkloadValueID(int workloadValueID_) {
        workloadValueID = workloadValueID_;
    }

    public int getRuleID() {
        return ruleID;
    }

    public void setRuleID(int ruleID_) {
        ruleID = ruleID_;
    }

    public int getApplicationID() {
        return applicationID;
    }
    
    public void setApplicationID(int applicationID_) {
        applicationID = applicationID_;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value_) {
        value = value_;
    }
    
    public double getWeight() {
        return weight;
    }
    
    public void setWeight(double weight_) {
        weight = weight_;
    }
}
