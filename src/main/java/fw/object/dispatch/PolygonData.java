package fw.object.dispatch;

import java.io.Serializable;
import java.util.Date;

/**
 * This is a class used to store Polygon data
 * 
 */
public class PolygonData implements Serializable
{
    /**
     * Changing this value stops previously serialized objects from being read back.
     */
    private static final long serialVersionUID = 1L;
    // id from the Polygon object
    private String polygonId;
    /**
     * Neither constructor sets ruleId or polygonId, so they stay 0 and null until their setters
     * are called.
     */
    private int ruleId;
    private int areaId;
    private String name;
    private String description;
    /**
     * The center point is stored as given. Nothing here derives it from the data points.
     */
    private double centerPointLat;
    private double centerPointLon;
    /**
     * The color is kept as given, with no check of its format.
     */
    private String color;
    /**
     * The area is stored as given. Nothing here computes it or checks its sign.
     */
    private double area;

    /**
     * Leaves every string null and every number 0 or 0.0.
     */
    public PolygonData()
    {}

    /**
     * Constructor
     * 
     * @param areaId
     * @param name
     * @param description
     * @param centerPointLat
     * @param centerPointLon
     * @param color
     * @param area
     * @param created
     * @param updated
     */
    public PolygonData(int areaId,
                       String name,
                       String description,
                       double centerPointLat,
                       double centerPointLon,
                       String color,
                       double area,
                       Date created,
                       Date updated)
    {
        // Only these seven values are kept by this constructor.
        this.areaId = areaId;
        this.name = name;
        this.description = description;
        this.centerPointLat = centerPointLat;
        this.centerPointLon = centerPointLon;
        this.color = color;
        this.area = area;
    }

    /**
     * Set the The Polygon Uid if known
     * 
     * @param polygonId
     */
    public void setPolygonId(String polygonId)
    {
        // Null is accepted. Polygon.setPolygonId writes the same id here and into its data point.
        this.polygonId = polygonId;
    }

    /**
     * Get the The Polygon Uid if known
     * 
     * @return polygonId
     */
    public String getPolygonId()
    {
        // Returns null until an id has been set.
        return this.polygonId;
    }

    /**
     * Set the The Rule Id
     * 
     * @param ruleId
     */
    public void setRuleId(int ruleId)
    {
        this.ruleId = ruleId;
    }

    /**
     * Get the The Rule Id
     * 
     * @return ruleId
     */
    public int getRuleId()
    {
        return this.ruleId;
    }

    /**
     * Set the The Polygon Area Id
     * 
     * @param areaId
     */
    public void setAreaId(int areaId)
    {
        this.areaId = areaId;
    }

    /**
     * Get the The Polygon Area Id
     * 
     * @return areaid
     */
    public int getAreaId()
    {
        return this.areaId;
    }

    /**
     * Set the The Polygon Area Name
     * 
     * @param name polygon area name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the Polygon Area Name
     * 
     * @return name polygon area name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Sets the Description of the Polygon Area
     * 
     * @param txt description
     */
    public void setDescription(String txt)
    {
        description = txt;
    }

    /**
     * Returns the Polygon Area Description of the Polygon Area
     * 
     * @return description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the latitude of the center point of this Polygon Area
     * 
     * @param cp_lat
     */
    public void setCenterPointLat(double cp_lat)
    {
        this.centerPointLat = cp_lat;
    }

    /**
     * Returns the latitude of the center point of this Polygon Area
     * 
     * @return latitude of the center point of this Polygon Area
     */
    public double getCenterPointLat()
    {
        return centerPointLat;
    }

    /**
     * Sets the longitude of the center point of this Polygon Area
     * 
     * @param cp_lon
     */
    public void setCenterPointLon(double cp_lon)
    {
        this.centerPointLon = cp_lon;
    }

    /**
     * Returns the longitude of the center point of this Polygon Area
     * 
     * @return longitude of the center point of this Polygon Area
     */
    public double getCenterPointLon()
    {
        return centerPointLon;
    }

    /**
     * Sets the color of this Polygon Area
     * 
     * @param colour
     */
    public void setColor(String colour)
    {
        this.color = colour;
    }

    /**
     * Returns the color of this Polygon Area
     * 
     * @return color of the Polygon Area
     */
    public String getColor()
    {
        return color;
    }

    /**
     * Sets the area of this Polygon Area
     * 
     * @param area
     */
    public void setArea(double area)
    {
        this.area = area;
    }

    /**
     * Returns the area of this Polygon Area
     * 
     * @return area of the Polygon Area
     */
    public double getArea()
    {
        return area;
    }
}
