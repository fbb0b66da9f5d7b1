/*
 * Holds the source field id, record id and screen id together as one foreign key value. Each is
 * stored unchanged, and separate getters and setters read or replace them one at a time.
 */
package fw.data.fk;

//ManyToOneScreenHeaderDataFK
public class ManyToOneScreenHeaderDataFK implements IForeignKey {
    private int sourceFieldId; // int sourceFieldId
    private int recordId; // int recordId
    private int screenId; // int screenId
    
    /**
     * Argument order matters: source field first, then record, then screen, all plain ints.
     */
    public ManyToOneScreenHeaderDataFK(final int sourceFieldId, final int recordId, final int screenId) {
        this.sourceFieldId = sourceFieldId;
        this.recordId = recordId;
        this.screenId = screenId;
    }
	
    public int getSourceFieldId() {
        return this.sourceFieldId;
    }
    
    public void setSourceFieldId(final int sourceFieldId) {
        this.sourceFieldId = sourceFieldId;
    }
    
    public int getRecordId() {
        return this.recordId;
    }
    
    public void setRecordId(final int recordId) {
        this.recordId = recordId;
    }
    
    public int getScreenId() {
        return this.screenId;
    }
    
    public void setScreenId(final int screenId) {
        this.screenId = screenId;
    }
}
