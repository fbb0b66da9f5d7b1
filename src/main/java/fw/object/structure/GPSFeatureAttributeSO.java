/*
 * Holds one point of a GPS feature: geographic and UTM coordinates, a reading time, and quality
 * figures (dilution of precision, point count, standard deviation, satellite count, correction
 * status) that are mirrored as text in a fixed array of ATTR_LENGTH strings. setAttrFromFields and
 * setFieldsFromAttr move those figures between the typed fields and array slots 0 to 6 in the same
 * order. Each setter marks the point dirty when it changes a value (setId, setParent, setUtcTime
 * and setAttr do so even for an equal value), and _setDirty passes a true flag on to the parent
 * GPSFeatureSO.
 */
package fw.object.structure;

import java.io.Serializable;
import java.util.Date;

public class GPSFeatureAttributeSO implements Serializable {
	public static final int ATTR_LENGTH = 10;

	private static final long serialVersionUID = 1L;

	private long id;

	private GPSFeatureSO parent; // parent gps feature

	private int sequence;

	private double latitude, longitude, altitude;

	private String utmZone; // ex: 15N

	private double northing, easting; // utm values

	private Date utcTime; // when the reading was taken

	private boolean fromGPSDevice;

	private String[] attr;

	private double hdop; //horizontal dilution of precision

	private double pdop; //position dilution of precision

	private double vdop; //vertical dilution of precision

	private int num_points; //number of points 

	private double stddev; //standard deviation

	private int num_sat; //number of satellites

	private int correct_status; //differential correction

	private boolean dirty;

	/**
	 * Starts with id -1, the current time, ten null attribute slots, no parent and dirty false, so
	 * setters called before setParent flag only this point.
	 */
	public GPSFeatureAttributeSO() {
		id = -1;
		utcTime = new Date();
		attr = new String[ATTR_LENGTH];
	}

	/**
	 * Assigns fields directly rather than through setters, so the new point starts clean and its
	 * parent is not marked dirty.
	 */
	public GPSFeatureAttributeSO(long id, GPSFeatureSO parent, int seq,
			double lat, double lon, double alt, String utmZone,
			double northing, double easting, Date date, boolean fromGPS,
			String[] attrs) {
		this.id = id;
		this.parent = parent;
		sequence = seq;
		latitude = lat;
		longitude = lon;
		altitude = alt;
		this.utmZone = utmZone;
		this.northing = northing;
		this.easting = easting;
		utcTime = date;
		fromGPSDevice = fromGPS;

		// Always a fresh array of ATTR_LENGTH: a 3-element attrs fills slots 0 to 2 and leaves 3
		// to 9 null, entries past index 9 are dropped, and a null attrs gives all nulls; the typed
		// quality fields are not parsed here and stay 0 until setFieldsFromAttr runs.
		attr = new String[ATTR_LENGTH];

		for (int x = 0; x < ATTR_LENGTH; x++) {
			if ((attrs != null) && (x < attrs.length)) {
				attr[x] = attrs[x];
			} else
				attr[x] = null;
		}

		dirty = false;
	}

	/**
	 * Replaces the whole array, so slots 7 to 9 end up null; numbers become text by concatenation,
	 * e.g. hdop 1.5 gives "1.5" and num_points 4 gives "4"; the dirty flag is not touched.
	 */
	public void setAttrFromFields() {
		attr = new String[ATTR_LENGTH];

		int index = 0;

		attr[index] = "" + hdop;
		index++;
		attr[index] = "" + pdop;
		index++;
		attr[index] = "" + vdop;
		index++;
		attr[index] = "" + num_points;
		index++;
		attr[index] = "" + stddev;
		index++;
		attr[index] = "" + num_sat;
		index++;
		attr[index] = "" + correct_status;

	}

	/**
	 * A missing or null slot leaves its field unchanged; slots 3, 5 and 6 go through
	 * Integer.parseInt, so text such as "4.0" there throws NumberFormatException, as does
	 * non-numeric text in any slot; the dirty flag is not touched.
	 */
	public void setFieldsFromAttr() {
		int index = 0;

		if (attr.length > index && attr[index] != null)
			this.hdop = Double.valueOf(attr[index]).doubleValue();
		index++;
		if (attr.length > index && attr[index] != null)
			this.pdop = Double.valueOf(attr[index]).doubleValue();
		index++;
		if (attr.length > index && attr[index] != null)
			this.vdop = Double.valueOf(attr[index]).doubleValue();
		index++;
		if (attr.length > index && attr[index] != null)
			this.num_points = Integer.parseInt(attr[index]);
		index++;
		if (attr.length > index && attr[index] != null)
			this.stddev = Double.valueOf(attr[index]).doubleValue();
		index++;
		if (attr.length > index && attr[index] != null)
			this.num_sat = Integer.parseInt(attr[index]);
		index++;
		if (attr.length > index && attr[index] != null)
			this.correct_status = Integer.parseInt(attr[index]);

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		_setDirty(true);
		this.id = id;
	}

	public GPSFeatureSO getParent() {
		return parent;
	}

	public int getSequence() {
		return sequence;
	}

	/**
	 * Change-checking setters like this one compare first, so assigning an equal value leaves the
	 * dirty flags alone.
	 */
	public void setSequence(int seq) {
		if (sequence != seq) {
			_setDirty(true);
			sequence = seq;
		}
	}

	public void setParent(GPSFeatureSO parent) {
		_setDirty(true);
		this.parent = parent;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double value) {
		if (latitude != value) {
			_setDirty(true);
			latitude = value;
		}
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double value) {
		if (longitude != value) {
			_setDirty(true);
			longitude = value;
		}
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double value) {
		if (altitude != value) {
			_setDirty(true);
			altitude = value;
		}
	}

	public String getUtmZone() {
		return utmZone;
	}

	/**
	 * The comparison ignores case, so changing "15N" to "15n" is not a change and keeps the old
	 * spelling; when no zone is stored yet any call marks the point dirty.
	 */
	public void setUtmZone(String zone) {
		if ((utmZone == null)
				|| (utmZone.toUpperCase()
						.compareTo(zone.toUpperCase()) != 0)) {
			_setDirty(true);
			utmZone = zone;
		}
	}

	public double getNorthing() {
		return northing;
	}

	public void setNorthing(double value) {
		if (value != northing) {
			_setDirty(true);
			northing = value;
		}
	}

	public double getEasting() {
		return easting;
	}

	public void setEasting(double value) {
		if (value != easting) {
			_setDirty(true);
			easting = value;
		}
	}

	public Date getUtcTime() {
		return utcTime;
	}

	public void setUtcTime(Date date) {
		utcTime = date;
		_setDirty(true);
	}

	public boolean getFromGPSDevice() {
		return fromGPSDevice;
	}

	public void setFromGPSDevice(boolean flag) {
		if (fromGPSDevice != flag) {
			_setDirty(true);
			fromGPSDevice = flag;
		}
	}

	/**
	 * Index must be 0 to ATTR_LENGTH - 1 or the array access throws.
	 */
	public String getAttr(int index) {
		return attr[index];
	}

	/**
	 * An index of ATTR_LENGTH or more stores nothing but still marks the point dirty; a negative
	 * index throws.
	 */
	public void setAttr(int index, String value) {
		if (attr == null) {
			attr = new String[ATTR_LENGTH];
		}

		if (index < ATTR_LENGTH)
			attr[index] = value;
		_setDirty(true);
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Passing false clears only this point's flag; the parent keeps its state because _setDirty
	 * propagates only true.
	 */
	public void forceDirty(boolean flag) {
		_setDirty(flag);
	}

	private void _setDirty(boolean flag) {
		dirty = flag;
		if (flag) {
			if (parent != null) {
				parent.setDirty(true);
			}
		}
	}

	/**
	 * Deep-copies the zone string, the time and each attribute string (utmZone and utcTime must be
	 * non-null); the copy gets parentSO as parent but is not added to its list, and each setAttr
	 * call along the way marks parentSO dirty.
	 */
	public GPSFeatureAttributeSO makeCopy(GPSFeatureSO parentSO) {
		GPSFeatureAttributeSO newSO = new GPSFeatureAttributeSO(id, parentSO,
				sequence, latitude, longitude, altitude, new String(utmZone),
				northing, easting, new Date(utcTime.getTime()),
				this.getFromGPSDevice(), null);

		if (attr != null) {
			for (int x = 0; x < attr.length; x++) {
				if (attr[x] == null) {
					newSO.setAttr(x, null);
				} else {
					newSO.setAttr(x, new String(attr[x]));
				}
			}
		}//end if()

		//convert to fields
		newSO.setFieldsFromAttr();

		// Overwrites the flag set by setAttr so the copy reports the source's dirty state;
		// parentSO stays dirty.
		newSO.dirty = dirty;

		return newSO;
	}

	public String toString() {
		String parentText;
		if (getParent() != null) {
			parentText = "rec: " + getParent().getRecordId() + ", " + "user: "
					+ getParent().getUserId() + ", " + "field: "
					+ getParent().getFieldId() + ", " + "mtohd: "
					+ getParent().getMTOHDId();
		} else {
			parentText = "parent is null";
		}
		return parentText + ", lat: " + latitude + ", " + "long: " + longitude;
	}

	/**
	 * True for the same instance, or when both points have parents that match by ids and the point
	 * ids are equal; two distinct parentless points never match, even with equal ids.
	 */
	public boolean isSameAs(GPSFeatureAttributeSO so) {
		boolean result = true;
		if (so == null) {
			result = false;
		} else {
			if (!(((getParent() != null) && (so.getParent() != null)
					&& getParent().isSameAs(so.getParent())
					&& (id == so.getId())) || (this == so))) {
				result = false;
			}
		}
		return result;
	}

	public double getHDOP() {
		return hdop;
	}

	public void setHDOP(double value) {
		if (hdop != value) {
			_setDirty(true);
			hdop = value;
		}
	}

	public double getPDOP() {
		return pdop;
	}

	public void setPDOP(double value) {
		if (pdop != value) {
			_setDirty(true);
			pdop = value;
		}
	}

	public double getVDOP() {
		return vdop;
	}

	public void setVDOP(double value) {
		if (vdop != value) {
			_setDirty(true);
			vdop = value;
		}
	}

	public void setNumPoints(int value) {
		if (num_points != value) {
			_setDirty(true);
			num_points = value;
		}
	}

	public int getNumPoints() {
		return num_points;
	}

	public double getStdDev() {
		return stddev;
	}

	public void setStdDev(double value) {
		if (stddev != value) {
			_setDirty(true);
			stddev = value;
		}
	}

	public int getNumSat() {
		return num_sat;
	}

	public void setNumSat(int value) {
		if (num_sat != value) {
			_setDirty(true);
			num_sat = value;
		}
	}

	public void setCorrectStatus(int value) {
		if (correct_status != value) {
			_setDirty(true);
			correct_status = value;
		}
	}

	public int getCorrectStatus() {
		return correct_status;
	}

}
