/*
 * Mutable IForeignKey for a record id and a field id. The constructor takes the record first,
 * which is the reverse of the field declarations.
 */
package fw.data.fk;

public class FilesConflictFK implements IForeignKey {
	
	private int fieldID;
	private int recordID;

	public FilesConflictFK(int pRecordID, int pFieldID) {
		setRecordID(pRecordID);
		setFieldID(pFieldID);
	}

	public int getFieldID() {
		return fieldID;
	}
	
	public int getRecordID() {
		return recordID;
	}

	public void setFieldID(int pFieldID) {
		fieldID =pFieldID;
	}

	public void setRecordID(int pRecordID) {
		recordID = pRecordID;
	}

}
