/*
 * Holds per-theme text display preferences, keyed by a single int id. The fonts come in three
 * parallel groups, label, data and list, each with a font type, size, colour and style. The record
 * also carries created and updated timestamps, a last-modified date and an active flag. Both
 * constructors fill all eighteen fields; the second takes the theme id from a
 * ThemeTextPreferencesFK and orders its label arguments differently. Every field has a getter and
 * setter that read or write it directly, with no validation.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ThemeTextPreferencesFK;

import java.util.Date;

public class ThemeTextPreferencesVO extends AValueObject
{
    private int id;
    private int themeId;

    /**
     * The label, data and list groups share one layout (type, size, colour, style), so their
     * fields, constructor arguments and accessors line up slot for slot. Nothing checks font names
     * or colour strings.
     */
    private String labelFontType;
    private int labelFontSize;
    private String labelFontColour;
    private String labelFontStyle;

    private String dataFontType;
    private int dataFontSize;
    private String dataFontColour;
    private String dataFontStyle;

    private String listFontType;
    private int listFontSize;
    private String listFontColour;
    private String listFontStyle;

    /**
     * The two timestamps and lastModified are independent Date references. No setter updates any
     * of them, so callers must set them themselves.
     */
    private Date timestampCreated;
    private Date timestampUpdated;

    private Date lastModified;
    private boolean active;

    /**
     * Argument order follows field order: for each group, type, size, colour, then style.
     */
    public ThemeTextPreferencesVO(int id, int themeId, String labelFontType,
                                  int labelFontSize, String labelFontColour,
                                  String labelFontStyle, String dataFontType,
                                  int dataFontSize, String dataFontColour,
                                  String dataFontStyle,
                                  String listFontType, int listFontSize,
                                  String listFontColour, String listFontStyle,
                                  Date timestampCreated, Date timestampUpdated,
                                  Date lastModified, boolean active)
    {
        this.id = id;
        this.themeId = themeId;

        this.labelFontType = labelFontType;
        this.labelFontSize = labelFontSize;
        this.labelFontColour = labelFontColour;
        this.labelFontStyle = labelFontStyle;

        this.dataFontType = dataFontType;
        this.dataFontSize = dataFontSize;
        this.dataFontColour = dataFontColour;
        this.dataFontStyle = dataFontStyle;

        this.listFontType = listFontType;
        this.listFontSize = listFontSize;
        this.listFontColour = listFontColour;
        this.listFontStyle = listFontStyle;

        this.timestampCreated = timestampCreated;
        this.timestampUpdated = timestampUpdated;

        this.lastModified = lastModified;
        this.active = active;
    }
    
    /**
     * Unlike the first constructor, labelFontSize comes before labelFontType here, while the data
     * and list groups keep type before size. Moving a call between constructors needs those two
     * arguments swapped; the compiler flags a missed swap only because one is an int and the other
     * a String.
     */
    public ThemeTextPreferencesVO(int id,
                                  ThemeTextPreferencesFK fk, int labelFontSize,
                                  String labelFontType,
                                  String labelFontColour, String labelFontStyle,
                                  String dataFontType, int dataFontSize,
                                  String dataFontColour, String dataFontStyle,
                                  String listFontType, int listFontSize,
                                  String listFontColour, String listFontStyle,
                                  Date timestampCreated, Date timestampUpdated,
                                  Date lastModified, boolean active)
    {
        this.id = id;
        // fk must be non-null; only its theme id is copied, as an int.
        this.themeId = fk.getThemeId();
        
        this.labelFontType = labelFontType;
        this.labelFontSize = labelFontSize;
        this.labelFontColour = labelFontColour;
        this.labelFontStyle = labelFontStyle;

        this.dataFontType = dataFontType;
        this.dataFontSize = dataFontSize;
        this.dataFontColour = dataFontColour;
        this.dataFontStyle = dataFontStyle;

        this.listFontType = listFontType;
        this.listFontSize = listFontSize;
        this.listFontColour = listFontColour;
        this.listFontStyle = listFontStyle;
        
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
        // Builds a new single-element array per call; id 3 gives {3}.
        return new Number[]
            {
            new Integer(id)};
    }


    /**
     * Changing id changes the value getPrimaryKeyValue returns from its next call.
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


    public int getLabelFontSize()
    {
        return labelFontSize;
    }


    public void setLabelFontSize(int labelFontSize)
    {
        this.labelFontSize = labelFontSize;
    }


    public String getLabelFontColour()
    {
        return labelFontColour;
    }


    public void setLabelFontColour(String labelFontColour)
    {
        this.labelFontColour = labelFontColour;
    }


    public String getLabelFontStyle()
    {
        return labelFontStyle;
    }


    public void setLabelFontStyle(String labelFontStyle)
    {
        this.labelFontStyle = labelFontStyle;
    }


    /**
     * The accessors are grouped loosely. The list size, colour and style accessors follow the
     * label ones, while the type accessors and all data accessors sit at the end of the class.
     */
    public int getListFontSize()
    {
        return listFontSize;
    }


    public void setListFontSize(int listFontSize)
    {
        this.listFontSize = listFontSize;
    }


    public String getListFontColour()
    {
        return listFontColour;
    }


    public void setListFontColour(String listFontColour)
    {
        this.listFontColour = listFontColour;
    }


    public String getListFontStyle()
    {
        return listFontStyle;
    }


    public void setListFontStyle(String listFontStyle)
    {
        this.listFontStyle = listFontStyle;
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


    /**
     * Only stored and returned; no method in this class consults it.
     */
    public boolean isActive()
    {
        return active;
    }


    public void setActive(boolean active)
    {
        this.active = active;
    }


    /**
     * The labelFontType pair sits apart from the other label accessors but writes the same field
     * both constructors set.
     */
    public String getLabelFontType()
    {
        return labelFontType;
    }


    public void setLabelFontType(String labelFontType)
    {
        this.labelFontType = labelFontType;
    }

    public String getListFontType()
    {
        return listFontType;
    }

    public void setListFontType(String listFontType)
    {
        this.listFontType = listFontType;
    }

    /**
     * The data group's accessors read and write the data fields directly, like the label and list
     * pairs. Here all getters come before the setters.
     */
    public String getDataFontColour()
    {
        return dataFontColour;
    }

    public int getDataFontSize()
    {
        return dataFontSize;
    }

    public String getDataFontStyle()
    {
        return dataFontStyle;
    }

    public String getDataFontType()
    {
        return dataFontType;
    }

    public void setDataFontColour(String dataFontColour)
    {
        this.dataFontColour = dataFontColour;
    }

    public void setDataFontSize(int dataFontSize)
    {
        this.dataFontSize = dataFontSize;
    }

    public void setDataFontStyle(String dataFontStyle)
    {
        this.dataFontStyle = dataFontStyle;
    }

    public void setDataFontType(String dataFontType)
    {
        this.dataFontType = dataFontType;
    }
}
