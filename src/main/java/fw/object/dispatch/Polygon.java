package fw.object.dispatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a class used to store Polygon related data
 * 
 */
public class Polygon implements Serializable
{
    /**
     * Changing this value stops previously serialized objects from being read back.
     */
    private static final long serialVersionUID = 1L;
    private PolygonData data;
    private PolygonDataPoint datapoint;
    private PolygonDataPoint[] dataPointArr;
    private List dataPointList;

    /**
     * Constructor
     * 
     * 
     */
    public Polygon()
    {
        // Only this constructor creates data and datapoint, so setPolygonId works at once.
        // dataPointArr stays null.
        data = new PolygonData();
        datapoint = new PolygonDataPoint();
        dataPointList = new ArrayList();
    }

    /**
     * Constructor
     * 
     * @param data
     * @param dataPointList
     */
    public Polygon(PolygonData data,
                   List dataPointList)
    {
        // data is stored as given, even if null. datapoint and dataPointArr stay null, and
        // setPolygonId needs both data and datapoint to be set.
        this.data = data;
        this.dataPointList = dataPointList;
    }

    /**
     * Set the polygon Uid
     * 
     * @param polygonId
     */
    public void setPolygonId(String polygonId)
    {
        // The id is written to both holders to keep them in step, but getPolygonId reads only
        // data.
        data.setPolygonId(polygonId);
        datapoint.setPolygonId(polygonId);
    }

    /**
     * Get the polygon Uid
     * 
     * @return polygonId
     */
    public String getPolygonId()
    {
        return data.getPolygonId();
    }

    /**
     * Returns the PolygonData
     * 
     * @return data
     */
    public PolygonData getData()
    {
        return data;
    }

    /**
     * Returns the PolygonDataPoint
     * 
     * @return datapoint
     */
    public PolygonDataPoint getDataPoint()
    {
        return datapoint;
    }

    /**
     * Returns the PolygonDataPoint list
     * 
     * @return dataPointList
     */
    public List getDataPointList()
    {
        // Returned and stored by reference, so callers share this list with the polygon.
        return dataPointList;
    }

    /**
     * Set the List of Polygon Data Points
     * 
     * @param dataPointList
     */
    public void setDataPointList(List dataPointList)
    {
        this.dataPointList = dataPointList;
    }

    /**
     * Set the Polygon Data Object; a null value is replaced by an empty one
     * 
     * @param data polygon data
     */
    public void setData(PolygonData data)
    {
        if (data == null)
        {
            this.data = new PolygonData();
        }
        else
        {
            this.data = data;
        }
    }

    /**
     * Set the Polygon Data Point Object; a null value is replaced by an empty one
     * 
     * @param datapoint polygon data point
     */
    public void setDataPoint(PolygonDataPoint datapoint)
    {
        if (datapoint == null)
        {
            this.datapoint = new PolygonDataPoint();
        }
        else
        {
            this.datapoint = datapoint;
        }
    }

    /**
     * Return the array of data points for this polygon
     * 
     * @return dataPointArr
     */
    public PolygonDataPoint[] getDataPointArr()
    {
        // Kept apart from dataPointList. Setting one does not update the other, and this array may
        // be null.
        return dataPointArr;
    }

    /**
     * Set the array of data points for this polygon
     * 
     * @param dataPointArr
     */
    public void setDataPointArr(PolygonDataPoint[] dataPointArr)
    {
        this.dataPointArr = dataPointArr;
    }
}
