/*
 * Groups three integer ids into one foreign key value: a field id, an indicator id and a
 * many-to-one header data id. Each is fixed at construction and can be changed afterwards through
 * its own setter, and nothing checks the values.
 */
package fw.data.fk;

//ManyToOneDataFK
public class ManyToOneDataFK implements IForeignKey {
    private int fieldId; // int ManyToOneFieldId
    private int indicatorId; // int IndicatorId
    private int manyToOneHeaderDataId; // ManyToOneHeaderDataId
    
    /**
     * The parameters are final only inside this constructor; the fields themselves stay mutable.
     */
    public ManyToOneDataFK(final int fieldId, final int indicatorId, final int manyToOneHeaderDataId) {
        this.fieldId = fieldId;
        this.indicatorId = indicatorId;
        this.manyToOneHeaderDataId = manyToOneHeaderDataId;
    }
	
    public int getFieldId() {
        return this.fieldId;
    }
    
    public void setFieldId(final int fieldId) {
        this.fieldId = fieldId;
    }
    
    public int getIndicatorId() {
        return this.indicatorId;
    }
    
    public void setIndicatorId(final int indicatorId) {
        this.indicatorId = indicatorId;
    }
    
    public int getManyToOneHeaderDataId() {
        return this.manyToOneHeaderDataId;
    }
    
    public void setManyToOneHeaderDataId(final int manyToOneHeaderDataId) {
        this.manyToOneHeaderDataId = manyToOneHeaderDataId;
    }
}
