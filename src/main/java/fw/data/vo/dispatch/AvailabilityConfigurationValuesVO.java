/*
 * Holds one time window of an availability configuration: the configuration it belongs to, a
 * day-of-week number, start and end times, and creation and update timestamps. Its own
 * configurationValueID is both the primary key and the only basis of equality. Two windows for the
 * same configuration and day therefore stay distinct when their IDs differ. The setters accept any
 * day number and any start and end pair without checks.
 */
package fw.data.vo.dispatch;

import fw.data.fk.IForeignKey;

import java.util.Date;

public class AvailabilityConfigurationValuesVO extends AbstractDispatchVO {
    private int configurationValueID;
    private int configurationID;
    private int dayOfWeek;
    private Date startTime;
    private Date endTime;
    private Date timestampCreated;
    private Date timestampUpdated;

    public IForeignKey getFK(){
        return null;
    }
    
    /**
     * For example, configurationValueID 15 gives {15}; configurationID, the day and the times are
     * not part of the key.
     */
    public Number[] getPrimaryKeyValue(){
        return new Number[]{new Integer(configurationValueID)};
    }

    public int getConfigurationValueID() {
        return configurationValueID;
    }

    public void setConfigurationValueID(int configurationValueID) {
        this.configurationValueID = configurationValueID;
    }

    public int getConfigurationID() {
        return configurationID;
    }

    public void setConfigurationID(int configurationID) {
        this.configurationID = configurationID;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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
	
    /**
     * Only configurationValueID is compared, so two windows with ID 15 are equal even if one
     * covers day 1 and the other day 5. Null or another type fails instanceof and leaves the
     * result false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj instanceof AvailabilityConfigurationValuesVO) {
            AvailabilityConfigurationValuesVO other = (AvailabilityConfigurationValuesVO)obj;
            if(getConfigurationValueID() == other.getConfigurationValueID()) {
                result = true;
            }
        }
        return result;
    }
}
