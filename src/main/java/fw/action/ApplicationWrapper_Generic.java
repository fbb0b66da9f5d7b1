package fw.action;

import fw.command.helper.UtilCommandHelper;
import fw.controller.IApplicationController;
import fw.controller.LanguageController_Common;
import fw.object.attribute.ListAttribute;
import fw.object.container.ManyToOneInstance;
import fw.object.container.UserData;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.LayoutSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.NodeType;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/*
 * This class provides access to an application structure.
 */
public abstract class ApplicationWrapper_Generic implements IApplication {

	/**
	 * Null or empty means not yet loaded; initLanguages fills it together with defaultLang.
	 */
	private ILanguage[] appLangs;
	private ILanguage defaultLang;
	
	/**
	 * Stays null until getLayouts first loads the layouts.
	 */
	protected ILayout[] layouts;

	// a cache of current record wrappers
	protected Hashtable recordsWrappersCache = new Hashtable();

	// a cache of current screen definitions; ID -> ScreenDefinition
	protected Hashtable screenDefinitionsCache = new Hashtable();

	// a cache of current field definitions; ID -> FieldDefinition
	protected Hashtable fieldDefinitionsCache = new Hashtable();

	// how many nested transactions
	protected int transaction = 0;

	// IDs of all screens
	protected int[] screenIDs = null;

	// IDs of all fields
	protected int[] fieldIDs = null;
	
	// Backend IDs of all screens
	protected String[] screenBIDs = null;

	// Backend IDs of all fields
	protected String[] fieldBIDs = null;

	// indicates the current application
	private boolean isCurrent = false;

	// current application
	protected ApplicationSO applicationSO;

	// application controller
	protected IApplicationController appController;
	
	/**
	 * Maps a field backend ID to its internal ID as Integer; filled lazily from the application
	 * tree.
	 */
	protected HashMap fieldBackendIDCache;
	
	/**
	 * Maps a screen backend ID to its internal ID as Integer; filled lazily from the application
	 * tree.
	 */
	protected HashMap screenBackendIDCache;

	/**
	 * The backend-ID maps start empty and are filled on first lookup.
	 */
	public ApplicationWrapper_Generic(ApplicationSO appSO, IApplicationController controller, boolean current) {
		applicationSO = appSO;
		appController = controller;
		isCurrent = current;
		
		fieldBackendIDCache = new HashMap();
		screenBackendIDCache = new HashMap();
	}

	/*
	 * Returns the application ID.
	 */
	public int getID() {
		return applicationSO.getApplicationID();
	}

	/*
	 * Returns the application name.
	 */
	public String getName() {
		return applicationSO.getApplicationName();
	}

	/*
	 * Create new record. The record is enabled.
	 */
	public IRecord newRecord(boolean callEvent) {
		return createRecord(callEvent);
	}

	/*
	 * Create new record. The record is enabled.
	 */
	public IRecord newRecord() {
		return createRecord(true);
	}

	private IRecord createRecord(boolean callEvent) {
		// Returns null when the controller yields no record, so callers must handle null.
		RecordSO newRecordSO = appController.newRecord(false, callEvent);
		if (newRecordSO == null) {
			return null;
		}
		else {
			RecordWrapper newRecord = createRecordWrapper(newRecordSO);
			// Only wrappers created here are flagged as new; wrappers built from loaded records
			// are not.
			newRecord.setNew(true);
			return newRecord;
		}
	}

	/*
	 * Create a record wrapper.
	 */
	public RecordWrapper createRecordWrapper(RecordSO recordSO) {
		RecordWrapper record = new RecordWrapper(recordSO, this);

		// add to cache
		recordsWrappersCache.put(new Long(recordSO.getID()), record);

		return record;
	}

	/*
	 * Delete the record with given ID.
	 */
	public boolean deleteRecord(long recordID) {
		boolean result = false;
		// The cached wrapper is dropped only when the controller reports success; a failed delete
		// leaves it in place.
		if (appController.deleteRecord(recordID)) {
			// remove the wrapper from the cache if available
			recordsWrappersCache.remove(new Long(recordID));
			result = true;
		}
		return result;
	}

	/*
	 * Load all record IDs with one-to-one field with given ID and
	 * data value.
	 */
	public Vector getRecordIDsByFieldIdAndDataValue(int fieldID, String dataValue) {
		Vector recordIDs = null;
		try {
			// Errors from the helper are logged and swallowed, so a null result can also mean the
			// lookup failed.
			recordIDs = UtilCommandHelper.getInstance().getRecordIDsByFieldIdAndDataValue(
					fieldID, dataValue);
		}
		catch (Exception e) {
			Logger.error(e);
		}
		return recordIDs;
	}

	/*
	 * Return the record wrapper for the given record ID. If the
	 * record is not the current record it is loaded and opened.
	 */
	public IRecord getRecord(long recordID) {
		IRecord currentRecord = getCurrentRecord();
		// The current record is returned as it is. Any other record is loaded if needed and
		// opened.
		if (currentRecord == null || currentRecord.getID() != recordID) {
			return getRecord(recordID, true);
		}
		else {
			return currentRecord;
		}
	}

	/*
	 * Returns the record wrapper and optional open the record.
	 * Returns null if the record cannot be loaded or opened.
	 */
	public IRecord getRecord(long recordID, boolean open) {
		IRecord result = null;
		IRecord currentRecord = getCurrentRecord();
		if (currentRecord == null || currentRecord.getID() != recordID) {
			// the record is not current
			result = (RecordWrapper) recordsWrappersCache.get(new Long(recordID));
			if (result == null) {
				// load the record SO
				RecordSO recordSO = appController.loadRecord(recordID);
				if (recordSO != null) {
					result = createRecordWrapper(recordSO);
				}
			}
			// Only unopened wrappers are opened. If opening fails the method returns null, but the
			// wrapper stays in the cache.
			if (result != null && open && !((RecordWrapper) result).isOpened()) {
				if (!((RecordWrapper) result).openRecord()) {
					result = null;
				}
			}
		}
		else {
			result = currentRecord;
		}
		return result;
	}

	/**
	 * Neither loads nor opens anything. A cached wrapper for the same ID takes precedence over the
	 * passed SO, which is wrapped only when none is cached.
	 */
	public IRecord getRecord(RecordSO recordSO) {
		IRecord result = null;
		IRecord currentRecord = getCurrentRecord();
		if (currentRecord == null || currentRecord.getID() != recordSO.getID()) {
			result = (IRecord) recordsWrappersCache.get(new Long(recordSO.getID()));
			if (result == null) {
				result = createRecordWrapper(recordSO);
			}
		}
		else {
			result = currentRecord;
		}
		return result;
	}

	/*
	 * Return the screen definition with given screen ID.
	 * If no screen with this ID exists return null.
	 */
	public IScreenDefinition getScreenDefinition(int screenID) {
		// Only screens that are found get cached, so lookups of unknown IDs rescan the tree on
		// every call.
		Integer screenIDInt = new Integer(screenID);
		IScreenDefinition screenDef = (IScreenDefinition) screenDefinitionsCache.get(screenIDInt);
		if (screenDef == null) {
			// find application tree
			ScreenSO screenSO = getScreenSO(screenID);
			if (screenSO != null) {
				// found
				screenDef = new ScreenDefinition(screenSO, this);
				screenDefinitionsCache.put(screenIDInt, screenDef);
			}
		}
		return screenDef;
	}

	/*
	 * Return the screenSO.
	 * If no screen with this ID exists return null.
	 */
	public ScreenSO getScreenSO(int screenID) {
		// A linear scan over the same enumeration getScreenIDs uses; the first screen with a
		// matching ID wins.
		Vector screenSOs = applicationSO.depthFirstEnumeration(NodeType.TYPE_SCREEN);
		ScreenSO result = null;
		for (int i = 0; i < screenSOs.size(); i++) {
			Object o = screenSOs.elementAt(i);
			if (o instanceof ScreenSO) {
				if (((ScreenSO) o).getId() == screenID) {
					// found
					result = (ScreenSO) o;
					break;
				}
			}
		}
		return result;
	}

	public int getScreenID(int fieldID) {
		// Returns -1 when the node found is not a field or no node is found.
		TreeNodeSO fSO = applicationSO.findNode(fieldID, NodeType.TYPE_FIELD);
		return fSO instanceof FieldSO ? ((FieldSO) fSO).getScreenId() : -1;
	}
	
	public IFieldDefinition getFieldDefinition(int screenID, int fieldID) {
		IFieldDefinition fieldDefinition = null;
		IScreenDefinition screenDefinition = getScreenDefinition(screenID);
		if (screenDefinition != null) {
			fieldDefinition = screenDefinition.getFieldDefinition(fieldID);
		}
		return fieldDefinition;
	}

	/*
	 * Returns the data value for one-to-one field. The userId
	 * is required to be able to return data value for fields
	 * available for this user. If the field with given ID is
	 * in the current open record returns the value as String.
	 * Otherwise this method will try to load the value through
	 * the application controller.
	 */
	public String getFieldDataValue(long recordID, int userId, int fieldID) {
		try {
			String dataValue = null;
			// Values can be read only for the logged-in user; any other user ID is logged and
			// returns null.
			if (UserData.getUser().getUserId() != userId) {
				// get the field data value from another user
				// is not possible in this implementation
				Logger.error("Event API error [getFieldDataValue]: "
						+ "unable to get field data for user ID: "
						+ userId);
			}
			else {
				FieldDefinition field = (FieldDefinition) getFieldDefinition(fieldID);
				if (field == null) {
					// cant find field definition
					Logger.error("Event API error [getFieldDataValue]: "
							+ "unable to find one-to-one field with ID: "
							+ fieldID);
				}
				/*
				 * try to find the field with given ID inside the
				 * current open record and get the data object.
				 */
				IRecord currentRecord = getCurrentRecord();
				// For the current record the in-memory data object takes precedence over the
				// controller.
				if (currentRecord != null
						&& currentRecord.getID() == recordID) {
					IDataObject fieldDataObj = currentRecord
							.getFieldDataObject(fieldID);
					if (fieldDataObj != null) {
						dataValue = fieldDataObj.getStringValue();
						return dataValue;
					}
				}
				// the record with recordID is not the current opened
				// record or the fieldID cannot be found on current
				// record, try to get field value from the controller
				RecordHeaderSO rHeader = new RecordHeaderSO(
						recordID, userId);
				dataValue = appController.getFieldDataValue(
								rHeader, field.getFieldSO());
			}
			return dataValue;
		}
		catch (Exception e) {
			// Any exception is logged and turned into a null result.
			Logger.error(e);
			return null;
		}
	}

	/*
	 * Returns the data value for one-to-one field. The userId
	 * is required to be able to return data value for fields
	 * available for this user. If the field with given ID is
	 * in the current open record returns the value as String.
	 * Otherwise this method will try to load the value through
	 * the application controller.
	 */
	public String getFieldDataValue(long recordID, long instanceID, int userId, int fieldID) {
		try {
			String dataValue = null;
			if (UserData.getUser().getUserId() != userId) {
				// get the field data value from another user
				// is not possible in this implementation
				Logger.error("Event API error [getFieldDataValue]: "
						+ "unable to get field data for user ID: "
						+ userId);
			}
			else {
				FieldDefinition field = (FieldDefinition) getFieldDefinition(fieldID);
				if (field == null) {
					// cant find field definition
					Logger.error("Event API error [getFieldDataValue]: "
							+ "unable to find one-to-one field with ID: "
							+ fieldID);
				}
				/*
				 * try to find the field with given ID inside the
				 * current open record and get the data object.
				 */
				IRecord currentRecord = getCurrentRecord();
				if (currentRecord != null
						&& currentRecord.getID() == recordID) {
					// This shortcut looks up the field by ID only; instanceID is used only in the
					// controller call below.
					IDataObject fieldDataObj = currentRecord
							.getFieldDataObject(fieldID);
					if (fieldDataObj != null) {
						dataValue = fieldDataObj.getStringValue();
						return dataValue;
					}
				}
				// the record with recordID is not the current opened
				// record or the fieldID cannot be found on current
				// record, try to get field value from the controller
				RecordHeaderSO rHeader = new RecordHeaderSO(
						recordID, userId);
				dataValue = appController.getFieldDataValue(
								rHeader, field.getFieldSO(), instanceID);
			}
			return dataValue;
		}
		catch (Exception e) {
			Logger.error(e);
			return null;
		}
	}

	/*
	 * Returns the list item wrapper.
	 */
	public IListItem getListItem(int listItemID) {
		return ListItemWrapper.findItem(listItemID);
	}

	/*
	 * Returns array list items wrapper of the list with given list ID.
	 */
	public IListItem[] getListItems(int listID) {
		return ListItemWrapper.findItems(listID);
	}

	/*
	 * Returns array of list items wrapper of the given list matching
	 * the given listItemValue.
	 */
	public IListItem[] getListItems(int listID, String listItemValue) {
		return ListItemWrapper.findItems(listID, listItemValue);
	}

	/*
	 * Load the record and calls its event <code>eventName</code>. If the
	 * record cannot be found the return value will be true.
	 */
	public boolean onRecordEvent(String eventName, long recordID,
			boolean syncToDB) {
		// Defaults to true, so a record that cannot be found counts as a successful event.
		boolean result = true;
		// Passes false for open, so the event runs on a record that is loaded but not opened.
		IRecord record = getRecord(recordID, false);
		if (record != null) {
			result = onRecordEvent(eventName, record, syncToDB);
		}
		return result;
	}

	/*
	 * Load the record and calls its event <code>eventName</code>.
	 */
	public boolean onRecordEvent(String eventName, RecordSO recordSO,
			boolean syncToDB) {
		boolean result = true;
		IRecord record = getRecord(recordSO);
		if (record != null) {
			result = onRecordEvent(eventName, record, syncToDB);
		}
		return result;
	}

	/*
	 * Calls the event <code>eventName</code> from current opened
	 * record. If no record is current the return value will be true.
	 */
	public boolean onRecordEvent(String eventName, boolean syncToDB) {
		boolean result = true;
		IRecord currentRecord = getCurrentRecord();
		if (currentRecord != null) {
			result = onRecordEvent(eventName, currentRecord, syncToDB);
		}
		return result;
	}

	/*
	 * Creates for given record and the many-to-one instance
	 * the required object.
	 */
	public IInstance createInstanceWrapper(IRecord record, ManyToOneInstance manyToOneInst) {
		return new InstanceWrapper((RecordWrapper) record, manyToOneInst);
	}

	/*
	 * Creates for given record and the many-to-one instance in a
	 * many field the required wrapper object.
	 */
	public IInstance createManyFieldInstanceWrapper(IRecord record, ManyToOneInstance manyToOneInst,
			IManyFieldDataObject parentDO, long parentInstanceID) {
		return new ManyFieldInstanceWrapper((RecordWrapper) record,
				manyToOneInst, parentDO, parentInstanceID);
	}

	/*
	 * Return the field definition with given
	 * ID. If the field is not available in
	 * memory it will be loaded.
	 */
	public IFieldDefinition getFieldDefinition(int fieldID) {
		// On a cache miss the owning screen is resolved first. For an unknown field getScreenID
		// gives -1, which is then passed on as the screen ID.
		IFieldDefinition fieldDef = (IFieldDefinition) fieldDefinitionsCache.get(new Integer(fieldID));
		if (fieldDef == null) {
			int screenID = getScreenID(fieldID);
			// find screen definition
			fieldDef = getFieldDefinition(screenID, fieldID);
		}
		return fieldDef;
	}

	/*
	 * Create a new field definition and add it to the
	 * cache list.
	 */
	public IFieldDefinition createFieldDefinition(FieldSO fieldSO, IScreenDefinition screenDef) {
		FieldDefinition fieldDef = null;
		// Both branches cache the new definition under the field ID, replacing any earlier entry.
		if (fieldSO.getTypeId() == IFieldDefinition.GRID) {
			// Grid field
			fieldDef = new GridFieldDefinition(fieldSO, screenDef, this);
			fieldDefinitionsCache.put(new Integer(fieldSO.getId()), fieldDef);
		}
		else {
			fieldDef = new FieldDefinition(fieldSO, screenDef, this);
			fieldDefinitionsCache.put(new Integer(fieldSO.getId()), fieldDef);
		}
		return fieldDef;
	}

	/*
	 * Create new screen definition/wrapper and add it to the
	 * cache list.
	 */
	public IScreenDefinition createScreenDefinition(ScreenSO screenSO) {
		ScreenDefinition screenDef = new ScreenDefinition(screenSO, this);
		screenDefinitionsCache.put(new Integer(screenDef.getID()), screenDef);
		return screenDef;
	}

	/*
	 * Save and remove all records from cache.
	 */
	public void cleanupRecords() {
		cleanupRecords(null, true);
	}

	/*
	 * Removes the given cached records from memory.
	 * If the record-array is null, all records will
	 * be removed from cache. The current record is
	 * kept in the cache and only its changes are
	 * updated.
	 */
	public void cleanupRecords(long[] recordIDs, boolean compact) {
		// The counter stays raised for the whole cleanup, so transactionInProgress() reports true
		// while records are closed and saved.
		startTransaction();
		
		Vector vRecordIDs = new Vector();

		// collect the IDs of the records to clean up
		if (recordIDs == null) {
			// Keys are copied into a vector before the loop because entries are removed from the
			// cache while iterating.
			Enumeration en = recordsWrappersCache.keys();
			while (en.hasMoreElements()) {
				vRecordIDs.addElement(en.nextElement());
			}
		}
		else {
			for (int i = 0; i < recordIDs.length; i++) {
				vRecordIDs.addElement(new Long(recordIDs[i]));
			}
		}

		// get the current record
		RecordWrapper recordWrapper = (RecordWrapper) getCurrentRecord();

		// Every record but the current one is closed if opened, saved if changed, and then dropped
		// from the cache. The current record stays cached and only has its changes updated.
		for (int i = 0; i < vRecordIDs.size(); i++) {
			Long recordID = (Long) vRecordIDs.elementAt(i);
			if (recordWrapper == null
					|| recordWrapper.getID() != recordID.intValue()) {
				RecordWrapper recordWrapp = (RecordWrapper) recordsWrappersCache.get(recordID);
				if (recordWrapp != null) {
					if (recordWrapp.isOpened()) {
						// close the record
						recordWrapp.closeRecord();
					}
					else if (recordWrapp.isChanged()) {
						// save the changes
						recordWrapp.save(compact);
					}
					// remove the record
					recordsWrappersCache.remove(recordID);
				}
			}
			else if (recordWrapper != null && recordWrapper.getID() == recordID.intValue()) {
				recordWrapper.updateChanges(compact);
			}
		}
		endTransaction();
	}

	/*
	 * Starts transaction.
	 */
	public void startTransaction() {
		transaction++;
	}

	/*
	 * Ends transaction.
	 */
	public void endTransaction() {
		// The counter never drops below 0. One start followed by two ends leaves it at 0, not -1.
		transaction = Math.max(0, transaction - 1);
	}

	/*
	 * Returns true if a transaction is in progress otherwise false.
	 */
	public boolean transactionInProgress() {
		return transaction > 0;
	}

	/*
	 * Return a vector of screen definitions for an array of
	 * screen IDs. If the screen definition is not available in memory
	 * it will be loaded.
	 */
	protected Vector getScreenDefinitions(int[] screenIDs) {
		Vector screenDefs = new Vector();
		// A null array gives an empty vector, and unknown screen IDs are skipped.
		for (int i = 0; screenIDs != null && i < screenIDs.length; i++) {
			IScreenDefinition sDefinition = getScreenDefinition(screenIDs[i]);
			if (sDefinition != null) {
				screenDefs.addElement(sDefinition);
			}
		}
		return screenDefs;
	}

	/*
	 * Returns all record IDs of the application.
	 */
	public long[] getRecordIDs() {
		List containers = appController.getRecordHeaders();
		long[] result;
		// A null header list gives an empty array instead of null.
		if (containers == null) {
			result = new long[0];
		}
		else {
			result = new long[containers.size()];
			for (int i = 0; i < containers.size(); i++) {
				result[i] = ((RecordHeaderSO) containers.get(i)).getRecordID();
			}
		}
		return result;
	}

	/*
	 * Finds the instance with given screen ID and instance ID in the
	 * given record. If the instance ID is zero or no instance is found
	 * the return will be null. For instances inside many fields the
	 * chain of parent instances is resolved first.
	 */
	public IInstance findInstanceByID(RecordWrapper record, long instanceID,
			int screenID) {
		IInstance result = null;
		// An instance ID of 0 means no instance and never reaches the lookup.
		if (instanceID == 0) {
			// returns null for ID 0
			return result;
		}

		ScreenDefinition screenDef = (ScreenDefinition) getScreenDefinition(screenID);
		// Type 1 and type 2 are the only screen types handled; any other type returns null.
		if (screenDef.getType() == IScreenDefinition.MANY_TO_ONE) {
			/*
			 * Single screen: the instance can be taken
			 * directly from the record.
			 */
			result = record.getInstance(screenID, instanceID, false);
		}
		else if (screenDef.getType() == IScreenDefinition.MANY_FIELD) {
			/*
			 * Many screen: collect the chain of parent
			 * instances up to the top level.
			 */
			long parentInstanceID = instanceID; // parent inst. ID
			Vector instIDs = new Vector();
			Vector screenIDs = new Vector();
			RecordSO recSO = record.getRecordSO();
			// Walks from the requested instance up through its parents until a parent ID of 0
			// marks the top level. Index 0 of instIDs holds the requested instance and the last
			// index holds the top-level one; screenIDs runs in step with it.
			while (parentInstanceID != 0) {
				// instanceID is kept equal to parentInstanceID below, so each pass looks up the
				// many-to-one entry of the link being collected.
				ManyToOneSO manyToOneSO = recSO.instanceTree_getManyToOneSO(instanceID);
				if (manyToOneSO == null) {
					Logger.error("ApplicationWrapper.findInstanceByID(): "
							+ "ManyToOneSO with # " + parentInstanceID + "not found!");
					break;
				}
				else {
					instIDs.addElement(new Long(parentInstanceID));
					screenIDs.addElement(new Integer(manyToOneSO.getScreenID()));
					parentInstanceID = manyToOneSO.getParentInstanceID();
					instanceID = parentInstanceID;
				}
			}

			/*
			 * now make some reverse engineering and find the -
			 * manyToOne Instances
			 */
			int deep = instIDs.size() - 1;
			// Resolves the chain in reverse, from the top level down to the requested instance.
			// For a chain A (top) -> B -> C, instIDs is [C, B, A] and deep is 2: A comes from the
			// record, B from A's many field, and C from B's many field.
			for (int i = deep; i >= 0; i--) {
				long nextID = ((Long) instIDs.elementAt(i)).longValue();
				int nextScreenID = ((Integer) screenIDs.elementAt(i)).intValue();
				int nextFieldID = -1;
				// A next field ID exists only when the screen's parent is a field, that is when
				// the screen sits inside a many field; otherwise it stays -1 and the previous
				// result is carried on.
				if (getScreenSO(nextScreenID).getParent() instanceof FieldSO) {
					nextFieldID = getScreenSO(nextScreenID).getParentId();
				}
				if (i == deep) {
					result = record.getInstance(nextScreenID, nextID, false);
				}
				else if (nextFieldID != -1) {
					IDataObject dataObj = result.getFieldDataObject(nextFieldID);
					if (dataObj instanceof IManyFieldDataObject) {
						result = ((IManyFieldDataObject) dataObj).getManyFieldInstanceByScreenID(
								nextID, nextScreenID, false);
					}
				}

				// Stops at the first link that cannot be resolved, so the method returns null
				// rather than a partial ancestor.
				if (result == null) {
					Logger.error("ApplicationWrapper.findInstanceByID(): "
							+ "ManyToOne instance with # " + nextID
							+ "not found! " + "(screen ID: " + screenID
							+ ", many field ID: " + nextFieldID);
					break;
				}
			}
		}
		return result;
	}

	/*
	 * Returns the screen IDs of all screens in the
	 * application. The IDs are in depthFirstEnumeration.
	 * This means the first ID in the array is from the
	 * first screen and the last from the last screen.
	 */
	public int[] getScreenIDs() {
		// Built once and then reused; the array reflects the tree as it was on first call until
		// screenIDs is reset.
		if (screenIDs == null) {
			Vector screens = applicationSO
					.depthFirstEnumeration(NodeType.TYPE_SCREEN);
			screenIDs = new int[screens.size()];
			for (int i = 0; i < screens.size(); i++) {
				screenIDs[i] = ((ScreenSO) screens
						.elementAt(i)).getId();
			}
		}
		return screenIDs;
	}

	/*
	 * Returns the field IDs of all fields in the
	 * application. The IDs are in depthFirstEnumeration.
	 * This means the first ID in the array is from the
	 * first field and the last from the last field.
	 */
	public int[] getFieldIDs() {
		// Built once and then reused, in the same way as the screen IDs.
		if (fieldIDs == null) {
			Vector fields = applicationSO
					.depthFirstEnumeration(NodeType.TYPE_FIELD);
			fieldIDs = new int[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				fieldIDs[i] = ((FieldSO) fields
						.elementAt(i)).getId();
			}
		}
		return fieldIDs;
	}

	/*
	 * Returns the field IDs of all fields in the
	 * defined screen. The IDs are in linear order.
	 * This means the first ID in the array is from the
	 * first field and the last from the last field.
	 */
	public int[] getFieldIDs(int screenID) {
		// Returns null for an unknown screen and an empty array for a screen without fields.
		int[] fieldIDs = null;
		ScreenSO screen = getScreenSO(screenID);
		if (screen != null) {
			List fields = screen.getFields(true, true);
			fieldIDs = new int[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				fieldIDs[i] = ((FieldSO) fields.get(i)).getId();
			}
		}
		return fieldIDs;
	}

	/*
	 * Returns the field definitions of all list fields whose
	 * parent is the given list field.
	 */
	public Vector getChildFields(FieldDefinition fieldDefinition) {
		Vector result = new Vector();
		// Only fields of type 6 can have children; any other type gives an empty vector.
		if (fieldDefinition.getType() == IFieldDefinition.LIST) {
			Vector fields = applicationSO
					.depthFirstEnumeration(NodeType.TYPE_FIELD);
			for (int x = 0, size = fields.size(); x < size; x++) {
				FieldSO nextSO = (FieldSO) fields.elementAt(x);
				if (nextSO.getTypeId() == IFieldDefinition.LIST) {
					// get the build properties attribute of the field
					ListAttribute attrib = (ListAttribute) nextSO.getBuildProperties();
					if (attrib.getParentId() == fieldDefinition.getID()) {
						// found child field
						result.addElement(getFieldDefinition(nextSO.getId()));
					}
				}
			}
		}
		return result;
	}

	/******************************************************************
	 * About ILIST
	 ******************************************************************/

	/*
	 * Returns the IList object for the given ID.
	 */
	public IList getList(int listID) {
		return ListWrapper.getList(listID);
	}

	/*
	 * Returns the IList object for the given name.
	 */
	public IList getList(String listName) {
		return ListWrapper.getList(listName);
	}

	/******************************************************************
	 * About ILayout
	 ******************************************************************/

	/*
	 * Returns all layouts of this application. The
	 * layouts are loaded on first access.
	 */
	public ILayout[] getLayouts() {
		if (layouts == null) {
			loadLayouts();
		}
		return layouts;
	}

	/*
	 * Return the layout wrapper for the given layout
	 * name. If no layout is found with this name
	 * return null.
	 */
	public ILayout getLayout(String layoutName) {
		// Makes sure layouts are loaded before scanning; names are compared exactly, and the first
		// match wins.
		getLayouts();
		ILayout result = null;
		for (int i = 0; i < layouts.length; i++) {
			ILayout layout = layouts[i];
			if (layout.getName().equals(layoutName)) {
				result = layout;
				break;
			}
		}
		return result;
	}

	/*
	 * Load layouts for current application.
	 */
	protected void loadLayouts() {
		Vector layoutsSOs = loadLayoutSOs();
		// Array order follows the order returned by loadLayoutSOs.
		layouts = new ILayout[layoutsSOs.size()];
		for (int i = 0; i < layoutsSOs.size(); i++) {
			LayoutSO layoutSO = (LayoutSO) layoutsSOs.elementAt(i);
			layouts[i] = new LayoutWrapper(layoutSO);
		}
	}

	/*
	 * Returns the IDs of all selected records. If no record is
	 * selected for this application return an empty array.
	 */
	public long[] getSelectedRecords() {
		// get the selected records for the current app
		RecordHeaderSO selRecords[] = appController.getSelectedRecords();
		// A null selection from the controller gives an empty array.
		long[] result = new long[selRecords == null ? 0 : selRecords.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = selRecords[i].getRecordID();
		}
		return result;
	}

	/*
	 * Returns all selected record headers.
	 */
	public IRecordHeader[] getSelectedRecordHeaders() {
		// get the selected records for the current app
		return appController.getSelectedRecords();
	}

	/*
	 * Set the selected records.
	 */
	public void setSelectedRecords(long[] recordIDs) {
		appController.setSelectedRecords(recordIDs);
	}

	/*
	 * Update the selected records. If selected is true,
	 * the record is selected, otherwise no.
	 */
	public void setRecordSelection(long recordID, boolean selected) {
		appController.setRecordSelection(recordID, selected);
	}

	/*
	 * Returns the application controller.
	 */
	public IApplicationController getController() {
		return appController;
	}

	/*
	 * Is the current application.
	 */
	public boolean isCurrent() {
		return isCurrent;
	}

	/*
	 * Get the application SO.
	 */
	public ApplicationSO getApplicationSO() {
		return applicationSO;
	}

	/*
	 * Returns the record header for given record ID.
	 */
	public IRecordHeader getRecordHeader(long recordID) {
		return new RecordHeaderWrapper(appController.findRecodHeader(recordID));
	}

	/*
	 * Returns the record header with given external ID.
	 */
	public IRecordHeader getRecordHeaderByExternalID(int externalRecordID) {
		List headers = appController.getRecordHeaders();
		// A linear scan in which the first header with the given external ID wins; a null list
		// gives null.
		for (int i = 0; headers != null && i < headers.size(); i++) {
			RecordHeaderSO header = (RecordHeaderSO) headers.get(i);
			if (header.getExternalRecordID() == externalRecordID) {
				return new RecordHeaderWrapper(header);
			}
		}
		return null;
	}

	/*
	 * Returns the record header with given external string ID.
	 */
	public IRecordHeader getRecordHeaderByExternalIDString(String externalRecordIDString) {
		List headers = appController.getRecordHeaders();
		for (int i = 0; headers != null && i < headers.size(); i++) {
			RecordHeaderSO header = (RecordHeaderSO) headers.get(i);
			if (header.getExternalRecordIDString().equals(externalRecordIDString)) {
				return new RecordHeaderWrapper(header);
			}
		}
		return null;
	}

	/*
	 * Returns all existing record headers.
	 */
	public IRecordHeader[] getRecordHeaders() {
		List headers = appController.getRecordHeaders();
		if (headers == null) {
			return new IRecordHeader[0];
		}
		else {
			IRecordHeader[] result = new RecordHeaderWrapper[headers.size()];
			for (int i = 0; i < headers.size(); i++) {
				result[i] = new RecordHeaderWrapper((RecordHeaderSO) headers.get(i));
			}
			return result;
		}
	}

	/*
	 * Returns all existing and visible record headers.
	 */
	public IRecordHeader[] getVisibleRecordHeaders() {
		List headers = appController.getVisibleRecordHeaders(true);
		if (headers == null) {
			return new IRecordHeader[0];
		}
		else {
			IRecordHeader[] result = new RecordHeaderWrapper[headers.size()];
			for (int i = 0; i < headers.size(); i++) {
				result[i] = new RecordHeaderWrapper((RecordHeaderSO) headers.get(i));
			}
			return result;
		}
	}

	/*
	 * Load instance IDs of all instances with
	 * given record ID, given field ID including the
	 * data-value.
	 */
	public int[] getInstanceIDsByRecordIDFieldIDAndDataValue(long recordID,
			int fieldID, String dataValue) {
		int[] instanceIDs = null;
		try {
			instanceIDs = UtilCommandHelper.getInstance().getInstanceIDsByRecordIDFieldIDAndDataValueInt(
					recordID, UserData.getUser().getUserId(), fieldID, dataValue);
		}
		catch (Exception e) {
			Logger.error(e);
		}
		return instanceIDs;
	}

	/*
	 * Load instance IDs of all instances with
	 * given record ID, given field ID including the
	 * data-value.
	 */
	public long[] getInstanceIDsByRecordIDFieldIDDataValue(long recordID,
			int fieldID, String dataValue) {
		long[] instanceIDs = null;
		try {
			instanceIDs = UtilCommandHelper.getInstance().getInstanceIDsByRecordIDFieldIDAndDataValue(
					recordID, UserData.getUser().getUserId(), fieldID, dataValue);
		}
		catch (Exception e) {
			Logger.error(e);
		}
		return instanceIDs;
	}

	/*
	 * Load the record- and instance IDs of all instances with
	 * given field ID including the data-value.
	 */
	public Hashtable getInstanceIDsByFieldIdAndDataValue(int fieldID,
			String dataValue) {
		Hashtable recordInstances = null;
		try {
			recordInstances = UtilCommandHelper.getInstance().getRecordInstanceIDsByFieldIDAndDataValue(
					UserData.getUser().getUserId(), fieldID, dataValue);
		}
		catch (Exception e) {
			Logger.error(e);
		}
		return recordInstances;
	}

	/*
	 * Load the record- and instance IDs of all instances with
	 * given field ID including the data-value.
	 */
	public HashMap getInstanceIDsByFieldIDDataValueInternal(int fieldID,
			String dataValue) {
		HashMap recordInstances = null;
		try {
			recordInstances = UtilCommandHelper.getInstance().getRecordInstanceIDsByFieldIDDataValue(
					UserData.getUser().getUserId(), fieldID, dataValue);
		}
		catch (Exception e) {
			Logger.error(e);
		}
		return recordInstances;
	}
	
	/*
	 * Returns the internal field ID based on the given backend ID.
	 */
	public int getInternalFieldID(String fieldID) {
		// The lookup map is filled from the whole tree on first use. While it stays empty, for
		// example in an application without fields, every call rebuilds it.
		if (fieldBackendIDCache.isEmpty()) {
			Vector fields = applicationSO.depthFirstEnumeration(NodeType.TYPE_FIELD);
			populateFieldBackendIDCache(fields);
		}
		Integer internalFieldID = (Integer)fieldBackendIDCache.get(fieldID);
		// 0 is the not-found value, returned for a null or unknown backend ID and passed on
		// unchanged by the string-ID overloads.
		return (fieldID == null || internalFieldID == null) ? 0 : internalFieldID.intValue();
	}

	public int getInternalScreenID(String screenID) {
		if (screenBackendIDCache.isEmpty()) {
			Vector screens = applicationSO.depthFirstEnumeration(NodeType.TYPE_SCREEN);
			populateScreenBackendIDCache(screens);
		}
		Integer internalScreenID = (Integer)screenBackendIDCache.get(screenID);
		// As with fields, 0 stands for an unknown screen backend ID.
		return (internalScreenID == null) ? 0 : internalScreenID.intValue();
	}
	
	/*
	 * Fills all passed fields(FieldSO) into field backend ID cache
	 */
	protected void populateFieldBackendIDCache(List fields) {
		for (int i = 0; fields != null && i < fields.size(); i++) {
			FieldSO field = (FieldSO) fields.get(i);
			// If two fields share a backend ID, the later one in enumeration order wins.
			fieldBackendIDCache.put(field.getBackendId(), new Integer(field.getId()));
		}
	}
	
	/*
	 * Fills all passes screens(ScreenSO) into screen bakcend ID cache
	 */
	protected void populateScreenBackendIDCache(List screens) {
		for (int i = 0; screens != null && i < screens.size(); i++) {
			ScreenSO screen = (ScreenSO) screens.get(i);
			// If two screens share a backend ID, the later one in enumeration order wins.
			screenBackendIDCache.put(screen.getBackendID(), new Integer(screen.getId()));
		}
	}
    
	/*
	 * Retrieve all field backend IDs and keep them in an array for further look ups.
	 */
	protected void setFieldBIDs(List fields) {
		if (fields != null) {
			// The array is replaced only when a list is given; a null list keeps the previous
			// value.
			fieldBIDs = new String[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				fieldBIDs[i] = ((FieldSO) fields.get(i)).getBackendId();
			}
		}
	}

	/*
	 * Retrieve all screen backend IDs and keep them in an array for further look ups.
	 */
	protected void setScreenBIDs(List screens) {
		if (screens != null) {
			screenBIDs = new String[screens.size()];
			for (int i = 0; i < screens.size(); i++) {
				screenBIDs[i] = ((ScreenSO) screens.get(i)).getBackendID();
			}
		}
	}
	
	/*
	 * Returns the field backend IDs of all fields in the
	 * application. The IDs are in depthFirstEnumeration.
	 * This means the first ID in the array is from the
	 * first field and the last from the last field.
	 */
	public String[] getFieldBackendIDs() {
		if (fieldBIDs == null) {
			Vector fields = applicationSO.depthFirstEnumeration(NodeType.TYPE_FIELD);
			setFieldBIDs(fields);
			// Fills the lookup map as well, so a later getInternalFieldID call does not rebuild
			// it.
			populateFieldBackendIDCache(fields);
		}
		return fieldBIDs;
	}

	/*
	 * Returns the data value for one-to-one field. The userId
	 * is required to be able to return data value for fields
	 * available for this user. It is retrieved via the backend
	 * field ID.
	 */
	public String getFieldDataValue(long recordID, int userId, String fieldID) {
		int fID = getInternalFieldID(fieldID);
		return getFieldDataValue(recordID, userId, fID);
	}
	
	/*
	 * Returns the data value for one-to-one field. The userId
	 * is required to be able to return data value for fields
	 * available for this user. It is retrieved via the backend
	 * field ID.
	 */
	public String getFieldDataValue(long recordID, long instanceID, int userId, String fieldID) {
		int fID = getInternalFieldID(fieldID);
		return getFieldDataValue(recordID, instanceID, userId, fID);
	}

	/*
	 * Return the field definition with given
	 * backend ID. If the field is not available in
	 * memory it will be loaded.
	 */
	public IFieldDefinition getFieldDefinition(String fieldID) {
		int fID = getInternalFieldID(fieldID);
		return getFieldDefinition(fID);
	}
	
	/*
	 * Returns the field IDs of all fields in the defined screen.
	 * The IDs are in linear order. This means the first ID in the
	 * array is from the first field and the last from the last field.
	 * 
	 * Note: the passed screen ID is the backend ID of the screen.
	 */
	public String[] getFieldIDs(String screenID) {
		int sID = getInternalScreenID(screenID);
		String[] fieldIDs = null;
		ScreenSO screen = getScreenSO(sID);
		if (screen != null) {
			List fields = screen.getFields(true, true);
			fieldIDs = new String[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				fieldIDs[i] = ((FieldSO) fields.get(i)).getBackendId();
			}
		}
		return fieldIDs;
	}
	
	/*
	 * Load the record- and instance IDs of all instances with
	 * given field ID including the data-value.
	 */
	public Hashtable getInstanceIDsByFieldIdAndDataValue(String fieldID, String dataValue) {
		int fID = getInternalFieldID(fieldID);
		return getInstanceIDsByFieldIdAndDataValue(fID, dataValue);
	}
	
	/*
	 * Load the record- and instance IDs of all instances with
	 * given field ID including the data-value.
	 */
	public HashMap getInstanceIDsByFieldIDDataValue(String fieldID, String dataValue) {
		int fID = getInternalFieldID(fieldID);
		return getInstanceIDsByFieldIDDataValueInternal(fID, dataValue);
	}
	
	/*
	 * Returns instance IDs of all instances with given record ID, given field
	 * ID including the data-value.
	 */
	public int[] getInstanceIDsByRecordIDFieldIDAndDataValue(int recordID, String fieldID, String dataValue) {
		int fID = getInternalFieldID(fieldID);
		return getInstanceIDsByRecordIDFieldIDAndDataValue(recordID, fID, dataValue);
	}
	
	/*
	 * Returns instance IDs of all instances with given record ID, given field
	 * ID including the data-value.
	 */
	public long[] getInstanceIDsByRecordIDFieldIDDataValue(long recordID, String fieldID, String dataValue) {
		int fID = getInternalFieldID(fieldID);
		return getInstanceIDsByRecordIDFieldIDDataValue(recordID, fID, dataValue);
	}
	
	/*
	 * Returns record IDs of all records with given field ID including the
	 * data-value.
	 */
	public Vector getRecordIDsByFieldIdAndDataValue(String fieldID, String dataValue) {
		int fID = getInternalFieldID(fieldID);
		return getRecordIDsByFieldIdAndDataValue(fID, dataValue);
	}
	
	/*
	 * Returns the screen backend IDs of all screens in the application. The
	 * IDs are in depthFirstEnumeration. This means the first ID in the array
	 * is from the first screen and the last from the last screen.
	 */
	public String[] getScreenBackendIDs() {
		if (screenBIDs == null) {
			Vector screens = applicationSO
					.depthFirstEnumeration(NodeType.TYPE_SCREEN);
			setScreenBIDs(screens);
			populateScreenBackendIDCache(screens);
		}
		return screenBIDs;
	}
	
	/*
	 * Return the screen definition with given screen backend ID.
	 */
	public IScreenDefinition getScreenDefinition(String screenID) {
		int sID = getInternalScreenID(screenID);
		return getScreenDefinition(sID);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ILanguage[] getLanguages() {
		initLanguages();
		return appLangs;
	}
	
	/**
	 * Initializes languages of the application. If needed, loads them through
	 * the language controller.
	 */
	private void initLanguages() {
		// Reloads when the array is null or empty, so an application with no resolvable languages
		// reloads on every call.
		if (appLangs == null || (appLangs != null && appLangs.length == 0)) {
			ArrayList langs = new ArrayList();
			int[] ids = getApplicationLangIDs();
			LanguageController_Common lc = MainContainer.getInstance().getLanguageController();
			if (ids != null && lc != null) {
				LanguageWrapper langWr;
				for (int i = 0; i < ids.length; i++) {
					langWr = lc.getLangWrapper(ids[i]);
					if (langWr != null) langs.add(langWr);
				}
			}
			// The application default is used when known; otherwise the English constant is used.
			if (lc != null) {
				defaultLang = lc.getLangWrapper(applicationSO.getDefaultLanguage());
				if (defaultLang == null) defaultLang = lc.getLangWrapper(ApplicationConstants.LANG_ENGLISH);
			}
			// Holds only the IDs the controller could resolve, so it can be shorter than the ID
			// list.
			appLangs = (ILanguage[]) langs.toArray(new ILanguage[0]);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public ILanguage getDefaultLanguage() {
		initLanguages();
		return defaultLang;
	}
	
	/**
	 * Returns the language with the given ID, or null if no language
	 * controller is available.
	 */
	public ILanguage getLanguage(int langID) {
		LanguageController_Common lc = MainContainer.getInstance().getLanguageController();
		// Returns null when no language controller is available.
		return (lc != null) ? lc.getLangWrapper(langID) : null;
	}
	
	/**
	 * Returns true if the language with the given ID is available for
	 * the application.
	 */
	public boolean isLangAvailable(int langID) {
		int[] ids = getApplicationLangIDs();
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == langID) return true;
			}
		}
		return false;
	}
	
	/**
	 * Loads and returns all available language IDs for the application.
	 * @return all available language IDs for the application.
	 */
	protected int[] getApplicationLangIDs() {
		int[] ids = applicationSO.getAllLanguages();
		// The controller is asked to load languages only when the SO has none; the result may
		// still be null or empty.
		if (ids == null || (ids != null && ids.length == 0)) {
			MainContainer.getInstance().getLanguageController().loadApplicationLanguages(applicationSO);
			ids = applicationSO.getAllLanguages();
		}
		return ids;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean setCurrentLanguage(String langShortName) {
		return setCurrentLanguage(langShortName, true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean setCurrentLanguage(String langShortName, boolean displayMonitor) {
		ILanguage[] appLangs = getLanguages();
		if (appLangs != null && langShortName != null) {
			// Trimmed, case-insensitive match on the short name or the full name; the first match
			// wins, and no match or a null name gives false.
			String langShortName1 = langShortName.trim();
			for (int i = 0; i < appLangs.length; i++) {
				if (appLangs[i].getShortName().equalsIgnoreCase(langShortName1) || appLangs[i].getName().equalsIgnoreCase(langShortName1)) return setCurrentLanguage(appLangs[i], displayMonitor);
			}
		}
		return false;
	}

	/*
	 * Clears any stored caches in the application wrapper.
	 */
	public void clearCaches() {
		//clear cached fields, screens and records
		fieldDefinitionsCache.clear();
		// Only the three definition and record caches are cleared; the ID arrays, backend-ID maps,
		// layouts and languages keep their values.
		screenDefinitionsCache.clear();
		recordsWrappersCache.clear();
	}
	
	/**
	 * Executes the event with the given name in the application.
	 */
	public abstract boolean executeEvent(String actionName) throws Exception;

	/******************************************************************
	 * Abstract
	 ******************************************************************/

	/*
	 * Returns the current layout. If no layout is current
	 * return null.
	 */
	public abstract ILayout getCurrentLayout();

	/*
	 * Returns the current record. If no record is current
	 * return null.
	 */
	public abstract IRecord getCurrentRecord();

	/*
	 * Sets the given layout current. Returns false if the
	 * layout cannot be made current.
	 */
	public abstract boolean setCurrentLayout(ILayout layout, boolean recordCurrentLayout);

	/*
	 * Sets the current layout based on the name
	 * of the layout. Returns false if the layout
	 * cannot be made current.
	 */
	public abstract boolean setCurrentLayout(String layoutName);

	/*
	 * Returns the currently highlighted records.
	 */
	public abstract IRecord[] getHighlightedRecords();

	/*
	 * Return which selectionMode is current in the application.
	 */
	public abstract int getSelectionMode();

	/*
	 * Sets the given record current. Returns false if the
	 * record cannot be made current.
	 */
	public abstract boolean setCurrentRecord(long recordID);

	/*
	 * Set selection mode for this application.
	 */
	public abstract void setSelectionMode(int selectionMode);

	/*
	 * Check if the application is in mass update state.
	 */
	public abstract boolean isMassUpdate();

	/*
	 * Returns all layout SO available for this application.
	 */
	protected abstract Vector loadLayoutSOs();

	/*
	 * Calls the event <code>eventName</code> from application.
	 */
	public abstract boolean onApplicationEvent(String eventName,
			boolean syncToDatabase);

	/*
	 * Call the field event for the instance depending on the field event name.
	 * Returns true if the field event execution returns ok
	 * or false otherwise.
	 */
	public abstract boolean onFieldEvent(String eventName, long recordID, int fieldID, long instanceID,
			boolean syncToDatabase);


	/*
	 * Call the field event for the data object depending on the field event name.
	 * Return true if the field event execution returns ok or false otherwise.
	 * The IInstance instance is the instance where the data object is attached.
	 */
	public abstract boolean onFieldEvent(String eventName, long recordID,
			IDataObject dataObject, IInstance instance, boolean syncToDatabase);

	/*
	 * Calls the event <code>eventName</code> for the given instance.
	 */
	public abstract boolean onInstanceEvent(String eventName, boolean result, long recordID,
			int screenID, IDataPanel panel, IInstance instance);

	/*
	 * Calls the event <code>eventName</code> for the given record.
	 */
	public abstract boolean onRecordEvent(String eventName, IRecord record,
			boolean syncToDB);

	/*
	 * Calls the event <code>eventName</code> for the given screen.
	 */
	public abstract boolean onScreenEvent(String eventName,
			boolean syncToDatabase, long recordID, int screenID, IDataPanel panel);

}
