package fw.data.vo.calendar;

import fw.data.vo.AValueObject;

/**
 * Links a calendar event to the record (record id and user id) it was made for.
 */
public class CalendarEventRecordVO extends AValueObject {
	private String eventID;
	private long recordID;
	private int userID;

	public CalendarEventRecordVO() {
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public void setRecordID(long recordID) {
		this.recordID = recordID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
}
