/*
 * Filled only through setters; the three coordinates start at 0.0 and utcTime at null until they
 * are set.
 */
package fw.object.database;

import java.io.Serializable;
import java.util.Date;

/**
 * The last known position of the user, stored with the user.
 */
public class UserLocation implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private double altitude;
	private Date utcTime;

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setAltitude(double altitude)
	{
		this.altitude = altitude;
	}

	/**
	 * Keeps the caller's Date object itself, not a copy.
	 */
	public void setUTCTime(Date utcTime)
	{
		this.utcTime = utcTime;
	}
}
