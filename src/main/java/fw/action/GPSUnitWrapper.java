package fw.action;

import fw.object.structure.GPSFeatureAttributeSO;

import java.util.Date;

/**
 * Coordinates are stored on the attribute SO. Datum, the normalized flag and the coordinate mode
 * live only in this wrapper, so a new wrapper on the same SO starts normalized in lat/long mode.
 */
public class GPSUnitWrapper implements IGPSUnit {

  private GPSFeatureAttributeSO attributeSO;

  /**
   * parent of this GPSUnit
   */
  private IGPSFeature           parent;

  /**
   * The datum of the gps unit.
   */
  private int                   datum;

  /**
   * Flag to indicate if unit has been normalized or not
   */
  private boolean               normalized;

  /**
   * flat to indicate if the unit represents Latitude and Longitude. If true,
   * latitude long values have been updated & need to be normalized
   * 
   */
  private boolean               latAndLong;

  /**
   * Constructs UnitWrapper for the given AttributeSO using the GPS controller's
   * current datum
   * 
   * @param attributeSO
   *          - AttributeSo to wrap
   * @param parent
   *          - IGPSFeature representing featureSO
   */
  public GPSUnitWrapper(GPSFeatureAttributeSO attributeSO, IGPSFeature parent) {
    // Needs Framework's GPS controller at construction.
    this(attributeSO, parent, Framework.getInstance().getGPSController().getCurrentDatum());
  }

  /**
   * Constructs UnitWrapper for the given AttributeSO
   * 
   * @param attributeSO
   *          - AttributeSo to wrap
   * @param parent
   *          - IGPSFeature representing featureSO
   * @param datum
   *          - datum
   */
  public GPSUnitWrapper(GPSFeatureAttributeSO attributeSO, IGPSFeature parent, int datum) {
    super();
    this.attributeSO = attributeSO;
    this.parent = parent;
    this.datum = datum;
    // A new wrapper is treated as normalized and in lat/long mode until a coordinate setter
    // changes that.
    this.normalized = true;
    this.latAndLong = true;
  }

  /**
   * Returns altitude of unit
   * 
   * @return double altitude
   */
  public double getAltitude() {
    return this.attributeSO.getAltitude();
  }

  /**
   * Extended Attribute Value. Returns null is index value represents null
   * 
   * @return String extended attribute
   */
  public String getAttr(int index) {
    return this.attributeSO.getAttr(index);
  }

  /**
   * Easting of UTM coordinate
   * 
   * @return double - easting of Unit
   */
  public double getEasting() {
    return this.attributeSO.getEasting();
  }

  /**
   * From Device identifier
   * 
   * @return boolean - true if it is from device
   */
  public boolean getFromGPSDevice() {
    return this.attributeSO.getFromGPSDevice();
  }

  /**
   * Latitude of GPSFeatureAttributeSO
   * 
   * @return double - latitude of GPSFeatureAttributeSO
   */
  public double getLatitude() {
    return this.attributeSO.getLatitude();
  }

  /**
   * Longitude of GPSFeatureAttributeSO
   * 
   * @return double representing longitude
   */
  public double getLongitude() {
    return this.attributeSO.getLongitude();
  }

  /**
   * Northing of UTM coordinate
   * 
   * @return double - northing of UTM coordinate
   */
  public double getNorthing() {
    return this.attributeSO.getNorthing();
  }

  /**
   * Returns parent GPSFeature, or null if the unit has no parent
   * 
   * @return IGPSFeature - parent of unit
   */
  public IGPSFeature getParent() {
    return this.parent;
  }

  /**
   * Sequence of unit
   * 
   * @return - int sequence of unit
   */
  public int getSequence() {
    return this.attributeSO.getSequence();
  }

  /**
   * Returns the UTC time that the GPSAttribute was recorded.
   * 
   * @return Date time that unit was logged.
   */
  public Date getUtcTime() {
    return this.attributeSO.getUtcTime();
  }

  /**
   * Zone of UTM coordinate
   * 
   * @return UTM Zone for this unit
   */
  public String getUtmZone() {
    return this.attributeSO.getUtmZone();
  }

  /**
   * Set Extended Attribute value.
   * 
   * @param index
   *          - int index value
   * @param value
   *          - String value for attribute. Can be null
   */
  public void setAttr(int index, String value) {
    this.attributeSO.setAttr(index, value);
  }

  /**
   * Sets new sequence property
   * 
   * @param seq
   *          - int sequence value
   */
  public void setSequence(int seq) {
    this.attributeSO.setSequence(seq);
  }

  /**
   * Set latitude for GPSFeatureAttributeSO
   * 
   * @param lat
   *          - double being latitude value representing location coordinate
   */
  public void setLatitude(double lat) {
    // Marks the unit unnormalized and selects lat/long as the source for normalize().
    attributeSO.setLatitude(lat);
    normalized = false;
    latAndLong = true;
  }

  /**
   * Sets Longitude value for GPSFeatureAttributeSO
   * 
   * @param lng
   *          - double being longitude value representing location coordinate
   */
  public void setLongitude(double lng) {
    attributeSO.setLongitude(lng);
    normalized = false;
    latAndLong = true;
  }

  /**
   * Sets the Altitude value for GPSFeatureAttributeSO
   * 
   * @param alt
   *          - double being altitude value representing elevation
   */
  public void setAltitude(double alt) {
    // Altitude does not affect the normalized flag.
    attributeSO.setAltitude(alt);
  }

  /**
   * Sets the UTM Zone for this unit.
   * 
   * @param utmZone
   *          - String utm zone
   */
  public void setUtmZone(String utmZone) {
    // Marks the unit unnormalized and selects UTM as the source for normalize().
    this.attributeSO.setUtmZone(utmZone);
    this.normalized = false;
    latAndLong = false;
  }

  /**
   * Sets the northing value for this unit's UTM Zone
   * 
   * @param northing
   *          - double northing value
   * 
   */
  public void setNorthing(double northing) {
    this.attributeSO.setNorthing(northing);
    this.normalized = false;
    latAndLong = false;
  }

  /**
   * Sets the easting value for this unit's UTM Zone
   * 
   * @param easting
   *          - double easting value
   */
  public void setEasting(double easting) {
    this.attributeSO.setEasting(easting);
    this.normalized = false;
    latAndLong = false;
  }

  /**
   * Sets the time that the GPSFeatureAttributeSO was recorded.
   * 
   * @param utcTime
   *          Date object representing time point was logged.
   */
  public void setUtcTime(Date utcTime) {
    this.attributeSO.setUtcTime(utcTime);
  }

  /**
   * Sets whether the point was from a device.
   * 
   * @param value
   *          true if the point was from a device.
   */
  public void setFromGPSDevice(boolean value) {
    this.attributeSO.setFromGPSDevice(value);
  }

  /**
   * GPS Units HDOP value
   * 
   * @return double - HDOP value
   */
  public double getHDop() {
    return this.attributeSO.getHDOP();
  }

  /**
   * Set HDOP value.
   * 
   * @param hdop
   */
  public void setHDop(double hdop) {
    this.attributeSO.setHDOP(hdop);
  }

  /**
   * PDOP value of Unit
   * 
   * @return double - PDOP value
   */
  public double getPDop() {
    return this.attributeSO.getPDOP();
  }

  /**
   * Set PDOP value.
   * 
   * @param pdop
   */
  public void setPDop(double pdop) {
    this.attributeSO.setPDOP(pdop);
  }

  /**
   * VDOP value of Unit
   * 
   * @return double - VDOP value
   */
  public double getVDop() {
    return this.attributeSO.getVDOP();
  }

  /**
   * Set VDOP value.
   * 
   * @param vdop
   */
  public void setVDop(double vdop) {
    this.attributeSO.setVDOP(vdop);
  }

  /**
   * Gets the number of readings used for determining this units position.
   * 
   * @return integer The number of readings.
   */
  public int getNumberOfReadings() {
    return this.attributeSO.getNumPoints();
  }

  /**
   * Sets the number of readings.
   * 
   * @param number
   *          The number of readings.
   */
  public void setNumberOfReadings(int number) {
    this.attributeSO.setNumPoints(number);
  }

  /**
   * Gets the standard deviation of the readings used for determining this units
   * position.
   * 
   * @return double The standard deviation.
   */
  public double getStdDeviation() {
    return this.attributeSO.getStdDev();
  }

  /**
   * Sets the standard deviation for all the readings.
   * 
   * @param stdDeviation
   *          The standard deviation for the set of readings.
   */
  public void getStdDeviation(double stdDeviation) {
    this.attributeSO.setStdDev(stdDeviation);
  }

  /**
   * Gets number of satellites used to determine this units position.
   * 
   * @return integer The number of satellites.
   */
  public int getNumberOfSatellites() {
    return this.attributeSO.getNumSat();
  }

  /**
   * Sets the number of satellites used for calculating this units position.
   * 
   * @param number
   *          The number of satellites.
   */
  public void setNumberOfSatellites(int number) {
    this.attributeSO.setNumSat(number);
  }

  /**
   * Specifies the type of correctio performed on this point.
   * 
   * @return int representing correction done to this point
   * 
   */
  public int getCorrectStatus() {
    return this.attributeSO.getCorrectStatus();
  }

  /**
   * Specifies the type of correction performed on this point.
   * 
   * @param status
   *          ~ int representing correction done to this point
   * 
   */
  public void setCorrectStatus(int status) {
    this.attributeSO.setCorrectStatus(status);
  }

  /**
   * Set parent feature, intended for when unit is assigned to another parent.
   * Should not be used otherwise
   * 
   * @param parent
   */
  public void setParent(IGPSFeature parent) {
    // Only this wrapper's parent is changed, not the parent held by the SO.
    this.parent = parent;
  }

  /**
   * returns attributeSO represented by this wrapper.
   */
  public GPSFeatureAttributeSO getAttributeSO() {
    return this.attributeSO;
  }

  /**
   * Gets the datum of the gps unit.
   * 
   * @return The datum of the gps unit.
   */
  public int getDatum() {
    return this.datum;
  }

  /**
   * Sets the datum of the gps unit.
   * 
   * @param datum
   *          The datum.
   */
  public void setDatum(int datum) {
    // Changing only the datum leaves the normalized flag as it is.
    this.datum = datum;
  }

  /**
   * Indicates of UnitWrapper has been normalized and/or converted
   * 
   * @return true if has been normalized and is ready for use
   */
  public boolean isNormalized() {
    return this.normalized;
  }

  /**
   * set normalized value for wrapper
   * 
   * @param value
   */
  public void setNormalized(boolean value) {
    this.normalized = value;
  }

  /**
   * Executes normalization process for wrapper, if needed
   * 
   * @return true if wrapper is ready for use afterward
   */
  public boolean normalize() {
    // The mode is chosen by the last coordinate setter called. For example, setLatitude followed
    // by setNorthing normalizes from UTM.
    if (this.latAndLong) {
      normalized = Framework.getInstance().getGPSController()
        .normalizeWithLatAndLong(this);
    } else {
      normalized = Framework.getInstance().getGPSController()
        .normalizeWithUTM(this);
    }
    return normalized;
  }

  public boolean isDirty() {
    return this.attributeSO.isDirty();
  }

  public void setDirty(boolean dirty) {
    // Forces the SO's flag in both directions, including clearing it.
    this.attributeSO.forceDirty(dirty);
  }
}
