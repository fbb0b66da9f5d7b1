package fw.data.vo.dispatch;

import fw.data.fk.IForeignKey;
import fw.data.vo.IValueObject;

import java.util.Date;

/**
 * Value Object representing a data point of a GEORule.
 */
public class GEORuleDataVO implements IValueObject
{
	/**
	 * Parent rule ID. It is left out of the key, so several data points can refer to one rule.
	 */
	private int georuleId;
	private int georuledataId;
	/**
	 * Latitude and longitude are stored as given, with no range check; both are 0.0 after the
	 * no-argument constructor.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Timestamps are null after the no-argument constructor and are stored by reference when set.
	 */
	private Date timestampCreated;
	private Date timestampUpdated;

	/**
	 * Construct a GEORuleDataVO and initialise the attributes
	 * @param georuleId_ ID of the GEORule being represented
	 * @param georuledataId_ ID of the data point
	 * @param lat_ Latitude of the data point
	 * @param lon_ Longitude of the data point
	 * @param color_ Not used
	 * @param created_ Date the row was created
	 * @param updated_ Date the row was last updated
	 */
	public GEORuleDataVO(int georuleId_, int georuledataId_, double lat_, double lon_,
			String color_, Date created_, Date updated_)
	{
		// Values pass through the setters, so a subclass overriding a setter also changes what
		// construction does.
		setGeoruleId(georuleId_);
		setGeoruledataId(georuledataId_);
		setLatitude(lat_);
		setLongitude(lon_);
		setTimestampCreated(created_);
		setTimestampUpdated(updated_);
	}

	/**
	 * Construct a GEORuleDataVO
	 */
	public GEORuleDataVO()
	{
	}

	public IForeignKey getFK()
	{
		return null;
	}
	
	/**
	 * Get the primary key, the data point ID
	 * @return georuledataId
	 */
	public Number[] getPrimaryKeyValue()
	{
		// The parent rule ID is not included, so two points of different rules must still have
		// distinct data IDs.
		return new Number[]{new Integer(georuledataId)};
	}

	/**
	 * Set the GEORule ID represented by the object
	 * @param georuleId_ ID of the GEORule represented by the object
	 */
	public void setGeoruleId(int georuleId_)
	{
		this.georuleId = georuleId_;
	}

	/**
	 * Get the GEORule ID represented by the object
	 * @return georuleId
	 */
	public int getGeoruleId()
	{
		return georuleId;
	}

	/**
	 * Set the data ID for this data point
	 * @param georuledataId_ ID of the data point
	 */
	public void setGeoruledataId(int georuledataId_)
	{
		this.georuledataId = georuledataId_;
	}

	/**
	 * Get the data ID representing the data point
	 * @return georuledataId
	 */
	public int getGeoruledataId()
	{
		return georuledataId;
	}

	/**
	 * Set the latitude of the data point represented
	 * @param lat_ Value of the latitude
	 */
	public void setLatitude(double lat_)
	{
		this.latitude = lat_;
	}

	/**
	 * Get the latitude of the data point represented
	 * @return latitude
	 */
	public double getLatitude()
	{
		return this.latitude;
	}

	/**
	 * Set the longitude of the data point represented
	 * @param lon_ Value of the longitude
	 */
	public void setLongitude(double lon_)
	{
		this.longitude = lon_;
	}

	/**
	 * Get the longitude of the data point represented
	 * @return longitude
	 */
	public double getLongitude()
	{
		return this.longitude;
	}

	/**
	 * Set the date the row was created
	 * @param created_ Date the row was created
	 */
	public void setTimestampCreated(Date created_)
	{
		this.timestampCreated = created_;
	}

	/**
	 * Get the date the row was created
	 * @return timestampCreated
	 */
	public Date getTimestampCreated()
	{
		return timestampCreated;
	}

	/**
	 * Set the date the row was last updated
	 * @param updated_ Date the row was last updated
	 */
	public void setTimestampUpdated(Date updated_)
	{
		this.timestampUpdated = updated_;
	}

	/**
	 * Get the date the row was last updated
	 * @return timestampUpdated
	 */
	public Date getTimestampUpdated()
	{
		return timestampUpdated;
	}

}
