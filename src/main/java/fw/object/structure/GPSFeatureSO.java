/*
 * Keeps an ordered list of GPSFeatureAttributeSO points, identified by record, user, field and
 * mtohd ids plus a type, with a dirty flag that the points raise when they change. addFeature
 * keeps the list sorted by sequence number and shifts later sequences on a collision; getNextSeq
 * and resetAttributeSeq build on that order. getLength sums distances between consecutive points
 * through GPSPosition, and getFeatureArea applies the shoelace formula to UTM easting and
 * northing. copy and makeCopy rebuild the point list from per-point copies made by
 * GPSFeatureAttributeSO.makeCopy.
 */
package fw.object.structure;

import fw.gps.GPSLat;
import fw.gps.GPSLong;
import fw.gps.GPSPosition;
import fw.util.ApplicationConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

public class GPSFeatureSO implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int FIRST_SEQ_NUM = 1;

	private long recordId;

	private int userId;

	private int fieldId;

	private long mtohdId;

	private Vector attribs;

	private int type;

	private boolean dirty;

	/**
	 * Starts at -1; setChangeStateChanged moves only STATE_UNCHANGED to STATE_CHANGED, so the
	 * initial value must be replaced first.
	 */
	private int changeState = -1;

	private Date clientUpdated;

	private boolean deleted;

	/**
	 * Uses GPS_FEATURE_TYPE_POINT, while the four-argument constructor passes type 0.
	 */
	public GPSFeatureSO() {
		this(0, 0, 0, 0, ApplicationConstants.GPS_FEATURE_TYPE_POINT);
	}

	public GPSFeatureSO(long recordId, int userId, int fieldId, long mtohdId) {
		this(recordId, userId, fieldId, mtohdId, 0);
	}

	public GPSFeatureSO(long recordId, int userId, int fieldId, long mtohdId,
			int type) {
		_init(recordId, userId, fieldId, mtohdId, type);
	}

	private void _init(long recordId2, int userId2, int fieldId2,
			long mtohdId2, int type2) {
		recordId = recordId2;
		userId = userId2;
		fieldId = fieldId2;
		mtohdId = mtohdId2;
		type = type2;
		attribs = new Vector();
		dirty = false;
	}

	/**
	 * Assumes the list is already sorted by sequence and inserts before the first point with a
	 * larger one; on an equal sequence the new point goes first and every later point is bumped by
	 * one, e.g. sequences 1,2,5 plus a new 2 give 1,2,3,6. The bumped points mark themselves
	 * dirty, and an empty list or a largest sequence appends at the end.
	 */
	public void addFeature(GPSFeatureAttributeSO attrib) {
		attrib.setParent(this);
		setDirty(true);
		int seq = attrib.getSequence();
		int size = attribs.size();
		int x;
		for (x = 0; x < size; x++) {
			GPSFeatureAttributeSO nextSO = getFeature(x);
			if (seq < nextSO.getSequence()) {
				attribs.insertElementAt(attrib, x);
				return;
			} else if (seq == nextSO.getSequence()) {
				// insert here and shift the sequence of all following points
				attribs.insertElementAt(attrib, x);
				int newSize = attribs.size();
				for (int y = x + 1; y < newSize; y++) {
					nextSO = (GPSFeatureAttributeSO) attribs.elementAt(y);
					nextSO.setSequence(nextSO.getSequence() + 1);
				}
				return;
			}
		}
		attribs.addElement(attrib);
	}

	public int size() {
		return attribs.size();
	}

	public GPSFeatureAttributeSO getFeature(int i) {
		return (GPSFeatureAttributeSO) attribs.elementAt(i);
	}

	public int getFieldId() {
		return fieldId;
	}

	/**
	 * The id setters flag the feature dirty only on a real change and never clear the flag.
	 */
	public void setFieldId(int id) {
		if (id != fieldId) {
			setDirty(true);
		}
		fieldId = id;
	}

	public long getMTOHDId() {
		return mtohdId;
	}

	public void setMTOHDId(long id) {
		if (mtohdId != id) {
			setDirty(true);
		}
		mtohdId = id;
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long id) {
		if (recordId != id) {
			setDirty(true);
		}
		recordId = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int id) {
		if (userId != id) {
			setDirty(true);
		}
		userId = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int t) {
		if (type != t) {
			setDirty(true);
		}
		type = t;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean flag) {
		dirty = flag;
	}

	/**
	 * Clears the current points before re-adding copies of featureSO's, each parented to this
	 * feature; changeState, deleted and clientUpdated are not copied.
	 */
	public void copy(GPSFeatureSO featureSO) {
		recordId = featureSO.getRecordId();
		userId = featureSO.getUserId();
		fieldId = featureSO.getFieldId();
		mtohdId = featureSO.getMTOHDId();
		type = featureSO.getType();
		int size = featureSO.size();
		setDirty(true);
		clearAttributes();
		for (int x = 0; x < size; x++) {
			addFeature(featureSO.getFeature(x).makeCopy(this));
		}
	}

	/**
	 * The new feature ends up dirty once any point is added, because addFeature sets the flag;
	 * changeState, deleted and clientUpdated keep their defaults.
	 */
	public GPSFeatureSO makeCopy() {
		GPSFeatureSO newSO = new GPSFeatureSO(recordId, userId, fieldId,
				mtohdId, type);
		int size = size();
		for (int x = 0; x < size; x++) {
			newSO.addFeature(getFeature(x).makeCopy(newSO));
		}
		return newSO;
	}

	/**
	 * Relies on the sorted order: with a last sequence of 7 the result is 8, and an empty list
	 * gives FIRST_SEQ_NUM.
	 */
	public int getNextSeq() {
		return (size() == 0) ? FIRST_SEQ_NUM : (getFeature(size() - 1)
				.getSequence() + 1);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		buf.append("{rec: ");
		buf.append(recordId);
		buf.append(", user: ");
		buf.append(userId);
		buf.append(", field: ");
		buf.append(fieldId);
		buf.append(", mtohd: ");
		buf.append(mtohdId);
		buf.append(", ");
		buf.append(", size: ");
		buf.append(size());
		buf.append("}");
		return buf.toString();
	}

	public void clearAttributes() {
		attribs.removeAllElements();
	}

	/**
	 * Removes only the first point matching by isSameAs; the break matters because the list
	 * shrank. Sequences are not renumbered, so gaps remain until resetAttributeSeq runs.
	 */
	public void removeAttribute(GPSFeatureAttributeSO attribSO) {
		int size = attribs.size();
		for (int x = 0; x < size; x++) {
			GPSFeatureAttributeSO nextSO = getFeature(x);
			if (nextSO.isSameAs(attribSO)) {
				attribs.removeElement(nextSO);
				setDirty(true);
				break;
			}
		}
	}

	/**
	 * Renumbers points 1, 2, 3 and on in list order; each point whose sequence changes marks
	 * itself and this feature dirty.
	 */
	public void resetAttributeSeq() {
		int size = attribs.size();
		int curSeq = FIRST_SEQ_NUM;
		for (int x = 0; x < size; x++) {
			GPSFeatureAttributeSO nextSO = getFeature(x);
			nextSO.setSequence(curSeq);
			curSeq++;
		}
	}

	/**
	 * Fewer than two points give 0; otherwise the result is the sum of the magnitudes of position
	 * differences, e.g. for points A, B, C it is |B-A| + |C-B|, plus |A-C| when circum closes the
	 * ring.
	 */
	public double getLength(boolean circum) {
		double len = 0;

		int size = size();
		if (size < 2) {
			len = 0;
		} else {
			GPSFeatureAttributeSO curSO = getFeature(0);
			GPSPosition curPos = new GPSPosition(new GPSLat(curSO.getLatitude()),
					new GPSLong(curSO.getLongitude()), new Date(), curSO.getAltitude());
			GPSPosition firstPos = curPos;
			for (int x = 1; x < size; x++) {
				curSO = getFeature(x);
				GPSPosition prevPos = curPos;
				curPos = new GPSPosition(new GPSLat(curSO.getLatitude()), new GPSLong(curSO.getLongitude()),
						new Date(), curSO.getAltitude());
				len += curPos.sub(prevPos).getMagnitude();
			}
			if (circum) {
				len += firstPos.sub(curPos).getMagnitude();
			}
		}

		return len;
	}

	/**
	 * @return Area of the closed polygon formed by the points' UTM easting and
	 *         northing values.
	 */
	public double getFeatureArea() {
		double area;
		int size = size();
		if (size < 3) {
			area = 0;
		}
		else {
			// Starts the sum with the closing edge from the last point back to the first.
			double sum = getFeature(size - 1).getEasting() * getFeature(0).getNorthing();
			sum -= getFeature(0).getEasting() * getFeature(size - 1).getNorthing();
			for (int x = 0; x < size - 1; x++) {
				GPSFeatureAttributeSO attrib1 = getFeature(x);
				GPSFeatureAttributeSO attrib2 = getFeature(x + 1);
				
				sum += attrib1.getEasting() * attrib2.getNorthing();
				sum -= attrib2.getEasting() * attrib1.getNorthing();
			}
			// Halving and taking the absolute value make the result independent of point order: a
			// square (0,0),(10,0),(10,10),(0,10) sums to 200, giving 100.
			area = Math.abs(sum * 0.5);
		}
		return area;
	}

	/**
	 * Compares only record, user, field and mtohd id's.  Does not
	 * compare points.
	 */
	public boolean isSameAs(GPSFeatureSO so) {
		return ((so != null) && (so.getRecordId() == recordId) && (so.getUserId() == userId) && (so.getFieldId() == fieldId) && (so.getMTOHDId() == mtohdId));
	}

	/**
	 * Does not set the dirty flag or the change state.
	 */
	public void markDeleted() {
		deleted = true;
	}
	
	public boolean isMarkedDeleted() {
		return deleted;
	}

	public int getChangeState() {
		return changeState;
	}

	public void setChangeState(int state) {
		changeState = state;
	}
	
	public void setChangeStateChanged() {
		if (changeState == ApplicationConstants.STATE_UNCHANGED) {
			changeState = ApplicationConstants.STATE_CHANGED;
		}
	}

	/**
	 * Returns a new list, so adding or removing on it leaves this feature untouched, though the
	 * point objects themselves are shared.
	 */
	public Collection getFeatures() {
		return new ArrayList(attribs);
	}

	public Date getClientUpdated() {
		return clientUpdated;
	}
	
	public void setClientUpdated(Date date) {
		clientUpdated = date;
	}
}
