package fw.action;

import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.util.Hashtable;

/**
 * Implements IGPSFeature
 */
public class GPSFeatureWrapper implements IGPSFeature {

  // hashtable of (GPSFeatureAttributeSO)AttributeSO -> (GPSUnitWrapper)UnitWrapper
  private Hashtable    attributesWrappers = new Hashtable();

  private GPSFeatureSO featureSO;

  private boolean dirty;

  private int          type;

  /**
   * Constructs for GPSFeatureSO passed, ONLY Creates GPSUnitWrappers for each
   * GPSUnitSO nested
   * 
   * @param featureSO
   *          - GPSFeatureSO
   */
  public GPSFeatureWrapper(GPSFeatureSO featureSO) {
    dirty = false;
    this.featureSO = featureSO;

    // map the SO type to the IGPSFeature type
    switch (featureSO.getType()) {
    // Types 1, 2 and 3 are copied as they are and any other value is kept as well. The cached type
    // therefore always starts equal to the SO's type.
    case ApplicationConstants.GPS_FEATURE_TYPE_POINT:
      type = POINT;
      break;
    case ApplicationConstants.GPS_FEATURE_TYPE_LINE:
      type = LINE;
      break;
    case ApplicationConstants.GPS_FEATURE_TYPE_POLY:
      type = POLYGON;
      break;
    default:
      type = featureSO.getType();
      break;
    }

    // create wrappers for units
    GPSFeatureAttributeSO attributeSO;
    // One wrapper is made for every attribute, keyed by the attribute SO. A null attribute would
    // make Hashtable.put throw NullPointerException.
    for (int i = 0; i < featureSO.size(); i++) {
      attributeSO = featureSO.getFeature(i);
      // Each unit wrapper reads the GPS controller's current datum, so construction needs
      // Framework's GPS controller.
      attributesWrappers.put(attributeSO, new GPSUnitWrapper(attributeSO, this));
    }
  }

  /**
   * GPSFieldSO id representing current feature
   * 
   * @return int representing GPSFieldSO id
   */
  public int getFieldID() {
    return featureSO.getFieldId();
  }

  /**
   * (MTOHDSO)instance id representing feature
   * 
   * @return long - MTOHDSO id
   */
  public long getInstanceID() {
    return featureSO.getMTOHDId();
  }

  /**
   * Returns type of GPS feature object.
   * 
   * @return type of this feature
   */
  public int getType() {
    return type;
  }

  /**
   * Returns User wrapper for AttributeSO at given index
   * 
   * @see GPSFeatureWrapper.getUnitWtrapper()
   * @param index
   *          - int index of user~Wrapper to retrieve
   * @return IGPSUnit for this feature, or null if index is out of range
   */
  public IGPSUnit getUnit(int index) {
    return index < 0 || index >= featureSO.size() ? null : getUnitWtrapper(featureSO
      .getFeature(index));
  }

  /**
   * Returns all attribute wrappers found
   * 
   * @see GPSFeatureWrapper.getUnitWtrapper()
   * @return array of IGPSUnit for this feature
   */
  public IGPSUnit[] getUnits() {
    IGPSUnit[] units = new IGPSUnit[featureSO.size()];
    for (int i = 0; i < featureSO.size(); i++) {
      units[i] = getUnitWtrapper(featureSO.getFeature(i));
    }
    return units;
  }

  /**
   * Returns size of GPSFeature attributes
   * 
   * @return int - size of GPSFeature attributes
   */
  public int size() {
    return featureSO.size();
  }

  /**
   * Outputs feature String representation
   * 
   * @see GPSFeatureSO.toString()
   * @return String representation ofGPSFeature
   */
  public String toString() {
    return featureSO.toString();
  }

  /**
   * Returns feature SO
   * 
   * @return GPSFeatureSO represented by this wrapper
   */
  public GPSFeatureSO getFeatureSO() {
    return this.featureSO;
  }

  /**
   * Returns corresponding attribute wrapper for attribute passed. Will Instance
   * if it hasn't been already.
   * 
   * @param attrSO
   *          The AttributeSO to return a user wrapper for
   * @return IGPSUnit implementation for this attribute
   */
  private GPSUnitWrapper getUnitWtrapper(GPSFeatureAttributeSO attrSO) {

    // Attributes added to the SO without going through this wrapper get their wrapper here on
    // first access. Repeated calls return the same wrapper object.
    GPSUnitWrapper unit = (GPSUnitWrapper) attributesWrappers.get(attrSO);
    if (unit == null) {
      unit = new GPSUnitWrapper(attrSO, this);
      attributesWrappers.put(attrSO, unit);
    }
    return unit;
  }

  /**
   * Sets the specified IGPSUnit to the specified Sequence index
   * 
   * @param unit
   *          The IGPSUnit to add at seq
   * @param seq
   *          The sequence to add GPSUnit for
   */
  public void setUnit(IGPSUnit unit, int seq) {
    // The sequence is set before adding, so addUnit keeps the new value.
    unit.setSequence(seq);
    addUnit(unit);
  }

  /**
   * Add an GPSUnit to this feature. If the unit already belongs to this
   * feature, it is removed first and added again. The sequence of the GPSUnit
   * is not affected. Use setUnit() to modify the sequence.
   * 
   * @param unit
   *          IGPSUnit to add to this GPSFeature
   */
  public void addUnit(IGPSUnit unit) {
    // Implementations other than GPSUnitWrapper are ignored without error.
    if (unit instanceof GPSUnitWrapper) {
      GPSFeatureAttributeSO attrSO = ((GPSUnitWrapper) unit).getAttributeSO();
      // An attribute is removed first only when its parent is this feature's SO. This keeps a unit
      // that is added again from being held twice.
      if (attrSO.getParent() != null && attrSO.getParent().equals(featureSO)) {
        featureSO.removeAttribute(attrSO);
      }
      featureSO.addFeature(attrSO);
      ((GPSUnitWrapper) unit).setParent(this);
      attributesWrappers.put(attrSO, unit);
      updateType();
      dirty = true;
    }
  }

  /**
   * Remove the GPSUnit found at the specified index from this feature.
   * 
   * @param index
   *          int index of IGPSUnit to retrieve
   * @return IGPSUnit The removed unit from this feature, or null if no unit was
   *         removed.
   */
  public IGPSUnit removeUnit(int index) {
    GPSFeatureAttributeSO attrSO = featureSO.getFeature(index);
    IGPSUnit removed = null;
    // When the attribute at the index is null, the feature and its dirty flag are left unchanged.
    if (attrSO != null) {
      featureSO.removeAttribute(attrSO);
      removed = (IGPSUnit) attributesWrappers.get(attrSO);
      attributesWrappers.remove(attrSO);
      dirty = true;
    }
    return removed;

  }

  /**
   * Removes given IGPSUnit
   * 
   * @param unit
   *          IGPSUnit to remove
   * @return IGPSUnit The removed unit, or null if no removed occurred.
   */
  public IGPSUnit removeUnit(IGPSUnit unit) {
    IGPSUnit removed = null;
    if (unit instanceof GPSUnitWrapper) {
      GPSFeatureAttributeSO attrSO = ((GPSUnitWrapper) unit).getAttributeSO();
      // The attribute is removed and dirty is set even when the unit did not belong to this
      // feature. If no wrapper was cached for it, null is returned.
      featureSO.removeAttribute(attrSO);
      removed = (IGPSUnit) attributesWrappers.get(attrSO);
      attributesWrappers.remove(attrSO);
      dirty = true;
    }
    return removed;
  }

  /**
   * Create a new IGPSUnit for use as a GPSUnit for this feature.
   * 
   * @param setParent
   *          boolean True if the new GPSUnit should be added to this feature
   *          with this feature as its parent.
   * @return IGPSUnit The newly created GPSUnit for this feature.
   */
  public IGPSUnit newGPSUnit(boolean setParent) {
    IGPSFeature parent = null;
    GPSFeatureAttributeSO attrSO = new GPSFeatureAttributeSO();

    // When setParent is false, the unit is detached: it has no parent, is not in the SO and is not
    // cached.
    if (setParent) {
      featureSO.addFeature(attrSO);
      parent = this;
      dirty = true;
    }
    GPSUnitWrapper newUnit = new GPSUnitWrapper(attrSO, parent);
    if (setParent) {
      attributesWrappers.put(attrSO, newUnit);
    }
    return newUnit;
  }

  /**
   * Removes all units from this feature.
   */
  public void removeAllUnits() {
    this.featureSO.clearAttributes();
    attributesWrappers.clear();
    updateType();
    dirty = true;
  }

  /**
   * Sets feature type
   * 
   * @param type
   *          - int type
   */
  public void setType(int type) {
    // back to SO
    int soType;
    // Only 1, 2 and 3 are accepted. Any other value keeps the SO's current type, but the feature
    // is still marked dirty.
    switch (type) {
    case POINT:
      soType = ApplicationConstants.GPS_FEATURE_TYPE_POINT;
      break;
    case LINE:
      soType = ApplicationConstants.GPS_FEATURE_TYPE_LINE;
      break;
    case POLYGON:
      soType = ApplicationConstants.GPS_FEATURE_TYPE_POLY;
      break;
    default:
      soType = featureSO.getType();
      break;
    }

    // The SO and the cached type are written together so that getType matches the SO.
    this.featureSO.setType(soType);
    this.type = soType;
    this.dirty = true;
  }

  /**
   * Indicates if GPSFetureWrapper has been normalized and ready for use
   * 
   * @return true if it has been normalized
   */
  public boolean isNormalized() {
    boolean result = true;
    // A feature with no units counts as normalized.
    for (int i = 0; i < size(); i++) {
      GPSUnitWrapper unit = (GPSUnitWrapper) getUnit(i);
      if (!unit.isNormalized()) {
        result = false;
        break;
      }

    }
    return result;
  }

  /**
   * will normalize GPSFeatureWrapper's Units
   * 
   * @return true if all were successfully normalized
   */
  public boolean normalize() {
    boolean normalized = true;
    try {
      // An exception ends the loop, so units after the failing one stay unnormalized.
      for (int i = 0; i < size(); i++) {
        GPSUnitWrapper unit = (GPSUnitWrapper) getUnit(i);
        if (!unit.isNormalized()) {
          // Uses &= so that every remaining unit is still normalized after one of them fails.
          normalized &= unit.normalize();
        }
      }
    } catch (Exception ex) {
      Logger.error(ex);
      normalized = false;
    }
    // Dirty is set even when nothing needed normalizing or normalizing failed.
    this.dirty = true;
    return normalized;
  }

  /**
   * Returns features dirty status
   * 
   * @return boolean true if feature was has been modified
   */
  public boolean isDirty() {
    // True when either this wrapper or its SO is dirty.
    return this.featureSO.isDirty() || dirty;
  }

  /**
   * Sets features dirty status
   * 
   * @param value
   *          boolean to set as WrapperSO dirty status
   */
  public void setDirty(boolean value) {
    this.featureSO.setDirty(value);
    this.dirty = value;

    // force units dirty status
    if (!value) {
      // Units are cleaned only when clearing. Setting dirty to true marks just the feature and its
      // SO.
      for (int i = 0; i < size(); i++) {
        ((GPSUnitWrapper) getUnit(i)).setDirty(value);
      }
    }
  }

  /**
   * Updates this GPSFeature's type based on its number of GPSUnit's
   * 
   */
  protected void updateType() {
    // get old & new types
    int newType = getType();
    int oldType = getType();

    // undefined type, a single-unit type with another count, or a multi-unit
    // type with fewer than two units: derive type from unit count
    if (getType() == INVALID || oldType == POINT && size() != 1
        || (oldType == LINE || oldType == POLYGON) && size() < 2) {
      if (size() <= 1) {
        newType = POINT;
      } else {
        newType = LINE;
      }
    }

    // set new type if it changed
    if (newType != oldType) {
      setType(newType);
    }
  }

  /**
   * Set transient identity field, to be used by system
   * 
   * @param recordID
   *          id representing the record this feature originated in
   * @param userID
   *          id representing the user owning this feature
   * @param instanceID
   *          id representing the instance this feature originated in
   * @param fieldID
   *          id of GPSField object for this point
   */
  public void setIDs(long recordID, int userID, long instanceID, int fieldID) {
    // IDs go straight to the SO, and the wrapper's dirty flag is not touched.
    this.featureSO.setRecordId(recordID);
    this.featureSO.setUserId(userID);
    this.featureSO.setMTOHDId(instanceID);
    this.featureSO.setFieldId(fieldID);
  }

  public long getRecordID() {
    return this.featureSO.getRecordId();
  }

}
