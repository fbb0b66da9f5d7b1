/*
 * Configures one rule and application pair for workload: the field it uses, a maximum value and a
 * WorkloadApplicationProperties object. The key is the rule then the application. The field, the
 * maximum and the properties object travel with that pair without affecting its identity.
 */
package fw.data.vo.dispatch;

import fw.object.database.WorkloadApplicationProperties;

public class WorkloadApplicationsVO extends AbstractDispatchVO{
    private int ruleID;
    private int applicationID;
    private int fieldID;
    /**
     * Defaults to 0.0 until setMaxValue is called; the setter accepts any double without bounds.
     */
    private double maxValue;
    /**
     * Held by the reference passed to setAppProperties, with no copy made, and null until that
     * setter runs.
     */
    private WorkloadApplicationProperties appProperties;
    
    /**
     * For example, rule 5 with application 2 gives {5, 2}.
     */
    public Number[] getPrimaryKeyValue() {
        return new Number[]{new Integer(ruleID),new Integer(applicationID)};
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

    public int getFieldID() {
        return fieldID;
    }

    public void setFieldID(int fieldID_) {
        fieldID = fieldID_;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue_) {
        maxValue = maxValue_;
    }

    public void setAppProperties(WorkloadApplicationProperties appProperties) {
        this.appProperties = appProperties;
    }

    public WorkloadApplicationProperties getAppProperties() {
        return appProperties;
    }
}
