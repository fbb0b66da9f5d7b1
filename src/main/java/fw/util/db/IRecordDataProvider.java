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
	 * @param application
	 */
	public void setCurrentApplication(ApplicationSO application);

	/**
	 * Returns the SO of the field fieldID.
	 * 
	 * @param fieldID
	 * @return OneToOneSO
	 */
	public OneToOneSO getOneToOneSO(int fieldID);

	/**
	 * Returns all SOs with the given screenID as a List.
	 * 
	 * @param screenID
	 * @return list of OneToOneSO
	 */
	public List getOneToOneSOsForScreen(int screenID);

	/**
	 * Returns the ManyToOne SO of the screen screenID and the instance instanceID.
	 * 
	 * @param screenID
	 * @param instanceID
	 * @return ManyToOneSO
	 */
	public ManyToOneSO getManyToOneSO(int screenID, long instanceID);

	/**
	 * Takes the SO itself rather than a screen ID and a parent instance ID. loadHeadersOnly is
	 * passed through unchanged from the caller.
	 */
	public void loadManyToOneSOs(ManyToOneSO so, boolean loadHeadersOnly);
	
	/**
	 * Identifies the SO by its int screen ID and its long parent instance ID, the same pair that
	 * loadManyToOneHeaderData and loadManyToOneDescendant take.
	 */
	public void loadManyToOneSOs(int screenID, long parentInstanceID,
			boolean loadHeadersOnly);

	/**
	 * Returns a ManyToOneSO for the screen and parent instance. Unlike loadManyToOneDescendant, it
	 * takes no descendant screen ID.
	 */
	public ManyToOneSO loadManyToOneHeaderData(int screenID, long parentInstanceID);

	
	/**
	 * Loads a descendant of the ManyToOneSO header instance.
	 * 
	 * @param ancestorScreenID
	 * @param ancestorInstanceID
	 * @param descendantScreenID
	 * @return ManyToOneSO
	 */
	public ManyToOneSO loadManyToOneDescendant(int ancestorScreenID, long ancestorInstanceID, int descendantScreenID);

	/**
	 * Returns the screenID for the field fieldID.
	 * 
	 * @param fieldID
	 * @return screen ID
	 */
	public int getScreenIDForField(int fieldID);
	
}
