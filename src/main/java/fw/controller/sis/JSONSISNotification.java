package fw.controller.sis;

import java.util.Date;

/**
 * A notification message parsed from its JSON form: {"subject": ..., "content": {"reqId": ...,
 * "message": ..., "timestamp": ...}}.
 */
public class JSONSISNotification {

	private String subject;

	private JSONSISContent content;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public JSONSISContent getContent() {
		return content;
	}

	public void setContent(JSONSISContent content) {
		this.content = content;
	}

	/**
	 * The content part: the request id, the message text and the time it was sent.
	 */
	public static class JSONSISContent {

		private String reqId;

		private String message;

		private Date timestamp;

		public void setReqId(String reqId) {
			this.reqId = reqId;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public Date getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(Date timestamp) {
			this.timestamp = timestamp;
		}
	}
}
