/*
 * Holds per-theme map display preferences, keyed by a single int id: legend font type, size,
 * colour and style, shape outline and fill colours, a GPS position circle size, created and
 * updated timestamps, a last-modified date and an active flag. The two constructors differ only in
 * where the theme id comes from, an int or a ThemeMapPreferencesFK. Every value is stored exactly
 * as given and exposed through a getter and setter pair. The colour and style strings are never
 * parsed.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ThemeMapPreferencesFK;

import java.util.Date;

public class ThemeMapPreferencesVO extends AValueObject
{
    private int id;
    private int themeId;

    /**
     * The four legend settings mirror each other: type, colour and style are free-form strings and
     * size is an int. No check ties them to a known font or colour format.
     */
    private String legendFontType;
    private int legendFontSize;
    private String legendFontColour;
    private String legendFontStyle;

    /**
     * Outline and fill colours are separate strings, so setting one never changes the other.
     */
    private String shapeOutlineColour;
    private String shapeFillColour;

    /**
     * An int with no range check; zero or negative values are stored unchanged.
     */
    private int gpsPositionCircleSize;

    private Date timestampCreated;
    private Date timestampUpdated;

    private Date lastModified;
    /**
     * Set only through the constructors and setActive; no method here reads it to change
     * behaviour.
     */
    private boolean active;

    public ThemeMapPreferencesVO(int id, int themeId, String legendFontType,
                                 int legendFontSize, String legendFontColour,
                                 String legendFontStyle,
                                 String shapeOutlineColour, String shapeFillColour,
                                 int gpsPositionCircleSize,
                                 Date timestampCreated, Date timestampUpdated,
                                 Date lastModified,
                                 boolean active)
    {
        this.id = id;
        this.themeId = themeId;

        this.legendFontType = legendFontType;
        this.legendFontSize = legendFontSize;
        this.legendFontColour = legendFontColour;
        this.legendFontStyle = legendFontStyle;

        this.shapeOutlineColour = shapeOutlineColour;
        this.shapeFillColour = shapeFillColour;

        this.gpsPositionCircleSize = gpsPositionCircleSize;

        this.timestampCreated = timestampCreated;
        this.timestampUpdated = timestampUpdated;

        this.lastModified = lastModified;
        this.active = active;
    }
    
    /**
     * Takes the same arguments in the same order as the first constructor, except that the second
     * slot is a key object. fk must be non-null, and its theme id is read once, so later changes
     * to fk are not seen.
     */
    public ThemeMapPreferencesVO(int id, ThemeMapPreferencesFK fk, String legendFontType,
                                 int legendFontSize, String legendFontColour,
                                 String legendFontStyle,
                                 String shapeOutlineColour, String shapeFillColour,
                                 int gpsPositionCircleSize,
                                 Date timestampCreated, Date timestampUpdated,
                                 Date lastModified,
                                 boolean active)
    {
        this.id = id;
        this.themeId = fk.getThemeId();

        this.legendFontType = legendFontType;
        this.legendFontSize = legendFontSize;
        this.legendFontColour = legendFontColour;
        this.legendFontStyle = legendFontStyle;

        this.shapeOutlineColour = shapeOutlineColour;
        this.shapeFillColour = shapeFillColour;

        this.gpsPositionCircleSize = gpsPositionCircleSize;
        
        this.timestampCreated = timestampCreated;
        this.timestampUpdated = timestampUpdated;

        this.lastModified = lastModified;
        this.active = active;
    }
    
    
    public IForeignKey getFK()
    {
        // no foreign key is exposed for this record
        return null;
    }

    public int getId()
    {
        return id;
    }


    public Number[] getPrimaryKeyValue()
    {
        // Builds a one-element array per call, so there is no composite key here; id 12 yields
        // {12}.
        return new Number[]
            {
            new Integer(id)};
    }


    /**
     * setId and setThemeId can change identity and owner after construction; getPrimaryKeyValue
     * reflects a new id on its next call.
     */
    public void setId(int id)
    {
        this.id = id;
    }


    public int getThemeId()
    {
        return themeId;
    }


    public void setThemeId(int themeId)
    {
        this.themeId = themeId;
    }


    public int getLegendFontSize()
    {
        return legendFontSize;
    }


    public void setLegendFontSize(int legendFontSize)
    {
        this.legendFontSize = legendFontSize;
    }


    public String getLegendFontColour()
    {
        return legendFontColour;
    }


    public void setLegendFontColour(String legendFontColour)
    {
        this.legendFontColour = legendFontColour;
    }


    public String getLegendFontStyle()
    {
        return legendFontStyle;
    }


    public void setLegendFontStyle(String legendFontStyle)
    {
        this.legendFontStyle = legendFontStyle;
    }


    public String getShapeOutlineColour()
    {
        return shapeOutlineColour;
    }


    public void setShapeOutlineColour(String shapeOutlineColour)
    {
        this.shapeOutlineColour = shapeOutlineColour;
    }


    public String getShapeFillColour()
    {
        return shapeFillColour;
    }


    public void setShapeFillColour(String shapeFillColour)
    {
        this.shapeFillColour = shapeFillColour;
    }


    public int getGpsPositionCircleSize()
    {
        return gpsPositionCircleSize;
    }


    public void setGpsPositionCircleSize(int gpsPositionCircleSize)
    {
        this.gpsPositionCircleSize = gpsPositionCircleSize;
    }


    public Date getTimestampCreated()
    {
        return timestampCreated;
    }


    public void setTimestampCreated(Date timestampCreated)
    {
        this.timestampCreated = timestampCreated;
    }


    public Date getTimestampUpdated()
    {
        return timestampUpdated;
    }


    public void setTimestampUpdated(Date timestampUpdated)
    {
        this.timestampUpdated = timestampUpdated;
    }


    public Date getLastModified()
    {
        return lastModified;
    }


    public void setLastModified(Date lastModified)
    {
        this.lastModified = lastModified;
    }


    public boolean isActive()
    {
        return active;
    }


    public void setActive(boolean active)
    {
        this.active = active;
    }


    /**
     * The legendFontType accessors sit at the end, apart from the other legend accessors. They
     * read and write the same field both constructors set.
     */
    public String getLegendFontType()
    {
        return legendFontType;
    }


    public void setLegendFontType(String legendFontType)
    {
        this.legendFontType = legendFontType;
    }
}
