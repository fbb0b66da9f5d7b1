package fw.controller;

import fw.action.ApplicationWrapper_Generic;
import fw.object.container.ManyToOneInstance;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;

import java.util.List;

public interface IApplicationController {

	/**
	 * Codes 10, 11 and 12 mark an instance as added, deleted or changed and must stay distinct.
	 */
	public final static int INSTANCE_ADDED = 10;
	public final static int INSTANCE_DELETED = 11;
	public final static int INSTANCE_CHANGED = 12;
	
	/**
	 * Returns only the header for the given record ID, not a full RecordSO.
	 */
	public RecordHeaderSO findRecodHeader(long recID);
	/**
	 * Nacita objekt typu RecordSO na zaklade ID
	 * @param id ID hladaneho zaznamu
	 * @return RecordSO objekt alebo null, ak sa nenasiel
	 */
	public RecordSO loadRecord(long id);
	public RecordSO newRecord(boolean loadDefaults);
	/**
	 * The added first flag tells whether the new record is given a record ID; the other overload
	 * takes only the defaults flag.
	 */
	public RecordSO newRecord(boolean givenRecordId, boolean loadDefaults);
	public ApplicationSO getCurrentApp();
	public ApplicationWrapper_Generic getApplicationWrapper();
	public boolean setCurrentRecord(RecordSO rs);
	public boolean setCurrentRecord(RecordHeaderSO rh);
	/**
	 * Cancels changes in manyToOne instance. If instanceID=0 nothing will happen.
	 * Otherwise "deleted" flag will be set to true for instance instanceID. 
	 * @param rs Record which instance belongs to
	 * @param instanceID Instance ID
	 * @return true if deleting was successful, otherwise false
	 */
	public boolean deleteInstance(RecordSO rs, long instanceID);
	public boolean deleteRecord(long recordID);
	public void saveRecord(RecordSO rs, boolean updateNoteClob);
	public void updateRecordCache(RecordSO rs, boolean fireClobUpdate);
	/**
	 * Vrati hodnotu zobrazovanu v RecordHeaderSO pre zaznam headerSO a pole fs. Ak pozadovane pole nie je 
	 * pritomne v RecordHeaderSO, nastavi sa mu description zo zoznamu poli aplikacie. 
	 */
	public String getFieldDataValue(RecordHeaderSO headerSO, FieldSO fs);
	/**
	 * Same as the two-argument form, with maxLength bounding the returned value.
	 */
	public String getFieldDataValue(RecordHeaderSO headerSO, FieldSO fs, long maxLength);
	/**
	 * Selects or deselects a record.
	 * @param id Record ID
	 * @return true if selection/deselection was successful, otherwise false
	 */
	public boolean setRecordSelection(long id, boolean value);
	/**
	 * Sets selected records.
	 * @param ids Record IDs
	 * @return true if setting was successful, otherwise false
	 */
	public boolean setSelectedRecords(long[] ids);
	public void recordValueChanged(long recordId, FieldSO fs, Object oldValue, String customValue);
	public IListCache getListCache();
	/**
	 * Form without a DataPanelController; the three-argument overload also accepts null for it.
	 */
	public void setInstanceDefaultValues(ScreenSO screenSO, ManyToOneInstance newInstance);
	/**
	 * 
	 * @param screenSO
	 * @param newInstance
	 * @param controller DataPanelController for newInstance (can be null)
	 */
	public void setInstanceDefaultValues(ScreenSO screenSO, ManyToOneInstance newInstance, DataPanelController_Common controller);
	/**
	 * One overload carries a screen event with an event type and instance ID; the other carries a
	 * field value change with its old value and custom string.
	 */
	public void notifyControllers(int eventType, int screenID, long instanceID, Object data1, Object data2);
	public void notifyControllers(FieldSO fieldSO, Object oldValue, String customString,
					long recordID, long instanceID, Object data);
	public RecordHeaderSO[] getSelectedRecords();
	public List getRecordHeaders();
	/**
	 * With excludeSelected set, selected headers are left out of the result.
	 */
	public List getVisibleRecordHeaders(boolean excludeSelected);
    public ManyToOneInstance newManyInstance(RecordSO rs, ScreenSO parentSO, long parentSeq);
}
