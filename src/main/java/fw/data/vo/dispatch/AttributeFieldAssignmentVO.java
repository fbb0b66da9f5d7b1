/*
 * Records which field of an application a rule uses, together with creation and update timestamps.
 * There is a single constructor, so every instance starts with its three IDs set. The timestamps
 * stay null until their setters run.
 */
package fw.data.vo.dispatch;

import fw.data.fk.IForeignKey;
import fw.data.vo.IValueObject;

import java.util.Date;

public class AttributeFieldAssignmentVO extends AbstractDispatchVO implements IValueObject{
    private int ruleID; 
    private int applicationID;
    private int fieldID;
    /**
     * Both Date setters store the reference they are given; no copy is made, so later changes to
     * the caller's Date show up here.
     */
    private Date timestampCreated;
    private Date timestampUpdated;
    
    
    /**
     * There is no no-argument constructor, so any code that creates an instance must supply the
     * rule, application and field IDs up front.
     */
    public AttributeFieldAssignmentVO(int ruleID_, int applicationID_, int fieldID_){
        ruleID = ruleID_;
        applicationID = applicationID_;
        fieldID = fieldID_;
    }
    
    
    public IForeignKey getFK(){
        return null;
    }

    /**
     * The key is the rule then the application; fieldID is left out. For example, rule 5,
     * application 2 and field 9 gives {5, 2}, so under this key one rule and application pair
     * carries only one field.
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

	public Date getTimestampCreated() {
		return timestampCreated;
	}

	public void setTimestampCreated(Date timestampCreated_) {
		this.timestampCreated = timestampCreated_;
	}

	public Date getTimestampUpdated() {
		return timestampUpdated;
	}

	public void setTimestampUpdated(Date timestampUpdated_) {
		this.timestampUpdated = timestampUpdated_;
	}
}
