package fw.data.vo.calendar;

import fw.data.vo.AValueObject;

import java.util.Date;

/**
 * The recurrence of calendar events and when it ends. A null recurrence id marks one not stored
 * yet; the data provider that stores it gives the id.
 */
public class CalendarEventRecurrenceVO extends AValueObject {
	private String recurrenceID;
	private Date endTime;

	public String getRecurrenceID() {
		return recurrenceID;
	}

	public void setRecurrenceID(String recurrenceID) {
		this.recurrenceID = recurrenceID;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
