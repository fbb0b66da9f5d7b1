/*
 * Describes one GPS reading. It carries both UTM (easting, northing, zone) and geographic
 * (latitude, longitude, altitude) coordinates, along with quality figures such as the DOP values,
 * satellite count and standard deviation. It also records a time, a sequence number, the parent
 * feature, numbered string attributes and a datum code.
 */
package fw.action;

import java.util.Date;

public interface IGPSUnit {

	/**
	 * Datum codes used with getDatum and setDatum; WGS84 is 0 and NAD27 is 1.
	 */
	public final static int DATUM_WGS84 = 0;

	public final static int DATUM_NAD27 = 1;

	public double getEasting();

	public void setEasting(double easting);

	public double getNorthing();

	public void setNorthing(double northing);

	public double getLatitude();

	public void setLatitude(double latitude);

	public double getLongitude();

	public void setLongitude(double longitude);

	public double getAltitude();

	public void setAltitude(double altitude);

	public double getStdDeviation();

	public void getStdDeviation(double deviation);

	public int getSequence();

	public void setSequence(int number);

	public Date getUtcTime();

	public void setUtcTime(Date time);

	public String getUtmZone();

	public void setUtmZone(String zone);

	public int getNumberOfReadings();

	public void setNumberOfReadings(int numReadings);

	public int getNumberOfSatellites();

	public void setNumberOfSatellites(int numSatellites);

	public int getCorrectStatus();

	public void setCorrectStatus(int corrStatus);

	public double getHDop();

	public void setHDop(double dop);

	public double getVDop();

	public void setVDop(double dop);

	public double getPDop();

	public void setPDop(double dop);

	public boolean getFromGPSDevice();

	public void setFromGPSDevice(boolean fromDevice);

	public IGPSFeature getParent();

	/**
	 * Free-form string attributes, addressed by an int slot number.
	 */
	public void setAttr(int num, String attr);

	public String getAttr(int num);

	public int getDatum();

	public void setDatum(int datum);
}
