/*
 * Wraps a single shape file id as a foreign key value, stored unchanged and replaceable through
 * setShapeFileId.
 */
package fw.data.fk;

// ShapeFileAttributesFK
public class ShapeFileAttributesFK implements IForeignKey {
    private int shapeFileId;

    public ShapeFileAttributesFK(int shapeFileId) {
        this.shapeFileId = shapeFileId;
    }

    public int getShapeFileId() {
        return shapeFileId;
    }

    public void setShapeFileId(int shapeFileId) {
        this.shapeFileId = shapeFileId;
    }
}
