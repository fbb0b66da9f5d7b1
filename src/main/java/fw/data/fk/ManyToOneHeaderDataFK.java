/*
 * Wraps the single many-to-one screen header data id as a foreign key value; it is stored as
 * passed to the constructor and may be replaced later by its setter.
 */
package fw.data.fk;

//ManyToOneHeaderDataFK
public class ManyToOneHeaderDataFK implements IForeignKey {
    private int manyToOneScreenHeaderDataId; // int manyToOneScreenHeaderDataId
    
    public ManyToOneHeaderDataFK(final int manyToOneScreenHeaderDataId) {
        this.manyToOneScreenHeaderDataId = manyToOneScreenHeaderDataId;
    }
    
    public int getManyToOneScreenHeaderDataId() {
        return this.manyToOneScreenHeaderDataId;
    }
    
    public void setManyToOneScreenHeaderDataId(final int manyToOneScreenHeaderDataId) {
        this.manyToOneScreenHeaderDataId = manyToOneScreenHeaderDataId;
    }
}
