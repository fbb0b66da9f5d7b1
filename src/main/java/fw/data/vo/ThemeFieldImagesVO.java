/*
 * Holds one image setting per theme and field type: an id, the owning theme id, a field type id, a
 * button image, a button width, a row height, created and updated timestamps, a last-modified date
 * and an active flag. The second constructor takes the theme id from a ThemeFieldImagesFK, and
 * both constructors set every field. Values are stored as passed and can be changed through
 * setters. The single int id is the primary key.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ThemeFieldImagesFK;

import java.util.Date;

public class ThemeFieldImagesVO extends AValueObject
{
    private int id;
    private int themeId;

    private int fieldTypeId;
    /**
     * Typed as Object, so any image form can be held. Callers must cast back to the type they
     * stored, and a wrong cast fails only at that point, with ClassCastException.
     */
    private Object buttonImage;
    /**
     * Sizes are plain ints with no bounds checks, so zero or negative values are kept as given.
     */
    private int buttonWidthSize;
    private int rowHeight;
    
    private Date timestampCreated;
    private Date timestampUpdated;

    /**
     * lastModified and active sit beside the two timestamps and are set independently; nothing
     * here keeps lastModified in step with timestampUpdated.
     */
    private Date lastModified;
    private boolean active;

    public ThemeFieldImagesVO(int id, int themeId, int fieldTypeId,
                              Object buttonImage, int buttonWidthSize,
                              int rowHeight,
                              Date timestampCreated, Date timestampUpdated,
                              Date lastModified, boolean active)
    {
        this.id = id;
        this.themeId = themeId;

        this.fieldTypeId = fieldTypeId;
        this.buttonImage = buttonImage;
        this.buttonWidthSize = buttonWidthSize;
        this.rowHeight = rowHeight;
        
        this.timestampCreated = timestampCreated;
        this.timestampUpdated = timestampUpdated;
        
        this.lastModified = lastModified;
        this.active = active;
    }


    public ThemeFieldImagesVO(int id,
                                    ThemeFieldImagesFK fk,
                                    int fieldTypeId,
                                    Object buttonImage, int buttonWidthSize,
                                    int rowHeight,
                                    Date timestampCreated, Date timestampUpdated,
                                    Date lastModified, boolean active)
    {
        this.id = id;
        // fk must be non-null; only its theme id is copied.
        this.themeId = fk.getThemeId();

        this.fieldTypeId = fieldTypeId;
        this.buttonImage = buttonImage;
        this.buttonWidthSize = buttonWidthSize;
        this.rowHeight = rowHeight;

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
        // Returns a new single-element array on each call, e.g. {5} for id 5.
        return new Number[]
            {
            new Integer(id)};
    }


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


    public int getFieldTypeId()
    {
        return fieldTypeId;
    }


    public void setFieldTypeId(int fieldTypeId)
    {
        this.fieldTypeId = fieldTypeId;
    }


    public Object getButtonImage()
    {
        // Returns the held reference itself, so changes to a mutable image object show through
        // this record.
        return buttonImage;
    }


    public void setButtonImage(Object buttonImage)
    {
        this.buttonImage = buttonImage;
    }


    public int getButtonWidthSize()
    {
        return buttonWidthSize;
    }


    public void setButtonWidthSize(int buttonWidthSize)
    {
        this.buttonWidthSize = buttonWidthSize;
    }


    public int getRowHeight()
    {
        return rowHeight;
    }


    public void setRowHeight(int rowHeight)
    {
        this.rowHeight = rowHeight;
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
     * The flag is only stored; nothing in this class filters on it.
     */
    public boolean isActive()
    {
        return active;
    }


    public void setActive(boolean active)
    {
        this.active = active;
    }

}
