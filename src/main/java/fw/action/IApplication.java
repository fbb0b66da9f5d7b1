/*
 * Declares the application-level operations: looking up field, screen, list, layout and language
 * definitions, and reading, selecting, creating and deleting records and their instance data. Most
 * lookups come in pairs, one keyed by a numeric ID and one by a backend ID string. Callers get
 * definitions and records back as the interfaces of this package, so the implementation behind
 * them can change freely.
 */
package fw.action;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents interface for interaction with application (database).
 * Provides all accessors on entity definitions, information and data.
 */
public interface IApplication
{
	/**
	 * Most methods here take record IDs as long, while field, screen, list and user IDs are int.
	 */
	public boolean deleteRecord(long recordID);
	public ILanguage getCurrentLanguage();
	public ILayout getCurrentLayout();
	public IRecord getCurrentRecord();
	public ILanguage getDefaultLanguage();
	public String[] getFieldBackendIDs();
	/**
	 * The four getFieldDataValue overloads differ in two ways: whether an instance ID narrows the
	 * record, and whether the field is named by numeric ID or by backend ID. In every case the
	 * value comes back as a String.
	 */
	public String getFieldDataValue(long recordID, int userId, int fieldID);
	public String getFieldDataValue(long recordID, int userId, String backendID);
	public String getFieldDataValue(long rec_id, long inst_id, int user_id, int fld_id);
	public String getFieldDataValue(long recordID, long instanceID, int userId, String backendID);
	/**
	 * Overloads like this one return the same definition type whether the caller has the numeric
	 * ID or the backend ID. GridFieldWrapper does a similar lookup by number when it resolves the
	 * backend ID of a parent field.
	 */
	public IFieldDefinition getFieldDefinition(int id);
	public IFieldDefinition getFieldDefinition(String backendID);
	public int[] getFieldIDs();
	public int[] getFieldIDs(int screenID);
	/**
	 * The screen-scoped field lookup returns int IDs when the screen is given by number and
	 * backend ID strings when the screen is given by backend ID.
	 */
	public String[] getFieldIDs(String screenBackendID);
	public IRecord[] getHighlightedRecords();
	public int getID();

	/**
	 * These instance lookups return raw HashMap or Hashtable types, which carry no key or value
	 * types, so callers must cast what they read. The array forms are not uniform: two return
	 * int[] and one returns long[].
	 */
	public HashMap getInstanceIDsByFieldIDDataValue(String fieldDBID, String dataValue);	
	public Hashtable getInstanceIDsByFieldIdAndDataValue(int fieldID, String value );	
	public Hashtable getInstanceIDsByFieldIdAndDataValue(String fieldDBID, String value );	
	public int[] getInstanceIDsByRecordIDFieldIDAndDataValue(int recordID, String fieldDBID, String fieldValue);
	public int[] getInstanceIDsByRecordIDFieldIDAndDataValue(long recordID, int fieldID, String fieldValue);
	public long[] getInstanceIDsByRecordIDFieldIDDataValue(long recordID, String fieldDBID, String fieldValue);
	public ILanguage[] getLanguages();
	public ILayout getLayout(String backendID);
	public ILayout[] getLayouts();
	public IList getList(int id);
	public IList getList(String backendID);
	public IListItem getListItem(int id);
	public IListItem[] getListItems(int listID);	
	public IListItem[] getListItems(int listID, String backendID);	
	public String getName();
	public IRecordHeader getNextRecordHeader();
	public IRecordHeader getPreviousRecordHeader();
	public IRecord getRecord(long id);
	public IRecord getRecord(long id, boolean loadFromDisk);
	public IRecordHeader getRecordHeader(long id);
	/**
	 * External IDs are looked up as int or as String through two separately named methods, not
	 * through overloads.
	 */
	public IRecordHeader getRecordHeaderByExternalID(int externalID);
	public IRecordHeader getRecordHeaderByExternalIDString(String externalID);
	public IRecordHeader[] getRecordHeaders();
	public long[] getRecordIDs();
	/**
	 * Vector is returned raw here, so the element type is not fixed by the signature and callers
	 * must cast.
	 */
	public Vector getRecordIDsByFieldIdAndDataValue(int fieldID, String value );	
	public Vector getRecordIDsByFieldIdAndDataValue(String fieldDBID, String value );
	public String[] getScreenBackendIDs();
	public IScreenDefinition getScreenDefinition(int id);
	public IScreenDefinition getScreenDefinition(String backendID);
	public int[] getScreenIDs();
	public IRecordHeader[] getSelectedRecordHeaders();
	public long[] getSelectedRecords();
	public int getSelectionMode();
	public IRecordHeader[] getVisibleRecordHeaders();
	public boolean isCurrent();
	public boolean isMassUpdate();
	public IRecord newRecord();
	public IRecord newRecord(boolean loadDefaultValues);
	/**
	 * Language and layout switches report their outcome as a boolean. They take either the
	 * language or layout object or its backend ID, and some forms add a flag.
	 */
	public boolean setCurrentLanguage(ILanguage language);
	public boolean setCurrentLanguage(ILanguage language, boolean reloadFields);
	public boolean setCurrentLanguage(String languageBackendID);
	public boolean setCurrentLanguage(String languageBackendID, boolean reloadFields);
	public boolean setCurrentLayout(ILayout layout, boolean refreshRecord);
	public boolean setCurrentLayout(String layoutBackendID);
	public boolean setCurrentRecord(long id);
	/**
	 * Selection can be set one record at a time with a scroll option, or replaced as a whole by an
	 * array of IDs.
	 */
	public void setRecordSelection(long id, boolean scrollTo);
	public void setSelectedRecords(long[] ids);
	public void setSelectionMode(int selectionMode);
}
