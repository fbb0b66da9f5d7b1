package fw.data.vo.calendar;

import fw.data.vo.AValueObject;

import java.util.Date;

/**
 * A calendar event: name, start and end, all-day flag, who created it and whom it is assigned to.
 * The event id is given by the data provider that stores it.
 */
public class CalendarEventVO extends AValueObject {
	private String eventID;
	private String name;
	private Date startTime;
	private Date endTime;
	private boolean allDay;
	private int createdBy;
	private int assignedUser;

	public CalendarEventVO() {
	}

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setAssignedUser(int assignedUser) {
		this.assignedUser = assignedUser;
	}
}
