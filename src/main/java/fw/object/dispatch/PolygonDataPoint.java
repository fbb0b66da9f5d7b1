package fw.object.dispatch;

import java.io.Serializable;
import java.util.Date;

/**
 * This is a class used to store Polygon Data Point data
 * 
 */
public class PolygonDataPoint implements Serializable
{
    /**
     * Changing this value stops previously serialized objects from being read back.
     */
    private static final long serialVersionUID = 1L;
    // id from the Polygon object
    private String polygonId;
    private int areaId;
    private int areadataId;
    private double latitude;
    private double longitude;

    /**
     * Leaves both ids at 0 and both coordinates at 0.0.
     */
    public PolygonDataPoint()
    {}

    /**
     * Constructor
     * 
     * @param areaId
     * @param areadataId
     * @param latitude
     * @param longitude
     * @param color
     * @param created
     * @param updated
     */
    public PolygonDataPoint(int areaId,
                            int areadataId,
                            double latitude,
                            double longitude,
                            String color,
                            Date created,
                            Date updated)
    {
        // The constructor goes through the setters, so any logic added to them also runs at
        // construction. Only these four values are kept.
        setAreaId(areaId);
        setAreaDataId(areadataId);
        setLatitude(latitude);
        setLongitude(longitude);
    }

    /**
     * Set The Polygon Uid of the data point, if known
     * 
     * @param polygonId
     */
    public void setPolygonId(String polygonId)
    {
        this.polygonId = polygonId;
    }

    /**
     * Get The Polygon Uid of the data point, if known
     * 
     * @return polygonId
     */
    public String getPolygonId()
    {
        return this.polygonId;
    }

    /**
     * Set the Area of the data point
     * 
     * @param areaId
     */
    public void setAreaId(int areaId)
    {
        this.areaId = areaId;
    }

    /**
     * Return the Area Id of the data point
     * 
     * @return areaid
     */
    public int getAreaId()
    {
        return this.areaId;
    }

    /**
     * Set the Area Data of the data point
     * 
     * @param areadataId
     */
    public void setAreaDataId(int areadataId)
    {
        this.areadataId = areadataId;
    }

    /**
     * Return the Area Data of the data point
     * 
     * @return areadataId
     */
    public int getAreaDataId()
    {
        return this.areadataId;
    }

    /**
     * Sets the latitude of the data point
     * 
     * @param latitude
     */
    public void setLatitude(double latitude)
    {
        // No range check is made; any double, including NaN, is stored.
        this.latitude = latitude;
    }

    /**
     * Return the latitude of the data point
     * 
     * @return latitude
     */
    public double getLatitude()
    {
        return this.latitude;
    }

    /**
     * Sets the longitude of the data point
     * 
     * @param longitude
     */
    public void setLongitude(double longitude)
    {
        // No range check is made; any double, including NaN, is stored.
        this.longitude = longitude;
    }

    /**
     * Return the longitude of the data point
     * 
     * @return longitude
     */
    public double getLongitude()
    {
        return this.longitude;
    }

}
