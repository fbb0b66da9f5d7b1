/*
 * Describes a named availability configuration tied to a rule and an application, with creation
 * and update timestamps. It extends AbstractDispatchVO but does not declare IValueObject directly.
 * Its key is configurationID alone.
 */
package fw.data.vo.dispatch;

import fw.data.fk.IForeignKey;

import java.util.Date;

public class AvailabilityConfigurationHeaderVO extends AbstractDispatchVO {
    private int configurationID;
    private int ruleID;
    private int applicationID;
    private String name;
    /**
     * Neither timestamp is set by any code in this class; both stay null until their setters are
     * called.
     */
    private Date timestampCreated;
    private Date timestampUpdated;

    public IForeignKey getFK(){
        return null;
    }
    
    /**
     * Only configurationID makes up the key, so several headers may carry the same ruleID and
     * applicationID without sharing a key; for example, configuration 8 gives {8}.
     */
    public Number[] getPrimaryKeyValue(){
        return new Number[]{new Integer(configurationID)};
    }

    public int getConfigurationID() {
        return configurationID;
    }

    public void setConfigurationID(int configurationID) {
        this.configurationID = configurationID;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
