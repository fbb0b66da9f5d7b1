package fw.data.vo;

import fw.data.fk.GPSNodesFK;
import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * Value object for one GPS node under a header, whose foreign key is gpsHeaderID only. Geographic
 * (latitude, longitude) and projected (northing, easting) coordinates are stored side by side.
 * Neither pair is derived from the other, so a caller changing one pair must update the other
 * itself.
 */
public class GPSNodesVO extends AValueObject
{

	private int gpsNodeID;
	private int gpsHeaderID;
	/**
	 * Plain doubles with no range checks. Constructors and setters accept any value, including
	 * NaN.
	 */
	private double latitude;
	private double longitude;
	private double altitude;
	private double northing;
	private double easting;
	private double distance;
	/**
	 * utc is kept as the string supplied; nothing here parses it or checks its format.
	 */
	private String utc;
	private int numberSatellites;
	private int numberReads;
	private int sortOrder;
	private Date created;
	private Date updated;
	private Date lastModified;
	private boolean active;
	
	public GPSNodesVO(int gpsNodeID, int gpsHeaderID, double latitude,
			double longitude, double altitude, double northing, double easting,
			double distance, String utc, int numberSatellites,
			int numberReads, int sortOrder, Date created, Date updated,
			Date lastModified, boolean active)
	{
		super();
		this.gpsNodeID = gpsNodeID;
		this.gpsHeaderID = gpsHeaderID;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.northing = northing;
		this.easting = easting;
		this.distance = distance;
		this.utc = utc;
		this.numberSatellites = numberSatellites;
		this.numberReads = numberReads;
		this.sortOrder = sortOrder;
		this.created = created;
		this.updated = updated;
		this.lastModified = lastModified;
		this.active = active;
	}
	
	/**
	 * Same as the full constructor except that gpsHeaderID is read from the key object, which must
	 * not be null.
	 */
	public GPSNodesVO(int gpsNodeID, GPSNodesFK fk, double latitude,
			double longitude, double altitude, double northing, double easting,
			double distance, String utc, int numberSatellites,
			int numberReads, int sortOrder, Date created, Date updated,
			Date lastModified, boolean active)
	{
		super();
		this.gpsNodeID = gpsNodeID;
		this.gpsHeaderID = fk.getGpsHeaderID();
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.northing = northing;
		this.easting = easting;
		this.distance = distance;
		this.utc = utc;
		this.numberSatellites = numberSatellites;
		this.numberReads = numberReads;
		this.sortOrder = sortOrder;
		this.created = created;
		this.updated = updated;
		this.lastModified = lastModified;
		this.active = active;
	}
	
	/**
	 * Returns a new key wrapping only gpsHeaderID, rebuilt from the current field on each call.
	 */
	public IForeignKey getFK()
	{
		return new GPSNodesFK(gpsHeaderID);
	}

	/**
	 * @param easting the easting to set
	 */
	public void setEasting(double easting)
	{
		this.easting = easting;
	}

	/**
	 * @param distance the distance to set
	 */
	public void setDistance(double distance)
	{
		this.distance = distance;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(Date created)
	{
		this.created = created;
	}

	/**
	 * @param altitude the altitude to set
	 */
	public void setAltitude(double altitude)
	{
		this.altitude = altitude;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * @param gpsHeaderID the gpsHeaderID to set
	 */
	public void setGpsHeaderID(int gpsHeaderID)
	{
		this.gpsHeaderID = gpsHeaderID;
	}

	/**
	 * @param lastModified the lastModified to set
	 */
	public void setLastModified(Date lastModified)
	{
		this.lastModified = lastModified;
	}

	/**
	 * @param gpsNodeID the gpsNodeID to set
	 */
	public void setGpsNodeID(int gpsNodeID)
	{
		this.gpsNodeID = gpsNodeID;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * @param northing the northing to set
	 */
	public void setNorthing(double northing)
	{
		this.northing = northing;
	}

	/**
	 * @param numberReads the numberReads to set
	 */
	public void setNumberReads(int numberReads)
	{
		this.numberReads = numberReads;
	}

	/**
	 * @param numberSatellites the numberSatellites to set
	 */
	public void setNumberSatellites(int numberSatellites)
	{
		this.numberSatellites = numberSatellites;
	}

	/**
	 * @param sortOrder the sortOrder to set
	 */
	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	/**
	 * @param updated the updated to set
	 */
	public void setUpdated(Date updated)
	{
		this.updated = updated;
	}

	/**
	 * @param utc the utc to set
	 */
	public void setUtc(String utc)
	{
		this.utc = utc;
	}

	/**
	 * @return the utc
	 */
	public String getUtc()
	{
		return utc;
	}

	/**
	 * @return the updated
	 */
	public Date getUpdated()
	{
		return updated;
	}

	/**
	 * @return the sortOrder
	 */
	public int getSortOrder()
	{
		return sortOrder;
	}

	/**
	 * @return the numberSatellites
	 */
	public int getNumberSatellites()
	{
		return numberSatellites;
	}

	/**
	 * @return the numberReads
	 */
	public int getNumberReads()
	{
		return numberReads;
	}

	/**
	 * @return the northing
	 */
	public double getNorthing()
	{
		return northing;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude()
	{
		return longitude;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return latitude;
	}

	/**
	 * @return the lastModified
	 */
	public Date getLastModified()
	{
		return lastModified;
	}

	/**
	 * @return the gpsNodeID
	 */
	public int getGpsNodeID()
	{
		return gpsNodeID;
	}

	/**
	 * Key is gpsNodeID alone, boxed as Integer; e.g. 17 gives {17}.
	 */
	public Number[] getPrimaryKeyValue()
	{
		return new Number[]{new Integer(gpsNodeID)};
	}

	/**
	 * @return the gpsHeaderID
	 */
	public int getGpsHeaderID()
	{
		return gpsHeaderID;
	}

	/**
	 * @return the easting
	 */
	public double getEasting()
	{
		return easting;
	}

	/**
	 * @return the distance
	 */
	public double getDistance()
	{
		return distance;
	}

	/**
	 * @return the created
	 */
	public Date getCreated()
	{
		return created;
	}

	/**
	 * @return the altitude
	 */
	public double getAltitude()
	{
		return altitude;
	}

	/**
	 * @return the active
	 */
	public boolean isActive()
	{
		return active;
	}
}
