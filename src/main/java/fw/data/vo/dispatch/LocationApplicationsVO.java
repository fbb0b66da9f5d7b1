/*
 * Maps a rule and application pair to a field and an int type value. The key is the rule then the
 * application, so fieldID and type are data carried with that pair, not part of its identity.
 */
package fw.data.vo.dispatch;

public class LocationApplicationsVO extends AbstractDispatchVO{
    private int ruleID;
    private int applicationID;
    private int fieldID;
    private int type;
    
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
    
    public int getType() {
        return type;
    }

    public void setType(int type_) {
        type = type_;
    }

    /**
     * For example, rule 5 with application 2 gives {5, 2}, whatever fieldID and type hold.
     */
    public Number[] getPrimaryKeyValue() {
        return new Number[]{new Integer(ruleID),new Integer(applicationID)};
    }
}
