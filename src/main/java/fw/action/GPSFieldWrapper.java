package fw.action;

import fw.object.container.UserData;
import fw.object.structure.GPSFeatureSO;
import fw.util.Logger;
import fw.visual.Field_Logic;

/**
 * 
 * Base wrapper for GPS fields, implements IGPS interface
 * 
 */
public class GPSFieldWrapper extends FieldWrapper implements IGPSField, IGPSFieldDOWrapper {

  private GPSFeatureWrapper featureWrapper;

  private GPSUnitWrapper    navigationPoint;

  private GPSFeatureSO      featureSO;

  public GPSFieldWrapper(Field_Logic visualFieldObj) {
    super(visualFieldObj);
    this.initFeatureWrapper();
  }

  /**
   * native value implementation for GPS field
   * 
   * @return Object for this field
   */
  public Object getNativeValue() {
    // The wrapper is refreshed first so that undo or redo of the field's value is picked up.
    initFeatureWrapper();
    return this.featureWrapper == null ? null : this.featureWrapper;
  }

  /**
   * String implementation for GPS field
   * 
   * @return String representation of this GPSField
   */
  public String getStringValue() {
    initFeatureWrapper();
    return this.featureWrapper == null ? null : this.featureWrapper.toString();
  }

  /**
   * Sets native value for GPS field. Expects a GPSFeatureWrapper or null
   * 
   * @param value
   *          GPSFeatureWrapper value
   * @param callEvents
   *          if true, events are called
   * @return true if update was successful
   */
  public boolean setNativeValue(Object value, boolean callEvents) {
    boolean result = true;
    RecordWrapper record = ((RecordWrapper) ApplicationWrapper.getCurrentInstance()
      .getCurrentRecord());
    IInstance instance = this.getDataPanel().getCurrentInstance();

    // Without a current record nothing is changed and false is returned.
    if (record == null) {

      Logger.error(new Exception("USER EVENT ERROR: Current record is null "));
      result = false;
    } else if (value == null || value instanceof GPSFeatureWrapper) {

      // The wrapper is synced before the old value is captured, so a veto restores the field's
      // actual current state.
      initFeatureWrapper();
      GPSFeatureWrapper oldFeatureWrapper = this.featureWrapper;
      GPSFeatureWrapper newWrapper = (GPSFeatureWrapper) value;
      GPSFeatureSO oldFeatureSO = this.featureWrapper == null ? null : this.featureWrapper
        .getFeatureSO();
      GPSFeatureSO newFeatureSO = newWrapper == null ? null : newWrapper.getFeatureSO();

      // set IDs
      int fieldID = this.getID();
      long recordID = record.getID();
      // With no current instance, the instance ID is 0.
      long instanceID = instance == null ? 0 : instance.getID();
      int userID = UserData.getUser().getUserId();

      if (newWrapper != null) {
        // IDs are stamped before normalizing and before the value reaches the field.
        newWrapper.setIDs(recordID, userID, instanceID, fieldID);
        // normalize if needed newWrapper
        if (!newWrapper.isNormalized()) {
          newWrapper.normalize();
        }
      }

      // update internal
      this.featureWrapper = newWrapper;
      this.featureSO = newFeatureSO;
      // The field gets the new SO before the before-update event, so handlers see the new value.
      this.visualFieldObj.setFieldNativeValue(newFeatureSO);

      // On veto the old wrapper is put back, and the old SO is restored through the field DO.
      if (callEvents && !visualFieldObj.onFieldUpdateBefore()) {
        this.featureWrapper = oldFeatureWrapper;
        this.featureSO = oldFeatureSO;
        this.visualFieldObj.getFieldDO().setNativeValue(oldFeatureSO);
        result = false;

      } else {
        this.setDirty(true);

        // save GPSFeatureSO
        GPSControllerWrapper gpsControllerWr = (GPSControllerWrapper) Framework.getInstance()
          .getGPSController();
        record.getRecordSO().addGPSFeatureSO(newFeatureSO);
        // The controller receives both the old and the new SO. Either one may be null when the
        // field is cleared or first set.
        gpsControllerWr.updateFeature(record, instance, this, oldFeatureSO, newFeatureSO);

        // The overridden setDirty always marks the feature SO dirty. After this call only the
        // field's own flag is clear.
        this.setDirty(false);

        // The after-update event fires only once the feature has been saved.
        if (callEvents) {
          visualFieldObj.onFieldUpdateAfter();
        }

        result = true;
      }
    } else {
      Logger.error(new Exception(
        "USER EVENT ERROR: Unsupported GPS value object class: " + value.getClass()));
      result = false;
    }
    return result;
  }

  /**
   * implements abstract method for FieldWrapper.setDirty(). Sets dirty flag for
   * InputWrapper and internal IField. Makes additional call to
   * GPFeatureSoWrapper to indicate feature has been modified
   * 
   * @param dirty
   *          - boolean dirty flag
   */
  @Override
  public void setDirty(boolean dirty) {
    super.setDirty(dirty);

    // the feature SO is always marked dirty, whatever flag is passed
    if (featureWrapper != null && featureWrapper.getFeatureSO() != null) {
      this.featureWrapper.getFeatureSO().setDirty(true);
    }
  }

  /**
   * String implementation for GPS field
   * 
   */
  public boolean setStringValue(String value, boolean callEvents) {
    // no string wise editing allowed from outside code
    Logger.error("USER EVENT ERROR: setStringValue() operation for GPS field is not supported.");
    // Always fails, because GPS values are set only through the native value.
    return false;
  }

  /**
   * Initializes the WrapperSO for this field, if wrapper SO has had value
   * modified, and corresponds to a different SO. Wrapper is ignored. This check
   * is to account for Undo/Redo issue
   */
  public void initFeatureWrapper() {
    try {
      GPSFeatureSO currFeatureSO = (GPSFeatureSO) this.visualFieldObj.getFieldNativeValue();

      // An equal SO keeps the existing wrapper and its cached units. A null on either side forces
      // a rebuild.
      if (currFeatureSO == null || featureSO == null || !currFeatureSO.equals(featureSO)) {
        this.featureSO = currFeatureSO;
      } else {
        return;
      }
    } catch (Exception ex) {
      // If the native value cannot be read or cast, the held SO is kept and the wrapper is rebuilt
      // from it.
      Logger.error(ex);
    }

    if (this.featureSO == null) {
      this.featureWrapper = null;
    } else {
      // A rebuilt wrapper starts clean and loses unit wrappers cached by the previous one.
      this.featureWrapper = new GPSFeatureWrapper(this.featureSO);
    }
  }

  public Object getOldNativeValue() {
    Object oldFeatureSO = visualFieldObj.getFieldDO().getOldNativeValue();
    // A new wrapper is made on every call. A value that is not a GPSFeatureSO gives null.
    return oldFeatureSO instanceof GPSFeatureSO ? new GPSFeatureWrapper(
      (GPSFeatureSO) oldFeatureSO) : null;
  }

  /**
   * Get navigation position for this GPS field
   * 
   * @return GPS Point, IGPSUnit object type that represents navigation position
   */
  public IGPSUnit getNavigationPoint() {
    return this.navigationPoint;
  }

  /**
   * Sets the given IGPSUnit unit to be the navigation position for this GPS
   * field.
   * 
   * @param point
   *          GPS point, IGPSUnit object type that represents navigation position
   */
  public void setNavigationPoint(IGPSUnit point) {
    // Null and other IGPSUnit implementations are ignored, so this method cannot clear the point.
    if (point instanceof GPSUnitWrapper) {
      this.navigationPoint = (GPSUnitWrapper) point;

    }
  }

  /**
   * Sets the navigation point using latitude and longitude values.
   * 
   * @param latitude
   *          The latitude of the navigation point.
   * @param longitude
   *          The longitude of the navigation point.
   */
  public void setNavigationPoint(double latitude, double longitude) {
    if (this.navigationPoint == null) {
      // The first call creates the point through the controller. Later calls update it in place
      // and normalize again.
      this.navigationPoint = (GPSUnitWrapper) Framework.getInstance()
        .getGPSController().newGPSUnit(latitude, longitude);
    } else {
      this.navigationPoint.setLatitude(latitude);
      this.navigationPoint.setLongitude(longitude);
      Framework.getInstance().getGPSController()
        .normalizeWithLatAndLong(this.navigationPoint);
    }
  }

  /**
   * Sets the navigation point using northing, easting and utmZone values.
   * 
   * @param northing
   *          The northing of the navigation point.
   * @param easting
   *          The easting of the navigation point.
   * @param utmZone
   *          The utmZone of the navigation point.
   */
  public void setNavigationPoint(double northing, double easting, String utmZone) {
    // Uses the GPS controller's current datum.
    this.setNavigationPoint(northing, easting, utmZone, Framework.getInstance().getGPSController()
      .getCurrentDatum());
  }

  /**
   * Sets the navigation point using northing, easting, utmZone and datum values.
   * 
   * @param northing
   *          The northing of the navigation point.
   * @param easting
   *          The easting of the navigation point.
   * @param utmZone
   *          The utmZone of the navigation point.
   * @param datum
   *          The datum to use for the navigation point.
   */
  public void setNavigationPoint(double northing, double easting, String utmZone, int datum) {
    if (this.navigationPoint == null) {
      this.navigationPoint = (GPSUnitWrapper) Framework.getInstance()
        .getGPSController().newGPSUnit(northing, easting, utmZone, datum);
    } else {
      // Setting UTM values switches the unit to UTM mode before normalizing with UTM.
      this.navigationPoint.setNorthing(northing);
      this.navigationPoint.setEasting(easting);
      this.navigationPoint.setUtmZone(utmZone);
      this.navigationPoint.setDatum(datum);
      Framework.getInstance().getGPSController()
        .normalizeWithUTM(this.navigationPoint);
    }
  }

  /**
   * Gets GPS feature for this field.
   * 
   * @return GPS feature, or null if the field has no feature
   */
  public IGPSFeature getFeature() {
    return (IGPSFeature) getNativeValue();
  }

  /**
   * Sets the GPS feature for this field.
   * 
   * @param gpsFeature
   */
  public void setFeature(IGPSFeature gpsFeature) {
    setNativeValue(gpsFeature);
  }

  /**
   * Passes the changes made to the field's GPS feature to the GPS controller
   * and clears the feature's dirty flag.
   */
  public void updateChanges() {
    GPSControllerWrapper gpsControllerWr = (GPSControllerWrapper) Framework.getInstance()
      .getGPSController();

    if (this.featureWrapper != null) {
      // The same SO is passed as both old and new, and fieldDef is passed instead of this wrapper.
      gpsControllerWr.updateFeature(
        Framework.getInstance().getCurrentRecord(),
        this.getDataPanel().getCurrentInstance(),
        this.fieldDef,
        featureWrapper.getFeatureSO(),
        featureWrapper.getFeatureSO());
      // Clears the feature, its SO and all of its units.
      this.featureWrapper.setDirty(false);
    }
  }
}
