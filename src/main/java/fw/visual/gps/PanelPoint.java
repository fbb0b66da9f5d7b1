/*
 * Represents a map point: a long id, decimal latitude and longitude, a sequence number, selected
 * and searched flags, an optional label with a highlight flag, and a colour string. Its identity
 * in hash-based collections comes from the id alone for hashing, and from the id plus both
 * coordinates for equality.
 */
package fw.visual.gps;

public class PanelPoint
{

    /**
     * Leaves searched false and color null; label is set to null with no highlight.
     */
    public PanelPoint(long id, double decLat, double decLon, int seq, boolean selected)
    {
        this.id = id;
        this.decLat = decLat;
        this.decLon = decLon;
        this.seq = seq;
        this.selected = selected;
        label = null;
        labelHighlighted = false;
    }

    /**
     * Sets every field except color, which stays null until setColor is called.
     */
    public PanelPoint(long id, double decLat, double decLon, int seq, boolean selected, boolean searched, String label, boolean labelHighlighted)
    {
        this.id = id;
        this.decLat = decLat;
        this.decLon = decLon;
        this.seq = seq;
        this.selected = selected;
        this.searched = searched;
        this.label = label;
        this.labelHighlighted = labelHighlighted;
    }

    public long getId()
    {
        return id;
    }

    public int getSeq()
    {
        return seq;
    }

    public void setSeq(int i)
    {
        seq = i;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String s)
    {
        label = s;
    }

    /**
     * Sets the label and its highlight together, so neither keeps a value left over from an
     * earlier call.
     */
    public void setLabel(String s, boolean flag)
    {
        label = s;
        labelHighlighted = flag;
    }

    public void setLabelHighlighted(boolean flag)
    {
        labelHighlighted = flag;
    }

    public boolean getLabelHighlighted()
    {
        return labelHighlighted;
    }

    public boolean isSearched()
    {
        return searched;
    }

    public void setSearched(boolean searched)
    {
        this.searched = searched;
    }

    public double getDecLat()
    {
        return decLat;
    }

    public void setDecLat(double d)
    {
        decLat = d;
    }

    public double getDecLon()
    {
        return decLon;
    }

    public void setDecLon(double d)
    {
        decLon = d;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    /**
     * Folds the 64-bit id into an int by XOR-ing its high and low 32-bit halves. For example, an
     * id with high half 1 and low half 2 hashes to 3. Only the id is used, so moving a point
     * leaves its hash unchanged.
     */
    public int hashCode()
    {
        return (int)(id ^ (id >>> 32));
    }

    /**
     * Two PanelPoints are equal only when id, latitude and longitude all match exactly. Sequence,
     * label, flags and colour are ignored. Because hashCode uses only the id, equal points always
     * share a hash. Any other type falls through to identity comparison, which yields false.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof PanelPoint)
            return ((PanelPoint)obj).getId() == getId() && ((PanelPoint)obj).getDecLat() == getDecLat() && ((PanelPoint)obj).getDecLon() == getDecLon();
        else
            return super.equals(obj);
    }

    private long id;

    private double decLat;

    private double decLon;

    private int seq;

    private boolean selected;

    private String label;

    private boolean labelHighlighted;

    private String color;

    private boolean searched;
}
