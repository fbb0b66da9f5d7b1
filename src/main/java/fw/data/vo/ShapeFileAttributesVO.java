/*
 * Holds one attribute row tied to a shape file as plain mutable fields: its id, the owning shape
 * file id, four dbf-prefixed column settings, a field id, a sort position and two timestamps. The
 * first constructor takes the owner id as an int, and the second reads it out of a
 * ShapeFileAttributesFK. The single int id is the primary key. Dates are kept as the references
 * passed in, so a caller that later mutates such a Date also changes this record.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ShapeFileAttributesFK;

import java.util.Date;

public class ShapeFileAttributesVO extends AValueObject
{
    private int id;

    /**
     * Owner link, and the only value the key-based constructor takes from its key object.
     */
    private int shapeFileId;

    /**
     * The four dbf settings are stored exactly as passed, with no range or null checks, so width
     * and decimal accept any int, including zero or negatives.
     */
    private String dbfName;
    private String dbfType;
    private int dbfWidth;
    private int dbfDecimal;

    private int fieldId;

    private int sortOrder;

    private Date timestampCreated;
    private Date timestampUpdated;

    /**
     * Takes the owning shape file id directly, for callers that already hold it as an int.
     */
    public ShapeFileAttributesVO(int id, int shapeFileId, String dbfName,
                                 String dbfType, int dbfWidth, int dbfDecimal,
                                 int fieldId, int sortOrder,
                                 Date timestampCreated, Date timestampUpdated)
    {
        this.id = id;
        this.shapeFileId = shapeFileId;

        this.dbfName = dbfName;
        this.dbfType = dbfType;
        this.dbfWidth = dbfWidth;
        this.dbfDecimal = dbfDecimal;

        this.fieldId = fieldId;

        this.sortOrder = sortOrder;

        this.timestampCreated = timestampCreated;
        this.timestampUpdated = timestampUpdated;
    }


    public ShapeFileAttributesVO(int id,
                                 ShapeFileAttributesFK fk,
                                 String dbfName, String dbfType, int dbfWidth,
                                 int dbfDecimal,
                                 int fieldId, int sortOrder,
                                 Date timestampCreated, Date timestampUpdated,
                                 Date lastModified, boolean active)
    {
        this.id = id;
        // fk must be non-null or this throws NullPointerException. The owner id is copied once as
        // an int, so later changes to fk do not reach this object.
        this.shapeFileId = fk.getShapeFileId();

        this.dbfName = dbfName;
        this.dbfType = dbfType;
        this.dbfWidth = dbfWidth;
        this.dbfDecimal = dbfDecimal;

        this.fieldId = fieldId;

        this.sortOrder = sortOrder;

        this.timestampCreated = timestampCreated;
        this.timestampUpdated = timestampUpdated;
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


    /**
     * Builds a new one-element array on each call, so callers can change it freely; for id 42 it
     * returns {42}.
     */
    public Number[] getPrimaryKeyValue()
    {
        return new Number[]
            {
            new Integer(id)};
    }


    /**
     * Changing the id here changes what getPrimaryKeyValue reports from its next call.
     */
    public void setId(int id)
    {
        this.id = id;
    }


    public int getShapeFileId()
    {
        return shapeFileId;
    }


    public void setShapeFileId(int shapeFileId)
    {
        this.shapeFileId = shapeFileId;
    }


    public String getDbfName()
    {
        return dbfName;
    }


    public void setDbfName(String dbfName)
    {
        this.dbfName = dbfName;
    }


    public String getDbfType()
    {
        return dbfType;
    }


    public void setDbfType(String dbfType)
    {
        this.dbfType = dbfType;
    }


    public int getDbfWidth()
    {
        return dbfWidth;
    }


    public void setDbfWidth(int dbfWidth)
    {
        this.dbfWidth = dbfWidth;
    }


    public int getDbfDecimal()
    {
        return dbfDecimal;
    }


    public void setDbfDecimal(int dbfDecimal)
    {
        this.dbfDecimal = dbfDecimal;
    }


    public int getFieldId()
    {
        return fieldId;
    }


    public void setFieldId(int fieldId)
    {
        this.fieldId = fieldId;
    }


    public int getSortOrder()
    {
        return sortOrder;
    }


    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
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
}
