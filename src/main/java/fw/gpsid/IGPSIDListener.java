/*
 * Callbacks that receive each new GPS fix and each device-status change.
 */
package fw.gpsid;

public interface IGPSIDListener
{
	public void positionChanged(GPSPosition pos);
	public void deviceInfoChanged(GPSDeviceInfo dev);
	
}
