/*
 * Ties a user to a location area within a rule and application. The key has three parts: rule,
 * application and user. Because locationAreaID is not one of them, under this key a user holds one
 * area for each rule and application pair.
 */
package fw.data.vo.dispatch;

public class LocationUserAssignmentVO extends AbstractDispatchVO {
    private int ruleID;
    private int applicationID;
    private int userID;
    private int locationAreaID;
    
    /**
     * The key is three elements in this order; for example, rule 5, application 2 and user 7 give
     * {5, 2, 7}, and callers that read by position rely on that order.
     */
    public Number[] getPrimaryKeyValue() {
        return new Number[]{new Integer(ruleID),new Integer(applicationID), new Integer(userID)};
    }
    
    public int getRuleID(){
        return ruleID;
    }
    
    public void setRuleID(int ruleID_){
        ruleID = ruleID_;
    }
    
    public int getApplicationID(){
        return applicationID;
    }
    
    public void setApplicationID(int applicationID_){
        applicationID = applicationID_;
    }
    
    public int getUserID(){
        return userID;
    }
    
    public void setUserID(int userID_){
        userID = userID_;
    }

    public int getLocationAreaID() {
        return locationAreaID;
    }

    public void setLocationAreaID(int locationAreaID_) {
        locationAreaID = locationAreaID_;
    }
}
