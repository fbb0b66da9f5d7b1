/*
 * Gives access to GPS services: the current datum, the GPS manager and its properties, enabling
 * the device, and building features and units. Units can be built from latitude and longitude, or
 * from UTM northing, easting and zone, with an optional datum.
 */
package fw.action;

import fw.action.gps.IGPSManager;
import fw.action.gps.IGPSProperties;

public interface IGPSController {

	public int getCurrentDatum();

	public IGPSManager getGPSManager();
	
	public IGPSProperties getGPSProperties();

	public boolean normalizeWithLatAndLong(IGPSUnit unit);

	public boolean normalizeWithUTM(IGPSUnit unit);

	public boolean setGPSEnabled(boolean isEnabled);
	
	public boolean setGPSEnabled(boolean isEnabled, IGPSProperties parameters);

	public void refreshGPSPanel();

	public IGPSFeature newGPSFeature();

	public IGPSUnit newGPSUnit();

	/**
	 * The two-double form takes latitude and longitude; the longer forms take UTM northing and
	 * easting and a String zone, and the last form also takes a datum.
	 */
	public IGPSUnit newGPSUnit(double latitude, double longitude);

	public IGPSUnit newGPSUnit(double northing, double easting, String utmZone);

	public IGPSUnit newGPSUnit(double northing, double easting, String utmZone, int datum);
}
