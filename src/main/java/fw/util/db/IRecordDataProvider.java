package fw.util.db;

import fw.object.structure.ApplicationSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;

import java.util.List;

/**
 * Sub-interface of IDataProvider for data containers of
 * fw.object.structure.RecordSO type.
 */
public interface IRecordDataProvider extends IDataProvider {

	/**
	 * Sets the current record.
	 * 
	 * @param recordModel
	 */
	public void setCurrentRecord(RecordSO recordModel);
	
	/**
	 * Returns the current record.
	 * 
	 * @return RecordSO
	 */
	public RecordSO getCurrentRecord();

	/**
	 * Returns the current ApplicationSO.
	 * 
	 * @return ApplicationSO
	 */
	public ApplicationSO getCurrentApplication();

	/**
	 * Sets a ApplicationSO as current.
	 * 
	 * @param record
	 */
	public void setCurrentApplication(ApplicationSO record);

	/**
	 * Returns the SO with ID oneToOneSOID.
	 * 
	 * @param oneToOneSOID
	 * @return OneToOneSO
	 */
	public OneToOneSO getOneToOneSO(int oneToOneSOID);

	/**
	 * Returns all SOs with the given screenID as a List.
	 * 
	 * @param screenID
	 * @return list of OneToOneSO
	 */
	public List getOneToOneSOsForScreen(int screenID);

	/**
	 * Returns the ManyToOne SO with ID manyToOneSOID.
	 * 
	 * @param manyToOneSOID
	 * @param instanceID
	 * @return ManyToOneSO
	 */
	public ManyToOneSO getManyToOneSO(int manyToOneSOID, long instanceID);

	/**
	 * Takes the SO itself rather than a field ID and a header instance ID. readFromSource is
	 * passed through unchanged from the caller.
	 */
	public void loadManyToOneSOs(ManyToOneSO so, boolean readFromSource);
	
	/**
	 * Identifies the SO by its int field ID and its long header instance ID, the same pair that
	 * loadManyToOneHeaderData and loadManyToOneDescendant take.
	 */
	public void loadManyToOneSOs(int manyToOneFieldID, long headerInstanceID,
			boolean readFromSource);

	/**
	 * Returns a ManyToOneSO for the field and header instance. Unlike loadManyToOneDescendant, it
	 * takes no descendant index.
	 */
	public ManyToOneSO loadManyToOneHeaderData(int manyToOneFieldID, long headerInstanceID);

	
	/**
	 * Loads a descendant of the ManyToOneSO header instance.
	 * 
	 * @param manyToOneFieldID
	 * @param headerInstanceID
	 * @param descendantIndex
	 * @return ManyToOneSO
	 */
	public ManyToOneSO loadManyToOneDescendant(int manyToOneFieldID, long headerInstanceID, int descendantIndex);

	/**
	 * Returns the screenID for the field fieldID.
	 * 
	 * @param fieldID
	 * @return screen ID
	 */
	public int getScreenIDForField(int fieldID);
	
}
