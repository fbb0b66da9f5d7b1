package fw.data.vo.dispatch;

import fw.data.fk.IForeignKey;
import fw.data.vo.IValueObject;

import java.util.Date;

/**
 * Value Object representing a GEORule.
 */
public class GEORuleVO implements IValueObject
{
	/**
	 * Only key field. equals is not overridden, so two objects with the same ID are still distinct
	 * and compare by reference.
	 */
	private int georuleId;
	private String ruleName;
	private String description;
	/**
	 * Centre point coordinates are stored as given, with no range check; both are 0.0 after the
	 * no-argument constructor.
	 */
	private double centrePointLat;
	private double centrePointLon;
	/**
	 * Colour is kept as a free string, with no format check; null after the no-argument
	 * constructor.
	 */
	private String color;
	/**
	 * Both timestamps are null after the no-argument constructor and are stored by reference, not
	 * copied.
	 */
	private Date timestampCreated;
	private Date timestampUpdated;

	/**
	 * Construct a GEORuleVO and initialise the configuration attributes
	 * @param georuleId_ ID of the GEORule being represented
	 * @param ruleName_ Name of the GEORule
	 * @param description_ Description of the GEORule
	 * @param centrePointLat_ Latitude of the centre point of the GEORule
	 * @param centrePointLon_ Longitude of the centre point of the GEORule
	 * @param color_ Colour of the GEORule
	 * @param created_ Date the row was created
	 * @param updated_ Date the row was last updated
	 */
	public GEORuleVO(int georuleId_, String ruleName_, String description_,
			double centrePointLat_, double centrePointLon_, String color_,
			Date created_, Date updated_)
	{
		// Fields are assigned directly rather than through the setters. Overriding a setter
		// therefore does not change construction, unlike GEORuleDataVO.
		this.georuleId = georuleId_;
		this.ruleName = ruleName_;
		this.description = description_;
		this.centrePointLat = centrePointLat_;
		this.centrePointLon = centrePointLon_;
		this.color = color_;
		this.timestampCreated = created_;
		this.timestampUpdated = updated_;
	}

	/**
	 * Construct a GEORuleVO
	 */
	public GEORuleVO()
	{
	}

	public IForeignKey getFK()
	{
		return null;
	}
	
	/**
	 * Get the primary key, the GEORule ID
	 * @return georuleId
	 */
	public Number[] getPrimaryKeyValue()
	{
		// Name, description, centre point and colour do not form part of the key.
		return new Number[]{new Integer(georuleId)};
	}

	/**
	 * Set the georuleId represented by the object
	 * @param georuleId_
	 */
	public void setGeoruleId(int georuleId_)
	{
		this.georuleId = georuleId_;
	}

	/**
	 * Get the georuleId represented by the object
	 * @return georuleId
	 */
	public int getGeoruleId()
	{
		return georuleId;
	}

	/**
	 * Set the rule name of the GEORule
	 * @param ruleName_ Name of the GEORule
	 */
	public void setRuleName(String ruleName_)
	{
		this.ruleName = ruleName_;
	}

	/**
	 * Get the rule name of the GEORule
	 * @return ruleName
	 */
	public String getRuleName()
	{
		return ruleName;
	}

	/**
	 * Set the description of the GEORule
	 * @param description_ Description of the GEORule
	 */
	public void setDescription(String description_)
	{
		this.description = description_;
	}

	/**
	 * Get the description of the GEORule
	 * @return description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Set the latitude representing the centre point of the GEORule
	 * @param centrePointLat_ Latitude of centre point
	 */
	public void setCentrePointLat(double centrePointLat_)
	{
		this.centrePointLat = centrePointLat_;
	}

	/**
	 * Get the latitude representing the centre point of the GEORule
	 * @return centrePointLat
	 */
	public double getCentrePointLat()
	{
		return centrePointLat;
	}

	/**
	 * Set the longitude representing the centre point of the GEORule
	 * @param centrePointLon_ Longitude of centre point
	 */
	public void setCentrePointLon(double centrePointLon_)
	{
		this.centrePointLon = centrePointLon_;
	}

	/**
	 * Get the longitude representing the centre point of the GEORule
	 * @return centrePointLon
	 */
	public double getCentrePointLon()
	{
		return centrePointLon;
	}

	/**
	 * Set the colour of the GEORule
	 * @param color_ Colour of the GEORule
	 */
	public void setColor(String color_)
	{
		this.color = color_;
	}

	/**
	 * Get the colour of the GEORule
	 * @return color
	 */
	public String getColor()
	{
		return color;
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
		return this.timestampCreated;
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
