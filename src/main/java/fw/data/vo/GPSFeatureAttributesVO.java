/*
 * Carries one GPS point row. The short constructor fills every column but the attributes, which
 * stay ten nulls from the field initializer; the long one chains to it and then swaps in the ten
 * given values. getPrimaryKeyValue boxes the five key columns, and the numbered accessors read and
 * write fixed slots of the attribute array.
 */
package fw.data.vo;

import java.util.Date;

/**
 * A row of GPS_FEATURE_ATTRIBUTES: one point of a GPS feature (position, UTM position, time,
 * whether a GPS device gave it) with ten text attributes ATTR_0 to ATTR_9.
 */
public class GPSFeatureAttributesVO extends AValueObject {
	/**
	 * With recordId, userId, fieldId and mtohdId this forms the five-part key; none of the five
	 * has a setter, so the key is fixed once built.
	 */
	private long id;
	private long recordId;
	private int userId;
	private int fieldId;
	private long mtohdId;
	private int sequence;
	private double latitude;
	private double longitude;
	private double altitude;
	private String utmZone;
	private double utmNorthing;
	private double utmEasting;
	private Date utcTime;
	private boolean fromGPSDevice;
	/**
	 * Always ten slots, 0 to 9 for ATTR_0 to ATTR_9; the accessors index it directly, so any other
	 * length would break them.
	 */
	private String[] attributes = new String[10];
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date clientUpdated;

	/**
	 * lastModified and active have no column on the device and are not kept.
	 */
	public GPSFeatureAttributesVO(long id, long recordId, int userId, int fieldId, long mtohdId,
			int sequence, double latitude, double longitude, double altitude, String utmZone,
			double utmNorthing, double utmEasting, Date utcTime, boolean fromGPSDevice,
			Date timestampCreated, Date timestampUpdated, Date clientUpdated, Date lastModified,
			boolean active) {
		this.id = id;
		this.recordId = recordId;
		this.userId = userId;
		this.fieldId = fieldId;
		this.mtohdId = mtohdId;
		this.sequence = sequence;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.utmZone = utmZone;
		this.utmNorthing = utmNorthing;
		this.utmEasting = utmEasting;
		this.utcTime = utcTime;
		this.fromGPSDevice = fromGPSDevice;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
		this.clientUpdated = clientUpdated;
	}

	public GPSFeatureAttributesVO(long id, long recordId, int userId, int fieldId, long mtohdId,
			int sequence, double latitude, double longitude, double altitude, String utmZone,
			double utmNorthing, double utmEasting, Date utcTime, boolean fromGPSDevice,
			String attr0, String attr1, String attr2, String attr3, String attr4, String attr5,
			String attr6, String attr7, String attr8, String attr9, Date timestampCreated,
			Date timestampUpdated, Date clientUpdated, Date lastModified, boolean active) {
		// Chaining first sets every non-attribute column and leaves the initializer's ten-null
		// array, which the next line replaces.
		this(id, recordId, userId, fieldId, mtohdId, sequence, latitude, longitude, altitude,
			utmZone, utmNorthing, utmEasting, utcTime, fromGPSDevice, timestampCreated,
			timestampUpdated, clientUpdated, lastModified, active);
		// A fresh array of exactly ten, so attr0 lands in slot 0 for getAttr0; null arguments stay
		// null.
		attributes = new String[] {attr0, attr1, attr2, attr3, attr4, attr5, attr6, attr7, attr8, attr9};
	}

	/**
	 * Key order is the attribute id, record, user, field, then MTOHD_ID.
	 */
	public Number[] getPrimaryKeyValue() {
		// Each part is boxed to match its field, Long for id, record and MTOHD and Integer for
		// user and field; e.g. id 7, record 100, user 3, field 12, MTOHD 0 gives [7L, 100L, 3, 12,
		// 0L].
		return new Number[] {new Long(id), new Long(recordId), new Integer(userId),
			new Integer(fieldId), new Long(mtohdId)};
	}

	public long getId() {
		return id;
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

	public int getSequence() {
		return sequence;
	}

	/**
	 * Changes only the ordering column; the key from getPrimaryKeyValue stays the same.
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Position setters store the value as given, with no range check and no update of the UTM
	 * fields, so moving a point means setting both forms.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public String getUtmZone() {
		return utmZone;
	}

	public void setUtmZone(String utmZone) {
		this.utmZone = utmZone;
	}

	public double getUtmNorthing() {
		return utmNorthing;
	}

	public void setUtmNorthing(double utmNorthing) {
		this.utmNorthing = utmNorthing;
	}

	public double getUtmEasting() {
		return utmEasting;
	}

	public void setUtmEasting(double utmEasting) {
		this.utmEasting = utmEasting;
	}

	public Date getUtcTime() {
		return utcTime;
	}

	public void setUtcTime(Date utcTime) {
		this.utcTime = utcTime;
	}

	/**
	 * Set only by the constructor; no setter exists, unlike the position fields.
	 */
	public boolean getFromGPSDevice() {
		return fromGPSDevice;
	}

	/**
	 * Each numbered accessor works on one fixed slot, so getAttr0 returns what setAttr0 or the
	 * long constructor's attr0 last stored.
	 */
	public String getAttr0() {
		return attributes[0];
	}

	public void setAttr0(String attr0) {
		attributes[0] = attr0;
	}

	public String getAttr1() {
		return attributes[1];
	}

	public void setAttr1(String attr1) {
		attributes[1] = attr1;
	}

	public String getAttr2() {
		return attributes[2];
	}

	public void setAttr2(String attr2) {
		attributes[2] = attr2;
	}

	public String getAttr3() {
		return attributes[3];
	}

	public void setAttr3(String attr3) {
		attributes[3] = attr3;
	}

	public String getAttr4() {
		return attributes[4];
	}

	public void setAttr4(String attr4) {
		attributes[4] = attr4;
	}

	public String getAttr5() {
		return attributes[5];
	}

	public void setAttr5(String attr5) {
		attributes[5] = attr5;
	}

	public String getAttr6() {
		return attributes[6];
	}

	public void setAttr6(String attr6) {
		attributes[6] = attr6;
	}

	public String getAttr7() {
		return attributes[7];
	}

	public void setAttr7(String attr7) {
		attributes[7] = attr7;
	}

	public String getAttr8() {
		return attributes[8];
	}

	public void setAttr8(String attr8) {
		attributes[8] = attr8;
	}

	public String getAttr9() {
		return attributes[9];
	}

	public void setAttr9(String attr9) {
		attributes[9] = attr9;
	}
}
