package fw.data.vo;

import java.util.Date;

/**
 * A row of MANY_TO_ONE_HEADER_DATA: one instance of a many-to-one screen within a record, with
 * its status (ACTIVE, DELETED or INACTIVE), parent instance and sort order.
 */
public class ManyToOneHeaderDataVO extends AValueObject {
	private long id;
	private long recordId;
	private int userId;
	private long externalHeaderId;
	private String status;
	private int screenId;
	private long parentInstanceId;
	private int sortOrder;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date clientUpdated;

	/**
	 * lastModified and active have no column on the device and are not kept.
	 */
	public ManyToOneHeaderDataVO(long id, long recordId, int userId, long externalHeaderId,
			String status, int screenId, long parentInstanceId, int sortOrder,
			Date timestampCreated, Date timestampUpdated, Date clientUpdated, Date lastModified,
			boolean active) {
		this.id = id;
		this.recordId = recordId;
		this.userId = userId;
		this.externalHeaderId = externalHeaderId;
		this.status = status;
		this.screenId = screenId;
		this.parentInstanceId = parentInstanceId;
		this.sortOrder = sortOrder;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
		this.clientUpdated = clientUpdated;
	}

	/**
	 * Key order is the instance id, the record id, then the user id.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Long(id), new Long(recordId), new Integer(userId)};
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRecordId() {
		return recordId;
	}

	public int getUserId() {
		return userId;
	}

	public long getExternalHeaderId() {
		return externalHeaderId;
	}

	public void setExternalHeaderId(long externalHeaderId) {
		this.externalHeaderId = externalHeaderId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getScreenId() {
		return screenId;
	}

	public long getParentInstanceId() {
		return parentInstanceId;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public Date getTimestampCreated() {
		return timestampCreated;
	}

	public Date getTimestampUpdated() {
		return timestampUpdated;
	}

	public Date getClientUpdated() {
		return clientUpdated;
	}
}
