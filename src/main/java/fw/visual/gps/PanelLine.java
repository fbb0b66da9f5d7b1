package fw.visual.gps;

/**
 * A single segment between two decimal-degree positions. The poly flag marks the segment as part
 * of a polygon.
 */
public class PanelLine
{

    /**
     * The argument order is id, poly, lat1, lon1, lat2, lon2, then selected. The two flags are at
     * opposite ends and are easy to swap.
     */
    public PanelLine(long l, boolean flag, double d, double d1, double d2, double d3, boolean flag1)
    {
        id = l;
        decLat1 = d;
        decLon1 = d1;
        decLat2 = d2;
        decLon2 = d3;
        selected = flag1;
        poly = flag;
    }

    public long getId()
    {
        return id;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }

    public boolean isPoly()
    {
        return poly;
    }

    public double getDecLat1()
    {
        return decLat1;
    }

    public void setDecLat1(double d)
    {
        decLat1 = d;
    }

    public double getDecLon1()
    {
        return decLon1;
    }

    public void setDecLon1(double d)
    {
        decLon1 = d;
    }

    public double getDecLat2()
    {
        return decLat2;
    }

    public void setDecLat2(double d)
    {
        decLat2 = d;
    }

    public double getDecLon2()
    {
        return decLon2;
    }

    public void setDecLon2(double d)
    {
        decLon2 = d;
    }

    private long id;

    private double decLat1;

    private double decLon1;

    private double decLat2;

    private double decLon2;

    private boolean selected;

    private boolean poly;
}
