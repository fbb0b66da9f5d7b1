package fw.action;

import fw.object.structure.RecordHeaderSO;
import fw.util.MainContainer;

/**
 *      RecordHeaderWrapper serves as a wrapper class for RecordHeaderSO class
 */

public class RecordHeaderWrapper implements IRecordHeader {

    protected RecordHeaderSO recordHeaderSO;
    
    public RecordHeaderWrapper(RecordHeaderSO recordHeaderSO) {
        this.recordHeaderSO = recordHeaderSO;
    }

    @Override
    public long getRecordID() { return recordHeaderSO.getRecordID(); }    
    
    /**
     * @return user id of the record
     */
    @Override
    public int getUserID() { return recordHeaderSO.getUserID(); }
    
    /**
     * @return whether this record is selected or not
     */
    @Override
    public boolean isSelected() { return recordHeaderSO.isSelected(); }
    
    /**
     * @return change state of the record
     */
    @Override
    public int getChangeState() { return recordHeaderSO.getChangeState();}

    /**
     * @return external record id parsed as an integer
     */
    @Override
    public int getExternalRecordID() { return Integer.parseInt(recordHeaderSO.getExternalRecordIDString()); }
    
    /** 
     * @return sort order of the record header
     */
    @Override
    public int getSortOrder() { return recordHeaderSO.getSortOrder();}
    
    /**
     * Ordering is whatever RecordHeaderSO defines; the argument is passed on unchanged.
     */
    @Override
    public int compareTo(Object o){
    	return recordHeaderSO.compareTo(o);
    }

    /* (non-Javadoc)
     * @see fw.action.IRecordHeader#getSEQ()
     */
    @Override
    public int getSEQ() {    	
    	// SEQ is read from the application's record list when it holds a header with this ID, so
    	// it can differ from the wrapped header's own SEQ, which is used only as a fallback.
    	RecordHeaderSO header = MainContainer.getInstance().getApplicationController().getRecordList().getRecordHeader(getRecordID());
    	return header == null?recordHeaderSO.getSEQ():header.getSEQ();
    }
    
    @Override
	public String getExternalRecordIDString() {
		return recordHeaderSO.getExternalRecordIDString();
	}
    
    @Override
    public String toString() {
    	// For example, ID 5 with external ID "A7" gives "RecordHeader [id=5,external ID=A7]".
    	StringBuffer buf = new StringBuffer();    	
    	buf.append("RecordHeader [").
    		append("id=").append(getRecordID()).
    		append(",external ID=").append(getExternalRecordIDString()).
    		append("]");    	
    	return buf.toString();
    }
}
