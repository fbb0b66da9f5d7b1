/*
 * Holds one shape-file record for an application as mutable fields with getters and setters: an
 * id, the application id, a layer name, a shape type id, a parent shape-file id, a required field
 * id and value, and created and updated timestamps. The second constructor reads the application
 * id from a ShapeFilesFK; otherwise both constructors fill the same fields in the same way.
 * Identity is the single int id returned by getPrimaryKeyValue.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.ShapeFilesFK;

import java.util.Date;

public class ShapeFilesVO extends AValueObject
{
    private int id;

    private int applicationId;

    private String layerName;
    private String shapeTypeId;
    /**
     * Stored as a plain int with no link check; this class never resolves it to another
     * ShapeFilesVO.
     */
    private int parentShapeFileId;

    /**
     * Both are kept as strings, even the id, and passed through unchanged, so a null from the
     * caller stays null.
     */
    private String requiredFieldId;
    private String requiredValue;

    private Date timestampCreated;
    private Date timestampUpdated;

    public ShapeFilesVO(int id, int applicationId, String layerName,
                        String shapeTypeId, int parentShapeFileId,
                        String requiredFieldId, String requiredValue,
                        Date timestampCreated, Date timestampUpdated)
    {
        this.id = id;
        this.applicationId = applicationId;

        this.layerName = layerName;
        // shapeTypeId is a String, unlike the other ids, so compare it with equals rather than ==.
        this.shapeTypeId = shapeTypeId;
        this.parentShapeFileId = parentShapeFileId;

        this.requiredFieldId = requiredFieldId;
        this.requiredValue = requiredValue;

        this.timestampCreated = timestampCreated;
        this.timestampUpdated = timestampUpdated;
    }


    public ShapeFilesVO(int id, ShapeFilesFK fk, String layerName, String shapeTypeId, int parentShapeFileId, String requiredFieldId, String requiredValue, Date timestampCreated, Date timestampUpdated)
    {
        this.id = id;
        // fk must be non-null. Only its application id is copied, as an int, so the key object is
        // not retained.
        this.applicationId = fk.getApplicationId();

        this.layerName = layerName;
        this.shapeTypeId = shapeTypeId;
        this.parentShapeFileId = parentShapeFileId;

        this.requiredFieldId = requiredFieldId;
        this.requiredValue = requiredValue;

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


    public Number[] getPrimaryKeyValue()
    {
        // Builds a fresh one-element array per call; id 7 gives {7}.
        return new Number[]{new Integer(id)};
    }


    public void setId(int id)
    {
        this.id = id;
    }


    public int getApplicationId()
    {
        return applicationId;
    }


    public void setApplicationId(int applicationId)
    {
        this.applicationId = applicationId;
    }


    public String getLayerName()
    {
        return layerName;
    }


    public void setLayerName(String layerName)
    {
        this.layerName = layerName;
    }


    public String getShapeTypeId()
    {
        return shapeTypeId;
    }


    public void setShapeTypeId(String shapeTypeId)
    {
        this.shapeTypeId = shapeTypeId;
    }


    public int getParentShapeFileId()
    {
        return parentShapeFileId;
    }


    public void setParentShapeFileId(int parentShapeFileId)
    {
        this.parentShapeFileId = parentShapeFileId;
    }


    public String getRequiredFieldId()
    {
        return requiredFieldId;
    }


    public void setRequiredFieldId(String requiredFieldId)
    {
        this.requiredFieldId = requiredFieldId;
    }


    public String getRequiredValue()
    {
        return requiredValue;
    }


    public void setRequiredValue(String requiredValue)
    {
        this.requiredValue = requiredValue;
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
