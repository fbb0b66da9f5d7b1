/*
 * Represents one map segment between two decimal latitude/longitude pairs. It carries a long id, a
 * selection flag that can change, and a polygon flag that is fixed at construction because it has
 * no setter. Both endpoints can be moved one coordinate at a time.
 */
package fw.visual.gps;

public class PanelLine
{

    /**
     * The polygon flag comes before the coordinates and the selection flag comes last. Coordinates
     * are stored as given, with no range check.
     */
    public PanelLine(long id, boolean poly, double decLat1, double decLon1, double decLat2, double decLon2, boolean selected)
    {
        this.id = id;
        this.decLat1 = decLat1;
        this.decLon1 = decLon1;
        this.decLat2 = decLat2;
        this.decLon2 = decLon2;
        this.selected = selected;
        this.poly = poly;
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

    /**
     * The class does not override equals or hashCode, so two lines with the same id and endpoints
     * are still distinct objects in collections.
     */
    private long id;

    private double decLat1;

    private double decLon1;

    private double decLat2;

    private double decLon2;

    private boolean selected;

    private boolean poly;
}
