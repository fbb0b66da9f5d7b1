package fw.data.vo;

import java.util.Date;

/**
 * A row of GPS_FEATURES: the shape captured for a GPS field of a record (or of a many-to-one
 * instance, MTOHD_ID), with its type as text.
 */
public class GPSFeatureVO extends AValueObject {
	private long recordId;
	private int userId;
	private int fieldId;
	private long mtohdId;
	private String type;
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date clientUpdated;

	/**
	 * lastModified and active have no column on the device and are not kept.
	 */
	public GPSFeatureVO(long recordId, int userId, int fieldId, long mtohdId, String type,
			Date timestampCreated, Date timestampUpdated, Date clientUpdated, Date lastModified,
			boolean active) {
		this.recordId = recordId;
		this.userId = userId;
		this.fieldId = fieldId;
		this.mtohdId = mtohdId;
		this.type = type;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
		this.clientUpdated = clientUpdated;
	}

	/**
	 * Key order is record, user, field, then MTOHD_ID.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Long(recordId), new Integer(userId), new Integer(fieldId),
			new Long(mtohdId)};
	}

	public long getRecordId() {
		return recordId;
	}

	public int getUserId() {
		return userId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public long getMTOHDId() {
		return mtohdId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getClientUpdated() {
		return clientUpdated;
	}
}
